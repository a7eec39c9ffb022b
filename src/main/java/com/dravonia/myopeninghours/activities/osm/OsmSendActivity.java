/*
 * Sends selected places to OSM on top of the mass-compare activity. Place ids come from saved
 * state or the "placeIds" extra, and the matching shops are queried. Opening-hours strings edited
 * in the details screen come back under request 0; they are stored in localStrings and their ids
 * are remembered, so those rows stay checked after comparison and across recreation.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OsmSendActivity extends OsmMassCompareActivity {
	private long[] placeIds = null;

	/**
	 * These are the ids whose opening-hours string was set in the details screen rather than taken
	 * from the comparison.
	 */
	private Set<Long> customOhIds = new HashSet<Long>();

	@Override
	void initViews() {
		Button continueButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.continueButton);
		continueButton.setOnClickListener(new OsmSendClickListener(this));
	}

	@Override
	protected void onRestore(Bundle instanceState) {
		// The saved state wins over the intent. Ids already loaded are never replaced, and if both
		// sources are missing placeIds stays null.
		if (placeIds == null && instanceState != null) {
			placeIds = instanceState.getLongArray("placeIds");
		}

		if (placeIds == null) {
			Bundle b = getIntent().getExtras();
			placeIds = b != null ? b.getLongArray("placeIds") : null;
		}
	}

	@Override
	Cursor queryCursor() {
		return database.queryShopsByIds(placeIds);
	}

	@Override
	protected void onComparisonDone() {
		// The base comparison runs first, then the custom rows are checked again so they are not
		// left unchecked.
		super.onComparisonDone();
		//mark checked items with custom OH strings
		for (Long i : customOhIds) {
			if (adapter != null) adapter.markChecked(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			// The returned "_id" and "openingHoursStringLocal" replace that place's local string,
			// and the row is checked and redrawn right away.
			if (resultCode == RESULT_OK) {
				Bundle in = data.getExtras();
				long id = in.getLong("_id");
				String openingHoursStringLocal = in.getString("openingHoursStringLocal");
				localStrings.put(id, openingHoursStringLocal);
				
				customOhIds.add(id);
				if (adapter != null) {
					adapter.markChecked(id);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initialize(savedInstanceState, com.dravonia.myopeninghours.Strings.sendToOpenStreetMap, com.dravonia.myopeninghours.Strings.send, false,
				OsmSendViewDetailsActivity.class, com.dravonia.myopeninghours.sync.OsmOperation.SEND);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		//restore custom opening hours
		String[] strings = savedInstanceState.getStringArray("openingHoursStringLocal");
		// The saved array is parallel to placeIds. For example, with placeIds {5, 9}, strings[0]
		// belongs to 5 and strings[1] to 9. This needs placeIds to be set and in the same order as
		// when the state was saved.
		for (int i = 0; i < placeIds.length; ++i) {
			long id = placeIds[i];
			localStrings.put(id, strings[i]);
		}
		
		@SuppressWarnings("unchecked")
		List<Long> customIds = (ArrayList<Long>) savedInstanceState.getSerializable("customOhIds");
		for (long i:customIds) {
			customOhIds.add(i);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//save custom OH strings
		String[] strings = new String[placeIds.length];
		for (int i = 0; i < placeIds.length; ++i) {
			long id = placeIds[i];
			String string = (String) localStrings.get(id);
			strings[i] = string;
		}
		outState.putStringArray("openingHoursStringLocal", strings);
		outState.putSerializable("customOhIds", new ArrayList<Long>(customOhIds));
		// Any progress dialog is closed before the base class saves its state.
		dismissProgress();
		super.onSaveInstanceState(outState);
	}
}
