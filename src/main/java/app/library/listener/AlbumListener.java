package app.library.listener;

import app.library.model.Song;

/** Told when an album is tapped: its first song and its position in the album list. */
public interface AlbumListener {
    void onAlbumClick(Song song, int position);
}
