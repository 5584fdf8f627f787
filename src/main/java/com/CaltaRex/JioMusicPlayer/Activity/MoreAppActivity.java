package com.CaltaRex.JioMusicPlayer.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.CaltaRex.JioMusicPlayer.Application.BaseActivity;
import com.CaltaRex.JioMusicPlayer.R;

import moreapp.lib.core.data.MoreAppDataSource;

/**
 * Shows the other apps that MoreAppDataSource reads in a three-column grid; a tap on one opens
 * its store page, and the back arrow closes the screen.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ((TextView) findViewById(R.id.tv_header_name)).setText(R.string.more_apps_header);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same cell size as the exit dialog's grid: an icon is a fraction of the screen width and
        // a cell one and a half icons tall.
        DisplayMetrics display = getResources().getDisplayMetrics();
        int iconSize = (int) (display.widthPixels / 3.8);
        int cellHeight = iconSize + iconSize / 2;
        RecyclerView rvMoreApp = (RecyclerView) findViewById(R.id.rv_more_app);
        rvMoreApp.setLayoutManager(new GridLayoutManager(this, 3));
        rvMoreApp.setAdapter(new MoreAppRvAdapter(this, new MoreAppDataSource(this).getMoreApps(), false,
                iconSize, cellHeight));
    }
}
