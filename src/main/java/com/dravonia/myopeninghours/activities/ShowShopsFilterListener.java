/*
 * Applies the shop list filter chosen at a position: it stores the position, reloads the data,
 * shows a toast naming the filter, and rebuilds the filter menu.
 */
package com.dravonia.myopeninghours.activities;

import android.widget.Toast;

class ShowShopsFilterListener implements b.a.a.f {
	final BaseOpeningHoursActivity owner;
	
	ShowShopsFilterListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void a(b.a.a.d_2 dialog, int position, int id) {
		// The position is written before reloadData runs, so a reload that reads this setting sees
		// the new value.
		owner.settings.putInt(com.dravonia.myopeninghours.settings.Settings.shopListActivityFilter, position);
		owner.reloadData();
		// The default covers positions other than 0, 1 and 2. For example, position 1 shows
		// show_open_shops, while position 5 shows show_all_shops.
		int msgId = com.dravonia.myopeninghours.Strings.show_all_shops;
		switch (position) {
		case 0:
			msgId = com.dravonia.myopeninghours.Strings.show_all_shops;
			break;
		case 1:
			msgId = com.dravonia.myopeninghours.Strings.show_open_shops;
			break;
		case 2:
			msgId = com.dravonia.myopeninghours.Strings.show_closed_shops;
			break;
		}
		Toast.makeText(owner.context, msgId, Toast.LENGTH_SHORT).show();

		// The menu is rebuilt last, after the setting has changed.
		owner.setupFilterMenu();
	}
}
