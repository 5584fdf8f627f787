/*
 * Checks when the rate prompt appears and what its buttons do. Each simulated launch builds a
 * fresh manager, so the launch count and the answers given must persist between manager objects.
 * Dialogs are read through Robolectric's dialog shadow.
 */
package music.rate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRateManagerTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** One launch as the main screen makes it; the rate dialog it shows, or null. */
    private AlertDialog launch() {
        AppRateManager manager = new AppRateManager(activity, "com.example.player", "Player", "2");
        manager.init();
        manager.showIfNeeded();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be one dismissed on an earlier launch, so only a dialog still
        // showing counts.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog delivers button clicks through a posted message, so the looper is idled for
        // the listener to run.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void asks_from_the_third_launch_again_after_later_and_never_after_no_thanks() {
        assertNull(launch());
        assertNull(launch());
        // The first two launches show nothing; the third shows the prompt, titled with the app
        // name passed in.
        AlertDialog dialog = launch();
        assertEquals("Rate Player", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        dialog = launch();
        assertNotNull(dialog);
        // After "later" the next launch asks again; after "no thanks" no later launch does, and
        // nothing was started.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(launch());
        assertNull(launch());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rate_now_opens_the_store_page_and_asks_no_more() {
        new AppRateManager(activity, "com.example.player", "Player", "2").showRateDialog();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.player", store.getDataString());
        // Once the store page has been opened, the following launches stay silent, even past the
        // third.
        for (int i = 0; i < 4; i++) {
            assertNull(launch());
        }
    }
}
