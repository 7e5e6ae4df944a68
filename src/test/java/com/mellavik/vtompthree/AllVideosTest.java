/*
 * Drives the videos tab through Robolectric with real media. The host's ffmpeg generates short
 * clips and a thumbnail, and Start.addVideo registers them in the media store provider set up
 * before each test. The tests then read list rows, thumbnails, check boxes and the actions of each
 * row's dialog. Extraction runs real ffmpeg and is checked with ffprobe and the notification text,
 * so both tools must be on the PATH.
 */
package com.mellavik.vtompthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellavik.helper.VideoInfo;
import com.mellavik.host.MediaStoreProvider;
import com.mellavik.host.Start;
import com.mellavik.videotomp3.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AllVideosTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void mediaStore() {
		// Registers MediaStoreProvider for the "media" authority so the app's queries and the
		// inserts here reach one SQLite database.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	private File ffmpeg(String name, String... args) throws Exception {
		File file = new File(folder.getRoot(), name);
		// The lavfi testsrc source gives 2 seconds of 160x120 video at 10 frames a second.
		ProcessBuilder builder = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
				"testsrc=duration=2:size=160x120:rate=10");
		// Extra inputs and options go after the test source and before the output path, which
		// ffmpeg needs last.
		builder.command().addAll(java.util.Arrays.asList(args));
		builder.command().add(file.getPath());
		// inheritIO shows ffmpeg's errors in the test output, and a non-zero exit fails the test
		// right here.
		assertEquals(0, builder.inheritIO().start().waitFor());
		return file;
	}

	private File video(String name) throws Exception {
		// Adds a 2 second sine tone as audio, so there is sound to extract; -shortest ends the
		// file with the shorter stream.
		return ffmpeg(name, "-f", "lavfi", "-i", "sine=duration=2", "-shortest");
	}

	private ListView launch() throws Exception {
		return (ListView) Start.launch().findViewById(R.id.listView1);
	}

	private String notificationText() {
		Notification notification = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// Reads the first posted notification; one video gives one title and so one id, which
		// holds the latest state.
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void listsEveryVideoWithThumbnailAndSelection() throws Exception {
		File trip = video("trip.mp4");
		long id = Start.addVideo(trip, "video/mp4");
		Start.addVideo(video("holiday.mkv"), "video/x-matroska");
		ContentValues thumb = new ContentValues();
		thumb.put(MediaStore.Video.Thumbnails.DATA,
				ffmpeg("thumb.png", "-frames:v", "1").getPath());
		thumb.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
		app.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumb);

		ListView list = launch();
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		// Row text is name / extension | size in whole KB / duration; the 2 second clip shows
		// 0:02.
		assertEquals("trip / mp4 | " + trip.length() / 1024 + "KB / 0:02", Start.text(row));
		assertTrue(Start.text(list.getAdapter().getView(1, null, list)).startsWith("holiday / mkv | "));

		ImageView image = (ImageView) row.findViewById(R.id.ImageView);
		// The thumbnail loads in the background, so the loop settles up to 100 times until a
		// non-square bitmap appears.
		for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable
				&& image.getDrawable().getIntrinsicWidth() != image.getDrawable()
						.getIntrinsicHeight()); i++) {
			Start.settle();
		}
		// 4 × height equals 3 × width for 160x120: 480 on both sides.
		assertEquals(4 * image.getDrawable().getIntrinsicHeight(),
				3 * image.getDrawable().getIntrinsicWidth());

		CheckBox box = (CheckBox) row.findViewById(R.id.checkBox1);
		box.performClick();
		assertTrue(((VideoInfo) list.getAdapter().getItem(0)).isSelected());
		box.performClick();
		assertFalse(((VideoInfo) list.getAdapter().getItem(0)).isSelected());

		// the row is recycled for holiday, which has no thumbnail, before trip's task ends
		row = list.getAdapter().getView(0, null, list);
		// Rebinding row 0's view to holiday must drop trip's pending image; after settling, the
		// square check shows trip's late load did not land in holiday's row.
		list.getAdapter().getView(1, row, list);
		Start.settle();
		image = (ImageView) row.findViewById(R.id.ImageView);
		assertEquals(image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
	}

	/** A name without a dot; sizes in KB, MB and GB with only the whole part; durations. */
	@Test
	public void rowShowsNameSizeAndDurationRules() throws Exception {
		ContentValues noDot = new ContentValues();
		noDot.put(MediaStore.Video.Media.DISPLAY_NAME, "clip");
		app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, noDot);
		// Each pair is {size in bytes, duration in ms}: 1 MiB and 65 s, 5,000,000 bytes and 3,725
		// s, 3 GiB and 999 ms.
		long[][] rows = { { 1024 * 1024, 65000 }, { 5000000, 3725000 }, { 3L << 30, 999 } };
		for (long[] row : rows) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.avi");
			values.put(MediaStore.Video.Media.SIZE, row[0]);
			values.put(MediaStore.Video.Media.DURATION, row[1]);
			app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}
		ListView list = launch();
		// The row with only a name shows an empty format, 0KB and 0:00.
		assertEquals("clip /  | 0KB / 0:00", Start.text(list.getAdapter().getView(0, null, list)));
		assertEquals("clip / avi | 1024KB / 1:05", Start.text(list.getAdapter().getView(1, null, list)));
		// 5,000,000 bytes is about 4.77 MiB and shows as 4MB; 3,725,000 ms is 1 h 2 min 5 s.
		assertEquals("clip / avi | 4MB / 1:02:05", Start.text(list.getAdapter().getView(2, null, list)));
		// 3 << 30 bytes is exactly 3 GiB, and 999 ms shows as 0:00.
		assertEquals("clip / avi | 3GB / 0:00", Start.text(list.getAdapter().getView(3, null, list)));
	}

	@Test
	public void extractsMp3AtDefaultQualityAndCbr128k() throws Exception {
		Start.addVideo(video("trip.mp4"), "video/mp4");
		ListView list = launch();
		// Option 0 extracts at the default quality, and the toast points to the notification.
		Start.choose(list, 0, 0);
		assertEquals("Check progress in notification", ShadowToast.getTextOfLatestToast());
		// Option 1 extracts at CBR; the second extraction of the same video is expected as trip_2.
		Start.choose(list, 0, 1);

		File dir = new File(Environment.getExternalStorageDirectory(), "VideoToMP3");
		assertTrue(probe(new File(dir, "trip_1.mp3")).startsWith("mp3,"));
		// ffprobe prints codec and bit rate as CSV, so a constant 128 kb/s stream reads
		// mp3,128000.
		assertEquals("mp3,128000", probe(new File(dir, "trip_2.mp3")));
		assertEquals("Extraction completed", notificationText());
	}

	private String probe(File mp3) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
				"stream=codec_name,bit_rate", "-of", "csv=p=0", mp3.getPath()).start();
		return new java.util.Scanner(p.getInputStream()).nextLine();
	}

	@Test
	public void extractionBeforeFfmpegIsInstalledSaysItCouldNotStart() throws Exception {
		app.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", true).commit();
		Start.addVideo(video("trip.mp4"), "video/mp4");
		Start.choose(launch(), 0, 0);
		// The first_time preference is set before launch, and the expected text is the one for a
		// process that never started.
		assertEquals("ffmpeg could not start: build it again in Help", notificationText());
	}

	@Test
	public void playsAndSharesVideo() throws Exception {
		File trip = video("trip.mp4");
		Start.addVideo(trip, "video/mp4");
		ListView list = launch();
		Start.choose(list, 0, 2);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(trip.getPath(), play.getData().getPath());

		// Option 3 starts a chooser whose EXTRA_INTENT holds the ACTION_SEND with the file as its
		// stream.
		Start.choose(list, 0, 3);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("video/*", share.getType());
		assertEquals("file:///" + trip.getPath(),
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
