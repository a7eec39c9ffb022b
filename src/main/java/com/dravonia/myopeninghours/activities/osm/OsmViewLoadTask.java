/*
 * Fetches online data for the OsmPlace passed in on a worker thread and returns that same object
 * to onPostExecute on the UI thread. There, any fetch error is shown in a dialog. If the status
 * warning check returns true, both check boxes are unchecked and disabled. Otherwise the
 * opening-hours string is parsed and shown, and the schedule and version are stored on the
 * activity. Every path ends by dismissing the progress dialog.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.os.AsyncTask;
import android.view.View;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.ClosedTextProvider;
import com.dravonia.myopeninghours.FetchResult;
import com.dravonia.myopeninghours.HoursTableFiller;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.WeekSchedule;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;

class OsmViewLoadTask extends AsyncTask<OsmPlace, Void, OsmPlace> {

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
	 * UI thread.
	 */
	private FetchResult result;

	final OsmViewActivity activity;

	OsmViewLoadTask(OsmViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected OsmPlace doInBackground(OsmPlace... params) {
		OsmPlace remotePlace = params[0];
		result = AppUtils.fetchResult(remotePlace.getOsmId(), remotePlace,
				null,
				activity.context);
		return remotePlace;
	}

	protected void onPostExecute(OsmPlace remotePlace) {
		// An error only adds a dialog; the code below still runs with remotePlace as it stands.
		if (result.hasError()) {
			AppUtils.createDialogFromResources(activity.context, Strings.error,
					result.getErrorResId()).show();
		}
		if (AppUtils.showOsmStatusWarning(activity.context)) {
			activity.linkToOsmBox.setChecked(false);
			activity.linkToOsmBox.setEnabled(false);
			activity.useOpeningHoursBox.setChecked(false);
			activity.useOpeningHoursBox.setEnabled(false);
			activity.dismissProgressDialog();
		} else {
			String openingHours = remotePlace.getOpeningHours();
			WeekSchedule weekSchedule = OpeningHoursParser.parseSchedule(openingHours);
			AppUtils.showUnsupportedWarning(activity.context);
			// True for any non-blank string, whatever OpeningHoursParser.parseSchedule returned. For
			// example, "  " counts as not available.
			boolean parsedCorrectly = openingHours != null
					&& openingHours.trim().length() != 0;
			// For example, "Mo-Fr 09:00-17:00" is kept and shown. A null or all-space string gives
			// the not-available text, hides the parsed view and the day table, and leaves the use
			// box unchecked and disabled.
			activity.openingHoursString = parsedCorrectly ? openingHours : null;
			if (parsedCorrectly) {
				activity.openingHoursStringView.setText(openingHours);
			} else {
				activity.openingHoursStringView
						.setText(Strings.openingHoursNotAvailable);
			}
			activity.parsedAsView.setVisibility(parsedCorrectly ? View.VISIBLE
					: View.GONE);
			activity.dayListView.setVisibility(parsedCorrectly ? View.VISIBLE
					: View.GONE);
			activity.useOpeningHoursBox.setChecked(parsedCorrectly);
			activity.useOpeningHoursBox.setEnabled(parsedCorrectly);
			if (!parsedCorrectly) {
				activity.openingHours = null;
				activity.osmVersion = null;
				activity.dismissProgressDialog();
			} else {
				// The schedule and version are kept only with a non-blank string, so osmVersion is
				// null whenever openingHours is.
				activity.openingHours = weekSchedule;
				activity.osmVersion = remotePlace.getVersion();
				boolean use12HourFormat = AppUtils.is12HourMode(activity
						.getApplicationContext());
				AmPmStrings amPmStrings = new AmPmStrings();
				HoursTableFiller.fillHoursTable(weekSchedule, use12HourFormat,
						ClosedTextProvider.getInstance(activity
								.getApplicationContext()), amPmStrings,
						activity.dayListView, false);
				activity.dismissProgressDialog();
			}
		}
	}
}
