package com.dravonia.myopeninghours.sync;

import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.model.WeekSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses OSM opening_hours strings into a WeekSchedule. Rules are separated by "; " and hold
 * weekdays (Mo to Su, ranges such as Mo-Fr, lists such as Mo,We,Fr) followed by one or two time
 * ranges ("08:00-12:00,13:00-18:00") or "off" (or "closed"). A later rule replaces the hours of the
 * days it names. The holidays row is not synchronised with OSM: it stays null, and PH rules are kept
 * with the other rules the model doesn't take over. Static, so the state describes whichever parse
 * ran last.
 */
public class OpeningHoursParser {

	private static final String DAYS = "MoTuWeThFrSaSu";
	private static final Pattern TIME_RANGE = Pattern.compile("(\\d{1,2}):(\\d{2})-(\\d{1,2}):(\\d{2})");

	// Set when the last parse met rules the model can't hold (dates, months, ...) or can't read
	private static boolean unsupported;
	// Those rules, as written
	private static List<String> unsupportedRules = new ArrayList<String>();

	/**
	 * Never returns null: a null or blank string gives a schedule with every day closed. Monday to
	 * Sunday slots that no rule fills hold incomplete intervals, so saving clears them. Rules
	 * that can't be taken over are left out, flagged by isUnsupported and kept by
	 * getUnsupportedRules.
	 * Example: "Mo-Fr 08:00-12:00,13:00-18:00; Dec 25 off" fills Monday to Friday and keeps
	 * "Dec 25 off".
	 */
	public static WeekSchedule parseSchedule(String openingHours) {
		reset();
		WeekSchedule schedule = new WeekSchedule();
		schedule.setIntervals(new TimeInterval[8][2]);
		if (openingHours == null) {
			return schedule;
		}
		for (String rule : openingHours.split(";")) {
			rule = rule.trim();
			if (rule.length() != 0 && !parseRule(rule.replaceAll(",\\s+", ","), schedule)) {
				unsupported = true;
				unsupportedRules.add(rule);
			}
		}
		for (int d = 0; d < 7; d++) {
			for (int i = 0; i < 2; i++) {
				if (schedule.getInterval(d, i) == null) {
					schedule.setInterval(d, i, new TimeInterval());
				}
			}
		}
		return schedule;
	}

	/**
	 * Applies one rule of the form "days hours" to the schedule, or returns false and leaves it
	 * untouched when the rule has another form.
	 */
	private static boolean parseRule(String rule, WeekSchedule schedule) {
		String[] parts = rule.split("\\s+");
		if (parts.length != 2) {
			return false;
		}
		boolean[] days = new boolean[7];
		for (String item : parts[0].split(",", -1)) {
			String[] range = item.split("-", -1);
			int from = dayIndex(range[0]);
			int to = range.length == 2 ? dayIndex(range[1]) : from;
			if (range.length > 2 || from < 0 || to < 0) {
				return false;
			}
			// A range may wrap over the week's end, as Sa-Mo does
			for (int d = from; d != to; d = (d + 1) % 7) {
				days[d] = true;
			}
			days[to] = true;
		}
		TimeInterval[] hours = new TimeInterval[2];
		if (!parts[1].equals("off") && !parts[1].equals("closed")) {
			String[] ranges = parts[1].split(",", -1);
			if (ranges.length > 2) {
				return false;
			}
			for (int i = 0; i < ranges.length; i++) {
				Matcher m = TIME_RANGE.matcher(ranges[i]);
				if (!m.matches()) {
					return false;
				}
				int startHour = Integer.parseInt(m.group(1));
				int startMinute = Integer.parseInt(m.group(2));
				int endHour = Integer.parseInt(m.group(3));
				int endMinute = Integer.parseInt(m.group(4));
				if (startHour > 23 || endHour > 24 || startMinute > 59 || endMinute > 59 || (endHour == 24 && endMinute != 0)) {
					return false;
				}
				hours[i] = new TimeInterval(startHour, startMinute, endHour, endMinute);
			}
		}
		for (int d = 0; d < 7; d++) {
			if (days[d]) {
				schedule.setInterval(d, 0, hours[0]);
				schedule.setInterval(d, 1, hours[1]);
			}
		}
		return true;
	}

	/**
	 * Mo gives 0 and Su 6; anything else -1.
	 */
	private static int dayIndex(String day) {
		int index = DAYS.indexOf(day);
		return day.length() == 2 && index % 2 == 0 ? index / 2 : -1;
	}

	/**
	 * True when the last parseSchedule met rules the model can't hold or can't read.
	 */
	public static boolean isUnsupported() {
		return unsupported;
	}

	/**
	 * The rules the last parseSchedule left out, in their order, for putting back into a string.
	 */
	public static List<String> getUnsupportedRules() {
		return unsupportedRules;
	}

	public static void reset() {
		unsupported = false;
		unsupportedRules = new ArrayList<String>();
	}

	/**
	 * The time a comparison is recorded with, in milliseconds since 1970.
	 */
	public static long currentTimestamp() {
		return System.currentTimeMillis();
	}
}
