/*
 * Robolectric tests for searching OSM, viewing an element's opening hours and linking it into the
 * place editor. They run against an OsmStubServer loaded from osmsearch.osm, whose URL reaches the
 * app through the system property myopeninghours.osmServer; the property is set before each test
 * and cleared after. Screens hand off through startActivityForResult, so tests build each started
 * intent into the next activity by hand and answer with receiveResult, in the order a user passes
 * through them. search() waits on the activity's searchTask and then drains the main looper, since
 * results and dialogs are posted back there.
 */
package com.dravonia.myopeninghours.activities.osm;

import static com.dravonia.myopeninghours.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonia.myopeninghours.TestSupport;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.activities.ShopEditActivity;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.OsmType;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import osmstub.OsmStubServer;

@RunWith(RobolectricTestRunner.class)
public class OsmSearchTest {

	/**
	 * The opening_hours text the server returns for the Bakery element; the view fields and the
	 * saved place are both compared with it.
	 */
	private static final String BAKERY_HOURS = "Mo-Fr 07:00-12:00,13:00-18:00; Sa 07:00-13:00; Su off";
	private OsmStubServer server;
	private Context context;

	@Before
	public void startServer() throws Exception {
		TestSupport.resetSettings();
		server = OsmStubServer.start(new File("src/test/resources/osmsearch.osm"), 0);
		System.setProperty("myopeninghours.osmServer", server.url());
		context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hourMode", "24").commit();
	}

	@After
	public void stopServer() {
		System.clearProperty("myopeninghours.osmServer");
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * With a null term it only waits, which suits an activity that started its search from its
	 * intent. Otherwise it types the term and presses the search button first. get() blocks until
	 * the background task ends, and idling then delivers its UI updates.
	 */
	private OsmSearchActivity search(OsmSearchActivity activity, String term) throws Exception {
		if (term != null) {
			activity.titleEditText.setText(term);
			activity.findViewById(ViewIds.osmSearchButton).performClick();
		}
		activity.searchTask.get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void searchPickAndLinkIntoEditor() throws Exception {
		// a place kept here, open on more days and with more intervals than the element
		OpeningHoursDatabase db = new OpeningHoursDatabase(context);
		Place place = new Place();
		place.setName("Bakery");
		// Mo-Su with two intervals differs from BAKERY_HOURS on every day, so the later asserts
		// show which side's schedule was kept.
		place.setSchedule(OpeningHoursParser.parseSchedule("Mo-Su 06:00-11:00,12:00-20:00"));
		long id = db.saveShop(place);
		Intent edit = new Intent(context, ShopEditActivity.class).putExtra("_id", id);
		ShopEditActivity editor = Robolectric.buildActivity(ShopEditActivity.class, edit).setup().get();
		editor.findViewById(ViewIds.osmSearchButton).performClick();
		// The editor's search button starts OsmSearchActivity for a result. That activity searches
		// as soon as it is set up, hence the null term.
		Intent searchIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		OsmSearchActivity search = search(Robolectric.buildActivity(OsmSearchActivity.class, searchIntent).setup().get(), null);

		ListView list = search.resultsListView;
		// The fixture yields two matches, shown by name, plus the street where there is one.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bakery, Main Street", list.getAdapter().getItem(0).toString());
		assertEquals("Corner Bakery", list.getAdapter().getItem(1).toString());
		shadowOf(list).performItemClick(0);
		Intent viewIntent = shadowOf(search).getNextStartedActivityForResult().intent;
		OsmViewActivity view = Robolectric.buildActivity(OsmViewActivity.class, viewIntent).setup().get();
		// The view activity fetches the hours on another thread; waitFor polls until openingHours
		// is set.
		waitFor(() -> view.openingHours != null);
		assertEquals(BAKERY_HOURS, text(view, ViewIds.osmOpeningHoursString));
		assertEquals("07:00 - 12:00", text(view, ViewIds.mondayOpening));
		// a gap between each day label and its hours
		int[] label = new int[2], hours = new int[2];
		view.findViewById(ViewIds.wednesdayTextView).getLocationInWindow(label);
		view.findViewById(ViewIds.wednesdayOpening).getLocationInWindow(hours);
		// The hours must start to the right of the label's right edge, not overlap it.
		assertTrue(hours[0] > label[0] + view.findViewById(ViewIds.wednesdayTextView).getWidth());
		// fridayOpening2 is Friday's second interval, 13:00-18:00 from the Mo-Fr rule.
		assertEquals("13:00 - 18:00", text(view, ViewIds.fridayOpening2));
		assertEquals("07:00 - 13:00", text(view, ViewIds.saturdayOpening));

		// The use-hours box starts checked. Ticking the link box makes the OSM id, type and
		// version travel back to the editor.
		assertTrue(((CheckBox) view.findViewById(ViewIds.useOpeningHoursCheckBox)).isChecked());
		((CheckBox) view.findViewById(ViewIds.linkToOpenStreetMapCheckBox)).setChecked(true);
		view.findViewById(ViewIds.continueButton).performClick();
		// Results are passed back by hand: from the view to the search screen, which then
		// finishes, and from the search screen to the editor, whose Saturday field then shows the
		// OSM hours.
		shadowOf(search).receiveResult(viewIntent, Activity.RESULT_OK, shadowOf(view).getResultIntent());
		assertTrue(search.isFinishing());
		shadowOf(editor).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("07:00 - 13:00", text(editor, ViewIds.saturdayOpening));
		editor.findViewById(ViewIds.buttonSaveShop).performClick();

		Place saved = db.findShop(id);
		assertEquals("Bakery", saved.getName());
		assertEquals(saved.getSchedule(), OpeningHoursParser.parseSchedule(BAKERY_HOURS));
		// Sunday's first interval and Saturday's second are null, so the local Mo-Su schedule was
		// replaced, not merged.
		assertEquals("null null", saved.getInterval(6, 0) + " " + saved.getInterval(5, 1));
		assertEquals(BAKERY_HOURS, saved.getOpeningHoursText());
		// The id, type and version are those of the element the link carried from the server.
		assertEquals(1001L, saved.getOsmId());
		assertEquals(1, saved.getOsmType());
		assertEquals(Long.valueOf(3), saved.getOsmVersion());
	}

	@Test
	public void dateRuleShowsUnsupportedWarning() throws Exception {
		Intent intent = new Intent(context, OsmViewActivity.class);
		// Element 1002 is opened without a search. A warning dialog is expected for its hours, yet
		// Saturday's supported times are still shown.
		intent.putExtra("osmPlace", new OsmPlace("Corner Bakery", 1002, OsmType.node));
		OsmViewActivity view = Robolectric.buildActivity(OsmViewActivity.class, intent).setup().get();
		waitFor(() -> view.openingHours != null);
		assertEquals(context.getString(Strings.unsupportedOrBadData), latestDialogMessage());
		assertEquals("06:30 - 14:00", text(view, ViewIds.saturdayOpening));
	}

	@Test
	public void stateSavedWhileLoadingThenNoHours() throws Exception {
		// The latch holds the server's GET for node 1003 until the instance state is saved, so the
		// save happens while the fetch is still in flight.
		CountDownLatch saved = new CountDownLatch(1);
		server.beforeRequest("GET /api/0.6/node/1003", () -> {
			try {
				saved.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		Intent intent = new Intent(context, OsmViewActivity.class);
		intent.putExtra("osmPlace", new OsmPlace("City Library", 1003, OsmType.node));
		ActivityController<OsmViewActivity> controller = Robolectric.buildActivity(OsmViewActivity.class, intent).setup();
		controller.saveInstanceState(new Bundle());
		// Releasing the latch lets the fetch finish after the save. The node has no hours, so the
		// text must become openingHoursNotAvailable and the use-hours box must be disabled.
		saved.countDown();
		OsmViewActivity view = controller.get();
		waitFor(() -> text(view, ViewIds.osmOpeningHoursString).equals(context.getString(Strings.openingHoursNotAvailable)));
		assertFalse(((CheckBox) view.findViewById(ViewIds.useOpeningHoursCheckBox)).isEnabled());
	}

	@Test
	public void emptyTermNoMatchAndNoNetwork() throws Exception {
		Intent intent = new Intent(context, OsmSearchActivity.class);
		intent.putExtra("placeTitle", "");
		OsmSearchActivity activity = Robolectric.buildActivity(OsmSearchActivity.class, intent).setup().get();
		// A blank term of one space is expected to end in the connectionProblem dialog, not in a
		// no-results message.
		search(activity, " ");
		assertEquals(context.getString(Strings.connectionProblem), latestDialogMessage());
		// Nowhere matches nothing, giving the noPlacesFound dialog and an empty adapter.
		search(activity, "Nowhere");
		assertEquals(context.getString(Strings.noPlacesFound), latestDialogMessage());
		assertEquals(0, activity.resultsListView.getAdapter().getCount());

		// With no active network the button must show the no-connection toast. The test clicks
		// directly rather than through search(), which would wait on the task.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(ViewIds.osmSearchButton).performClick();
		assertEquals(context.getString(Strings.toast_no_connection), ShadowToast.getTextOfLatestToast());
	}
}
