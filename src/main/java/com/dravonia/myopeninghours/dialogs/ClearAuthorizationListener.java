/*
 * Handles the clear button by showing an informational alert, then wiping the stored OSM tokens
 * through the authorization dialog, which also resets its status display.
 */
package com.dravonia.myopeninghours.dialogs;

import android.app.Dialog;
import android.view.View;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;

class ClearAuthorizationListener implements View.OnClickListener {
	final OsmAuthorizationDialog dialog;

	ClearAuthorizationListener(OsmAuthorizationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Dialog informDialog = AppUtils.createDialogFromResources(
			dialog.getContext(),
			Strings.authorizationClearedTitle,
			Strings.authorizationClearedMessage);
		informDialog.show();
			
		dialog.clearAuthorization();
	}
}
