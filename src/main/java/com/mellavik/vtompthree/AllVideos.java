/*
 * Lists every video in the MediaStore external collection and offers actions on each one.
 * onActivityCreated runs a one-time setup that copies the app's assets and starts InstallFFMPEG,
 * configures the shared ImageLoader, and starts DataLoader. DataLoader fills arrayList off the UI
 * thread through getAllVedios, then binds VideoGalleryAdapter to the list. Each row the adapter
 * binds starts a ThumbnailTask that looks up the thumbnail path and passes it to ImageLoader.
 * Tapping a row opens a dialog that starts ExtractMP3 with default or CBR 128k settings, opens the
 * video, or shares it.
 */
package com.mellavik.vtompthree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.mellavik.extractmp3.ExtractMP3;
import com.mellavik.helper.TimeUtils;
import com.mellavik.helper.VideoInfo;
import com.mellavik.installffmpeg.InstallFFMPEG;
import com.mellavik.videotomp3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed because of the constructor that takes a Context. mTx is set again from
 * getActivity() in onActivityCreated, so a retained or restored instance uses its current activity.
 */
@SuppressLint("ValidFragment")
public class AllVideos extends SherlockFragment {

	/**
	 * DataLoader assigns this on its background thread. The adapter wraps the same list, so a row
	 * position given to showAlertDialog indexes the video shown in that row.
	 */
	private ArrayList<VideoInfo> arrayList;
	/**
	 * Holds the latest media query from getAllVedios, which closes it after reading the rows.
	 */
	Cursor cursor;
	int increment;
	private ListView listView;
	private VideoGalleryAdapter m_adapter;
	/**
	 * Null when the fragment is built through the no-argument constructor, until onActivityCreated
	 * sets it.
	 */
	private Context mTx;
	DisplayImageOptions options;
	private InterstitialAd mInterstitial;
	private AdView mAdView;
	/**
	 * A process-wide singleton. initImageLoader runs in onActivityCreated before DataLoader
	 * starts, so it is configured before any row calls displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/** Used by the system when it restores the fragment. */
	public AllVideos() {
		this(null);
	}

	public AllVideos(Context mContext) {
		super();
		// Keeps this instance across configuration changes. The options flag is needed for
		// onCreateOptionsMenu to be called.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		mTx = mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_all_videos, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set first because init, the image loader setup and DataLoader all use this context.
		mTx = getActivity();
		init();
		initImageLoader(mTx.getApplicationContext());
		// ThumbnailTask reads these options. Setting them before DataLoader starts means no row
		// can bind before they exist.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.def)
				.showImageForEmptyUri(R.drawable.def)
				.showImageOnFail(R.drawable.def).delayBeforeLoading(1000)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		listView = (ListView) getView().findViewById(R.id.listView1);
		// The list stays empty until DataLoader's onPostExecute sets the adapter. The string
		// argument is not read.
		new DataLoader(mTx).execute("");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showAlertDialog(position);
			}
		});
		
		help();
		
		mAdView = (AdView) getView().findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * The dialog shows only while the "help" flag is false. The flag is stored as true right after
	 * the dialog is shown, whatever the user then does with it.
	 */
	private void help() {
		SharedPreferences mPreferences = mTx.getSharedPreferences("help", Context.MODE_PRIVATE);
		boolean help = mPreferences.getBoolean("help", false);
		if (!help) {
			showHelp();
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("help", true);
			editor.commit();
		}

	}

	private void showHelp() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Help");
		alert.setMessage("Easy Converter Video to MP3 works on ARMv7 based devices only.");
		// The listener is empty. The positive button closes the dialog on its own.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Uses the same one-time flag pattern as help, with the "firstTime" key. The flag is committed
	 * as soon as the task starts, so later launches skip setup whatever the task's outcome.
	 */
	private void init() {
		SharedPreferences mPreferences = mTx
				.getSharedPreferences("first_time", Context.MODE_PRIVATE);
		boolean firstTime = mPreferences.getBoolean("firstTime", false);
		if (!firstTime) {
			new InitFFMPEG(mTx).execute("");
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("firstTime", true);
			editor.commit();

		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves the menu holding only this fragment's frag2 items.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.frag2, menu);
		MenuItem item = menu.findItem(R.id.item_help);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(mTx, Help.class);
				startActivity(intent);
				// Returning false lets the normal selection path continue to
				// onOptionsItemSelected, which hands every item to super.
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs on DataLoader's thread and returns a new list. If an exception occurs partway through,
	 * it returns the rows built up to that point. With no rows, the empty list is returned.
	 */
	private ArrayList<VideoInfo> getAllVedios() {
		ArrayList<VideoInfo> arrayList = new ArrayList<VideoInfo>();
		String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID };
		String[] mediaColumns = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_ADDED };

		cursor = mTx.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
				null, null, null);
		if (cursor.moveToFirst()) {
			try {
				do {
					VideoInfo video = new VideoInfo();

					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media._ID));
					video.setId(id);
					// ThumbnailTask passes it back to its query.
					video.setThumbColumns(thumbColumns);
					video.setPath(cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
					// The name is the text before the first dot and the format is the text after
					// it, so "a.b.mp4" gives "a" and "b". With no dot, the format is empty.
					String[] displayName = cursor
							.getString(
									cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
							.split("\\.");
					video.setName(displayName[0]);
					video.setFormat(displayName.length > 1 ? displayName[1] : "");
					// SIZE is a byte count. It is read as a double so that large files are not
					// limited to the int range.
					video.setSize(calcuateSize(getSize(cursor, MediaStore.Video.Media.SIZE)));
					// DURATION is in milliseconds. It is read as an int and formatted by
					// TimeUtils.
					video.setDuration(getTime(cursor,
							MediaStore.Video.Media.DURATION));
					video.setSelected(false);
					arrayList.add(video);
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
				return arrayList;
			} finally {
				cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * Divides by 1024 once per unit step and keeps only the digits before the decimal point, with
	 * no rounding. For example, 5,000,000 bytes gives 4882.8 KB, which is over 1024, so it becomes
	 * 4.77 MB and is shown as "4MB". 500 bytes gives "0KB". Exactly 1024 KB stays "1024KB",
	 * because the test is strictly greater than.
	 */
	private String calcuateSize(double size) {
		size = size / 1024;
		String sizeLong = "";
		if (size > 1024) {
			size = size / 1024;
			if (size > 1024) {
				size = size / 1024;
				String[] size1 = String.valueOf(size).split("\\.");
				sizeLong += size1[0] + "GB";
			}

			else {
				String[] size1 = String.valueOf(size).split("\\.");
				sizeLong += size1[0] + "MB";
			}
		} else {
			String[] size1 = String.valueOf(size).split("\\.");
			sizeLong += size1[0] + "KB";
		}

		return sizeLong;

	}

	/**
	 * Wraps the same list object as arrayList, so a check box toggle changes the VideoInfo that
	 * showAlertDialog later reads.
	 */
	class VideoGalleryAdapter extends ArrayAdapter<VideoInfo> {


		private Context context;

		LayoutInflater inflater;

		private List<VideoInfo> videoItems;

		public VideoGalleryAdapter(Context _context, int row,
				ArrayList<VideoInfo> _items) {
			super(_context, row, _items);
			this.context = _context;
			this.videoItems = _items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				view = inflater.inflate(R.layout.row, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view
						.findViewById(R.id.ImageView);

				holder.textView = (TextView) view
						.findViewById(R.id.TextView);

				holder.checkBox = (CheckBox) view
						.findViewById(R.id.checkBox1);

				holder.textViewDuration = (TextView) view
						.findViewById(R.id.textView_duration);

				holder.textViewSizeFormatt = (TextView) view
						.findViewById(R.id.textView_size_formatt);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// From Honeycomb on, plain execute runs tasks one at a time on a serial executor. The
			// thread pool lets the thumbnail queries of many rows run in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A new task starts on every bind, so a recycled row can have older tasks still
				// pending. The tag check in onPostExecute drops their results.
				new ThumbnailTask(videoItems.get(position).getId(), 
						videoItems.get(position).getThumbColumns(), position, holder)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

			} else {
				new ThumbnailTask(videoItems.get(position).getId(), 
						videoItems.get(position).getThumbColumns(), position, holder)
						.execute();
			}
			
			// The listener is replaced on each bind. The final position it captures is the row's
			// current item.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (videoItems.get(position).isSelected()) {
						videoItems.get(position).setSelected(false);
					} else {
						videoItems.get(position).setSelected(true);
					}
				}

			});
			holder.textViewSizeFormatt.setText(videoItems.get(position).getFormat() + " | "+ videoItems.get(position).getSize());
			holder.textViewDuration.setText(videoItems.get(position).getDuration());
			holder.textView.setText(videoItems.get(position).getName());
			holder.checkBox.setChecked(videoItems.get(position).isSelected());
			// getTag returns an Integer. In ThumbnailTask, equals boxes the int mPosition, so the
			// two are compared by value.
			holder.checkBox.setTag(position);
			return view;
		}

	}

	/**
	 * Finds the thumbnail file for one video id. The result goes through the path field, not the
	 * return value. The def image is shown when no thumbnail row exists, and nothing is shown when
	 * the holder's row has been bound to another position since the task started.
	 */
	private class ThumbnailTask extends AsyncTask<String, Void, String> {

		private int mPosition;

		private ViewHolder mHolder;

		private String[] thumbColumns;

		private int id;

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask orders these two calls,
		 * so the UI thread sees the written value.
		 */
		String path = null;

		public ThumbnailTask(int videoID, String[] thumbColumns, int position,
				ViewHolder holder) {
			mPosition = position;
			mHolder = holder;
			this.thumbColumns = thumbColumns;
			this.id = videoID;
		}

		@Override
		protected String doInBackground(String... urls) {
			Cursor thumbCursor = null;
			try {
				// The integer id is joined into the selection string, so no quoting or selection
				// arguments are needed.
				thumbCursor = mTx.getContentResolver().query(
						MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
						thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID
								+ "=" + id, null, null);

				// When several thumbnail rows match the id, only the first one is used.
				if (thumbCursor.moveToFirst()) {
					this.path = thumbCursor.getString(thumbCursor
							.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				thumbCursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String image) {
			super.onPostExecute(image);
			// getView tags the check box with the position that the row shows now.
			if (!mHolder.checkBox.getTag().equals(mPosition)) {
				return;
			}
			if (path != null) {
				imageLoader.displayImage("file://" + path, mHolder.imageView, options);
			} else {
				// A null uri shows the def image and cancels an earlier load for this view.
				imageLoader.displayImage(null, mHolder.imageView, options);
			}

		}
	}

	/**
	 * Stored as the row view's tag, so findViewById runs only when a row is first inflated.
	 * Recycled rows reuse the cached views.
	 */
	static class ViewHolder {
		CheckBox checkBox;
		ImageView imageView;
		TextView textView, textViewDuration, textViewSizeFormatt;
	}

	/**
	 * Loader threads run two steps below normal priority (priority 3). The queue is LIFO, so the
	 * newest requests, from rows just bound, load first. Each image is kept in memory at one size
	 * only, and disk cache files are named by the MD5 of the image uri.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException if the column is missing. getAllVedios
	 * catches this and returns the rows read so far.
	 */
	private double getSize(Cursor cursor, String column) {
		int columnIndex = cursor.getColumnIndexOrThrow(column);
		return cursor.getDouble(columnIndex);
	}

	/**
	 * Runs the same query as ThumbnailTask.doInBackground, but on the calling thread. Returns the
	 * first thumbnail path, or null if there is no row or an exception is caught.
	 */
	public String getPath(int videoId, String[] thumbColumns) {
		String path = null;
		Cursor thumbCursor = null;
		try {
			thumbCursor = mTx.getContentResolver().query(
					MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
					thumbColumns,
					MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null,
					null);
			if (thumbCursor.moveToFirst()) {
				path = thumbCursor.getString(thumbCursor
						.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			thumbCursor.close();
		}

		return path;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private String getTime(Cursor cursor, String column) {
		return TimeUtils.toFormattedTime(getInt(cursor, column));
	}

	private int getInt(Cursor cursor, String column) {
		int columnIndex = cursor.getColumnIndexOrThrow(column);
		return cursor.getInt(columnIndex);
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then copies the assets and asks for
	 * InstallFFMPEG to start on a background thread. The dialog closes once the start request is
	 * made, not when the service finishes.
	 */
	private class InitFFMPEG extends AsyncTask<String, Void, String> {

		private ProgressDialog mmDialog;
		private Context cTx;

		public InitFFMPEG(Context mTx) {
			this.cTx = mTx;
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				copyAssets();
				// Uses the fragment's mTx. cTx is only used for the dialog.
				Intent intent = new Intent(mTx,
						InstallFFMPEG.class);
				mTx.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {
				mmDialog = new ProgressDialog(cTx);
				mmDialog.setMessage("Please Wait");
				mmDialog.setCancelable(false);
				mmDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				mmDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies every top-level asset into the app's external files folder, overwriting any
	 * same-named file. An entry that fails to open or copy is logged, its streams are closed, and
	 * the loop moves on.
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
				// getExternalFilesDir(null) is the app's own folder on external storage. Each
				// asset keeps its name there.
				File outFile = new File(mTx.getExternalFilesDir(null),
						filename);
				out = new FileOutputStream(outFile);
				copyFile(in, out);
				// Closing here sends errors from flush or close to the catch. The finally block
				// closes both streams again quietly, for the failure path.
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

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read in each pass.
	 * Neither stream is closed here; copyAssets does that.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * The choice index follows the order of R.array.items: 0 starts ExtractMP3 with null bitrate
	 * and scale, 1 with CBR and 128k, 2 opens the video in a viewer, and 3 shares it. The list
	 * position indexes arrayList, which backs the adapter.
	 */
	protected void showAlertDialog(final int position) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mTx);
			builder.setTitle("Choose Options")
					.setItems(R.array.items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int pos) {
									String fTitle;
									String aBitrate;
									String qScale;
									if (pos == 0) {
										try {
											VideoInfo item = arrayList
													.get(position);
											File original = new File(
													item.getPath());
											// The counter advances on every extraction, so
											// repeated extractions get new titles. For example,
											// with 2 stored, this returns 3 and the title becomes
											// "clip_3".
											int i = getMP3FileIncrementNumber();
											fTitle = item.getName() + "_" + i;
											new ExtractMP3(mTx, original, null,
													null, fTitle);
											Toast.makeText(mTx,
													"Check progress in notification", Toast.LENGTH_SHORT)
													.show();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										}

									} else if (pos == 1) {
										VideoInfo item = arrayList.get(position);
										File original = new File(item.getPath());
										int i = getMP3FileIncrementNumber();
										fTitle = item.getName() + "_" + i;
										aBitrate = "CBR";
										qScale = "128k";
										new ExtractMP3(mTx, original, aBitrate,
												qScale, fTitle);
										Toast.makeText(mTx,
												"Check progress in notification", Toast.LENGTH_SHORT)
												.show();
									} else if (pos == 2) {
										Intent intent = new Intent();
										intent.setAction(android.content.Intent.ACTION_VIEW);
										File file = new File(
												arrayList.get(position)
														.getPath());
										intent.setDataAndType(
												Uri.fromFile(file), "video/*");
										startActivity(intent);
									} else if (pos == 3) {
										File file = new File(
												arrayList.get(position)
														.getPath());
										Intent share = new Intent(
												Intent.ACTION_SEND);
										share.setType("video/*");
										share.putExtra(Intent.EXTRA_STREAM,
												Uri.parse("file:///" + file));
										startActivity(Intent.createChooser(
												share, "Share Audio"));
									}
								}
							});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the counter, adds one and commits it in its own preferences file, then returns the new
	 * value. The first call gives 1, because the default is 0.
	 */
	private int getMP3FileIncrementNumber() {
		SharedPreferences mPrefs = mTx.getSharedPreferences(
				"MP3FileIncrementNumber", Context.MODE_PRIVATE);
		int i = mPrefs.getInt("MP3FileIncrementNumber", 0);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		int j = i + 1;
		mEditor.putInt("MP3FileIncrementNumber", j);
		mEditor.commit();
		return j;
	}

	/**
	 * Shows a progress dialog, builds arrayList off the UI thread, then dismisses the dialog and
	 * binds the adapter on the UI thread.
	 */
	private class DataLoader extends AsyncTask<String, Void, String> {

		public DataLoader(Context mTx) {
			this.cTx = mTx;
		}

		private ProgressDialog mmDialog;
		private Context cTx;

		@Override
		protected String doInBackground(String... args) {
			try {
				arrayList = getAllVedios();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {
				mmDialog = new ProgressDialog(cTx);
				mmDialog.setMessage("Please Wait");
				mmDialog.setCancelable(false);
				mmDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				mmDialog.cancel();
				// A null or empty list sets no adapter, so the list stays blank and no message is
				// shown.
				if (arrayList != null && arrayList.size() > 0) {
					m_adapter = new VideoGalleryAdapter(mTx, R.layout.row,
							arrayList);
					listView.setAdapter(m_adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
