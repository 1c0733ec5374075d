/*
 * Runs the app's launch path under Robolectric's native graphics. It builds the home activity and,
 * if home starts another activity, opens that one instead. It then prints the screen's visible
 * texts and saves a PNG of its window. Native mode lets drawing the decor view put real pixels
 * into the bitmap.
 */
package com.valmerix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerix.app.activity.HomeFragActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's way to start the app. It starts the stub server and the launcher
 * activity as Android would, follows the screen it opens, prints the texts on that screen and
 * saves a screenshot to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample extends AppTestSupport {

	@Test
	public void launch() throws Exception {
		Activity screen = Robolectric.buildActivity(HomeFragActivity.class).setup().get();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Only one hop is followed; anything the second activity starts is not opened.
		if (next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		waitFor(() -> true);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");

		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup, so the whole window is captured.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The app.build.dir property overrides the output root, and target is used when it is
		// unset.
		File dir = new File(System.getProperty("app.build.dir", "target"), "screenshots");
		dir.mkdirs();
		File png = new File(dir, screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png);
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed, and the indent stays the same at every depth.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
