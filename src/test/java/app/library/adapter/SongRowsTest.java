/*
 * Robolectric tests for the song-row adapters. The first test drives a row's popup menu through
 * adding to a playlist, removing from it, renaming and deleting. It checks the playlists database,
 * the file on disk, the media store and the exact calls the menu listener received. The second
 * checks that each adapter's search filter narrows its rows and that an empty query restores them.
 * Helpers lay out a real RecyclerView to get row views, click through menus and dialogs, and wait
 * for filters to report.
 */
package app.library.adapter;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.PopupMenu;

import com.CaltaRex.JioMusicPlayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.library.listener.MenuListener;
import app.library.listener.SearchListener;
import app.library.model.Song;
import app.library.util.PlayerViews;
import app.library.util.SongListHelper;
import database.SongRepository;
import start.Host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongRowsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppCompatActivity activity;
    private ArrayList<Song> songs;
    /**
     * Records each listener call as text, so a test can compare the exact order afterwards.
     */
    private final List<String> told = new ArrayList<>();
    private final MenuListener menuListener = new MenuListener() {
        @Override
        public void reloadSongs(int position) {
            told.add("reload " + position);
        }

        @Override
        public void updateSongName(int position, String oldTitle, String newTitle) {
            told.add("rename " + position + " " + oldTitle + " " + newTitle);
        }
    };
    /**
     * None of the adapters here needs a search listener, so they are given null.
     */
    private final SearchListener searchListener = null;

    @Before
    public void setUp() throws Exception {
        // TemporaryFolder gives each test a new, empty folder, which Host receives before install.
        Host.useCopyOfMedia(folder.getRoot());
        Host.install();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        songs = new SongListHelper(activity).getSongs(activity, PlayerViews.ALL_SONGS);
    }

    private View row(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Measuring and laying out at 480 by 2000 px makes the RecyclerView create and bind its
        // visible rows, so getChildAt finds a view for an on-screen position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private void menu(View row, int action, String answer) {
        // Clicking the row's menu icon opens the popup, and the shadow then fires the chosen item
        // as if it were tapped.
        row.findViewById(R.id.iv_row_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        // For actions that ask for a name, the answer is typed into the first child of the
        // dialog's custom view and confirmed with the positive button; null skips the dialog.
        if (answer != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(answer);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs posted main-thread work, so listener calls and list updates land before the
        // assertions.
        shadowOf(getMainLooper()).idle();
    }

    private static int filter(Filter filter, String text, final Object adapter) {
        // -1 marks that no result has arrived yet; the filter reports its count on the main
        // looper.
        final int[] count = {-1};
        filter.filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int n) {
                count[0] = n;
            }
        });
        // Advances the looper 10 ms at a time, up to 200 steps (2 s of looper time), until the
        // count arrives; the returned number is then read from the adapter itself.
        for (int i = 0; i < 200 && count[0] < 0; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        return adapter instanceof RecyclerView.Adapter ? ((RecyclerView.Adapter<?>) adapter).getItemCount()
                : ((android.widget.BaseAdapter) adapter).getCount();
    }

    /**
     * Wraps each song in its own group, giving the album and artist adapters one row per song.
     */
    private ArrayList<ArrayList<Song>> groupsOfOne() {
        ArrayList<ArrayList<Song>> groups = new ArrayList<>();
        for (Song song : songs) {
            groups.add(new ArrayList<>(Arrays.asList(song)));
        }
        return groups;
    }

    @Test
    public void the_row_menu_adds_to_a_playlist_renames_and_deletes_then_tells_the_menu_listener() {
        SongRepository playlists = new SongRepository(activity);
        // Adds the first row's song to a new playlist named Road through the typed answer.
        menu(row(new ArtistSongAdapter(activity, songs, searchListener, menuListener, false), 0), R.id.action_add_to_playlist, "Road");
        assertEquals("Almond", playlists.getPlaylistSongs("Road").get(0).getTitle());

        // Removing the song from the playlist adapter empties the playlist, while the file must
        // still exist.
        menu(row(new PlaylistAdapter(activity, playlists.getPlaylistSongs("Road"), searchListener, true, menuListener), 0),
                R.id.action_delete, null);
        assertTrue("only the playlist loses it", playlists.getPlaylistSongs("Road").isEmpty());
        assertTrue(new File(songs.get(0).getPath()).exists());

        ArtistSongAdapter adapter = new ArtistSongAdapter(activity, songs, searchListener, menuListener, false);
        menu(row(adapter, 1), R.id.action_rename, "Zulu");
        // Keeps row 0's path before deleting it, so the file can be checked afterwards.
        String path = songs.get(0).getPath();
        menu(row(adapter, 0), R.id.action_delete, null);
        assertFalse(new File(path).exists());
        // The expected calls in order: the add reloads 0, the playlist removal reports -1 once the
        // playlist is gone, the rename gives position, old title and new title, and the delete
        // reloads 0.
        assertEquals("a gone playlist is at -1", Arrays.asList("reload 0", "reload -1", "rename 1 Brightline Zulu", "reload 0"), told);
        List<String> stored = new ArrayList<>();
        // The media store, read in title order, must show the renamed title and no longer hold the
        // deleted song.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor.moveToNext()) {
                stored.add(cursor.getString(0));
            }
        }
        assertEquals(Arrays.asList("Cascade", "Daybreak", "Evening", "Zulu"), stored);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void each_adapters_search_narrows_its_rows_and_clearing_restores_them() {
        ArtistSongAdapter songRows = new ArtistSongAdapter(activity, songs, searchListener, menuListener, false);
        // The uppercase query still finds two of the five rows, matching on title or artist.
        assertEquals("title or artist", 2, filter(songRows.getFilter(), "BROOK", songRows));
        assertEquals(5, filter(songRows.getFilter(), "", songRows));
        AlbumAdapter albums = new AlbumAdapter(activity, groupsOfOne(), null);
        assertEquals(2, filter(albums.getFilter(), "meadow", albums));
        assertEquals(5, filter(albums.getFilter(), "", albums));
        ArtistAdapter artists = new ArtistAdapter(activity, groupsOfOne());
        assertEquals(1, filter(artists.getFilter(), "vale", artists));
        assertEquals(5, filter(artists.getFilter(), "", artists));
        // Playlist rows are searched by playlist name: gym matches none, and road matches Road
        // trip despite the different case.
        songs.get(0).setPlaylistName("Road trip");
        AlbumAdapter2 playlists = new AlbumAdapter2(activity, new ArrayList<>(songs.subList(0, 1)), true, null);
        assertEquals(0, filter(playlists.getFilter(), "gym", playlists));
        assertEquals(1, filter(playlists.getFilter(), "road", playlists));
    }
}
