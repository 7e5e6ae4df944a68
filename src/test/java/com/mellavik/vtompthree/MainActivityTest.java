/*
 * Launches MainActivity through Start and checks the two tabs and their fragments and the ad
 * container height on normal and large screens. It also checks that ffmpeg is installed and Help
 * is shown on the first launch only, and that the help menu item starts Help.
 */
package com.mellavik.vtompthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.android.internal.view.menu.MenuBuilder;
import com.mellavik.host.Start;
import com.mellavik.installffmpeg.InstallFFMPEG;
import com.mellavik.videotomp3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private int adHeight(MainActivity activity) {
		return activity.findViewById(R.id.frameView).getLayoutParams().height;
	}

	@Test
	public void startsWithVideoAndMp3TabsAndSizesAdContainer() throws Exception {
		MainActivity activity = Start.launch();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllVideos);
		bar.setSelectedNavigationItem(1);
		Start.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExtractedMP3);
		// On a default screen the container is 50 dp, converted to pixels by the display density
		// and truncated to int.
		assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), adHeight(activity));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenAdContainerIs90dp() throws Exception {
		MainActivity activity = Start.launch();
		assertEquals((int) (90 * activity.getResources().getDisplayMetrics().density), adHeight(activity));
	}

	@Test
	public void firstLaunchInstallsFfmpegOnce() throws Exception {
		MainActivity activity = Start.launch();
		File asset = new File(activity.getExternalFilesDir(null), "ffmpeg");
		assertTrue(asset.isFile());
		assertTrue(InstallFFMPEG.getFFMPEG(activity).canExecute());

		// Deleting the asset and launching again must not recreate it, which shows the install ran
		// on the first launch only.
		asset.delete();
		Start.launch();
		assertFalse(asset.exists());
	}

	@Test
	public void firstLaunchShowsHelpOnce() throws Exception {
		Start.launch();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Help", shadowOf(help).getTitle());
		help.dismiss();
		Start.launch();
		// On the second launch the latest dialog, if any, must not be titled Help.
		assertFalse("Help".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void helpMenuItemOpensHelp() throws Exception {
		MainActivity activity = Start.launch();
		MenuBuilder menu = new MenuBuilder(activity);
		// onCreatePanelMenu and onPreparePanel build and prepare the menu as the window would,
		// before the item can be performed.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		menu.performIdentifierAction(R.id.item_help, 0);
		assertEquals(Help.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
