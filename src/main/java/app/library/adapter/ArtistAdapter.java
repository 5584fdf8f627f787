package app.library.adapter;

import android.content.Context;

import com.CaltaRex.JioMusicPlayer.R;

import java.util.ArrayList;

import app.library.model.Song;

/** The artists list: one row per group of songs, with the artist's name and song count. */
public class ArtistAdapter extends LabelListAdapter<ArrayList<Song>> {
    public ArtistAdapter(Context context, ArrayList<ArrayList<Song>> artists) {
        super(context, artists);
    }

    @Override
    String labelOf(ArrayList<Song> artist) {
        return artist.get(0).getArtist();
    }

    @Override
    String detailOf(ArrayList<Song> artist) {
        return context.getResources().getQuantityString(R.plurals.song_count, artist.size(), artist.size());
    }
}
