/*
 * Immutable record of one track's title, artist, album id and file path. It is Serializable so a
 * list of songs can travel as an Intent extra, and toString gives the title-then-artist text a
 * list row displays.
 */
package renmelix.videoaudioplayer.model;

import java.io.Serializable;

public class Song implements Serializable {
    private final String title;
    private final String artist;
    private final long albumId;
    private final String path;

    public Song(String title, String artist, long albumId, String path) {
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return title + "\n" + artist;
    }
}
