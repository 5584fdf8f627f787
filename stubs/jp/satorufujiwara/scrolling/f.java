/*
 * Stand-in for the scrolling library's header behaviour (the library is not served). The names are
 * the ones its callers use: f is a behaviour, f.a_2 the one that moves the header up as the list
 * scrolls, until it has gone.
 */
package jp.satorufujiwara.scrolling;

import android.view.View;

public abstract class f {
    public abstract void onScrolled(View header, int scrollY);

    public static class a_2 extends f {
        @Override
        public void onScrolled(View header, int scrollY) {
            header.setTranslationY(-Math.min(scrollY, header.getHeight()));
        }
    }
}
