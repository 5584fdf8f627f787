/*
 * Holds the main screen's views and playback numbers in static fields shared by every caller in
 * the process. The view fields are null until assigned. SongListHelper's playSong and progress
 * updates write to seekArc, miniProgress and the text and play views, so those must be set before
 * playback starts.
 */
package app.library.util;

import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.library.model.Song;
import jp.satorufujiwara.scrolling.MaterialScrollingLayout;
import player.CustomViews.SeekArc;

/**
 * The main screen's views and playback positions, kept in static fields so that MainActivity, its
 * tabs and SongListHelper reach the same ones. Times are in milliseconds.
 */
public class PlayerViews {
    /** Orders of the song query: by title, by album, by artist. */
    public static final String ALL_SONGS = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
    /**
     * Sorts by album, then by title within an album, with both comparisons ignoring case.
     */
    public static final String SONGS_BY_ALBUM = MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE ASC, "
            + MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
    public static final String SONGS_BY_ARTIST = MediaStore.Audio.Media.ARTIST + " COLLATE NOCASE ASC, "
            + MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
    /** The key the playing queue is saved under. */
    public static final String PLAYING_QUEUE = "playing_queue";

    /**
     * The order to pass to SongListHelper.getSongs; it starts as title order.
     */
    public static String sortOrder = ALL_SONGS;
    public static String moreAppIconDir;
    public static ArrayList<Song> songList = new ArrayList<>();

    /**
     * Index into MusicPlayer's playing list; refreshSongInfo shows nothing for an index outside
     * that list.
     */
    public static int currentSongIndex;
    public static long currentPosition;
    public static long totalDuration;
    public static int seekPosition;
    /**
     * 5000 ms, or five seconds, for forward and for backward alike.
     */
    public static int forwardTime = 5000;
    public static int backwardTime = 5000;
    public static int minPosition = 0;
    /**
     * Bound to the main looper, so progressRunnable and anything else posted here runs on the UI
     * thread and may touch the views.
     */
    public static Handler progressHandler = new Handler(Looper.getMainLooper());

    public static ViewPager viewPager;
    public static TextView tvArtist, tvSong, tvPlayerSongName, tvDuration, tvDurationTotal, tvAlbumArtistName, tvExit;
    public static LinearLayout lnView, lnMiniPlayer, lnTitle, lnLargePlayer, lnMediaPlayerView, lnPlayerBtnView,
            lnAlbumArtistTitle, lnWriteSetting;
    public static FrameLayout flMiniBtn;
    public static ImageView ivViewPager, ivCircle, ivMiniPlayer, ivBackground;
    public static RecyclerView rvSongListMain, rvSongList;
    public static MaterialScrollingLayout materialScrollingLayout;
    public static RelativeLayout rlScrolling;
    public static ProgressBar miniProgress;
    public static Button btnGoToSetting;
    public static ImageView ivPause, ivPlay, ivRepeat, ivRepeatLite, ivShuffle, ivShuffleLite, ivSetting;
    public static ImageView btnPrevious, btnPlay, btnPause, btnBackward, btnForward, btnNext;
    public static SeekArc seekArc;
}
