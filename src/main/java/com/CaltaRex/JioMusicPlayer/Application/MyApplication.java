package com.CaltaRex.JioMusicPlayer.Application;

import android.app.Application;

/** The app's Application, named in the manifest. */
public class MyApplication extends Application {
}
