package com.dravonia.myopeninghours;

/**
 * Resource id arrays shared by the screens. The view id arrays hold the eight day rows, Monday to
 * Sunday, then holidays; dayNames holds the seven day names, Monday first.
 */
public final class StringArrays {
	public static final int[] rowIds = {
		ViewIds.mondayRow, ViewIds.tuesdayRow, ViewIds.wednesdayRow, ViewIds.thursdayRow,
		ViewIds.fridayRow, ViewIds.saturdayRow, ViewIds.sundayRow, ViewIds.holidaysRow
	};
	public static final int[] openingTextIds = {
		ViewIds.mondayOpening, ViewIds.tuesdayOpening, ViewIds.wednesdayOpening, ViewIds.thursdayOpening,
		ViewIds.fridayOpening, ViewIds.saturdayOpening, ViewIds.sundayOpening, ViewIds.holidaysOpening
	};
	public static final int[] secondOpeningTextIds = {
		ViewIds.mondayOpening2, ViewIds.tuesdayOpening2, ViewIds.wednesdayOpening2, ViewIds.thursdayOpening2,
		ViewIds.fridayOpening2, ViewIds.saturdayOpening2, ViewIds.sundayOpening2, ViewIds.holidaysOpening2
	};
	public static final int[] dayTextIds = {
		ViewIds.mondayTextView, ViewIds.tuesdayTextView, ViewIds.wednesdayTextView, ViewIds.thursdayTextView,
		ViewIds.fridayTextView, ViewIds.saturdayTextView, ViewIds.sundayTextView, ViewIds.holidaysTextView
	};
	public static final int[] dayNames = {
		Strings.monday, Strings.tuesday, Strings.wednesday, Strings.thursday,
		Strings.friday, Strings.saturday, Strings.sunday
	};
}
