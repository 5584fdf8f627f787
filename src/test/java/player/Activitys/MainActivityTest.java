/*
 * Drives the main player screen end to end under Robolectric. Each test resets the shared player
 * singleton and the static playback fields, sets up Host with a fresh temporary music folder, and
 * starts the activity. It then taps views, menus and dialogs, idling the main looper and running
 * started services so that posted work completes. Which file plays is read from the shadowed
 * MediaPlayer's data source, and what the screen shows is read from the static PlayerViews fields.
 * Tests cover tabs and search, detail lists and back navigation, playlist editing, playback
 * controls, shuffle and repeat, drawer intents, the equalizer and permission results.
 */
package player.Activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.Activity.MoreAppActivity;
import com.CaltaRex.JioMusicPlayer.Activity.NavigationDrawerActivity;
import com.CaltaRex.JioMusicPlayer.Activity.SettingActivity;
import com.CaltaRex.JioMusicPlayer.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.library.model.MusicPlayer;
import app.library.model.Song;
import app.library.util.PlayerViews;
import database.SongRepository;
import player.CustomViews.SeekArc;
import player.Services.SongService;
import start.Host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Song titles in the order the songs tab lists them; the shuffle test maps the player's
     * current index to a file name through this list.
     */
    private static final List<String> TITLES = Arrays.asList("Almond", "Brightline", "Cascade", "Daybreak", "Evening");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The player is a singleton kept in a static field, so it is cleared by reflection to give
        // each test a fresh player and song list.
        Field instance = MusicPlayer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These static playback fields would otherwise carry the previous test's index, position
        // and duration into this one.
        PlayerViews.currentSongIndex = 0;
        PlayerViews.currentPosition = 0;
        PlayerViews.totalDuration = 0;
        // The application is created again and the media prepared before any activity starts,
        // since the first screen already shows a song.
        app.onCreate();
        Host.useCopyOfMedia(folder.newFolder("music"));
        Host.install();
    }

    /**
     * Writes more_apps.json in the app's files folder with count entries named "App 0", "App 1"
     * and so on, each with package com.example.app plus its index; a count of 0 writes "[]".
     */
    private void writeMoreApps(int count) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            // No comma goes before the first entry, so two entries give "[{...},{...}]".
            json.append(i == 0 ? "" : ",").append("{\"name\":\"App ").append(i)
                    .append("\",\"iconName\":\"tide_radio.png\",\"packageName\":\"com.example.app").append(i).append("\"}");
        }
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "more_apps.json"))) {
            out.write(json.append("]").toString());
        }
    }

    /**
     * setup() runs the activity through create, start and resume; idling afterwards lets posted
     * work and started services finish before the assertions.
     */
    private MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private void idle() throws Exception {
        shadowOf(getMainLooper()).idle();
        // Services started by the activity run here, and the looper is idled again for any work
        // they post back.
        Host.runStartedServices();
        shadowOf(getMainLooper()).idle();
    }

    private void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    private void click(int id) throws Exception {
        click(activity.findViewById(id));
    }

    private void showTab(int position) throws Exception {
        PlayerViews.viewPager.setCurrentItem(position, false);
        idle();
    }

    private View row(RecyclerView list, int position) {
        // A RecyclerView has child views only after measure and layout. The 3000-pixel height
        // leaves room for every row of these short lists, so a child index matches the adapter
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(position);
    }

    private RecyclerView songsTab() {
        return (RecyclerView) PlayerViews.viewPager.getChildAt(0).findViewById(R.id.rv_songlist);
    }

    private MediaPlayer player() {
        return MusicPlayer.getInstance().getMediaPlayer();
    }

    private String playing() {
        // The shadow player records the data source it was given; Host.fileOf gives an array whose
        // first element is used as a path, and its file name, such as "Cascade.wav", names the
        // song playing.
        return new File(Host.fileOf(shadowOf(player()).getDataSource())[0]).getName();
    }

    /** Makes a song's file fail to open, as a device's player does with a file it cannot read. */
    private static void unreadable(String title) {
        // Every song with that title gets an IOException bound to its path, which the shadow
        // player throws when that source is set.
        for (Song song : MusicPlayer.getInstance().getAllSongs()) {
            if (song.getTitle().equals(title)) {
                ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("cannot read " + title));
            }
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs a drawer item as a tap would, through the navigation menu's action for that id.
     */
    private void menu(int id) throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static boolean rateDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void start_shows_the_tabs_the_first_song_the_version_and_more_apps() throws Exception {
        start();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The opening screen has four tabs and shows the first song, Almond by Brook Tide, in the
        // player.
        assertEquals(Arrays.asList("Songs", "Artists", "Albums", "PlayLists"), titles);
        assertEquals("Almond", text(PlayerViews.tvPlayerSongName));
        assertEquals("Brook Tide", text(PlayerViews.tvArtist));
        assertEquals("Version   v2", text(activity.findViewById(R.id.tv_app_version)));
        List<String> standIn = Arrays.asList("Tide Radio", "Pocket Notes", "Star Chart");
        // With no file written, the dialog shown at start names one of these three apps.
        assertTrue(standIn.contains(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_name))));
        // Back on the first tab opens the exit dialog, whose grid lists the same three apps.
        activity.onBackPressed();
        idle();
        RecyclerView exitGrid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_more_app);
        assertEquals(3, exitGrid.getAdapter().getItemCount());
        controller.pause().stop().destroy();

        writeMoreApps(1);
        start();
        Dialog moreApp = ShadowDialog.getLatestDialog();
        assertEquals("App 0", text(moreApp.findViewById(R.id.tv_app_name)));
        android.widget.ImageView icon = moreApp.findViewById(R.id.iv_aap_icon);
        // The icon is loaded from the named icon file, whose bitmap is 40 pixels wide.
        assertEquals("the app's icon file", 40, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        click(moreApp.findViewById(R.id.tv_install_now));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app0",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Some results appear only after more looper time. This advances the clock 10 ms at a time,
     * for up to 300 steps (3 s), until the condition holds, then asserts it.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private void playFromSongsTab(int position) throws Exception {
        click(row(songsTab(), position));
    }

    @Test
    public void songs_tab_lists_every_song_filters_and_a_tap_plays_it_with_progress() throws Exception {
        start();
        final RecyclerView songs = songsTab();
        assertEquals(5, songs.getAdapter().getItemCount());
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) MainActivity.searchMenuItem.getActionView();
        search.setQuery("day", false);
        // Only Daybreak contains "day", ignoring case; an empty query brings back all five.
        waitFor(() -> songs.getAdapter().getItemCount() == 1);
        search.setQuery("", false);
        waitFor(() -> songs.getAdapter().getItemCount() == 5);

        // Row 2 is Cascade. Tapping it starts that file and shows its title in both the mini and
        // the full player, with the pause icon visible.
        playFromSongsTab(2);
        assertEquals("Cascade.wav", playing());
        assertTrue(player().isPlaying());
        assertEquals("Cascade", text(PlayerViews.tvSong));
        assertEquals("Cascade", text(PlayerViews.tvPlayerSongName));
        assertEquals(View.VISIBLE, PlayerViews.ivPause.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1.1 s the bars count in milliseconds: the max is the 2000 ms length, the arc has
        // passed 900, and the mini bar is in step with it.
        assertEquals(2000, PlayerViews.miniProgress.getMax());
        assertTrue(PlayerViews.seekArc.getProgress() >= 900);
        assertEquals(PlayerViews.seekArc.getProgress(), PlayerViews.miniProgress.getProgress());
        assertEquals("remaining", "0 : 0 Sec", text(PlayerViews.tvDuration));
        assertEquals("0:02", text(PlayerViews.tvDurationTotal));
        unreadable("Daybreak");
        // With Daybreak's file failing to open, tapping its row leaves the player stopped.
        playFromSongsTab(3);
        assertFalse("a song that cannot be opened is not started", player().isPlaying());
    }

    /**
     * Back from a detail list must show the pager and tabs again and hide both song lists.
     */
    private void assertBackToTabs() throws Exception {
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, PlayerViews.viewPager.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.tabLayout.getVisibility());
        assertEquals(View.GONE, PlayerViews.materialScrollingLayout.getVisibility());
        assertEquals(View.GONE, PlayerViews.rvSongListMain.getVisibility());
    }

    @Test
    public void artists_tab_opens_an_artists_songs_plays_from_them_and_back_returns() throws Exception {
        start();
        showTab(1);
        ListView artists = activity.findViewById(R.id.lv_artist_list);
        assertEquals(3, artists.getAdapter().getCount());
        // Filtering to "cinder" leaves one artist. The tap at position 0 must open that filtered
        // row, Cinder Vale, not the first artist of the full list.
        search("cinder", () -> artists.getAdapter().getCount() == 1);
        artists.performItemClick(null, 0, 0);
        idle();
        assertEquals("a tap opens the row shown", "Cinder Vale", text(PlayerViews.tvAlbumArtistName));
        assertBackToTabs();
        search("", () -> artists.getAdapter().getCount() == 3);
        // In the full list, row 1 is Brook Tide, whose two songs are Almond and Daybreak, so row 1
        // of them plays Daybreak.
        artists.performItemClick(null, 1, 1);
        idle();
        assertEquals(View.VISIBLE, PlayerViews.materialScrollingLayout.getVisibility());
        assertEquals(View.GONE, PlayerViews.viewPager.getVisibility());
        assertEquals("Brook Tide", text(PlayerViews.tvAlbumArtistName));
        assertEquals(2, PlayerViews.rvSongList.getAdapter().getItemCount());
        click(row(PlayerViews.rvSongList, 1));
        assertEquals("Daybreak.wav", playing());
        assertEquals("Daybreak", text(PlayerViews.tvSong));
        assertBackToTabs();
    }

    @Test
    public void albums_tab_opens_an_albums_songs_plays_from_them_and_back_returns() throws Exception {
        start();
        showTab(2);
        RecyclerView albums = activity.findViewById(R.id.rv_albumView);
        assertEquals(3, albums.getAdapter().getItemCount());
        click(row(albums, 1));
        assertEquals("Meadow", text(PlayerViews.tvAlbumArtistName));
        assertEquals(2, PlayerViews.rvSongList.getAdapter().getItemCount());
        click(row(PlayerViews.rvSongList, 0));
        assertEquals("Almond.wav", playing());
        assertBackToTabs();
    }

    private void search(String text, java.util.function.BooleanSupplier shown) {
        ((android.support.v7.widget.SearchView) MainActivity.searchMenuItem.getActionView()).setQuery(text, false);
        waitFor(shown);
    }

    /**
     * Opens the row's overflow menu and calls the popup's item listener directly with the chosen
     * action. When an answer is given, it is typed into the first child of the dialog's custom
     * view and confirmed with the positive button.
     */
    private void rowMenu(View row, int action, String answer) throws Exception {
        click(row.findViewById(R.id.iv_row_menu));
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        if (answer != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(answer);
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        idle();
    }

    private List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i).findViewById(R.id.tv_row_title)));
        }
        return titles;
    }

    @Test
    public void playlists_tab_finds_opens_and_edits_a_playlist_and_shows_the_current_list() throws Exception {
        start();
        // Songs 0 to 3 go to Gym and song 4, Evening, to Road, each playlist being named through
        // the dialog.
        for (int i = 0; i < 4; i++) {
            rowMenu(row(songsTab(), i), R.id.action_add_to_playlist, "Gym");
        }
        rowMenu(row(songsTab(), 4), R.id.action_add_to_playlist, "Road");
        // Cascade's file is deleted so the Gym list can be checked for dropping songs whose file
        // is gone.
        assertTrue(new File(MusicPlayer.getInstance().getAllSongs().get(2).getPath()).delete());
        showTab(3);
        ListView playlists = activity.findViewById(R.id.lv_playlist_fragment);
        search("road", () -> playlists.getAdapter().getCount() == 1);
        // Position 0 of the filtered list is Road, which holds only Evening.
        playlists.performItemClick(null, 0, 0);
        idle();
        assertEquals("Road", text(PlayerViews.tvAlbumArtistName));
        assertEquals(Arrays.asList("Evening"), titles(PlayerViews.rvSongList));
        assertBackToTabs();
        search("", () -> playlists.getAdapter().getCount() == 2);
        // Unfiltered, Gym is at position 0 and Road at 1.
        playlists.performItemClick(null, 0, 0);
        idle();
        assertEquals("Gym", text(PlayerViews.tvAlbumArtistName));
        assertEquals("the gone file is dropped", Arrays.asList("Almond", "Brightline", "Daybreak"), titles(PlayerViews.rvSongList));

        // Rename and then delete both act on row 1. After two deletions only Almond remains, and
        // the stored Gym playlist agrees.
        rowMenu(row(PlayerViews.rvSongList, 1), R.id.action_rename, "Brightline Remix");
        rowMenu(row(PlayerViews.rvSongList, 1), R.id.action_delete, null);
        assertEquals(Arrays.asList("Almond", "Daybreak"), titles(PlayerViews.rvSongList));
        rowMenu(row(PlayerViews.rvSongList, 1), R.id.action_delete, null);
        assertEquals(Arrays.asList("Almond"), titles(PlayerViews.rvSongList));
        assertEquals(1, new SongRepository(activity).getPlaylistSongs("Gym").size());
        assertEquals("Gym", text(PlayerViews.tvAlbumArtistName));

        // Nothing plays yet, so the play icon shows; tapping Almond swaps it for the pause icon.
        assertEquals(View.VISIBLE, PlayerViews.ivPlay.getVisibility());
        click(row(PlayerViews.rvSongList, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Almond.wav", playing());
        assertEquals(View.VISIBLE, PlayerViews.ivPause.getVisibility());
        assertEquals(View.GONE, PlayerViews.ivPlay.getVisibility());
        assertBackToTabs();

        playlists.performItemClick(null, 1, 1);
        idle();
        // Deleting Road's only song empties its list and removes Road from the playlists tab.
        rowMenu(row(PlayerViews.rvSongList, 0), R.id.action_delete, null);
        assertEquals(0, PlayerViews.rvSongList.getAdapter().getItemCount());
        assertEquals("Road is gone", 1, playlists.getAdapter().getCount());
        assertBackToTabs();

        // The current-list card shows the list last played from, here the one-song Gym playlist.
        click(activity.findViewById(R.id.cv_current_list));
        assertEquals(View.VISIBLE, PlayerViews.rvSongListMain.getVisibility());
        assertEquals(1, PlayerViews.rvSongListMain.getAdapter().getItemCount());
        click(row(PlayerViews.rvSongListMain, 0));
        assertEquals("Almond.wav", playing());
        // Once Almond's file fails to open, tapping it again leaves the player stopped.
        unreadable("Almond");
        click(row(PlayerViews.rvSongListMain, 0));
        assertFalse("a song that cannot be opened is not started", player().isPlaying());
    }

    @Test
    public void controls_play_pause_step_wrap_skip_within_bounds_and_seek() throws Exception {
        start();
        // Before any song has been started, next leaves the shown song unchanged.
        click(R.id.next);
        assertEquals("next waits for the player's service", "Almond", text(PlayerViews.tvSong));
        playFromSongsTab(0);
        // The mini player's pause and play icons and the full player's pause and play buttons each
        // toggle the same player.
        click(R.id.iv_pause);
        assertFalse(player().isPlaying());
        assertEquals(View.VISIBLE, PlayerViews.ivPlay.getVisibility());
        assertEquals(View.VISIBLE, PlayerViews.btnPlay.getVisibility());
        click(R.id.iv_play);
        assertTrue(player().isPlaying());
        click(R.id.pause);
        assertFalse(player().isPlaying());
        click(R.id.play);
        assertTrue(player().isPlaying());
        // While playing, the service's foreground notification carries "Play" as its sub text.
        assertEquals("Play", shadowOf(Host.service(SongService.class)).getLastForegroundNotification().extras.getString("android.subText"));

        click(R.id.next);
        assertEquals("Brightline.wav", playing());
        // Two steps back from Brightline pass Almond and wrap to the last song, Evening at index
        // 4; next from there wraps to Almond.
        click(R.id.previous);
        click(R.id.previous);
        assertEquals("Evening.wav", playing());
        assertEquals(4, PlayerViews.currentSongIndex);
        click(R.id.next);
        assertEquals("Almond.wav", playing());
        assertEquals("Almond", text(PlayerViews.tvSong));

        // Forward jumps to 5000 ms; a second forward would pass the end, so the position stays.
        click(R.id.forward);
        assertEquals(5000, player().getCurrentPosition());
        click(R.id.forward);
        assertEquals("past the end stays", 5000, player().getCurrentPosition());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1 s more the position is about 6000 ms, and backward steps 5000 back to about
        // 1000. A second backward would go before the start, so the position stays.
        click(R.id.backward);
        assertEquals(1000, player().getCurrentPosition(), 150);
        click(R.id.backward);
        assertEquals("not back to the start", 1000, player().getCurrentPosition(), 150);

        SeekArc arc = PlayerViews.seekArc;
        // Pressing the arc at its right edge, at mid-height, shows the remaining time as a
        // single-digit count of seconds.
        touch(arc, android.view.MotionEvent.ACTION_DOWN, arc.getWidth(), arc.getHeight() / 2f);
        assertTrue("remaining time", text(PlayerViews.tvDuration).matches("0 : \\d Sec"));
        // The drag ends at the bottom centre and the release seeks to about 4000 ms. Half a second
        // later the arc reads about 4500 and three seconds remain.
        touch(arc, android.view.MotionEvent.ACTION_MOVE, arc.getWidth() / 2f, arc.getHeight());
        touch(arc, android.view.MotionEvent.ACTION_UP, arc.getWidth() / 2f, arc.getHeight());
        assertEquals("a drag seeks to where it ends", 4000, player().getCurrentPosition(), 150);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("the progress moves on", 4500, arc.getProgress(), 150);
        assertEquals("0 : 3 Sec", text(PlayerViews.tvDuration));
        // With Brightline's file unreadable, next from Almond fails to start it.
        unreadable("Brightline");
        click(R.id.next);
        assertFalse("a song that cannot be opened is not started", player().isPlaying());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void a_finished_song_is_followed_as_the_shuffle_and_repeat_icons_say() throws Exception {
        start();
        // Brightline is playing; the light repeat icon turns repeat on and shows the full repeat
        // icon.
        playFromSongsTab(1);
        click(R.id.iv_repeat_lite);
        assertEquals(View.VISIBLE, PlayerViews.ivRepeat.getVisibility());
        // With repeat on, the file playing after 1.1 s is still Brightline; once repeat is off,
        // the next wait ends on Cascade.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("repeat plays it again", "Brightline.wav", playing());
        click(R.id.iv_repeat);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("then the next", "Cascade.wav", playing());
        menu(R.id.nav_shuffle);
        assertEquals("shuffle on", ShadowToast.getTextOfLatestToast());
        assertTrue(MusicPlayer.getInstance().isShuffle());
        List<String> played = new ArrayList<>();
        // Over twelve waits of 8.1 s, the playing file must each time match the index the views
        // hold, and more than one file must appear.
        for (int i = 0; i < 12; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8100));
            played.add(playing());
            assertEquals(TITLES.get(PlayerViews.currentSongIndex) + ".wav", playing());
        }
        assertTrue("random, not in order", played.stream().distinct().count() > 1);
        // A second shuffle tap does not turn shuffle off; it reports that shuffle is already on.
        menu(R.id.nav_shuffle);
        assertEquals("shuffle is already on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void the_setting_icon_opens_all_songs_and_back_unwinds_to_the_exit_dialog() throws Exception {
        // Eight entries are written so the exit dialog's grid can be seen to show six of them.
        writeMoreApps(8);
        start();
        click(R.id.iv_setting);
        assertEquals(View.VISIBLE, PlayerViews.rvSongListMain.getVisibility());
        assertEquals(5, PlayerViews.rvSongListMain.getAdapter().getItemCount());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back first closes the open drawer and leaves the list showing; the next back returns to
        // the tabs.
        activity.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, PlayerViews.rvSongListMain.getVisibility());
        assertBackToTabs();
        // Expanding the sliding panel hides the mini player; back collapses it and shows the mini
        // player again.
        MainActivity.slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        frames(MainActivity.slidingPanelLayout);
        assertEquals(View.GONE, PlayerViews.lnMiniPlayer.getVisibility());
        activity.onBackPressed();
        frames(MainActivity.slidingPanelLayout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, MainActivity.slidingPanelLayout.getPanelState());
        assertEquals(View.VISIBLE, PlayerViews.lnMiniPlayer.getVisibility());
        // On a tab other than the first, back returns to tab 0 instead of leaving.
        showTab(2);
        activity.onBackPressed();
        idle();
        assertEquals(0, PlayerViews.viewPager.getCurrentItem());
        activity.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(6, ((RecyclerView) exit.findViewById(R.id.rv_more_app)).getAdapter().getItemCount());
        // Cancel keeps the activity; back then reopens the dialog, and exit finishes the activity.
        click(exit.findViewById(R.id.tv_cancel));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // With an empty list of apps, back on the first tab finishes at once, with no dialog.
        writeMoreApps(0);
        start();
        activity.onBackPressed();
        idle();
        assertTrue("with no other apps, back leaves", activity.isFinishing());
    }

    /** Lets a sliding view settle, as the frames drawn on a device would. */
    private static void frames(View view) {
        // Twenty 50 ms steps make one second; computeScroll advances the view's scroller as each
        // drawn frame would.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            view.computeScroll();
        }
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent reports its class name; any other reports its action and data, for
        // example a view action followed by the link.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void drawer_items_open_their_screens_and_send_their_intents() throws Exception {
        start();
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // Settings opens its activity. The social, privacy and update items each view a link, the
        // update link being the store page for this app's package.
        menu(R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        menu(R.id.nav_love_facebook);
        assertEquals(Intent.ACTION_VIEW + " " + activity.getString(R.string.facebook_link), nextStarted());
        menu(R.id.menu_privacy_policy);
        assertEquals(Intent.ACTION_VIEW + " " + activity.getString(R.string.privacy_policy_link), nextStarted());
        menu(R.id.nav_check_update);
        assertEquals(Intent.ACTION_VIEW + " " + store, nextStarted());
        menu(R.id.nav_feedback);
        // Peeking leaves the intent queued, so it can still be read after nextStarted removes it.
        Intent mail = shadowOf(activity).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " mailto:feedback@example.com", nextStarted());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        menu(R.id.menu_share_app);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        menu(R.id.nav_rate_us);
        assertTrue(rateDialogShown());

        // Without storage permission, more apps requests it with code 20 and starts nothing else;
        // once the permission is granted, it opens the more-apps screen.
        menu(R.id.nav_more_app);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(R.id.nav_more_app);
        assertEquals(MoreAppActivity.class.getName(), nextStarted());

        playFromSongsTab(0);
        // Progress 1 on the timer arc means one minute. The player must still be playing at 59 s
        // and be paused at 61 s, with the play button shown and the notification reading "Pause".
        menu(R.id.nav_timer);
        assertTrue(MainActivity.sleepTimerDialog.isShowing());
        ((SeekArc) MainActivity.sleepTimerDialog.findViewById(R.id.timer_arc)).setProgress(1);
        assertEquals("1 min", text(MainActivity.sleepTimerDialog.findViewById(R.id.timer_text)));
        click(MainActivity.sleepTimerDialog.findViewById(R.id.timer_start));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(player().isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the timer paused playback", player().isPlaying());
        assertEquals(View.VISIBLE, PlayerViews.btnPlay.getVisibility());
        assertEquals("Pause", shadowOf(Host.service(SongService.class)).getLastForegroundNotification().extras.getString("android.subText"));

        menu(R.id.nav_lyrics_app);
        assertEquals(NavigationDrawerActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void the_equalizer_announces_the_session_then_opens_the_panel_or_says_none_is_found() throws Exception {
        start();
        // A tap first broadcasts the audio session with this package's name, then starts the
        // effect control panel.
        click(R.id.iv_equalizer);
        Intent session = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION", session.getAction());
        assertEquals(app.getPackageName(), session.getStringExtra("android.media.extra.PACKAGE_NAME"));
        assertEquals(android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL,
                shadowOf(activity).getNextStartedActivity().getAction());
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the second tap must show the not-found toast.
        shadowOf(app).checkActivities(true);
        click(R.id.iv_equalizer);
        assertEquals(activity.getString(R.string.equa_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permission_results_are_handled_by_their_codes() throws Exception {
        start();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Dialog timer = MainActivity.sleepTimerDialog;
        // Code 10 granted rebuilds the views, which replaces the sleep timer dialog.
        activity.onRequestPermissionsResult(10, storage, granted);
        assertNotEquals("a grant builds the views again", timer, MainActivity.sleepTimerDialog);

        // Code 10 denied shows a dialog whose positive button opens the app details settings
        // screen for result code 30.
        activity.onRequestPermissionsResult(10, storage, denied);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        click(settings.getButton(AlertDialog.BUTTON_POSITIVE));
        assertStartedForResult(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, 30);
        // With a rationale due, an empty result for code 20 is passed first. The denial then shows
        // a dialog that asks again with code 20, and the grant opens more apps.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(20, storage, new int[0]);
        activity.onRequestPermissionsResult(20, storage, denied);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(20, storage, granted);
        assertEquals(MoreAppActivity.class.getName(), nextStarted());

        // Returning from settings with result 30 asks again with code 10 while the permission is
        // missing, and rebuilds the views once it is granted.
        shadowOf(activity).callOnActivityResult(30, Activity.RESULT_OK, null);
        assertEquals("still missing: asked with 10", 10, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        timer = MainActivity.sleepTimerDialog;
        shadowOf(activity).callOnActivityResult(30, Activity.RESULT_OK, null);
        assertNotEquals(timer, MainActivity.sleepTimerDialog);

        // Result 40 hides the write-setting panel and shows the pager again, so both are first set
        // the other way.
        PlayerViews.lnWriteSetting.setVisibility(View.VISIBLE);
        PlayerViews.viewPager.setVisibility(View.GONE);
        shadowOf(activity).callOnActivityResult(40, Activity.RESULT_OK, null);
        assertEquals(View.GONE, PlayerViews.lnWriteSetting.getVisibility());
        assertEquals(View.VISIBLE, PlayerViews.viewPager.getVisibility());
    }

    private void assertStartedForResult(String action, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, sent.intent.getAction());
        assertEquals(requestCode, sent.requestCode);
    }
}
