/*
 * Carries a parsed integer and whether parsing and range checks passed.
 */
package com.dravonia.myopeninghours.settings;

public class ParseResult {
	final Settings owner;
	public int value;
	public boolean valid;
	
	public ParseResult(Settings anOwner) {
		owner = anOwner;
	}
}
