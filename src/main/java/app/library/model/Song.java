/*
 * Holds the media store fields that SongListHelper.getSongs reads for one song; only title and
 * playlistName change after construction. Song does not override equals, so list lookups match
 * only the same object.
 */
package app.library.model;

/**
 * One song of the media store, or one entry of a playlist (then playlistName is set).
 */
public class Song {
    /**
     * The media store _ID; rename and delete find the song's row by appending it to
     * EXTERNAL_CONTENT_URI.
     */
    private long id;
    private String title;
    private String artist;
    private String album;
    /**
     * Appended to the album art URI to fetch the cover.
     */
    private long albumId;
    private String path;
    /**
     * Null until setPlaylistName is called.
     */
    private String playlistName;

    public Song(long id, String title, String artist, String album, long albumId, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
