/*
 * Checks the ask-a-question form: the exact text sent to the server, clearing of the form, the
 * request counter stored in AppPreferences, and each refusal message. @Before starts the server
 * and @After stops it. Opening the screen first loads the singer list, which is why each record
 * begins with the singer list entry. Each send waits for any progress dialog to close, and then
 * the last Snackbar text is compared.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Request;

import com.CaltaRex.JioMusicPlayer.Activity.LyricsScreen;
import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.AppHelper;
import com.CaltaRex.JioMusicPlayer.Utility.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionFragmentTest {
    private final LyricsScreen screen = new LyricsScreen();

    @Before
    public void start() throws Exception {
        screen.startServer(LyricsScreen.SINGERS);
    }

    @After
    public void stop() {
        screen.stopServer();
    }

    private void fill(String question, String email) {
        screen.type(R.id.et_question, question);
        screen.type(R.id.et_your_email_id, email);
    }

    private int count() {
        return AppPreferences.getRequestCount(screen.context);
    }

    @Test
    public void question_is_sent_as_built_then_clears_and_a_failing_answer_shows_the_failure() throws Exception {
        screen.open(R.id.nav_ask_question);
        screen.click(R.id.rd_singer);
        fill(" Who sang the opening song? ", "fan@example.com");
        screen.type(R.id.et_your_name, "Asha");
        screen.send();
        // The question's leading and trailing spaces are gone in the record, and the chosen singer
        // radio appears as Question about Singer.
        assertEquals("== Singer list\n\n== Question: 2 | com.CaltaRex.JioMusicPlayer\nQuestion about Singer\n"
                + "Your question: Who sang the opening song?\nYour e-mail: fan@example.com\nYour name: Asha\n\n",
                screen.record());
        assertEquals(Constant.REQUEST_SUCCESS, screen.snackbar());
        assertEquals("", screen.text(R.id.et_question) + screen.text(R.id.et_your_email_id) + screen.text(R.id.et_your_name));
        // One successful send raises the stored count from 0 to 1.
        assertEquals(1, count());

        // With the server stopped, the send fails and shows the failure message, and the count
        // stays at 1.
        screen.stopServer();
        fill("Who wrote the lyrics of it?", "fan@example.com");
        screen.send();
        assertEquals(Constant.REQUEST_FAILED_MESSAGE, screen.snackbar());
        assertEquals(1, count());
    }

    @Test
    public void a_question_of_16_characters_a_bad_email_and_no_network_are_refused() throws Exception {
        screen.open(R.id.nav_ask_question);
        // A 16-character question is refused with question_length. The blank e-mail also gets its
        // hint as an error, so both fields are checked in one send.
        fill("Sixteen chars ok", "");
        screen.send();
        assertEquals(screen.string(R.string.question_length), screen.snackbar());
        assertEquals(screen.string(R.string.question_hint), screen.error(R.id.et_question));
        assertEquals(screen.string(R.string.email_hint), screen.error(R.id.et_your_email_id));

        // This 18-character question passes the length check, so the refusal now comes from the
        // e-mail fan@example.
        fill("Seventeen chars ok", "fan@example");
        screen.send();
        assertEquals(screen.string(R.string.email_required), screen.snackbar());
        assertEquals(screen.string(R.string.email_invalid), screen.error(R.id.et_your_email_id));

        screen.network(false);
        fill("Seventeen chars ok", "fan@example.com");
        screen.send();
        assertEquals(screen.string(R.string.no_internet), screen.snackbar());
        // None of the refused sends reached the server.
        assertFalse(screen.record().contains("== Question"));
    }

    @Test
    public void the_cap_stops_sending_until_the_session_code_changes() throws Exception {
        int code = new AppHelper(screen.context).getSessionCode();
        AppPreferences.setSavedSessionCode(screen.context, code);
        // A count of MAX_REQUEST_COUNT - 1 under the current session code allows exactly one more
        // send.
        AppPreferences.setRequestCount(screen.context, Constant.MAX_REQUEST_COUNT - 1);
        screen.open(R.id.nav_ask_question);
        fill("Who sang the opening song?", "fan@example.com");
        screen.send();
        assertEquals(Constant.MAX_REQUEST_COUNT, count());

        fill("Who sang the closing song?", "fan@example.com");
        screen.send();
        assertEquals(screen.string(R.string.max_req_limit), screen.snackbar());
        assertFalse(screen.record().contains("closing"));

        // A saved code that differs from the current one resets the counter. The send then
        // succeeds with a count of 1, and the current code is saved. The form still holds the
        // closing question because the refused send did not clear it.
        AppPreferences.setSavedSessionCode(screen.context, code - 1);
        screen.send();
        assertEquals(Constant.REQUEST_SUCCESS, screen.snackbar());
        assertEquals(1, count());
        assertEquals(code, AppPreferences.getSavedSessionCode(screen.context));
    }
}
