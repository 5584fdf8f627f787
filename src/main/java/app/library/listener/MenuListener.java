package app.library.listener;

/** Told after a song row's menu changed a song. */
public interface MenuListener {
    void reloadSongs(int position);

    void updateSongName(int position, String oldTitle, String newTitle);
}
