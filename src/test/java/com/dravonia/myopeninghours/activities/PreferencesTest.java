/*
 * Opens MyOpeningHoursPreferenceActivity and changes its preferences as a user would, then checks
 * the summaries, the values Settings reads back, and what the list and the view show afterwards.
 * setUp resets Settings, sets the default zone to UTC and the clock to 12:00, and stores one place
 * open 08:00-20:00 on all eight rows. tearDown puts back the default zone and locale the tests may
 * change. parseValue and getIntInRange are also called directly.
 */
package com.dravonia.myopeninghours.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.DrawableIds;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.settings.IntPreference;
import com.dravonia.myopeninghours.settings.ParseResult;
import com.dravonia.myopeninghours.TestSupport;
import com.dravonia.myopeninghours.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The preferences screen as a user runs it, and what its settings change on the list and the view.
 * The clock is 12:00 UTC; the place has the same hours every day.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private Application app;
	private TimeZone zone;
	private Locale locale;
	private long placeId;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSettings();
		zone = TimeZone.getDefault();
		locale = Locale.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// 12 * 3600 * 1000 = 43,200,000 ms after the epoch, which is 12:00 in UTC.
		SystemClock.setCurrentTimeMillis(12 * 3600 * 1000L);
		app = RuntimeEnvironment.getApplication();
		Place place = new Place();
		place.setName("Bakery");
		for (int day = 0; day < 8; day++) {
			place.setInterval(day, 0, new TimeInterval(8, 0, 20, 0));
		}
		placeId = PlaceStoreFactory.getDatabase(app).saveShop(place);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	private static MyOpeningHoursPreferenceActivity openPreferences() {
		return Robolectric.buildActivity(MyOpeningHoursPreferenceActivity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T> T pref(MyOpeningHoursPreferenceActivity a, String key) {
		return (T) a.getPreferenceScreen().findPreference(key);
	}

	private static String summary(MyOpeningHoursPreferenceActivity a, String key) {
		// String.valueOf turns a null summary into "null", so an empty summary makes the
		// assertions fail visibly.
		return String.valueOf(a.getPreferenceScreen().findPreference(key).getSummary());
	}

	@Test
	public void screenOpensWithEverySummaryFilled() {
		MyOpeningHoursPreferenceActivity a = openPreferences();
		assertEquals("Default", summary(a, "language"));
		assertEquals("Default", summary(a, "hourMode"));
		assertEquals("Circles", summary(a, "icons"));
		assertEquals("15 minutes", summary(a, "redIndicatorTime"));
		assertEquals("30 minutes", summary(a, "yellowIndicatorTime"));
		// Opening the screen stores each default as the type its reader takes.
		Settings settings = Settings.getInstance(app);
		assertEquals(1, settings.getInt(Settings.shopListActivityOpeningHoursDays));
		assertEquals(4, settings.getInt(Settings.updateChecksInterval));
		assertEquals(100, settings.getInt(Settings.shopEditFontSize));
		assertTrue(settings.getBoolean(Settings.enableCheckForUpdates));
		assertFalse(settings.getBoolean(Settings.enableOsmUpdatesWifiOnly));
	}

	@Test
	public void invalidIndicatorTimeShowsToastAndKeepsSummary() {
		MyOpeningHoursPreferenceActivity a = openPreferences();
		EditTextPreference red = pref(a, "redIndicatorTime");
		// A valid number updates the summary without a toast; "abc" shows a toast and leaves both
		// the summary and the stored 15 unchanged.
		red.setText("20");
		assertEquals("20 minutes", summary(a, "redIndicatorTime"));
		assertNull(ShadowToast.getTextOfLatestToast());
		red.setText("abc");
		assertEquals("Invalid value entered", ShadowToast.getTextOfLatestToast());
		assertEquals("15 minutes", summary(a, "redIndicatorTime"));
		assertEquals(15, Settings.getInstance(app).getInt(Settings.redIndicatorTime));
	}

	@Test
	public void hourModeIconsDaysAndTimeToCloseChangeTheList() throws Exception {
		MyOpeningHoursPreferenceActivity a = openPreferences();
		((ListPreference) pref(a, "hourMode")).setValue("12");
		((ListPreference) pref(a, "icons")).setValue("1");
		((ListPreference) pref(a, "shopListActivityOpeningHoursDays")).setValue("2");
		((CheckBoxPreference) pref(a, "show_timeToCloseInfoInList")).setChecked(true);
		assertEquals("12-hour", summary(a, "hourMode"));
		assertEquals("Doors", summary(a, "icons"));

		// The list loads on another thread; waitForCount blocks until the one place is in the
		// adapter.
		ListView list = TestSupport.waitForCount(Robolectric.buildActivity(ShopListActivity.class).setup().get().getListView(), 1);
		ListAdapter adapter = list.getAdapter();
		android.view.View row = adapter.getView(0, null, list);
		// Non-breaking spaces are turned into plain ones before splitting, so the endsWith checks
		// match.
		String[] lines = ((TextView) row.findViewById(ViewIds.shopListRowOpeningHours)).getText().toString()
				.replace('\u00a0', ' ').split("\n");
		// Two day lines come from shopListActivityOpeningHoursDays 2, in 12-hour form, plus the
		// time-to-close line: 20:00 is 8 hours after 12:00.
		assertEquals(3, lines.length);
		assertTrue(lines[0], lines[0].endsWith(": 08:00 AM - 08:00 PM"));
		assertTrue(lines[1], lines[1].endsWith(": 08:00 AM - 08:00 PM"));
		assertEquals("Closes in: 8 hours", lines[2]);
		// Icons value 1 is Doors; at 12:00 the place is open, so the door_open drawable is shown.
		ImageView icon = row.findViewById(ViewIds.doorIconImageView);
		assertEquals(DrawableIds.door_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void languageSwitchesAmPmLabelsInTwelveHourMode() {
		MyOpeningHoursPreferenceActivity a = openPreferences();
		((ListPreference) pref(a, "hourMode")).setValue("12");
		((ListPreference) pref(a, "language")).setValue("de");
		assertEquals("German", summary(a, "language"));
		Intent intent = new Intent(app, ShopViewActivity.class).putExtra("_id", placeId);
		ShopViewActivity view = Robolectric.buildActivity(ShopViewActivity.class, intent).setup().get();
		// In German, 12-hour mode puts these labels on the view's Monday row.
		assertEquals("08:00 vorm. - 08:00 nachm.",
				((TextView) view.findViewById(ViewIds.mondayOpening)).getText().toString());
		// Pairs of a language code and its expected AM label: cs gives "dop." and nl gives "vm".
		String[] labels = { "cs", "dop.", "nl", "vm" };
		for (int i = 0; i < labels.length; i += 2) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", labels[i]).commit();
			// The language is stored first, then applyLanguage runs, so that AmPmStrings picks it
			// up.
			AppUtils.applyLanguage(app);
			assertEquals(labels[i + 1], new AmPmStrings().getAmString());
		}
	}

	@Test
	public void parseValueChecksRangeByType() {
		Settings s = Settings.getInstance(app);
		// With first argument 1, only 10 to 1000 inclusive are valid; 9, 1001, null, an empty
		// string and non-numbers are rejected.
		String[] inputs = { "9", "10", "1000", "1001", null, "", "abc" };
		boolean[] fontValid = { false, true, true, false, false, false, false };
		for (int i = 0; i < inputs.length; i++) {
			assertEquals(inputs[i], fontValid[i], s.parseValue(1, inputs[i], null).valid);
		}
		// With 2, negative values are rejected and 0 is valid with value 0; with 3, a negative
		// value passes.
		assertFalse(s.parseValue(2, "-1", null).valid);
		ParseResult zero = s.parseValue(2, "0", null);
		assertTrue(zero.valid);
		assertEquals(0, zero.value);
		assertTrue(s.parseValue(3, "-5", null).valid);
		// An invalid stored font size reads as the default.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("shopTitleFontSize", "5").commit();
		// 5 is below the minimum of 10, so the default 100 is read instead.
		assertEquals(100, s.getInt(Settings.shopTitleFontSize));
	}

	@Test
	public void getIntInRangeFallsBackOutsideInclusiveBounds() {
		Settings s = Settings.getInstance(app);
		IntPreference filter = Settings.shopListActivityFilter;
		// Each pair is a stored value and the expected read. 2 and 0 read back unchanged, while 3
		// and -1 read as 0, so the bounds for this preference are 0 to 2 inclusive.
		int[][] storedAndRead = { { 2, 2 }, { 0, 0 }, { 3, 0 }, { -1, 0 } };
		for (int[] c : storedAndRead) {
			s.putInt(filter, c[0]);
			assertEquals(c[1], s.getIntInRange(filter));
		}
	}
}
