/*
 * Decides for MyAdmobInit whether the activity's screen counts as large, which selects the taller
 * banner height.
 */
package com.mellavik.vtompthree;

import android.app.Activity;
import android.content.res.Configuration;

public class MyAdmobSetting {

	/**
	 * True for large and xlarge screens. Small, normal and undefined sizes give false.
	 */
	boolean isLargeScreen(Activity mAc) {
		// A size value matched by none of the four branches leaves this false.
		boolean status = false;

		// Masking keeps only the screen size bits of screenLayout; each branch computes the same
		// masked value again.
		if ((mAc.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

			status = false;

		} else if ((mAc.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			status = false;

		} else if ((mAc.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

			status = true;

		} else if ((mAc.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			status = true;

		}

		return status;
	}

}
