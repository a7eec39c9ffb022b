package com.dravonia.myopeninghours.sync;

/**
 * Rows a ComparisonFilter shows: ALL, or only the CHANGED ones.
 */
public enum FilterMode {
	ALL,
	CHANGED
}
