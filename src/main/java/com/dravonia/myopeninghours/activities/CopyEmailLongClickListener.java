/*
 * A long press copies the email address from the string resources to the clipboard and confirms
 * this with a short toast.
 */
package com.dravonia.myopeninghours.activities;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyEmailLongClickListener implements View.OnLongClickListener {
	final BaseOpeningHoursActivity owner;

	CopyEmailLongClickListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		@SuppressWarnings("deprecation")
		android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) owner.getSystemService(owner.CLIPBOARD_SERVICE);
		clipboardManager.setText(owner.getResources().getString(com.dravonia.myopeninghours.Strings.email2));
		Toast.makeText(owner.context, owner.resources.getString(com.dravonia.myopeninghours.Strings.email_copied), Toast.LENGTH_SHORT).show();
		// Returning true marks the long press as consumed, so the view does no further handling of
		// it.
		return true;
	}

}
