/*
 * Started service that owns one MediaPlayer and the PlaybackState it follows. Each start intent's
 * action, minus the package prefix, selects play, toggle_play, next, prev, shuffle, repeat or
 * stop. PlaybackState moves the position, and play reloads the player at the new position. Both
 * widget types are refreshed after every command and every track completion. A static instance
 * lets screens read the state while the service lives.
 */
package renmelix.videoaudioplayer.player_music;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

import renmelix.videoaudioplayer.model.Song;
import renmelix.videoaudioplayer.views.PlayerWidget;
import renmelix.videoaudioplayer.views.PlayerWidgetNew;

public class MyPlayerService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String ACTION_PLAY = "renmelix.videoaudioplayer.player.play";

    private static MyPlayerService instance;
    private final PlaybackState state = new PlaybackState();
    private final MediaPlayer player = new MediaPlayer();

    /**
     * Null before onCreate and after onDestroy.
     */
    public static MyPlayerService getInstance(Context context) {
        return instance;
    }

    public PlaybackState getPlaybackState() {
        return state;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        player.setOnCompletionListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ACTION_PLAY becomes play. A null action becomes the text null, matches no case, and only
        // refreshes the widgets.
        switch (String.valueOf(intent.getAction()).replace("renmelix.videoaudioplayer.player.", "")) {
            case "play":
                state.setQueue((List<Song>) intent.getSerializableExtra("songs"), intent.getIntExtra("position", 0));
                play();
                break;
            case "toggle_play":
                if (state.isPlaying()) {
                    pause();
                } else if (state.getCurrentItem() != null) {
                    // Resuming skips reset, so playback continues from where pause left it.
                    player.start();
                    state.setPlaying(true);
                }
                break;
            case "next":
                next();
                break;
            case "prev":
                // prev is true for any nonempty queue, so at the first song without repeat that
                // song restarts.
                if (state.prev()) play();
                break;
            case "shuffle":
                state.toggleShuffle();
                break;
            case "repeat":
                state.toggleRepeat();
                break;
            case "stop":
                // Only asks the system to stop; onDestroy then clears the instance, releases the
                // player and redraws the widgets.
                stopSelf();
                break;
        }
        updateWidgets();
        return START_NOT_STICKY;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
        updateWidgets();
    }

    @Override
    public void onDestroy() {
        instance = null;
        player.release();
        updateWidgets(null, null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void play() {
        // reset returns the player to its idle state, the only state in which setDataSource is
        // accepted.
        player.reset();
        try {
            player.setDataSource(state.getCurrentItem().getSong().getPath());
            player.prepare();
            player.start();
            state.setPlaying(true);
        } catch (IOException e) {
            state.setPlaying(false);
        }
    }

    private void pause() {
        // The player is paused only while started; the flag is cleared either way.
        if (state.isPlaying()) player.pause();
        state.setPlaying(false);
    }

    private void next() {
        // At the queue's end without repeat, the last song stays current and playback pauses.
        if (state.next()) play();
        else pause();
    }

    private void updateWidgets() {
        QueueItem item = state.getCurrentItem();
        updateWidgets(item == null ? null : item.getSong(), state);
    }

    private void updateWidgets(Song song, PlaybackState state) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        PlayerWidget.updateWidgets(this, manager, song, state);
        PlayerWidgetNew.updateWidgets(this, manager, song, state);
    }
}
