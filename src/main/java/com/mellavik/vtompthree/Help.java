/*
 * Reports whether the device's primary CPU ABI is one the app marks as supported and lets the user
 * rerun the FFmpeg setup. onCreate loads an interstitial ad, fills the two status views from
 * armCpuVersion and makes the underlined text clickable. A click runs InitFFMPEG, which shows a
 * progress dialog, copies the top-level assets and starts the InstallFFMPEG service off the main
 * thread. It then closes the dialog and refreshes the status views. The interstitial shows on back
 * press only once it has loaded.
 */
package com.mellavik.vtompthree;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.mellavik.installffmpeg.InstallFFMPEG;
import com.mellavik.videotomp3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Help extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_help);
			ActionBar actionBar = getSupportActionBar();
			actionBar.hide();
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources().getString(
					R.string.admob_interstitial));
			mInterstitial.loadAd(new AdRequest.Builder().build());
			textViewDevice = (TextView) findViewById(R.id.textView_device);
			textViewSupporting = (TextView) findViewById(R.id.textView_supporting);

			// Only ARMv7 gives "Yes"; 5 and 0 both give "No", and an unrecognized ABI is shown as
			// "ARMv0".
			int cpuVersion = armCpuVersion();
			if (cpuVersion == 7) {
				textViewDevice.setText("Your device is: ARMv"
						+ cpuVersion);
				textViewSupporting.setText("Supporting:  Yes");
			} else {
				textViewDevice.setText("Your device is: ARMv"
						+ cpuVersion);
				textViewSupporting.setText("Supporting:  No");
			}

			TextView textView4 = (TextView) findViewById(R.id.textView4);
			textView4.setClickable(true);
			textView4.setText(Html.fromHtml("<u>BUILD FFMPEG AGAIN</u>"));
			textView4.setTextColor(getResources().getColor(R.color.mc));

			textView4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// mTx is the activity itself, which the progress dialog needs as its context.
					new InitFFMPEG(mTx).execute("");

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class InitFFMPEG extends AsyncTask<String, Void, String> {

		private Context cTx;

		public InitFFMPEG(Context mTx) {

			cTx = mTx;

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Assets are copied before the service starts, and startService returns without
				// waiting, so the dialog closes once copying ends, not once the service finishes.
				copyAssets();
				Intent service = new Intent(mTx, InstallFFMPEG.class);
				mTx.startService(service);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		private ProgressDialog mmDialog;

		@Override
		protected void onPreExecute() {
			try {
				mmDialog = new ProgressDialog(cTx);
				mmDialog.setMessage("Please Wait");
				// Not cancelable, so the user cannot dismiss it while the copy is still running.
				mmDialog.setCancelable(false);
				mmDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Closes the dialog shown in onPreExecute.
				mmDialog.cancel();

				int cpuVersion = armCpuVersion();
				if (cpuVersion == 7) {
					textViewDevice.setText("Your device is: ARMv"
							+ cpuVersion);
					textViewSupporting.setText("Supporting:  Yes");
				} else {
					textViewDevice.setText("Your device is: ARMv"
							+ cpuVersion);
					textViewSupporting.setText("Supporting:  No");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Set when the activity is constructed, so it is ready before onCreate.
	 */
	private Context mTx = this;

	private InterstitialAd mInterstitial;

	TextView textViewDevice,textViewSupporting;

	@Override
	public void onBackPressed() {
		// If the ad has not loaded yet, back simply leaves without it.
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}

		super.onBackPressed();
	}

	/**
	 * Copies each top-level asset into getExternalFilesDir(null) and overwrites existing files. If
	 * one file fails, it is logged, its streams are closed, and the loop moves on to the next.
	 */
	private void copyAssets() {
		AssetManager assetManager = mTx.getAssets();
		String[] files = null;
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);
				// Targets the app's own directory on external storage; a file with the same name
				// is overwritten.
				File outFile = new File((mTx.getExternalFilesDir(null)),
						filename);

				out = new FileOutputStream(outFile);
				copyFile(in, out);
				// The streams are closed here on success; the finally block closes them again,
				// which also covers the failure path.
				in.close();
				out.flush();
				out.close();
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			} finally {
				IoUtils.closeSilently(in);
				IoUtils.closeSilently(out);
			}
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, writing only the count read, so a
		// final partial read of 300 bytes writes exactly 300.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Checks only the primary ABI: "armeabi-v7a" gives 7, "armeabi" gives 5, and anything else,
	 * such as x86, gives 0.
	 */
	private static int armCpuVersion()  {
		int ver = 0;
		String sup = Build.CPU_ABI;
		
		if (sup.equals("armeabi-v7a")) {
			
			ver = 7;
		
		}else if(sup.equals("armeabi")){

			ver=5;
			
		}else{
			ver=0;
		}

		return ver;
	}

}
