package app.library.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.library.listener.MenuListener;
import app.library.model.Song;

/** The playlists list (playlistRows) or an albums list: one row per Song, named by its playlist or album. */
public class AlbumAdapter2 extends LabelListAdapter<Song> {
    private final boolean playlistRows;

    public AlbumAdapter2(Context context, ArrayList<Song> songs, boolean playlistRows, MenuListener menuListener) {
        super(context, songs);
        this.playlistRows = playlistRows;
    }

    @Override
    String labelOf(Song song) {
        return playlistRows ? song.getPlaylistName() : song.getAlbum();
    }

    @Override
    String detailOf(Song song) {
        return playlistRows ? "" : song.getArtist();
    }
}
