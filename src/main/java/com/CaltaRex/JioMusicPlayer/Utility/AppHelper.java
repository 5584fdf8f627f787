/*
 * Holds a context for the checks that need a system service, and gives screens and forms a
 * day-based session code, a connectivity check, an email-format check and a long snackbar message.
 */
package com.CaltaRex.JioMusicPlayer.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;

/** Small helpers that the screens and forms share. */
public class AppHelper {
    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /** The period that the request cap counts in: the number of the current day. */
    public int getSessionCode() {
        // Counts whole days since the Unix epoch in UTC, so the code changes at UTC midnight, not
        // local midnight; for example, 1.5 days of milliseconds gives 1.
        return (int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and a missing manager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isValidEmail(String email) {
        // Null or empty text is rejected before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
