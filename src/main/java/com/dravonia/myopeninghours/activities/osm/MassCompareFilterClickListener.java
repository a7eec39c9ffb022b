/*
 * Each click flips the activity's show-all flag, then either starts a comparison or refilters the
 * bound list and swaps the button caption to match.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.view.View;

import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.sync.FilterMode;

class MassCompareFilterClickListener implements View.OnClickListener {

	final OsmMassCompareActivity activity;

	MassCompareFilterClickListener(OsmMassCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAll = !activity.showAll;
		// With no adapter, nothing is bound yet, so a new comparison starts; bindCursor later
		// reads the flag just toggled.
		if (activity.adapter == null) {
			activity.startCompare();
		} else {
			activity.comparison
					.setFilterMode(activity.showAll ? FilterMode.ALL : FilterMode.CHANGED);
			activity.adapter.notifyDataSetChanged();
			activity.filterButton.setText(activity.showAll ? Strings.hideUnchanged
					: Strings.showAll);
		}
	}

}
