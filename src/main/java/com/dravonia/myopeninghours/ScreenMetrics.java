package com.dravonia.myopeninghours;

/**
 * Plain holder filled by readScreenMetrics. width and height are in pixels, widthDp in
 * density-independent pixels.
 */
class ScreenMetrics {
	public int width;
	public int height;
	public float widthDp;
}
