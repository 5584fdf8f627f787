/*
 * Lists every song from SongListHelper in a RecyclerView, filters it from the action-bar search
 * and starts playback from it. onCreateView binds the RecyclerView and requests an ad, then runs
 * initialize and then showSongs. On the first display, while the song label still shows its
 * default text, the first song is shown in the player views and the full list becomes both the
 * playing and the current list of the player. Reloading and renaming rebuild the list and its
 * adapter from a fresh query instead of editing the old ones.
 */
package app.library.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.library.adapter.ArtistSongAdapter;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.CaltaRex.JioMusicPlayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import player.Activitys.MainActivity;
import player.Services.SongService;

public class SongsFragment extends Fragment implements SearchListener, SearchView.OnQueryTextListener, MenuListener {

    /**
     * Public static and replaced by each reload; earlier list objects are not edited.
     */
    public static ArrayList<Song> songs;

    public static RecyclerView songRecyclerView;
    SongListHelper songListHelper;
    /**
     * Public static, and replaced each time the list is reloaded or a song is renamed.
     */
    public static ArtistSongAdapter songAdapter;
    SearchListener searchListener;
    MenuListener songActionListener;
    MenuItem searchMenuItem;
    SearchView searchView;
    private AdView adView;

    /**
     * Needs songRecyclerView bound and the activity's support action bar present, because the
     * SearchView is created here.
     */
    public void initialize() {
        songListHelper = new SongListHelper(getActivity());
        //intialize searchListener
        searchListener = this;
        songActionListener = this;

        new DataHelper(getActivity());
        songs = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        songRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its size does not depend on the adapter's contents.
        songRecyclerView.setHasFixedSize(true);
        // Created once and reused each time onCreateOptionsMenu runs, so it must exist before the
        // menu is built.
        searchView = new SearchView(((MainActivity)getActivity()).getSupportActionBar().getThemedContext());

    }

    public void showSongs() {


        // The helper returns the songs in the order given by PlayerViews.sortOrder.
        songs = songListHelper.getSongs(getActivity(), PlayerViews.sortOrder);


            songAdapter = new ArtistSongAdapter(getActivity(), songs, searchListener, songActionListener, false);
            songRecyclerView.setAdapter(songAdapter);

        // The label still reads the default song_name text only before any song has been shown, so
        // this first-load setup runs only then.
        if (PlayerViews.tvSong.getText().equals(getResources().getString(R.string.song_name))) {
            // Both lists are set before the lookups below, so they are set even when the list is
            // empty.
            MusicPlayer.getInstance().setPlayingList(songs);
            MusicPlayer.getInstance().setCurrentList(songs);
            // With no songs, songs.get(0) throws, and the catch leaves the player views as they
            // were.
            try {
                PlayerViews.tvSong.setText(songs.get(0).getTitle());
                PlayerViews.tvPlayerSongName.setText(songs.get(0).getTitle());
                PlayerViews.tvArtist.setText(songs.get(0).getArtist());
                Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumArtUri = ContentUris.withAppendedId(artworkUri, songs.get(0).getAlbumId());
                RequestBuilder<Drawable> request = Glide.with(getContext()).load(albumArtUri);
                request.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
                request.into(PlayerViews.ivCircle);
                RequestBuilder<Drawable> miniPlayerRequest = Glide.with(getContext()).load(albumArtUri);
                miniPlayerRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
                miniPlayerRequest.into(PlayerViews.ivMiniPlayer);

                // Loads the same artwork as a bitmap, and the background is set only when Glide
                // delivers it.
                RequestBuilder<Bitmap> bitmapRequest = Glide.with(getContext()).asBitmap();
                bitmapRequest.load(albumArtUri);
                bitmapRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
                bitmapRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        PlayerViews.ivViewPager.setImageBitmap(SongListHelper.getBackgroundBitmap(SongsFragment.this.getContext(), resource));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // viewPager is not changed in this method, so the branch depends on its state when
        // showSongs runs.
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
    }

    @Override
    public void reloadSongs(int position) {
        // Called on the old adapter before it is replaced.
        songAdapter.onItemDeleted();

        //refresh list
        songs = songListHelper.getSongs(getActivity(), PlayerViews.sortOrder);
        songAdapter = new ArtistSongAdapter(getActivity(), songs, searchListener, songActionListener, false);
        songRecyclerView.setAdapter(songAdapter);


        // Refreshes the player views after the list has been rebuilt.
        SongListHelper.refreshPlayerViews();
    }

    /**
     * After reloading, the song that was at position gets the new title, found by its id, so
     * songs sharing its old title keep it.
     */
    @Override
    public void updateSongName(int position, String oldTitle, String newTitle) {
        // The id is read from the list that position refers to, before that list is replaced.
        long id = songs.get(position).getId();
        songAdapter.onItemRenamed();
        //refresh list
        songs = songListHelper.getSongs(getActivity(), PlayerViews.sortOrder);
        //update title name after renaming title
        for (int i = 0; i < songs.size(); i++) {
            if (id == songs.get(i).getId()) {
                songs.get(i).setTitle(newTitle);
            }
        }

        songAdapter = new ArtistSongAdapter(getActivity(), songs, searchListener, songActionListener, false);
        songRecyclerView.setAdapter(songAdapter);
    }

    /**
     * The tapped list always becomes both the playing list and the current list, and playback goes
     * through SongListHelper.
     */
    @Override
    public void playSongs(ArrayList<Song> songs, int position) {

        MusicPlayer.getInstance().setFromSongList(true);
        MusicPlayer.getInstance().setFromAlbum(false);
        MusicPlayer.getInstance().setFromPlaylist(false);
        // The list name here is "songList", in lower camel case.
        MusicPlayer.getInstance().setListName("songList");
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent service = new Intent(getActivity(), SongService.class);
        getActivity().startService(service);



        MessageUtils.showMessage(getActivity().getResources().getString(R.string.play));

        MusicPlayer.getInstance().setPlayingList(songs);
        MusicPlayer.getInstance().setCurrentList(songs);
        MusicPlayer.getInstance().setPlaying(true);

        // setCurrentSong is given the list just set as playing, so the index it works with refers
        // to that list.
        songListHelper.setCurrentSong(MusicPlayer.getInstance().getPlayingList(), position);
        // Playback goes through SongListHelper at PlayerViews.currentSongIndex, read after
        // setCurrentSong.
        songListHelper.playSong(PlayerViews.currentSongIndex, MusicPlayer.getInstance().getPlayingList());

    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false lets the SearchView handle submission itself; filtering happens only on
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // songAdapter is null before showSongs has run, so search text typed earlier is ignored.
        if (songAdapter != null) {
            songAdapter.getFilter().filter(s);
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchMenuItem = menu.findItem(R.id.menusearch);
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Attaches the SearchView created in initialize, so initialize must have run before the
        // menu is built.
        MenuItemCompat.setActionView(searchMenuItem, searchView);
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
        // The RecyclerView is bound before initialize, which sets its layout manager.
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        songRecyclerView = (RecyclerView) view.findViewById(R.id.rv_songlist);
        this.adView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        initialize();
        showSongs();
        return view;
    }

}
