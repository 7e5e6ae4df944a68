/*
 * Checks FileUtils.getTargetFileName under Robolectric. The name in the VidTrimmer folder counts
 * up from 1, the bare name is saved under the SaveLoaction preference, and a number already taken
 * on disk is skipped.
 */
package com.mellavik.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void targetNamesCountUpAndSkipNamesTakenInTheOutputFolder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String input = new File(folder.getRoot(), "clip.mp4").getPath();
		String dir = Environment.getExternalStorageDirectory() + "/VidTrimmer/";
		assertEquals(dir + "Vid_Trimmed-1-clip.mp4", FileUtils.getTargetFileName(input, context));
		assertEquals("Vid_Trimmed-1-clip.mp4", context.getSharedPreferences("SaveLoaction", 0)
				.getString("SaveLoaction", null));

		// With Vid_Trimmed-2 present on disk, the next call is expected to return 3, not 2.
		new File(dir + "Vid_Trimmed-2-clip.mp4").createNewFile();
		assertEquals(dir + "Vid_Trimmed-3-clip.mp4", FileUtils.getTargetFileName(input, context));
	}

	@Test
	public void targetNameWhenTheOutputFolderCannotBeListed() throws Exception {
		String dir = Environment.getExternalStorageDirectory() + "/VidTrimmer";
		// A plain file at the folder's path makes it unlistable; the name must still fall back to
		// number 1.
		new File(dir).createNewFile();
		assertEquals(dir + "/Vid_Trimmed-1-clip.mp4", FileUtils.getTargetFileName(
				new File(folder.getRoot(), "clip.mp4").getPath(), RuntimeEnvironment.getApplication()));
	}
}
