/*
 * Sets the bold default typeface in its only constructor, so it applies to views built from layout
 * XML.
 */
package com.CaltaRex.JioMusicPlayer.CustomClass;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view in the header face: bold. */
public class Header_font_textview extends AppCompatTextView {
    public Header_font_textview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any typeface set through XML attributes, which super has already applied.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
