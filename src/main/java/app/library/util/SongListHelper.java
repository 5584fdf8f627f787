package app.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.CaltaRex.JioMusicPlayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.library.model.MusicPlayer;
import app.library.model.Song;
import music.util.PlaybackQueue;

/**
 * Loads the songs of the media store, plays a song of a list, and keeps the now-playing views
 * (PlayerViews) and SongService's notification up to date.
 */
public class SongListHelper {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static final HashMap<String, ArrayList<Song>> savedSongs = new HashMap<>();
    private static ArrayList<Song> currentSongs = new ArrayList<>();
    private static ArrayList<Song> playlists = new ArrayList<>();
    private static ArrayList<Song> playlistSongs = new ArrayList<>();

    /**
     * While the player plays, every 100 ms: moves the seek arc and the mini bar to its position,
     * shows the remaining time in the seek arc touch's form and the length, and shows the mini
     * player's pause button, since some play paths switch only the large ones. Posting it again
     * replaces the pending run, so only one chain runs.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerViews.progressHandler.removeCallbacks(this);
            MediaPlayer player = MusicPlayer.getInstance().getMediaPlayer();
            if (!player.isPlaying()) {
                return;
            }
            PlayerViews.currentPosition = player.getCurrentPosition();
            PlayerViews.totalDuration = player.getDuration();
            PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
            PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
            PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);
            PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
            long remaining = PlayerViews.totalDuration - PlayerViews.currentPosition;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(remaining);
            PlayerViews.tvDuration.setText(String.format("%d : %d Sec", minutes,
                    TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(minutes)));
            PlayerViews.tvDurationTotal.setText(formatTime(PlayerViews.totalDuration));
            PlayerViews.ivPlay.setVisibility(View.GONE);
            PlayerViews.ivPause.setVisibility(View.VISIBLE);
            PlayerViews.progressHandler.postDelayed(this, 100);
        }
    };

    private final Context context;

    public SongListHelper(Context context) {
        this.context = context;
    }

    /** Minutes and seconds, e.g. 65000 ms gives "1:05". */
    static String formatTime(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return String.format("%d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes));
    }

    /** The music of the media store in the given order (PlayerViews.ALL_SONGS and the others). */
    public ArrayList<Song> getSongs(Context context, String order) {
        ArrayList<Song> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, order);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getString(5)));
            }
            cursor.close();
        }
        MusicPlayer.getInstance().setAllSongs(songs);
        return songs;
    }

    /** Makes the song at index the current one and shows it. */
    public void setCurrentSong(ArrayList<Song> songs, int index) {
        PlayerViews.currentSongIndex = index;
        if (index >= 0 && index < songs.size()) {
            showSong(context, songs.get(index));
        }
        notifyService();
    }

    /**
     * Plays the song at index of songs from its start and shows it as the current song. A song
     * that cannot be opened leaves the player reset and stopped.
     */
    public void playSong(ArrayList<Song> songs, int index) {
        setCurrentSong(songs, index);
        MediaPlayer player = MusicPlayer.getInstance().getMediaPlayer();
        player.reset();
        try {
            player.setDataSource(songs.get(index).getPath());
            player.prepare();
        } catch (IndexOutOfBoundsException | IOException e) {
            e.printStackTrace();
            return;
        }
        player.start();
        PlayerViews.totalDuration = player.getDuration();
        PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
        PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);
        PlayerViews.currentPosition = player.getCurrentPosition();
        PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
        PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
        PlayerViews.progressHandler.postDelayed(progressRunnable, 100);
        refreshPlayState();
    }

    public void playSong(int index, ArrayList<Song> songs) {
        playSong(songs, index);
    }

    private static void showSong(Context context, Song song) {
        PlayerViews.tvSong.setText(song.getTitle());
        PlayerViews.tvPlayerSongName.setText(song.getTitle());
        PlayerViews.tvArtist.setText(song.getArtist());
        Bitmap art = getAlbumArt(context, song.getAlbumId());
        if (art == null) {
            PlayerViews.ivMiniPlayer.setImageResource(R.mipmap.ic_launcher);
            PlayerViews.ivCircle.setImageResource(R.mipmap.ic_launcher);
        } else {
            PlayerViews.ivMiniPlayer.setImageBitmap(art);
            PlayerViews.ivCircle.setImageBitmap(art);
            PlayerViews.ivViewPager.setImageBitmap(getBackgroundBitmap(context, art));
        }
    }

    /** The album's art from the media store, or null when it has none. */
    public static Bitmap getAlbumArt(Context context, Long albumId) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver()
                .openFileDescriptor(ContentUris.withAppendedId(ALBUM_ART_URI, albumId), "r")) {
            return descriptor == null ? null : BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
        } catch (Exception e) {
            return null;
        }
    }

    /** The art blurred by scaling and darkened, for the player's background; null for none. */
    public static Bitmap getBackgroundBitmap(Context context, Bitmap art) {
        if (art == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(art, Math.max(1, art.getWidth() / 8), Math.max(1, art.getHeight() / 8), true);
        Bitmap background = Bitmap.createScaledBitmap(small, art.getWidth(), art.getHeight(), true).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(background).drawColor(Color.argb(128, 0, 0, 0));
        return background;
    }

    /** Shows the current song of the playing list and updates the notification. */
    public static void refreshSongInfo() {
        ArrayList<Song> songs = MusicPlayer.getInstance().getSongs();
        if (PlayerViews.currentSongIndex >= 0 && PlayerViews.currentSongIndex < songs.size()) {
            showSong(PlayerViews.tvSong.getContext(), songs.get(PlayerViews.currentSongIndex));
        }
        notifyService();
    }

    /** Shows play or pause on both control sets as MusicPlayer says, and updates the notification. */
    public static void refreshPlayState() {
        boolean playing = MusicPlayer.getInstance().isPlaying();
        PlayerViews.ivPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        PlayerViews.ivPause.setVisibility(playing ? View.VISIBLE : View.GONE);
        PlayerViews.btnPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        PlayerViews.btnPause.setVisibility(playing ? View.VISIBLE : View.GONE);
        notifyService();
    }

    public static void refreshPlayerViews() {
        refreshSongInfo();
        refreshPlayState();
    }

    private static void notifyService() {
        if (PlaybackQueue.handler != null) {
            PlaybackQueue.handler.sendEmptyMessage(0);
        }
    }

    public static boolean isServiceRunning(String serviceClassName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Explains why the permissions are needed, then asks for them with requestCode. */
    public static void showPermissionRationale(final Activity activity, final int requestCode, final String[] permissions, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Explains that the permission is set in the app's settings, then opens them for result 30. */
    public static void showSettingsDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 30);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public int getPanelHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.panel_height);
    }

    /** The device and app details that a feedback mail carries. */
    public StringBuilder getDeviceInfo() {
        return new StringBuilder()
                .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
                .append("Android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n")
                .append("App: ").append(context.getPackageName()).append('\n');
    }

    /** Keeps a list under key; the list under PLAYING_QUEUE is the queue next and previous step through. */
    public void saveSongs(String key, ArrayList<Song> songs) {
        savedSongs.put(key, songs);
        if (PlayerViews.PLAYING_QUEUE.equals(key)) {
            PlaybackQueue.songs = songs;
        }
    }

    public void setCurrentSongs(ArrayList<Song> songs) {
        currentSongs = songs;
    }

    public void updatePlaylists(ArrayList<Song> songs) {
        playlists = songs;
    }

    public void updatePlaylistSongs(ArrayList<Song> songs) {
        playlistSongs = songs;
    }
}
