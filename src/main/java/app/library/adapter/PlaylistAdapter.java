package app.library.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.library.listener.MenuListener;
import app.library.listener.SearchListener;
import app.library.model.Song;

/** The song rows of an album, an artist or a playlist: ArtistSongAdapter's rows, its arguments in another order. */
public class PlaylistAdapter extends ArtistSongAdapter {
    public PlaylistAdapter(Context context, ArrayList<Song> songs, SearchListener searchListener, boolean playlistRows, MenuListener menuListener) {
        super(context, songs, searchListener, menuListener, playlistRows);
    }
}
