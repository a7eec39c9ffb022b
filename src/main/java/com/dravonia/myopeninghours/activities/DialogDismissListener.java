/*
 * Dismissing the dialog removes managed dialog 2 from the owner.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final BaseOpeningHoursActivity owner;
	
	DialogDismissListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Removing it makes the next showDialog(2) build the dialog again through onCreateDialog
		// instead of reusing the old one.
		owner.removeDialog(2);
	}
}
