/*
 * Holds a single int id constant, copied into any class that references it.
 */
package com.dravonia.myopeninghours;

public final class Xml {
	public static final int preferences=0x7f050000;
}
