/*
 * Sets confirmed=false in the result bundle, sends empty message 0 to the handler, then cancels
 * the dialog.
 */
package com.dravonia.myopeninghours.dialogs;

import android.view.View;

class SendCancelListener implements View.OnClickListener {
	final SendToOsmDialog dialog;

	SendCancelListener(SendToOsmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.result.putBoolean("confirmed", false);
		dialog.handler.sendEmptyMessage(0);
		dialog.cancel();
	}
}
