package com.renrilin.mushaf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the home screen does, prints what the book shows and saves the screen as
 * target/screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity book = BookTest.open();
		Spinner spinner = book.findViewById(R.id.spinner1);
		System.out.println(book.getLocalClassName() + " shows " + BookTest.page(book) + ", spinner row "
				+ spinner.getSelectedItemPosition() + " (" + spinner.getSelectedItem() + ")");
		View screen = book.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this relies on the window Robolectric
		// laid out in setup.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
	}
}
