package com.CaltaRex.JioMusicPlayer.Application;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;

/**
 * Base of the screens that follow the stored look: night mode 1 turns the screen dark, and a
 * chosen theme colour (not 0) colours the status bar and the header.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(nightModeOf(AppPreferences.getNightMode(this)));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColor();
    }

    /** Applies the stored night mode to this screen and to those opened after it. */
    public void applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(nightModeOf(AppPreferences.getNightMode(this)));
        getDelegate().applyDayNight();
    }

    private static int nightModeOf(int storedNightMode) {
        return storedNightMode == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }

    private void applyThemeColor() {
        int color = AppPreferences.getThemeColor(this);
        if (color == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        View header = findViewById(R.id.rl_header);
        if (header != null) {
            header.setBackgroundColor(color);
        }
    }
}
