package com.dravonia.myopeninghours.sync;

import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.model.WeekSchedule;

/**
 * Writes a WeekSchedule as an OSM opening_hours string, the inverse of
 * OpeningHoursParser.parseSchedule.
 */
public class OpeningHoursFormatter {

	private static final String[] DAYS = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};

	/**
	 * Weekdays with equal hours share one rule, consecutive ones as a range; closed days are "off";
	 * the holidays row is not synchronised with OSM and is left out. Example: "Mo-Fr
	 * 08:00-12:00,13:00-18:00; Sa 09:00-13:00; Su off".
	 */
	public static String format(WeekSchedule schedule) {
		String[] hours = new String[7];
		for (int d = 0; d < 7; d++) {
			hours[d] = formatDay(schedule, d);
		}
		StringBuilder sb = new StringBuilder();
		boolean[] done = new boolean[7];
		for (int d = 0; d < 7; d++) {
			if (done[d]) {
				continue;
			}
			StringBuilder days = new StringBuilder();
			for (int e = d; e < 7; e++) {
				if (!done[e] && hours[e].equals(hours[d])) {
					// e starts a run of days with the same hours
					int last = e;
					while (last + 1 < 7 && hours[last + 1].equals(hours[d])) {
						last++;
					}
					for (int i = e; i <= last; i++) {
						done[i] = true;
					}
					if (days.length() != 0) {
						days.append(',');
					}
					days.append(DAYS[e]);
					if (last > e) {
						days.append(last == e + 1 ? "," : "-").append(DAYS[last]);
					}
					e = last;
				}
			}
			if (sb.length() != 0) {
				sb.append("; ");
			}
			sb.append(days).append(' ').append(hours[d]);
		}
		return sb.toString();
	}

	/**
	 * "08:00-12:00", "08:00-12:00,13:00-18:00" or "off". As the hours tables show it, a day whose
	 * first interval is missing or incomplete is closed, and an incomplete second one is left out.
	 */
	private static String formatDay(WeekSchedule schedule, int day) {
		TimeInterval first = schedule.getInterval(day, 0);
		TimeInterval second = schedule.getInterval(day, 1);
		if (first == null || first.isIncomplete()) {
			return "off";
		}
		return second == null || second.isIncomplete() ? first.toString() : first + "," + second;
	}
}
