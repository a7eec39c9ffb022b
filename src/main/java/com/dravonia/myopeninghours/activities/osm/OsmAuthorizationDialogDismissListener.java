/*
 * Finishes the authorization dialog activity whenever the dialog this listener is attached to is
 * dismissed, however that happens.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.DialogInterface;

class OsmAuthorizationDialogDismissListener implements DialogInterface.OnDismissListener {
	
	final OsmAuthorizationDialogActivity activity;

	OsmAuthorizationDialogDismissListener(OsmAuthorizationDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
	
}
