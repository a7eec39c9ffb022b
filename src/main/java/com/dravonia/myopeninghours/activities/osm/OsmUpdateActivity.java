/*
 * Compares the local shops returned by queryOsmShops with OpenStreetMap and offers to update them.
 * The continue button goes to UpdatePlacesClickListener, and OsmUpdateDetailsActivity handles
 * per-shop details.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;

/**
 * Compares all local shops with OpenStreetMap and offers to update them.
 */
public class OsmUpdateActivity extends OsmMassCompareActivity {
	@Override
	void initViews() {
		Button continueButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.continueButton);
		continueButton.setOnClickListener(new UpdatePlacesClickListener(this));
	}

	@Override
	Cursor queryCursor() {
		return database.queryOsmShops();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Compared with the send screen, this passes true instead of false and uses the UPDATE
		// operation.
		super.initialize(savedInstanceState, com.dravonia.myopeninghours.Strings.osm_update_title, com.dravonia.myopeninghours.Strings.update, true,
				OsmUpdateDetailsActivity.class, com.dravonia.myopeninghours.sync.OsmOperation.UPDATE);
	}
}
