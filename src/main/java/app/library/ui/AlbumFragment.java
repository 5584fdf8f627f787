/*
 * Shows the device's songs grouped into albums in a two-column grid. When an album is tapped, it
 * fills the shared detail list in PlayerViews with that album's songs and swaps the tabs for a
 * scrolling detail view. onCreateView runs initData and then loadAlbums, which builds albumList
 * and attaches an AlbumAdapter with this fragment as its listener. onAlbumClick, reloadSongs and
 * updateSongName all work on the static albumSongs and songAdapter, and the first two match songs
 * by the name stored in albumName. Search text filters both the grid and the open album's songs,
 * and playSongs hands a chosen list to MusicPlayer and SongService.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.CaltaRex.JioMusicPlayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.library.adapter.AlbumAdapter;
import app.library.adapter.PlaylistAdapter;
import app.library.data.DataHelper;
import app.library.listener.AlbumListener;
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
 * This fragment is its own listener: it passes itself as AlbumListener to AlbumAdapter, and as
 * SearchListener and MenuListener to each PlaylistAdapter it creates.
 */
public class AlbumFragment extends Fragment implements AlbumListener, SearchListener, SearchView.OnQueryTextListener, MenuListener {
    RecyclerView recyclerView;
    MenuItem searchMenuItem;
    SearchListener songListener;
    MenuListener menuListener;
    SongListHelper songListHelper;
    private AdView adView;
    ArrayList<Song> allSongs;
    AlbumListener albumListener;
    AlbumAdapter albumAdapter;
    /**
     * Static, so one copy is shared across instances; it is replaced on each album click and
     * registered through songListHelper as the current songs.
     */
    public static ArrayList<Song> albumSongs;
    public static PlaylistAdapter songAdapter;
    /**
     * One inner list per album, in the order SONGS_BY_ALBUM returns; the adapter position passed
     * to onAlbumClick indexes it directly.
     */
    public static ArrayList<ArrayList<Song>> albumList;
    /**
     * Set by onAlbumClick and reused by reloadSongs to rebuild the same album's song list.
     */
    String albumName = "";



    /**
     * Empties albumSongs in place, then refills it with every song whose album equals albumName.
     * It then installs a fresh PlaylistAdapter on the shared detail list and registers the list as
     * the current songs. Because the list is cleared rather than replaced, any holder of the same
     * albumSongs reference sees it emptied and refilled.
     */
    @Override
    public void reloadSongs(int i) {
        albumSongs.clear();
        ArrayList<Song> all_song = songListHelper.getSongs(getActivity(), PlayerViews.ALL_SONGS);
        int x;
        for (x = 0; x < all_song.size(); x++) {
            if (albumName.equals(all_song.get(x).getAlbum())) {
                albumSongs.add(all_song.get(x));
            }
        }
        songAdapter = new PlaylistAdapter(getActivity(), albumSongs, songListener, false, menuListener);
        PlayerViews.rvSongList.setAdapter(songAdapter);
       songListHelper.setCurrentSongs(albumSongs);
        songAdapter.refresh();


    }

    /**
     * Renames the song at position i of albumSongs, so i must index albumSongs itself. The adapter
     * is then asked to update its filtered list and redraw.
     */
    @Override
    public void updateSongName(int i, String oldTitle, String newTitle) {
        albumSongs.get(i).setTitle(newTitle);
        songAdapter.updateFilteredList();
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the keyboard, the tabs, the main list and the pager, and shows the scrolling detail
     * layout. It then collects every song whose album matches the group's first song. For example,
     * tapping position 2 takes albumList.get(2).get(0).getAlbum() as albumName and filters all
     * songs by it, so i must be a valid index into albumList.
     */
    @Override
    public void onAlbumClick(Song s, int i) {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        MainActivity.tabLayout.setVisibility(View.GONE);
        PlayerViews.rvSongListMain.setVisibility(View.GONE);
        PlayerViews.viewPager.setVisibility(View.GONE);
        PlayerViews.materialScrollingLayout.setVisibility(View.VISIBLE);


        // Every group in albumList holds at least one song, because loadAlbums adds a group only
        // after adding a song to it, so get(0) is always present.
        albumName = albumList.get(i).get(0).getAlbum();
        PlayerViews.tvAlbumArtistName.setText(albumName);
        albumSongs=new ArrayList<Song>();
        ArrayList<Song> all_song = songListHelper.getSongs(getActivity(), PlayerViews.ALL_SONGS);
        int x;
        for (x = 0; x < all_song.size(); x++) {
            if (albumName.equals(all_song.get(x).getAlbum())) {
                albumSongs.add(all_song.get(x));
            }
        }
        // The art URI is the album-art content path with the first song's album id appended; Glide
        // shows the launcher icon as a placeholder while loading.
        Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumList.get(i).get(0).getAlbumId());
        RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(albumArtUri);
        requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
        requestBuilder.into(PlayerViews.ivBackground);

        songAdapter = new PlaylistAdapter(getActivity(), albumSongs, songListener, false, menuListener);
        PlayerViews.rvSongList.setAdapter(songAdapter);
        // A new ScrollBehavior is added to rlScrolling on every album click.
        PlayerViews.materialScrollingLayout.addBehavior(PlayerViews.rlScrolling, new jp.satorufujiwara.scrolling.behavior.ScrollBehavior());
        songListHelper.setCurrentSongs(albumSongs);


        MusicPlayer.getInstance().setSearchText("");

        // The pager was set GONE a few lines above, so the first branch runs: the drawer icon
        // becomes an up arrow whose tap calls onBackPressed.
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

    /**
     * Tags playback as coming from the album list, with album mode on and artist and playlist
     * modes off, and starts SongService. It then makes songList both the song list and the queue,
     * plays the entry at position from the queue, and saves that queue under PLAYING_QUEUE.
     */
    @Override
    public void playSongs(ArrayList<Song> songList, int position) {

        MusicPlayer.getInstance().setPlayOn("albumList");
        MusicPlayer.getInstance().setAlbumMode(true);
        MusicPlayer.getInstance().setArtistMode(false);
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
     * Must run before loadAlbums, which reads songListHelper and appends to albumList; it also
     * points the three listener fields at this fragment.
     */
    public void initData() {
        songListHelper = new SongListHelper(getActivity());
        new DataHelper(getActivity());
        albumListener = this;
        songListener = this;
        menuListener = this;
        allSongs = new ArrayList<Song>();
        albumSongs=new ArrayList<Song>();
        // Replacing the static albumList here makes each new view start from an empty grouping
        // instead of appending to an earlier one.
        albumList = new ArrayList<ArrayList<Song>>();

    }


    /**
     * Groups consecutive songs with equal album names. For example, albums A, A, B give the group
     * [A, A], added when B appears, and then [B], added at the last index. Songs of one album
     * separated by another album's songs form two groups. With no songs, no adapter is attached.
     */
    public void loadAlbums() {
        allSongs = songListHelper.getSongs(getActivity(), PlayerViews.SONGS_BY_ALBUM);
        if (allSongs.size() > 0) {
            // Songs come sorted by album; group consecutive songs of the same album
            ArrayList<Song> album = new ArrayList<Song>();
            for (int i = 0; i < allSongs.size(); i++) {
                if (i != 0) {
                    if (!album.get(0).getAlbum().equals(allSongs.get(i).getAlbum())) {
                        albumList.add(album);
                        album = new ArrayList<Song>();
                    }
                }
                album.add(allSongs.get(i));
                // The last group must be added here, since no later change of album would flush
                // it.
                if (i == allSongs.size() - 1) {
                    albumList.add(album);
                }
            }
            albumAdapter = new  AlbumAdapter(getActivity(), albumList, albumListener);
            recyclerView.setAdapter(albumAdapter);
        }

    }


    /**
     * Filters the album grid, and the static song adapter once an album has been opened, with the
     * same text. Returning false leaves the SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        if (albumAdapter != null) {
            albumAdapter.getFilter().filter(newText);

        }
        if (songAdapter != null) {
            songAdapter.getFilter().filter(newText);

        }


        return false;
    }

    /**
     * Nothing extra happens on submit, because filtering already runs on each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This method inflates no menu, so R.id.menusearch must already be in the menu passed in.
        searchMenuItem = menu.findItem(R.id.menusearch);
        // The themed context of the action bar makes the SearchView match the toolbar; the host
        // must be a MainActivity or this cast throws.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        searchView.setOnQueryTextListener(this);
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
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_albumView);
        // The grid has two columns; setHasFixedSize lets RecyclerView skip re-measuring itself
        // when the adapter's contents change.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        adView=(AdView) view.findViewById(R.id.ad_view);
        // Requests a banner ad each time the view is created.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // recyclerView must be set before loadAlbums attaches the adapter to it. initData must run
        // first to create songListHelper and albumList.
        initData();
        loadAlbums();

        return view;
    }

}
