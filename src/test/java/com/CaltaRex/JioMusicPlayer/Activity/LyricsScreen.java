/*
 * Drives NavigationDrawerActivity under Robolectric against a local HTTP server. The server
 * listens on the port taken from the lyrics_server_url string and is given the path of record.txt,
 * which record() reads back. Tests call startServer before open so the singer list can load. They
 * then work the forms with type, click and send, and read results through record(), text, error
 * and snackbar. Actions that queue work on the main looper are followed by settle, which advances
 * looper time so delayed callbacks run before the assertions. stopServer belongs in an @After so
 * each test starts without a server.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lyricsserver.LyricsServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the lyrics server stand-in and drives NavigationDrawerActivity as a user would. */
public class LyricsScreen {
    public static final String SINGERS = "stubs/lyricsserver/singers.txt";
    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server is given this path in startServer, and record() reads the whole file back as
     * UTF-8.
     */
    public final File record = new File(context.getFilesDir(), "record.txt");
    public NavigationDrawerActivity activity;
    private HttpServer server;
    private NetworkInfo network;

    /** Starts the stand-in on the port of the app's lyrics_server_url. */
    public void startServer(String singersFile) throws Exception {
        // Only the port of the URL is used, so the server listens where the app is set to connect.
        int port = Uri.parse(context.getString(R.string.lyrics_server_url)).getPort();
        server = LyricsServer.start(port, record.toPath(), Paths.get(singersFile));
    }

    public void stopServer() {
        // The null check lets stopServer run from an @After even when a test never started the
        // server or already stopped it.
        if (server != null)
            server.stop(0);
        server = null;
    }

    public String record() throws Exception {
        return new String(Files.readAllBytes(record.toPath()), "UTF-8");
    }

    public void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turning the network off first saves the active network info, so a later network(true)
        // can put the same info back.
        if (!on)
            network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Opens the screen, waits for the singer list, then picks the drawer item (0: none). */
    public NavigationDrawerActivity open(int item) throws Exception {
        activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        // Waiting for the refresh spinner to stop means the singer list request has finished
        // before any menu item is picked.
        awaitList();
        if (item != 0) {
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
            settle();
        }
        return activity;
    }

    public void awaitList() throws Exception {
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        await(() -> !swipe.isRefreshing());
    }

    public void await(BooleanSupplier done) throws Exception {
        // Polls up to 250 times with a 20 ms sleep, about 5 seconds in all. Each round drains the
        // main looper so results posted from other threads are delivered. It returns without
        // failing when time runs out, and the caller's assertions then report the problem.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        settle();
    }

    /** Runs what is due, Snackbar animations included. */
    public void settle() {
        // Moves the looper clock 500 ms ahead at once, without waiting in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public String error(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }

    public String string(int id) {
        return context.getString(id);
    }

    /** Taps Send and waits until the progress dialog, if one opened, is closed. */
    public void send() throws Exception {
        click(R.id.btn_send);
        // getLatestDialog is null when no dialog has opened, as when validation refuses the form,
        // so null counts as done.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    /** The text of the Snackbar shown last. */
    public String snackbar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the Snackbar being the last child of the content view.
        TextView text = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text);
        return text.getText().toString();
    }
}
