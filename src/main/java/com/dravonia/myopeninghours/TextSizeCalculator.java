/*
 * Picks font sizes and layout variants from display metrics, orientation, 12-hour mode, language
 * index and maximum AM/PM length. getTextSize chooses a base size per size id and scales most of
 * them by a percentage setting. getLayoutVariant chooses a layout from the width in dp. Both read
 * fresh screen metrics from the Activity on every call.
 */
package com.dravonia.myopeninghours;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dravonia.myopeninghours.settings.IntPreference;
import com.dravonia.myopeninghours.settings.Settings;

public class TextSizeCalculator {

	/**
	 * Throws IllegalArgumentException for a null Context or Activity. Ids without a case, such as
	 * 0 or 9, return 0. Ids 7, 8 and 10 return fixed values with no setting applied, while ids 1
	 * to 6 are scaled.
	 */
	public static float getTextSize(int sizeId, Context context, Activity activity) {
		if (context == null)
			throw new IllegalArgumentException("Context must not be null");
		if (activity == null)
			throw new IllegalArgumentException("Activity must not be null");
		boolean is12HourMode = AppUtils.is12HourMode(context);
		int languageIndex = AppUtils.languageIndex();
		boolean landscape = AppUtils.isLandscape(context);
		int maxAmPmLength = AppUtils.maxAmPmLength();
		ScreenMetrics screenMetrics = readScreenMetrics(activity);
		boolean narrowScreen = isNarrowScreen(landscape, screenMetrics.width);
		// Bucket 0, 1 or 2 is added to many base sizes, so a portrait screen 500 pixels wide gets
		// 18 + 1 = 19.
		int screenSizeId = getScreenBucket(landscape, screenMetrics.width);
		int baseSize = 0;
		Settings settings = Settings.getInstance(context);
		float result = 0;
		switch (sizeId) {
		case 2:
			if (landscape) {
				baseSize = 18 + screenSizeId;
			} else if(!is12HourMode){
				baseSize = 18 + screenSizeId;
			} else {
				switch(languageIndex){
				case 2:
				case 4:
					baseSize = 14;
					break;
				default:
					baseSize = 18;
				}
			}
			result = scaleSize(settings, Settings.shopDetailsFontSize, baseSize);
			break;
		case 3:
			if(landscape)
				baseSize = 18 + screenSizeId;
			else if (!is12HourMode)
				baseSize = 18 + screenSizeId;
			else
				switch(languageIndex){
				case 2:
				case 4:
					baseSize = 15;
					break;
					default:
						baseSize = 18;
				}
			result = scaleSize(settings, Settings.shopDetailsFontSize, baseSize);
			break;
		case 4:
			if(landscape)
				if(!is12HourMode)
					baseSize = 18 + screenSizeId;
				else {
					if(maxAmPmLength>=6 && narrowScreen)
						baseSize = 16;
					else
						baseSize = 18 + screenSizeId;
				}
			else if(!is12HourMode)
				baseSize = 18 + screenSizeId;
			else {
				switch(languageIndex)
				{
				case 2:
				case 4:
					baseSize = 12;
					break;
				default:
					if(!narrowScreen)
					{
						if(languageIndex==3)
							baseSize = 15 + screenSizeId;
						else
							baseSize = 16;
					}
						
					else
						baseSize = 15;
				}
			}
			result = scaleSize(settings, Settings.shopEditFontSize, baseSize);
			break;
		case 5:
			if(landscape)
			{
				if(is12HourMode && maxAmPmLength>=6 && narrowScreen)
					baseSize = 16;
				else 
					baseSize = 18  + screenSizeId;
			}
			else if(!is12HourMode)
				if(languageIndex==4)
					baseSize = 15 + screenSizeId;
				else
					baseSize = 18 + screenSizeId;
			else
				switch(languageIndex)
				{
				case 2:
				case 4:
					baseSize = 13;
					break;
				default:
					if(!narrowScreen)
					{
						if(languageIndex==3)
							baseSize = 15 + screenSizeId;
						else
							baseSize = 16;
					}
						
					else
						baseSize = 15;
				}
					
			
			result = scaleSize(settings, Settings.shopEditFontSize, baseSize);
			break;
		case 6:
			if(landscape 
			|| !is12HourMode)
				baseSize = 15;
			else
				switch(languageIndex){
				case 2:
				case 4:
					baseSize = 11;
					break;
				case 3:
					baseSize = 13;
					break;
				default:
					baseSize = 14;
				}
			result = scaleSize(settings, Settings.shopEditFontSize, baseSize);
			break;
		case 7:
			// Only portrait screens 480 pixels tall or less change this value, and only for
			// language indexes 2 and 4.
			if (!landscape && screenMetrics.height<=480)
				switch(languageIndex){
				case 2:
				case 4:
					result = screenMetrics.height<320?1.0f:4.0f;
					break;
				default:
					result = 8.0f;
				}
			else
				result = 8.0f;
			break;
		case 8:
			if(!landscape && is12HourMode)
				switch(languageIndex){
				case 2:
				case 4:
					result = 24.0f;
					break;
				default:
					result = 30.0f;
				}
			else
				result = 30.0f;
			break;
		case 10:
			if(!landscape && is12HourMode && screenMetrics.width<320)
				switch(languageIndex)
				{
				case 2:
				case 3:
				case 4:
					result = 2.0f;
					break;
				default:
					// Negative unless in portrait 12-hour mode on a screen under 320 pixels wide
					// with language index 2, 3 or 4.
					result = -1.0f;
				}
			else
				result = -1.0f;
			break;
		case 1:
			if(landscape)
				if(!is12HourMode)
					baseSize = 18 + screenSizeId;
				else {
					// Landscape 12-hour sizes shrink as the AM/PM length grows: six or more uses
					// 16 plus the bucket, or 14 on a narrow screen.
					if(maxAmPmLength>=6) {
						if(!narrowScreen)
							baseSize = 16 + screenSizeId;
						else
							baseSize = 14;
					}
					else if(maxAmPmLength>=4 && narrowScreen)
						baseSize = 18 ;
					else if(maxAmPmLength>2)
						baseSize = 18 + screenSizeId;
					else
						baseSize = 18 + screenSizeId;
				}
			else if(!is12HourMode)
				baseSize = 18 + screenSizeId;
			else {
				// In portrait 12-hour mode, length 4 gets 13, length 5 or more gets 18, and under
				// 4 gets 14.
				if(maxAmPmLength>=4)
					if(maxAmPmLength<5)
						baseSize = 13;
					else
						baseSize = 18;
				else {
					baseSize = 14;
				}
			}
			result = scaleSize(settings, Settings.shopTodayTomorrowOpeningFontSize, baseSize);
			break;
		}
		return result;
	}
	
	/**
	 * A percentage equal to the preference default leaves the size unchanged; any other percentage
	 * is multiplied in, so 120 percent of 18 gives 21.6.
	 */
	private static float scaleSize(Settings settings, IntPreference preference, int size){
		int scalePercent = settings.getInt(preference);
		float result;
		if(scalePercent==preference.getDefaultValue())
			result = size;
		else
			result = scalePercent/100.f*size;
		return result;
	}

	private static ScreenMetrics readScreenMetrics(Activity activity)
	{
		ScreenMetrics result = new ScreenMetrics();
		result.width = -1;
		result.height = -1;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		result.height = dm.heightPixels;
		result.width = dm.widthPixels;
		result.widthDp= result.width/dm.density;
		return result;
	}


	/**
	 * Narrow means under 480 pixels in landscape or under 320 in portrait.
	 */
	private static boolean isNarrowScreen(boolean landscape, int width){
		boolean narrowScreen;
		if(landscape)
			narrowScreen = width<480;
		else
			narrowScreen = width<320;
		return narrowScreen;
	}
	
	/**
	 * Portrait: under 480 is 0, 480 to 539 is 1, else 2. Landscape: under 800 is 0, 800 to 959 is
	 * 1, else 2.
	 */
	private static int getScreenBucket(boolean landscape, int width){
		int order;
		if(landscape)
			if(width<960)
				if(width<800)
					order = 0;
				else
					order = 1;
			else 
				order = 2;
		else
			if(width<540)
				if(width<480)
					order = 0;
				else
					order = 1;
			else
				order = 2;
		return order;
	}
	
	/**
	 * Returns 0 for every layout id except 9. For 9, widths of 533 dp or more give 1. Narrower
	 * widths give 1 only if two day-name columns plus 20 dp fit: with 12-hour mode and language
	 * index 3, 230 × 2 + 20 = 480, so 500 dp gives 1 and 470 dp gives 2.
	 */
	public static int getLayoutVariant(int p_layout, Context p_context, Activity p_activity){
		ScreenMetrics metrics = readScreenMetrics(p_activity);
		int result = 0;
		switch(p_layout)
		{
		case 9:
			if(metrics.widthDp<533)
			{
				boolean is12HourMode = AppUtils.is12HourMode(p_context);
				int languageIndex = AppUtils.languageIndex();
				float layoutWithDayNameMinDp;
				if(!is12HourMode)
					layoutWithDayNameMinDp = 138f + 12;
				else switch(languageIndex)
				{
				case 2:
				case 4:
					layoutWithDayNameMinDp = 248f + 12;
					break;
				case 3:
					layoutWithDayNameMinDp = 218f + 12;
					break;
				case 1:
					layoutWithDayNameMinDp = 208f + 12;
					break;
					default:
						// In 12-hour mode, any language index other than 1 to 4 reaches this line
						// and throws RuntimeException.
						throw new RuntimeException();
				}
				float landscapeLayoutMinDp = layoutWithDayNameMinDp*2 + 20;
				if(metrics.widthDp>=landscapeLayoutMinDp)
					result = 1;
				else
					result = 2;
			}else 
				result = 1;
			break;
		}
		return result;
	}

}
