package com.CaltaRex.JioMusicPlayer.Utility;

/**
 * State shared by the screens while the app runs: whether the stored data changed since the
 * screens loaded it.
 */
public class AppState {
    private static AppState instance;
    private boolean dataChanged;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }
}
