/*
 * Collects a new title under which an existing shop record is copied. The caller supplies the
 * context, an extras bundle that receives the outcome, a handler notified with empty message 0,
 * and the database. The OK and Cancel listeners read these package-private fields directly.
 * setShopId must be called before OK is pressed, because DuplicateOkListener looks the shop up by
 * that id. onCreate inflates the layout, sets the title and wires both listeners.
 */
package com.dravonia.myopeninghours.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;

/** Dialog asking for a new title under which a shop is duplicated */
public class DuplicateDialog extends Dialog {
	Context context;
	Bundle extras;
	Handler handler;
	OpeningHoursDatabase shopStore;
	/**
	 * Id of the shop to copy. It stays null until setShopId is called.
	 */
	Long shopId;

	public DuplicateDialog(Context context, Bundle extras,
							Handler handler, OpeningHoursDatabase shopStore)
	{
		super(context);

		this.context = context;
		this.extras = extras;
		this.handler = handler;
		this.shopStore = shopStore;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources = context.getResources();

		setContentView(Layout.duplicate_dialog);
		Button duplicateOkButton = (Button) findViewById(ViewIds.duplicateDialogOkButton);
		Button duplicateCancelButton = (Button) findViewById(ViewIds.duplicateDialogCancelButton);
		EditText shopTitleField = (EditText) findViewById(ViewIds.duplicateDialogShopTitle);
		setTitle(resources.getString(Strings.enter_new_title));
		duplicateOkButton.setOnClickListener(new DuplicateOkListener(this, shopTitleField, resources));
		duplicateCancelButton.setOnClickListener(new DuplicateCancelListener(this));
	}
}
