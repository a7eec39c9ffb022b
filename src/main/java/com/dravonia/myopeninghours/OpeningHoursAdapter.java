/*
 * Renders each place row of a list from a cursor. A row shows the title, spanned opening hours for
 * the chosen day and optionally the next day, the time left to close or open, and a door icon
 * tiered by the minutes left. bindView calls buildRowText, which uses formatDayHours for the day's
 * text. formatDayHours also reports, through an IntValueHolder, the minutes from
 * AppUtils.minutesUntilChange, and bindView uses that value to pick the icon. Display settings are
 * read once in the constructor. setDay changes the day used by later bindings.
 */
package com.dravonia.myopeninghours;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.dravonia.myopeninghours.settings.Settings;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

public class OpeningHoursAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private int lineCount;
	private int day;
	private int scalePercent;
	private int iconSet;
	/**
	 * Minute thresholds for the red and yellow icon tiers; bindView tests red before yellow.
	 */
	private int yellowThreshold;
	private int redThreshold;
	
	private boolean useTiers;
	private boolean showCloseTime;
	private boolean showOpenTime;
	/**
	 * Shared Settings instance; the constructor copies the values it needs into the fields above.
	 */
	Settings settings;

	/**
	 * day indexes StringArrays.dayNames and is treated as 0 to 6. lineCount 0 hides the hours
	 * lines, 1 shows the day, 2 or more adds the next day. iconSet 1 uses the door_* images; other
	 * values use the *_icon drawables.
	 */
	public OpeningHoursAdapter(Activity activity, Cursor c, int day, int lineCount, int iconSet) {
		super(activity, c);
		this.activity = activity;
		this.day = day;
		this.lineCount = lineCount;
		this.iconSet = iconSet;
		inflater = activity.getLayoutInflater();
		
		settings = Settings.getInstance(activity);
		scalePercent = settings.getInt(Settings.shopTitleFontSize);
		yellowThreshold = settings.getInt(Settings.yellowIndicatorTime);
		redThreshold = settings.getInt(Settings.redIndicatorTime);
		
		useTiers = settings.getBoolean(Settings.enableIndicators);
		showCloseTime = settings.getBoolean(Settings.showTimeToCloseInfoInList);
		showOpenTime = settings.getBoolean(Settings.showTimeToOpenInfoInList);
	}

	/**
	 * Builds the opening hours text for a single day.
	 * If range is given, it receives the bounds of the interval that is
	 * currently relevant and timeBack receives the result of
	 * AppUtils.minutesUntilChange.
	 */
	private String formatDayHours(Place shop, int day, boolean use12HourMode,
			AmPmStrings strings, SpanRange range, IntValueHolder timeBack) {
		
		StringBuilder shopOpeningHoursText = new StringBuilder();
		if (timeBack != null) {
			timeBack.setValue(-1);
		}
		Time now = null;
		if (range != null) {
			now = new Time();
			now.setToNow();
		}
		TimeInterval first, second;
		first = shop.getInterval(day, 0);
		int spanMorningStart = 0;
		int spanMorningEnd = 0;
		int spanAfternoonStart = 0;
		int spanAfternoonEnd = 0;
		// A missing first interval yields the closed text and leaves the first span at 0..0.
		if (first == null) {
			shopOpeningHoursText.append(ClosedTextProvider.getInstance(activity).getName());
		} else {
			String str = first.formatRange(use12HourMode, strings, ClosedTextProvider.getInstance(activity));
			shopOpeningHoursText.append(replaceSpaces(str));
			// Span offsets are relative to this text alone, and buildRowText shifts them by its
			// header length.
			spanMorningEnd = shopOpeningHoursText.length();
		}
		second = shop.getInterval(day, 1);
		// A missing or incomplete second interval is left out of the text, and its span stays
		// 0..0.
		if ((second != null) && (!second.isIncomplete())) {
			shopOpeningHoursText.append(", "); // Separator
			spanAfternoonStart = shopOpeningHoursText.length();
			String str = second.formatRange(use12HourMode, strings, 
					ClosedTextProvider.getInstance(activity));
			shopOpeningHoursText.append(replaceSpaces(str));
			spanAfternoonEnd = shopOpeningHoursText.length();
		}
		
		int yesterday;
		if (day > 0) {
			yesterday = day - 1;
		} else {
			yesterday = 6;
		}
		
		int type = 0;
		TimeInterval firstYesterday = shop.getInterval(yesterday, 0);
		TimeInterval secondYesterday = shop.getInterval(yesterday, 1);
		if (range != null) {
			ResultHolder result = new ResultHolder();
			// timeBack is used here without a null check, so any caller passing a range must also
			// pass a holder.
			timeBack.setValue(AppUtils.minutesUntilChange(now, first, second, result, 
					firstYesterday, secondYesterday));
			Integer typeTmp = result.getValue();
			if (typeTmp != null) {
				type = typeTmp;
				// Type 1 marks the first interval's span and type 2 the second's. Any other type
				// leaves range unset.
				switch (type) {
				case 1:
					range.setStart(spanMorningStart);
					range.setEnd(spanMorningEnd);
					break;
				case 2:
					range.setStart(spanAfternoonStart);
					range.setEnd(spanAfternoonEnd);
					break;
				}
			}
		}

		String result = shopOpeningHoursText.toString();
		return result;
	}
	
	private String replaceSpaces(String text) {
		// No-break spaces keep each time range on one line when the TextView wraps.
		return text.replace(' ', '\u00a0'); 
	}
	
	public CharSequence buildRowText(Cursor cursor, Context context, IntValueHolder timeRet) {
		
		boolean use12HourMode = AppUtils.is12HourMode(activity);
		timeRet.setValue(-1);
		Place shop = OpeningHoursDatabase.readShopForDay(cursor, day);
		Resources resources = activity.getResources();
	
		AmPmStrings timeStrings = new AmPmStrings();
		SpannableStringBuilder shopOpeningHoursText = new SpannableStringBuilder();
		
		SpanRange range = new SpanRange();
		String timesText;
		// Today's hours are always computed, so timeRet is filled even when lineCount is 0 and no
		// hours line is shown.
		timesText = formatDayHours(shop, day, use12HourMode, timeStrings, range, timeRet);
		
		// today's hours
		if (lineCount > 0) {
			String openingDayText = resources.getString(StringArrays.dayNames[day]);
			final String ending = ":";
			openingDayText = openingDayText + ending + '\u00a0';
			shopOpeningHoursText.append(openingDayText);
			
			// The times start at spanHeaderEnd, so the range from formatDayHours is shifted by it.
			// For example, a 5-character header maps range 0..11 to 5..16.
			int spanHeaderEnd = shopOpeningHoursText.length();
			shopOpeningHoursText.setSpan(new ForegroundColorSpan(Color.RED), 
						0, spanHeaderEnd, 0);
			
			shopOpeningHoursText.append(timesText);
			
			Integer startAfternoon = range.getStart();
			// getStart is null when formatDayHours set no range, and then no black highlight is
			// applied.
			if (startAfternoon != null) {
				shopOpeningHoursText.setSpan(new ForegroundColorSpan(Color.BLACK), 
						spanHeaderEnd + startAfternoon, 
						spanHeaderEnd + range.getEnd(), 0);
			}
		} 

		if (lineCount > 1) {
			shopOpeningHoursText.append("\n");
			int spanTomorrowHeaderStart = shopOpeningHoursText.length();
			// Adding 1 modulo 7 wraps the last day to 0.
			int tomorrow = (day + 1) % 7;
			String openingDayText = resources.getString(StringArrays.dayNames[tomorrow]);
			final String ending = ":";
			openingDayText = openingDayText + ending + '\u00a0';
			shopOpeningHoursText.append(openingDayText);
			
			int spanTomorrowHeaderEnd = shopOpeningHoursText.length();
			shopOpeningHoursText.setSpan(new ForegroundColorSpan(Color.RED), 
					spanTomorrowHeaderStart - 1,
					spanTomorrowHeaderEnd - 1, 
					0);
			// Tomorrow is formatted without a range or holder, so it neither highlights anything
			// nor changes timeRet.
			String timesTomorrow = formatDayHours(shop, tomorrow, use12HourMode, timeStrings, null, null);
			shopOpeningHoursText.append(timesTomorrow);
		
		}
		
		if (showCloseTime) {
			int minutes = timeRet.getValue();
			// Only a positive value is shown as time to close; negative values and 0 show nothing.
			if (minutes > 0) {
				// A newline separates this line from earlier text only when something precedes it.
				if (shopOpeningHoursText.length() != 0) {
					shopOpeningHoursText.append("\n");
				}
				int startClosingTime = shopOpeningHoursText.length();
				shopOpeningHoursText.append(resources.getString(Strings.timeToClose));
				shopOpeningHoursText.append(": ");		
				shopOpeningHoursText.append(AppUtils.formatDuration(minutes, resources));
				shopOpeningHoursText.setSpan(new ForegroundColorSpan(Color.BLACK),
						startClosingTime, 
						shopOpeningHoursText.length(),
						0);
			}

		}
		
		if (showOpenTime) {
			
			Time now = new Time();
			now.setToNow();
			// Only today's two intervals are passed here, unlike the close time, which also gets
			// yesterday's.
			int minutes = AppUtils.minutesUntilOpen(now, shop.getInterval(day, 0),
					shop.getInterval(day, 1));
			if (minutes > 0) {
				if (shopOpeningHoursText.length() != 0) {
					shopOpeningHoursText.append("\n");
				}
				int startOpeningTime = shopOpeningHoursText.length();
				shopOpeningHoursText.append(resources.getString(Strings.timeToOpen));
				shopOpeningHoursText.append(": ");		
				shopOpeningHoursText.append(AppUtils.formatDuration(minutes, resources));
				shopOpeningHoursText.setSpan(new ForegroundColorSpan(Color.BLACK),
						startOpeningTime, 
						shopOpeningHoursText.length(),
						0);

			}
		}		
		return shopOpeningHoursText;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView)view.findViewById(ViewIds.shopListRowTitle)).setText(cursor.getString(1));
		TextView timeDisplay = (TextView)view.findViewById(ViewIds.shopListRowOpeningHours);
		IntValueHolder timeIndicatorHolder = new IntValueHolder(-1);
		CharSequence timesText = buildRowText(cursor, context, timeIndicatorHolder);
		
		// Empty text, for example lineCount 0 with neither time line shown, hides the hours view.
		if (timesText.length() == 0) {
			timeDisplay.setVisibility(View.GONE);
		} else {
			timeDisplay.setVisibility(View.VISIBLE);
			timeDisplay.setText(timesText, BufferType.SPANNABLE);
		}
		// show icon with door
		Resources resources = activity.getResources();
		ImageView doorIcon = (ImageView)view.findViewById(ViewIds.doorIconImageView);
		
		int timeIndicator = timeIndicatorHolder.getValue();
		
		// A non-negative value from formatDayHours counts as open, and -1, the value when nothing
		// was set, shows the closed icon.
		if (timeIndicator >= 0) {
			if (useTiers) {
				// Red is tested before yellow. With red at 15 and yellow at 60, 10 minutes gives
				// red, 30 gives yellow and 90 gives the plain open icon.
				if (timeIndicator <= redThreshold) {
					if (iconSet == 1) {
						doorIcon.setImageResource(DrawableIds.door_open_red);
					} else {
						doorIcon.setImageDrawable(resources.getDrawable(DrawableIds.closing_icon_2));
					}
				} else if (timeIndicator <= yellowThreshold) {
					if (iconSet == 1) { 
						doorIcon.setImageResource(DrawableIds.door_open_yellow);
					} else {
						doorIcon.setImageDrawable(resources.getDrawable(DrawableIds.closing_icon_1));
					}
				} else {
					if (iconSet == 1) {
						doorIcon.setImageResource(DrawableIds.door_open);
					} else {
						doorIcon.setImageDrawable(resources.getDrawable(DrawableIds.open_icon));
					}
				}
			} else {
				if (iconSet == 1) {
					doorIcon.setImageResource(DrawableIds.door_open);
				} else {
					doorIcon.setImageDrawable(resources.getDrawable(DrawableIds.open_icon));
				}
			}
		} else {
			if (iconSet == 1) {
				doorIcon.setImageResource(DrawableIds.door_closed);
			} else {
				doorIcon.setImageDrawable(resources.getDrawable(DrawableIds.closed_icon));
			}
		}

		if (scalePercent != 100) {
			ImageView doorIconImageView = (ImageView)view.findViewById(ViewIds.doorIconImageView);
			// Only the door_* bitmaps are rescaled, for example by 1.5f when scalePercent is 150.
			// The cast relies on the drawable just set being a BitmapDrawable.
			if (iconSet == 1) {
				Bitmap bm = ((BitmapDrawable)doorIconImageView.getDrawable()).getBitmap();
				bm = AppUtils.scaleBitmap(bm, scalePercent / 100.0f);
				doorIconImageView.setImageBitmap(bm);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(Layout.shop_list_row, null);
		// The hours line size comes from TextSizeCalculator and does not depend on scalePercent.
		float textSize = TextSizeCalculator.getTextSize(1, context, activity);
		((TextView)view.findViewById(ViewIds.shopListRowOpeningHours))
				.setTextSize(textSize);
		if (scalePercent != 100) {
			TextView shopTitleTextView = (TextView)view.findViewById(ViewIds.shopListRowTitle);
			// getTextSize() returns pixels
			shopTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					shopTitleTextView.getTextSize() * scalePercent / 100.0f);
		}
		return view;
	}

}
