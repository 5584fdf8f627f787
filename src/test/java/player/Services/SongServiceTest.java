/*
 * Starts SongService under Robolectric with a media store built from a copy of the default songs.
 * The test checks that the service's foreground notification shows the current song. It then
 * checks that a message sent to PlaybackQueue's handler makes the notification show the new
 * current song.
 */
package player.Services;

import android.app.Notification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.library.model.MusicPlayer;
import app.library.util.MessageUtils;
import app.library.util.PlayerViews;
import app.library.util.SongListHelper;
import music.util.PlaybackQueue;
import start.Host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void started_with_the_play_word_it_shows_the_current_song_and_follows_its_handler() throws Exception {
        // This must run before install. It sets media.folder, and the media store reads that
        // property when install registers and creates it.
        Host.useCopyOfMedia(folder.getRoot());
        Host.install();
        MusicPlayer.getInstance().setSongs(new SongListHelper(RuntimeEnvironment.getApplication())
                .getSongs(RuntimeEnvironment.getApplication(), PlayerViews.ALL_SONGS));
        PlayerViews.currentSongIndex = 1;
        // The message is set before startCommand, so the service sees "Play" when it handles the
        // start.
        MessageUtils.setMessage("Play");
        // The song at index 1 is expected in the notification, with "Brightline" as its title and
        // "Ash Harbor" as its text.
        SongService service = Robolectric.buildService(SongService.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Brightline", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ash Harbor", shown.extras.getString(Notification.EXTRA_TEXT));

        PlayerViews.currentSongIndex = 2;
        MessageUtils.setMessage("Pause");
        PlaybackQueue.handler.sendEmptyMessage(0);
        // sendEmptyMessage only queues the message. Idling the main looper runs it before the
        // notification is read again.
        shadowOf(getMainLooper()).idle();
        shown = shadowOf(service).getLastForegroundNotification();
        // The title follows the new index 2 even though the message is now "Pause".
        assertEquals("Cascade", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
