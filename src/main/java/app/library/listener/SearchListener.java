package app.library.listener;

import java.util.ArrayList;

import app.library.model.Song;

/** Told when a song row is tapped: the list it was shown in and its position there. */
public interface SearchListener {
    void playSongs(ArrayList<Song> songs, int position);
}
