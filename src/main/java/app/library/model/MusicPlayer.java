/*
 * Holds one shared instance, created on the first getInstance() call, so every screen and helper
 * reads the same MediaPlayer, lists and flags. Setters store the list references they are given,
 * so a caller that later changes its list changes what the player holds. SongListHelper reads
 * getSongs() together with PlayerViews.currentSongIndex to show the current song. Its
 * getSongs(Context, String) stores each media store load through setAllSongs.
 */
package app.library.model;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * The player's shared state: one MediaPlayer, the list that is played (which next, previous and a
 * finished song walk), the list the Playlists tab's current-list card shows, where playback came
 * from, and the play, shuffle and repeat flags. Several callers name the same value differently;
 * each such name reads and writes the one field.
 */
public class MusicPlayer {
    /**
     * Set lazily by getInstance, which is synchronized so that two threads calling it first cannot
     * create two instances.
     */
    private static MusicPlayer instance;

    /**
     * Created with the instance and never replaced; SongListHelper resets and refills it for each
     * song.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Empty, never null, until a list is set; setSongs, setPlayingList, setQueue and updateSongs
     * all write this one field.
     */
    private ArrayList<Song> playingList = new ArrayList<>();
    /**
     * Written through both setCurrentList and setSongList.
     */
    private ArrayList<Song> currentList = new ArrayList<>();
    private ArrayList<Song> allSongs = new ArrayList<>();
    /**
     * playingAllSongs, playingAlbum, playingArtist and playlistMode are set independently; setting
     * one does not clear the others.
     */
    private boolean playingAllSongs;
    private boolean playingAlbum;
    private boolean playingArtist;
    private boolean playlistMode;
    /**
     * Written through both setListName and setPlayOn.
     */
    private String listName = "";
    /**
     * Separate from mediaPlayer.isPlaying(): callers must set it themselves, and refreshPlayState
     * chooses play or pause from this flag.
     */
    private boolean playing;
    private boolean shuffle;
    private boolean repeat;
    /**
     * These start as empty strings, never null, until they are set.
     */
    private String songName = "";
    private String artistName = "";
    private String searchText = "";
    private String selectedName = "";

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The list that is played. */
    public ArrayList<Song> getSongs() {
        return playingList;
    }

    public void setSongs(ArrayList<Song> songs) {
        playingList = songs;
    }

    public void updateSongs(ArrayList<Song> songs) {
        setSongs(songs);
    }

    public ArrayList<Song> getPlayingList() {
        return getSongs();
    }

    public void setPlayingList(ArrayList<Song> songs) {
        setSongs(songs);
    }

    public ArrayList<Song> getQueue() {
        return getSongs();
    }

    public void setQueue(ArrayList<Song> songs) {
        setSongs(songs);
    }

    /** The list that the current-list card shows. */
    public ArrayList<Song> getCurrentList() {
        return currentList;
    }

    public void setCurrentList(ArrayList<Song> songs) {
        currentList = songs;
    }

    public void setSongList(ArrayList<Song> songs) {
        setCurrentList(songs);
    }

    /** Every song on the device, as SongListHelper last loaded them. */
    public ArrayList<Song> getAllSongs() {
        return allSongs;
    }

    public void setAllSongs(ArrayList<Song> songs) {
        allSongs = songs;
    }

    public void setPlayingAllSongs(boolean playingAllSongs) {
        this.playingAllSongs = playingAllSongs;
    }

    public void setFromSongList(boolean fromSongList) {
        setPlayingAllSongs(fromSongList);
    }

    public void setPlayingAlbum(boolean playingAlbum) {
        this.playingAlbum = playingAlbum;
    }

    public void setAlbumMode(boolean albumMode) {
        setPlayingAlbum(albumMode);
    }

    public void setFromAlbum(boolean fromAlbum) {
        setPlayingAlbum(fromAlbum);
    }

    public void setPlayingArtist(boolean playingArtist) {
        this.playingArtist = playingArtist;
    }

    public void setArtistMode(boolean artistMode) {
        setPlayingArtist(artistMode);
    }

    public void setPlaylistMode(boolean playlistMode) {
        this.playlistMode = playlistMode;
    }

    public void setFromPlaylist(boolean fromPlaylist) {
        setPlaylistMode(fromPlaylist);
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setPlayOn(String listName) {
        setListName(listName);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }
}
