/*
 * Checks the entered title and saves a copy of the chosen shop under it. An empty title, or a
 * constraint failure on save, shows an alert and leaves the dialog open with nothing sent to the
 * handler. On success a toast names the old and new titles. The extras then get confirmed=true and
 * the new id, the handler receives message 0, and the dialog is dismissed.
 */
package com.dravonia.myopeninghours.dialogs;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.Place;

class DuplicateOkListener implements View.OnClickListener {
	final DuplicateDialog dialog;
	private final EditText titleField;
	private final Resources resources;

	DuplicateOkListener(DuplicateDialog dialog, EditText titleField, Resources resources) {
		this.dialog = dialog;
		this.titleField = titleField;
		this.resources = resources;
	}

	@Override
	public void onClick(View v) {
		String shopTitle = titleField.getText().toString().trim();
		// A title of only spaces trims to empty and is rejected here.
		if(shopTitle == null || shopTitle.length() == 0) {
			AlertDialog dialog = new AlertDialog.Builder(this.dialog.context)
				.setTitle(resources.getString(Strings.shop_title_missing_header))
				.setMessage(resources.getString(Strings.shop_title_empty))
				.create();
			dialog.setButton(
					resources.getString(Strings.OK), 
						new TitleMissingOkListener(this));
			dialog.show();
			return;
		}
		Place shop = this.dialog.shopStore.findShop(this.dialog.shopId);
		// The loaded shop itself becomes the copy, so its old name is kept first for the toast
		// before its id is cleared and its name replaced.
		String oldName = shop.getName();
		shop.setId(null);
		shop.setName(shopTitle);
		Long newId;
		try {
			newId = this.dialog.shopStore.saveShop(shop);
			Toast.makeText(this.dialog.context,
					resources.getString(Strings.toast_shop_duplicated, oldName, shopTitle),
					Toast.LENGTH_SHORT).show();
		} catch(SQLiteConstraintException e) {
			// The user can correct the title and press OK again, because the dialog is not closed.
			AlertDialog dialog = new AlertDialog.Builder(this.dialog.context)
				.setTitle(resources.getString(Strings.saving_error_header))
				.setMessage(resources.getString(Strings.saving_error_duplicate_title))
				.create();
			dialog.setButton(
					resources.getString(Strings.OK),
					new SaveErrorOkListener(this));
			dialog.show();
			return;
		}
		// The extras are filled before the handler is notified, so the receiver sees the new id.
		this.dialog.extras.putBoolean("confirmed", true);
		this.dialog.extras.putLong("id", newId);
		this.dialog.handler.sendEmptyMessage(0);
		this.dialog.dismiss();
	}
}
