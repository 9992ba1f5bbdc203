/*
 * Launches MainActivity through the full start-up and dumps what it shows, as a quick look rather
 * than a check: it asserts nothing. NATIVE graphics mode lets draw() produce real pixels for the
 * PNG. No preferences are written first, so the first-time prompt is open and gets printed as
 * well.
 */
package com.melraria.fast.dial.pebb;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity as the launcher would (create, start, resume, visible), prints the
 * texts of the screen and of any dialog open on it, and writes target/main.png.
 * Run with: mvn test -Dtest=RunMainActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunMainActivity {

	@Test
	public void start() throws Exception {

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();

		System.out.println("== Main screen");
		printTexts(screen);

		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when none was created; a dialog already closed is skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog");
			printTexts(dialog.getWindow().getDecorView());
		}

		// Sized from the decor view as laid out by setup(); a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		FileOutputStream out = new FileOutputStream("target/main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== Screen written to target/main.png");
	}

	/**
	 * Prints, depth first in child order, every non-empty TextView, which includes buttons and
	 * edit fields.
	 */
	private static void printTexts(View view) {

		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
