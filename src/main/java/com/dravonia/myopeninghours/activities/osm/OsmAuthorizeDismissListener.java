/*
 * Finishes the activity held by the given OsmAuthorizeTask when that task's result dialog is
 * dismissed.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.DialogInterface;

class OsmAuthorizeDismissListener implements DialogInterface.OnDismissListener {
	
	final OsmAuthorizeTask authorizeTask;

	OsmAuthorizeDismissListener(OsmAuthorizeTask authorizeTask) {
		this.authorizeTask = authorizeTask;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		authorizeTask.activity.finish();
	}

}
