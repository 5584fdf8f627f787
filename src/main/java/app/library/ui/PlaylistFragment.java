/*
 * Shows the saved playlists in a ListView and, on a tap, opens that playlist's songs in the shared
 * song list held by PlayerViews. A card opens the player's current list instead. onCreateView
 * binds the views and requests an ad, then calls initialize and then showPlaylists. initialize
 * must come first because it creates the repository and helper that showPlaylists uses. The
 * fragment passes itself as SearchListener and MenuListener to the adapters it builds, and it
 * implements reloadSongs, updateSongName and playSongs from those interfaces. Text typed in the
 * action-bar SearchView filters each adapter that currently exists.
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
import android.support.v7.widget.CardView;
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
import android.widget.Toast;

import app.library.adapter.AlbumAdapter2;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.CaltaRex.JioMusicPlayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.SongRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import player.Activitys.MainActivity;
import player.Services.SongService;

public class PlaylistFragment extends Fragment implements SearchListener, SearchView.OnQueryTextListener, MenuListener {


    /**
     * Public static, so it outlives this instance. It is assigned in onCreateView, and both
     * initialize and showPlaylists need it set.
     */
    public static ListView playlistView;
    /**
     * Null until the current-list card is tapped, which is why onQueryTextChange checks it before
     * filtering.
     */
    public static ArtistSongAdapter currentListAdapter;
    PlaylistAdapter playlistAdapter;
    SongListHelper songListHelper;
    AlbumAdapter2 albumAdapter;
    SongRepository songRepository;
    /**
     * Set to true when a playlist is opened and false when the current list is opened. playSongs
     * reads it to decide whether the player's current list is replaced as well.
     */
    boolean playlistMode = false;
    /**
     * Chooses which source flags playSongs sets: song list when true, playlist when false.
     */
    boolean showingCurrentList = false;
    /**
     * Holds the playlists, one Song per playlist, read back through getPlaylistName. It does not
     * hold tracks.
     */
    public static ArrayList<Song> songs;
    MenuItem searchMenuItem;
    /**
     * Songs of the playlist that is open now. After a tap it is pruned of files that no longer
     * exist.
     */
    public static ArrayList<Song> playlistSongs;
    SearchListener searchListener;
    CardView currentListCard;
    MenuListener songActionListener;

    private AdView adView;

    /**
     * Reloads all playlists and then the songs of the playlist at position in the reloaded list.
     * With no playlists left, no new adapter is set, so the list view keeps its previous adapter.
     * When no playlist stands at position, the open list is emptied.
     */
    @Override
    public void reloadSongs(int position) {
        songs = songRepository.getPlaylists();
        songListHelper.updatePlaylists(songs);
        if (songs.size() != 0) {
            albumAdapter = new AlbumAdapter2(getActivity(), songs, true,songActionListener);
            playlistView.setAdapter(albumAdapter);
        }

        // songs.get(position) throws when position is past the end of the reloaded list, for
        // example after the last playlist was deleted. The catch below then runs.
        try{
            playlistSongs = songRepository.getPlaylistSongs(songs.get(position).getPlaylistName());
            playlistAdapter = new PlaylistAdapter(getActivity(), playlistSongs, searchListener, true,songActionListener);

            PlayerViews.rvSongList.setAdapter(playlistAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // The existing list object is emptied rather than replaced, so the adapter still built
            // on it sees no rows.
            playlistSongs.clear();
            PlayerViews.rvSongList.removeAllViews();
        }

        // Runs on both paths, after the adapter on rvSongList was either replaced or had its views
        // removed.
        playlistAdapter.onItemDeleted();
    }

    /**
     * Creates the helper, the repository and two empty lists, and removes the list dividers. It
     * must run after playlistView is bound, because it calls setDivider on it.
     */
    public void initialize() {
        songListHelper = new SongListHelper(getActivity());

        // The DataHelper instance is not kept; only its construction is used.
        new DataHelper(getActivity());
        // The fragment itself is the listener handed to each adapter it creates below.
        searchListener = this;
        songActionListener = this;
        songRepository = new SongRepository(getActivity());
        songs = new ArrayList<>();
        playlistSongs = new ArrayList<>();
        playlistView.setDivider(null);

    }

    public void showPlaylists() {


        // With zero playlists no adapter is set, but both click handlers are still attached.
        songs = songRepository.getPlaylists();
        songListHelper.updatePlaylists(songs);
        if (songs.size() != 0) {
            albumAdapter = new AlbumAdapter2(getActivity(), songs, true,songActionListener);
            playlistView.setAdapter(albumAdapter);
        }

        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Hides the soft keyboard when some view, such as the search field, holds focus.
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // Set before loading, so a song played from this playlist also replaces the
                // player's current list in playSongs.
                playlistMode = true;
                // If the lookup throws, playlistSongs and the header keep their previous values,
                // and the view still switches to the song list.
                try {
                    playlistSongs = songRepository.getPlaylistSongs(songs.get(position).getPlaylistName());
                    PlayerViews.tvAlbumArtistName.setText(songs.get(position).getPlaylistName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hides the tabs, the main list and the pager, and shows the scrolling layout that
                // holds the playlist's songs.
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerViews.rvSongListMain.setVisibility(View.GONE);
                PlayerViews.viewPager.setVisibility(View.GONE);
                PlayerViews.materialScrollingLayout.setVisibility(View.VISIBLE);
                // drop songs whose files no longer exist from the playlist
                for (int i = 0; i < playlistSongs.size(); i++) {
                    File file = new File(playlistSongs.get(i).getPath());
                    if (!file.exists()) {

                        // The entry is removed from storage by title within this playlist, then
                        // removed from the in-memory list.
                        songRepository.removeFromPlaylist(playlistSongs.get(i).getTitle(), songs.get(position).getPlaylistName());
                        playlistSongs.remove(i);
                        // Steps back so that the element shifted into slot i is checked as well.
                        // For example, if entries 0 and 1 are both missing, removing 0 moves the
                        // old 1 to slot 0, i becomes -1, and the next pass checks slot 0 again.
                        i--;
                    }
                }

                // The adapter is built over the pruned list, so missing files never show.
                playlistAdapter = new PlaylistAdapter(getActivity(), playlistSongs, searchListener, true,songActionListener);

                PlayerViews.rvSongList.setAdapter(playlistAdapter);
                PlayerViews.materialScrollingLayout.addBehavior(PlayerViews.rlScrolling, new jp.satorufujiwara.scrolling.behavior.ScrollBehavior());
                // The helper receives the same pruned list object that the adapter shows.
                songListHelper.updatePlaylistSongs(playlistSongs);
                MusicPlayer.getInstance().setSelectedName("");
                // viewPager was set to GONE just above, so this always takes the first branch:
                // the drawer indicator is off and the up arrow calls onBackPressed.
                if (PlayerViews.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            getActivity().onBackPressed();

                        }
                    });
                } else {
                    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
                // Marks playback started from this screen as coming from a playlist.
                showingCurrentList = false;
            }
        });
        // Opens the player's current list in the main list view instead of a playlist.
        currentListCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Set to false, so playSongs replaces only the playing list and leaves the current
                // list as it is.
                playlistMode = false;
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerViews.rvSongListMain.setVisibility(View.VISIBLE);
                PlayerViews.viewPager.setVisibility(View.GONE);
                // The adapter wraps the player's current list itself, so filtering and playback
                // from it work on that same list.
                currentListAdapter = new ArtistSongAdapter(getActivity(), MusicPlayer.getInstance().getCurrentList(), searchListener, null, false);
                PlayerViews.rvSongListMain.setAdapter(currentListAdapter);
                // The toast appears after the empty adapter has already been set, so the view
                // switches either way.
                if (MusicPlayer.getInstance().getCurrentList().size() == 0) {
                    Toast.makeText(getActivity(), "Current song list is Empty", Toast.LENGTH_SHORT).show();
                }
                // Always true here, because viewPager was hidden a few lines above.
                if (PlayerViews.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            getActivity().onBackPressed();

                        }
                    });
                } else {
                    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
                }
                // Makes playSongs flag playback as coming from the song list, not a playlist.
                showingCurrentList = true;
            }
        });
    }

    /**
     * Ignores position and both names; it only calls onItemRenamed and notifyDataSetChanged on the adapter.
     */
    @Override
    public void updateSongName(int position, String oldTitle, String newTitle) {
        playlistAdapter.onItemRenamed();
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false lets the SearchView handle submission itself; filtering happens only on
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // One query filters every adapter built so far: playlists, the open playlist and the
        // current list together.
        if (currentListAdapter != null) {
            currentListAdapter.getFilter().filter(s);
        }
        if (albumAdapter != null) {
            albumAdapter.getFilter().filter(s);
        }
        if (playlistAdapter != null) {
            playlistAdapter.getFilter().filter(s);
        }
        return false;
    }

    /**
     * Plays the entry at position in the player's playing list. reset() returns the MediaPlayer to
     * its idle state, which setDataSource requires. The duration and position are in milliseconds
     * and are cast to int for the seek bars. The progress updater first runs 100 ms later. A song
     * that cannot be opened leaves the player reset and stopped.
     */
    public void playSong(int position) {
        MusicPlayer.getInstance().getMediaPlayer().reset();
        try {

            // position indexes the player's playing list, not necessarily the list on screen.
            MusicPlayer.getInstance().getMediaPlayer().setDataSource(MusicPlayer.getInstance().getPlayingList().get(position).getPath());
            MusicPlayer.getInstance().getMediaPlayer().prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MusicPlayer.getInstance().getMediaPlayer().start();
        PlayerViews.totalDuration = MusicPlayer.getInstance().getMediaPlayer().getDuration();
        PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
        PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);
        // Read right after start, so the position is near zero and both bars start near the left.
        PlayerViews.currentPosition = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
        PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
        PlayerViews.progressHandler.postDelayed(songListHelper.progressRunnable, 100);
        PlayerViews.btnPlay.setVisibility(View.GONE);
        PlayerViews.btnPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void playSongs(ArrayList<Song> songList, int position) {

        // The list name is "SongList" in both branches below.
        MusicPlayer.getInstance().setListName("SongList");
        // Shown current list: playback is marked as coming from the song list, with the album and
        // playlist flags off. Otherwise the playlist flag is set and the album flag keeps its
        // earlier value.
        if (showingCurrentList) {
            MusicPlayer.getInstance().setFromSongList(true);
            MusicPlayer.getInstance().setFromAlbum(false);
            MusicPlayer.getInstance().setFromPlaylist(false);
        } else {
            MusicPlayer.getInstance().setFromSongList(false);
            MusicPlayer.getInstance().setFromPlaylist(true);
        }
        // Focus is read before the art request and the keyboard is hidden afterwards.
        View view = getActivity().getCurrentFocus();
        try {

            Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(artworkUri, songList.get(position).getAlbumId());
            RequestBuilder<Drawable> request = Glide.with(getActivity()).load(albumArtUri);
            request.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));


            request.into(PlayerViews.ivMiniPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // Started on each play; if the service is already running, Android delivers the new start
        // to the existing instance.
        Intent service = new Intent(getActivity(), SongService.class);
        getActivity().startService(service);



        MessageUtils.showMessage(getActivity().getResources().getString(R.string.play));
        MusicPlayer.getInstance().setPlaying(true);
        // Both branches set the playing list. Only playlist mode also makes the list the current
        // list, so the current-list card then shows this playlist.
        if (!playlistMode) {

            MusicPlayer.getInstance().setPlayingList(songList);

        } else {
            MusicPlayer.getInstance().setPlayingList(songList);
            MusicPlayer.getInstance().setCurrentList(songList);
        }

        songListHelper.setCurrentSong(MusicPlayer.getInstance().getPlayingList(), position);
        // Plays PlayerViews.currentSongIndex, read after setCurrentSong, rather than the tapped
        // position.
        playSong(PlayerViews.currentSongIndex);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Looks up the search item in the menu already built for the activity; this fragment
        // inflates no menu of its own.
        searchMenuItem = menu.findItem(R.id.menusearch);
        // A new SearchView is created each time the menu is built, using the action bar's themed
        // context.
        final SearchView searchView = new SearchView(((MainActivity)getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        // Query text is sent to onQueryTextChange and onQueryTextSubmit on this fragment.
        searchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of showing only an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initialize and showPlaylists, which both use playlistView.
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        currentListCard = (CardView) view.findViewById(R.id.cv_current_list);
        playlistView = (ListView) view.findViewById(R.id.lv_playlist_fragment);
        this.adView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        initialize();
        showPlaylists();
        return view;
    }

}
