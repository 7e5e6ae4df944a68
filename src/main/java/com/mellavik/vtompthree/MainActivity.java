/*
 * Sets up the layout and the ad container, creates the two fragments once, and adds two action-bar
 * tabs whose positions index into them. Selecting a tab swaps the matching fragment into
 * R.id.container inside the transaction the action bar supplies; unselecting and reselecting do
 * nothing.
 */
package com.mellavik.vtompthree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mellavik.videotomp3.R;

/**
 * The launcher: one tab for the videos of the device and one for the MP3 files extracted from
 * them, above the ad container.
 */
public class MainActivity extends SherlockFragmentActivity implements
		ActionBar.TabListener {

	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyAdmobInit.adjustAdContainer(this);
		// Index order must match the tab order below: position 0 is the videos list, 1 the MP3
		// list.
		fragments = new Fragment[] { new AllVideos(this), new ExtractedMP3(this) };
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Videos").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("MP3").setTabListener(this));
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// A new tab needs a fragment at the same index, or this lookup goes out of bounds.
		ft.replace(R.id.container, fragments[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

}
