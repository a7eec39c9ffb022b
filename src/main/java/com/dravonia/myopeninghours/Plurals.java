package com.dravonia.myopeninghours;

/**
 * Plurals resource IDs, package 0x7f and type 0x09, read with getQuantityString.
 */
public final class Plurals {
    public static final int hoursString=0x7f090000;
    public static final int minutesString=0x7f090001;
}
