/*
 * Builds a colour picker at run time: one full-width swatch view for each entry of
 * R.array.theme_colors. A tap saves the swatch's colour through AppPreferences and finishes the
 * screen. BaseActivity.onResume then reads that colour again on the screen underneath.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.CaltaRex.JioMusicPlayer.Application.BaseActivity;
import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;

/**
 * Shows one swatch for each colour of R.array.theme_colors; a tap stores that colour as the
 * theme colour and closes the screen.
 */
public class ThemeSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        LinearLayout colorList = (LinearLayout) findViewById(R.id.ll_theme_colors);
        // Each swatch gets this fixed height and the full width of the list.
        int swatchHeight = getResources().getDimensionPixelSize(R.dimen.theme_swatch_height);
        // The typed array holds a resource handle and is released by recycle once the loop ends.
        TypedArray colors = getResources().obtainTypedArray(R.array.theme_colors);
        for (int i = 0; i < colors.length(); i++) {
            // The value is final so the click listener can capture it. An entry that is not a
            // colour reads as 0, and a stored 0 counts as no colour chosen.
            final int color = colors.getColor(i, 0);
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences.setThemeColor(ThemeSelectActivity.this, color);
                    // On closing, the screen underneath resumes, and BaseActivity.onResume paints
                    // its status bar and header with the new colour.
                    finish();
                }
            });
            colorList.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, swatchHeight));
        }
        // The listeners captured plain ints rather than the array, so it can be released here.
        colors.recycle();
    }
}
