/*
 * Holds two fixed int constants for filter background selector drawables.
 */
package com.dravonia.myopeninghours;

public final class FilterDrawableIds {
	public static final int filter_active_background_selector = 2131361792;
	public static final int filter_background_selector = 2131361793;
}
