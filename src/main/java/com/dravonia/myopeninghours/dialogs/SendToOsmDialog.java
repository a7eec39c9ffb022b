/*
 * Lets the user pick which places to send to OSM, with one checkbox per place. The caller sets the
 * result bundle and handler, and showPlaces relies on the content view set in onCreate to find its
 * layout and buttons. Each box's tag holds its place id, which SendConfirmListener collects. The
 * reset, confirm and cancel listeners share the box list.
 */
package com.dravonia.myopeninghours.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.model.Place;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendToOsmDialog extends Dialog {
	Bundle result;
	private List places;
	/**
	 * Boxes in display order, rebuilt by each showPlaces call.
	 */
	List checkBoxes = new ArrayList();
	Context context;
	Handler handler;

	public SendToOsmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setResultBundle(Bundle result) {
		this.result = result;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layout.send_to_osm_choose_dialog);
		setTitle(Strings.sendToOpenStreetMap);
		Button resetSelectionButton = (Button) findViewById(ViewIds.sendToOsmChooseDialogResetSelectionButton);
		resetSelectionButton.setOnClickListener(new ResetSelectionListener(this));
	}

	public void showPlaces(List places) {
		LinearLayout checkBoxLayout = (LinearLayout) findViewById(ViewIds.sendToOsmChooseDialogLayout2);

		// Boxes from an earlier call are removed first, so repeated calls do not stack duplicates.
		final int n = checkBoxes.size();
		for(int i = 0; i < n; ++i) {
			checkBoxLayout.removeView((View) checkBoxes.get(i));
		}

		checkBoxes.clear();

		this.places = places;
		int index = 0;
		for(Iterator iterator = this.places.iterator();
				iterator.hasNext(); ++index) {
			Place place = (Place) iterator.next();
			CheckBox box = new CheckBox(context);
			// Adds 20 pixels of right padding to the default.
			box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), box.getPaddingRight() + 20, box.getPaddingBottom());
			box.setText(place.getName());
			// Places with OSM type 0 start unchecked and disabled, so they can't be chosen. All
			// others start checked.
			box.setEnabled(place.getOsmType() != 0);
			box.setChecked(place.getOsmType() != 0);
			box.setTag(place.getId());
			// Inserting at the running index puts the boxes, in list order, ahead of any other
			// children of the layout.
			checkBoxLayout.addView(box, index);
			checkBoxes.add(box);
		}
		Button okButton = (Button) findViewById(ViewIds.sendToOsmChooseDialogOkButton);
		Button cancelButton = (Button) findViewById(ViewIds.sendToOsmChooseDialogCancelButton);
		// OK and Cancel are bound here rather than in onCreate, so each showPlaces call binds them
		// again.
		okButton.setOnClickListener(new SendConfirmListener(this));
		cancelButton.setOnClickListener(new SendCancelListener(this));

	}
}
