package com.CaltaRex.JioMusicPlayer.Utility.PinHeader;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A column beside a list of sorted names that shows each initial once; a tap on an initial scrolls
 * the list so that the first name with it is at the top.
 */
public class IndexLayoutManager extends LinearLayout {

    public IndexLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the initials of names, which must be sorted, for the list that recyclerView shows. */
    public void setNames(List<String> names, final RecyclerView recyclerView) {
        removeAllViews();
        String last = "";
        for (int i = 0; i < names.size(); i++) {
            String initial = names.get(i).substring(0, 1).toUpperCase();
            if (initial.equals(last)) {
                continue;
            }
            last = initial;
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(initial);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            });
            // The initials share the column's height evenly.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
