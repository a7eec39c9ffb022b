/*
 * Describes an integer preference: its key, a default value, a numeric type code and, with the
 * longer constructor, a min and max. getValue returns the default, not a stored setting.
 */
package com.dravonia.myopeninghours.settings;

public class IntPreference implements Preference {
	private String key;
	private Integer defaultValue;
	private int type;
	private int min;
	private int max;
	private boolean flag;

	public IntPreference(String keyArg, int typeArg, int defaultValueArg) {
		key = keyArg;
		type = typeArg;
		defaultValue = defaultValueArg;
		flag = false;
	}
	
	/**
	 * Chains to the three-argument constructor first; with that constructor alone, min and max
	 * stay 0.
	 */
	public IntPreference(String keyArg, int typeArg, int defaultValueArg, boolean flagArg, int theMin, int theMax) {
		this(keyArg, typeArg, defaultValueArg);
		min = theMin;
		max = theMax;
		flag = flagArg;
	}

	public String getKey() {
		return key;
	}

	public Integer getDefaultValue() {
		return defaultValue;
	}
	
	@Override
	public Object getValue() {
		return getDefaultValue();
	}

	public int getType() {
		return type;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
