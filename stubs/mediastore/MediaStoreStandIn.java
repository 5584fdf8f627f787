// Stand-in for the device's media store (MediaStore.Audio.Media), which Robolectric does not have.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the audio files of a folder as MediaStore.Audio.Media rows. The folder is named by the
 * system property media.folder (default stubs/media) and holds Artist/Album/Title.ext; the rows
 * live in an in-memory SQLite table, so any selection and sort order works, and updates and
 * deletes change them. A URI ending in a row id targets that row. Register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String TABLE = "audio";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Audio.Media._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.Audio.Media.TITLE + " TEXT, " + MediaStore.Audio.Media.ARTIST + " TEXT, "
                + MediaStore.Audio.Media.ALBUM + " TEXT, " + MediaStore.Audio.Media.ALBUM_ID + " INTEGER, "
                + MediaStore.Audio.Media.DATA + " TEXT, " + MediaStore.Audio.Media.DURATION + " INTEGER, "
                + MediaStore.Audio.Media.IS_MUSIC + " INTEGER)");
        Map<String, Long> albumIds = new HashMap<>();
        for (File artist : sorted(new File(System.getProperty("media.folder", "stubs/media")))) {
            for (File album : sorted(artist)) {
                for (File song : sorted(album)) {
                    if (!song.isFile()) {
                        continue;
                    }
                    String albumKey = artist.getName() + "/" + album.getName();
                    if (!albumIds.containsKey(albumKey)) {
                        albumIds.put(albumKey, albumIds.size() + 1L);
                    }
                    String name = song.getName();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                    values.put(MediaStore.Audio.Media.ARTIST, artist.getName());
                    values.put(MediaStore.Audio.Media.ALBUM, album.getName());
                    values.put(MediaStore.Audio.Media.ALBUM_ID, albumIds.get(albumKey));
                    values.put(MediaStore.Audio.Media.DATA, song.getAbsolutePath());
                    values.put(MediaStore.Audio.Media.DURATION, durationOf(song));
                    values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
                    db.insert(TABLE, null, values);
                }
            }
        }
        return true;
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Milliseconds of a .wav file (data chunk size over byte rate); 0 for other formats or a bad file. */
    private static long durationOf(File file) {
        // This gives 0 for any file that is not .wav. The platform media store also reports
        // durations for other common audio formats.
        if (!file.getName().toLowerCase().endsWith(".wav")) {
            return 0;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipBytes(12);
            long byteRate = 0;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("data")) {
                    return byteRate > 0 ? (size & 0xFFFFFFFFL) * 1000 / byteRate : 0;
                }
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                    size -= 12;
                }
                in.skipBytes(size + (size & 1));
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The selection, narrowed to the row whose id ends the URI, if one does. */
    private static String selection(Uri uri, String selection) {
        if (!TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            return selection;
        }
        String byId = MediaStore.Audio.Media._ID + " = ?";
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            return selectionArgs;
        }
        String[] all = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        all[all.length - 1] = String.valueOf(ContentUris.parseId(uri));
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return db.update(TABLE, values, selection(uri, where), args(uri, whereArgs));
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        return db.delete(TABLE, selection(uri, where), args(uri, whereArgs));
    }

    /** Songs come only from the folder. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is added and null is returned. The platform media store adds a row and returns
        // its URI.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // This gives null. The platform media store gives the MIME type of the rows the URI names.
        return null;
    }
}
