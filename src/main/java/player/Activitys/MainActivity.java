/*
 * Runs the player's main screen: a tabbed library of songs, artists, albums and playlists above a
 * sliding panel with mini and full player controls, plus a navigation drawer and several dialogs.
 * onCreate calls initViews, which finds the views and stores most of them in static PlayerViews
 * fields, then setupListeners, which wires them and so must run second. Every track change goes
 * through playSongAt, which restarts the shared MediaPlayer and resyncs the progress views.
 * Shuffle and repeat are read back from which icons are visible, so the icons and the MusicPlayer
 * flags must change together. Back presses unwind drawer, panel and sub view before an exit
 * dialog.
 */
package player.Activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaltaRex.JioMusicPlayer.Activity.MoreAppActivity;
import com.CaltaRex.JioMusicPlayer.Activity.NavigationDrawerActivity;
import com.CaltaRex.JioMusicPlayer.Activity.SettingActivity;
import com.CaltaRex.JioMusicPlayer.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.CaltaRex.JioMusicPlayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.satorufujiwara.scrolling.MaterialScrollingLayout;

import database.SongRepository;
import moreapp.lib.core.data.MoreAppDataSource;
import moreapp.lib.core.model.MoreApp;
import app.library.adapter.ArtistSongAdapter;
import music.adapter.ViewPagerAdapter;
import app.library.data.DataHelper;
import app.library.ui.AlbumFragment;
import app.library.ui.ArtistFragment;
import app.library.ui.PlaylistFragment;
import app.library.ui.SongsFragment;
import app.library.listener.MenuListener;
import app.library.listener.SearchListener;
import app.library.model.MusicPlayer;
import app.library.model.Song;
import music.rate.AppRateManager;
import app.library.util.MessageUtils;
import music.util.PlaybackQueue;
import app.library.util.PlayerViews;
import app.library.util.SongListHelper;

import player.CustomViews.SeekArc;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Acts as its own SearchListener and MenuListener, so the song adapters it builds call back into
 * playSongs and reloadSongs here, and it is also the drawer's item listener.
 */
public class MainActivity extends AppCompatActivity implements SearchListener, NavigationView.OnNavigationItemSelectedListener, MenuListener {
    ViewPagerAdapter viewPagerAdapter;
    /**
     * SongListHelper instance that supplies progressRunnable, the panel height and the device info
     * used throughout this class.
     */
    SongListHelper playbackController;
    /**
     * Supplies the stored update package that the check-update drawer item reads.
     */
    DataHelper sessionHelper;
    AppRateManager appRateManager;
    Menu navMenu;
    NavigationView navigationView;
    ImageView equalizerButton;
    Context appContext;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    TextView versionText;
    ArrayList<MoreApp> moreAppList;
    MoreAppDataSource moreAppDataSource;
    /**
     * True while the all-songs list replaces the tabs; the panel listener keeps the search item
     * hidden while it is set, and onBackPressed clears it.
     */
    boolean inSubView = false;
    /**
     * Assigned only in onCreateOptionsMenu, so the page, panel and back handlers that use it rely
     * on the menu having been created first.
     */
    public static MenuItem searchMenuItem;
    public static ActionBarDrawerToggle drawerToggle;
    public InterstitialAd interstitialAd;

    /**
     * Created in initViews with the circular timer layout, shown from the drawer's timer item and
     * dismissed in onDestroy if still showing.
     */
    public static android.app.Dialog sleepTimerDialog;

    public static TabLayout tabLayout;
    public static SlidingUpPanelLayout slidingPanelLayout;
    /**
     * Replaced with a fresh adapter over all songs each time the setting icon opens the sub view.
     */
    public static ArtistSongAdapter songListAdapter;
    /**
     * Both point at this activity; they are handed to ArtistSongAdapter so the sub view list
     * reports back through this class's listener methods.
     */
    SearchListener songSelectListener;
    MenuListener itemClickListener;

    /**
     * Created with retained instances in initViews before setupViewPager adds them, in the order
     * that fixes tab positions 0 to 3.
     */
    SongsFragment songsFragment;
    ArtistFragment artistsFragment;
    AlbumFragment albumsFragment;
    PlaylistFragment playlistsFragment;

    /**
     * Drops entries from the front until at most six remain, working on the list it is given
     * rather than a copy, so moreAppList itself shrinks; for nine apps the first three are removed
     * and the last six stay. A list of six or fewer comes back unchanged.
     */
    private ArrayList<MoreApp> trimList(ArrayList<MoreApp> list) {
        if (list.size() > 6) {
            list.remove(0);
            trimList(list);
        }
        return list;
    }

    /**
     * Shows the dialog that a back press on the first tab leads to: a three-column grid of up to
     * six other apps, a cancel button and an exit button. The activity only finishes from the exit
     * button, either directly or after the interstitial closes.
     */
    private void showExitDialog() {
        // moreAppList is filled only by showMoreAppDialog in onCreate; when that did not run or
        // found nothing, no dialog appears and this back press leaves at once.
        if (moreAppList == null || moreAppList.size() <= 0) {
            superBackPressed();
            return;
        }
        final ArrayList<MoreApp> newAppList = trimList(moreAppList);
        final android.app.Dialog dialog = new android.app.Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        try{
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rvMoreApp = (RecyclerView)dialog.findViewById(R.id.rv_more_app);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Exit shows the interstitial when one has loaded; its onAdClosed listener from onCreate
        // then reloads and finishes through superBackPressed. Without a loaded ad it finishes
        // straight away.
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    superBackPressed();
                }
            }
        });
        rvMoreApp.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        double widthPixels = display.widthPixels;
        // Icon width is a fraction of the screen width, e.g. 1080 px / 3.8 = 284.2, truncated to
        // 284; each cell is then one and a half icons tall, 284 + 142 = 426 px.
        int iconSize = (int) (widthPixels / 3.8);
        int appHeight = iconSize + (iconSize / 2) ;
        MoreAppRvAdapter appRvAdapter = new MoreAppRvAdapter(this, newAppList, true, iconSize, appHeight );
        rvMoreApp.setAdapter(appRvAdapter);
        // Cancelable, so back or an outside touch dismisses it like the cancel button, without
        // leaving the activity.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Loads the other-apps list, picks one entry at random and shows it with its icon, a random
     * rating and install and not-now buttons. The loaded list is kept in moreAppList and later
     * trimmed for the exit dialog.
     */
    private void showMoreAppDialog() {
        // Keeping the result in the field is what lets showExitDialog show anything later.
        moreAppList = moreAppDataSource.getMoreApps();
        if (moreAppList == null || moreAppList.size() <= 0) {
            return;
        }
        Random random = new Random();
        final int lower_range = 1;
        final int upper_range = moreAppList.size() - 1;
        final int index = random.nextInt(upper_range + 1);

        final android.app.Dialog dialog = new android.app.Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_more_app);

        try{
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(true);

        TextView tvAppName = (TextView)dialog.findViewById(R.id.tv_app_name);
        TextView tvDescription = (TextView)dialog.findViewById(R.id.tv_description);
        TextView tvRating = (TextView)dialog.findViewById(R.id.tv_rating);
        TextView tvInstallNow = (TextView)dialog.findViewById(R.id.tv_install_now);
        TextView tvNotNow = (TextView)dialog.findViewById(R.id.tv_not_now);
        ImageView ivAppIcon = (ImageView)dialog.findViewById(R.id.iv_aap_icon);

        tvAppName.setText(moreAppList.get(index).getName());
        tvDescription.setText(getString(R.string.app_description,
                moreAppList.get(index).getName()));

        // The icon is read from a file in PlayerViews.moreAppIconDir named by the entry; if that
        // file is absent the image view keeps its layout default.
        File iconFile = new File(PlayerViews.moreAppIconDir, moreAppList.get(index).getIconName());
        if (iconFile.exists()) {
            ivAppIcon.setImageURI(Uri.parse(iconFile.getAbsolutePath()));
        }
        // Opens the store link string followed by the chosen app's package name as a VIEW intent,
        // then closes the dialog.
        tvInstallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appContext.getResources().getString(R.string.play_store_link) +
                        moreAppList.get(index).getPackageName())));
                dialog.dismiss();
            }
        });
        tvNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int ratingLower = 1;
        int ratingUpper = 9;
        Random rateRandom = new Random();
        // lower_range is 1, the same as ratingLower, so rate is 1 + nextInt(9), a value from 1 to
        // 9, and the text ranges from "4.1" to "4.9"; when nextInt returns 4, rate is 5 and "4.5"
        // is shown.
        int rate = lower_range + rateRandom.nextInt((ratingUpper - ratingLower) + 1);
        String rating = "4." + rate;
        tvRating.setText(rating);

        dialog.show();
    }
    /**
     * Must run after initViews creates the four fragments and assigns PlayerViews.viewPager. Tab 0
     * is Songs, which onBackPressed treats as the home tab.
     */
    private void setupViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(
                getSupportFragmentManager());
        viewPagerAdapter.addFragment(songsFragment, "Songs");
        viewPagerAdapter.addFragment(artistsFragment, "Artists");
        viewPagerAdapter.addFragment(albumsFragment, "Albums");
        viewPagerAdapter.addFragment(playlistsFragment, "PlayLists");
        PlayerViews.viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Re-applies MusicPlayer's current song list to itself through updateSongs; position is not
     * used.
     */
    @Override
    public void reloadSongs(int position) {
        MusicPlayer.getInstance().updateSongs(MusicPlayer.getInstance().getSongs());
    }

    @Override
    public void updateSongName(int position, String prevSongName, String updatedSongName) {
    }

    /**
     * Switches the player to all-songs mode, clearing the album and artist modes, makes
     * songsToPlay the active list and starts playback. setCurrentSong receives position, but the
     * song played is whatever PlayerViews.currentSongIndex holds after that call.
     */
    @Override
    public void playSongs(ArrayList<Song> songsToPlay, int position) {
        MusicPlayer.getInstance().setPlayingAllSongs(true);
        MusicPlayer.getInstance().setPlayingAlbum(false);
        MusicPlayer.getInstance().setPlayingArtist(false);
        // Records the play string in MessageUtils the same way the play buttons do before they
        // start SongService.
        MessageUtils.setMessage(getResources().getString(R.string.play));
        MusicPlayer.getInstance().setSongs(songsToPlay);
        playbackController.setCurrentSong(MusicPlayer.getInstance().getSongs(), position);
        playSongAt(PlayerViews.currentSongIndex);
    }

    /**
     * Handles the drawer menu. Most items start another activity or intent, and toastText collects
     * an optional toast message. Every path ends in the shared tail that shows the toast and calls
     * the drawer layout, except the storage permission request, which returns false early.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        String toastText = "";
        if (id == R.id.nav_lyrics_app) {
            Intent intent = new Intent(MainActivity.this, NavigationDrawerActivity.class);
            startActivity(intent);
            // finish() removes this activity, so it is not kept behind the lyrics screen.
            finish();
        } else if (id == R.id.nav_shuffle) {
            // The drawer's shuffle item only turns shuffle on: if the lite icon is showing it
            // swaps to the full shuffle icon, sets the flag and turns repeat off, mirroring the
            // ivShuffleLite click handler; otherwise it only reports that shuffle is already on.
            if (PlayerViews.ivShuffleLite.getVisibility() == View.VISIBLE) {
                PlayerViews.ivShuffleLite.setVisibility(View.GONE);
                PlayerViews.ivShuffle.setVisibility(View.VISIBLE);
                MusicPlayer.getInstance().setShuffle(true);
                if (PlayerViews.ivRepeat.getVisibility() == View.VISIBLE) {
                    PlayerViews.ivRepeat.setVisibility(View.GONE);
                    PlayerViews.ivRepeatLite.setVisibility(View.VISIBLE);
                    MusicPlayer.getInstance().setRepeat(false);
                }
                toastText = "shuffle on";
            } else {
                toastText = "shuffle is already on";
            }
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_more_app) {
            // MoreAppActivity opens only with storage write permission. Without it the request is
            // made with code 20, and onRequestPermissionsResult opens the activity once the user
            // grants it.
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(
                                MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                20);
                // Returning false skips the toast and the drawer call at the end of this method.
                return false;
            }
            Intent intent = new Intent(MainActivity.this, MoreAppActivity.class);
            startActivity(intent);


        } else if (id == R.id.menu_share_app) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The shared text is the share string, a space, then the store link string with this
            // app's package name appended.
            String message = getResources().getString(R.string.share_app_str) + " " +
                    getResources().getString(R.string.play_store_link) +
                    getApplicationContext().getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(intent, " Share link!"));

            drawerLayout.closeDrawers();
        } else if (id == R.id.nav_timer) {
            // Starts the sleep timer service and shows the shared timer dialog; both happen on
            // every tap of this item.
            Intent intent = new Intent(this, Sleep_Timer_Service.class);
            startService(intent);
            sleepTimerDialog.show();

        } else if (id == R.id.nav_rate_us) {
            openRateUs();
        } else if (id == R.id.nav_love_facebook) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_link)));
            startActivity(intent);
        } else if (id == R.id.menu_privacy_policy) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.privacy_policy_link)));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (id == R.id.nav_feedback) {
            // Feedback opens a mailto intent with device info from playbackController as the body.
            // If no app handles it, startActivity throws and a toast explains instead.
            String debugInfo = playbackController.getDeviceInfo().toString();
            Intent intent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                    "mailto:" + getResources().getString(R.string.Send_to)));
            // The subject normally carries the app name and a version; if building it throws, the
            // subject falls back to the app name alone.
            try {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name) +
                        " v" + "2");
            } catch (Exception ex) {
                ex.printStackTrace();
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name));
            }
            intent.putExtra(Intent.EXTRA_TEXT, debugInfo);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                toastText = "No email app installed in your device.";
            }

        } else if (id == R.id.nav_check_update) {
            // An empty stored update package opens the store page of this app; otherwise the page
            // of the stored package.
            if (sessionHelper.getUpdatePackage().equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store_link) + appContext.getPackageName()));
                startActivity(intent);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) +
                        sessionHelper.getUpdatePackage()));
                startActivity(intent);
            }
        }
        // toastText stays empty for items that give no message, so no toast appears for them.
        if (!toastText.equals("")) {
            Toast.makeText(MainActivity.this, toastText, Toast.LENGTH_SHORT).show();
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Plays the song at index in MusicPlayer's current list. The player is reset first because
     * setDataSource is only allowed from the idle state, and prepare() is synchronous, blocking
     * until the file is ready. Afterwards the seek arc and mini progress bar take the new duration
     * as maximum and the current position as progress, the progress runnable is scheduled after
     * 100 ms, and the large play button swaps to pause. Callers update
     * PlayerViews.currentSongIndex themselves. A song that cannot be opened leaves the player
     * reset and stopped.
     */
    public void playSongAt(int index) {
        MusicPlayer.getInstance().getMediaPlayer().reset();

        try {
            MusicPlayer.getInstance().getMediaPlayer().setDataSource(MusicPlayer.getInstance().getSongs().get(index).getPath());
            MusicPlayer.getInstance().getMediaPlayer().prepare();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MusicPlayer.getInstance().getMediaPlayer().start();
        // totalDuration stays in PlayerViews so the seek arc handlers and the forward button can
        // measure against it.
        PlayerViews.totalDuration = MusicPlayer.getInstance().getMediaPlayer().getDuration();
        PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
        PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);

        PlayerViews.currentPosition = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
        PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
        // progressRunnable comes from playbackController; removing that same reference is how the
        // seek arc handlers pause the updates.
        PlayerViews.progressHandler.postDelayed(playbackController.progressRunnable, 100);

        PlayerViews.btnPlay.setVisibility(View.GONE);
        PlayerViews.btnPause.setVisibility(View.VISIBLE);
    }
    //region Init View
    public void initViews() {

        // appContext is read later by click listeners for resources and the package name.
        appContext = this;
        // init toolbar
        toolbar = findViewById(R.id.toolbar);
        // The data source must exist before showMoreAppDialog runs in onCreate.
        moreAppDataSource = new MoreAppDataSource(appContext);

        // The toolbar becomes the action bar here; the up arrow drawable is tinted white with
        // SRC_ATOP before it is passed on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // init drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar; setupListeners and onBackPressed later give
        // the toolbar navigation a listener that calls onBackPressed while the sub view is open.
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // init navigation views
        navigationView = findViewById(R.id.nav_view);
        slidingPanelLayout = findViewById(R.id.sliding_layout);
        // Kept as interface references so the sub view adapter can be built inside anonymous
        // listeners.
        songSelectListener = this;
        itemClickListener = this;


        // setRetainInstance keeps each fragment instance across configuration changes instead of
        // recreating it.
        artistsFragment = new ArtistFragment();
        artistsFragment.setRetainInstance(true);
        albumsFragment = new AlbumFragment();
        albumsFragment.setRetainInstance(true);
        songsFragment = new SongsFragment();
        songsFragment.setRetainInstance(true);
        playlistsFragment = new PlaylistFragment();
        playlistsFragment.setRetainInstance(true);

        // The pager must be stored before setupViewPager, which sets its adapter.
        PlayerViews.viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupViewPager();

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Tab titles come from the adapter, so the tab order matches the addFragment order.
        tabLayout.setupWithViewPager(PlayerViews.viewPager);
        tabLayout.setTabTextColors(Color.parseColor("#242424"), Color.parseColor("#ffffff"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#242424"));
        // These views go into static PlayerViews fields, so they outlive this method and any code
        // holding PlayerViews can reach them, including the listeners set up below.
        PlayerViews.tvArtist = (TextView) findViewById(R.id.tv_artist);
        PlayerViews.tvSong = (TextView) findViewById(R.id.tv_song);
        PlayerViews.tvPlayerSongName = (TextView) findViewById(R.id.tv_player_songname);
        PlayerViews.tvDuration = (TextView) findViewById(R.id.duration);
        PlayerViews.tvDurationTotal = (TextView) findViewById(R.id.duration_total);
        PlayerViews.lnView = (LinearLayout) findViewById(R.id.ln_view);

        PlayerViews.lnMiniPlayer = (LinearLayout) findViewById(R.id.ln_mini_player);
        PlayerViews.flMiniBtn = (FrameLayout) findViewById(R.id.fl_mini_btn);
        PlayerViews.lnTitle = (LinearLayout) findViewById(R.id.ln_title);
        PlayerViews.lnLargePlayer = (LinearLayout) findViewById(R.id.ln_large_player);

        PlayerViews.lnMediaPlayerView = (LinearLayout) findViewById(R.id.ln_mediaPlayer_view);
        PlayerViews.lnPlayerBtnView = (LinearLayout) findViewById(R.id.ln_player_btn_view);

        // ARGB colors running from faint to nearly opaque white give the player button bar a fade;
        // GradientDrawable runs top to bottom by default.
        int colors[] = new int[]{Color.parseColor("#1AFFFFFF"),
                Color.parseColor("#80FFFFFF"), Color.parseColor("#E6FFFFFF")};

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        PlayerViews.lnPlayerBtnView.setBackground(gradientDrawable);

        PlayerViews.ivViewPager = (ImageView) findViewById(R.id.view_pager_imageView);
        PlayerViews.ivCircle = (ImageView) findViewById(R.id.iv_circle);
        PlayerViews.rvSongListMain = (RecyclerView) findViewById(R.id.lv_songlist_main);
        PlayerViews.ivMiniPlayer = (ImageView) findViewById(R.id.iv_mini_player);
        PlayerViews.rvSongList = (RecyclerView) findViewById(R.id.rv_songlist);
        PlayerViews.rvSongList.setLayoutManager(new LinearLayoutManager(this));



        // The same gradient construction, from transparent to black, backs the album and artist
        // title strip.
        colors = new int[]{Color.parseColor("#00000000"),
                Color.parseColor("#AD000000"), Color.parseColor("#000000")};


        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        PlayerViews.materialScrollingLayout = (MaterialScrollingLayout) findViewById(R.id.materialScrollingLayout);
        PlayerViews.rlScrolling = (RelativeLayout) findViewById(R.id.rl_scrolling);
        PlayerViews.tvAlbumArtistName = (TextView) findViewById(R.id.tv_album_artist_name);
        PlayerViews.lnAlbumArtistTitle = (LinearLayout) findViewById(R.id.ln_album_artist_title);
        PlayerViews.lnAlbumArtistTitle.setBackground(gradientDrawable);


        PlayerViews.ivBackground = findViewById(R.id.bgImage);
        PlayerViews.miniProgress = findViewById(R.id.recordProgress_mini);
        PlayerViews.lnWriteSetting = findViewById(R.id.lv_write_setting);
        PlayerViews.btnGoToSetting = findViewById(R.id.btn_go_to_setting);
        PlayerViews.tvExit = findViewById(R.id.tv_exit);

        PlayerViews.ivPause = findViewById(R.id.iv_pause);
        PlayerViews.ivPlay = findViewById(R.id.iv_play);
        PlayerViews.ivRepeat = findViewById(R.id.iv_repeat);
        PlayerViews.ivRepeatLite = findViewById(R.id.iv_repeat_lite);
        PlayerViews.ivShuffle = findViewById(R.id.iv_shuffle);
        PlayerViews.ivShuffleLite = findViewById(R.id.iv_shuffle_lite);
        PlayerViews.ivSetting = findViewById(R.id.iv_setting);
        PlayerViews.btnPrevious = findViewById(R.id.previous);
        PlayerViews.btnPlay = findViewById(R.id.play);
        PlayerViews.btnPause = findViewById(R.id.pause);
        PlayerViews.btnBackward = findViewById(R.id.backward);
        PlayerViews.btnForward = findViewById(R.id.forward);
        PlayerViews.btnNext = findViewById(R.id.next);

        equalizerButton = findViewById(R.id.iv_equalizer);
        // Reset to a new empty list each time initViews runs, including the runs after a
        // permission grant.
        PlayerViews.songList = new ArrayList<>();
        PlayerViews.seekArc = (SeekArc) findViewById(R.id.seekBar1);

        versionText = (TextView) findViewById(R.id.tv_app_version);
        LinearLayoutManager verticalLayout = new LinearLayoutManager(MainActivity.this);
        PlayerViews.rvSongListMain.setLayoutManager(verticalLayout);
        PlayerViews.rvSongListMain.setHasFixedSize(true);


        // These helpers take the activity context; when initViews runs again after a permission
        // grant they are rebuilt.
        playbackController = new SongListHelper(MainActivity.this);
        sessionHelper = new DataHelper(this);
        // The rate manager receives this package name, the app name and the version text "2";
        // setupListeners later calls its init and showIfNeeded.
        appRateManager = new AppRateManager(this, getApplication().getPackageName(),
                getResources().getString(R.string.app_name), "2");
        new SongRepository(this);


        // A plain dialog holding the circular timer layout, kept static so onDestroy can dismiss
        // it.
        sleepTimerDialog = new android.app.Dialog(this);
        sleepTimerDialog.setContentView(R.layout.circular_seekbar_timer);
    }

    /**
     * Wires every control prepared by initViews, so it must run after it. It restores the
     * now-playing texts, art and progress from state already held by MusicPlayer and PlayerViews,
     * then attaches the click, seek, panel and completion listeners and hides drawer items
     * switched off by boolean resources.
     */
    public void setupListeners() {
        versionText.setText("Version   " + "v" + "2");
        initAppRate();
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();
        // Switching tabs collapses the search action view; searchMenuItem must already exist by
        // then, as set in onCreateOptionsMenu.
        PlayerViews.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                searchMenuItem.collapseActionView();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Restores the now-playing titles from the song at currentSongIndex; if the list is empty
        // or the index is out of range, the catch falls back to the names saved in MusicPlayer by
        // the next, previous, completion and back handlers.
        try {
            PlayerViews.tvSong.setText(MusicPlayer.getInstance().
                    getSongs().get(PlayerViews.currentSongIndex).getTitle());
            PlayerViews.tvArtist.setText(MusicPlayer.getInstance().
                    getSongs().get(PlayerViews.currentSongIndex).getArtist());
            PlayerViews.tvPlayerSongName.setText(MusicPlayer.getInstance().
                    getSongs().get(PlayerViews.currentSongIndex).getTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
            PlayerViews.tvSong.setText(MusicPlayer.getInstance().getSongName());
            PlayerViews.tvArtist.setText(MusicPlayer.getInstance().getArtistName());
            PlayerViews.tvPlayerSongName.setText(MusicPlayer.getInstance().getSongName());
        }

        // Album art is looked up by the song's album id for the mini player, the page background
        // produced by getBackgroundBitmap and the circle; any failure only logs and leaves the
        // images as they were.
        try {
            PlayerViews.ivMiniPlayer.setImageBitmap(SongListHelper.getAlbumArt(MainActivity.this,
                    MusicPlayer.getInstance().getSongs().get(PlayerViews.currentSongIndex).getAlbumId()));
            PlayerViews.ivViewPager.setImageBitmap(SongListHelper.getBackgroundBitmap(MainActivity.this,
                    SongListHelper.getAlbumArt(MainActivity.this,
                            MusicPlayer.getInstance().getSongs().get(PlayerViews.currentSongIndex).getAlbumId())));
            PlayerViews.ivCircle.setImageBitmap(SongListHelper.getAlbumArt(MainActivity.this,
                    MusicPlayer.getInstance().getSongs().get(PlayerViews.currentSongIndex).getAlbumId()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Uses the duration and position left in PlayerViews, so the bars show the last known
        // progress rather than zero.
        PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
        PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
        PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);
        PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
        // Icon state is restored from the MusicPlayer flags. Repeat wins: when it is on, shuffle
        // is shown off even if its flag is set, matching the click handlers, which show at most
        // one of the two as on.
        if (MusicPlayer.getInstance().isShuffle()) {
            PlayerViews.ivShuffleLite.setVisibility(View.GONE);
            PlayerViews.ivShuffle.setVisibility(View.VISIBLE);
        }
        if (MusicPlayer.getInstance().isRepeat()) {
            PlayerViews.ivRepeatLite.setVisibility(View.GONE);
            PlayerViews.ivRepeat.setVisibility(View.VISIBLE);
            PlayerViews.ivShuffle.setVisibility(View.GONE);
            PlayerViews.ivShuffleLite.setVisibility(View.VISIBLE);
        }
        // While playback runs the panel opens fully with the title strip and both pause buttons;
        // otherwise the mini player shows with both play buttons.
        if (MusicPlayer.getInstance().isPlaying()) {
            slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            PlayerViews.lnMiniPlayer.setVisibility(View.GONE);
            PlayerViews.lnTitle.setVisibility(View.VISIBLE);
            PlayerViews.ivPlay.setVisibility(View.GONE);
            PlayerViews.ivPause.setVisibility(View.VISIBLE);
            PlayerViews.btnPlay.setVisibility(View.GONE);
            PlayerViews.btnPause.setVisibility(View.VISIBLE);
        } else {
            PlayerViews.lnTitle.setVisibility(View.GONE);
            PlayerViews.lnMiniPlayer.setVisibility(View.VISIBLE);
            PlayerViews.ivPlay.setVisibility(View.VISIBLE);
            PlayerViews.ivPause.setVisibility(View.GONE);
            PlayerViews.btnPlay.setVisibility(View.VISIBLE);
            PlayerViews.btnPause.setVisibility(View.GONE);
        }

        // The full shuffle icon means shuffle on; tapping it turns shuffle off. Only the
        // MusicPlayer flag and the icons change; the current track keeps playing.
        PlayerViews.ivShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerViews.ivShuffleLite.setVisibility(View.VISIBLE);
                PlayerViews.ivShuffle.setVisibility(View.GONE);
                MusicPlayer.getInstance().setShuffle(false);
                Toast.makeText(MainActivity.this, "shuffle off", Toast.LENGTH_SHORT).show();
            }
        });
        // Turning shuffle on also turns repeat off, its icon and its flag.
        PlayerViews.ivShuffleLite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerViews.ivShuffleLite.setVisibility(View.GONE);
                PlayerViews.ivShuffle.setVisibility(View.VISIBLE);
                MusicPlayer.getInstance().setShuffle(true);
                if (PlayerViews.ivRepeat.getVisibility() == View.VISIBLE) {
                    PlayerViews.ivRepeat.setVisibility(View.GONE);
                    PlayerViews.ivRepeatLite.setVisibility(View.VISIBLE);
                    MusicPlayer.getInstance().setRepeat(false);
                }
                Toast.makeText(MainActivity.this, "shuffle on", Toast.LENGTH_SHORT).show();
            }
        });
        // Repeat off only swaps the icons and clears the flag.
        PlayerViews.ivRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerViews.ivRepeat.setVisibility(View.GONE);
                PlayerViews.ivRepeatLite.setVisibility(View.VISIBLE);
                MusicPlayer.getInstance().setRepeat(false);
                Toast.makeText(MainActivity.this, "repeat off", Toast.LENGTH_SHORT).show();
            }
        });
        // Turning repeat on shows shuffle as off; because the completion handler reads shuffle
        // from the icon, a finished song then replays instead of jumping to a random one.
        PlayerViews.ivRepeatLite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerViews.ivRepeatLite.setVisibility(View.GONE);
                PlayerViews.ivRepeat.setVisibility(View.VISIBLE);
                PlayerViews.ivShuffle.setVisibility(View.GONE);
                PlayerViews.ivShuffleLite.setVisibility(View.VISIBLE);
                MusicPlayer.getInstance().setRepeat(true);
                Toast.makeText(MainActivity.this, "repeat on", Toast.LENGTH_SHORT).show();
            }
        });
        // Opens the sub view: tabs, pager and album layout are hidden, rvSongListMain lists every
        // song from getAllSongs and the panel collapses. inSubView makes the panel listener keep
        // search hidden while this list shows.
        PlayerViews.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inSubView = true;
                invalidateOptionsMenu();
                tabLayout.setVisibility(View.GONE);
                PlayerViews.rvSongListMain.setVisibility(View.VISIBLE);
                PlayerViews.viewPager.setVisibility(View.GONE);
                PlayerViews.materialScrollingLayout.setVisibility(View.GONE);
                slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                // The adapter gets this activity as both listeners, so its callbacks arrive in the
                // listener methods of this class.
                songListAdapter = new ArtistSongAdapter(MainActivity.this, MusicPlayer.getInstance().getAllSongs(),
                        songSelectListener, itemClickListener, false);
                PlayerViews.rvSongListMain.setAdapter(songListAdapter);

                // The pager was just hidden, so the toolbar navigation gets a listener that sends
                // taps to onBackPressed, which brings the tabs back.
                if (PlayerViews.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(null);
                }
            }
        });
        // Opens an equalizer for the player's audio session. A broadcast first announces the
        // session to audio effect apps; then one device brand gets a hint dialog pointing to the
        // system sound settings, while others get the standard audio effect control panel. Any
        // exception from these steps shows the not-found toast.
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session broadcast carries the MediaPlayer's audio session id and this
                // package name, and it is sent before the id check below.
                Intent sessionIntent = new Intent(android.media.audiofx.AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                sessionIntent.putExtra(android.media.audiofx.AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayer.getInstance().getMediaPlayer().getAudioSessionId());
                sessionIntent.putExtra(android.media.audiofx.AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                sessionIntent.putExtra(android.media.audiofx.AudioEffect.EXTRA_CONTENT_TYPE, android.media.audiofx.AudioEffect.CONTENT_TYPE_MUSIC);
                sendBroadcast(sessionIntent);
                int audioId = MusicPlayer.getInstance().getMediaPlayer().getAudioSessionId();
                if (audioId == android.media.audiofx.AudioEffect.ERROR_BAD_VALUE) {
                    return;
                }
                try {
                    // The brand is compared without case, so any capitalization of that brand name
                    // gets the hint dialog.
                    if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                        final android.app.Dialog dialog = new android.app.Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.layout_equalizer_hint_miui);
                        Button btnCancel = (Button) dialog.findViewById(R.id.equa_btnCancel);
                        Button btnGoToSettings = (Button) dialog.findViewById(R.id.equa_btn_goto_setting);
                        btnGoToSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // setCancelable(false) after show means only the two buttons close this
                        // dialog.
                        dialog.setCancelable(false);
                    } else {

                        // The control panel is started for a result with request code 0, which
                        // onActivityResult does not act on.
                        Intent controlPanelIntent = new Intent(
                                android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                        controlPanelIntent
                                .putExtra(android.media.audiofx.AudioEffect.EXTRA_AUDIO_SESSION, audioId);
                        controlPanelIntent.putExtra(android.media.audiofx.AudioEffect.EXTRA_CONTENT_TYPE,
                                android.media.audiofx.AudioEffect.CONTENT_TYPE_MUSIC);
                        startActivityForResult(controlPanelIntent, 0);
                    }
                } catch (Exception ex) {
                    // Reached, among other cases, when no app handles the control panel intent and
                    // startActivityForResult throws.
                    Toast.makeText(MainActivity.this,
                            "" + getResources().getString(R.string.equa_not_found),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keeps the toolbar, mini player, title strip and search item consistent with the panel
        // position.
        slidingPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // While the panel is dragged, the toolbar hides once the state is expanded or
                // anchored and shows again otherwise.
                if (slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    // The empty listener still marks the button bar clickable, so taps on it stop
                    // there instead of reaching views beneath.
                    PlayerViews.lnPlayerBtnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The new state is matched by its enum name ignoring case, so only EXPANDED counts
                // here; ANCHORED, COLLAPSED and the rest take the else branch, where search shows
                // again only outside the sub view.
                if (newState.name().equalsIgnoreCase("Expanded")) {
                    PlayerViews.lnMiniPlayer.setVisibility(View.GONE);
                    PlayerViews.lnTitle.setVisibility(View.VISIBLE);
                    searchMenuItem.setVisible(false);
                    toolbar.setVisibility(View.GONE);
                    searchMenuItem.collapseActionView();
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    PlayerViews.lnMiniPlayer.setVisibility(View.VISIBLE);
                    PlayerViews.lnTitle.setVisibility(View.GONE);
                    if (!inSubView) {
                        searchMenuItem.setVisible(true);
                    } else {
                        searchMenuItem.setVisible(false);
                    }
                }
            }
        });

        // onProgressChanged only records the arc value in seekPosition. The start-touch handler
        // pauses updates and shows the remaining time; the stop-touch handler pauses the progress
        // runnable, shows the remaining time, seeks to the seekPosition the drag ended on and
        // restarts updates.
        PlayerViews.seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                PlayerViews.progressHandler.removeCallbacks(playbackController.progressRunnable);
                // Remaining time comes from the stored totals, not from the player. For
                // totalDuration 200000 and currentPosition 65000, 135000 ms remain: toMinutes
                // gives 2, toSeconds gives 135, minus 120 leaves 15, shown as "2 : 15 Sec".
                double timeRemaining = PlayerViews.totalDuration - PlayerViews.currentPosition;
                PlayerViews.tvDuration.setText(String.format("%d : %d Sec",
                        TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
                PlayerViews.totalDuration = MusicPlayer.getInstance().getMediaPlayer().getDuration();
                MusicPlayer.getInstance().getMediaPlayer().seekTo(PlayerViews.seekPosition);
                PlayerViews.progressHandler.postDelayed(playbackController.progressRunnable, 100);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                PlayerViews.seekPosition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            double timeRemaining = PlayerViews.totalDuration - PlayerViews.currentPosition;
            PlayerViews.progressHandler.removeCallbacks(playbackController.progressRunnable);            PlayerViews.tvDuration.setText(String.format("%d : %d Sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
        }
        });

        // The mini-player play icon resumes the current track: it starts SongService, marks
        // MusicPlayer as playing, refreshes the now-playing info, sets both progress maxima from
        // the duration, starts the MediaPlayer and restarts progress updates. Both the mini and
        // the large controls switch to their pause state.
        PlayerViews.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                MessageUtils.setMessage(getResources().getString(R.string.play));
                MusicPlayer.getInstance().setPlaying(true);
                PlayerViews.ivPlay.setVisibility(View.GONE);
                PlayerViews.ivPause.setVisibility(View.VISIBLE);

                updateNowPlayingInfo();

                PlayerViews.btnPlay.setVisibility(View.GONE);
                PlayerViews.btnPause.setVisibility(View.VISIBLE);

                PlayerViews.totalDuration = MusicPlayer.getInstance().getMediaPlayer().getDuration();
                PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
                PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);

                // start() is not preceded by prepare here, so the MediaPlayer must already hold a
                // prepared or paused track, as left by playSongAt or a pause.
                MusicPlayer.getInstance().getMediaPlayer().start();

                PlayerViews.currentPosition = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.progressHandler.postDelayed(playbackController.progressRunnable, 100);
                PlayerViews.seekArc.getTouchables();
                PlayerViews.seekArc.setEnabled(true);
                PlayerViews.btnPlay.setVisibility(View.GONE);
                PlayerViews.btnPause.setVisibility(View.VISIBLE);
                // refreshPlayState is called last, once both MusicPlayer and the views reflect the
                // new state.
                SongListHelper.refreshPlayState();
            }
        });

        // Pause mirrors play: service start, pause message, flag cleared, both control sets
        // switched to play, then the MediaPlayer is paused.
        PlayerViews.ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                MessageUtils.setMessage(getResources().getString(R.string.pause));
                MusicPlayer.getInstance().setPlaying(false);
                PlayerViews.ivPlay.setVisibility(View.VISIBLE);
                PlayerViews.ivPause.setVisibility(View.GONE);
                PlayerViews.btnPause.setVisibility(View.GONE);
                PlayerViews.btnPlay.setVisibility(View.VISIBLE);

                MusicPlayer.getInstance().getMediaPlayer().pause();
                SongListHelper.refreshPlayState();
            }
        });
        // The large play button follows the same steps as the mini play icon.
        PlayerViews.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                MessageUtils.setMessage(getResources().getString(R.string.play));
                MusicPlayer.getInstance().setPlaying(true);
                PlayerViews.ivPlay.setVisibility(View.GONE);
                PlayerViews.ivPause.setVisibility(View.VISIBLE);
                updateNowPlayingInfo();

                PlayerViews.totalDuration = MusicPlayer.getInstance().getMediaPlayer().getDuration();
                PlayerViews.seekArc.setMax((int) PlayerViews.totalDuration);
                PlayerViews.miniProgress.setMax((int) PlayerViews.totalDuration);

                MusicPlayer.getInstance().getMediaPlayer().start();

                MusicPlayer.getInstance().getMediaPlayer().start();

                PlayerViews.currentPosition = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.progressHandler.postDelayed(playbackController.progressRunnable, 100);
                PlayerViews.seekArc.getTouchables();
                PlayerViews.seekArc.setEnabled(true);
                PlayerViews.btnPlay.setVisibility(View.GONE);
                PlayerViews.btnPause.setVisibility(View.VISIBLE);
                SongListHelper.refreshPlayState();
            }
        });
        // The large pause button follows the same steps as the mini pause icon.
        PlayerViews.btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                MessageUtils.setMessage(getResources().getString(R.string.pause));
                MusicPlayer.getInstance().setPlaying(false);

                MusicPlayer.getInstance().getMediaPlayer().pause();
                PlayerViews.btnPause.setVisibility(View.GONE);
                PlayerViews.btnPlay.setVisibility(View.VISIBLE);
                PlayerViews.ivPlay.setVisibility(View.VISIBLE);
                PlayerViews.ivPause.setVisibility(View.GONE);
                SongListHelper.refreshPlayState();
            }
        });
        // Skips ahead by forwardTime only when the result stays within totalDuration; with a 5000
        // ms step, a position of 198000 in a 200000 ms song is left as it is because 203000
        // exceeds the total.
        PlayerViews.btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((PlayerViews.currentPosition + PlayerViews.forwardTime) <= PlayerViews.totalDuration) {

                    PlayerViews.currentPosition = PlayerViews.currentPosition + PlayerViews.forwardTime;
                    MusicPlayer.getInstance().getMediaPlayer().seekTo((int) PlayerViews.currentPosition);
                }
            }
        });
        // Steps back by backwardTime only while the result stays strictly above minPosition;
        // otherwise the tap does nothing rather than moving to the start.
        PlayerViews.btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((PlayerViews.currentPosition - PlayerViews.backwardTime)) > PlayerViews.minPosition) {

                    PlayerViews.currentPosition = PlayerViews.currentPosition - PlayerViews.backwardTime;
                    MusicPlayer.getInstance().getMediaPlayer().seekTo((int) PlayerViews.currentPosition);
                }
            }
        });
        // Advances to the next song. PlaybackQueue.currentIndex and PlayerViews.currentSongIndex
        // are separate counters and both move here, each wrapping from the last entry to 0. With
        // shuffle shown on, the player instead jumps to a random song. Afterwards the progress
        // views and both control sets show playing, and the shown title and artist are copied into
        // MusicPlayer.
        PlayerViews.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));
                MessageUtils.setMessage(getResources().getString(R.string.play));
                if (!SongListHelper.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }
                // The queue index moves only when MusicPlayer has songs; with three queued entries
                // and currentIndex 2, the index wraps to 0. A message goes to
                // PlaybackQueue.handler in both branches.
                if (MusicPlayer.getInstance().getSongs().size() > 0) {
                    int queueIndex = PlaybackQueue.currentIndex;
                    int lastQueueIndex = PlaybackQueue.songs.size() - 1;
                    try {
                        if (queueIndex < lastQueueIndex) {
                            PlaybackQueue.currentIndex += 1;
                            PlaybackQueue.handler.sendMessage(PlaybackQueue.handler.obtainMessage());
                        } else {
                            PlaybackQueue.currentIndex = 0;
                            PlaybackQueue.handler.sendMessage(PlaybackQueue.handler.obtainMessage());
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                // Shuffle is read from the icon's visibility, not from MusicPlayer.isShuffle().
                if (PlayerViews.ivShuffle.getVisibility() == View.VISIBLE) {
                    playRandomSong();
                } else if (PlayerViews.currentSongIndex < MusicPlayer.getInstance().getSongs().size() - 1) {
                    // For five songs and currentSongIndex 4 the else branch plays index 0;
                    // otherwise the next index is played and only then stored.
                    playSongAt(PlayerViews.currentSongIndex + 1);
                    PlayerViews.currentSongIndex += 1;
                } else {
                    playSongAt(0);
                    PlayerViews.currentSongIndex = 0;
                }

                // The position is read right after playSongAt started the new track, so the arc
                // and mini bar return to near zero.
                PlayerViews.currentPosition = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.progressHandler.postDelayed(playbackController.progressRunnable, 100);
                PlayerViews.seekArc.getTouchables();
                PlayerViews.seekArc.setEnabled(true);
                PlayerViews.btnPlay.setVisibility(View.GONE);
                PlayerViews.btnPause.setVisibility(View.VISIBLE);
                PlayerViews.ivPlay.setVisibility(View.GONE);
                PlayerViews.ivPause.setVisibility(View.VISIBLE);
                updateNowPlayingInfo();
                startService(new Intent(MainActivity.this, SongService.class));
                // These copied names are what setupListeners falls back on when the song list
                // cannot supply the title and artist.
                MusicPlayer.getInstance().setSongName(PlayerViews.tvSong.getText().toString());
                MusicPlayer.getInstance().setArtistName(PlayerViews.tvArtist.getText().toString());
                SongListHelper.refreshSongInfo();
            }
        });
        // Mirrors the next button in the other direction, with no shuffle check: both counters
        // step down and wrap from 0 to the last entry.
        PlayerViews.btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, SongService.class));

                MessageUtils.setMessage(getResources().getString(R.string.play));
                if (!SongListHelper.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }
                if (MusicPlayer.getInstance().getSongs().size() > 0) {
                    int queueIndex = PlaybackQueue.currentIndex;

                    try {
                        // With four queued entries and currentIndex 0, the index wraps to 3.
                        if (queueIndex > 0) {
                            PlaybackQueue.currentIndex -= 1;
                            PlaybackQueue.handler.sendMessage(PlaybackQueue.handler.obtainMessage());
                        } else {
                            PlaybackQueue.currentIndex = PlaybackQueue.songs.size() - 1;
                            PlaybackQueue.handler.sendMessage(PlaybackQueue.handler.obtainMessage());
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                // For five songs, currentSongIndex 0 plays index 4 and stores it; otherwise the
                // previous index is played.
                if (PlayerViews.currentSongIndex > 0) {
                    playSongAt(PlayerViews.currentSongIndex - 1);
                    PlayerViews.currentSongIndex -= 1;
                } else {
                    playSongAt(MusicPlayer.getInstance().getSongs().size() - 1);
                    PlayerViews.currentSongIndex = MusicPlayer.getInstance().getSongs().size() - 1;
                }

                PlayerViews.currentPosition = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerViews.seekArc.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.miniProgress.setProgress((int) PlayerViews.currentPosition);
                PlayerViews.progressHandler.postDelayed(playbackController.progressRunnable, 100);
                PlayerViews.seekArc.getTouchables();
                PlayerViews.seekArc.setEnabled(true);
                PlayerViews.btnPlay.setVisibility(View.GONE);
                PlayerViews.btnPause.setVisibility(View.VISIBLE);

                updateNowPlayingInfo();
                startService(new Intent(MainActivity.this, SongService.class));
                MusicPlayer.getInstance().setSongName(PlayerViews.tvSong.getText().toString());

                MusicPlayer.getInstance().setArtistName(PlayerViews.tvArtist.getText().toString());
                SongListHelper.refreshSongInfo();
            }
        });
        // Decides what follows a finished song: shuffle shown on picks a random song, repeat shown
        // on replays the same index, and otherwise the next index plays, wrapping to 0 after the
        // last. Both modes are read from icon visibility. The MediaPlayer keeps a single
        // completion listener, so each run of setupListeners replaces the earlier one.
        MusicPlayer.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startService(new Intent(MainActivity.this, SongService.class));
                if (PlayerViews.ivShuffle.getVisibility() == View.VISIBLE) {
                    playRandomSong();
                    updateNowPlayingInfo();
                } else {
                    if (PlayerViews.ivRepeat.getVisibility() == View.VISIBLE) {
                        playSongAt(PlayerViews.currentSongIndex);
                    } else {
                        if (PlayerViews.currentSongIndex < MusicPlayer.getInstance().getSongs().size() - 1) {
                            playSongAt(PlayerViews.currentSongIndex + 1);
                            PlayerViews.currentSongIndex += 1;
                        } else {
                            playSongAt(0);
                            PlayerViews.currentSongIndex = 0;
                        }
                    }
                }
                // Every branch ends here; exceptions from updateNowPlayingInfo are caught both
                // here and inside it.
                try {
                    updateNowPlayingInfo();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                MusicPlayer.getInstance().setSongName(PlayerViews.tvSong.getText().toString());
                MusicPlayer.getInstance().setArtistName(PlayerViews.tvArtist.getText().toString());
                SongListHelper.refreshSongInfo();
            }
        });

        // Boolean resources switch the more-apps, rate-us and social page drawer items off;
        // navMenu was taken from the navigation view at the start of this method.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navMenu.findItem(R.id.nav_more_app).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navMenu.findItem(R.id.nav_rate_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_love_facebook)) {
            navMenu.findItem(R.id.nav_love_facebook).setVisible(false);
        }
    }
    //endregion
    public void superBackPressed(){
        // Gives the anonymous listeners the default back behavior, bypassing this class's
        // onBackPressed override, which only shows dialogs or changes views.
        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 30 rechecks storage write permission; if it is still missing it asks with
        // code 10, whose grant reruns initViews, otherwise initViews runs at once.
        if (requestCode == 30) {
            int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                return;
            }

            initViews();
        }
        // Request code 40 hides the write-settings prompt and restores the mini player, title
        // strip, tabs and pager, resetting the panel height from playbackController.
        if (requestCode == 40) {
            PlayerViews.lnWriteSetting.setVisibility(View.GONE);
            PlayerViews.lnMiniPlayer.setVisibility(View.VISIBLE);
            PlayerViews.lnTitle.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            PlayerViews.viewPager.setVisibility(View.VISIBLE);
            slidingPanelLayout.setPanelHeight(playbackController.getPanelHeight());

        }
    }


    @Override
    public void onBackPressed() {
        // Every press hides the write-settings prompt and reapplies the panel height from
        // playbackController, as the request-40 result does, before any branch runs.
        inSubView = false;
        PlayerViews.lnWriteSetting.setVisibility(View.GONE);
        slidingPanelLayout.setPanelHeight(playbackController.getPanelHeight());
        // Unwinds one level per press: the first branch depends on the drawer layout's check of
        // navigationView, the next handles an expanded or anchored panel or the open sub view, and
        // only then are the tabs themselves handled.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else if ((slidingPanelLayout != null && (slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) || PlayerViews.viewPager.getVisibility() == View.GONE) {
            // Collapsing also brings back the mini player; when the sub view was open, the tabs
            // and pager return and the song list hides.
            slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            PlayerViews.lnMiniPlayer.setVisibility(View.VISIBLE);
            PlayerViews.lnTitle.setVisibility(View.GONE);
            if (PlayerViews.viewPager.getVisibility() == View.GONE) {
                tabLayout.setVisibility(View.VISIBLE);
                PlayerViews.viewPager.setVisibility(View.VISIBLE);
                PlayerViews.rvSongListMain.setVisibility(View.GONE);
                PlayerViews.materialScrollingLayout.setVisibility(View.GONE);
                searchMenuItem.setVisible(true);
                if (PlayerViews.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(null);
                }
            }
        } else {
            // Names are saved before leaving so setupListeners can show them if the song list is
            // unavailable next time.
            MusicPlayer.getInstance().setSongName(PlayerViews.tvSong.getText().toString());
            MusicPlayer.getInstance().setArtistName(PlayerViews.tvArtist.getText().toString());
            // Only tab 0 leads to the exit dialog; from any other tab the press returns to tab 0.
            if (PlayerViews.viewPager.getCurrentItem() == 0) {
                showExitDialog();
            } else {
                PlayerViews.viewPager.setCurrentItem(0);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and
        // setupListeners depends on those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);
        initViews();
        setupListeners();

        // A failure while building the more-apps dialog is only logged, so onCreate still reaches
        // the ad setup below.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {

            try {
                showMoreAppDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        // When the interstitial shown from the exit dialog closes, a new ad is requested and the
        // activity finishes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadInterstitialAd();
                superBackPressed();
            }
        });

        // The first ad loads at start so it may be ready by the time the user exits.
        final AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searchmenu, menu);
        // Stored statically for the page and panel listeners and for onBackPressed.
        searchMenuItem = menu.findItem(R.id.menusearch);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static dialog is dismissed with this activity so its window is not leaked.
        if (sleepTimerDialog != null && sleepTimerDialog.isShowing()) {
            sleepTimerDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 10 is the storage request made from onActivityResult and passed to
        // showPermissionRationale; code 20 is the request made from the drawer's more-apps item.
        switch (requestCode) {
            case 10:
                try {
                    // A grant reruns initViews; a denial either explains the need again through
                    // showPermissionRationale with the same code or, when the system will no
                    // longer show the prompt, points to the settings. The try also covers an empty
                    // grantResults array, which a cancelled request can deliver.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initViews();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale
                                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SongListHelper.showPermissionRationale(MainActivity.this, 10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    getResources().getString(R.string.permission_require));
                        } else {
                            SongListHelper.showSettingsDialog(MainActivity.this,
                                    getResources().getString(R.string.permission_intent_setting));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                // Follows the same pattern as code 10 but opens MoreAppActivity on a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.this, MoreAppActivity.class);
                    startActivity(intent);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale
                            (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        SongListHelper.showPermissionRationale(MainActivity.this, 20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                getResources().getString(R.string.permission_require));
                    } else {
                        SongListHelper.showSettingsDialog(MainActivity.this,
                                getResources().getString(R.string.permission_intent_setting));
                    }
                }
                break;

        }

    }


    /**
     * Called from the drawer's rate item to show the rating dialog on demand.
     */
    public void openRateUs() {
        appRateManager.showRateDialog();
    }


    /**
     * Picks a uniform index from 0 to size - 1 when the shuffle icon is shown, then plays it;
     * otherwise replays currentSongIndex. The song list must not be empty, since nextInt needs a
     * positive bound.
     */
    public void playRandomSong() {
        if (PlayerViews.ivShuffle.getVisibility() == View.VISIBLE) {
            Random random = new Random();
            // For eight songs nextInt(8) yields 0 to 7.
            PlayerViews.currentSongIndex = random.nextInt(MusicPlayer.getInstance().getSongs().size());
        }
        playSongAt(PlayerViews.currentSongIndex);

    }


    /**
     * Called from setupListeners, so the rate check runs each time the activity is created.
     */
    public void initAppRate() {
        appRateManager.init();
        appRateManager.showIfNeeded();
    }

    /**
     * An interstitial can be shown only once, so each close loads a fresh request for the next
     * exit.
     */
    public void reloadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    //region update now playing info

    public void updateNowPlayingInfo() {
        // Refreshes the shown title, player title and artist from the song at currentSongIndex,
        // then requests the album art three times, for the mini player, the pager background and
        // the circle. An out-of-range index throws at the first lookup, so nothing changes.
        try {
            PlayerViews.tvSong.setText(MusicPlayer.getInstance().
                    getSongs().get(PlayerViews.currentSongIndex).getTitle());
            PlayerViews.tvPlayerSongName.setText(MusicPlayer.getInstance().
                    getSongs().get(PlayerViews.currentSongIndex).getTitle());
            PlayerViews.tvArtist.setText(MusicPlayer.getInstance().
                    getSongs().get(PlayerViews.currentSongIndex).getArtist());

            final Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                    MusicPlayer.getInstance().getSongs().get(PlayerViews.currentSongIndex).getAlbumId());
            // Each request's callback sets its bitmap on one view; the pager background passes it
            // through getBackgroundBitmap first.
            RequestBuilder<Bitmap> miniPlayerRequest = Glide.with(this).asBitmap();
            miniPlayerRequest.load(uri);
            miniPlayerRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
            miniPlayerRequest.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    PlayerViews.ivMiniPlayer.setImageBitmap(bitmap);
                }

            });

            RequestBuilder<Bitmap> pageRequest = Glide.with(this).asBitmap();
            pageRequest.load(uri);
            pageRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
            pageRequest.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    PlayerViews.ivViewPager.setImageBitmap(SongListHelper.getBackgroundBitmap(MainActivity.this, bitmap));
                }
            });
            RequestBuilder<Bitmap> circleRequest = Glide.with(this).asBitmap();
            circleRequest.load(uri);
            circleRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
            circleRequest.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    PlayerViews.ivCircle.setImageBitmap(bitmap);
                }
            });
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }
    //endregion
}
