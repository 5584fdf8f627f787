/*
 * Checks that SongListHelper returns the same five songs in three orders: by title for ALL_SONGS,
 * and in their own sequences for SONGS_BY_ALBUM and SONGS_BY_ARTIST. Host is pointed at a copy of
 * the media inside a fresh temporary folder, and Host.install is called, before the helper is
 * built, so that setup has to come first.
 */
package app.library.util;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.library.model.Song;
import start.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SongListHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps the songs' order, so comparing with an expected list checks both which songs came back
     * and their sequence.
     */
    private static List<String> titles(ArrayList<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void songs_load_in_each_order() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.useCopyOfMedia(folder.newFolder("music"));
        Host.install();
        SongListHelper helper = new SongListHelper(app);
        assertEquals(Arrays.asList("Almond", "Brightline", "Cascade", "Daybreak", "Evening"),
                titles(helper.getSongs(app, PlayerViews.ALL_SONGS)));
        assertEquals(Arrays.asList("Cascade", "Almond", "Daybreak", "Brightline", "Evening"),
                titles(helper.getSongs(app, PlayerViews.SONGS_BY_ALBUM)));
        ArrayList<Song> byArtist = helper.getSongs(app, PlayerViews.SONGS_BY_ARTIST);
        assertEquals(Arrays.asList("Brightline", "Evening", "Almond", "Daybreak", "Cascade"), titles(byArtist));
        // Artist order begins with Brightline, so its artist confirms what sorted first.
        assertEquals("Ash Harbor", byArtist.get(0).getArtist());
    }
}
