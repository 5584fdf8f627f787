/*
 * Shows songs grouped by artist in a ListView, and opens the shared detail view from PlayerViews
 * with an artist's songs when a row is tapped. onCreateView finds the list, then initData creates
 * the helper and collections. loadArtists groups songs fetched by artist and installs the
 * row-click handler, which fills the static artistSongs and songAdapter. reloadSongs rebuilds that
 * list for the stored artistName, and updateSongName renames a song both here and in
 * SongsFragment's static song list. Search text filters every adapter built so far, and playSongs
 * passes the chosen list to MusicPlayer and SongService.
 */
package app.library.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.CaltaRex.JioMusicPlayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.library.adapter.ArtistAdapter;
import app.library.adapter.ArtistSongAdapter;
import app.library.adapter.PlaylistAdapter;
import app.library.data.DataHelper;
import app.library.listener.MenuListener;
import app.library.listener.SearchListener;
import app.library.model.MusicPlayer;
import app.library.model.Song;
import app.library.util.MessageUtils;
import app.library.util.PlayerViews;
import app.library.util.SongListHelper;
import player.Activitys.MainActivity;
import player.Services.SongService;

/**
 * Rows are opened through the ListView's item click listener set in loadArtists rather than an
 * adapter callback. For that reason, this fragment is passed only as SearchListener and
 * MenuListener to the song adapters.
 */
public class ArtistFragment extends Fragment implements SearchListener, SearchView.OnQueryTextListener, MenuListener {
    ListView artistListView;
    MenuItem searchMenuItem;
    SearchListener songListener;
    MenuListener menuListener;
    SongListHelper songListHelper;
    private AdView adView;
    ArrayList<Song> allSongs;
    ArtistAdapter artistAdapter;
    ArtistSongAdapter artistSongAdapter;
    /**
     * Static and shared across instances; replaced on each row click and registered through
     * songListHelper as the current songs.
     */
    public static ArrayList<Song> artistSongs;
    public static PlaylistAdapter songAdapter;
    /**
     * One inner list per artist, in SONGS_BY_ARTIST order; the clicked ListView position indexes
     * it directly.
     */
    public static ArrayList<ArrayList<Song>> artistGroups;
    /**
     * Set by the row-click handler and reused by reloadSongs to find the same artist's songs
     * again.
     */
    String artistName = "";


    /**
     * Empties artistSongs in place and refills it with every song whose artist equals artistName.
     * It then replaces the detail list's adapter and registers the list as the current songs. Only
     * the artist field is compared, so the result may span several albums.
     */
    @Override
    public void reloadSongs(int i) {
        artistSongs.clear();
        ArrayList<Song> all_song = songListHelper.getSongs(getActivity(), PlayerViews.ALL_SONGS);
        int x;
        for (x = 0; x < all_song.size(); x++) {
            if (artistName.equals(all_song.get(x).getArtist())) {
                artistSongs.add(all_song.get(x));
            }
        }

        songAdapter = new PlaylistAdapter(getActivity(), artistSongs, songListener, false, menuListener);
        PlayerViews.rvSongList.setAdapter(songAdapter);
       songListHelper.setCurrentSongs(artistSongs);
        songAdapter.refresh();

    }

    /**
     * Renames song i of artistSongs and redraws the detail list. It then carries the new title
     * into SongsFragment's static list and gives SongsFragment.songRecyclerView a new adapter over
     * that list. i must be a valid index into artistSongs.
     */
    @Override
    public void updateSongName(int i, String oldTitle, String newTitle) {
        artistSongs.get(i).setTitle(newTitle);
        songAdapter.updateFilteredList();
        songAdapter.notifyDataSetChanged();
        SongsFragment.songs = songListHelper.getSongs(getActivity(), PlayerViews.ALL_SONGS);
        // Only the song at i is renamed, found by its id, so songs sharing its old title keep it.
        // SongsFragment.songs is first reloaded from all songs.
        for (int x = 0; x < SongsFragment.songs.size(); x++) {
            // The loop does not stop at the first match, so every entry with that id gets the new
            // title.
            if (artistSongs.get(i).getId() == SongsFragment.songs.get(x).getId()) {
                SongsFragment.songs.get(x).setTitle(newTitle);
            }
        }

        // Kept in artistSongAdapter so onQueryTextChange also filters this replaced list in SongsFragment.
        artistSongAdapter = new ArtistSongAdapter(getActivity(), SongsFragment.songs, songListener, menuListener, false);
        SongsFragment.songRecyclerView.setAdapter(artistSongAdapter);
    }

    /**
     * Follows the same flow as the album screen's playSongs, but tags playback as coming from the
     * artist list with artist mode on. The queue saved under PLAYING_QUEUE is the list passed in,
     * in its given order.
     */
    @Override
    public void playSongs(ArrayList<Song> songList, int position) {

        MusicPlayer.getInstance().setPlayOn("artistList");
        MusicPlayer.getInstance().setArtistMode(true);
        MusicPlayer.getInstance().setAlbumMode(false);
        MusicPlayer.getInstance().setPlaylistMode(false);

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent playerIntent = new Intent(getActivity(), SongService.class);
        getActivity().startService(playerIntent);


        MessageUtils.showMessage(getActivity().getResources().getString(R.string.play));
        MusicPlayer.getInstance().setPlaying(true);
        MusicPlayer.getInstance().setSongList(songList);
        MusicPlayer.getInstance().setQueue(songList);
        songListHelper.playSong(MusicPlayer.getInstance().getQueue(), position);
        songListHelper.saveSongs(PlayerViews.PLAYING_QUEUE, MusicPlayer.getInstance().getQueue());


    }

    /**
     * Must run after onCreateView has found artistListView, because it removes that list's
     * divider. It also resets the static artistGroups, so each new view groups artists from an
     * empty list rather than appending to an earlier one.
     */
    public void initData() {


        songListHelper = new SongListHelper(getActivity());
        new DataHelper(getActivity());
        allSongs = new ArrayList<Song>();
        artistSongs=new ArrayList<Song>();
        artistGroups = new ArrayList<ArrayList<Song>>();
        songListener = this;
        menuListener = this;
        artistListView.setDivider(null);


    }


    /**
     * Groups consecutive songs with the same artist. For example, artists X, Y, Y give [X], added
     * when Y appears, and then [Y, Y], added at the last index. Unlike loadAlbums, the click
     * listener is set even when there are no songs, but without an adapter the list has no rows to
     * click.
     */
    public void loadArtists() {
        allSongs = songListHelper.getSongs(getActivity(), PlayerViews.SONGS_BY_ARTIST);
        if (allSongs.size() > 0) {
            // Songs come sorted by artist; group consecutive songs of the same artist
            ArrayList<Song> artist = new ArrayList<Song>();
            for (int i = 0; i < allSongs.size(); i++) {
                if (i != 0) {
                    if (!artist.get(0).getArtist().equals(allSongs.get(i).getArtist())) {
                        artistGroups.add(artist);
                        artist = new ArrayList<Song>();
                    }
                }
                artist.add(allSongs.get(i));
                // The final group must be added here, since no later change of artist would flush
                // it.
                if (i == allSongs.size() - 1) {
                    artistGroups.add(artist);
                }
            }
            artistAdapter = new ArtistAdapter(getActivity(), artistGroups);
            artistListView.setAdapter(artistAdapter);
        }
            // The handler reads artistGroups when a row is clicked, so position indexes the groups
            // built above.
            artistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Here view is the tapped row rather than the focused view, so the keyboard is
                    // hidden using that row's window token.
                    if (view != null) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    MainActivity.tabLayout.setVisibility(View.GONE);
                    PlayerViews.rvSongListMain.setVisibility(View.GONE);
                    PlayerViews.viewPager.setVisibility(View.GONE);
                    PlayerViews.materialScrollingLayout.setVisibility(View.VISIBLE);


                    // Each group holds at least one song, so get(0) exists. The background below
                    // uses the album art of this same first song, found by its album id.
                    artistName = artistGroups.get(position).get(0).getArtist();
                    PlayerViews.tvAlbumArtistName.setText(artistName);
                    artistSongs=new ArrayList<Song>();
                    ArrayList<Song> all_song = songListHelper.getSongs(getActivity(), PlayerViews.ALL_SONGS);
                    int x;
                    for (x = 0; x < all_song.size(); x++) {
                        if (artistName.equals(all_song.get(x).getArtist())) {
                            artistSongs.add(all_song.get(x));
                        }
                    }

                    Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), artistGroups.get(position).get(0).getAlbumId());
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(albumArtUri);
                    requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
                    requestBuilder.into(PlayerViews.ivBackground);

                    songAdapter = new PlaylistAdapter(getActivity(), artistSongs, songListener, false, menuListener);
                    PlayerViews.rvSongList.setAdapter(songAdapter);
                    // Another ScrollBehavior is added to rlScrolling on every row click.
                    PlayerViews.materialScrollingLayout.addBehavior(PlayerViews.rlScrolling, new jp.satorufujiwara.scrolling.behavior.ScrollBehavior());
                    songListHelper.setCurrentSongs(artistSongs);


                    MusicPlayer.getInstance().setSearchText("");

                    // viewPager was set GONE earlier in this handler, so the first branch runs and
                    // the navigation icon calls onBackPressed.
                    if(PlayerViews.viewPager.getVisibility()==View.GONE) {
                        MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                            }
                        });
                    }
                    else{
                        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                        MainActivity.drawerToggle.setToolbarNavigationClickListener(null);


                    }


                }
            });


    }


    /**
     * Filters each adapter that exists so far: the artist list, the SongsFragment adapter set by
     * updateSongName, and the detail song list. Returning false keeps the SearchView's default
     * handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        if (artistAdapter != null) {
            artistAdapter.getFilter().filter(newText);
        }
        if (artistSongAdapter != null) {
            artistSongAdapter.getFilter().filter(newText);

        }
        if (songAdapter != null) {
            songAdapter.getFilter().filter(newText);

        }

        return false;
    }

    /**
     * Nothing extra happens on submit, because filtering already runs per keystroke.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for this fragment to receive onCreateOptionsMenu.
        setHasOptionsMenu(true);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This method inflates no menu, so R.id.menusearch must already be present; a new
        // SearchView replaces the item's action view each time the menu is built.
        searchMenuItem = menu.findItem(R.id.menusearch);
        // The host must be a MainActivity, or this cast throws; its themed context styles the
        // SearchView like the toolbar.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        searchView.setOnQueryTextListener(this);
        // Not iconified by default, so the query field appears expanded when the action view
        // opens.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        super.onCreateOptionsMenu(menu, inflater);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_artitst, container, false);
        artistListView = (ListView) view.findViewById(R.id.lv_artist_list);
        adView=(AdView) view.findViewById(R.id.ad_view);
        AdRequest request = new AdRequest.Builder().build();
        // Requests a banner ad each time the view is created, before any song data is read.
        adView.loadAd(request);
        // initData needs artistListView, found just above, and loadArtists needs the helper and
        // artistGroups that initData creates, so this order must hold.
        initData();
        loadArtists();
        return view;
    }

}
