/*
 * Checks the singer list screen through LyricsScreen. With the server answering from the singers
 * file, the list shows 20 sorted names and an index of initials, and tapping an initial scrolls to
 * the first name with that letter. A second test walks through three empty states, no network, no
 * server and an empty singers file, using the retry buttons to load again. The @After stops the
 * server so each test starts without one.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.Activity.LyricsScreen;
import com.CaltaRex.JioMusicPlayer.Activity.NavigationDrawerActivity;
import com.CaltaRex.JioMusicPlayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SingerNameListFragmentTest {
    private final LyricsScreen screen = new LyricsScreen();

    @After
    public void stop() {
        screen.stopServer();
    }

    private String firstRow(RecyclerView list) {
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    private void assertShown(int shown) {
        // Only the id passed is visible and the other two are gone. Passing 0 matches none of
        // them, so all three must be gone.
        for (int id : new int[]{R.id.ll_no_data, R.id.ll_no_internet, R.id.ll_no_record})
            assertEquals(id == shown ? View.VISIBLE : View.GONE, screen.activity.findViewById(id).getVisibility());
    }

    @Test
    public void singers_are_listed_sorted_and_a_tap_on_an_initial_jumps_to_its_first_name() throws Exception {
        screen.startServer(LyricsScreen.SINGERS);
        NavigationDrawerActivity activity = screen.open(0);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Aman Gill", firstRow(list));
        assertShown(0);

        ViewGroup index = activity.findViewById(R.id.index_layout);
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < index.getChildCount(); i++)
            initials.append(((TextView) index.getChildAt(i)).getText());
        assertEquals("ABCDEFGIKLMNPRSTVZ", initials.toString());
        // Index 7 of ABCDEFGIKLMNPRSTVZ is I, so the list should move to Ishaan Roy.
        index.getChildAt(7).performClick();
        screen.settle();
        assertEquals("Ishaan Roy", firstRow(list));
    }

    @Test
    public void no_network_a_server_down_and_no_names_show_their_view_and_retry_loads_again() throws Exception {
        screen.network(false);
        screen.open(0);
        assertShown(R.id.ll_no_internet);

        screen.network(true);
        // The network is back but no server has been started, so the reload ends in the no-record
        // view.
        screen.click(R.id.btn_retry_internet);
        screen.awaitList();
        assertShown(R.id.ll_no_record);

        File none = new File(screen.context.getFilesDir(), "none.txt");
        none.createNewFile();
        // An empty singers file gives a server that lists no names, which leads to the no-data
        // view.
        screen.startServer(none.getPath());
        screen.click(R.id.btn_retry);
        screen.awaitList();
        assertShown(R.id.ll_no_data);
    }
}
