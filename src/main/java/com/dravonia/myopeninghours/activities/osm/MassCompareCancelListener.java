/*
 * Cancels the running comparison task and finishes the mass-compare activity when its progress
 * dialog is cancelled; if no task was ever started, cancelling does nothing.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.DialogInterface;

class MassCompareCancelListener implements DialogInterface.OnCancelListener {

	final OsmMassCompareActivity activity;

	MassCompareCancelListener(OsmMassCompareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.compareTask != null) {
			activity.compareTask.cancel(true);
			activity.finish();
		}
	}

}
