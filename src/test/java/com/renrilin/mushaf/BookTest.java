/*
 * Drives the app under Robolectric the way a user would. open() starts the activity that the
 * package's launch intent names, follows the intent that activity starts, and drains the main
 * looper so that posted work has run. The tests then press buttons, pick spinner rows or send
 * multi-pointer touch events, idling the looper after each step. They check the result through the
 * page's resource name, the spinner row, the banner row's children, the latest dialog and the
 * image matrix.
 */
package com.renrilin.mushaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	/** Starts the app as the home screen does and follows the launcher into the activity it opens. */
	static Activity open() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher comes from the package manager, not from a named class, so the test follows
		// whatever the manifest declares.
		Activity launcher = run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// This is the intent the launcher passed to startActivity, extras included, so the opened
		// activity sees the same chapter the launcher chose.
		Activity opened = run(shadowOf(launcher).getNextStartedActivity());
		// Runs callbacks posted to the main thread, such as the ads' onAdLoaded, before any test
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	@SuppressWarnings("unchecked")
	private static Activity run(Intent intent) throws Exception {
		// The intent's component gives only a class name, so the class is loaded by reflection;
		// the cast is unchecked.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The name of the drawable that imageView1 shows. */
	static String page(Activity book) {
		ImageView image = book.findViewById(R.id.imageView1);
		// Works only for a drawable loaded from a resource id; for the first page this gives
		// "cert001".
		return book.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	private static Spinner spinner(Activity book) {
		return book.findViewById(R.id.spinner1);
	}

	private static void click(Activity book, int id) {
		book.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(Activity book, int row) {
		spinner(book).setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensFullScreenOnPageOne() throws Exception {
		Activity book = open();
		assertTrue(book instanceof book);
		assertEquals("cert001", page(book));
		assertEquals(0, spinner(book).getSelectedItemPosition());
		assertTrue((book.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void nextTurnsForwardAndStaysOnTheLastPage() throws Exception {
		Activity book = open();
		click(book, R.id.next);
		assertEquals("cert002", page(book));
		assertEquals(1, spinner(book).getSelectedItemPosition());
		// Row r shows page r + 1 (row 100 shows cert101 below), so row 489 is cert490 and one next
		// reaches cert491, the last page.
		choose(book, 489);
		click(book, R.id.next);
		assertEquals("cert491", page(book));
		click(book, R.id.next);
		assertEquals("cert491", page(book));
		assertEquals(490, spinner(book).getSelectedItemPosition());
	}

	@Test
	public void backTurnsBackAndStaysOnPageOne() throws Exception {
		Activity book = open();
		click(book, R.id.next);
		click(book, R.id.back);
		assertEquals("cert001", page(book));
		click(book, R.id.back);
		assertEquals("cert001", page(book));
		assertEquals(0, spinner(book).getSelectedItemPosition());
	}

	@Test
	public void spinnerJumpsAndTurnsGoOnFromThere() throws Exception {
		Activity book = open();
		choose(book, 100);
		assertEquals("cert101", page(book));
		click(book, R.id.next);
		assertEquals("cert102", page(book));
	}

	@Test
	public void bannerIsAddedToRow3OnceLoadedAndStaysThroughARefresh() throws Exception {
		LinearLayout row3 = open().findViewById(R.id.Row3);
		assertEquals(1, row3.getChildCount());
		assertTrue(row3.getChildAt(0) instanceof AdView);
		((AdView) row3.getChildAt(0)).loadAd(new AdRequest.Builder().build());
		// Runs the posted onAdLoaded; the count staying at 1 shows a second load does not add the
		// banner again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, row3.getChildCount());
	}

	@Test
	public void everyFifthTurnShowsAnInterstitialAndBackOnPageOneIsNotCounted() throws Exception {
		Activity book = open();
		// Back on page one moves nothing and is not counted. The three nexts and one back that
		// follow make four turns with no dialog, so the next click is the fifth.
		click(book, R.id.back);
		click(book, R.id.next);
		click(book, R.id.next);
		click(book, R.id.next);
		click(book, R.id.back);
		assertNull(ShadowDialog.getLatestDialog());
		click(book, R.id.next);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pinchZoomsThePageUpTo2_5xAfterAPageTurn() throws Exception {
		Activity book = open();
		click(book, R.id.next);
		ImageView image = book.findViewById(R.id.imageView1);
		float fitted = scale(image);
		// The second finger goes down 180 px from the first. The moves widen the gap by 40 px each
		// step, to 300 px, a pinch of roughly 1.67x.
		touch(image, MotionEvent.ACTION_DOWN, 70, 200);
		touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 70, 200, 250, 200);
		for (int step = 1; step <= 3; step++) {
			touch(image, MotionEvent.ACTION_MOVE, 70 - 20 * step, 200, 250 + 20 * step, 200);
		}
		float zoomed = scale(image) / fitted;
		assertTrue(zoomed > 1.1f && zoomed < 2.5f);
		// A 2320 px gap asks for far more zoom than allowed, so the scale must stop at exactly 2.5
		// times the fitted scale.
		touch(image, MotionEvent.ACTION_MOVE, -1000, 200, 1320, 200);
		assertEquals(2.5f, scale(image) / fitted, 0.001f);
		touch(image, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -1000, 200, 1320, 200);
		touch(image, MotionEvent.ACTION_UP, -1000, 200);
		// After both fingers lift, a one-finger drag of 60 px must move the page by exactly 60 px.
		float left = values(image)[Matrix.MTRANS_X];
		touch(image, MotionEvent.ACTION_DOWN, 160, 200);
		touch(image, MotionEvent.ACTION_MOVE, 220, 200);
		assertEquals(60, values(image)[Matrix.MTRANS_X] - left, 0.001f);
	}

	private static float[] values(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values;
	}

	private static float scale(ImageView image) {
		return values(image)[Matrix.MSCALE_X];
	}

	/** Sends a touch event with one pointer for each x, y pair. */
	private static void touch(ImageView image, int action, float... xy) {
		// Each pointer takes an x, y pair, so an odd last value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Dispatching through the view, rather than calling a listener, reaches the touch listener
		// the view has set, as a real touch would.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
