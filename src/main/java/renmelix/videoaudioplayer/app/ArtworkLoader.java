/*
 * Looks up a song's album art in the media store's album-art content URI by album id and decodes
 * it into a bitmap. A missing or undecodable image comes back as null, which callers pass straight
 * to an image view.
 */
package renmelix.videoaudioplayer.app;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ArtworkLoader {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    private final Context context;

    public ArtworkLoader(Context context) {
        this.context = context;
    }

    public Bitmap loadArtwork(String artist, long albumId) {
        try (InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
