/*
 * Closes the authorization dialog held by the task once the task's error alert is dismissed.
 */
package com.dravonia.myopeninghours.dialogs;

import android.content.DialogInterface;

class AuthorizeErrorDismissListener implements DialogInterface.OnDismissListener {
	final AuthorizeTask task;

	AuthorizeErrorDismissListener(AuthorizeTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.dialog.dismiss();
	}
}
