/*
 * The host's part of a start, in Robolectric: registers the media store stand-in, adds each video
 * of the folder given as -Dvideos=DIR as the media scanner would, starts the launcher activity, runs
 * the services the app starts, lets the background tasks finish and prints what the screen shows.
 * Run by the README's start command; the tests share its helpers.
 */
package com.mellavik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.mellavik.installffmpeg.InstallFFMPEG;
import com.mellavik.videotomp3.R;
import com.mellavik.vtompthree.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		File[] files = new File(System.getProperty("videos", ".")).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString()));
			if (type != null && type.startsWith("video/")) {
				addVideo(file, type);
			}
		}
		MainActivity activity = launch();
		ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("tab: " + bar.getTabAt(i).getText());
		}
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			System.out.println("row: " + text(adapter.getView(i, null, list)));
		}
		File ffmpeg = InstallFFMPEG.getFFMPEG(activity);
		System.out.println("ffmpeg installed: " + ffmpeg + " " + ffmpeg.canExecute());
	}

	/** Starts the launcher activity as a first tap would, and lets it settle. */
	public static MainActivity launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Taps the list's row at position, then the option of the dialog it opens, and settles. */
	public static void choose(ListView list, int position, int option) throws Exception {
		list.performItemClick(null, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		settle();
	}

	/** The texts of a row's text views, as shown, separated by " / ". */
	public static String text(android.view.View row) {
		return ((TextView) row.findViewById(R.id.TextView)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.textView_size_formatt)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.textView_duration)).getText();
	}

	/** Adds a video row as the media scanner would; the duration comes from Debian's ffprobe. */
	public static long addVideo(File file, String mimeType) throws Exception {
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
				"format=duration", "-of", "csv=p=0", file.getPath()).start();
		String seconds = new BufferedReader(new InputStreamReader(probe.getInputStream()))
				.readLine();
		probe.waitFor();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
		values.put(MediaStore.Video.Media.SIZE, file.length());
		values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
		values.put(MediaStore.Video.Media.DURATION, (long) (Double.parseDouble(seconds) * 1000));
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		return ContentUris.parseId(uri);
	}

	/**
	 * Until nothing is left: runs the main looper and the services started so far, as Android
	 * would, and waits for the background tasks.
	 */
	public static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		boolean busy = true;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (intent != null) {
				Class<? extends Service> service = Class.forName(
						intent.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(service, intent).create().startCommand(0, 1);
			}
			Thread.sleep(50);
			busy = intent != null || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
		}
	}
}
