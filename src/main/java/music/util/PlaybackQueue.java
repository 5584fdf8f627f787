package music.util;

import android.os.Handler;

import java.util.ArrayList;

import app.library.model.Song;

/**
 * The queue that next and previous step through, with its own index. SongService owns the handler;
 * a message to it says that the queue moved.
 */
public class PlaybackQueue {
    public static ArrayList<Song> songs = new ArrayList<>();
    public static int currentIndex;
    public static Handler handler;
}
