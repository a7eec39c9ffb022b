/*
 * OK handler for the save-error alert. onClick does nothing, so pressing OK only closes that
 * alert.
 */
package com.dravonia.myopeninghours.dialogs;

import android.content.DialogInterface;

class SaveErrorOkListener implements DialogInterface.OnClickListener {
	final DuplicateOkListener parent;

	SaveErrorOkListener(DuplicateOkListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
