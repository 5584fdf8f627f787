/*
 * Checks the dialogue request form through LyricsScreen. @Before starts the server and opens the
 * dialogue request screen, so the singer list entry is recorded before anything else. One test
 * fills all six fields and checks the exact record, the success Snackbar, the cleared fields and a
 * request count of 1. The other checks that a bad e-mail and a blank description are refused with
 * their messages and field errors, and that nothing is sent.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Request;

import com.CaltaRex.JioMusicPlayer.Activity.LyricsScreen;
import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DialogueRequestFragmentTest {
    private final LyricsScreen screen = new LyricsScreen();

    @Before
    public void start() throws Exception {
        screen.startServer(LyricsScreen.SINGERS);
        screen.open(R.id.nav_dialogue_request);
    }

    @After
    public void stop() {
        screen.stopServer();
    }

    @Test
    public void dialogue_request_is_sent_as_built_then_the_form_clears() throws Exception {
        int[] ids = {R.id.et_movie_name, R.id.et_dialogue_name, R.id.et_actor_name, R.id.et_year,
                R.id.et_email_id, R.id.et_other_desc};
        String[] values = {"Night Train", "See you at dawn", "Ravi Kumar", "1999", "fan@example.com", " The last scene "};
        for (int i = 0; i < ids.length; i++)
            screen.type(ids[i], values[i]);
        screen.send();
        // In the record, only the description has lost its surrounding spaces; the other values
        // appear as typed.
        assertEquals("== Singer list\n\n== Dialogue: 2 | com.CaltaRex.JioMusicPlayer\nMovie name: Night Train\n"
                + "Dialogue: See you at dawn\nActor name: Ravi Kumar\nYear: 1999\nE-mail: fan@example.com\n"
                + "Other Description: The last scene\n\n", screen.record());
        assertEquals(Constant.REQUEST_SUCCESS, screen.snackbar());
        for (int id : ids)
            assertEquals("", screen.text(id));
        // A single successful request leaves the stored count at 1.
        assertEquals(1, AppPreferences.getRequestCount(screen.context));
    }

    @Test
    public void a_bad_email_and_a_blank_description_are_refused() throws Exception {
        screen.type(R.id.et_email_id, "fan@");
        screen.type(R.id.et_other_desc, "The last scene");
        screen.send();
        // fan@ fails the e-mail check, so the description is not what is refused here.
        assertEquals(screen.string(R.string.email_required), screen.snackbar());
        assertEquals(screen.string(R.string.email_invalid), screen.error(R.id.et_email_id));

        screen.type(R.id.et_email_id, "fan@example.com");
        // Whitespace alone counts as a blank description.
        screen.type(R.id.et_other_desc, "   ");
        screen.send();
        assertEquals(screen.string(R.string.other_desc_required), screen.snackbar());
        assertEquals(screen.string(R.string.other_desc_hint), screen.error(R.id.et_other_desc));
        // Neither refused send reached the server.
        assertFalse(screen.record().contains("== Dialogue"));
    }
}
