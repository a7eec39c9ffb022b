/*
 * Exercises OpeningHoursDatabase on the Robolectric application's database. It covers unique
 * titles on insert and update, the OSM and per-day queries, tag links, deletes and the duration
 * texts of AppUtils.formatDuration. setUp takes the database from PlaceStoreFactory, and the save
 * helper gives every place the same two intervals, so the per-day query has an overnight Sunday
 * interval to carry into Monday. Cursors are read and closed by names.
 */
package com.dravonia.myopeninghours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database rules the screens and tasks rest on, and the duration texts built from plurals.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private OpeningHoursDatabase db;

	@Before
	public void setUp() {
		db = PlaceStoreFactory.getDatabase(RuntimeEnvironment.getApplication());
	}

	/**
	 * Saves a place with Monday 09:00-12:00 and, on row 6 (Sunday), 22:00-02:00, which runs past
	 * midnight into Monday, then returns the new id. osmType is passed through so queryOsmShops
	 * has something to tell the places apart by.
	 */
	private long save(String name, int osmType) {
		Place place = new Place();
		place.setName(name);
		place.setOsmType(osmType);
		place.setInterval(0, 0, new TimeInterval(9, 0, 12, 0));
		place.setInterval(6, 0, new TimeInterval(22, 0, 2, 0));
		return db.saveShop(place);
	}

	/**
	 * Joins column 1 of each row, read as the title, with single spaces and then closes the
	 * cursor, so callers must hand over a fresh cursor and not use it again; a cursor with no rows
	 * gives an empty string.
	 */
	private static String names(Cursor cursor) {
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext()) {
			sb.append(cursor.getString(1)).append(' ');
		}
		cursor.close();
		return sb.toString().trim();
	}

	@Test
	public void titlesAreUniqueOnInsertAndUpdate() {
		long bakery = save("bakery", 0);
		long kiosk = save("Kiosk", 0);
		// Inserting a second "bakery" must throw SQLiteConstraintException; fail() is reached only
		// if saveShop returns normally.
		try {
			save("bakery", 0);
			fail("second place under the same title");
		} catch (SQLiteConstraintException expected) {
		}
		Place renamed = db.findShop(kiosk);
		renamed.setName("bakery");
		// Renaming an existing row onto a taken title must fail the same way, so the rule also
		// holds on update.
		try {
			db.saveShop(renamed);
			fail("renamed onto an existing title");
		} catch (SQLiteConstraintException expected) {
		}
		// Both titles still read as before, so the failed rename left Kiosk's row unchanged.
		assertEquals("bakery Kiosk", names(db.queryShopsByIds(new long[] { bakery, kiosk })));
	}

	@Test
	public void queriesAndTagLinks() {
		long a = save("Alpha", 1);
		long b = save("beta", 0);
		long c = save("Gamma", 2);
		// Only the places saved with osmType 1 and 2 are listed; beta, saved with 0, is not.
		assertEquals("Alpha Gamma", names(db.queryOsmShops()));
		assertTrue(db.hasOsmShops());

		// Monday's row carries Monday, Tuesday and Sunday (the day before).
		Cursor day = db.queryShopsForDay(0);
		day.moveToFirst();
		Place alpha = OpeningHoursDatabase.readShopForDay(day, 0);
		day.close();
		assertEquals("Alpha", alpha.getName());
		assertEquals("09:00-12:00", alpha.getInterval(0, 0).toString());
		assertEquals("22:00-02:00", alpha.getInterval(6, 0).toString());
		// Tuesday was never set, so row 1 is null even though the Monday query carries that day
		// along.
		assertNull(alpha.getInterval(1, 0));

		NamedId red = new NamedId();
		red.setName("red");
		NamedId blue = new NamedId();
		blue.setName("Blue");
		long redId = db.saveTag(red), blueId = db.saveTag(blue);
		// Linking by shop gives both a and b the tags red and Blue.
		db.linkShopsAndTags(new long[] { a, b }, new long[] { redId, blueId }, true);
		// Linking by tag replaces the tag's shops: red now only on c.
		db.linkShopsAndTags(new long[] { c }, new long[] { redId }, false);
		// a lost red to c and keeps only Blue, while b still has its one tag.
		assertEquals("Blue", ((NamedId) db.getTagsForShop(a).get(0)).getName());
		assertEquals(1, db.getTagsForShop(b).size());
		assertEquals("red", ((NamedId) db.getTagsForShop(c).get(0)).getName());

		// The first delete reports true and removes c's tag links; the second finds no row and
		// returns false.
		assertTrue(db.deleteShop(c));
		assertTrue(db.getTagsForShop(c).isEmpty());
		assertFalse(db.deleteShop(c));
		// Deleting all tags also drops a's remaining link.
		db.deleteAllTags(true);
		assertTrue(db.getTagsForShop(a).isEmpty());
		db.deleteAllShops(true);
		assertTrue(db.listAllShops().isEmpty());
	}

	@Test
	public void formatDurationUsesPlurals() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// 125 minutes splits into 2 hours and 5 minutes; 60 leaves 0 minutes, which are left out,
		// while 0 on its own still prints "0 minutes".
		assertEquals("2 hours, 5 minutes", AppUtils.formatDuration(125, res));
		assertEquals("1 hour", AppUtils.formatDuration(60, res));
		assertEquals("1 hour, 1 minute", AppUtils.formatDuration(61, res));
		assertEquals("0 minutes", AppUtils.formatDuration(0, res));
	}
}
