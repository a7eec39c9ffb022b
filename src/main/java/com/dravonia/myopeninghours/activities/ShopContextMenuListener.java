/*
 * Fills the context menu for a shop with four entries: view, edit, delete and duplicate, with
 * labels from the owner's resources.
 */
package com.dravonia.myopeninghours.activities;

import android.view.ContextMenu;
import android.view.View;

class ShopContextMenuListener implements View.OnCreateContextMenuListener {
	final BaseOpeningHoursActivity owner;
	
	ShopContextMenuListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Every item uses group 0 and ids 21 to 24, and orders 0 to 3 set the display order, so
		// any selection handler must match these exact ids.
		menu.add(0, 21, 0, owner.resources
				.getString(com.dravonia.myopeninghours.Strings.menu_view));
		menu.add(0, 22, 1, owner.resources
				.getString(com.dravonia.myopeninghours.Strings.menu_edit));
		menu.add(0, 23, 2, owner.resources
				.getString(com.dravonia.myopeninghours.Strings.menu_delete));
		menu.add(0, 24, 3, owner.resources
				.getString(com.dravonia.myopeninghours.Strings.menu_duplicate_shop));
	}
}
