/*
 * Builds an output path for a trimmed copy of an input file, inside a VidTrimmer folder on
 * external storage, named "Vid_Trimmed-<n>-<input name>". The number n comes from a counter kept
 * in preferences, which advances on every draw. The loop draws again while the name already exists
 * in the folder. The chosen name is then saved to a second preference. getTargetFileName stores
 * its context in the static mContext, which both preference helpers read, so it must run before
 * them.
 */
package com.mellavik.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
	static Context mContext;

	public static String getTargetFileName(String inputFileName,
			Context context) {
		
		final File originalTarget = new File(inputFileName).getAbsoluteFile();
		final String fileName = originalTarget.getName();
		
		mContext = context;
		
		File direct = new File(Environment.getExternalStorageDirectory()
				+ "/VidTrimmer");

		if (!direct.exists()) {
			direct.mkdirs();
		}
		// Lists names of the form "Vid_Trimmed-<n>-<input name>" in the output folder.
		String[] originalTargetFiles = direct.list(
				new FilenameFilter() {
					public boolean accept(File dir, String filename) {
						return filename != null
								&& filename.startsWith("Vid_Trimmed-")
								&& filename.endsWith(fileName);
					}
				});
		// A folder that cannot be listed holds no name to skip.
		List<String> originalFileList = Arrays.asList(originalTargetFiles == null ? new String[0]
				: originalTargetFiles);

		String targetFileName = null;
		// For example, with the counter stored as 4 and "Vid_Trimmed-5-clip.mp4" already in the
		// folder, the first pass gives 5 and the second gives "Vid_Trimmed-6-clip.mp4". Each pass
		// commits its number, so a skipped number is not drawn again.
		do {
			int increment = getFileIncrementNumber();
			targetFileName = "Vid_Trimmed-" + increment + "-" + fileName;
		} while (originalFileList.contains(targetFileName));

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/VidTrimmer/" + targetFileName);
		
		saveLocation(file.getName());

		return file.getPath();
	}

	/**
	 * Writes to a single key, so only the most recent name is kept.
	 */
	private static void saveLocation(String name) {
		SharedPreferences mPrefs = mContext.getSharedPreferences("SaveLoaction",	Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString("SaveLoaction", name);  
	    mEditor.commit();
	}
	private static int getFileIncrementNumber() {
		SharedPreferences mPrefs = mContext.getSharedPreferences("FileIncrementNumber",	Context.MODE_PRIVATE);
		int i = mPrefs.getInt("FileIncrementNumber", 0);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		int j = i+1;
		mEditor.putInt("FileIncrementNumber", j);  
	    mEditor.commit();
		return j;
	}

}
