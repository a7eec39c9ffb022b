package com.dravonia.myopeninghours;

/**
 * Final class with no members.
 */
public final class Placeholder{
}
