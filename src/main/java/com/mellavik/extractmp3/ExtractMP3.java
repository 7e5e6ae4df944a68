/*
 * Builds an ffmpeg command that drops the video stream of a file and writes its audio as an MP3 in
 * the VideoToMP3 folder of external storage. It then runs the command on AsyncTask's thread pool
 * through ShellUtils.execProcess, which reports back through the three ShellCallback methods
 * below. Every stage posts to the same notification, keyed by the title's hash, so each progress
 * line and the final outcome replace what was shown before. The constructor starts the work
 * itself, so no further call is needed.
 */
package com.mellavik.extractmp3;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.mellavik.ffmpeg.ShellUtils;
import com.mellavik.ffmpeg.ShellUtils.ShellCallback;
import com.mellavik.installffmpeg.InstallFFMPEG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the sound of a video to VideoToMP3/<title>.mp3 with the installed ffmpeg, in the
 * background, and shows its progress and outcome in a notification. aBitrate "CBR" encodes at the
 * constant bitrate qScale; null leaves ffmpeg's default quality.
 */
public class ExtractMP3 implements ShellCallback {

	private Context mTx;
	private String mTitle;

	public ExtractMP3(Context context, File original, String aBitrate,
			String qScale, String title) {
		mTx = context;
		mTitle = title;
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/VideoToMP3/");
		// Creates the output folder if it is missing so ffmpeg has somewhere to write; the result
		// is not checked.
		dir.mkdirs();
		final List<String> cmds = new ArrayList<String>();
		cmds.add(InstallFFMPEG.getFFMPEG(context).getAbsolutePath());
		cmds.add("-i");
		cmds.add(original.getAbsolutePath());
		// -vn drops the video, so only the audio stream goes to the output.
		cmds.add("-vn");
		if ("CBR".equals(aBitrate)) {
			cmds.add("-b:a");
			cmds.add(qScale);
		}
		// The output path comes from the title alone, so callers must pass distinct titles to keep
		// separate files.
		cmds.add(new File(dir, title + ".mp3").getAbsolutePath());
		// Posted before the process starts, so a notification exists even when ffmpeg never runs.
		showNotification("Extracting", true);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				ShellUtils.execProcess(cmds, ExtractMP3.this);
			}
		});
	}

	/**
	 * Notifying with the same id, mTitle.hashCode(), replaces the earlier notification of this
	 * title instead of adding one; ongoing true keeps it from being dismissed while work runs.
	 */
	private void showNotification(String text, boolean ongoing) {
		Notification notification = new Notification.Builder(mTx)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(mTitle + ".mp3").setContentText(text)
				.setOngoing(ongoing).build();
		((NotificationManager) mTx
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				mTitle.hashCode(), notification);
	}

	/**
	 * ffmpeg's progress lines start with "size=".
	 */
	@Override
	public void shellOut(String msg) {
		if (msg.startsWith("size=")) {
			showNotification(msg, true);
		}
	}

	@Override
	public void processComplete(int exitValue) {
		// Only exit value 0 counts as success; ongoing false lets the user dismiss the result.
		showNotification(exitValue == 0 ? "Extraction completed"
				: "Extraction failed", false);
	}

	@Override
	public void processNotStartedCheck(boolean executed) {
		if (!executed) {
			showNotification("ffmpeg could not start: build it again in Help",
					false);
		}
	}

}
