/*
 * Exercises the MP3 tab against real files in the VideoToMP3 folder. It covers newest-first
 * ordering, reloading when the options menu is built again, fragments restored after process
 * death, and the play, share and delete actions of a row's dialog. Each test creates empty .mp3
 * files with chosen timestamps, opens the second tab and settles before reading the adapter.
 */
package com.mellavik.vtompthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.mellavik.host.Start;
import com.mellavik.videotomp3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExtractedMP3Test {

	private final File dir = new File(Environment.getExternalStorageDirectory(), "VideoToMP3");

	private File mp3(String name, long modified) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		// The modification time is the key the list is expected to sort by, newest first.
		file.setLastModified(modified);
		return file;
	}

	private MainActivity activity;

	private ListView openMp3Tab() throws Exception {
		activity = Start.launch();
		// Selecting navigation item 1 swaps in the MP3 fragment; settling lets its folder load
		// finish.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		Start.settle();
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/**
	 * Each title gets a trailing space, so an empty list gives an empty string.
	 */
	private String titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String titles = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			titles += ((MP3File) adapter.getItem(i)).getTitle() + " ";
		}
		return titles;
	}

	@Test
	public void listsNewestFirstAndReloadsOnMenuRebuild() throws Exception {
		mp3("old.mp3", 1000000);
		mp3("new.mp3", 2000000);
		ListView list = openMp3Tab();
		assertEquals("new.mp3 old.mp3 ", titles(list));

		mp3("newest.mp3", 3000000);
		// Building the options menu again is what triggers the reload that picks up newest.mp3.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new MenuBuilder(activity));
		// the list is laid out again, smaller, before the reload lands
		list.layout(0, 0, list.getWidth(), list.getHeight() / 2);
		Start.settle();
		assertEquals("newest.mp3 new.mp3 old.mp3 ", titles(list));
	}

	/** The system kills the process and restores the saved fragments, of either tab. */
	@Test
	public void restoresSavedTabsAfterProcessDeath() throws Exception {
		Bundle videos = new Bundle();
		// Saves a fresh activity on the videos tab, restores that state in a new activity,
		// switches it to the MP3 tab, then saves and restores once more.
		Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(videos);
		Start.settle();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(
				MainActivity.class).setup(videos);
		Start.settle();
		controller.get().getSupportActionBar().setSelectedNavigationItem(1);
		Start.settle();
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		Start.settle();
		// After the second restore the container is expected to hold the videos fragment, even
		// though the MP3 tab was selected when the state was saved.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllVideos);
	}

	@Test
	public void playsSharesAndDeletesMp3() throws Exception {
		File song = mp3("song.mp3", 1000000);
		mp3("other.mp3", 2000000);
		ListView list = openMp3Tab();
		Start.choose(list, 1, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/*", play.getType());
		assertEquals(song.getPath(), play.getData().getPath());

		Start.choose(list, 1, 1);
		Intent share = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals("file:///" + song.getPath(),
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// Option 2 deletes the file and toasts, and the list must drop the row without a manual
		// reload.
		Start.choose(list, 1, 2);
		assertFalse(song.exists());
		assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("other.mp3 ", titles(list));
	}
}
