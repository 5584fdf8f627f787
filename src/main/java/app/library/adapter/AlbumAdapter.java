/*
 * Shows albums as grid cells of art, album name and artist, each taken from an album's first song,
 * and reports taps to AlbumListener. The full list stays in albums, while shownAlbums holds what
 * the grid draws. The filter from getFilter() searches albums by album name and swaps shownAlbums.
 * Taps report a position in the full list, so a caller indexing its own album list gets the right
 * album even while a search is active.
 */
package app.library.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.library.listener.AlbumListener;
import app.library.model.Song;

/**
 * The albums grid: one cell per group of songs, with the album's art, name and artist. A tap hands
 * AlbumListener the album's first song and the album's position in the whole list.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> implements Filterable {
    private final Context context;
    private final ArrayList<ArrayList<Song>> albums;
    /**
     * Starts as the same list object as albums; a search replaces it with a new list of matches
     * and never edits albums.
     */
    private ArrayList<ArrayList<Song>> shownAlbums;
    private final AlbumListener albumListener;

    public AlbumAdapter(Context context, ArrayList<ArrayList<Song>> albums, AlbumListener albumListener) {
        this.context = context;
        this.albums = albums;
        this.shownAlbums = albums;
        this.albumListener = albumListener;
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView art;
        final TextView name;
        final TextView artist;

        AlbumHolder(View itemView) {
            super(itemView);
            art = itemView.findViewById(R.id.iv_album_art);
            name = itemView.findViewById(R.id.tv_album_name);
            artist = itemView.findViewById(R.id.tv_album_artist);
        }
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.cell_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // Every album must hold at least one song, because its first song supplies the name,
        // artist, art id and the song passed on a tap.
        final ArrayList<Song> album = shownAlbums.get(position);
        holder.name.setText(album.get(0).getAlbum());
        holder.artist.setText(album.get(0).getArtist());
        Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album.get(0).getAlbumId());
        // Glide shows the launcher icon while loading, and also when the media store has no art
        // for this album id.
        Glide.with(context).load(art).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(holder.art);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf searches the full list, not shownAlbums: if a search shows only the
                // album that sits fifth in albums, the tap reports 4, not 0.
                albumListener.onAlbumClick(album.get(0), albums.indexOf(album));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownAlbums.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the full list, so the search text it remembers is not
        // kept from one call to the next.
        return new LabelFilter<ArrayList<Song>>(albums) {
            @Override
            String labelOf(ArrayList<Song> album) {
                return album.get(0).getAlbum();
            }

            @Override
            void show(ArrayList<ArrayList<Song>> matches) {
                shownAlbums = matches;
                notifyDataSetChanged();
            }
        };
    }
}
