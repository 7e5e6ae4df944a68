/*
 * Checks the Help activity: the device and support labels it derives from Build.CPU_ABI, its
 * build-again button installing ffmpeg, and Back finishing it.
 */
package com.mellavik.vtompthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import com.mellavik.host.Start;
import com.mellavik.installffmpeg.InstallFFMPEG;
import com.mellavik.videotomp3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private String labels(String abi) {
		// CPU_ABI is static final, so it is set by reflection before each new Help reads it.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		return ((TextView) help.findViewById(R.id.textView_device)).getText() + " / "
				+ ((TextView) help.findViewById(R.id.textView_supporting)).getText();
	}

	@Test
	public void onlyArmv7IsSupported() {
		assertEquals("Your device is: ARMv7 / Supporting:  Yes", labels("armeabi-v7a"));
		assertEquals("Your device is: ARMv5 / Supporting:  No", labels("armeabi"));
		// An ABI that is neither armeabi-v7a nor armeabi is expected as ARMv0 and unsupported.
		assertEquals("Your device is: ARMv0 / Supporting:  No", labels("x86"));
	}

	@Test
	public void buildFfmpegAgainInstallsItAndBackLeaves() throws Exception {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		TextView again = (TextView) help.findViewById(R.id.textView4);
		assertEquals("BUILD FFMPEG AGAIN", again.getText().toString());
		again.performClick();
		// Settling runs the service the click started; afterwards both the copy in the external
		// files folder and the executable in internal files must exist.
		Start.settle();
		assertTrue(new File(help.getExternalFilesDir(null), "ffmpeg").isFile());
		assertTrue(InstallFFMPEG.getFFMPEG(help).canExecute());

		help.onBackPressed();
		assertTrue(help.isFinishing());
	}
}
