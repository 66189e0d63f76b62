/*
 * Holds the play queue, the current position, the playing flag and the play mode, and decides
 * where next and prev move.
 */
package renmelix.videoaudioplayer.player_music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renmelix.videoaudioplayer.model.Song;

public class PlaybackState {

    /** The ordinal's bit 1 is repeat, its bit 2 shuffle. */
    public enum PlayMode {
        /**
         * The constants' order matters, since the toggles flip ordinal bits: REPEAT is 1, and 1 ^
         * 2 = 3 gives SHUFFLE_AND_REPEAT.
         */
        NORMAL, REPEAT, SHUFFLE, SHUFFLE_AND_REPEAT
    }

    private final List<QueueItem> queue = new ArrayList<>();
    private final Random random = new Random();
    private int position;
    private boolean playing;
    private PlayMode playMode = PlayMode.NORMAL;

    /**
     * position must be a valid index into songs, because getCurrentItem reads it unchecked.
     */
    public void setQueue(List<Song> songs, int position) {
        queue.clear();
        for (Song song : songs) queue.add(new QueueItem(song));
        this.position = position;
    }

    public QueueItem getCurrentItem() {
        return queue.isEmpty() ? null : queue.get(position);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void toggleShuffle() {
        playMode = PlayMode.values()[playMode.ordinal() ^ 2];
    }

    public void toggleRepeat() {
        playMode = PlayMode.values()[playMode.ordinal() ^ 1];
    }

    /** False at the queue's end. */
    public boolean next() {
        int size = queue.size();
        // Shuffle skips 1 to size-1 places, so it never lands on the current song: with size 3 at
        // position 2 and a draw of 0, (2+1+0)%3 = 0. Shuffle never ends a queue of two or more.
        if (playMode.ordinal() >= 2 && size > 1) position = (position + 1 + random.nextInt(size - 1)) % size;
        else if (position < size - 1) position++;
        else if (playMode.ordinal() % 2 == 1 && size > 0) position = 0;
        else return false;
        return true;
    }

    /** False when the queue is empty. */
    public boolean prev() {
        // Without repeat, the first song stays current and true is still returned, so the caller
        // replays it.
        if (position > 0) position--;
        else if (playMode.ordinal() % 2 == 1 && !queue.isEmpty()) position = queue.size() - 1;
        return !queue.isEmpty();
    }
}
