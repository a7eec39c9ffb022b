/*
 * Drives the place list activity's menu under Robolectric to back up, delete, restore and export
 * places, then checks the files written and the database read back. setUp stores three places, two
 * of them tagged and one linked to OSM, and opens the list. Each test picks menu items through
 * menu, which also confirms dialogs and drains the main looper, then reads files with read or the
 * database with find and tags. Menu item numbers as used here: 2 backs up, 3 restores, 4 exports,
 * 5 deletes everything.
 */
package com.dravonia.myopeninghours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.dravonia.myopeninghours.activities.ShopListActivity;
import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Backup, restore and CSV export from the place list's menu, run as BackgroundTask and
 * BackupHandler do in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	private OpeningHoursDatabase db;
	private File dir;
	private ShopListActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSettings();
		// The task's work runs at once; its messages still go through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The 24-hour mode makes the export write times such as 08:00 - 12:30.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("hourMode", "24").commit();
		db = PlaceStoreFactory.getDatabase(RuntimeEnvironment.getApplication());
		// Bakery's notes hold quotes and a line break so the backup and the CSV escaping are both
		// exercised.
		long bakery = save("Bakery", "fresh \"rolls\"\nand cake", 0, new TimeInterval(8, 0, 12, 30), new TimeInterval(14, 0, 18, 0));
		long kiosk = save("Kiosk", null, 1, new TimeInterval(6, 15, 22, 0), null);
		save("Museum", "closed on mondays", 0, null, null);
		NamedId food = new NamedId();
		food.setName("Food");
		NamedId news = new NamedId();
		news.setName("News");
		db.linkShopsAndTags(new long[] { bakery, kiosk }, new long[] { db.saveTag(food) }, true);
		db.linkShopsAndTags(new long[] { kiosk }, new long[] { db.saveTag(news) }, false);
		dir = new File(Environment.getExternalStorageDirectory(), "myOpeningHours");
		activity = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		// Waits until the list has loaded all three places, so tests start from a filled list.
		listCount(3);
	}

	private long save(String name, String notes, int osmType, TimeInterval first, TimeInterval second) {
		Place place = new Place();
		place.setName(name);
		place.setNotes(notes);
		// Only a nonzero osmType gets the OSM id, text and version; Kiosk, with type 1, is the one
		// place that has them.
		if (osmType != 0) {
			place.setOsmType(osmType);
			place.setOsmId(4242L);
			place.setOpeningHoursText("Mo-Su 06:15-22:00");
			place.setOsmVersion(7L);
		}
		// Slots 1 to 7 are set and slot 0 stays null; restore keeps it null and export writes it
		// as the empty cell right after the title.
		for (int day = 1; day < 8; day++) {
			place.setInterval(day, 0, first);
			place.setInterval(day, 1, second);
		}
		return db.saveShop(place);
	}

	/** Picks the menu entry and confirms its dialog, if it shows one. */
	private void menu(int itemId, boolean confirm) {
		shadowOf(activity).clickMenuItem(itemId);
		if (confirm) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Running the looper delivers the task's posted results, such as the toast or error
		// dialog, before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the list's load thread until the list holds the given number of places. */
	private void listCount(int count) throws InterruptedException {
		TestSupport.waitForCount(activity.getListView(), count);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private Place find(String name) {
		for (Object o : db.listAllShops()) {
			Place p = (Place) o;
			if (p.getName().equals(name)) {
				return db.findShop(p.getId());
			}
		}
		// Fails the test when no place has the name.
		throw new AssertionError(name + " missing");
	}

	private String tags(String name) {
		StringBuilder sb = new StringBuilder();
		for (Object tag : db.getTagsForShop(find(name).getId())) {
			sb.append(((NamedId) tag).getName()).append(' ');
		}
		// Names joined by spaces; a place without tags gives an empty string.
		return sb.toString().trim();
	}

	@Test
	public void backupDeleteAllRestoreBringsEverythingBack() throws Exception {
		menu(2, true);
		assertEquals("Backup finished", toast());
		String first = read("myOpeningHoursBackup.xml");
		assertTrue(first.contains("title=\"Bakery\""));
		assertFalse(new File(dir, "myOpeningHoursBackup.xml.bak").exists());
		// A second backup keeps the first one as .bak.
		save("Zoo", null, 0, null, null);
		menu(2, true);
		assertEquals(first, read("myOpeningHoursBackup.xml.bak"));
		assertTrue(read("myOpeningHoursBackup.xml").contains("title=\"Zoo\""));

		// Deleting everything also removes the tags.
		menu(5, true);
		listCount(0);
		assertTrue(db.listAllTags().isEmpty());

		// Without the Zoo: restore the first backup.
		assertTrue(new File(dir, "myOpeningHoursBackup.xml.bak").renameTo(new File(dir, "myOpeningHoursBackup.xml")));
		// Restore reads myOpeningHoursBackup.xml, which now holds the first backup, so three
		// places return and the Zoo does not.
		menu(3, true);
		assertEquals("Restore finished", toast());
		listCount(3);
		Place bakery = find("Bakery");
		assertEquals("fresh \"rolls\"\nand cake", bakery.getNotes());
		// Slot 0 was never set in setUp and stays null after the round trip.
		assertNull(bakery.getInterval(0, 0));
		assertEquals("08:00-12:30", bakery.getInterval(3, 0).toString());
		assertEquals("14:00-18:00", bakery.getInterval(7, 1).toString());
		Place kiosk = find("Kiosk");
		assertEquals("06:15-22:00", kiosk.getInterval(5, 0).toString());
		assertEquals(1, kiosk.getOsmType());
		assertEquals(4242L, kiosk.getOsmId());
		assertEquals("Mo-Su 06:15-22:00", kiosk.getOpeningHoursText());
		assertEquals(Long.valueOf(7), kiosk.getOsmVersion());
		assertEquals("closed on mondays", find("Museum").getNotes());
		assertEquals("Food", tags("Bakery"));
		assertEquals("Food News", tags("Kiosk"));
		assertEquals("", tags("Museum"));
	}

	@Test
	public void restoreWithoutFileShowsErrorAndKeepsList() throws Exception {
		new File(dir, "myOpeningHoursBackup.xml").delete();
		// Restore is confirmed with no backup file present.
		menu(3, true);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals("The backup file does not exist or cannot be read.", shadowOf(error).getMessage().toString());
		assertEquals("Restore failed.", shadowOf(error).getTitle().toString());
		// The failed restore leaves places and tags as they were.
		listCount(3);
		assertEquals("Food News", tags("Kiosk"));
	}

	@Test
	public void exportWritesOneRowPerPlace() throws Exception {
		// Export asks for no confirmation, so no dialog is clicked.
		menu(4, false);
		assertEquals("Export finished", toast());
		// An empty slot is written as an empty quoted field.
		String closed = "\"\",";
		// Each field is quoted and inner quotes are doubled; the notes' line break becomes a
		// semicolon and space, and null notes give an empty field. Bakery's row is its title, the
		// empty slot 0, seven days of 08:00 - 12:30, 14:00 - 18:00, then the notes.
		assertEquals("\"Title\",\"Monday\",\"Tuesday\",\"Wednesday\",\"Thursday\",\"Friday\",\"Saturday\",\"Sunday\",\"Holidays\",\"Notes\"\n"
				+ "\"Bakery\"," + closed + repeat("\"08:00 - 12:30, 14:00 - 18:00\",", 7) + "\"fresh \"\"rolls\"\"; and cake\"\n"
				+ "\"Kiosk\"," + closed + repeat("\"06:15 - 22:00\",", 7) + "\"\"\n"
				+ "\"Museum\"," + repeat(closed, 8) + "\"closed on mondays\"\n",
				read("myOpeningHours.csv"));
	}

	private static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}
}
