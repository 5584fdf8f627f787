/*
 * Binds a list of MoreApp entries to grid cells whose size the caller works out.
 * onCreateViewHolder fixes each cell's height and icon size, and, when the isDialog flag is set,
 * keeps the name to one line. onBindViewHolder fills the name and icon and opens the store page on
 * a tap. The icon files are looked up in PlayerViews.moreAppIconDir, which MyApplication sets to
 * the app's files folder.
 */
package com.CaltaRex.JioMusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaRex.JioMusicPlayer.R;

import java.io.File;
import java.util.ArrayList;

import app.library.util.PlayerViews;
import moreapp.lib.core.model.MoreApp;

/**
 * Grid cells of other apps: each shows the app's icon (its file in PlayerViews.moreAppIconDir, else
 * the launcher icon) and name; a tap opens the app's store page. In a dialog the name keeps to
 * one line.
 */
public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.ViewHolder> {
    private final Context ctx;
    private final ArrayList<MoreApp> apps;
    /**
     * MoreAppActivity passes false; true limits each name to a single line.
     */
    private final boolean isDialog;
    /**
     * Sizes are in pixels. MoreAppActivity on a 1080-pixel-wide screen passes 1080 / 3.8 = 284 for
     * the icon and 284 + 142 = 426 for the cell.
     */
    private final int iconSize;
    private final int cellHeight;

    public MoreAppRvAdapter(Context ctx, ArrayList<MoreApp> apps, boolean isDialog, int iconSize, int cellHeight) {
        this.ctx = ctx;
        this.apps = apps;
        this.isDialog = isDialog;
        this.iconSize = iconSize;
        this.cellHeight = cellHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(ctx).inflate(R.layout.item_more_app, parent, false);
        // Inflating with the parent but without attaching gives the cell the parent's layout
        // params, whose height is overridden here.
        cell.getLayoutParams().height = cellHeight;
        ViewHolder holder = new ViewHolder(cell);
        // The icon is sized before its first layout, so no request for a new layout is needed.
        holder.icon.getLayoutParams().width = iconSize;
        holder.icon.getLayoutParams().height = iconSize;
        // The flag is fixed for the adapter, so this is set once per holder and never has to be
        // undone on rebind.
        if (isDialog) {
            holder.name.setSingleLine(true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The value is final so the click listener captures the app for this position.
        final MoreApp app = apps.get(position);
        holder.name.setText(app.getName());
        File iconFile = new File(PlayerViews.moreAppIconDir, app.getIconName());
        // Both branches set an image, so a reused holder never keeps the previous app's icon. A
        // file that exists but cannot be decoded gives a null bitmap and an empty icon.
        if (iconFile.exists()) {
            holder.icon.setImageBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
        } else {
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        }
        // The listener is replaced on each bind, so a recycled cell opens the app it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is the play_store_link string with the package name appended
                // directly after it.
                ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ctx.getString(R.string.play_store_link) + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so a caller that changes it must notify the adapter.
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per cell, so binds do not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_more_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_more_app_name);
        }
    }
}
