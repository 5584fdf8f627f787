/*
 * Lists songs as rows of title and artist, each with a menu, keeping the caller's list in songs
 * and the drawn rows in shownSongs. The one LabelFilter built in the constructor searches songs
 * and replaces shownSongs; because that filter is kept, updateFilteredList can run the last search
 * again. Menu actions ask for a name through askText, write to the media store and SongRepository,
 * then edit the lists and notify MenuListener. Delete and rename change the caller's list and the
 * Song objects in place, so anyone else holding those lists sees the change.
 */
package app.library.adapter;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;

import java.io.File;
import java.util.ArrayList;

import app.library.listener.MenuListener;
import app.library.listener.SearchListener;
import app.library.model.Song;
import database.SongRepository;

/**
 * Rows of songs. A tap hands the SearchListener the shown list and the row's position; a row's
 * menu adds the song to a playlist, renames its title in the media store or deletes it (from the
 * playlist only, for a playlist's rows), then tells the MenuListener. The search box narrows the
 * rows through getFilter().
 */
public class ArtistSongAdapter extends RecyclerView.Adapter<ArtistSongAdapter.SongHolder> implements Filterable {
    private final Context context;
    /**
     * The caller's own list, not a copy: delete removes from it, and both rename's reported
     * position and reloadPosition index into it.
     */
    private final ArrayList<Song> songs;
    /**
     * Starts as a separate copy of songs, so refresh and the filter can replace it without
     * touching songs.
     */
    private ArrayList<Song> shownSongs;
    private final SearchListener searchListener;
    private final MenuListener menuListener;
    /**
     * True for a playlist's rows: delete then takes the entry out of the playlist instead of
     * deleting the file, and reloadPosition reports a playlist index.
     */
    private final boolean playlistRows;
    /**
     * Kept for the adapter's whole life, so its text field holds the last search for
     * updateFilteredList.
     */
    private final LabelFilter<Song> filter;

    public ArtistSongAdapter(Context context, ArrayList<Song> songs, SearchListener searchListener, MenuListener menuListener, boolean playlistRows) {
        this.context = context;
        this.songs = songs;
        this.shownSongs = new ArrayList<>(songs);
        this.searchListener = searchListener;
        this.menuListener = menuListener;
        this.playlistRows = playlistRows;
        filter = new LabelFilter<Song>(songs) {
            @Override
            String labelOf(Song song) {
                // Title and artist are joined by a newline, so a search matches text inside either
                // one; text spanning both would have to contain the newline.
                return song.getTitle() + "\n" + song.getArtist();
            }

            @Override
            void show(ArrayList<Song> matches) {
                shownSongs = matches;
                notifyDataSetChanged();
            }
        };
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;
        final View menu;

        SongHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_row_title);
            artist = itemView.findViewById(R.id.tv_row_artist);
            menu = itemView.findViewById(R.id.iv_row_menu);
        }
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.row_song, parent, false));
    }

    @Override
    public void onBindViewHolder(final SongHolder holder, int position) {
        final Song song = shownSongs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not captured at bind
                // time, so it follows rows that moved since binding; it indexes shownSongs, the
                // list passed along.
                searchListener.playSongs(shownSongs, holder.getAdapterPosition());
            }
        });
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v, song);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownSongs.size();
    }

    private void showMenu(View anchor, final Song song) {
        PopupMenu popup = new PopupMenu(context, anchor);
        // The item ids select the action below; the fourth argument orders the items as add,
        // rename, delete.
        popup.getMenu().add(0, R.id.action_add_to_playlist, 0, R.string.add_to_playlist);
        popup.getMenu().add(0, R.id.action_rename, 1, R.string.rename);
        popup.getMenu().add(0, R.id.action_delete, 2, R.string.delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add_to_playlist) {
                    askText(R.string.add_to_playlist, "", new TextListener() {
                        @Override
                        public void onText(String name) {
                            new SongRepository(context).addToPlaylist(song, name);
                            tellReload(song);
                        }
                    });
                } else if (item.getItemId() == R.id.action_rename) {
                    askText(R.string.rename, song.getTitle(), new TextListener() {
                        @Override
                        public void onText(String title) {
                            rename(song, title);
                        }
                    });
                } else {
                    // Any item other than the first two deletes, and it does so at once, with no
                    // confirming dialog.
                    delete(song);
                }
                return true;
            }
        });
        popup.show();
    }

    private interface TextListener {
        void onText(String text);
    }

    /** Asks for a text; a blank answer does nothing. */
    private void askText(int title, String text, final TextListener listener) {
        final EditText input = new EditText(context);
        input.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String answer = input.getText().toString().trim();
                        if (answer.length() > 0) {
                            listener.onText(answer);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void rename(Song song, String title) {
        // Read before setTitle below, so the listener receives both the old and the new name.
        String oldTitle = song.getTitle();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        // The new title is written first to the media store row found by the song's id, then to
        // SongRepository, then to the Song object itself.
        context.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()),
                values, null, null);
        new SongRepository(context).renameSong(song.getId(), title);
        song.setTitle(title);
        // Every row redraws. A renamed song keeps its row even if the current search no longer
        // matches the new title, until updateFilteredList runs the search again.
        notifyDataSetChanged();
        if (menuListener != null) {
            // Song does not override equals, so indexOf finds this same object. It gives the index
            // in the caller's full list, or -1 if the song is not in it.
            menuListener.updateSongName(songs.indexOf(song), oldTitle, title);
        }
    }

    private void delete(Song song) {
        if (playlistRows) {
            new SongRepository(context).removeFromPlaylist(song.getTitle(), song.getPlaylistName());
        } else {
            // Removes the file at the song's path, then the song's media store row by id.
            new File(song.getPath()).delete();
            context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()),
                    null, null);
        }
        // Taken before the song leaves songs; afterwards indexOf would return -1 for a row that is
        // not a playlist row.
        int position = reloadPosition(song);
        songs.remove(song);
        // Removed from both lists because shownSongs is always a separate list, either the copy or
        // a filter's matches.
        shownSongs.remove(song);
        notifyDataSetChanged();
        if (menuListener != null) {
            menuListener.reloadSongs(position);
        }
    }

    private void tellReload(Song song) {
        if (menuListener != null) {
            menuListener.reloadSongs(reloadPosition(song));
        }
    }

    /**
     * The position reloadSongs takes: for a playlist's row, the index of the song's playlist among
     * the stored playlists (-1 once it is gone); for other rows, the song's index.
     */
    private int reloadPosition(Song song) {
        if (!playlistRows) {
            return songs.indexOf(song);
        }
        // Reads the playlists from SongRepository on each call and matches them by name; the first
        // match wins.
        ArrayList<Song> playlists = new SongRepository(context).getPlaylists();
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getPlaylistName().equals(song.getPlaylistName())) {
                return i;
            }
        }
        return -1;
    }

    public void onItemDeleted() {
        notifyDataSetChanged();
    }

    public void onItemRenamed() {
        notifyDataSetChanged();
    }

    /** Shows every song again. */
    public void refresh() {
        // Takes a fresh copy of songs, so it reflects deletes and renames so far but drops any
        // search until the filter runs again.
        shownSongs = new ArrayList<>(songs);
        notifyDataSetChanged();
    }

    /** Filters the songs again with the last search text, after their titles changed. */
    public void updateFilteredList() {
        // filter.text is the last text given to this filter, or "" before any search, in which
        // case every song is shown again.
        filter.filter(filter.text);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
