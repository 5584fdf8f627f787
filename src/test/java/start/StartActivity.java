package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command, not a test: starts the activity named by -Dactivity under Robolectric, presses
 * back once with -Dback=true, then writes a PNG of its window and of each dialog shown to target/
 * and prints the texts they show.
 * mvn -q test -Dtest=StartActivity [-Dactivity=class name, default the main screen] [-Dmedia.folder=songs]
 *     [-Dmore.apps.folder=other apps' list and icons] [-Dback=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivity {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "player.Activitys.MainActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
        Host.install();
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        shadowOf(getMainLooper()).idle();
        Host.runStartedServices();
        if (Boolean.getBoolean("back")) {
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            if (activity.isFinishing()) {
                System.out.println("The activity finished.");
            }
        }

        show(activity.getWindow().getDecorView(), activityClass.getSimpleName());
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show(dialog.getWindow().getDecorView(), activityClass.getSimpleName() + "-dialog" + ++count);
            }
        }
    }

    /** Writes a PNG of the window to target/ and prints the texts it shows. */
    private static void show(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
