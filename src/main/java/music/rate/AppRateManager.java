package music.rate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.CaltaRex.JioMusicPlayer.R;

/**
 * Asks the user to rate the app: counts launches and, from the third on, shows the rate dialog
 * until the user rates (Rate now opens the store page) or declines (No thanks); Later asks again
 * at a later launch.
 */
public class AppRateManager {
    private static final int LAUNCHES_BEFORE_PROMPT = 3;
    private static final String PREFS = "app_rate";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_RATED = "rated";
    private static final String KEY_DECLINED = "declined";

    private final Activity activity;
    private final String packageName;
    private final String appName;
    private final String version;
    private final SharedPreferences preferences;

    public AppRateManager(Activity activity, String packageName, String appName, String version) {
        this.activity = activity;
        this.packageName = packageName;
        this.appName = appName;
        this.version = version;
        this.preferences = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    /** Counts this launch. */
    public void init() {
        preferences.edit().putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    /** Shows the dialog when enough launches have passed and the user has neither rated nor declined. */
    public void showIfNeeded() {
        if (preferences.getInt(KEY_LAUNCHES, 0) >= LAUNCHES_BEFORE_PROMPT
                && !preferences.getBoolean(KEY_RATED, false)
                && !preferences.getBoolean(KEY_DECLINED, false)) {
            showRateDialog();
        }
    }

    public void showRateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.rate_title, appName))
                .setMessage(activity.getString(R.string.rate_message, appName, version))
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_RATED, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getString(R.string.play_store_link) + packageName)));
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_DECLINED, true).apply();
                    }
                })
                .show();
    }
}
