package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.library.model.Song;

/**
 * The playlists database (SQLite file SERVICE_DB): one row per song in a playlist. A playlist
 * exists while it holds a song; the same song is kept once in one playlist.
 */
public class SongRepository extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "SERVICE_DB";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "playlist_songs";
    private static final String COLUMNS = "_id, playlist_name, song_id, title, artist, album, album_id, path";

    public SongRepository(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT NOT NULL, "
                + "song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, path TEXT, "
                + "UNIQUE (playlist_name, song_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** One Song per playlist (its first song, with the playlist's name set), ordered by name. */
    public ArrayList<Song> getPlaylists() {
        return read("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE _id IN (SELECT MIN(_id) FROM " + TABLE
                + " GROUP BY playlist_name) ORDER BY playlist_name", new String[0]);
    }

    /** The songs of a playlist in the order they were added, each with the playlist's name set. */
    public ArrayList<Song> getPlaylistSongs(String playlistName) {
        return read("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE playlist_name = ? ORDER BY _id",
                new String[]{playlistName});
    }

    public void removeFromPlaylist(String title, String playlistName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "title = ? AND playlist_name = ?", new String[]{title, playlistName});
        db.close();
    }

    /** Gives the song's rows in every playlist its new title. */
    public void renameSong(long songId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE, values, "song_id = ?", new String[]{String.valueOf(songId)});
        db.close();
    }

    /** Adds the song to the playlist (creating the playlist); a song already in it is left as it is. */
    public void addToPlaylist(Song song, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("song_id", song.getId());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("album", song.getAlbum());
        values.put("album_id", song.getAlbumId());
        values.put("path", song.getPath());
        SQLiteDatabase db = getWritableDatabase();
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    private ArrayList<Song> read(String sql, String[] args) {
        ArrayList<Song> songs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Song song = new Song(cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getLong(6), cursor.getString(7));
            song.setPlaylistName(cursor.getString(1));
            songs.add(song);
        }
        cursor.close();
        db.close();
        return songs;
    }
}
