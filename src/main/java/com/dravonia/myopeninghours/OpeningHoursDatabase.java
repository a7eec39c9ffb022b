package com.dravonia.myopeninghours;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

/**
 * This class manages the database.
 */
public class OpeningHoursDatabase {
	/**
	 * The index is the day index 0 to 7 used by Place intervals, dayName and parseDayIndex. With
	 * "_interval_1" or "_interval_2" appended it gives the column names.
	 */
	private static final String[] DAY_PREFIXES = {
		"mo", // monday
		"tu", // tuesday
		"we", // wednesday
		"th", // thursday
		"fr", // friday
		"sa", // saturday
		"su",  // sunday
		"ho" // holidays
	};
	private static final String[] SHOP_BASE_COLUMNS = { BaseColumns._ID, "title" };
	/**
	 * readShop reads these by fixed index, so inserting or moving a column shifts every later
	 * value.
	 */
	private static final String[] SHOP_COLUMNS = {
		BaseColumns._ID, "title", "notes",
		"mo_interval_1", "mo_interval_2",
		"tu_interval_1", "tu_interval_2",
		"we_interval_1", "we_interval_2",
		"th_interval_1", "th_interval_2",
		"fr_interval_1", "fr_interval_2",
		"sa_interval_1", "sa_interval_2",
		"su_interval_1", "su_interval_2",
		"ho_interval_1", "ho_interval_2",
		"osm_type", "osm_id", "last_oh_string", "osm_last_version"
	};
	private static final String[] TAG_COLUMNS = { BaseColumns._ID, "title" };
	private SQLiteDatabase database;
	private final DatabaseHelper dbHelper;
	static final String TAG = OpeningHoursDatabase.class.getSimpleName();

	/**
	 * Initializes the database and creates its tables if they don't exist yet.
	 */
	public OpeningHoursDatabase(final Context context) {
		// create/instantiate database
		dbHelper = new DatabaseHelper(context);

		ensureDatabase();
	}

	/**
	 * Parses a time interval as stored in the database into a TimeInterval object. Returns null
	 * for a missing or empty value.
	 */
	private static TimeInterval parseInterval(final String interval)
	{
		if (interval == null || interval.length() == 0) return null;

		TimeInterval result = new TimeInterval();
		String[] parts = interval.split("[:-]");
		result.setStartHour(Integer.parseInt(parts[0]));
		result.setStartMinute(Integer.parseInt(parts[1]));
		result.setEndHour(Integer.parseInt(parts[2]));
		result.setEndMinute(Integer.parseInt(parts[3]));

		return result;
	}

	/**
	 * Creates a place from the row the cursor points to. The cursor must contain the columns of
	 * SHOP_COLUMNS.
	 */
	public static Place readShop(final Cursor data)
	{
		Place place = new Place();

		place.setId(data.getLong(0));
		place.setName(data.getString(1));
		place.setNotes(data.getString(2));
		for (int i = 0; i < 8; ++i)
		{
			for (int j = 0; j < 2; ++j)
			{
				// Interval columns start at index 3, two per day in DAY_PREFIXES order. For
				// example, day 2 ("we") with the second interval gives 3 + 2 * 2 + 1 = 8,
				// "we_interval_2".
				String interval = data.getString(3 + i * 2 + j);
				if (interval == null) continue;
				// A stored interval is four integers separated by ':' or '-'. For example,
				// "8:30-12:00" gives 8, 30, 12 and 0. Fewer than four parts throws.
				String[] parts = interval.split("[:-]");
				if (parts.length == 0) break;
				TimeInterval ti = new TimeInterval();
				ti.setStartHour(Integer.parseInt(parts[0]));
				ti.setStartMinute(Integer.parseInt(parts[1]));
				ti.setEndHour(Integer.parseInt(parts[2]));
				ti.setEndMinute(Integer.parseInt(parts[3]));
				place.setInterval(i, j, ti);
			}
		}
		// Columns 19 to 22 are osm_type, osm_id, last_oh_string and osm_last_version, read into
		// the OSM type, OSM id, opening hours text and OSM version. saveShop and listShops use the
		// same mapping.
		place.setOsmType(data.getInt(19));
		place.setOsmId(data.getLong(20));
		place.setOpeningHoursText(data.getString(21));
		place.setOsmVersion(data.getLong(22));

		return place;
	}

	/**
	 * Creates a place from the row the cursor points to, which is supposed to have been retrieved
	 * with the query method queryShopsForDay. The retrieved opening hours refer to the given day
	 * of the week, the next day and, if present, the previous day.
	 */
	public static Place readShopForDay(final Cursor data, final int day)
	{
		Place place = new Place();
		TimeInterval interval;
		int nextDay, previousDay;

		place.setId(data.getLong(0));
		place.setName(data.getString(1));

		// opening hours for the given day of the week
		interval = parseInterval(data.getString(2));
		// The second interval of a day is read only when the first one is present.
		if (interval != null)
		{
			place.setInterval(day, 0, interval);
			interval = parseInterval(data.getString(3));
			if (interval != null)
			{
				place.setInterval(day, 1, interval);
			}
		}
		// opening hours for the next day of the week
		nextDay = (day + 1) % 7;
		// Sunday (6) wraps to Monday (0). The day must be 0 to 6 to match the columns of
		// queryShopsForDay.
		interval = parseInterval(data.getString(4));
		if (interval != null)
		{
			place.setInterval(nextDay, 0, interval);
			interval = parseInterval(data.getString(5));
			if (interval != null)
			{
				place.setInterval(nextDay, 1, interval);
			}
		}
		// Cursors from queryShopsForDay have ten columns. Columns 6 and 7 hold the previous day; 8
		// and 9 repeat the given day and are not read.
		if (data.getColumnCount() > 6)
		{
			// opening hours for the previous day of the week
			previousDay = (day > 0 ? day - 1 : 6);
			interval = parseInterval(data.getString(6));
			if (interval != null)
			{
				place.setInterval(previousDay, 0, interval);
				interval = parseInterval(data.getString(7));
				if (interval != null)
				{
					place.setInterval(previousDay, 1, interval);
				}
			}
		}

		return place;
	}

	/**
	 * Deletes all shops from database
	 */
	public void deleteAllShops(boolean shouldClose) {
		// With shouldClose false the database must already be open and stays open;
		// importBackupFile calls it this way inside its transaction.
		if (shouldClose) {
			ensureDatabase();
		}
		database.delete("shops", null, null);
		// Clearing all links as well keeps no link pointing at a deleted row.
		deleteAllShopTags();
		if (shouldClose) {
			closeDatabase();
		}
	}

	/**
	 * Deletes all tags from database
	 */
	public void deleteAllTags(boolean shouldClose) {
		if (shouldClose) {
			ensureDatabase();
		}
		database.delete("tags", null, null);
		deleteAllShopTags();
		if (shouldClose) {
			closeDatabase();
		}
	}

	/**
	 * Deletes all shop-tag links from database
	 */
	private void deleteAllShopTags() {
		database.delete("shopsTags", null, null);
	}

	/**
	 * Deletes a given shop and its tag links from database
	 * @param shopId shop id
	 * @return whether a shop was deleted
	 */
	public boolean deleteShop(Long shopId) {
		ensureDatabase();
		final String where = "shopid = ?";
		// The shop's links are removed before the shop row itself.
		database.delete("shopsTags", where, new String[]{ String.valueOf(shopId) });
		return database.delete("shops", BaseColumns._ID + " = " + shopId, null) > 0;
	}

	/**
	 * Exports all shops with their opening hours to a CSV file.
	 */
	public void exportCsv(final String[] columnTitles, final String[] dayNames,
		final boolean use12HourFormat, final AmPmStrings ampm, final NamedItem closedTextProvider)
		throws BackupException
	{
		writeFile(buildCsv(columnTitles, dayNames, use12HourFormat, ampm, closedTextProvider),
			"myOpeningHours" + ".csv");
	}

	/**
	 * Exports all opening hours and tags to a XML file.
	 * @throws BackupException if an error occurs; its type specifies the situation.
	 */
	public void exportBackupFile() throws BackupException
	{
		// The new backup is written completely under the .tmp name first. Only then is the
		// previous file renamed to .bak and the .tmp file to the real name, so a failed write
		// leaves the last backup in place.
		writeFile(buildBackupXml(), "myOpeningHoursBackup" + ".xml.tmp");
		// the tmp file is renamed to the correct name and the old file is moved to a bak file
		File sdCard = Environment.getExternalStorageDirectory();
		// writeFile has already thrown if storage or directory were unusable. Returning here
		// leaves the .tmp file behind.
		if (!sdCard.exists() || !sdCard.canWrite())
		{
			return;
		}
		File targetDir = new File(sdCard.getAbsolutePath() + "/" + "myOpeningHours");
		targetDir.mkdir();
		if (!targetDir.exists() || !targetDir.canWrite())
		{
			return;
		}
		File oldFile = new File(targetDir.getAbsolutePath() + "/" + "myOpeningHoursBackup" + ".xml");
		File bakFile = new File(targetDir.getAbsolutePath() + "/" + "myOpeningHoursBackup" + ".xml.bak");
		File tmpFile = new File(targetDir.getAbsolutePath() + "/" + "myOpeningHoursBackup" + ".xml.tmp");
		// The renameTo results are ignored. Without a previous backup the first rename does
		// nothing and the second still runs.
		oldFile.renameTo(bakFile);
		tmpFile.renameTo(oldFile);
	}

	/**
	 * Returns a cursor pointing to all shops that are OSM nodes or ways.
	 */
	public Cursor queryOsmShops()
	{
		ensureDatabase();
		return database.query(
		"shops",
		SHOP_COLUMNS, "osm_type IN (1, 2)", null, null, null, "LOWER(title) COLLATE UNICODE;");
	}

	/**
	 * Returns a cursor pointing to shops including the opening hours of the given day, the next
	 * day and the previous day.
	 */
	public Cursor queryShopsForDay(final int day)
	{
		ensureDatabase();
		// For day 0 the columns are _id, title, mo 1/2, tu 1/2, su 1/2, mo 1/2, because the
		// previous day's pair is followed by the given day again. A day outside 0 to 6 throws
		// IllegalArgumentException, so holidays can't be queried here.
		String[] columns = concatArrays(
			concatArrays(SHOP_BASE_COLUMNS, dayIntervalColumns(day)),
			dayIntervalColumns(day > 0 ? day - 1 : 6));
		return database.query("shops", columns, null, null, null, null, "LOWER(title) COLLATE UNICODE;");
	}

	/**
	 * Returns a cursor pointing to shops including minimal identification information.
	 */
	public Cursor queryShops(final boolean onlyOsm)
	{
		ensureDatabase();
		return database.query(
		"shops",
		new String[] { BaseColumns._ID, "title", "osm_type", "osm_id", "last_oh_string" },
		(onlyOsm ? "osm_type IN (1, 2)" : null), null, null, null, "LOWER(title) COLLATE UNICODE;");
	}

	/**
	 * Returns a cursor pointing to the shops with the given IDs including all their data.
	 */
	public Cursor queryShopsByIds(final long[] shopIds)
	{
		ensureDatabase();
		return database.query(
		"shops",
		SHOP_COLUMNS, BaseColumns._ID + " IN " + formatIdList(shopIds), null, null, null,
		"LOWER(title) COLLATE UNICODE;");
	}

	/**
	 * Inserts a new shop or updates an existing one.
	 * @param place shop
	 * @return the row id of an inserted shop, 0 after an update
	 */
	public long saveShop(final Place place)
	{
		ensureDatabase();
		ContentValues values = new ContentValues();
		values.put("title", place.getName());
		if (place.getNotes() != null) values.put("notes", place.getNotes());
		for (int i = 0; i < 8; ++i) {
			for (int j = 0; j < 2; ++j)
			{
				TimeInterval interval = place.getInterval(i, j);
				// Only intervals that are set go into values, so on update a null interval leaves
				// its column unchanged. An incomplete one is written as NULL and clears the
				// column.
				if (interval != null)
				{
					values.put(
					DAY_PREFIXES[i] + "_interval_" + (j + 1),
					(interval.isIncomplete() ? null : interval.toString()));
				}
			}
		}
		values.put("osm_type", place.getOsmType());
		values.put("osm_id", place.getOsmId());
		values.put("last_oh_string", place.getOpeningHoursText());
		values.put("osm_last_version", place.getOsmVersion());

		// importBackupFile relies on this branch returning the new row id.
		if (place.getId() == null) {
			// no id -> insert new shop
			return database.insertOrThrow("shops", null, values);
		} else {
			String where = BaseColumns._ID + " = " + place.getId().intValue();
			database.update("shops", values, where, null);
			return 0;
		}
	}

	/**
	 * Returns the shop with the given id or null if it doesn't exist or can't be read.
	 */
	public Place findShop(final Long shopId)
	{
		Place shop = null;
		Cursor cursor = null;
		ensureDatabase();
		try {
			cursor = database.query(
				true, "shops", SHOP_COLUMNS, BaseColumns._ID + " = " + shopId, null,
				null, null, null, null);
			// A SQLException is logged and gives null. The cursor is closed on every path.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				shop = readShop(cursor);
			}
		}
		catch (SQLException e) {
			Log.v("MyOpeningHours", TAG, e);
		}
		finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}

		return shop;
	}


	/**
	 * Returns all tags of a shop.
	 */
	public List getTagsForShop(final long shopId)
	{
		ensureDatabase();
		List result = new ArrayList();
		Cursor data = database.rawQuery(
		"SELECT tagid, title FROM shopsTags INNER JOIN tags ON shopsTags.tagid = tags._id WHERE shopid = ? ORDER BY LOWER(title) COLLATE UNICODE;",
		new String[] { String.valueOf(shopId) });
		int count = data.getCount();
		data.moveToFirst();
		for (int i = 0; i < count; ++i)
		{
			NamedId tag = new NamedId();
			tag.setId(data.getLong(0));
			tag.setName(data.getString(1));
			result.add(tag);
			data.moveToNext();
		}
		data.close();

		return result;
	}

	/**
	 * Returns a cursor pointing to all tags.
	 */
	public Cursor queryAllTags()
	{
		ensureDatabase();
		return database.query("tags", TAG_COLUMNS, null, null, null, null, "LOWER(title) COLLATE UNICODE;");
	}

	/**
	 * Returns a list containing all tags.
	 */
	public List listAllTags()
	{
		ensureDatabase();
		ArrayList result = new ArrayList();
		Cursor data = queryAllTags();
		int count = data.getCount();
		data.moveToFirst();
		for (int i = 0; i < count; ++i)
		{
			NamedId nid = new NamedId();
			nid.setId(data.getLong(0));
			nid.setName(data.getString(1));
			result.add(nid);
			data.moveToNext();
		}
		data.close();

		return result;
	}

	/**
	 * Returns a list of all shops.
	 */
	public List listAllShops()
	{
		return listShops(false);
	}

	/**
	 * Returns a list containing the tags with the given IDs, ordered by title.
	 */
	public List getTagsByIds(final long[] indices)
	{
		ensureDatabase();
		ArrayList result = new ArrayList();
		Cursor tags = database.query(
			"tags",
			TAG_COLUMNS, BaseColumns._ID + " IN " + formatIdList(indices), null, null, null,
			"LOWER(title) COLLATE UNICODE;");
		int count = tags.getCount();
		tags.moveToFirst();
		for (int i = 0; i < count; ++i)
		{
			NamedId tag = new NamedId();
			tag.setId(tags.getLong(0));
			tag.setName(tags.getString(1));
			result.add(tag);
			tags.moveToNext();
		}
		tags.close();

		return result;
	}

	/**
	 * Returns a list of shops.
	 */
	private List listShops(final boolean only_osm)
	{
		ensureDatabase();
		ArrayList result = new ArrayList();
		Cursor shops = queryShops(only_osm);
		int count = shops.getCount();
		shops.moveToFirst();
		for (int i = 0; i < count; ++i)
		{
			Place place = new Place();
			place.setId(shops.getLong(0));
			place.setName(shops.getString(1));
			place.setOsmType(shops.getInt(2));
			place.setOsmId(shops.getLong(3));
			place.setOpeningHoursText(shops.getString(4));
			result.add(place);
			shops.moveToNext();
		}
		shops.close();

		return result;
	}

	/**
	 * Replaces all shops and tags with the content of the backup file.
	 */
	public void importBackupFile() throws BackupException
	{
		File backupFile = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "myOpeningHours"
				+ "/" + "myOpeningHoursBackup" + ".xml");
		if (!backupFile.exists() || !backupFile.canRead()) throw new BackupException(
			this, BackupErrorType.FILE_DOESNT_EXIST_OR_NOT_ACCESSIBLE);
		try {
			ensureDatabase();
			// All deletes and inserts of the import run in one transaction. If anything throws
			// before setTransactionSuccessful, the existing shops and tags are kept. The delete
			// methods get false so they don't close the database in the middle of the transaction.
			database.beginTransaction();
			deleteAllShops(false);
			deleteAllTags(false);

			// read from file
			Map shopIds = new HashMap();
			Map tagIds = new HashMap();
			List<ShopTag> shopTagLinks = new ArrayList<ShopTag>();
			FileInputStream is = null;
			try
			{
				is = new FileInputStream(backupFile);
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, null);

				Place place = null;
				// stays true for files without the myOpeningHoursBackup root element
				boolean legacyFormat = true;
				// These keep their value between elements, so a shop or tag element without an id
				// attribute is recorded under the previous element's id, or -1 for the first.
				long shopIdOfDb = -1;
				NamedId tag = null;
				long tagIdOfDb = -1;
				boolean endOfFile = false;
				int event = parser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT && !endOfFile)
				{
					String tagName;
					switch (event)
					{
					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						if (tagName.equalsIgnoreCase("shop"))
						{
							place = new Place();
							// Without the root element the first attribute is taken as the name,
							// whatever it is called, and no id, OSM data or changeset is read.
							if (legacyFormat) place.setName(parser.getAttributeValue(0));
							else
							{
								int count = parser.getAttributeCount();
								for (int i = 0; i < count; ++i)
								{
									String attrName = parser.getAttributeName(i);
									String attrValue = parser.getAttributeValue(i);
									if (attrName.equals("id"))
									{
										shopIdOfDb = Long.parseLong(attrValue);
									}
									else if (attrName.equals("title"))
									{
										place.setName(attrValue);
									}
									else if (attrName.equals("osm_type"))
									{
										place.setOsmType(Integer.parseInt(attrValue));
									}
									else if (attrName.equals("osm_id"))
									{
										place.setOsmId(Long.parseLong(attrValue));
									}
									else if (attrName.equals("last_oh_string"))
									{
										place.setOpeningHoursText(attrValue);
									}
									else if (attrName.equals("osm_last_version"))
									{
										try { place.setOsmVersion(Long.parseLong(attrValue)); }
										catch (NumberFormatException e) {}
									}
								}
							}
						}
						else if (tagName.equalsIgnoreCase("notes"))
						{
							// nextText leaves the parser on the notes end tag, which the END_TAG
							// branch passes over. A notes element outside a shop finds place null.
							place.setNotes(parser.nextText());
						}
						else if (tagName.equalsIgnoreCase("openingHours"))
						{
							// Returns with the parser on the openingHours end tag; the next() at
							// the end of the loop moves past it.
							parseOpeningHours(parser, place);
						}
						else if (tagName.equalsIgnoreCase("tag"))
						{
							tag = new NamedId();
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; ++i)
							{
								String attrName = parser.getAttributeName(i);
								if (attrName.equals("id"))
								{
									tagIdOfDb = Long.parseLong(parser.getAttributeValue(i));
								}
								else if (attrName.equals("title"))
								{
									tag.setName(parser.getAttributeValue(i));
								}
							}
						}
						else if (tagName.equalsIgnoreCase("shopTag"))
						{
							int count = parser.getAttributeCount();
							long shopTagShopId = -1, shopTagTagId = -1;
							for (int i = 0; i < count; ++i)
							{
								String attrName = parser.getAttributeName(i);
								if (attrName.equals("shopId"))
								{
									shopTagShopId = Long.parseLong(parser.getAttributeValue(i));
								}
								else if (attrName.equals("tagId"))
								{
									shopTagTagId = Long.parseLong(parser.getAttributeValue(i));
								}
							}
							if (shopTagShopId == -1 || shopTagTagId == -1)
							{
								throw new BackupException(this, BackupErrorType.FORMAT_ERROR);
							}
							shopTagLinks.add(new ShopTag(shopTagShopId, shopTagTagId));
						}
						else if (tagName.equalsIgnoreCase("myOpeningHoursBackup"))
						{
							parser.getAttributeValue(0);
							// Once the root element is seen, shop attributes are read by name and
							// parsing stops at the end of the root instead of the end of "shops".
							// Only in this format are shop ids recorded in shopIds, so links can
							// only be resolved for files that have the root element.
							legacyFormat = false;
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (tagName.equalsIgnoreCase("shop") && place != null)
						{
							// The place was created without an id, so saveShop inserts it and
							// returns the new row id, which stands in for the file's id when links
							// are resolved.
							long retValue = saveShop(place);
							if (!legacyFormat) shopIds.put(shopIdOfDb, retValue);
						}
						else if (tagName.equalsIgnoreCase("tag") && tag != null)
						{
							long retValue = saveTag(tag);
							tagIds.put(tagIdOfDb, retValue);
						}
						else if (tagName.equalsIgnoreCase("shops"))
						{
							if (legacyFormat) endOfFile = true;
						}
						else if (tagName.equalsIgnoreCase("myOpeningHoursBackup"))
						{
							if (!legacyFormat) endOfFile = true;
						}
						break;
					}

					event = parser.next();
				}
			}
			catch (XmlPullParserException e)
			{
				// Malformed XML leaves as a RuntimeException; the outer finally still rolls back
				// and closes the database.
				throw new RuntimeException(e);
			}
			catch (IOException e)
			{
				throw new BackupException(this, BackupErrorType.READ_ERROR);
			}
			finally
			{
				if (is != null)
				{
					try { is.close(); }
					catch (IOException e) {}
				}
			}

			// assign tags to restored shops
			for (ShopTag shopTag : shopTagLinks)
			{
				// Links are applied only after the whole file has been read, because the new row
				// ids of shops and tags exist only once they are inserted. Each id from the file
				// is looked up in shopIds and tagIds. A link naming an id that was not recorded
				// unboxes null and throws, which rolls the whole import back.
				long shopId = (Long) shopIds.get(shopTag.getShopId());
				long tagId = (Long) tagIds.get(shopTag.getTagId());
				insertShopTag(shopId, tagId);
			}

			database.setTransactionSuccessful();
		}
		finally
		{
			if (database.inTransaction()) database.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Returns a list of all shop-tag assignments.
	 */
	private List getShopTags()
	{
		// This doesn't open the database itself; callers must have it open, as buildBackupXml does
		// through queryAllShops.
		Cursor data = database.query("shopsTags", new String[] { "shopid", "tagid" }, null, null, null, null, null);
		int count = data.getCount();
		List result = new ArrayList(count);
		data.moveToFirst();
		for (int i = 0; i < count; ++i)
		{
			result.add(new ShopTag(data.getLong(0), data.getLong(1)));
			data.moveToNext();
		}
		data.close();
		return result;
	}

	/**
	 * De-initializes the database.
	 */
	public void closeDatabase()
	{
		if (database != null)
		{
			database.close();
			database = null;
		}
	}

	/**
	 * Inserts a new tag or updates an existing one.
	 * @return the row id of an inserted tag, 0 after an update
	 */
	public long saveTag(final NamedId tag)
	{
		ensureDatabase();
		ContentValues values = new ContentValues();
		values.put("title", tag.getName());
		// importBackupFile relies on the insert branch returning the new row id.
		if (tag.getId() == null)
		{
			// no id -> insert new tag
			return database.insertOrThrow("tags", null, values);
		}
		else
		{
			String where = BaseColumns._ID + " = " + tag.getId().intValue();
			database.update("tags", values, where, null);
			return 0;
		}
	}

	/**
	 * Links a shop with a tag.
	 */
	private void insertShopTag(final long shopid, final long tagid)
	{
		ContentValues values = new ContentValues();
		values.put("shopid", shopid);
		values.put("tagid", tagid);
		database.insertOrThrow("shopsTags", null, values);
	}

	/**
	 * Populates the opening hours of the place object. The current XML event must be the
	 * start of the parent tag of the first day.
	 */
	private void parseOpeningHours(final XmlPullParser parser, final Place place) throws IOException, XmlPullParserException
	{
		int event = parser.next();
		boolean endOfDays = false;
		while (event != XmlPullParser.END_DOCUMENT && !endOfDays)
		{
			switch (event)
			{
			case XmlPullParser.START_TAG:
				int day = parseDayIndex(parser.getName());
				if (day != -1)
				{
					TimeInterval[] intervals = parseIntervals(parser, day);
					place.setInterval(day, 0, intervals[0]);
					place.setInterval(day, 1, intervals[1]);
				}
				break;
			// Day elements end inside parseIntervals, so the first end tag seen here is normally
			// that of openingHours, and the parser is left on it. A child element with another
			// name ends the loop at its own end tag.
			case XmlPullParser.END_TAG:
				endOfDays = true;
			}

			if (!endOfDays) event = parser.next();
		}
	}

	/**
	 * Returns whether there are shops that are OSM nodes or ways.
	 */
	public boolean hasOsmShops()
	{
		ensureDatabase();
		Cursor shops = database.rawQuery(
			"SELECT COUNT(" + BaseColumns._ID + ") FROM shops WHERE osm_type IN (1, 2)", null);
		shops.moveToFirst();
		boolean result = shops.getInt(0) > 0;
		shops.close();
		return result;
	}

	/**
	 * Opens the database if it isn't open yet.
	 */
	private void ensureDatabase()
	{
		// closeDatabase sets the field to null, so the next call opens the database again.
		if (database == null) database = dbHelper.getWritableDatabase();
	}

	/**
	 * Retrieves XML data representing the database content.
	 */
	private byte[] buildBackupXml()
	{
		List shops = queryAllShops();

		final XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			String tag;

			// global data
			tag = "myOpeningHoursBackup";
			serializer.startTag("", tag);
			// On import the root's first attribute is read but not checked.
			int version = 2;
			serializer.attribute("", "version", String.valueOf(version));

			// shops table
			tag = "shops";
			serializer.startTag("", tag);
			for (Iterator it = shops.iterator(); it.hasNext();)
			{
				tag = "shop";
				serializer.startTag("", tag);
				Place place = (Place) it.next();
				serializer.attribute("", "id", String.valueOf(place.getId()));
				serializer.attribute("", "title", place.getName());
				int osmType = place.getOsmType();
				// osm_type and osm_id are written only for a nonzero type; on import the Place
				// then keeps its defaults for them.
				if (osmType != 0)
				{
					serializer.attribute("", "osm_type", String.valueOf(osmType));
					serializer.attribute("", "osm_id", String.valueOf(place.getOsmId()));
				}
				String strShop = place.getOpeningHoursText();
				if (strShop != null) serializer.attribute("", "last_oh_string", strShop);
				if (place.getOsmVersion() >= 0)
				{
					serializer.attribute("", "osm_last_version", place.getOsmVersion().toString());
				}

				tag = "notes";
				serializer.startTag("", tag);
				if (place.getNotes() != null) serializer.text(place.getNotes());
				serializer.endTag("", tag);

				tag = "openingHours";
				serializer.startTag("", tag);
				for (int i = 0; i < 8; ++i)
				{
					writeDayHours(serializer, i, place);
				}
				serializer.endTag("", tag);

				serializer.endTag("", "shop");
			}
			serializer.endTag("", "shops");

			// Tags and links come after the shops. Import buffers the links, so their position
			// doesn't matter for resolving ids.
			writeTags(serializer);
			writeShopTags(serializer);

			serializer.endTag("", "myOpeningHoursBackup");
			serializer.endDocument();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		// getBytes uses the platform default charset, which is UTF-8 on Android, matching the
		// declared encoding.
		return writer.toString().getBytes();
	}

	/**
	 * Returns a list of all shops including their opening hours.
	 */
	private List queryAllShops()
	{
		ensureDatabase();
		List result = new ArrayList();
		Cursor shops = null;
		try
		{
			shops = database.query("shops", SHOP_COLUMNS, null, null, null, null, null);
			int count = shops.getCount();
			shops.moveToFirst();
			for (int i = 0; i < count; ++i)
			{
				result.add(readShop(shops));
				shops.moveToNext();
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			if (shops != null && !shops.isClosed()) shops.close();
		}

		return result;
	}

	/**
	 * Writes all tags to the given serializer.
	 */
	private void writeTags(final XmlSerializer serializer) throws IOException
	{
		List tags = listAllTags();
		String tag = "tags";
		serializer.startTag("", tag);
		for (Iterator it = tags.iterator(); it.hasNext();)
		{
			NamedId nid = (NamedId) it.next();
			tag = "tag";
			serializer.startTag("", tag);
			serializer.attribute("", "id", String.valueOf(nid.getId()));
			serializer.attribute("", "title", nid.getName());
			serializer.endTag("", tag);
		}
		serializer.endTag("", "tags");
	}

	/**
	 * Writes all shop-tag assignments to the given serializer.
	 */
	private void writeShopTags(final XmlSerializer serializer) throws IOException
	{
		List shopTags = getShopTags();
		String tag;
		tag = "shopsTags";
		serializer.startTag("", tag);
		for (Iterator it = shopTags.iterator(); it.hasNext();)
		{
			ShopTag shopTag = (ShopTag) it.next();
			tag = "shopTag";
			serializer.startTag("", tag);
			serializer.attribute("", "shopId", String.valueOf(shopTag.getShopId()));
			serializer.attribute("", "tagId", String.valueOf(shopTag.getTagId()));
			serializer.endTag("", tag);
		}
		serializer.endTag("", "shopsTags");
	}

	/**
	 * Retrieves CSV data representing the database content.
	 */
	private byte[] buildCsv(String[] columnTitles, String[] dayNames,
		final boolean use12HourFormat, final AmPmStrings ampm, final NamedItem closedTextProvider)
	{
		List shops;
		StringBuilder result = new StringBuilder();
		int i, j;

		shops = queryAllShops();

		// The header is columnTitles[0], dayNames[0] to dayNames[7], then columnTitles[1], so
		// columnTitles needs at least 2 entries and dayNames at least 8. Each row below has the same
		// ten cells: name, eight day cells and notes.
		result.append(quoteCsv(columnTitles[0]) + ",");
		for (i = 0; i < 8; ++i) result.append(quoteCsv(dayNames[i]) + ",");
		result.append(quoteCsv(columnTitles[1]) + "\n");

		for (Iterator it = shops.iterator(); it.hasNext();)
		{
			Place place = (Place) it.next();
			result.append(quoteCsv(place.getName()) + ",");
			TimeInterval interval;
			for (i = 0; i < 8; ++i)
			{
				StringBuilder dayResult = new StringBuilder();
				// The second range is added only after a valid first one, separated by ", ".
				if ((interval = place.getInterval(i, 0)) != null && !interval.isIncomplete())
				{
					dayResult.append(
					interval.formatRange(use12HourFormat, ampm, closedTextProvider));
					interval = place.getInterval(i, 1);
					if (interval != null && !interval.isIncomplete())
					{
						dayResult.append(
							", "
								+ interval.formatRange(use12HourFormat, ampm, closedTextProvider));
					}
				}
				result.append(quoteCsv(dayResult.toString()) + ",");
			}

			String str = place.getNotes();
			// quoteCsv can't take null, so missing notes become an empty quoted cell.
			if (str == null) str = "";
			result.append(quoteCsv(str) + "\n");
		}

		return result.toString().getBytes();
	}

	/**
	 * Writes opening hours of one day to a serializer.
	 */
	private void writeDayHours(
		final XmlSerializer serializer, final int day, final Place place) throws IOException
	{
		TimeInterval interval = place.getInterval(day, 0);
		// A day whose first interval is missing or incomplete is left out entirely, even if its
		// second interval is set.
		if (interval == null || interval.isIncomplete()) return;

		String tag = dayName(day);
		serializer.startTag("", tag);
		tag = "interval1";
		serializer.startTag("", tag);
		tag = "opening";
		serializer.startTag("", tag);
		tag = "hour";
		serializer.startTag("", tag);
		serializer.text(interval.getStartHour().toString());
		serializer.endTag("", tag);
		tag = "minute";
		serializer.startTag("", tag);
		serializer.text(interval.getStartMinute().toString());
		serializer.endTag("", tag);
		serializer.endTag("", "opening");
		tag = "closing";
		serializer.startTag("", tag);
		tag = "hour";
		serializer.startTag("", tag);
		serializer.text(interval.getEndHour().toString());
		serializer.endTag("", tag);
		tag = "minute";
		serializer.startTag("", tag);
		serializer.text(interval.getEndMinute().toString());
		serializer.endTag("", tag);
		serializer.endTag("", "closing");
		serializer.endTag("", "interval1");

		interval = place.getInterval(day, 1);
		if (interval != null && !interval.isIncomplete())
		{
			tag = "interval2";
			serializer.startTag("", tag);
			tag = "opening";
			serializer.startTag("", tag);
			tag = "hour";
			serializer.startTag("", tag);
			serializer.text(interval.getStartHour().toString());
			serializer.endTag("", tag);
			tag = "minute";
			serializer.startTag("", tag);
			serializer.text(interval.getStartMinute().toString());
			serializer.endTag("", tag);
			serializer.endTag("", "opening");
			tag = "closing";
			serializer.startTag("", tag);
			tag = "hour";
			serializer.startTag("", tag);
			serializer.text(interval.getEndHour().toString());
			serializer.endTag("", tag);
			tag = "minute";
			serializer.startTag("", tag);
			serializer.text(interval.getEndMinute().toString());
			serializer.endTag("", tag);
			serializer.endTag("", "closing");
			serializer.endTag("", "interval2");
		}

		serializer.endTag("", dayName(day));
	}

	/**
	 * Writes content to the file given by its name to the directory myOpeningHours on the external
	 * storage. The function throws an exception if the storage, the directory or the file is not
	 * usable or if writing fails.
	 */
	private void writeFile(final byte[] content, final String targetFileName) throws BackupException
	{
		File sdCard = Environment.getExternalStorageDirectory();
		if (!sdCard.exists() || !sdCard.canWrite())
		{
			throw new BackupException(this, BackupErrorType.MEMORY_CARD_UNAVAILABLE_OR_READONLY);
		}
		File targetDir = new File(sdCard.getAbsolutePath() + "/" + "myOpeningHours");
		targetDir.mkdir();
		if (!targetDir.exists() || !targetDir.canWrite())
		{
			throw new BackupException(this, BackupErrorType.DIRECTORY_CREATE_WRITE_ERROR);
		}
		File targetFile = new File(targetDir.getAbsolutePath() + "/" + targetFileName);
		try
		{
			// createNewFile returns false for an existing file. That file is then overwritten,
			// because FileOutputStream truncates it.
			targetFile.createNewFile();
		}
		catch (IOException e)
		{
			throw new BackupException(this, e, BackupErrorType.FILE_CREATE_ERROR);
		}
		if (!targetFile.exists() || !targetFile.canWrite())
		{
			throw new BackupException(this, BackupErrorType.FILE_CREATE_WRITE_ERROR);
		}

		FileOutputStream os = null;
		try
		{
			os = new FileOutputStream(targetFile);
			os.write(content);
		}
		catch (FileNotFoundException e)
		{
			throw new BackupException(this, e, BackupErrorType.WRITE_ERROR);
		}
		catch (IOException e)
		{
			throw new BackupException(this, e, BackupErrorType.WRITE_ERROR);
		}
		finally
		{
			if (os != null)
			{
				try
				{
					os.flush();
					os.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Parses both interval1 and interval2 for one day. The parser's current event must be the
	 * start of that day tag and ends with its end tag.
	 */
	private TimeInterval[] parseIntervals(final XmlPullParser parser, final int day) throws IOException, XmlPullParserException
	{
		TimeInterval[] retValue = {
			new TimeInterval(),
			new TimeInterval()
		};
		// interval stays -1 until interval1 or interval2 is seen, so an hour or minute before that
		// indexes -2 and throws. An interval absent from the file is returned as a fresh
		// TimeInterval.
		int interval = -1;
		boolean opening = true;
		int event = parser.next();
		boolean endOfDay = false;
		while (event != XmlPullParser.END_DOCUMENT && !endOfDay)
		{
			String tagName;
			switch (event)
			{
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName.equalsIgnoreCase("interval1")) interval = 1;
				else if (tagName.equalsIgnoreCase("interval2")) interval = 2;
				else if (tagName.equalsIgnoreCase("opening")) opening = true;
				else if (tagName.equalsIgnoreCase("closing")) opening = false;
				else if (tagName.equalsIgnoreCase("hour"))
				{
					int hour = Integer.parseInt(parser.nextText());
					if (opening) retValue[interval - 1].setStartHour(hour);
					else retValue[interval - 1].setEndHour(hour);
				}
				else if (tagName.equalsIgnoreCase("minute"))
				{
					int minute = Integer.parseInt(parser.nextText());
					if (opening) retValue[interval - 1].setStartMinute(minute);
					else retValue[interval - 1].setEndMinute(minute);
				}
				break;
			case XmlPullParser.END_TAG:
				// Only a day-name end tag stops the loop. End tags of opening, closing and the
				// interval elements are passed over, and those of hour and minute are consumed by
				// nextText.
				if (parseDayIndex(parser.getName()) != -1)
				{
					endOfDay = true;
				}
			}

			if (!endOfDay) event = parser.next();
		}

		return retValue;
	}

	/**
	 * Concatenates two arrays.
	 */
	private static String[] concatArrays(String[] a, final String[] b)
	{
		String[] result = new String[a.length + b.length];
		int j = 0;
		for (int i = 0; i < a.length; ++i)
		{
			result[j++] = a[i];
		}
		for (int i = 0; i < b.length; ++i)
		{
			result[j++] = b[i];
		}

		return result;
	}

	/**
	 * Returns a CSV representation of the given string, i.e. it escapes quotation marks and quotes
	 * the whole string.
	 */
	private String quoteCsv(final String s)
	{
		StringBuilder result = new StringBuilder();
		result.append('"');
		// Quotes are doubled and line breaks become "; " so each record stays on one line. For
		// example, a"b, a newline, then c becomes "a""b; c".
		result.append(s.replace("\"", "\"\"").replace("\n", "; "));
		result.append('"');

		return result.toString();
	}

	/**
	 * Returns the column names of the two opening hours of the given day followed by those of the
	 * next day.
	 */
	private String[] dayIntervalColumns(int day)
	{
		String[] result;

		switch (day)
		{
		case 0:
			result = new String[] {
				"mo_interval_1", "mo_interval_2", "tu_interval_1", "tu_interval_2"
			};
			break;
		case 1:
			result = new String[] {
				"tu_interval_1", "tu_interval_2", "we_interval_1", "we_interval_2"
			};
			break;
		case 2:
			result = new String[] {
				"we_interval_1", "we_interval_2", "th_interval_1", "th_interval_2"
			};
			break;
		case 3:
			result = new String[] {
				"th_interval_1", "th_interval_2", "fr_interval_1", "fr_interval_2"
			};
			break;
		case 4:
			result = new String[] {
				"fr_interval_1", "fr_interval_2", "sa_interval_1", "sa_interval_2"
			};
			break;
		case 5:
			result = new String[] {
				"sa_interval_1", "sa_interval_2", "su_interval_1", "su_interval_2"
			};
			break;
		case 6:
			result = new String[] {
				"su_interval_1", "su_interval_2", "mo_interval_1", "mo_interval_2"
			};
			break;
		default:
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Returns the index of the day corresponding to the English weekday name.
	 */
	private int parseDayIndex(final String dayName)
	{
		int day;
		if (dayName.equalsIgnoreCase("Monday")) day = 0;
		else
		if (dayName.equalsIgnoreCase("Tuesday")) day = 1;
		else
		if (dayName.equalsIgnoreCase("Wednesday")) day = 2;
		else
		if (dayName.equalsIgnoreCase("Thursday")) day = 3;
		else
		if (dayName.equalsIgnoreCase("Friday")) day = 4;
		else
		if (dayName.equalsIgnoreCase("Saturday")) day = 5;
		else
		if (dayName.equalsIgnoreCase("Sunday")) day = 6;
		else
		if (dayName.equalsIgnoreCase("Holidays")) day = 7;
		else
			day = -1;

		return day;
	}

	/**
	 * Returns the English weekday name corresponding to the index of a day.
	 */
	private String dayName(final int day)
	{
		switch (day)
		{
		case 0:
			return "Monday";
		case 1:
			return "Tuesday";
		case 2:
			return "Wednesday";
		case 3:
			return "Thursday";
		case 4:
			return "Friday";
		case 5:
			return "Saturday";
		case 6:
			return "Sunday";
		case 7:
			return "Holidays";
		default:
			throw new RuntimeException("dayIndex can't be " + day);
		}
	}

	/**
	 * Returns a string representation of a list of integers that can appear on the right side of
	 * the "in" operator.
	 */
	private String formatIdList(final long[] args)
	{
		int last = args.length;
		// For example, {3, 7, 9} gives "(3, 7, 9)". An empty array gives "()", which SQLite
		// accepts as an empty list matching no row.
		if (last == 0) return "()";

		StringBuilder idList = new StringBuilder();
		idList.append('(');
		int i = 0;
		for (; i < last - 1; ++i)
			idList.append(args[i]).append(", ");
		idList.append(args[i]).append(')');
		return idList.toString();
	}

	/**
	 * Clears the existing links of the given shops or of the given tags and links every given shop
	 * with every given tag.
	 */
	public void linkShopsAndTags(final long[] shopIds, final long[] tagIds,
		final boolean shopsAsTags)
	{
		ensureDatabase();
		// With shopsAsTags true the given shops lose their old links, so each ends up with exactly
		// the given tags. Otherwise each given tag ends up with exactly the given shops.
		if (shopsAsTags)
			database.delete("shopsTags", "shopid IN " + formatIdList(shopIds), null);
		else database.delete("shopsTags", "tagid IN " + formatIdList(tagIds), null);
		// values is reused, and both keys are overwritten before each insert. There is no
		// transaction, so a failing insert leaves the delete and the earlier inserts in effect.
		ContentValues values = new ContentValues();
		for (long shopId : shopIds)
		{
			for (long tagId : tagIds)
			{
				values.put("shopid", shopId);
				values.put("tagid", tagId);
				database.insertOrThrow("shopsTags", null, values);
			}
		}
	}
}
