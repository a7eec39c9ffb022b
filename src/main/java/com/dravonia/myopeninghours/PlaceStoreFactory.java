package com.dravonia.myopeninghours;

import android.content.Context;

/**
 * Hands out the database the screens and tasks keep their places in.
 */
public class PlaceStoreFactory {
	public static OpeningHoursDatabase getDatabase(final Context context) {
		return new OpeningHoursDatabase(context);
	}
}
