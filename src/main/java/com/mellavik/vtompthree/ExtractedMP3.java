/*
 * Lists the entries of the VideoToMP3 folder on external storage, newest first, and offers play,
 * share or delete for a tapped row. onActivityCreated starts a DataLoader, which fills the shared
 * arrayList in the background through getExTractedMP3. Back on the main thread, the loader binds a
 * new ExtratedMP3Addapter over that same list when it has entries. Each rebuild of the options
 * menu clears the list and starts another load. The dialog handlers read arrayList by row
 * position, and a delete removes the entry and notifies the adapter, so list indices and row
 * positions must stay aligned.
 */
package com.mellavik.vtompthree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.mellavik.videotomp3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class ExtractedMP3 extends SherlockFragment {

	/** Used by the system when it restores the fragment. */
	public ExtractedMP3() {
		this(null);
	}

	/**
	 * The stored context is used for the loader, the list adapter and the option dialog. It is set
	 * again from getActivity() in onActivityCreated, so a retained or restored instance uses its
	 * current activity.
	 */
	public ExtractedMP3(Context mContext) {
		setRetainInstance(true);
		setHasOptionsMenu(true);
		mTx = mContext;
	}

	/**
	 * Null after the no-argument constructor until onActivityCreated assigns the activity.
	 */
	private Context mTx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout must contain listView1 and adView, because onActivityCreated looks
		// both up through getView().
		return inflater.inflate(R.layout.frga1, container, false);
	}

	private ListView listView;
	/**
	 * Shared by the loader, the adapter and the dialog handlers; the adapter is built over this
	 * same list object, so removing from it and notifying the adapter updates the rows.
	 */
	private ArrayList<MP3File> arrayList;
	private AdView mAdView;
	/**
	 * Stays null until a load finds at least one entry.
	 */
	private ExtratedMP3Addapter m_adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTx = getActivity();

		// The load can start before listView is looked up: onPostExecute is posted to the main
		// thread, so it runs only after this method returns.
		new DataLoader(mTx).execute("");
		listView = (ListView) getView().findViewById(R.id.listView1);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				showAlertDialog(position);
			}
		});
		mAdView = (AdView) getView().findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps repeated menu rebuilds from adding the items twice.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.frg1, menu);
		// Each menu rebuild also reloads the list. arrayList is null until the first load
		// finishes, and m_adapter until a load finds files; the catch absorbs those cases.
		try {
			arrayList.clear();
			m_adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new DataLoader(mTx).execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ignores its parameter and always returns null; the result travels through the arrayList
	 * field instead.
	 */
	private class DataLoader extends AsyncTask<String, Void, String> {

		private Context cTx;

		public DataLoader(Context mTx) {

			cTx = mTx;

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// If the scan throws, arrayList keeps its previous value.
				arrayList = getExTractedMP3();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		private ProgressDialog mmDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// With no entries, no new adapter is set, so the list view keeps whatever adapter
				// it had before.
				if (arrayList != null && arrayList.size() > 0) {
					m_adapter = new ExtratedMP3Addapter(mTx,
							R.layout.row_mp3, arrayList);
					listView.setAdapter(m_adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Every entry returned by listFiles becomes an MP3File, subfolders and files of any type
	 * alike, holding the absolute path and the bare name. The result is never null.
	 */
	public ArrayList<MP3File> getExTractedMP3() {

		ArrayList<MP3File> arrayList = new ArrayList<MP3File>();
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/VideoToMP3/");

		File[] files = dir.listFiles();

		// folder missing or unreadable: nothing to list
		if (files == null) {
			return arrayList;
		}

		// newest files first
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(final File lhs, final File rhs) {
				// Negating the comparison reverses the order: with lhs modified at 2000 and rhs at
				// 1000, compareTo gives 1, times -1 gives -1, so lhs sorts first.
				return Long.valueOf(lhs.lastModified()).compareTo(
						rhs.lastModified())
						* -1;
			}

		});

		for (File tempFile : files) {
			MP3File mp3File = new MP3File();

			mp3File.setPath(tempFile.getAbsolutePath());
			mp3File.setTitle(tempFile.getName());

			arrayList.add(mp3File);
		}

		return arrayList;
	}

	/**
	 * Rows show only the title; the image view is kept in the holder but never set here.
	 */
	class ExtratedMP3Addapter extends ArrayAdapter<MP3File> {
		private List<MP3File> mp3Items;
		private Context context;

		public ExtratedMP3Addapter(Context _context, int row,
				ArrayList<MP3File> _items) {
			super(_context, row, _items);
			context = _context;
			mp3Items = _items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		LayoutInflater inflater;

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// reuse views
			ViewHolder holder;
			// A recycled convertView already carries the ViewHolder set when it was first
			// inflated.
			if (rowView == null) {

				rowView = inflater.inflate(R.layout.row_mp3, null);
				// configure view holder
				holder = new ViewHolder();
				holder.imageView = (ImageView) rowView
						.findViewById(R.id.imageView1);
				holder.textView = (TextView) rowView.findViewById(R.id.textView1);

				rowView.setTag(holder);

			} else {

				holder = (ViewHolder) rowView.getTag();

			}

			// position indexes mp3Items, the same list object that was passed to the ArrayAdapter
			// superclass.
			holder.textView.setText(mp3Items.get(position).getTitle());

			return rowView;
		}

	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * The handler maps option index 0 to play, 1 to share and 2 to delete, so the order of
	 * R.array.items_mp3 must match. position is captured now, but arrayList is read only when an
	 * option is clicked.
	 */
	protected void showAlertDialog(final int position) {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mTx);
			builder.setTitle("Choose Options")
					.setItems(R.array.items_mp3,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int pos) {

									if (pos == 0) {
										try {
											Intent intent = new Intent();
											intent.setAction(android.content.Intent.ACTION_VIEW);
											File file = new File(
													arrayList.get(position)
															.getPath());
											intent.setDataAndType(
													Uri.fromFile(file),
													"audio/*");
											startActivity(intent);
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										}

									} else if (pos == 1) {
										File file = new File(arrayList.get(
												position).getPath());

										Intent share = new Intent(
												android.content.Intent.ACTION_SEND);
										share.setType("audio/*");
										// The stream URI is built by prefixing the file's path
										// string with a file scheme.
										share.putExtra(Intent.EXTRA_STREAM,
												Uri.parse("file:///" + file));
										startActivity(Intent.createChooser(
												share, "Share Audio"));
									} else if (pos == 2) {
										File file = new File(arrayList.get(
												position).getPath());

										// Only a successful delete changes the list; a failed
										// delete shows no message and leaves the row.
										if (file.delete()) {
											Toast.makeText(mTx,
													"Deleted Successfully",
													Toast.LENGTH_SHORT).show();
											// Removing shifts later entries down by one, matching
											// the rows redrawn after the notify call.
											arrayList.remove(position);
											m_adapter
													.notifyDataSetChanged();
										}
									}

								}
							});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
