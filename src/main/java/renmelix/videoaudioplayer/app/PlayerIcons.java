/*
 * Holds the drawable resource ids for the player's buttons as static fields, readable without an
 * instance; shuffle and repeat each have an on icon and an off icon, one per state.
 */
package renmelix.videoaudioplayer.app;

import renmelix.videoaudioplayer.R;

public class PlayerIcons {
    public static int playIcon = R.drawable.ic_play;
    public static int pauseIcon = R.drawable.ic_pause;
    public static int nextIcon = R.drawable.ic_next;
    public static int prevIcon = R.drawable.ic_prev;
    public static int stopIcon = R.drawable.ic_stop;
    public static int playlistIcon = R.drawable.ic_playlist;
    public static int shuffleOnIcon = R.drawable.ic_shuffle_on;
    public static int shuffleOffIcon = R.drawable.ic_shuffle_off;
    public static int repeatOnIcon = R.drawable.ic_repeat_on;
    public static int repeatOffIcon = R.drawable.ic_repeat_off;
}
