/*
 * Collects the ids tagged on the checked boxes, in display order. With none checked it shows an
 * info alert and keeps the dialog open. Otherwise it stores confirmed=true and the ids under
 * "checked", notifies the handler with message 0 and dismisses.
 */
package com.dravonia.myopeninghours.dialogs;

import android.view.View;
import android.widget.CheckBox;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;

import java.util.ArrayList;
import java.util.List;

class SendConfirmListener implements View.OnClickListener {
	final SendToOsmDialog dialog;

	SendConfirmListener(SendToOsmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int n = dialog.checkBoxes.size();
		List selectedIds = new ArrayList(n);
		for(int i = 0; i < n; ++i) {
			CheckBox box = (CheckBox) dialog.checkBoxes.get(i);
			if(box.isChecked())
				selectedIds.add((Long) box.getTag());
		}

		if(selectedIds.isEmpty()) {
			AppUtils.createDialogFromResources(
					dialog.context, 
					Strings.info, 
					Strings.osmSendNoPlacesChecked).show();
		} else {
			n = selectedIds.size();
			// Unboxed into a primitive array for putLongArray, so checked boxes tagged 5 and 9
			// give {5, 9}.
			long arrayIds[] = new long[n];
			for(int i = 0; i < n; ++i)
				arrayIds[i] = ((Long) selectedIds.get(i)).longValue();

			dialog.result.putBoolean("confirmed", true);
			dialog.result.putLongArray("checked", arrayIds);
			dialog.handler.sendEmptyMessage(0);
			dialog.dismiss();
		}
	}
}
