package com.CaltaRex.JioMusicPlayer.Application;

import android.app.Application;

import com.CaltaRex.JioMusicPlayer.R;

import app.library.model.MusicPlayer;
import app.library.util.PlayerViews;

/**
 * The app's Application, named in the manifest. Until a song is played the player's saved names
 * are the placeholders that the main screen's layout shows. The other apps' icons are read from
 * the files folder.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MusicPlayer.getInstance().setSongName(getString(R.string.song_name));
        MusicPlayer.getInstance().setArtistName(getString(R.string.artist_name));
        PlayerViews.moreAppIconDir = getFilesDir().getPath();
    }
}
