/*
 * Records confirmed=false in the shared extras bundle, sends empty message 0 to the caller's
 * handler, then cancels the dialog.
 */
package com.dravonia.myopeninghours.dialogs;

import android.view.View;

class DuplicateCancelListener implements View.OnClickListener {
	final DuplicateDialog dialog;

	DuplicateCancelListener(DuplicateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.extras.putBoolean("confirmed", false);
		dialog.handler.sendEmptyMessage(0);
		dialog.cancel();
	}
}
