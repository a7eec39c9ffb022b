/*
 * Opens the activity's target screen for a tapped row, passing its id and the local and remote
 * opening-hours strings, unless its comparison is missing, not found, deleted or failed.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.sync.SyncInfo;

class MassCompareItemClickListener implements AdapterView.OnItemClickListener {
	
	final OsmMassCompareActivity activity;

	MassCompareItemClickListener(OsmMassCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SyncInfo comparison = (SyncInfo) this.activity.compareResults
				.get(id);
		if (comparison != null) {
			switch (comparison.getStatus()) {
			case NOT_FOUND:
			case DELETED:
			case ERROR:
				break;
			// Other statuses come only from a successful fetch, which also stored this id in
			// remoteHours, so the remote lookup below finds an entry.
			default:
				Intent myIntent = new Intent(
						activity.getApplicationContext(),
						this.activity.targetActivity);
				myIntent.putExtra("_id", id);
				myIntent.putExtra("openingHoursStringLocal",
						(String) this.activity.localStrings
								.get(id));
				myIntent.putExtra(
						"openingHoursStringRemote",
						((OsmPlace) this.activity.remoteHours
								.get(id)).getOpeningHours());
				activity.startActivityForResult(myIntent, 0);
			}
		}
	}

}
