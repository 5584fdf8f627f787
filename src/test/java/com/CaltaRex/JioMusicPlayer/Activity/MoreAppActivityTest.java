/*
 * Checks MoreAppActivity end to end. The test writes more_apps.json with two entries into the
 * app's files directory, plus a 9 by 9 PNG for the first entry's icon only, then builds the
 * activity. It asserts that both entries appear in the grid, that the written bitmap is used for
 * the first icon and that the launcher mipmap is shown for the second. Tapping a cell starts an
 * ACTION_VIEW intent for the Play Store page of that entry's packageName, and the back image
 * finishes the activity.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shows_the_listed_apps_in_a_grid_and_a_tap_opens_the_store_page() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "more_apps.json"))) {
            out.write(("[{\"name\":\"Pocket Notes\",\"iconName\":\"notes.png\",\"packageName\":\"com.example.notes\"},"
                    + "{\"name\":\"Star Chart\",\"iconName\":\"stars.png\",\"packageName\":\"com.example.stars\"}]").getBytes("UTF-8"));
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "notes.png"))) {
            Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The files are written before the activity is built so they are present when it loads the
        // list. The idle call runs queued work such as RecyclerView layout before the children are
        // counted.
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_more_app);
        assertEquals(2, grid.getChildCount());
        assertEquals("Star Chart", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_more_app_name)).getText().toString());
        ImageView icon = grid.getChildAt(0).findViewById(R.id.iv_more_app_icon);
        assertEquals(9, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        ImageView launcher = grid.getChildAt(1).findViewById(R.id.iv_more_app_icon);
        // stars.png was never written, so the second cell falls back to the launcher icon.
        assertEquals(R.mipmap.ic_launcher, shadowOf(launcher.getDrawable()).getCreatedFromResId());

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The URL is the store details page, with the tapped entry's packageName as its id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stars", store.getDataString());
        activity.findViewById(R.id.iv_back_home).performClick();
        assertTrue(activity.isFinishing());
    }
}
