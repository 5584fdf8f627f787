/*
 * Wraps one private SharedPreferences file in typed static accessors. Every public getter and
 * setter goes through the four private int and boolean helpers, which open the file by name on
 * each call. Setters write with apply, and clearAll wipes the file with commit. Each getter
 * supplies its own default, so a missing key or a cleared file reads back as that default.
 */
package com.CaltaRex.JioMusicPlayer.CustomClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every stored setting of the app, in one preferences file. Each value is read and written
 * through its own static getter and setter; clearAll empties the file.
 */
public class AppPreferences {
    /**
     * Renaming the file or any key below orphans the stored value, and the matching getter falls
     * back to its default.
     */
    private static final String PREFS_NAME = "app_preferences";
    private static final String THEME_COLOR = "theme_color";
    private static final String UPDATE_INTERVAL = "update_interval";
    private static final String AUTO_PLAY = "auto_play";
    private static final String NOTIFICATION = "notification";
    private static final String RELEASE_NOTIFICATION = "release_notification";
    private static final String BIRTHDAY_NOTIFICATION = "birthday_notification";
    private static final String NIGHT_MODE = "night_mode";
    private static final String FROM_TIME_INDEX = "from_time_index";
    private static final String TO_TIME_INDEX = "to_time_index";
    private static final String ANNIVERSARY_HOUR = "anniversary_hour";
    private static final String ANNIVERSARY_MINUTE = "anniversary_minute";
    private static final String BIRTHDAY_HOUR = "birthday_hour";
    private static final String BIRTHDAY_MINUTE = "birthday_minute";
    private static final String FIRST_RUN = "first_run";
    private static final String SESSION_CODE = "session_code";
    private static final String REQUEST_COUNT = "request_count";

    /**
     * Android keeps one SharedPreferences instance per file name, so opening the file on every
     * call reuses it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a set already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The chosen theme colour; 0 when none was chosen. */
    public static int getThemeColor(Context context) {
        // BaseActivity skips colouring when this is 0, so a colour whose int value is 0
        // (transparent black) reads the same as none.
        return getInt(context, THEME_COLOR, 0);
    }

    public static void setThemeColor(Context context, int color) {
        putInt(context, THEME_COLOR, color);
    }

    /** Days between updates: 0 every time, 1, 7 or 30. */
    public static int getUpdateInterval(Context context) {
        // Defaults to 1 when nothing is stored.
        return getInt(context, UPDATE_INTERVAL, 1);
    }

    public static void setUpdateInterval(Context context, int days) {
        putInt(context, UPDATE_INTERVAL, days);
    }

    public static boolean isAutoPlay(Context context) {
        // Auto play defaults to off, while all three notification switches below default to on.
        return getBoolean(context, AUTO_PLAY, false);
    }

    public static void setAutoPlay(Context context, boolean autoPlay) {
        putBoolean(context, AUTO_PLAY, autoPlay);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, NOTIFICATION, true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, NOTIFICATION, enabled);
    }

    public static boolean isReleaseNotificationEnabled(Context context) {
        return getBoolean(context, RELEASE_NOTIFICATION, true);
    }

    public static void setReleaseNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, RELEASE_NOTIFICATION, enabled);
    }

    public static boolean isBirthdayNotificationEnabled(Context context) {
        return getBoolean(context, BIRTHDAY_NOTIFICATION, true);
    }

    public static void setBirthdayNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, BIRTHDAY_NOTIFICATION, enabled);
    }

    /** 1 for night, 0 for day. */
    public static int getNightMode(Context context) {
        // BaseActivity treats only 1 as night, so any other stored value gives day.
        return getInt(context, NIGHT_MODE, 0);
    }

    public static void setNightMode(Context context, int nightMode) {
        putInt(context, NIGHT_MODE, nightMode);
    }

    public static int getFromTimeIndex(Context context) {
        return getInt(context, FROM_TIME_INDEX, 0);
    }

    public static void setFromTimeIndex(Context context, int index) {
        putInt(context, FROM_TIME_INDEX, index);
    }

    public static int getToTimeIndex(Context context) {
        return getInt(context, TO_TIME_INDEX, 0);
    }

    public static void setToTimeIndex(Context context, int index) {
        putInt(context, TO_TIME_INDEX, index);
    }

    public static int getAnniversaryHour(Context context) {
        // The anniversary and birthday times both default to 9:00.
        return getInt(context, ANNIVERSARY_HOUR, 9);
    }

    public static void setAnniversaryHour(Context context, int hour) {
        putInt(context, ANNIVERSARY_HOUR, hour);
    }

    public static int getAnniversaryMinute(Context context) {
        return getInt(context, ANNIVERSARY_MINUTE, 0);
    }

    public static void setAnniversaryMinute(Context context, int minute) {
        putInt(context, ANNIVERSARY_MINUTE, minute);
    }

    public static int getBirthdayHour(Context context) {
        return getInt(context, BIRTHDAY_HOUR, 9);
    }

    public static void setBirthdayHour(Context context, int hour) {
        putInt(context, BIRTHDAY_HOUR, hour);
    }

    public static int getBirthdayMinute(Context context) {
        return getInt(context, BIRTHDAY_MINUTE, 0);
    }

    public static void setBirthdayMinute(Context context, int minute) {
        putInt(context, BIRTHDAY_MINUTE, minute);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, FIRST_RUN, firstRun);
    }

    /** The session code that the stored request count belongs to. */
    public static int getSavedSessionCode(Context context) {
        // The value is -1 until a session code is saved.
        return getInt(context, SESSION_CODE, -1);
    }

    public static void setSavedSessionCode(Context context, int sessionCode) {
        putInt(context, SESSION_CODE, sessionCode);
    }

    /** Requests sent successfully in the saved session code. */
    public static int getRequestCount(Context context) {
        return getInt(context, REQUEST_COUNT, 0);
    }

    public static void setRequestCount(Context context, int count) {
        putInt(context, REQUEST_COUNT, count);
    }

    /** Deletes every stored setting; each getter then gives its default. */
    public static void clearAll(Context context) {
        // Unlike the setters, commit writes to disk before returning, and the boolean it returns
        // is ignored.
        prefs(context).edit().clear().commit();
    }
}
