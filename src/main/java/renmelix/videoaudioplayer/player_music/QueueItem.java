/*
 * Wraps one Song as an entry of the play queue that PlaybackState holds.
 */
package renmelix.videoaudioplayer.player_music;

import renmelix.videoaudioplayer.model.Song;

public class QueueItem {
    private final Song song;

    public QueueItem(Song song) {
        this.song = song;
    }

    public Song getSong() {
        return song;
    }
}
