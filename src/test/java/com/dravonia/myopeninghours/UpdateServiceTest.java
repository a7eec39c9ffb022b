/*
 * Drives the daily background check end to end. setUp starts an OSM server from background.osm,
 * points the app at it through the myopeninghours.osmServer property and stores two linked places:
 * Bakery unchanged since linking and Butcher edited locally. runServiceFromAlarm opens
 * ShopListActivity so its first start sets the daily alarm, then starts MyUpdateService with the
 * alarm's intent and waits until the service stops itself. The tests check the notifications, the
 * stored lastCheckDayOfYear and which screens cancel which notification.
 */
package com.dravonia.myopeninghours;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dravonia.myopeninghours.activities.ShopListActivity;
import com.dravonia.myopeninghours.activities.osm.OsmAuthorizationDialogActivity;
import com.dravonia.myopeninghours.activities.osm.OsmSendActivity;
import com.dravonia.myopeninghours.activities.osm.OsmUpdateActivity;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.settings.Settings;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;

import java.io.File;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import osmstub.OsmStubServer;

/**
 * The background check as the app runs it: the first start's broadcast sets the alarm, the alarm
 * starts MyUpdateService, which checks the linked places against the OSM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private OsmStubServer server;
	private Application app;
	private NotificationManager notifications;
	private long butcher;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSettings();
		server = OsmStubServer.start(new File("src/test/resources/background.osm"), 0);
		// The app finds this server through the property; tearDown clears the property and stops
		// the server so later tests start without them.
		System.setProperty("myopeninghours.osmServer", server.url());
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		OpeningHoursDatabase db = PlaceStoreFactory.getDatabase(app);
		// Bakery's linked text equals its hours, so it has no local edit to send.
		db.saveShop(linked("Bakery", 21, "Mo-Fr 08:00-18:00", "Mo-Fr 08:00-18:00"));
		// edited here since it was linked
		butcher = db.saveShop(linked("Butcher", 22, "Mo-Fr 07:00-13:00", "Mo-Fr 07:00-14:00"));
	}

	@After
	public void tearDown() {
		System.clearProperty("myopeninghours.osmServer");
		server.stop();
	}

	/**
	 * Builds a place linked as osmType 1 with the given OSM id at version 1. linkedString is
	 * stored as the opening-hours text, while hours is parsed into the schedule, so differing
	 * strings mark a place edited after linking.
	 */
	private static Place linked(String title, long osmId, String linkedString, String hours) {
		Place place = new Place();
		place.setName(title);
		place.setSchedule(OpeningHoursParser.parseSchedule(hours));
		place.setOsmType(1);
		place.setOsmId(osmId);
		place.setOpeningHoursText(linkedString);
		place.setOsmVersion(1L);
		return place;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Starts the ShopListActivity, whose first-start broadcast sets the alarm, and fires that. */
	private MyUpdateService runServiceFromAlarm() throws InterruptedException {
		// setup() runs the first start whose broadcast sets the alarm; idling the main looper lets
		// that broadcast be delivered.
		Robolectric.buildActivity(ShopListActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The next alarm must target MyUpdateService and repeat once a day.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MyUpdateService.class.getName(), intent.getComponent().getClassName());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The service gets the alarm's own intent. waitFor idles the main looper until stopSelf,
		// because the check's work comes back to it from other threads.
		ServiceController<MyUpdateService> controller = Robolectric.buildService(MyUpdateService.class, intent).create();
		controller.startCommand(0, 1);
		MyUpdateService service = controller.get();
		TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}

	private int lastCheckDay() {
		// -1 means no check day has been stored.
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("lastCheckDayOfYear", -1);
	}

	@Test
	public void checkPostsBothNotificationsAndEachScreenCancelsIt() throws Exception {
		// Node 21 on the server now differs from Bakery's linked text, so Bakery has an update to
		// fetch.
		server.setTag("node", 21, "opening_hours", "Mo-Sa 08:00-18:00");
		assertTrue(shadowOf(runServiceFromAlarm()).isStoppedBySelf());

		// Notification 1 announces updates; notification 2 names the places with unsent local
		// edits, here only Butcher.
		Notification updates = shadowOf(notifications).getNotification(1);
		assertEquals(app.getString(Strings.osmNotificationUpdatesAvailable), shadowOf(updates).getContentText());
		Notification send = shadowOf(notifications).getNotification(2);
		assertEquals("Please send your changes to OpenStreetMap: Butcher", shadowOf(send).getContentText());
		// one of two checked places still needs an update: the day is not recorded
		assertEquals(-1, lastCheckDay());

		// Opening the updates screen from its notification cancels notification 1 and leaves 2.
		Intent updateIntent = shadowOf(updates.contentIntent).getSavedIntent();
		assertEquals(OsmUpdateActivity.class.getName(), updateIntent.getComponent().getClassName());
		Robolectric.buildActivity(OsmUpdateActivity.class, updateIntent).setup();
		assertNull(shadowOf(notifications).getNotification(1));
		assertNotNull(shadowOf(notifications).getNotification(2));

		// With a token and secret stored, the authorization dialog is expected to forward to
		// OsmSendActivity, as asserted below.
		Settings settings = Settings.getInstance(app);
		settings.putString(Settings.osmAccessToken, "token");
		settings.putString(Settings.osmAccessTokenSecret, "secret");
		Intent sendIntent = shadowOf(send.contentIntent).getSavedIntent();
		// placeIds holds only Butcher, the one place edited since linking.
		assertArrayEquals(new long[] { butcher }, sendIntent.getLongArrayExtra("placeIds"));
		OsmAuthorizationDialogActivity dialog = Robolectric.buildActivity(OsmAuthorizationDialogActivity.class, sendIntent).setup().get();
		Intent forwarded = shadowOf(dialog).getNextStartedActivity();
		assertEquals(OsmSendActivity.class.getName(), forwarded.getComponent().getClassName());
		Robolectric.buildActivity(OsmSendActivity.class, forwarded).setup();
		// Showing the send screen cancels notification 2.
		assertNull(shadowOf(notifications).getNotification(2));
	}

	@Test
	public void quietCheckRecordsDayAndIsNotRepeatedThatDay() throws Exception {
		// With enable_sendRequest off and nothing changed on the server, the check has nothing to
		// report: it posts no notification and records today's day of year.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_sendRequest", false).commit();
		assertTrue(shadowOf(runServiceFromAlarm()).isStoppedBySelf());
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), lastCheckDay());

		// the same day the alarm starts the service again: it stops without starting a check
		server.setTag("node", 21, "opening_hours", "Mo-Sa 08:00-18:00");
		// A second start on the same day stops at once even though node 21 now differs; idling the
		// looper shows that no notification arrives later.
		ServiceController<MyUpdateService> controller = Robolectric.buildService(MyUpdateService.class).create();
		controller.startCommand(0, 2);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void checksOffSetNoAlarmAndFetchNothing() throws Exception {
		server.setTag("node", 21, "opening_hours", "Mo-Sa 08:00-18:00");
		// With checks off, the boot receiver schedules no alarm, and a direct start still stops
		// without fetching anything or recording a day.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_checkForUpdates", false).commit();
		new MyOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(alarms().peekNextScheduledAlarm());

		ServiceController<MyUpdateService> controller = Robolectric.buildService(MyUpdateService.class).create();
		controller.startCommand(0, 1);
		// stopped at once: no check was started
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(-1, lastCheckDay());
	}
}
