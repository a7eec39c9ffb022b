/*
 * Finishes the given OsmAuthorizationActivity whenever the dialog this listener is attached to is
 * dismissed.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.DialogInterface;

class OsmAuthorizationDismissListener implements DialogInterface.OnDismissListener {

	final OsmAuthorizationActivity activity;

	OsmAuthorizationDismissListener(OsmAuthorizationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

}
