/*
 * Lets preference types expose their value as an untyped Object.
 */
package com.dravonia.myopeninghours.settings;

public interface Preference {
	Object getValue();
}
