/*
 * Outcome of a comparison: compareElements returns NOT_FOUND after a 404, DELETED after a 410, and
 * OK otherwise.
 */
package com.dravonia.myopeninghours.sync;

public enum ElementStatus {
	OK,
	NOT_FOUND,
	DELETED,
	ERROR
}
