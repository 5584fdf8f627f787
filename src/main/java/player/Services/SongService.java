/*
 * Keeps a foreground now-playing notification in step with the player. onCreate installs a
 * main-thread handler in PlaybackQueue.handler, so other code can ask for a refresh by sending it
 * any message. Each start command and each message rebuilds the notification from MusicPlayer and
 * MessageUtils as they stand at that moment. onDestroy clears the handler it installed and removes
 * the notification.
 */
package player.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.CaltaRex.JioMusicPlayer.R;

import java.util.ArrayList;

import app.library.model.MusicPlayer;
import app.library.model.Song;
import app.library.util.MessageUtils;
import app.library.util.PlayerViews;
import music.util.PlaybackQueue;

/**
 * The playback service, started before play, pause, next and previous. It shows the now-playing
 * notification (the current song and the word of the last control) and updates it whenever its
 * handler, PlaybackQueue.handler, gets a message.
 */
public class SongService extends Service {
    /**
     * A single id, so each rebuild replaces the same notification.
     */
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    @Override
    public void onCreate() {
        super.onCreate();
        // Every message triggers the same rebuild, whatever its what value.
        PlaybackQueue.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                showNotification();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void showNotification() {
        String title = MusicPlayer.getInstance().getSongName();
        String artist = MusicPlayer.getInstance().getArtistName();
        ArrayList<Song> songs = MusicPlayer.getInstance().getSongs();
        // The song at the current index takes precedence over the player's stored name and artist;
        // an index out of range, such as -1 or past the end of the list, falls back to them.
        if (PlayerViews.currentSongIndex >= 0 && PlayerViews.currentSongIndex < songs.size()) {
            title = songs.get(PlayerViews.currentSongIndex).getTitle();
            artist = songs.get(PlayerViews.currentSongIndex).getArtist();
        }
        // Channels exist from Android 8; creating an existing channel id again does not add a
        // second channel, so this runs on every rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens the app's launcher activity.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // setOngoing follows isPlaying, so the notification can be swiped away only while playback
        // is stopped.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(artist)
                .setSubText(MessageUtils.getMessage())
                .setOngoing(MusicPlayer.getInstance().isPlaying())
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // Called on every rebuild, this both posts the new notification and keeps the service in
        // the foreground.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        PlaybackQueue.handler = null;
        // Passing true removes the notification as the service stops.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
