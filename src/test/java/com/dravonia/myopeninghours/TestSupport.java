package com.dravonia.myopeninghours;

import com.dravonia.myopeninghours.settings.Settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared test set-up.
 */
public final class TestSupport {

	/**
	 * Settings keeps its first context in a static; each test's new sandbox app needs a new
	 * instance.
	 */
	public static void resetSettings() throws Exception {
		for (String field : new String[] { "instance", "appContext" }) {
			Field f = Settings.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Runs the main looper until done holds, for work that other threads hand back to it.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Waits for the list's load thread until the list holds count places.
	 */
	public static ListView waitForCount(ListView list, int count) throws InterruptedException {
		waitFor(() -> {
			ListAdapter adapter = list.getAdapter();
			return adapter != null && adapter.getCount() == count;
		});
		return list;
	}
}
