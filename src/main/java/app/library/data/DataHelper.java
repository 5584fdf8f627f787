package app.library.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values for the player: the package that a newer version is published under.
 */
public class DataHelper {
    private final SharedPreferences preferences;

    public DataHelper(Context context) {
        preferences = context.getSharedPreferences("data_helper", Context.MODE_PRIVATE);
    }

    /** The stored update package, or "" when none is stored. */
    public String getUpdatePackage() {
        return preferences.getString("update_package", "");
    }
}
