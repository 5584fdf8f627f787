/*
 * Stand-in for the scrolling library's header behaviour (the library is not served): what a view
 * added with MaterialScrollingLayout.addBehavior does as the list scrolls.
 */
package jp.satorufujiwara.scrolling;

import android.view.View;

public abstract class Behavior {
    public abstract void onScrolled(View header, int scrollY);
}
