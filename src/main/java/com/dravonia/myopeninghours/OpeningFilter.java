/*
 * Chooses which rows FilteredCursor keeps: all, open now, or closed now.
 */
package com.dravonia.myopeninghours;

public enum OpeningFilter  {
	ALL,
	OPEN,
	CLOSED;
}
