/*
 * Pairs a preference key with a boolean default, which is returned both as a Boolean and through
 * the generic getValue.
 */
package com.dravonia.myopeninghours.settings;

public class BooleanPreference implements Preference {
	private String key;
	private Boolean value;
	
	public BooleanPreference(String keyArg, boolean valueArg) {
		key = keyArg;
		value = valueArg;
	}
	
	public String getKey() {
		return key;
	}

	public Boolean getBooleanValue() {
		return value;
	}
	
	@Override
	public Object getValue() {
		return getBooleanValue();
	}
}
