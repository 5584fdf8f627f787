/*
 * Stand-in for the scrolling library's layout (the library is not served): a frame holding a header
 * and a RecyclerView; addBehavior(header, behavior) makes the header follow the list's scrolling.
 */
package jp.satorufujiwara.scrolling;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MaterialScrollingLayout extends FrameLayout {
    private RecyclerView list;
    private RecyclerView.OnScrollListener scrollListener;

    public MaterialScrollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBehavior(final View header, final Behavior behavior) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) getChildAt(i);
            }
        }
        if (scrollListener != null) {
            list.removeOnScrollListener(scrollListener);
        }
        header.setTranslationY(0);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                behavior.onScrolled(header, recyclerView.computeVerticalScrollOffset());
            }
        };
        list.addOnScrollListener(scrollListener);
    }
}
