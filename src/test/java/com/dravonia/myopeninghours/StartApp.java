/*
 * Launches ShopListActivity with the launcher's MAIN intent under native graphics and prints the
 * list's count, then each laid-out row's title and hours. It then draws the window's decor view
 * into an ARGB_8888 bitmap and saves it as target/start.png. The sleep and looper idle give the
 * list's load thread time to hand its result back before the list is read.
 */
package com.dravonia.myopeninghours;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonia.myopeninghours.activities.ShopListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the place list as the launcher intent does, prints what the list shows and
 * writes a screenshot to target/start.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = Robolectric.buildActivity(ShopListActivity.class, launch).setup().get();
		// The list loads on another thread and posts to the main looper, so the test sleeps and
		// then idles to let that posted work run.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		ListView list = activity.findViewById(android.R.id.list);
		System.out.println("Places shown: " + list.getCount());
		// getCount is the adapter's size, but only laid-out children are walked, so rows outside
		// the window are counted but not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(ViewIds.shopListRowTitle);
			TextView hours = row.findViewById(ViewIds.shopListRowOpeningHours);
			System.out.println(title.getText() + " | " + hours.getText());
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory the test runs in.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
