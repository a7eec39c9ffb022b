/*
 * Robolectric tests that start ShopListActivity on a database seeded with three places and drive
 * it through its list, popup filter, options and context menus and dialogs. setUp sets the default
 * time zone to UTC, sets SystemClock to 12:00 on the epoch day, forces 24-hour display and saves
 * three places whose hours repeat on all seven days. tearDown puts the time zone back. The list
 * loads on another thread, so tests reach it through list(), which waits for the expected row
 * count, and idle() drains the main looper after dialog clicks so posted work runs before the
 * asserts. row() binds views straight from the adapter, so titles and icon resource ids can be
 * read without layout.
 */
package com.dravonia.myopeninghours.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;


import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.DrawableIds;
import com.dravonia.myopeninghours.FilterDrawableIds;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.StringArrays;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.activities.osm.OsmAuthorizationDialogActivity;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/**
 * The place list as a user runs it. The framework's clock is set to 12:00 UTC; every place has
 * the same hours on all seven days, so the real weekday doesn't matter.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

	private Application app;
	private OpeningHoursDatabase db;
	/**
	 * The default time zone as it was before setUp changed it, so tearDown can restore it for
	 * later tests in the same JVM.
	 */
	private TimeZone zone;
	/**
	 * Row ids returned by saveShop for the seeded places; tests use them to check intent extras
	 * and to aim context-menu actions.
	 */
	private long bakery, kiosk, museum;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSettings();
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// 12 * 3600 * 1000 is 43,200,000 ms, which is 12:00 UTC. At that time the Bakery
		// (08:00-20:00) is open, the Kiosk is 20 minutes from its 12:20 close, and the Museum
		// (14:00-18:00) has not opened yet.
		SystemClock.setCurrentTimeMillis(12 * 3600 * 1000L);
		app = RuntimeEnvironment.getApplication();
		// Forces 24-hour times so the expected row text reads 08:00 rather than an AM/PM form.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("hourMode", "24").commit();
		db = PlaceStoreFactory.getDatabase(app);
		// The tests expect rows in alphabetical title order: Bakery, Kiosk, Museum, and later Art
		// museum ahead of Bakery.
		bakery = save("Bakery", 8, 0, 20, 0);
		kiosk = save("Kiosk", 8, 0, 12, 20);
		museum = save("Museum", 14, 0, 18, 0);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Gives interval index 0 the same times on days 0 through 6 and returns the new row id from
	 * saveShop. Because every day is identical, the weekday the test runs on can't change today's
	 * hours.
	 */
	private long save(String name, int startHour, int startMinute, int endHour, int endMinute) {
		Place place = new Place();
		place.setName(name);
		for (int day = 0; day < 7; day++) {
			place.setInterval(day, 0, new TimeInterval(startHour, startMinute, endHour, endMinute));
		}
		return db.saveShop(place);
	}

	/**
	 * Runs everything queued on the main looper, such as work posted by a dialog button, so the
	 * next assertion sees its effect.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the load thread until the list holds the given number of places. */
	private static ListView list(ShopListActivity activity, int count) throws InterruptedException {
		return TestSupport.waitForCount(activity.getListView(), count);
	}

	/**
	 * Binds a fresh row each call (no convertView), so the view reflects the adapter's current
	 * data rather than a recycled view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the door icon's drawable was created from, so tests compare it with
	 * DrawableIds constants instead of bitmaps.
	 */
	private static int iconId(View row) {
		return shadowOf(((ImageView) row.findViewById(ViewIds.doorIconImageView)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, which starts its list
	 * load.
	 */
	private ShopListActivity start() {
		return Robolectric.buildActivity(ShopListActivity.class).setup().get();
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void contextItem(ShopListActivity activity, int itemId, long placeId) {
		// The place id goes in as the adapter id, with a null view and position 0, so the activity
		// has to take its target from the id alone.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, placeId);
		// Calls onContextItemSelected directly with a menu item whose getMenuInfo returns that
		// info, without opening a real context menu.
		activity.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	@Test
	public void listShowsTodaysHoursAndIconByState() throws Exception {
		ListView list = list(start(), 3);
		// The expected prefix uses the day name for the current day index, so the assertion holds
		// whatever weekday the clock falls on.
		String today = app.getString(StringArrays.dayNames[AppUtils.currentDayIndex()]);
		View first = row(list, 0);
		assertEquals("Bakery", text(first, ViewIds.shopListRowTitle));
		assertEquals(today + ":\u00a008:00\u00a0-\u00a020:00", text(first, ViewIds.shopListRowOpeningHours));
		assertEquals(DrawableIds.open_icon, iconId(first));
		// 20 minutes to close is within the yellow time (30), not the red one (15).
		assertEquals(DrawableIds.closing_icon_1, iconId(row(list, 1)));
		// The Museum opens at 14:00, two hours after the fixed 12:00, so its row shows the closed
		// icon.
		assertEquals(DrawableIds.closed_icon, iconId(row(list, 2)));
		assertEquals("Museum", text(row(list, 2), ViewIds.shopListRowTitle));
	}

	@Test
	public void returningFromPreferencesShowsTheNewSettings() throws Exception {
		// The controller is kept so the activity can be fetched again after the preference result
		// arrives.
		ActivityController<ShopListActivity> controller = Robolectric.buildActivity(ShopListActivity.class).setup();
		ShopListActivity activity = controller.get();
		list(activity, 3);
		// Menu item 6 is expected to start the preference screen; its intent is captured rather
		// than run.
		shadowOf(activity).clickMenuItem(6);
		Intent preferences = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOpeningHoursPreferenceActivity.class.getName(), preferences.getComponent().getClassName());
		// The icon preference changes while the preference screen would be open. The check below
		// needs the list to reflect it once the result comes back, even though that result is
		// RESULT_CANCELED.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("icons", "1").commit();
		shadowOf(activity).receiveResult(preferences, Activity.RESULT_CANCELED, null);
		idle();
		// With icons set to "1", the open Bakery's row uses door_open instead of open_icon.
		assertEquals(DrawableIds.door_open, iconId(row(list(controller.get(), 3), 0)));
	}

	@Test
	public void filterPopupShowsOpenOrClosedPlaces() throws Exception {
		ShopListActivity activity = start();
		list(activity, 3);
		View control = activity.findViewById(ViewIds.filterViewPart1);
		assertEquals(FilterDrawableIds.filter_background_selector, shadowOf(control.getBackground()).getCreatedFromResId());

		// Both arrays are indexed by popup position. Position 0 shows all 3 places, 1 the 2 open
		// ones (Bakery and Kiosk), and 2 the 1 closed one (Museum).
		int[] counts = { 3, 2, 1 };
		int[] toasts = { Strings.show_all_shops, Strings.show_open_shops, Strings.show_closed_shops };
		// Positions are tried in the order 1, 2, 0, so the last step checks that choosing "all"
		// brings back the plain background after a filter was active.
		for (int position : new int[] { 1, 2, 0 }) {
			control.performClick();
			PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
			assertEquals(3, popup.getMenu().size());
			// Invokes the popup's click listener directly instead of showing the popup.
			shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(position));
			ListView list = list(activity, counts[position]);
			assertEquals(app.getString(toasts[position]), ShadowToast.getTextOfLatestToast());
			// Any position other than 0 is a filter, which needs the active background.
			assertEquals(position != 0 ? FilterDrawableIds.filter_active_background_selector
					: FilterDrawableIds.filter_background_selector,
					shadowOf(control.getBackground()).getCreatedFromResId());
			if (position == 2) {
				assertEquals("Museum", text(row(list, 0), ViewIds.shopListRowTitle));
			}
		}
	}

	@Test
	public void tapOpensThePlaceInTheEditor() throws Exception {
		ShopListActivity activity = start();
		ListView list = list(activity, 3);
		// getItemId(1) supplies the Kiosk's database id, which the editor intent must carry as the
		// long extra _id.
		list.performItemClick(row(list, 1), 1, list.getAdapter().getItemId(1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopEditActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(kiosk, started.getLongExtra("_id", 0));
	}

	@Test
	public void contextMenuViewsEditsDeletesAndDuplicates() throws Exception {
		ShopListActivity activity = start();
		ListView list = list(activity, 3);
		// ContextMenuBuilder is a framework-internal menu implementation. createContextMenu fills
		// it so the title of item 24 can be checked.
		ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
		list.createContextMenu(menu);
		assertEquals(app.getString(Strings.menu_duplicate_shop), menu.findItem(24).getTitle().toString());

		// Items 21 and 22 are expected to open the view and edit screens for the given id.
		contextItem(activity, 21, bakery);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(bakery, view.getLongExtra("_id", 0));
		contextItem(activity, 22, bakery);
		assertEquals(ShopEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Delete asks first; "No" keeps the place.
		contextItem(activity, 23, kiosk);
		AlertDialog confirm = latestAlert();
		assertEquals(app.getString(Strings.really_delete_shop, "Kiosk"), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button leaves the Kiosk in the database.
		assertNotNull(db.findShop(kiosk));
		contextItem(activity, 23, kiosk);
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button the list reloads to two rows, with Museum second.
		list = list(activity, 2);
		assertEquals("Museum", text(row(list, 1), ViewIds.shopListRowTitle));

		// Item 24 opens a dialog. Entering a title and pressing OK saves a copy, which brings the
		// list back to three rows.
		contextItem(activity, 24, museum);
		Dialog duplicate = ShadowDialog.getLatestDialog();
		((EditText) duplicate.findViewById(ViewIds.duplicateDialogShopTitle)).setText("Art museum");
		((Button) duplicate.findViewById(ViewIds.duplicateDialogOkButton)).performClick();
		list = list(activity, 3);
		assertEquals("Art museum", text(row(list, 0), ViewIds.shopListRowTitle));
		// The copy keeps the Museum's 14:00-18:00 hours, so it is also shown closed at 12:00.
		assertEquals(DrawableIds.closed_icon, iconId(row(list, 0)));
	}

	@Test
	public void deleteAllEmptiesTheListAfterConfirmation() throws Exception {
		ShopListActivity activity = start();
		list(activity, 3);
		// Menu item 5 asks to delete all places. Pressing the negative button the first time keeps
		// all three.
		shadowOf(activity).clickMenuItem(5);
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, db.listAllShops().size());
		shadowOf(activity).clickMenuItem(5);
		AlertDialog confirm = latestAlert();
		assertEquals(app.getString(Strings.really_delete_all), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for zero rows; the empty view must then be shown instead of rows.
		list(activity, 0);
		assertEquals(app.getString(Strings.toast_all_shops_deleted), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(android.R.id.empty).isShown());
	}

	@Test
	public void sendToOsmStartsTheSendWithTheCheckedLinkedPlaces() throws Exception {
		// Only the Kiosk gets an OSM type and id; the send intent below is expected to carry just
		// its id.
		Place linked = db.findShop(kiosk);
		linked.setOsmType(1);
		linked.setOsmId(42);
		db.saveShop(linked);
		ShopListActivity activity = start();
		// Menu item 8 shows the choose dialog. Pressing OK with the default checks, then idling,
		// lets the activity start OsmAuthorizationDialogActivity.
		shadowOf(activity).clickMenuItem(8);
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(ViewIds.sendToOsmChooseDialogOkButton).performClick();
		idle();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(OsmAuthorizationDialogActivity.class.getName(), send.getComponent().getClassName());
		assertArrayEquals(new long[] { kiosk }, send.getLongArrayExtra("placeIds"));
	}

	@Test
	public void aboutDialogCopiesTheAddressOnLongPress() throws Exception {
		ShopListActivity activity = start();
		// Menu item 9 shows the about dialog.
		shadowOf(activity).clickMenuItem(9);
		AlertDialog about = latestAlert();
		assertTrue(about.isShowing());
		// the version line stays readable on the dark dialog
		assertTrue(Color.luminance(((TextView) about.findViewById(ViewIds.aboutProgramVersion)).getCurrentTextColor()) > 0.5f);
		TextView email = about.findViewById(ViewIds.email2);
		// A long press on the address copies Strings.email2 to the clipboard and shows a
		// confirmation toast.
		email.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(app.getString(Strings.email2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(Strings.email_copied), ShadowToast.getTextOfLatestToast());
		// The positive button starts a chooser, and the mail intent wrapped in it must list the
		// same address first in EXTRA_EMAIL.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(Strings.email2), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void sixthStartShowsTheCounterDialog() throws Exception {
		// Each run builds a new activity, and ShadowDialog.reset stops a dialog from an earlier
		// run being seen. Runs 1 to 5 show no dialog and run 6 shows the checkPro message, so the
		// start count must persist across activity instances.
		for (int run = 1; run <= 6; run++) {
			ShadowDialog.reset();
			start();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			if (run < 6) {
				assertNull(dialog);
			} else {
				assertEquals(app.getString(Strings.checkPro), shadowOf(dialog).getMessage().toString());
			}
		}
	}
}
