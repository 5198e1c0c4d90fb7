package com.renrilin.mushaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher's entry: opens the book at chapter 1, the one chapter that book selects, and
 * finishes.
 */
public class start extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, book.class).putExtra("chap", 1));
		// Finishing here makes Back from the book leave the app instead of returning to this
		// screen.
		finish();
	}
}
