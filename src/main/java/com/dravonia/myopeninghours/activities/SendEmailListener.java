/*
 * Confirming the dialog calls the owner's shareEmail and then closes the dialog by cancelling it.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class SendEmailListener implements DialogInterface.OnClickListener {
	final BaseOpeningHoursActivity owner;
	
	SendEmailListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.shareEmail();
		dialog.cancel();
	}
}
