/*
 * Button listener that closes its dialog by cancelling it, with no other effect.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
	final BaseOpeningHoursActivity owner;
	
	DismissOnlyListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() runs any cancel listener before the dialog is dismissed.
		dialog.cancel();
	}
}
