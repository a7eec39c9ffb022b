/*
 * Closes the clicked dialog by cancelling it and takes no other action.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final BaseOpeningHoursActivity owner;

	CancelDialogListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() also notifies any cancel listener set on the dialog, then dismisses it.
		dialog.cancel();
	}
}
