package com.dravonia.myopeninghours.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes typed preferences through the default SharedPreferences. Each key and its
 * default is defined once in the constants below.
 */
public class Settings {
	private static Settings instance = null;
	private static SharedPreferences prefs = null;
	private static Context appContext;
	private static boolean dirty = false;
	
	/**
	 * Type 1 means the value is kept between 10 and 1000 by parseValue. The default is 100.
	 */
	public static final IntPreference shopTitleFontSize = new IntPreference("shopTitleFontSize", 1, 100);
	public static final IntPreference shopTodayTomorrowOpeningFontSize = new IntPreference("shopTodayTomorrowOpeningFontSize", 1, 100);
	public static final IntPreference shopDetailsFontSize = new IntPreference("shopDetailsFontSize", 1, 100);
	public static final IntPreference shopEditFontSize = new IntPreference("shopEditFontSize", 1, 100);
	public static final BooleanPreference enableIndicators = new BooleanPreference("enable_indicators", true);
	public static final IntPreference yellowIndicatorTime = new IntPreference("yellowIndicatorTime", 2, 30);
	public static final IntPreference redIndicatorTime = new IntPreference("redIndicatorTime", 2, 15);
	/**
	 * Type 3 with min 0 and max 2 means getIntInRange replaces any value outside 0..2 with the
	 * default 0.
	 */
	public static final IntPreference shopListActivityFilter = new IntPreference("shopListActivityFilter", 3, 0, true, 0, 2);
	public static final IntPreference shopListActivityOpeningHoursDays = new IntPreference("shopListActivityOpeningHoursDays", 3, 1, false, 0, 2);
	public static final BooleanPreference showTimeToCloseInfoInList = new BooleanPreference("show_timeToCloseInfoInList", false);
	public static final BooleanPreference showTimeToOpenInfoInList = new BooleanPreference("show_timeToOpenInfoInList", false);
	public static final BooleanPreference hideTitleAndSaveButtonWhenEditing = new BooleanPreference("hideTitleAndSaveButtonWhenEditing", false);
	public static final StringPreference tagsFilter = new StringPreference("tags_filter", "");
	public final static IntPreference icons = new IntPreference("icons", 3, 0);
	public final static IntPreference proAlertCounter = new IntPreference("proAlertCounter", 4, 0);
	public final static IntPreference sellingBreakCounter = new IntPreference("sellingBreakCounter", 4, 0);
	public final static IntPreference lastVersionUsed = new IntPreference("lastVersionUsed", 4, 1);
	
	public final static StringPreference osmRequestToken = new StringPreference("osmRequestToken", "");
	public final static StringPreference osmRequestTokenSecret = new StringPreference("osmRequestTokenSecret", "");
	public final static StringPreference osmAccessToken = new StringPreference("osmAccessToken", "");
	public final static StringPreference osmAccessTokenSecret = new StringPreference("osmAccessTokenSecret", "");

	public final static IntPreference lastCheckDayOfYear = new IntPreference("lastCheckDayOfYear", 4, -1);
	public final static BooleanPreference enableCheckForUpdates = new BooleanPreference("enable_checkForUpdates", true);
	public final static BooleanPreference enableSendRequest = new BooleanPreference("enable_sendRequest", true);
	/**
	 * Accepted range 1..10, default 4. Values outside it fall back to 4 in getIntInRange.
	 */
	public final static IntPreference updateChecksInterval = new IntPreference("updateChecksInterval", 3, 4, false, 1, 10);
	public final static BooleanPreference enableOsmUpdatesWifiOnly = new BooleanPreference("enable_osmUpdatesWifiOnly", false);
	public final static BooleanPreference setRepeatingAlarmOnce = new BooleanPreference("setRepeatingAlarmOnce", false);

	/**
	 * appContext is kept from the first call only, but prefs is fetched again on every call.
	 */
	public static final Settings getInstance(Context context) {
		if (instance == null) {
			instance = new Settings();
			appContext = context;
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		return instance;		
	}
	
    /**
     * Reads an integer from the preferences.
     * (If the key is unknown or the value is invalid, returns the provided default value.)
     * 
     * @param pref - an integer preference, like {@code shopTitleFontSize}
     */
    public final int getInt(IntPreference pref) {
    	refreshPrefs();

		// Use a string so we can catch invalid values
    	String result = prefs.getString(pref.getKey(), String.valueOf(pref.getDefaultValue()));
    	// A null, empty or non-numeric string makes parseValue report it as invalid.
    	ParseResult pr = parseValue(pref.getType(), result, pref);
    	
    	if (!pr.valid) {
    		// result is null, an empty string or could not be parsed as integer
    		// OR it is out of range
    		return pref.getDefaultValue();
    	} 
    	
    	return pr.value;
	}

    /**
     * Parses {@code value} according to the given type.
     * 
     * @param type - 1 for font sizes (10 to 1000), 2 for non-negative values; other types are not range-checked
     * @param value - the String to parse
     * @return In <code>result.value</code> the parsed integer. If the String could not
     *   be parsed or is out of range, <code>result.valid</code> is <code>false</code>.
     * @see #getInt(IntPreference)
     */
	public final ParseResult parseValue(int type, String value, IntPreference pref) {
		ParseResult result = new ParseResult(this);
		result.valid = false;
		
    	try {
    		// Throws NumberFormatException for null, empty or non-numeric input, leaving valid
    		// false.
    		result.value = Integer.valueOf(value);
    		
    		switch (type) {
    		// For example, 9 and 1001 are rejected, while 10 and 1000 are accepted.
    		case 1: if (result.value < 10 || result.value > 1000) return result; break;
    		case 2: if (result.value < 0) return result; break;
    		// Type 3 and unknown types are accepted without a range check here. Type 3 ranges are
    		// applied in getIntInRange.
    		case 3:
    		}

    		result.valid = true;			
    	    
    	} catch (NumberFormatException e) {
    		// result stays INVALID
    	}

    	return result;
	}

	public String getString(StringPreference pref) {
		refreshPrefs();
		String result = prefs.getString(pref.getKey(), pref.getDefaultValue());
		return result;
	}
	
	public void putInt(IntPreference pref, int value) {
		SharedPreferences.Editor ed = prefs.edit();
	    ed.putInt(pref.getKey(), value);
	    ed.commit();
	    // Makes the next read call refreshPrefs and reload prefs.
	    dirty = true;		
	}
	
	public void putString(StringPreference pref, String value) {
		SharedPreferences.Editor ed = prefs.edit();
	    ed.putString(pref.getKey(), value);
	    ed.commit();
	    dirty = true;
	}
	
	/**
	 * Returns the flag and clears it, so only the first read after a write reloads.
	 */
	public boolean consumeDirty() {
		boolean result = dirty;
		dirty = false;
		return result;
	}
	
    /**
     * Reads a boolean from the preferences.
     * (If the key is unknown, returns the provided default value.)
     * 
     * @param pref - the preference to read
     */
	public final boolean getBoolean(BooleanPreference pref) {
		return prefs.getBoolean(pref.getKey(), pref.getBooleanValue());
	}
	
    /**
     * Reads an integer from the preferences, checking and correcting to allowed range.
     * (If the key is unknown or the value is invalid, returns the provided default value.)
     * 
     * @param pref - an integer preference
     */
    public final int getIntInRange(IntPreference pref) {
    	refreshPrefs();
    	int result = prefs.getInt(pref.getKey(), pref.getDefaultValue());
    	
		switch (pref.getType()) {
		// Only type 3 is range-checked here. The bounds are inclusive.
		case 3: if (result < pref.getMin() || result > pref.getMax()) result = pref.getDefaultValue(); break;
		}

    	return result;
    }
	
    public void refreshPrefs() {
		if (consumeDirty()) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);					
		}
	}
}
