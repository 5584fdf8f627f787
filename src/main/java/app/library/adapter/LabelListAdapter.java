/*
 * Backs a ListView whose rows show labelOf and detailOf for each item, with the row's menu icon
 * hidden. The filter searches allItems, a snapshot taken at construction, and writes its matches
 * back into the caller's list in place. That way getCount and getItem follow the search, and
 * clearing the search restores the snapshot.
 */
package app.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;

import java.util.ArrayList;

/**
 * ListView rows of a label and a detail line. The search box narrows the list the adapter was
 * given to the items whose label holds the text, so a row's position indexes the caller's list.
 */
abstract class LabelListAdapter<T> extends BaseAdapter implements Filterable {
    final Context context;
    private final ArrayList<T> items;
    /**
     * A copy taken once in the constructor, so items added to the caller's list later are never
     * searched.
     */
    private final ArrayList<T> allItems;

    LabelListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
        this.allItems = new ArrayList<>(items);
    }

    abstract String labelOf(T item);

    abstract String detailOf(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position serves as its id, so ids change as a search narrows the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView hands one in, and otherwise inflates the song
        // row layout.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_song, parent, false);
        ((TextView) row.findViewById(R.id.tv_row_title)).setText(labelOf(getItem(position)));
        ((TextView) row.findViewById(R.id.tv_row_artist)).setText(detailOf(getItem(position)));
        row.findViewById(R.id.iv_row_menu).setVisibility(View.GONE);
        return row;
    }

    @Override
    public Filter getFilter() {
        return new LabelFilter<T>(allItems) {
            @Override
            String labelOf(T item) {
                return LabelListAdapter.this.labelOf(item);
            }

            @Override
            void show(ArrayList<T> matches) {
                items.clear();
                items.addAll(matches);
                notifyDataSetChanged();
            }
        };
    }
}
