// Stand-in for the more-app library's data source (moreapp.lib.core.data.MoreAppDataSource), which cannot be had here.
package moreapp.lib.core.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import moreapp.lib.core.model.MoreApp;

/**
 * Reads the list of other apps from more_apps.json in the app's files folder, as the library would
 * after fetching it: an array of objects with name, iconName and packageName. A missing or
 * unreadable file gives an empty list.
 */
public class MoreAppDataSource {
    public static final String FILE_NAME = "more_apps.json";
    private final Context context;

    public MoreAppDataSource(Context context) {
        this.context = context;
    }

    public ArrayList<MoreApp> getMoreApps() {
        ArrayList<MoreApp> apps = new ArrayList<>();
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(text.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                apps.add(new MoreApp(app.getString("name"), app.getString("iconName"), app.getString("packageName")));
            }
        } catch (Exception e) {
            apps.clear();
        }
        return apps;
    }
}
