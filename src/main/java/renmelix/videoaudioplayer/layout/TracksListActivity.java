/*
 * Lists the media store's music tracks and plays the one tapped. onCreate loads every row into
 * songs once. On each edit of the filter box, filter rebuilds shown, the subset the list adapter
 * draws. A tap sends shown and the tapped index to the player service, so the queue is the
 * filtered list rather than the whole library.
 */
package renmelix.videoaudioplayer.layout;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renmelix.videoaudioplayer.R;
import renmelix.videoaudioplayer.model.Song;
import renmelix.videoaudioplayer.player_music.MyPlayerService;

public class TracksListActivity extends ListActivity {
    private final List<Song> songs = new ArrayList<>();
    /**
     * Declared as ArrayList, which is Serializable, so putExtra takes it as a serializable extra.
     */
    private final ArrayList<Song> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks_list);
        // The projection's order fixes the column indexes read below; the selection keeps only
        // rows whose IS_MUSIC flag is nonzero, and rows come sorted by title.
        try (Cursor c = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.TITLE, Media.ARTIST, Media.ALBUM_ID, Media.DATA},
                Media.IS_MUSIC + " != ?", new String[]{"0"}, Media.TITLE)) {
            // The resolver returns no cursor when no provider answers, which leaves the list
            // empty.
            while (c != null && c.moveToNext()) {
                songs.add(new Song(c.getString(0), c.getString(1), c.getLong(2), c.getString(3)));
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
        ((EditText) findViewById(R.id.filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().toLowerCase());
            }
        });
        // An empty filter is contained in every title, so all songs show at first.
        filter("");
    }

    private void filter(String text) {
        shown.clear();
        for (Song song : songs) {
            // Both sides are lowercased, so typing ET becomes et and, among Alpha, Beta and Gamma,
            // keeps only Beta.
            if (song.getTitle().toLowerCase().contains(text)) shown.add(song);
        }
        ((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        startService(new Intent(this, MyPlayerService.class).setAction(MyPlayerService.ACTION_PLAY)
                .putExtra("songs", shown).putExtra("position", position));
    }
}
