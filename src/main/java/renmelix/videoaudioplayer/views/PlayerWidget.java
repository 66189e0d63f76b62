/*
 * Home-screen widget provider that renders the current song and playback controls into one
 * RemoteViews and pushes it to every placed instance of this provider. The static updateWidgets
 * does the rendering and can be called from outside with a song and a state. onUpdate calls it
 * after reading both from the player service. A static flag shared by all callbacks gates
 * rendering: onEnabled and onUpdate set it and onDisabled clears it, so updates pushed while it is
 * false do nothing. Each button is wired to an intent for the player service or to an activity.
 */
package renmelix.videoaudioplayer.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import renmelix.videoaudioplayer.R;
import renmelix.videoaudioplayer.app.MyApp;
import renmelix.videoaudioplayer.app.PlayerIcons;
import renmelix.videoaudioplayer.base.MainActivity;
import renmelix.videoaudioplayer.model.Song;
import renmelix.videoaudioplayer.layout.TracksListActivity;
import renmelix.videoaudioplayer.player_music.MyPlayerService;
import renmelix.videoaudioplayer.player_music.PlaybackState;
import renmelix.videoaudioplayer.player_music.QueueItem;

/**
 * Implementation of App Widget functionality.
 */
public class PlayerWidget extends AppWidgetProvider {

    /**
     * A null song shows the prompt text and hides the control bar. A null state leaves play,
     * shuffle and repeat on their default icons.
     */
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, Song song, PlaybackState state) {
        if (!widgetEnabled) return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_player);

        // Defaults are set first so that the state block further down only overrides them. With no
        // state the widget still shows a full set of icons.
        views.setImageViewResource(R.id.play, PlayerIcons.playIcon);
        views.setImageViewResource(R.id.next, PlayerIcons.nextIcon);
        views.setImageViewResource(R.id.prev, PlayerIcons.prevIcon);
        views.setImageViewResource(R.id.playlist, PlayerIcons.playlistIcon);
        views.setImageViewResource(R.id.stop, PlayerIcons.stopIcon);
        views.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOffIcon);
        views.setImageViewResource(R.id.repeat, PlayerIcons.repeatOffIcon);

        if (song == null) {
            views.setViewVisibility(R.id.title, View.VISIBLE);
            views.setViewVisibility(R.id.playerBarControlls, View.GONE);
            views.setTextViewText(R.id.title, context.getText(R.string.choose_songs));
            views.setTextViewText(R.id.desc, "");
            views.setImageViewBitmap(R.id.image, null);
        } else {
            views.setViewVisibility(R.id.playerBarControlls, View.VISIBLE);
            views.setViewVisibility(R.id.title, View.VISIBLE);

            views.setTextViewText(R.id.title, song.getTitle());
            views.setTextViewText(R.id.desc, song.getArtist());
            // The artwork bitmap is loaded directly on the thread that calls updateWidgets, from
            // the artist and album ID, and is carried inside the RemoteViews.
            views.setImageViewBitmap(R.id.image, MyApp.getInstance().getArtworkLoader().loadArtwork(song.getArtist(), song.getAlbumId()));
        }

        // Tapping the artwork launches MainActivity with the main action and launcher category,
        // the same ones a launcher uses.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.image, pi);

        // Every service intent uses request code 0. The PendingIntents stay distinct only because
        // each has its own action, and the action takes part in intent matching. Two buttons with
        // the same action would share one PendingIntent.
        Intent play = new Intent(context, MyPlayerService.class);
        play.setAction("renmelix.videoaudioplayer.player.shuffle");
        pi = PendingIntent.getService(context, 0, play, 0);
        views.setOnClickPendingIntent(R.id.shuffle, pi);


        play = new Intent(context, MyPlayerService.class);
        play.setAction("renmelix.videoaudioplayer.player.repeat");
        pi = PendingIntent.getService(context, 0, play, 0);
        views.setOnClickPendingIntent(R.id.repeat, pi);

        play = new Intent(context, MyPlayerService.class);
        play.setAction("renmelix.videoaudioplayer.player.stop");
        pi = PendingIntent.getService(context, 0, play, 0);
        views.setOnClickPendingIntent(R.id.stop, pi);

        play = new Intent(context, MyPlayerService.class);
        play.setAction("renmelix.videoaudioplayer.player.prev");
        pi = PendingIntent.getService(context, 0, play, 0);
        views.setOnClickPendingIntent(R.id.prev, pi);

        play = new Intent(context, MyPlayerService.class);
        play.setAction("renmelix.videoaudioplayer.player.next");
        pi = PendingIntent.getService(context, 0, play, 0);
        views.setOnClickPendingIntent(R.id.next, pi);

        play = new Intent(context, MyPlayerService.class);
        play.setAction("renmelix.videoaudioplayer.player.toggle_play");
        pi = PendingIntent.getService(context, 0, play, 0);
        views.setOnClickPendingIntent(R.id.play, pi);


        // The playlist button opens the track list activity directly instead of sending an action
        // to the service.
        pi = PendingIntent.getActivity(context, 0,
                new Intent(context, TracksListActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.playlist, pi);


        if (state != null) {
            views.setImageViewResource(R.id.play, state.isPlaying() ? PlayerIcons.pauseIcon : PlayerIcons.playIcon);

            // Shuffle and repeat are shown as two separate on/off icons, and the four play modes
            // map to the four combinations. A mode not listed keeps the off icons set above.
            switch (state.getPlayMode()) {
                case NORMAL:
                    views.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOffIcon);
                    views.setImageViewResource(R.id.repeat, PlayerIcons.repeatOffIcon);
                    break;
                case REPEAT:
                    views.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOffIcon);
                    views.setImageViewResource(R.id.repeat, PlayerIcons.repeatOnIcon);
                    break;
                case SHUFFLE:
                    views.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOnIcon);
                    views.setImageViewResource(R.id.repeat, PlayerIcons.repeatOffIcon);
                    break;
                case SHUFFLE_AND_REPEAT:
                    views.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOnIcon);
                    views.setImageViewResource(R.id.repeat, PlayerIcons.repeatOnIcon);
                    break;
            }
        }

        // Updating by component name replaces the views of all placed instances of this widget at
        // once, which is why onUpdate does not use appWidgetIds.
        ComponentName thisWidget = new ComponentName(context, PlayerWidget.class);
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    /**
     * Static, so it is shared by all instances and is false again whenever the app process starts
     * anew.
     */
    private static boolean widgetEnabled = false;

    @Override
    public void onDisabled(Context context) {
        widgetEnabled = false;
    }

    @Override
    public void onEnabled(Context context) {
        widgetEnabled = true;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // If getInstance returns null, song and state both stay null, and the widget shows the
        // prompt text and the default icons.
        MyPlayerService service = MyPlayerService.getInstance(context);
        PlaybackState state = null;
        Song song = null;

        if (service != null) {
            state = service.getPlaybackState();
            QueueItem qi = state.getCurrentItem();
            if (qi != null) song = qi.getSong();
        }

        // Set here as well because a fresh process has not seen onEnabled. Without this,
        // updateWidgets would return at once.
        widgetEnabled = true;
        updateWidgets(context, appWidgetManager, song, state);
    }

}
