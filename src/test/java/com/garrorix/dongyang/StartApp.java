/*
 * Walks the app from its launcher start through up to ten screens. Each step settles pending work,
 * saves a PNG of the activity's decor view and of the latest dialog if it is showing, prints the
 * visible texts, then builds the next activity from the intent the previous one started. The walk
 * stops at the tenth screen or when nothing was started.
 */
package com.garrorix.dongyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.activity.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches RootActivity as the launcher does, against the API stand-in, follows the
 * screens the app itself opens, saves a PNG of each under target/screens/ and prints its texts.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppEnv.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), RootActivity.class.getName());
		Activity activity = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
		File dir = new File("target/screens");
		dir.mkdirs();
		// n names the files, so the first screen is saved as 1-RootActivity.png; the cap of ten
		// ends screens that keep starting one another.
		for (int n = 1; activity != null && n <= 10; n++) {
			AppEnv.settle();
			String name = n + "-" + activity.getClass().getSimpleName();
			System.out.println("== " + name);
			show(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== " + name + " dialog");
				show(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
			}
			// getNextStartedActivity takes the intent off the queue, so each started screen is
			// visited once; its class is loaded by the name in its component.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}

	private static void show(View root, File png) throws Exception {
		// Sizes are held at 1 or more, since createBitmap rejects a zero width or height, which a
		// view never laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A hidden view and its whole subtree are skipped; empty TextViews print nothing.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
