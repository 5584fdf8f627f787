/*
 * Stand-in for the scrolling library's ScrollBehavior (the library is not served): it moves the
 * header up as the list scrolls, until it has gone.
 */
package jp.satorufujiwara.scrolling.behavior;

import android.view.View;

import jp.satorufujiwara.scrolling.Behavior;

public class ScrollBehavior extends Behavior {
    @Override
    public void onScrolled(View header, int scrollY) {
        header.setTranslationY(-Math.min(scrollY, header.getHeight()));
    }
}
