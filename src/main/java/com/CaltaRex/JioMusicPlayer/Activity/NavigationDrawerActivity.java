/*
 * Hosts the lyrics section's three screens behind a navigation drawer, and the activity itself is
 * their drawer listener. onCreate wires the toolbar's drawer toggle and, on a fresh start only,
 * selects the singer list by hand. Each drawer pick then goes through onNavigationItemSelected,
 * which swaps the content fragment, sets the title and closes the drawer.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.CaltaRex.JioMusicPlayer.Application.BaseActivity;
import com.CaltaRex.JioMusicPlayer.Fragment.Profile.SingerNameListFragment;
import com.CaltaRex.JioMusicPlayer.Fragment.Request.AskQuestionFragment;
import com.CaltaRex.JioMusicPlayer.Fragment.Request.DialogueRequestFragment;
import com.CaltaRex.JioMusicPlayer.R;

/**
 * The lyrics section: its drawer picks one of the singer list, the question form and the dialogue
 * request form, which is shown in content_frame with its name as the title. The singer list comes
 * first.
 */
public class NavigationDrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Kept as a field so that onNavigationItemSelected can close the drawer after each pick.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; the two
        // strings describe those actions for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.lyrics_drawer_open, R.string.lyrics_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Brings the toolbar icon in line with the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // After a recreation the fragment manager restores the fragment that was shown, so adding
        // the singer list again is needed only on a first start.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_singer_list);
            // setCheckedItem only marks the item and does not call the listener, so the first
            // fragment is loaded by calling the handler directly.
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_singer_list));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Any item id other than these two, nav_singer_list included, falls through to the singer
        // list.
        if (item.getItemId() == R.id.nav_ask_question)
            fragment = new AskQuestionFragment();
        else if (item.getItemId() == R.id.nav_dialogue_request)
            fragment = new DialogueRequestFragment();
        else
            fragment = new SingerNameListFragment();
        // replace drops whatever sits in content_frame, and every pick builds a new fragment, so
        // picking the current item again loads it afresh.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(item.getTitle());
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true lets the drawer show the item as selected.
        return true;
    }
}
