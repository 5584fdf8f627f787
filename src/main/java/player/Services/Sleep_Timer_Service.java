/*
 * Runs a sleep timer through the dialog that MainActivity keeps in a static field, which must be
 * set, with its views, before the service starts. Each start wires the arc to a minutes label and
 * sets up both buttons. Start posts one delayed pause on a main-thread handler, and Cancel stops
 * the service, whose onDestroy drops any pending pause. When the pause runs, it stops playback,
 * records the pause message, refreshes the play state and stops the service.
 */
package player.Services;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;

import java.util.concurrent.TimeUnit;

import app.library.model.MusicPlayer;
import app.library.util.MessageUtils;
import app.library.util.SongListHelper;
import player.Activitys.MainActivity;
import player.CustomViews.SeekArc;

/**
 * The sleep timer, started while MainActivity.sleepTimerDialog shows. It wires the dialog: the arc
 * chooses the minutes, Start waits that long, then pauses playback and stops this service; Cancel
 * closes the dialog and stops it.
 */
public class Sleep_Timer_Service extends Service {
    /**
     * Used as the arc's max, so a full turn is two hours.
     */
    static final int MAX_MINUTES = 120;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player = MusicPlayer.getInstance().getMediaPlayer();
            // pause is called only while the player is playing; the stored state and message are
            // set either way.
            if (player.isPlaying()) {
                player.pause();
            }
            MessageUtils.setMessage(getString(R.string.pause));
            MusicPlayer.getInstance().setPlaying(false);
            SongListHelper.refreshPlayState();
            // The service ends after one pause, so a later timer needs a new start.
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Dialog dialog = MainActivity.sleepTimerDialog;
        final SeekArc arc = dialog.findViewById(R.id.timer_arc);
        final TextView minutes = dialog.findViewById(R.id.timer_text);
        arc.setMax(MAX_MINUTES);
        // Shows the arc's current value before any touch, since the label otherwise changes only
        // through the listener.
        minutes.setText(getString(R.string.timer_minutes, arc.getProgress()));
        arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                minutes.setText(getString(R.string.timer_minutes, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });
        dialog.findViewById(R.id.timer_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing any pending pause first means pressing Start again replaces the timer
                // instead of adding a second one.
                handler.removeCallbacks(sleep);
                // Minutes from the arc become the delay: 30 gives 1,800,000 ms, and 0 pauses on
                // the next turn of the main loop.
                handler.postDelayed(sleep, TimeUnit.MINUTES.toMillis(arc.getProgress()));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.timer_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                stopSelf();
            }
        });
        // Not restarted if the process is killed, since the timer lives only in this handler.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, a pending pause would still run after the service is gone.
        handler.removeCallbacks(sleep);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
