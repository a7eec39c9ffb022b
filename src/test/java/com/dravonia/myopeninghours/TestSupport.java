package com.dravonia.myopeninghours;

import com.dravonia.myopeninghours.settings.Settings;

import java.lang.reflect.Field;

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
}
