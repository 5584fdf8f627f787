package start;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mediastore.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out, for the start command and the tests: a media store
 * serving the folder of -Dmedia.folder, media players that know each file's duration, services
 * that really start when the app starts them, each reported as running once created, and the
 * other apps' list and icons: the files of -Dmore.apps.folder (default stubs/moreapp) copied into
 * the app's files folder.
 */
public class Host {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public static void install() throws IOException {
        for (File file : new File(System.getProperty("more.apps.folder", "stubs/moreapp")).listFiles(File::isFile)) {
            Files.copy(file.toPath(), new File(RuntimeEnvironment.getApplication().getFilesDir(), file.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            String[] file = fileOf(source);
            return new ShadowMediaPlayer.MediaInfo(file == null ? 1000 : Integer.parseInt(file[1]), 0);
        });
        services.clear();
    }

    /** Copies the default songs (stubs/media) into folder and makes it the media store's folder. */
    public static void useCopyOfMedia(File folder) throws IOException {
        Path from = Paths.get("stubs", "media");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = folder.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        System.setProperty("media.folder", folder.getPath());
    }

    /** The media store's file that a media player's data source names, and its duration; null if none. */
    public static String[] fileOf(DataSource source) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (cursor.moveToNext()) {
                if (DataSource.toDataSource(cursor.getString(0)).equals(source)) {
                    return new String[]{cursor.getString(0), cursor.getString(1)};
                }
            }
        }
        return null;
    }

    /** Creates (once) and starts each service that the app asked to start since the last call. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
                reportRunning();
            }
            controller.withIntent(intent).startCommand(0, services.size());
        }
    }

    private static void reportRunning() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    public static <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : serviceClass.cast(controller.get());
    }
}
