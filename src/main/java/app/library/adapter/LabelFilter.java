/*
 * Filter runs performFiltering off the UI thread and publishResults on it, so label matching
 * happens in the background and show() runs where views may change. The text field keeps the last
 * search for callers in this package.
 */
package app.library.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapters' search: keeps the items whose label contains the text, ignoring case, and hands
 * them to show(); an empty text keeps every item.
 */
abstract class LabelFilter<T> extends Filter {
    private final List<T> items;
    CharSequence text = "";

    LabelFilter(List<T> items) {
        this.items = items;
    }

    abstract String labelOf(T item);

    abstract void show(ArrayList<T> matches);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint counts as empty, and every label contains the empty string, so an
        // empty search keeps all items.
        text = constraint == null ? "" : constraint;
        String wanted = text.toString().toLowerCase(Locale.getDefault());
        ArrayList<T> matches = new ArrayList<>();
        for (T item : items) {
            if (labelOf(item).toLowerCase(Locale.getDefault()).contains(wanted)) {
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((ArrayList<T>) results.values);
    }
}
