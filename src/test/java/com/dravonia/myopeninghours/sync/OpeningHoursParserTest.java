/*
 * Tests the round trip between opening_hours strings and WeekSchedule, where day indexes 0 to 6
 * run Monday to Sunday and index 7 is a holidays row, each day having two interval slots.
 * OpeningHoursParser keeps static state: parseSchedule records the rules it cannot apply, and
 * isUnsupported and getUnsupportedRules read them back until the next parse replaces them.
 */
package com.dravonia.myopeninghours.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.model.WeekSchedule;

import java.util.Arrays;

import org.junit.Test;

public class OpeningHoursParserTest {

	/**
	 * Joins slots 0 and 1 of day d; the asserts show that an empty or incomplete slot prints as
	 * null.
	 */
	private static String day(WeekSchedule s, int d) {
		return s.getInterval(d, 0) + "," + s.getInterval(d, 1);
	}

	@Test
	public void parsesRangesListsTwoIntervalsAndOffAndKeepsPhOut() {
		WeekSchedule s = OpeningHoursParser.parseSchedule(
				"Mo-Fr 08:00-12:00, 13:00-18:00; We,Sa 09:00-13:00; Fr off; Su-Mo 10:00-24:00; PH 10:00-14:00");
		assertTrue(OpeningHoursParser.isUnsupported());
		assertEquals(Arrays.asList("PH 10:00-14:00"), OpeningHoursParser.getUnsupportedRules());
		// Su-Mo wraps past Sunday, so it sets index 6 and index 0, and it replaces Monday's two
		// Mo-Fr intervals with one.
		assertEquals("10:00-24:00,null", day(s, 0));
		assertEquals("08:00-12:00,13:00-18:00", day(s, 1));
		// a later rule replaces the hours of the days it names
		assertEquals("09:00-13:00,null", day(s, 2));
		assertEquals("08:00-12:00,13:00-18:00", day(s, 3));
		assertEquals("null,null", day(s, 4));
		assertEquals("09:00-13:00,null", day(s, 5));
		assertEquals("10:00-24:00,null", day(s, 6));
		// slots no rule fills are incomplete, so saving clears them; the holidays row stays null
		assertTrue(s.getInterval(0, 1).isIncomplete() && s.getInterval(4, 0).isIncomplete());
		assertNull(s.getInterval(7, 0));
	}

	@Test
	public void keepsUnsupportedAndBadRulesUntilTheNextParse() {
		// Each rule is judged on its own: the date, the 12-hour times, the third interval, the
		// unknown day code and the hours past 24:00 are listed in input order, while Mo-Fr still
		// applies.
		WeekSchedule s = OpeningHoursParser.parseSchedule(
				"Mo-Fr 08:00-18:00; Dec 25 off; Sa 8am-1pm; Su 08:00-09:00,10:00-11:00,12:00-13:00; Xy 10:00-11:00; Mo 25:00-26:00");
		assertTrue(OpeningHoursParser.isUnsupported());
		assertEquals(Arrays.asList("Dec 25 off", "Sa 8am-1pm", "Su 08:00-09:00,10:00-11:00,12:00-13:00",
				"Xy 10:00-11:00", "Mo 25:00-26:00"), OpeningHoursParser.getUnsupportedRules());
		assertEquals("08:00-18:00,null", day(s, 0));
		assertTrue(s.getInterval(5, 0).isIncomplete());

		// Every parse resets the unsupported list, and so does a null input, which gives an empty
		// schedule.
		OpeningHoursParser.parseSchedule("Mo 08:00-09:00");
		assertFalse(OpeningHoursParser.isUnsupported());
		assertTrue(OpeningHoursParser.getUnsupportedRules().isEmpty());
		assertEquals(new WeekSchedule(), OpeningHoursParser.parseSchedule(null));
		assertFalse(OpeningHoursParser.isUnsupported());
	}

	@Test
	public void formatsGroupedDaysAndParsesBackEqual() {
		WeekSchedule s = new WeekSchedule();
		for (int d : new int[] {0, 1, 2, 4}) {
			s.setInterval(d, 0, new TimeInterval(8, 0, 12, 30));
			s.setInterval(d, 1, new TimeInterval(13, 0, 18, 0));
		}
		s.setInterval(3, 0, new TimeInterval(8, 0, 12, 30));
		s.setInterval(5, 0, new TimeInterval(9, 5, 13, 0));
		s.setInterval(6, 0, new TimeInterval(9, 5, 13, 0));
		s.setInterval(7, 1, new TimeInterval(10, 0, 12, 0));
		String formatted = OpeningHoursFormatter.format(s);
		// Th shares only its first interval with Mo-We,Fr, so it gets a group of its own. The
		// holidays row is left out of the string, which is why slot 7,1 is cleared before the
		// parsed copy is compared.
		assertEquals("Mo-We,Fr 08:00-12:30,13:00-18:00; Th 08:00-12:30; Sa,Su 09:05-13:00", formatted);
		WeekSchedule parsed = OpeningHoursParser.parseSchedule(formatted);
		s.setInterval(7, 1, null);
		assertEquals(s, parsed);
		assertEquals("Mo-Su off", OpeningHoursFormatter.format(new WeekSchedule()));
		assertEquals(new WeekSchedule(), OpeningHoursParser.parseSchedule("Mo-Su off"));
	}
}
