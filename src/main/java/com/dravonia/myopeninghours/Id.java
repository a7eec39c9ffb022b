/*
 * Holds two named int id constants that other code references by value.
 */
package com.dravonia.myopeninghours;

public final class Id {
    public static final int hoursString=0x7f090000;
    public static final int minutesString=0x7f090001;
}
