/*
 * Shows the details for a place during an update: next to the base details, it formats and parses
 * the remote opening-hours string and fills the online hours table from it. The string comes from
 * saved state or the "openingHoursStringRemote" extra, and it is saved again on recreation.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.os.Bundle;
import android.view.View;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.ClosedTextProvider;
import com.dravonia.myopeninghours.HoursTableFiller;
import com.dravonia.myopeninghours.model.WeekSchedule;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;

public class OsmUpdateDetailsActivity extends OsmSendViewActivity {
	private String openingHoursString;

	@Override
	protected void showDetails() {
		super.showDetails();

		// With a null or blank remote string, the online text and table are left as the base class
		// set them.
		if (openingHoursString == null || openingHoursString.trim().length() == 0) {
			return;
		}

		// Each "; " becomes ";\n" only for display, and the parser still gets the original
		// single-line string.
		String formatted = openingHoursString.replace("; ", ";\n");
		onlineStringView.setText(formatted);

		// OpeningHoursParser is reset right after parsing, before the parsed hours are used.
		WeekSchedule hours = OpeningHoursParser.parseSchedule(openingHoursString);
		OpeningHoursParser.reset();

		boolean format12Hours = com.dravonia.myopeninghours.AppUtils.is12HourMode(getApplicationContext());
		AmPmStrings amPmStrings = new AmPmStrings();
		ClosedTextProvider closedTextProvider = com.dravonia.myopeninghours.ClosedTextProvider.getInstance(getApplicationContext());
		// The table is filled from the parsed schedule, using the device's 12/24-hour setting and
		// passing false as the last argument.
		HoursTableFiller.fillHoursTable(hours, format12Hours, closedTextProvider, amPmStrings, onlineDayListView, false);
	}

	@Override
	protected void loadRowId(Bundle savedInstanceState) {
		super.loadRowId(savedInstanceState);

		// The saved state is tried first, then the intent extra, and a string already loaded is
		// kept.
		if (openingHoursString == null) {
			// take the string from savedInstanceState if available, otherwise from the intent extras
			if (savedInstanceState != null) openingHoursString = savedInstanceState.getString("openingHoursStringRemote");

			if (openingHoursString == null) {
				Bundle b = getIntent().getExtras();
				openingHoursString = b != null ? b.getString("openingHoursStringRemote") : null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initialize(savedInstanceState, true);

		//hide unused buttons
		findViewById(com.dravonia.myopeninghours.ViewIds.osmSendViewDetailsFooter).setVisibility(View.GONE);
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// The restored remote string replaces the one loaded by loadRowId.
		openingHoursString = inState.getString("openingHoursStringRemote");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("openingHoursStringRemote", openingHoursString);
	}
}
