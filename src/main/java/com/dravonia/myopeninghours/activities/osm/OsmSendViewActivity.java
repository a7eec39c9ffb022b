/*
 * Base screen that shows a stored place's schedule as a day-by-day table, for subclasses to extend
 * with the online side. A subclass calls initialize from onCreate. initialize resolves the row id,
 * opens the database, inflates the layout and fills the local table through showDetails. The row
 * id is saved in the instance state, so a recreated activity shows the same place.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.ClosedTextProvider;
import com.dravonia.myopeninghours.HoursTableFiller;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.WeekSchedule;

public class OsmSendViewActivity extends Activity {

	protected Long rowId = null;
	protected WeekSchedule openingHours = null;
	protected Place place;
	private View sendDayListView;
	protected View onlineDayListView;
	protected TextView stringToSendView;
	protected TextView onlineStringView;
	private OpeningHoursDatabase database;

	ProgressDialog progressDialog;
	
	Context context = this;
	
	/**
	 * Needs rowId and database set first, as initialize does; the place is read from the database
	 * again on each call.
	 */
	protected void showDetails() {
		sendDayListView = findViewById(ViewIds.osmSendViewDetailsDayList);
		boolean use12HourFormat = AppUtils.is12HourMode(getApplicationContext());
		AmPmStrings amPmStrings = new AmPmStrings();
		ClosedTextProvider closedTextProvider = ClosedTextProvider
				.getInstance(getApplicationContext());
		place = database.findShop(rowId);
		setTitle(place.getName());
		openingHours = place.getSchedule();
		HoursTableFiller.fillHoursTable(openingHours, use12HourFormat,
				closedTextProvider, amPmStrings, sendDayListView, false);
	}

	/**
	 * The intent is read only when there is no saved state, since Bundle.getLong returns 0 for a
	 * missing key and so never leaves rowId null.
	 */
	protected void loadRowId(Bundle savedInstanceState) {
		if (rowId == null) {
			if (savedInstanceState != null) {
				rowId = savedInstanceState.getLong("_id");
			}
			if (rowId == null) {
				Bundle extras = getIntent().getExtras();
				rowId = extras != null ? extras.getLong("_id") : null;
			}
		}
	}

	/**
	 * Calls super.onCreate itself, so a subclass's onCreate calls this instead of its superclass
	 * method.
	 */
	protected void initialize(Bundle savedInstanceState,
			boolean hideStringToSend) {
		super.onCreate(savedInstanceState);
		loadRowId(savedInstanceState);
		database = PlaceStoreFactory.getDatabase(getApplicationContext());
		setContentView(Layout.activity_osm_send_view_details);
		stringToSendView = (TextView) findViewById(ViewIds.stringToSendTextView);
		onlineDayListView = findViewById(ViewIds.osmSendViewDetailsDayListOnline);
		if (hideStringToSend) {
			stringToSendView.setVisibility(View.GONE);
			findViewById(ViewIds.stringToSendLabelTextView).setVisibility(View.GONE);
			findViewById(ViewIds.editOpeningHoursStringButtons).setVisibility(View.GONE);
		}
		onlineStringView = (TextView) findViewById(ViewIds.onlineStringTextView);
		showDetails();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that loadRowId reads back.
		outState.putLong("_id", rowId);
		super.onSaveInstanceState(outState);
	}
}
