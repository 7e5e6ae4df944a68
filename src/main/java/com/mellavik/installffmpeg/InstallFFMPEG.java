/*
 * A started service that copies the ffmpeg binary from the app's external files folder into its
 * internal files folder and marks it executable there, at the path getFFMPEG returns. All the work
 * happens in onStartCommand, which then stops the service by its start id; a failed copy is only
 * logged.
 */
package com.mellavik.installffmpeg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the ffmpeg that copyAssets left in getExternalFilesDir(null) as an executable in the
 * app's private files, where ExtractMP3 runs it, then stops itself.
 */
public class InstallFFMPEG extends Service {

	/**
	 * Only builds the path; it does not check that the file exists.
	 */
	public static File getFFMPEG(Context context) {
		return new File(context.getFilesDir(), "ffmpeg");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		File target = getFFMPEG(this);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(new File(getExternalFilesDir(null), "ffmpeg"));
			out = new FileOutputStream(target);
			IoUtils.copyStream(in, out, null);
			// Closed here so that close failures reach the catch; the finally closes both streams
			// again quietly after any exception.
			in.close();
			out.close();
			// Reached only after a complete copy; the return value is ignored.
			target.setExecutable(true);
		} catch (IOException e) {
			Log.e("tag", "Failed to install ffmpeg.", e);
		} finally {
			IoUtils.closeSilently(in);
			IoUtils.closeSilently(out);
		}
		stopSelf(startId);
		// START_NOT_STICKY means the system does not restart the service after process death
		// without a new start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
