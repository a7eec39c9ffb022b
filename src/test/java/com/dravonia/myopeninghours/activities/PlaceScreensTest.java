/*
 * Runs the place screens as a user would and checks what reaches the database: ShopEditActivity
 * with HoursEditActivity for adding and editing, and ShopViewActivity for showing, timing,
 * duplicating, sharing and deleting a place. openHours clicks a day button, catches the request
 * with code 8 and builds HoursEditActivity from it. feedBack returns that activity's result to the
 * editor, so each openHours needs its feedBack before the next. Day rows run from 0 for Monday to
 * 6 for Sunday, with 7 for holidays.
 */
package com.dravonia.myopeninghours.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dravonia.myopeninghours.TestSupport;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.StringArrays;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

/** Place screens: add, view, edit, hours editor, duplicate, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class PlaceScreensTest {

	/**
	 * Each test instance takes the database of its own sandbox application.
	 */
	private final OpeningHoursDatabase db = PlaceStoreFactory.getDatabase(RuntimeEnvironment.getApplication());
	/**
	 * Intent of the last openHours call; feedBack sends it back as the request, so it must belong
	 * to the hours editor being fed back.
	 */
	private Intent hoursIntent;

	@Before
	public void use24Hours() throws Exception {
		// Settings is reset before hourMode is set to 24, so every time in these tests reads like
		// "08:00 - 12:00".
		TestSupport.resetSettings();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("hourMode", "24").commit();
	}

	@Test
	public void addsPlaceThroughHoursEditor() {
		ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class).setup().get();
		assertEquals("Add place", text(edit, ViewIds.titleTextView));
		edit.titleEdit.setText("Bakery");
		edit.notesEdit.setText("Cash only");
		// Day buttons have view ids 1 to 7 and open day rows 0 to 6; here 1 opens Monday.
		HoursEditActivity hours = openHours(edit, 1);
		// Select working days checks Monday to Friday; the result array has eight boxes, the last
		// for holidays, and only the first five are set.
		hours.findViewById(ViewIds.selectWorkingDaysButton).performClick();
		// Only the closing hour is changed, so 08:00 is the picker's starting value; the added
		// second interval keeps its preset 13:00 - 18:00, as the Friday rows show.
		hours.closingPicker1.setCurrentHour(12);
		clickText(hours.getWindow().getDecorView(), "Add second interval");
		hours.findViewById(ViewIds.buttonSetHours).performClick();
		assertTrue(hours.isFinishing());
		assertEquals("[true, true, true, true, true, false, false, false]",
				Arrays.toString(shadowOf(hours).getResultIntent().getBooleanArrayExtra("checkedDays")));
		feedBack(edit, hours);
		assertEquals("08:00 - 12:00", text(edit, ViewIds.fridayOpening));
		assertEquals("13:00 - 18:00", text(edit, ViewIds.fridayOpening2));
		// Saturday's editor opens with only Saturday checked, so 09:00 - 13:00 lands on row 5 and
		// Friday keeps its two intervals.
		hours = openHours(edit, 6);
		assertTrue(hours.dayCheckBoxes[5].isChecked());
		hours.openingPicker1.setCurrentHour(9);
		hours.closingPicker1.setCurrentHour(13);
		hours.findViewById(ViewIds.buttonSetHours).performClick();
		feedBack(edit, hours);
		hours = openHours(edit, 7);
		// Closed clears Sunday, which is stored as a null first interval.
		hours.findViewById(ViewIds.buttonClosed).performClick();
		feedBack(edit, hours);
		assertEquals("closed", text(edit, ViewIds.sundayOpening));
		edit.findViewById(ViewIds.buttonSaveShop).performClick();

		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("Bakery added", ShadowToast.getTextOfLatestToast());
		Place p = find("Bakery");
		assertEquals("Cash only", p.getNotes());
		assertEquals("08:00-12:00 13:00-18:00", p.getInterval(4, 0) + " " + p.getInterval(4, 1));
		assertEquals("09:00-13:00 null", p.getInterval(5, 0) + " " + p.getInterval(5, 1));
		assertNull(p.getInterval(6, 0));
		// started without extras, the editor preselects Monday
		assertTrue(Robolectric.buildActivity(HoursEditActivity.class).setup().get().dayCheckBoxes[0].isChecked());
	}

	@Test
	public void viewShowsHoursNotesAndHighlightsToday() {
		ShopViewActivity view = view(storeBakery());
		assertEquals("Bakery", text(view, ViewIds.titleTextView));
		assertEquals("08:00 - 12:00", text(view, ViewIds.wednesdayOpening));
		assertEquals("13:00 - 18:00", text(view, ViewIds.wednesdayOpening2));
		assertEquals("09:00 - 13:00", text(view, ViewIds.saturdayOpening));
		assertEquals(View.GONE, view.findViewById(ViewIds.saturdayOpening2).getVisibility());
		assertEquals("closed", text(view, ViewIds.sundayOpening));
		assertEquals("closed", text(view, ViewIds.holidaysOpening));
		assertEquals("Cash only", text(view, ViewIds.shopNotesTextView));
		assertEquals("Organic", text(view, ViewIds.viewShopTagsTextView));
		// Exactly the row at currentDayIndex has a ColorDrawable background; all eight rows are
		// checked.
		int today = AppUtils.currentDayIndex();
		for (int i = 0; i < 8; i++) {
			assertEquals(i == today, view.findViewById(StringArrays.rowIds[i]).getBackground() instanceof ColorDrawable);
		}
	}

	@Test
	public void viewShowsTimeToCloseOrOpen() {
		// At 12:30, between the 12:00 close and the 13:00 opening, the kiosk opens in 30 minutes.
		setClock(12, 30);
		ActivityController<ShopViewActivity> c = viewController(store("Kiosk", new TimeInterval(8, 0, 12, 0), new TimeInterval(13, 0, 18, 0)));
		assertEquals("Opens in: 30 minutes", text(c.get(), ViewIds.timeToCloseOpen));
		setClock(15, 0);
		// Pausing and resuming recomputes the text for the new clock. At 15:00 it closes at 18:00,
		// in 3 hours; at 20:00 both intervals are over and the line is hidden.
		c.pause().resume();
		assertEquals("Closes in: 3 hours", text(c.get(), ViewIds.timeToCloseOpen));
		setClock(20, 0);
		c.pause().resume();
		assertEquals(View.GONE, c.get().findViewById(ViewIds.timeToCloseOpen).getVisibility());
	}

	@Test
	public void viewCountsOvernightHoursFromYesterday() {
		// At 01:00, yesterday's 22:00-02:00 interval is still running and closes in 1 hour, and
		// today's starts at 22:00, in 21 hours.
		setClock(1, 0);
		ShopViewActivity view = view(store("Bar", new TimeInterval(22, 0, 2, 0), null));
		assertEquals("Closes in: 1 hour\nOpens in: 21 hours", text(view, ViewIds.timeToCloseOpen));
		// hours that end at midnight are over by 1:00, whether first or second interval
		view = view(store("Pub", new TimeInterval(22, 30, 0, 0), null));
		// Pub: yesterday's 22:30-00:00 ended at midnight, so only today's 22:30 opening counts, 21
		// hours 30 minutes after 01:00.
		assertEquals("Opens in: 21 hours, 30 minutes", text(view, ViewIds.timeToCloseOpen));
		view = view(store("Diner", new TimeInterval(8, 0, 12, 0), new TimeInterval(18, 0, 0, 0)));
		// Diner: the second interval also ends at 00:00, which leaves today's 08:00 opening, 7
		// hours away.
		assertEquals("Opens in: 7 hours", text(view, ViewIds.timeToCloseOpen));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void notesFollowTheDetailsFontPercentage() {
		long id = storeBakery();
		float size = ((TextView) view(id).findViewById(ViewIds.shopNotesTextView)).getTextSize();
		// shopDetailsFontSize is a percentage; 150 makes a newly opened view scale the notes text
		// by 1.5.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("shopDetailsFontSize", "150").commit();
		// Sizes are in pixels, so the 0.5 tolerance absorbs rounding of the scaled size.
		assertEquals(size * 1.5f, ((TextView) view(id).findViewById(ViewIds.shopNotesTextView)).getTextSize(), 0.5f);
	}

	@Test
	public void editChangesTitleAndOneDayAndKeepsTheRest() {
		long id = storeBakery();
		ShopViewActivity view = view(id);
		// Menu item 1 starts the editor for a result with request code 0, and the intent it starts
		// is reused to build the editor.
		shadowOf(view).clickMenuItem(1);
		ShadowActivity.IntentForResult started = shadowOf(view).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, started.intent).setup().get();
		assertEquals("Edit place", text(edit, ViewIds.titleTextView));
		assertEquals("Organic", text(edit, ViewIds.editShopTagsTextView));
		edit.titleEdit.setText("Bakery Miller");
		HoursEditActivity hours = openHours(edit, 2);
		// Tuesday has two intervals, so its editor opens with the second one shown. Removing it
		// and moving the close to 16:00 changes only Tuesday.
		assertTrue(hours.secondIntervalShown);
		clickText(hours.getWindow().getDecorView(), "Remove second interval");
		hours.closingPicker1.setCurrentHour(16);
		hours.findViewById(ViewIds.buttonSetHours).performClick();
		feedBack(edit, hours);
		assertEquals(View.GONE, edit.findViewById(ViewIds.tuesdayOpening2).getVisibility());
		edit.findViewById(ViewIds.buttonSaveShop).performClick();
		assertTrue(edit.isFinishing());
		// Returning RESULT_OK makes the view reload the place. The new title and Tuesday show,
		// while Monday's second interval, the notes and the tag are kept.
		shadowOf(view).receiveResult(started.intent, Activity.RESULT_OK, null);

		assertEquals("Bakery Miller", text(view, ViewIds.titleTextView));
		assertEquals("08:00 - 16:00", text(view, ViewIds.tuesdayOpening));
		assertEquals(View.GONE, view.findViewById(ViewIds.tuesdayOpening2).getVisibility());
		assertEquals("13:00 - 18:00", text(view, ViewIds.mondayOpening2));
		assertEquals("Cash only", text(view, ViewIds.shopNotesTextView));
		assertEquals("Organic", ((NamedId) db.getTagsForShop(id).get(0)).getName());
	}

	@Test
	public void emptyAndExistingTitlesAlertAndKeepEditorOpen() {
		storeBakery();
		ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class).setup().get();
		// A title made only of spaces counts as missing.
		edit.titleEdit.setText("   ");
		edit.findViewById(ViewIds.buttonSaveShop).performClick();
		assertAlert("Title missing", "Please enter a title.");
		edit.titleEdit.setText("Bakery");
		edit.findViewById(ViewIds.buttonSaveShop).performClick();
		// The taken title shows an alert instead of an exception, the editor stays open and still
		// only one place is stored.
		assertAlert("Cannot save", "A place with this title already exists.");
		assertFalse(edit.isFinishing());
		assertEquals(1, db.listAllShops().size());
	}

	@Test
	public void duplicatesFromViewAndSwitchesToCopy() {
		long id = storeBakery();
		ShopViewActivity view = view(id);
		// Menu item 3 opens the duplicate dialog; a taken title shows an alert but keeps the
		// dialog open so the title can be changed.
		shadowOf(view).clickMenuItem(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = (EditText) dialog.findViewById(ViewIds.duplicateDialogShopTitle);
		title.setText("Bakery");
		dialog.findViewById(ViewIds.duplicateDialogOkButton).performClick();
		assertAlert("Cannot save", "A place with this title already exists.");
		assertTrue(dialog.isShowing());
		title.setText("Bakery Two");
		dialog.findViewById(ViewIds.duplicateDialogOkButton).performClick();
		// The copy's save and the dialog's dismissal finish through posted work, so the looper is
		// idled before checking.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertEquals("Bakery duplicated as Bakery Two", ShadowToast.getTextOfLatestToast());
		assertEquals("Bakery Two", text(view, ViewIds.titleTextView));
		// The view switches to the copy's new id. The copy has Monday's second interval, and the
		// original keeps its title.
		assertTrue(view.shopId != id);
		assertEquals("13:00-18:00", db.findShop(view.shopId).getInterval(0, 1).toString());
		assertEquals("Bakery", db.findShop(id).getName());
	}

	@Test
	public void sharesEveryDayBothIntervalsAndNotes() {
		ShopViewActivity view = view(storeBakery());
		// Menu item 4 starts an activity that carries the send intent in EXTRA_INTENT.
		shadowOf(view).clickMenuItem(4);
		Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Bakery", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Every day row is listed, Monday to Sunday and then Holidays, with intervals joined by ",
		// " and empty days shown as closed; the notes follow after a blank line.
		String weekday = ": 08:00 - 12:00, 13:00 - 18:00\n";
		assertEquals("Monday" + weekday + "Tuesday" + weekday + "Wednesday" + weekday + "Thursday" + weekday
				+ "Friday" + weekday + "Saturday: 09:00 - 13:00\nSunday: closed\nHolidays: closed\n\nNotes:\nCash only",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deletesFromViewAfterConfirmation() {
		long id = storeBakery();
		ShopViewActivity view = view(id);
		// Menu item 2 asks for confirmation; the negative button deletes nothing and leaves the
		// view on Bakery.
		shadowOf(view).clickMenuItem(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Really delete Bakery?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// the view switches to a copy: the confirmation names the copy
		shadowOf(view).clickMenuItem(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.duplicateDialogShopTitle)).setText("Bakery Two");
		dialog.findViewById(ViewIds.duplicateDialogOkButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		long copy = view.shopId;
		// Confirming deletes only the copy's row, leaves Bakery, finishes the view and names the
		// copy in the toast.
		shadowOf(view).clickMenuItem(2);
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Really delete Bakery Two?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(db.findShop(copy));
		assertEquals("Bakery", db.findShop(id).getName());
		assertTrue(view.isFinishing());
		assertEquals("Bakery Two deleted", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Stores Bakery with 08:00-12:00 and 13:00-18:00 on rows 0 to 4, 09:00-13:00 on Saturday and
	 * nothing on Sunday or holidays. It also sets the notes "Cash only" and links one new tag,
	 * Organic, then returns the place's id.
	 */
	private long storeBakery() {
		Place p = new Place();
		p.setName("Bakery");
		p.setNotes("Cash only");
		for (int i = 0; i < 5; i++) {
			p.setInterval(i, 0, new TimeInterval(8, 0, 12, 0));
			p.setInterval(i, 1, new TimeInterval(13, 0, 18, 0));
		}
		p.setInterval(5, 0, new TimeInterval(9, 0, 13, 0));
		long id = db.saveShop(p);
		NamedId tag = new NamedId();
		tag.setName("Organic");
		db.linkShopsAndTags(new long[] {id}, new long[] {db.saveTag(tag)}, true);
		return id;
	}

	/** Stores a place with the same hours on all eight rows. */
	private long store(String title, TimeInterval first, TimeInterval second) {
		Place p = new Place();
		p.setName(title);
		// second may be null, which leaves every row with one interval.
		for (int i = 0; i < 8; i++) {
			p.setInterval(i, 0, first);
			p.setInterval(i, 1, second);
		}
		return db.saveShop(p);
	}

	/**
	 * Finds the place by title in listAllShops and reads it again by id with findShop, whose Place
	 * the tests take notes and intervals from; returns null when no title matches.
	 */
	private Place find(String title) {
		for (Object p : db.listAllShops()) {
			if (title.equals(((Place) p).getName())) {
				return db.findShop(((Place) p).getId());
			}
		}
		return null;
	}

	/** Robolectric's clock drives Time.setToNow; the day stays today's. */
	private static void setClock(int hour, int minute) {
		SystemClock.setCurrentTimeMillis(LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	private ActivityController<ShopViewActivity> viewController(long id) {
		// The view finds its place through the _id extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopViewActivity.class).putExtra("_id", id);
		return Robolectric.buildActivity(ShopViewActivity.class, i).setup();
	}

	private ShopViewActivity view(long id) {
		return viewController(id).get();
	}

	/** Taps a day button of the editor and starts the hours editor as it asks. */
	private HoursEditActivity openHours(ShopEditActivity edit, int dayButtonId) {
		edit.findViewById(dayButtonId).performClick();
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		// Every day button asks for the hours editor with request code 8.
		assertEquals(8, started.requestCode);
		hoursIntent = started.intent;
		return Robolectric.buildActivity(HoursEditActivity.class, hoursIntent).setup().get();
	}

	private void feedBack(ShopEditActivity edit, HoursEditActivity hours) {
		// Passes the hours editor's result code and intent to the editor in the same form
		// onActivityResult receives them.
		shadowOf(edit).receiveResult(hoursIntent, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
	}

	private static void assertAlert(String title, String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(alert).getTitle().toString());
		assertEquals(message, shadowOf(alert).getMessage().toString());
		// Dismisses the alert with its positive button and idles, so the next step sees the screen
		// behind it.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Searches depth-first from v for the first Button whose text equals text, clicks it and
	 * returns true, or returns false if there is none; the hours editor's interval buttons are
	 * found by their labels this way.
	 */
	private static boolean clickText(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
