/*
 * Robolectric tests that drive the app the way a user and the system would. A fake media provider
 * serves three tracks and one album cover. List taps and widget clicks are caught as
 * started-service intents and fed into one MyPlayerService. Screens and widgets are compared as
 * text through Start.show. Playback is simulated, so a track completes when the main looper's
 * clock advances.
 */
package renmelix.videoaudioplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import renmelix.videoaudioplayer.base.MainActivity;
import renmelix.videoaudioplayer.layout.TracksListActivity;
import renmelix.videoaudioplayer.player_music.MyPlayerService;
import renmelix.videoaudioplayer.player_music.PlaybackState;
import renmelix.videoaudioplayer.views.PlayerWidget;
import renmelix.videoaudioplayer.views.PlayerWidgetNew;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.WidgetHost.class)
public class AppTest {
    /**
     * What show prints for the main screen with nothing queued: no image, the prompt, and an empty
     * artist.
     */
    private static final String PROMPT = "image=none title=Choose songs to play desc= ";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private ServiceController<MyPlayerService> service;

    /**
     * Registered under the media authority, so both the track query and the album-art reads reach
     * it. It ignores selection and sort, returns the rows already in title order, and gives values
     * in the column order TracksListActivity requests.
     */
    public static class MediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alpha", "Ann", 1, "a.mp3"});
            cursor.addRow(new Object[]{"Beta", "Bob", 2, "b.mp3"});
            cursor.addRow(new Object[]{"Gamma", "Cy", 3, "c.mp3"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only album 1, Alpha's, has art; the others throw, ArtworkLoader returns null, and
            // show prints none.
            if (ContentUris.parseId(uri) != 1) throw new FileNotFoundException();
            // A real PNG, opened relative to the working directory; its decoded bitmap has no
            // resource id, so show prints it as art.
            return ParcelFileDescriptor.open(new File("res/drawable/ic_play.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        // Every data source lasts 60000 ms and prepares with no delay, so prepare succeeds and a
        // track completes after one simulated minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        // Destroying clears the service's static instance and releases its player before the next
        // test.
        if (service != null) service.destroy();
    }

    private TracksListActivity songsList() {
        // The provider must exist before the activity is built, since onCreate queries it.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        return Robolectric.buildActivity(TracksListActivity.class).setup().get();
    }

    private void deliver(Intent intent) {
        // Starting a service here only records the intent, so one service is created lazily and
        // each intent is handed to onStartCommand directly.
        if (service == null) service = Robolectric.buildService(MyPlayerService.class).create();
        service.withIntent(intent).startCommand(0, 0);
    }

    private void send(String... actions) {
        for (String action : actions) deliver(new Intent("renmelix.videoaudioplayer.player." + action));
    }

    private void choose(int position) {
        // The item click records a play intent carrying the listed songs, which is then delivered.
        songsList().getListView().performItemClick(null, position, 0);
        deliver(shadowOf(app).getNextStartedService());
    }

    private String show(int widget) {
        return Start.show(widgets.getViewFor(widget));
    }

    private String press(int widget, int button) {
        // The click is recorded as a started-service intent, which is delivered before the widget
        // is rendered again.
        widgets.getViewFor(widget).findViewById(button).performClick();
        deliver(shadowOf(app).getNextStartedService());
        return show(widget);
    }

    private String title() {
        return service.get().getPlaybackState().getCurrentItem().getSong().getTitle();
    }

    private String nextActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetsShowTheSongDriveThePlayerAndOpenTheScreens() {
        // Both widget types are placed before any service exists and show the prompt plus the
        // playlist button.
        int player = widgets.createWidget(PlayerWidget.class, R.layout.widget_player);
        int playerNew = widgets.createWidget(PlayerWidgetNew.class, R.layout.widget_player_new);
        String prompt = PROMPT + "playlist=ic_playlist ";
        assertEquals(prompt, show(player));
        assertEquals(prompt, show(playerNew));

        choose(0);
        String song = "image=art title=Alpha desc=Ann playlist=ic_playlist ";
        String controls = "prev=ic_prev play=ic_pause next=ic_next stop=ic_stop shuffle=ic_shuffle_off repeat=ic_repeat_off ";
        assertEquals(song + controls, show(player));
        // The same song and controls in the opposite order, as the two layouts arrange them.
        assertEquals(controls + song, show(playerNew));
        // Play on one widget pauses and play on the other resumes, so both drive the same state.
        assertTrue(press(player, R.id.play).contains("play=ic_play "));
        assertTrue(press(playerNew, R.id.play).contains("play=ic_pause "));
        assertTrue(press(player, R.id.next).contains("title=Beta "));
        assertTrue(press(playerNew, R.id.prev).contains("title=Alpha "));
        // Shuffle, repeat, then shuffle again walks the mode through SHUFFLE, SHUFFLE_AND_REPEAT
        // and REPEAT.
        assertTrue(press(player, R.id.shuffle).contains("shuffle=ic_shuffle_on repeat=ic_repeat_off "));
        assertTrue(press(playerNew, R.id.repeat).contains("shuffle=ic_shuffle_on repeat=ic_repeat_on "));
        assertTrue(press(playerNew, R.id.shuffle).contains("shuffle=ic_shuffle_off repeat=ic_repeat_on "));
        press(playerNew, R.id.stop);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // stopSelf only flags the service here, so it is destroyed explicitly, after which both
        // widgets must show the prompt again.
        service.destroy();
        service = null;
        assertEquals(prompt, show(player));
        assertEquals(prompt, show(playerNew));

        // The image and playlist buttons still open their screens with no service running.
        widgets.getViewFor(player).findViewById(R.id.image).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity());
        widgets.getViewFor(playerNew).findViewById(R.id.playlist).performClick();
        assertEquals(TracksListActivity.class.getName(), nextActivity());
    }

    @Test
    public void queueRules() {
        // With no queue, toggle_play has nothing to resume and playback stays off.
        send("toggle_play");
        PlaybackState state = service.get().getPlaybackState();
        assertFalse(state.isPlaying());

        choose(0);
        // toggle_play pauses Alpha; prev at the first song without repeat restarts it and sets
        // playing again.
        send("toggle_play", "prev");
        assertEquals("Alpha", title());
        assertTrue(state.isPlaying());
        // One minute of looper time ends Alpha's 60000 ms, and completion advances to Beta.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("Beta", title());
        // The second next reaches the end: Gamma stays current and playback stops.
        send("next", "next");
        assertEquals("Gamma", title());
        assertFalse(state.isPlaying());

        // Repeat wraps next from the last song to the first, and prev from the first to the last.
        send("repeat", "next");
        assertEquals("Alpha", title());
        send("prev");
        assertEquals("Gamma", title());

        // Turning repeat off and shuffle on leaves SHUFFLE; with three songs, next never stays on
        // the current one and never reaches an end.
        send("repeat", "shuffle");
        for (int i = 0; i < 20; i++) {
            String before = title();
            send("next");
            assertNotEquals(before, title());
            assertTrue(state.isPlaying());
        }
    }

    @Test
    public void songsListFiltersAndQueuesTheListedSongs() {
        // Without the fake provider the query yields no cursor and the list is empty.
        assertEquals(0, Robolectric.buildActivity(TracksListActivity.class).setup().get().getListView().getCount());
        TracksListActivity activity = songsList();
        ListView list = activity.getListView();
        assertEquals(3, list.getCount());
        EditText filter = activity.findViewById(R.id.filter);
        // Matching ignores case, so ET keeps only Beta.
        filter.setText("ET");
        assertEquals(1, list.getCount());
        // A release near the left edge leaves the filter as it is; one 5 pixels from the right end
        // clears it, and all three songs return.
        filter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5, 0));
        assertEquals(1, list.getCount());
        filter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, filter.getWidth() - 5, 5, 0));
        assertEquals(3, list.getCount());

        filter.setText("et");
        // Row 0 of the filtered list is Beta, and the queue holds only Beta, so next ends
        // playback.
        list.performItemClick(null, 0, 0);
        deliver(shadowOf(app).getNextStartedService());
        assertEquals("Beta", title());
        send("next");
        assertFalse(service.get().getPlaybackState().isPlaying());
    }

    @Test
    public void mainScreenShowsTheSongOrThePromptAndOpensTheList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View content = main.get().findViewById(android.R.id.content);
        assertEquals(PROMPT, Start.show(content));
        View image = main.get().findViewById(R.id.image);
        assertEquals(320, image.getHeight());
        image.performClick();
        assertEquals(TracksListActivity.class.getName(), nextActivity());

        choose(0);
        // Pausing and resuming reruns onResume, the only place the screen reads the player.
        main.pause().resume();
        assertEquals("image=art title=Alpha desc=Ann ", Start.show(content));
        send("next");
        main.pause().resume();
        // Beta's album 2 has no art, so the image shows none.
        assertEquals("image=none title=Beta desc=Bob ", Start.show(content));
    }
}
