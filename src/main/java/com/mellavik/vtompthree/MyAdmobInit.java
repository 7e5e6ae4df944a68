/*
 * Sets the height of the activity's frameView ad container to a banner size: 90 dp on large
 * screens and 50 dp otherwise, converted to pixels by display density. Any failure, such as a
 * missing view, is printed and ignored.
 */
package com.mellavik.vtompthree;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellavik.videotomp3.R;

public class MyAdmobInit {

	public static void adjustAdContainer(Activity mActivity) {

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			MyAdmobSetting adSetting = new MyAdmobSetting();

			FrameLayout adContainer = (FrameLayout)mActivity.findViewById(R.id.frameView);
			// The cast requires the container's layout parameters to be MarginLayoutParams; any
			// other type throws into the catch.
			ViewGroup.MarginLayoutParams sParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
			if (adSetting.isLargeScreen(mActivity)) {

				// For example, a density of 1.5 gives 135 pixels, and on the 50 dp branch a
				// density of 2.0 gives 100.
				sParams.height = (int) (90 * metrics.density);

			} else {

				sParams.height = (int) (50 * metrics.density);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
