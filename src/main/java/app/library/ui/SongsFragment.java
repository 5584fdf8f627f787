package app.library.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.f_2;
import android.support.v4.view.i;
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

import c.b.a.j;

import com.CaltaRex.JioMusicPlayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import player.Activitys.MainActivity;
import player.Services.SongService;

/**
 * Lists every song from SongListHelper in PlayerViews.sortOrder. It seeds the player with the
 * first song when nothing has been loaded yet.
 */
public class SongsFragment extends f_2 implements SearchListener, SearchView.m, MenuListener {

    public static ArrayList<Song> songs;

    public static RecyclerView songRecyclerView;
    SongListHelper songListHelper;
    public static ArtistSongAdapter songAdapter;
    SearchListener searchListener;
    MenuListener songActionListener;
    MenuItem searchMenuItem;
    SearchView searchView;
    private AdView adView;

    /**
     * Needs songRecyclerView to be bound first. The SearchView made here is the one
     * onCreateOptionsMenu attaches to the menu item.
     */
    public void initialize() {
        songListHelper = new SongListHelper(getActivity());
        new ArrayList<>();
        //intialize searchListener
        searchListener = this;
        songActionListener = this;

        new DataHelper(getActivity());
        songs = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        songRecyclerView.setLayoutManager(mLayoutManager);
        songRecyclerView.setHasFixedSize(true);
        searchView = new SearchView(((MainActivity)getActivity()).j().h());

    }

    public void showSongs() {


        songs = songListHelper.loadSongs((Context) getActivity(), PlayerViews.sortOrder);


            songAdapter = new ArtistSongAdapter(getActivity(), songs, searchListener, songActionListener, false);
            songRecyclerView.setAdapter(songAdapter);

        // The placeholder song name means the player has not been given a song yet, so the first
        // song fills the player views. With an empty list, get(0) throws, the exception is only
        // logged, and the placeholders stay.
        if (PlayerViews.songNameView.getText().equals(getResources().getString(R.string.song_name))) {
            MusicPlayer.getInstance().setPlayingList(songs);
            MusicPlayer.getInstance().setCurrentList(songs);
            try {
                PlayerViews.songNameView.setText(songs.get(0).getTitle());
                PlayerViews.smallSongNameView.setText(songs.get(0).getTitle());
                PlayerViews.artistNameView.setText(songs.get(0).getArtist());
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, songs.get(0).getAlbumId());
                j<Drawable> request = c.b.a.c_2.e(getContext()).a(albumArtUri);
                request.a(new c.b.a.s.e_2().a(R.mipmap.ic_launcher));
                request.a(PlayerViews.albumArtView);
                // Each target gets its own request, one for the large art view and one for the
                // small one.
                j<Drawable> requ = c.b.a.c_2.e(getContext()).a(albumArtUri);
                requ.a(new c.b.a.s.e_2().a(R.mipmap.ic_launcher));
                requ.a(PlayerViews.smallAlbumArtView);

                j<Bitmap> bitmapRequest = c.b.a.c_2.e(getContext()).b();
                bitmapRequest.a(albumArtUri);
                bitmapRequest.a(new c.b.a.s.e_2().a(R.mipmap.ic_launcher));
                // Once the art bitmap is ready, it is turned into the background image.
                bitmapRequest.a(new c.b.a.s.i.f_2<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, c.b.a.s.j.b_2<? super Bitmap> transition) {
                        PlayerViews.backgroundImageView.setImageBitmap(SongListHelper.createBackgroundBitmap(SongsFragment.this.getContext(), resource));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // homeLayout is not changed in this method, so the branch depends on its state when
        // showSongs runs.
        if (PlayerViews.homeLayout.getVisibility() == View.GONE) {
            MainActivity.drawerToggle.a(false);
            ((android.support.v7.app.e_2) getActivity()).j().d(true);
            MainActivity.drawerToggle.a(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getActivity().onBackPressed();

                }
            });
        } else {
            ((android.support.v7.app.e_2) getActivity()).j().d(false);
            MainActivity.drawerToggle.a(true);
            MainActivity.drawerToggle.a(null);
        }
    }

    /**
     * position is ignored; the whole list is reloaded and gets a fresh adapter.
     */
    @Override
    public void onSongDeleted(int position) {
        songAdapter.onItemDeleted();

        //refresh list
        songs = songListHelper.loadSongs((Context) getActivity(), PlayerViews.sortOrder);
        songAdapter = new ArtistSongAdapter(getActivity(), songs, searchListener, songActionListener, false);
        songRecyclerView.setAdapter(songAdapter);


        SongListHelper.refreshPlayerViews();
    }

    /**
     * After reloading, every song whose title equals s gets the new title, so duplicate titles are
     * all renamed in memory.
     */
    @Override
    public void onSongRenamed(int position, String s, String text) {
        songAdapter.onItemRenamed();
        //refresh list
        songs = songListHelper.loadSongs((Context) getActivity(), PlayerViews.sortOrder);
        //update title name after renaming title
        for (int i = 0; i < songs.size(); i++) {
            if (s.equals(songs.get(i).getTitle())) {
                songs.get(i).setTitle(text);
            }
        }

        songAdapter = new ArtistSongAdapter(getActivity(), songs, searchListener, songActionListener, false);
        songRecyclerView.setAdapter(songAdapter);
    }

    /**
     * Marks playback as coming from the song list. The tapped list becomes both the playing list
     * and the current list.
     */
    @Override
    public void onSongClick(ArrayList<Song> songs, int position) {

        MusicPlayer.getInstance().setFromSongList(true);
        MusicPlayer.getInstance().setFromAlbum(false);
        MusicPlayer.getInstance().setFromPlaylist(false);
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

        songListHelper.updateNowPlaying(MusicPlayer.getInstance().getPlayingList(), position);
        // Playback goes through SongListHelper at PlayerViews.currentSongIndex, read after
        // updateNowPlaying.
        songListHelper.playSong(PlayerViews.currentSongIndex, MusicPlayer.getInstance().getPlayingList());

    }

    @Override
    public boolean d(String s) {

        return false;
    }

    /**
     * Filters only when the adapter exists; it returns false.
     */
    @Override
    public boolean c(String s) {
        if (songAdapter != null) {
            songAdapter.getFilter().filter(s);
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchMenuItem = menu.findItem(R.id.menusearch);
        i.a(searchMenuItem, 9);
        i.a(searchMenuItem, searchView);
        searchView.setOnQueryTextListener(this);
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
        // The views are bound before initialize and showSongs, which both use songRecyclerView.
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
