/*
 * Unchecks every checkbox the send dialog has built, disabled ones included, without changing the
 * list itself.
 */
package com.dravonia.myopeninghours.dialogs;

import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;

class ResetSelectionListener implements View.OnClickListener {
	final SendToOsmDialog dialog;

	ResetSelectionListener(SendToOsmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		for(Iterator iterator = dialog.checkBoxes.iterator(); iterator.hasNext();) {
			CheckBox box = (CheckBox) iterator.next();
			box.setChecked(false);
		}
	}
}
