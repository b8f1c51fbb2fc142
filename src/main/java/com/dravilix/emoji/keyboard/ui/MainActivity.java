/*
 * Hosts a navigation drawer that swaps the content container between themes, wallpaper and
 * settings fragments. onCreate sets up the toolbar and drawer toggle, makes sure the app storage
 * directory exists and picks the first fragment from the "purpose" extra, or themes when there are
 * no extras. Each drawer choice replaces the container with a new fragment, shows a loaded
 * interstitial and closes the drawer. Back closes an open drawer first, then acts on the back
 * stack depth.
 */
package com.dravilix.emoji.keyboard.ui;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dexati.adclient.AdManager;
import com.dravilix.emoji.keyboard.AppStorage;
import com.dravilix.emoji.keyboard.R;

import java.io.File;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Any other id changes nothing but still closes the drawer and reports the item as
		// handled.
		int id = item.getItemId();



		if (id == R.id.nav_wallpaper) {
			//wallpaper
			WallpaperFragment wallpaperFragment = WallpaperFragment.newInstance();
			// replace without addToBackStack, so back does not return to the previous section.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container,
					wallpaperFragment);
			transaction.commit();

            if( AdManager.isInterstitialLoaded(getApplication()) ) {
                AdManager.showInterstitial();
            }


		} else if (id == R.id.nav_theme) {

            TabsFragment tabsFragment = TabsFragment.newInstance();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container,
					tabsFragment);
			transaction.commit();
            if( AdManager.isInterstitialLoaded(getApplication()) ) {
                AdManager.showInterstitial();
            }


		} else if (id == R.id.nav_settings) {

            SettingsFragment settingsFragment = SettingsFragment.newInstance();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container,
					settingsFragment);
			transaction.commit();
            if( AdManager.isInterstitialLoaded(getApplication()) ) {
                AdManager.showInterstitial();
            }

		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	    @Override
	    public void onBackPressed() {
		    // Counts come from the framework fragment manager: with none the activity handles back
		    // normally, with one it sends the task to the background instead of finishing, and
		    // with more it pops one entry.
		    DrawerLayout drawer = findViewById(R.id.drawer_layout);
		    if (drawer.isDrawerOpen(GravityCompat.START)) {
			    drawer.closeDrawer(GravityCompat.START);
		    } else if( getFragmentManager().getBackStackEntryCount() == 0){
			    super.onBackPressed();
		    }
		    else if( getFragmentManager().getBackStackEntryCount() == 1){
			    moveTaskToBack(false);
		    }
		    else{
			    getFragmentManager().popBackStack();
		    }
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		//create the app's storage directory if it does not exist
		File imgDir = new File(AppStorage.DIRECTORY);
		if(!imgDir.exists()) {
			//mkdirs also creates the parent folders
			imgDir.mkdirs();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// syncState matches the drawer icon to the drawer's current open state.
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);


		Fragment newFragment = null;

		// No extras means a plain launch, which opens themes; otherwise the purpose value picks
		// the screen.
		Bundle b = getIntent().getExtras();
    	if( b == null){
			newFragment = TabsFragment.newInstance();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container,
					newFragment);
			transaction.commit();

		}
		else{
			// Purposes 1–4 open themes, 5 wallpaper and 6 settings. Any other value, including a
			// missing key read as 0, opens the default screen, themes.
			switch (b.getInt("purpose"))
			{
				case 1:
				case 2:
				case 3:
				case 4:
					newFragment = TabsFragment.newInstance();
					break;

				case 5:
					newFragment = WallpaperFragment.newInstance();
					break;

				case 6:
					newFragment = SettingsFragment.newInstance();
					break;

				default:
					newFragment = TabsFragment.newInstance();
					break;

			}

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container,
					newFragment);
			transaction.commit();


		}




        // A loaded interstitial is shown on every creation, over whichever fragment was chosen.
        if( AdManager.isInterstitialLoaded(getApplication()) ) {
            AdManager.showInterstitial();
        }
	}


}
