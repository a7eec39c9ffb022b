/*
 * Runs on a worker thread over every place read from the cursor given to setCursor, which has to
 * be set before execute. Along the way it fills the activity's shared localStrings and remoteHours
 * maps and reports percent progress to the progress dialog. On the UI thread, onPostExecute hands
 * the result map and cursor to the activity and closes the dialog. It then shows a notice if any
 * comparison lacked sync data, and finally calls onComparisonDone.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.database.Cursor;
import android.os.AsyncTask;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.FetchResult;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.WeekSchedule;
import com.dravonia.myopeninghours.sync.ElementStatus;
import com.dravonia.myopeninghours.sync.OpeningHoursFormatter;
import com.dravonia.myopeninghours.sync.OsmApi;
import com.dravonia.myopeninghours.sync.SyncInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares each place from the cursor with its fetched online data and returns a map of place id
 * to SyncInfo.
 */
class MassCompareTask extends AsyncTask<Void, Integer, Map> {

	private Cursor cursor;
	boolean hasMissingData = false;
	private FetchResult result;
	
	final OsmMassCompareActivity activity;
	
	MassCompareTask(OsmMassCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Map doInBackground(Void... params) {
		Map places = AppUtils
				.cursorToMap(cursor);
		Map comparisons = new HashMap(
				places.size());
		int counter = 0;
		int total = places.size();
		for (Place place : (Collection<Place>) places.values()) {
			// Progress is taken before each place is handled, so 4 places report 0, 25, 50 and 75
			// but never 100; with no places the loop never runs.
			publishProgress((int) (((float) counter++) / total * 100f));
			// A cancelled run returns null rather than a partial map.
			if (isCancelled()) {
				comparisons = null;
				break;
			}
			Long id = place.getId();
			WeekSchedule weekSchedule = place.getSchedule();
			// Strings are cached per id, so a rerun keeps the first string formatted for each
			// place.
			if (!activity.localStrings.containsKey(id)) {
				String openingHoursString = OpeningHoursFormatter
						.format(weekSchedule);
				activity.localStrings.put(id, openingHoursString);
			}
			OsmPlace localPlace = new OsmPlace();
			localPlace.setOsmId(place.getOsmId());
			localPlace.setOsmType(OsmApi.codeToOsmType(place
					.getOsmType()));
			OsmPlace remotePlace = new OsmPlace();
			result = AppUtils.fetchResult(
					place.getOsmId(),
					localPlace, remotePlace, activity.context);
			if (!result.hasError()) {
				SyncInfo comparison = OsmApi
						.compareElements(place,
								localPlace, remotePlace);
				comparisons.put(id, comparison);
				if (comparison.isMissingSyncData()) {
					hasMissingData = true;
				}
				activity.remoteHours.put(id,
						remotePlace);
			} else {
				// A failed fetch still gets an entry, marked ERROR, and leaves no remoteHours
				// entry for this id.
				comparisons
						.put(id,
								new SyncInfo(
										ElementStatus.ERROR));
			}
		}
		return comparisons;
	}

	public void setCursor(Cursor cursorToSet) {
		this.cursor = cursorToSet;
	}
	
	protected void onPostExecute(Map comparisons) {
		activity.compareResults = comparisons;
		activity.bindCursor(cursor);
		activity.dismissProgress();
		if (hasMissingData) {
			AppUtils.createDialogFromResources(activity.context,
					Strings.info, Strings.missingSyncDataDesc)
					.show();
		}
		activity.onComparisonDone();
	}
	
	@Override
	protected void onProgressUpdate(Integer... percentage) {
		activity.progressDialog.setProgress(percentage[0]);
	}

}
