/*
 * Robolectric tests for updating places from OSM, sending local edits back and the OAuth
 * authorization flow. They run against an OsmStubServer loaded from osmsync.osm, whose URL is
 * passed in the myopeninghours.osmServer system property. Each test changes one side with
 * changeHere or server.setTag, then checks what the compare screens list, what the details screens
 * show, and what ends up on the server and in the database. The compare activities load on a
 * background thread, so compare() waits for the adapter. authorize() walks the browser redirect to
 * store an access token before any send that needs one. The last tests build the filter, adapter
 * and status classes directly to check their state rules without UI.
 */
package com.dravonia.myopeninghours.activities.osm;

import static com.dravonia.myopeninghours.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.dialogs.OsmAuthorizationDialog;
import com.dravonia.myopeninghours.dialogs.SendToOsmDialog;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.OsmType;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.TestSupport;
import com.dravonia.myopeninghours.settings.Settings;
import com.dravonia.myopeninghours.sync.CompareListAdapter;
import com.dravonia.myopeninghours.sync.ComparisonFilter;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;
import com.dravonia.myopeninghours.sync.ElementStatus;
import com.dravonia.myopeninghours.sync.FilterMode;
import com.dravonia.myopeninghours.sync.OsmApi;
import com.dravonia.myopeninghours.sync.OsmOperation;
import com.dravonia.myopeninghours.sync.OsmSendResponse;
import com.dravonia.myopeninghours.sync.SendStatus;
import com.dravonia.myopeninghours.sync.SyncAction;
import com.dravonia.myopeninghours.sync.SyncInfo;
import com.dravonia.myopeninghours.sync.SyncState;
import com.dravonia.myopeninghours.sync.SyncStatusHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import osmstub.OsmStubServer;

/**
 * OSM update, send and authorization as a user runs them, against the OSM stand-in. Three places
 * are linked to the stand-in's nodes 11, 12 and 13 and start in step with them.
 */
@RunWith(RobolectricTestRunner.class)
public class OsmSyncTest {

	private OsmStubServer server;
	private Context context;
	private OpeningHoursDatabase db;
	/**
	 * Database ids of the places linked to nodes 11, 12 and 13.
	 */
	private long bakery, butcher, florist;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSettings();
		server = OsmStubServer.start(new File("src/test/resources/osmsync.osm"), 0);
		System.setProperty("myopeninghours.osmServer", server.url());
		context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hourMode", "24").commit();
		db = PlaceStoreFactory.getDatabase(context);
		bakery = link("Bakery", 11);
		butcher = link("Butcher", 12);
		florist = link("Florist", 13);
	}

	@After
	public void tearDown() {
		System.clearProperty("myopeninghours.osmServer");
		server.stop();
	}

	/**
	 * Copies the node's opening_hours tag into both the parsed schedule and the stored text, and
	 * records the node's version. A compare therefore finds no change until a test makes one.
	 */
	private long link(String name, long id) {
		Place place = new Place();
		place.setName(name);
		String hours = server.getTag("node", id, "opening_hours");
		place.setSchedule(OpeningHoursParser.parseSchedule(hours));
		place.setOsmType(1);
		place.setOsmId(id);
		place.setOpeningHoursText(hours);
		place.setOsmVersion(server.getVersion("node", id));
		return db.saveShop(place);
	}

	/**
	 * Sets the first interval of days 0 to 5 to fromHour:00-toHour:00 and saves, a local-only
	 * change. Day 6 and any second intervals keep their values.
	 */
	private void changeHere(long id, int fromHour, int toHour) {
		Place place = db.findShop(id);
		for (int day = 0; day < 6; day++) {
			place.setInterval(day, 0, new TimeInterval(fromHour, 0, toHour, 0));
		}
		db.saveShop(place);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the latest alert's title or message, or an empty string when there is no dialog or
	 * the field is null, so waitFor conditions can call equals or startsWith without null checks.
	 */
	private static String alert(boolean title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence s = dialog == null ? null : title ? shadowOf(dialog).getTitle() : shadowOf(dialog).getMessage();
		return s == null ? "" : s.toString();
	}

	/**
	 * Builds the activity and waits for its adapter, which is set once the background comparison
	 * with the server finishes.
	 */
	private <T extends OsmMassCompareActivity> T compare(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> activity.adapter != null);
		return activity;
	}

	private static View row(OsmMassCompareActivity activity, int position) {
		return activity.adapter.getView(position, null, activity.listView);
	}

	/**
	 * Clicks a row by position and returns the intent it started for a result; tests build that
	 * intent into a details activity.
	 */
	private static Intent clickRow(OsmMassCompareActivity activity, int position) {
		activity.listView.performItemClick(null, position, activity.adapter.getItemId(position));
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private String token() {
		return Settings.getInstance(context).getString(Settings.osmAccessToken);
	}

	/**
	 * The authorization as a user does it: the dialog's button, the browser (which the stand-in
	 * sends on to the app's callback) and the callback screen.
	 */
	private void authorize(Activity owner, Dialog dialog) throws Exception {
		dialog.findViewById(ViewIds.authorizeButton).performClick();
		waitFor(() -> shadowOf(owner).peekNextStartedActivity() != null);
		Intent browser = shadowOf(owner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Redirects are turned off so the 302 can be read. Its Location is the app's callback URI,
		// which must resolve to OsmAuthorizationActivity through the manifest.
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
		assertEquals(OsmAuthorizationActivity.class.getName(),
				context.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Building the callback activity completes the exchange. The wait ends when the finished
		// message shows, and a token must be stored by then.
		Robolectric.buildActivity(OsmAuthorizationActivity.class, callback).setup();
		waitFor(() -> alert(false).equals(context.getString(Strings.authorizationFinishedMessage)));
		assertTrue(token().length() > 0);
	}

	/**
	 * Runs the same flow from a bare activity, for tests that only need a token stored.
	 */
	private void authorize() throws Exception {
		Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
		OsmAuthorizationDialog dialog = new OsmAuthorizationDialog(owner);
		dialog.show();
		authorize(owner, dialog);
	}

	@Test
	public void updateListsServerChangeShowsDetailsAndStoresIt() throws Exception {
		String online = "Mo-Fr 08:00-18:00; Sa 08:00-13:00";
		// Only node 12 changes online; the other two nodes stay in step with their places.
		server.setTag("node", 12, "opening_hours", online);
		OsmUpdateActivity update = compare(OsmUpdateActivity.class, new Intent(context, OsmUpdateActivity.class));
		// By default unchanged places are hidden, so only the Butcher is listed, already checked
		// for update.
		assertEquals(1, update.adapter.getCount());
		assertEquals("Butcher", text(row(update, 0), ViewIds.sendToOsmListRowTitle));
		assertEquals(context.getString(Strings.osmUpdateAvailable), text(row(update, 0), ViewIds.sendToOsmListRowDetails));
		assertTrue(((CheckBox) row(update, 0).findViewById(ViewIds.sendToOsmListRowCheckBox)).isChecked());
		Button filter = (Button) update.findViewById(ViewIds.filterButton);
		// The button toggles the filter: first all three rows with the label hideUnchanged, then
		// back to one row.
		filter.performClick();
		assertEquals(3, update.adapter.getCount());
		assertEquals(context.getString(Strings.hideUnchanged), filter.getText().toString());
		assertEquals(context.getString(Strings.osmNoChanges), text(row(update, 0), ViewIds.sendToOsmListRowDetails));
		filter.performClick();
		assertEquals(1, update.adapter.getCount());

		Activity details = Robolectric.buildActivity(OsmUpdateDetailsActivity.class, clickRow(update, 0)).setup().get();
		// The online string is shown one rule per line.
		assertEquals("Mo-Fr 08:00-18:00;\nSa 08:00-13:00", text(details, ViewIds.onlineStringTextView));
		assertEquals("08:00 - 18:00", text(details.findViewById(ViewIds.osmSendViewDetailsDayListOnline), ViewIds.fridayOpening));
		// Friday online is 08:00-18:00, while the local list still has a second interval,
		// 14:00-18:00.
		assertEquals("14:00 - 18:00", text(details.findViewById(ViewIds.osmSendViewDetailsDayList), ViewIds.fridayOpening2));

		// Continue applies the checked update, shows the success toast and finishes.
		update.findViewById(ViewIds.continueButton).performClick();
		assertTrue(update.isFinishing());
		assertEquals(context.getString(Strings.placesSuccessfullyUpdated), ShadowToast.getTextOfLatestToast());
		Place updated = db.findShop(butcher);
		assertEquals(online, updated.getOpeningHoursText());
		// setTag raised node 12 from version 1 to 2, and the update stored that version with the
		// new text.
		assertEquals(Long.valueOf(2), updated.getOsmVersion());
		// the second intervals that OSM no longer has are cleared, Sunday stays closed
		assertEquals("08:00-18:00 null 08:00-13:00 null", updated.getInterval(0, 0) + " " + updated.getInterval(0, 1)
				+ " " + updated.getInterval(5, 0) + " " + updated.getInterval(6, 0));
		// After the update, neither the update nor the send screen finds a difference for the
		// Butcher.
		assertEquals(0, compare(OsmUpdateActivity.class, new Intent(context, OsmUpdateActivity.class)).adapter.getCount());
		assertEquals(0, compare(OsmSendActivity.class, new Intent(context, OsmSendActivity.class)
				.putExtra("placeIds", new long[] { butcher })).adapter.getCount());

		// another mapper drops the bakery's hours: no change, and the details show the hours compared
		server.setTag("node", 11, "opening_hours", null);
		OsmUpdateActivity all = compare(OsmUpdateActivity.class, new Intent(context, OsmUpdateActivity.class));
		all.findViewById(ViewIds.filterButton).performClick();
		assertEquals("Bakery", text(row(all, 0), ViewIds.sendToOsmListRowTitle));
		assertEquals(context.getString(Strings.osmNoChanges), text(row(all, 0), ViewIds.sendToOsmListRowDetails));
		details = Robolectric.buildActivity(OsmUpdateDetailsActivity.class, clickRow(all, 0)).setup().get();
		assertEquals("Mo-Fr 08:00-18:00;\nSa 08:00-12:00", text(details, ViewIds.onlineStringTextView));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void authorizeThenClear() throws Exception {
		// Only the Florist's id is passed, and the same intent is reused after authorizing.
		Intent send = new Intent(context, OsmAuthorizationDialogActivity.class).putExtra("placeIds", new long[] { florist });
		Activity first = Robolectric.buildActivity(OsmAuthorizationDialogActivity.class, send).setup().get();
		// Without an access token, send opens the authorization dialog instead of the send screen
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof OsmAuthorizationDialog);
		assertNull(shadowOf(first).peekNextStartedActivity());
		assertEquals(context.getString(Strings.notAuthorized), text(dialog, ViewIds.authorizationStatusTextView));
		Button clear = (Button) dialog.findViewById(ViewIds.clearAuthorizationButton);
		// Clear is disabled while no token is stored.
		assertFalse(clear.isEnabled());
		// the label is drawn whole at the default 320 dp width
		assertTrue(clear.getLayout().getHeight() + clear.getTotalPaddingTop() + clear.getTotalPaddingBottom() <= clear.getHeight());
		authorize(first, dialog);

		// With a token stored, the same intent forwards straight to OsmSendActivity with the same
		// ids.
		Activity again = Robolectric.buildActivity(OsmAuthorizationDialogActivity.class, send).setup().get();
		Intent forwarded = shadowOf(again).getNextStartedActivity();
		assertEquals(OsmSendActivity.class.getName(), forwarded.getComponent().getClassName());
		assertArrayEquals(new long[] { florist }, forwarded.getLongArrayExtra("placeIds"));

		OsmAuthorizationDialog status = new OsmAuthorizationDialog(again);
		status.show();
		assertEquals(context.getString(Strings.authorized), text(status, ViewIds.authorizationStatusTextView));
		// Clearing empties both the token and the secret and updates the status text in the open
		// dialog.
		status.findViewById(ViewIds.clearAuthorizationButton).performClick();
		assertEquals("", token());
		assertEquals("", Settings.getInstance(context).getString(Settings.osmAccessTokenSecret));
		assertEquals(context.getString(Strings.notAuthorized), text(status, ViewIds.authorizationStatusTextView));
	}

	@Test
	public void sendEditedStringWithUnsupportedPartsInOneChangeset() throws Exception {
		// Days 0 to 5 become 10:00-18:00 here, while the node online reads Mo-Sa 09:00-19:00 plus
		// PH and date rules.
		changeHere(florist, 10, 18);
		// holiday hours set here are not sent and stay
		Place holidays = db.findShop(florist);
		holidays.setInterval(7, 0, new TimeInterval(10, 0, 14, 0));
		db.saveShop(holidays);
		authorize();
		// The list's send menu shows this dialog and hands the checked ids to the authorization check
		Bundle choice = new Bundle();
		SendToOsmDialog choose = new SendToOsmDialog(Robolectric.buildActivity(Activity.class).setup().get());
		choose.setResultBundle(choice);
		choose.setHandler(new Handler(Looper.getMainLooper()));
		choose.show();
		choose.showPlaces(db.listAllShops());
		// Reset clears every box, so the Florist box, found below by its label, is the only one
		// checked.
		choose.findViewById(ViewIds.sendToOsmChooseDialogResetSelectionButton).performClick();
		ViewGroup boxes = (ViewGroup) choose.findViewById(ViewIds.sendToOsmChooseDialogLayout2);
		for (int i = 0; i < boxes.getChildCount(); i++) {
			if (boxes.getChildAt(i) instanceof CheckBox && ((CheckBox) boxes.getChildAt(i)).getText().toString().equals("Florist")) {
				((CheckBox) boxes.getChildAt(i)).setChecked(true);
			}
		}
		choose.findViewById(ViewIds.sendToOsmChooseDialogOkButton).performClick();
		assertArrayEquals(new long[] { florist }, choice.getLongArray("checked"));
		Intent intent = new Intent(context, OsmAuthorizationDialogActivity.class).putExtra("placeIds", choice.getLongArray("checked"));
		Activity auth = Robolectric.buildActivity(OsmAuthorizationDialogActivity.class, intent).setup().get();
		// With a token from authorize(), the authorization activity forwards to OsmSendActivity,
		// and that intent starts the compare.
		OsmSendActivity send = compare(OsmSendActivity.class, shadowOf(auth).getNextStartedActivity());
		assertEquals(1, send.adapter.getCount());
		assertEquals(context.getString(Strings.osmDifferent), text(row(send, 0), ViewIds.sendToOsmListRowDetails));

		Intent detailsIntent = clickRow(send, 0);
		OsmSendViewDetailsActivity details = Robolectric.buildActivity(OsmSendViewDetailsActivity.class, detailsIntent).setup().get();
		waitFor(() -> text(details, ViewIds.onlineStringTextView).length() > 0);
		assertEquals("Mo-Sa 09:00-19:00;\nPH off;\nDec 25 off", text(details, ViewIds.onlineStringTextView));
		// The online string has parts the app can't represent, so the warning dialog is shown.
		assertEquals(context.getString(Strings.unsupportedOrBadData), alert(false));
		// The string to send is built from the local days alone: Mo-Sa from changeHere and Sunday
		// off, without the online PH and date rules.
		assertEquals("Mo-Sa 10:00-18:00;\nSu off", text(details, ViewIds.stringToSendTextView));
		details.findViewById(ViewIds.editOpeningHoursStringButton).performClick();
		EditText edit = (EditText) details.findViewById(ViewIds.stringToSendEditText);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("Mo-Sa 10:00-18:00");
		// The add-unsupported button appends the online parts the app can't edit, PH off and Dec
		// 25 off, to the typed text.
		details.findViewById(ViewIds.editOpeningHoursStringAddUnsupportedButton).performClick();
		details.findViewById(ViewIds.editOpeningHoursStringOkButton).performClick();
		assertEquals("Mo-Sa 10:00-18:00;\nPH off;\nDec 25 off", text(details, ViewIds.stringToSendTextView));
		// Set string returns the edited text as the details result, which is delivered to the send
		// screen by hand.
		details.findViewById(ViewIds.buttonSetString).performClick();
		shadowOf(send).receiveResult(detailsIntent, Activity.RESULT_OK, shadowOf(details).getResultIntent());

		send.findViewById(ViewIds.continueButton).performClick();
		waitFor(send::isFinishing);
		// The text is sent on one line with "; " between rules. The node goes from version 3 to 4,
		// and the changeset used is closed afterwards.
		assertEquals("Mo-Sa 10:00-18:00; PH off; Dec 25 off", server.getTag("node", 13, "opening_hours"));
		assertEquals(4, server.getVersion("node", 13));
		assertTrue(server.isChangesetClosed(server.getChangeset("node", 13)));
		Place sent = db.findShop(florist);
		assertEquals("Mo-Sa 10:00-18:00; PH off; Dec 25 off", sent.getOpeningHoursText());
		assertEquals(Long.valueOf(4), sent.getOsmVersion());

		OsmSendActivity after = compare(OsmSendActivity.class, new Intent(context, OsmSendActivity.class)
				.putExtra("placeIds", new long[] { florist }));
		assertEquals(0, after.adapter.getCount());
		// The holiday interval set locally is not touched by the send.
		assertEquals("10:00-14:00", db.findShop(florist).getInterval(7, 0).toString());
	}

	@Test
	public void sendFailuresAreReported() throws Exception {
		changeHere(bakery, 9, 17);
		changeHere(butcher, 9, 17);
		// The server rejects this token, so creating the changeset fails and no node is written;
		// node 11 stays at version 2.
		Settings.getInstance(context).putString(Settings.osmAccessToken, "forged");
		Settings.getInstance(context).putString(Settings.osmAccessTokenSecret, "forged");
		Intent intent = new Intent(context, OsmSendActivity.class).putExtra("placeIds", new long[] { bakery, butcher });
		compare(OsmSendActivity.class, intent).findViewById(ViewIds.continueButton).performClick();
		waitFor(() -> alert(false).startsWith(context.getString(Strings.creatingOsmChangesetFailed)));
		assertTrue(alert(false).endsWith("(" + context.getString(Strings.osmProbablyCausedByOAuthError) + ")"));
		assertEquals(2, server.getVersion("node", 11));

		// Another mapper edits the butcher while the upload runs
		authorize();
		// The hook runs before the server handles the PUT for node 12 and changes its tag, so that
		// upload conflicts. Node 11 in the same send is still written.
		server.beforeRequest("PUT /api/0.6/node/12", () -> server.setTag("node", 12, "opening_hours", "Mo-Fr 06:00-12:00"));
		OsmSendActivity send = compare(OsmSendActivity.class, intent);
		assertEquals(2, send.adapter.getCount());
		send.findViewById(ViewIds.continueButton).performClick();
		waitFor(() -> alert(true).equals(context.getString(Strings.osmSendFailed)));
		// The failure dialog lists each failed place with its reason. The Bakery's local version
		// follows the server to 3, while the Butcher's stays at 1.
		assertEquals("Butcher: " + context.getString(Strings.osmSendConflict) + "\n", alert(false));
		assertEquals(3, server.getVersion("node", 11));
		assertEquals(Long.valueOf(3), db.findShop(bakery).getOsmVersion());
		assertEquals("Mo-Fr 06:00-12:00", server.getTag("node", 12, "opening_hours"));
		assertEquals(Long.valueOf(1), db.findShop(butcher).getOsmVersion());
		// Dismissing the dialog and idling lets the send screen finish.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(send.isFinishing());
	}

	@Test
	public void statesFilterAndStartingChecks() throws Exception {
		// Missing sync data is the place's lack of a stored opening hours text
		Place place = db.findShop(butcher);
		OsmPlace current = new OsmPlace();
		current.setOsmType(OsmType.node);
		OsmPlace history = new OsmPlace();
		// Fills the current element and its history for node 12 from the server.
		OsmApi.fetchElement(12, current, history);
		assertEquals(SyncState.NO_CHANGES, SyncStatusHelper.computeStatus(SyncAction.SEND, OsmApi.compareElements(place, current, history)));
		// Clearing only the stored text turns NO_CHANGES into MISSING_SYNC_DATA.
		place.setOpeningHoursText(null);
		assertEquals(SyncState.MISSING_SYNC_DATA, SyncStatusHelper.computeStatus(SyncAction.SEND, OsmApi.compareElements(place, current, history)));

		// Rows 1 to 4: no change, changed here, changed online, changed on both sides
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title" });
		Map results = new HashMap();
		for (int i = 0; i < 4; i++) {
			cursor.addRow(new Object[] { i + 1L, "P" + (i + 1) });
			// i % 2 == 1 marks a local change (rows 2 and 4), and i >= 2 marks an online change
			// (rows 3 and 4).
			results.put(i + 1L, new SyncInfo(ElementStatus.OK, i % 2 == 1, i >= 2, 0));
		}
		// UPDATE in CHANGED mode lists rows changed online, [3, 4]. SEND lists rows changed on
		// either side, [2, 3, 4]. ALL lists every row.
		ComparisonFilter update = new ComparisonFilter(cursor, FilterMode.CHANGED, SyncAction.UPDATE, results);
		assertEquals("[3, 4]", ids(update));
		ComparisonFilter send = new ComparisonFilter(cursor, FilterMode.CHANGED, SyncAction.SEND, results);
		assertEquals("[2, 3, 4]", ids(send));
		send.setFilterMode(FilterMode.ALL);
		assertEquals("[1, 2, 3, 4]", ids(send));
		// Rows changed on one side only start checked: update checks row 3 (online only) and send
		// checks row 2 (here only). Row 4, changed on both sides, is unchecked in both.
		assertEquals("[3]", checked(new CompareListAdapter(context, update, OsmOperation.UPDATE, results)));
		assertEquals("[2]", checked(new CompareListAdapter(context, send, OsmOperation.SEND, results)));
	}

	/**
	 * Walks the cursor from first to last and joins column 0, the _id, as "[a, b]".
	 */
	private static String ids(ComparisonFilter filter) {
		StringBuilder sb = new StringBuilder();
		for (filter.moveToFirst(); !filter.isAfterLast(); filter.moveToNext()) {
			sb.append(sb.length() == 0 ? "" : ", ").append(filter.getLong(0));
		}
		return "[" + sb + "]";
	}

	/**
	 * Asks the adapter about ids 1 to 4 in order and joins the checked ones the same way.
	 */
	private static String checked(CompareListAdapter adapter) {
		StringBuilder sb = new StringBuilder();
		for (long id = 1; id <= 4; id++) {
			if (adapter.isChecked(id)) {
				sb.append(sb.length() == 0 ? "" : ", ").append(id);
			}
		}
		return "[" + sb + "]";
	}

	@Test
	public void sendStatusFromHttpStatus() {
		// Each listed HTTP code maps to its own SendStatus, with 500 falling to UNKNOWN_ERROR. An
		// IOException gives SEND_ERROR instead.
		int[] codes = { 200, 400, 404, 409, 412, 500 };
		SendStatus[] expected = { SendStatus.OK, SendStatus.BAD_REQUEST, SendStatus.NOT_FOUND, SendStatus.CONFLICT,
				SendStatus.PRECONDITION_FAILED, SendStatus.UNKNOWN_ERROR };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(expected[i], new OsmSendResponse(codes[i]).getStatus());
		}
		assertEquals(SendStatus.SEND_ERROR, new OsmSendResponse(new java.io.IOException()).getStatus());
	}
}
