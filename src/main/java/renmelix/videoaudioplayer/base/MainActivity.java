/*
 * Entry screen that shows the player service's current song, with its title, artist and album art,
 * or a prompt to choose songs. Tapping the image opens the track list.
 */
package renmelix.videoaudioplayer.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import renmelix.videoaudioplayer.R;
import renmelix.videoaudioplayer.app.MyApp;
import renmelix.videoaudioplayer.layout.TracksListActivity;
import renmelix.videoaudioplayer.model.Song;
import renmelix.videoaudioplayer.player_music.MyPlayerService;
import renmelix.videoaudioplayer.player_music.QueueItem;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.image).setOnClickListener(v -> startActivity(new Intent(this, TracksListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume because nothing here listens for playback changes. A null
        // service, an empty queue or no song all fall through to the prompt, an empty artist and
        // no image.
        MyPlayerService service = MyPlayerService.getInstance(this);
        QueueItem item = service == null ? null : service.getPlaybackState().getCurrentItem();
        Song song = item == null ? null : item.getSong();
        ((TextView) findViewById(R.id.title)).setText(song == null ? getText(R.string.choose_songs) : song.getTitle());
        ((TextView) findViewById(R.id.desc)).setText(song == null ? "" : song.getArtist());
        ((ImageView) findViewById(R.id.image)).setImageBitmap(song == null ? null
                : MyApp.getInstance().getArtworkLoader().loadArtwork(song.getArtist(), song.getAlbumId()));
    }
}
