/*
 * Checks SettingActivity against AppPreferences. Each stored value appears in its control on
 * opening, each control change is stored at once, and reopening shows the stored state. The tests
 * also cover the night mode switch, the theme colour round trip through ThemeSelectActivity,
 * clearing all data behind a confirmation dialog, and the privacy policy link. Preferences are set
 * before start() builds the activity so setup reads them. The SERVICE_DB file is written as zero
 * bytes of a chosen length, so the size text can be checked.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingActivity start() {
        // setup drives the activity through create, start and resume, so the views are filled from
        // the stored preferences before it is returned.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work that the click queued on the main looper, so the change is stored
        // before the assertion reads it.
        shadowOf(getMainLooper()).idle();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the file's length matters, for the tv_size text. mkdirs creates the databases directory
     * when it does not exist yet.
     */
    private void writeDatabase(int bytes) throws Exception {
        File db = context.getDatabasePath("SERVICE_DB");
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void opening_shows_every_stored_setting() throws Exception {
        AppPreferences.setUpdateInterval(context, 30);
        AppPreferences.setAutoPlay(context, true);
        AppPreferences.setReleaseNotificationEnabled(context, false);
        AppPreferences.setBirthdayNotificationEnabled(context, false);
        AppPreferences.setNightMode(context, 1);
        AppPreferences.setFromTimeIndex(context, 2);
        AppPreferences.setToTimeIndex(context, 3);
        AppPreferences.setAnniversaryHour(context, 21);
        AppPreferences.setAnniversaryMinute(context, 5);
        AppPreferences.setBirthdayHour(context, 7);
        AppPreferences.setBirthdayMinute(context, 30);
        // 20480 bytes / 1024 = 20.00, checked below as 20.00KB. Building the expected value with
        // the same %.2f format keeps the check working under any locale's decimal separator.
        writeDatabase(20480);

        SettingActivity activity = start();
        assertTrue(checked(activity, R.id.radio_every_month));
        assertTrue(checked(activity, R.id.switch_auto_play));
        assertFalse(checked(activity, R.id.switch_release_notification));
        assertFalse(checked(activity, R.id.switch_birthday_notification));
        assertTrue(checked(activity, R.id.switch_change_mode));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_from)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner_to)).getSelectedItemPosition());
        // Hour 21 with minute 5 shows as 21:05, and hour 7 with minute 30 as 7:30: minutes are
        // padded to two digits and hours are not.
        assertEquals("21:05", text(activity, R.id.tv_anniversay_time));
        assertEquals("7:30", text(activity, R.id.tv_birthday_time));
        assertEquals(String.format("%.2f", 20.0) + "KB", text(activity, R.id.tv_size));
        assertEquals("Settings", text(activity, R.id.tv_header_name));
    }

    @Test
    public void each_stored_interval_selects_its_radio_and_any_other_selects_every_day() {
        // 14 matches none of the four radio values 0, 1, 7 and 30, so it has to fall back to the
        // every-day radio.
        int[][] cases = {{0, R.id.radio_every_time}, {1, R.id.radio_every_day}, {7, R.id.radio_every_week},
                {30, R.id.radio_every_month}, {14, R.id.radio_every_day}};
        for (int[] c : cases) {
            AppPreferences.setUpdateInterval(context, c[0]);
            assertTrue("interval " + c[0], checked(start(), c[1]));
            // The fallback only changes what is shown; the stored 14 must stay unchanged.
            assertEquals("nothing written back", c[0], AppPreferences.getUpdateInterval(context));
        }
    }

    @Test
    public void every_change_is_stored_at_once_and_shown_on_reopening() {
        // The test starts from defaults and each click flips one control. The asserted results
        // therefore show that auto play starts off and that the general, release and birthday
        // notification switches start on.
        SettingActivity activity = start();
        click(activity, R.id.radio_every_week);
        assertEquals(7, AppPreferences.getUpdateInterval(context));
        click(activity, R.id.radio_every_time);
        assertEquals(0, AppPreferences.getUpdateInterval(context));
        click(activity, R.id.switch_auto_play);
        assertTrue(AppPreferences.isAutoPlay(context));
        click(activity, R.id.switch_notification);
        assertFalse(AppPreferences.isNotificationEnabled(context));
        click(activity, R.id.switch_release_notification);
        assertFalse(AppPreferences.isReleaseNotificationEnabled(context));
        click(activity, R.id.switch_birthday_notification);
        assertFalse(AppPreferences.isBirthdayNotificationEnabled(context));
        ((Spinner) activity.findViewById(R.id.spinner_from)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.spinner_to)).setSelection(1);
        // Idling lets the spinners' selection listeners run before the stored indices are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(4, AppPreferences.getFromTimeIndex(context));
        assertEquals(1, AppPreferences.getToTimeIndex(context));

        click(activity, R.id.ll_anniversary_notification_time);
        // getLatestDialog returns the picker opened by the row click. updateTime followed by the
        // positive button stands for a user choosing a time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.ll_birthday_notification_time);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("21:05", text(activity, R.id.tv_anniversay_time));
        assertEquals("6:45", text(activity, R.id.tv_birthday_time));

        // A fresh activity reads only the stored preferences, so matching values here prove each
        // change was saved and not only displayed.
        SettingActivity reopened = start();
        assertTrue(checked(reopened, R.id.radio_every_time));
        assertTrue(checked(reopened, R.id.switch_auto_play));
        assertFalse(checked(reopened, R.id.switch_birthday_notification));
        assertEquals(4, ((Spinner) reopened.findViewById(R.id.spinner_from)).getSelectedItemPosition());
        assertEquals("21:05", text(reopened, R.id.tv_anniversay_time));
        assertEquals(21, AppPreferences.getAnniversaryHour(context));
        assertEquals(45, AppPreferences.getBirthdayMinute(context));
    }

    @Test
    public void night_mode_switch_stores_and_applies_it() {
        SettingActivity activity = start();
        click(activity, R.id.switch_change_mode);
        assertEquals(1, AppPreferences.getNightMode(context));
        // The switch also sets AppCompatDelegate's default night mode: stored 1 goes with
        // MODE_NIGHT_YES and 0 with MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        SettingActivity night = start();
        assertTrue(checked(night, R.id.switch_change_mode));
        click(night, R.id.switch_change_mode);
        assertEquals(0, AppPreferences.getNightMode(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theme_colour_row_opens_the_chooser_and_the_chosen_colour_is_applied() {
        // The controller is kept so the same activity can be paused and resumed after the colour
        // is chosen.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        ImageView wheel = activity.findViewById(R.id.civ_theme_color);
        // With no colour stored, the row shows a bitmap wheel; once a colour is stored, a
        // ColorDrawable takes its place.
        assertTrue("no colour chosen shows the wheel", wheel.getDrawable() instanceof BitmapDrawable);

        click(activity, R.id.rl_theme_color);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeSelectActivity.class.getName(), next.getComponent().getClassName());
        ThemeSelectActivity chooser = Robolectric.buildActivity(ThemeSelectActivity.class, next).setup().get();
        LinearLayout swatches = chooser.findViewById(R.id.ll_theme_colors);
        // The expected value is read from the tapped swatch's own background, so the test does not
        // depend on the palette's colours.
        swatches.getChildAt(2).performClick();
        int chosen = ((ColorDrawable) swatches.getChildAt(2).getBackground()).getColor();
        assertEquals(chosen, AppPreferences.getThemeColor(context));
        assertTrue(chooser.isFinishing());

        // Pausing and then resuming makes the existing activity apply the stored colour to its
        // header.
        controller.pause().resume();
        assertEquals(chosen, ((ColorDrawable) activity.findViewById(R.id.rl_header).getBackground()).getColor());
        assertTrue(((ImageView) start().findViewById(R.id.civ_theme_color)).getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void clear_data_asks_then_ok_deletes_everything_and_cancel_keeps_it() throws Exception {
        AppPreferences.setAutoPlay(context, true);
        AppPreferences.setUpdateInterval(context, 30);
        writeDatabase(4096);
        SettingActivity activity = start();

        click(activity, R.id.rl_clear_data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel must leave both the preferences and the database file in place.
        assertTrue(AppPreferences.isAutoPlay(context));
        assertTrue(context.getDatabasePath("SERVICE_DB").exists());

        click(activity, R.id.rl_clear_data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by OK before the results are checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(context.getDatabasePath("SERVICE_DB").exists());
        assertFalse(AppPreferences.isAutoPlay(context));
        // After clearing, the interval reads 1 and auto play is off. The open screen is refreshed
        // to match, selecting every day and showing 0.00KB.
        assertEquals(1, AppPreferences.getUpdateInterval(context));
        assertFalse(checked(activity, R.id.switch_auto_play));
        assertTrue(checked(activity, R.id.radio_every_day));
        assertEquals(String.format("%.2f", 0.0) + "KB", text(activity, R.id.tv_size));
        // first_run is read straight from the app_preferences file and must be true after
        // clearing.
        assertTrue(context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean("first_run", false));
    }

    @Test
    public void privacy_policy_opens_its_link_and_back_leaves() {
        SettingActivity activity = start();
        click(activity, R.id.ll_privacy_policy);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link opened is exactly the privacy_policy_link string.
        assertEquals(activity.getString(R.string.privacy_policy_link), link.getDataString());
        click(activity, R.id.iv_back_home);
        assertTrue(activity.isFinishing());
    }
}
