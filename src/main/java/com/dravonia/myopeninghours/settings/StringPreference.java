/*
 * Pairs a string setting's key with its default value; getValue returns that same default, so
 * every value is fixed at construction.
 */
package com.dravonia.myopeninghours.settings;

public class StringPreference implements Preference {
	private String key;
	private String defaultValue;

	public StringPreference(String keyArg, String defaultValueArg) {
		key = keyArg;
		defaultValue = defaultValueArg;
	}

	public String getKey() {
		return key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public Object getValue() {
		return getDefaultValue();
	}
}
