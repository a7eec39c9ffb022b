/*
 * Confirming the delete dialog removes every shop and then every tag from the repository, tells
 * the user, and refreshes the owner's data.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteAllShopsListener implements DialogInterface.OnClickListener {
	final BaseOpeningHoursActivity owner;

	DeleteAllShopsListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Shops are deleted before tags, and both calls pass true.
		owner.placeRepository.deleteAllShops(true);
		owner.placeRepository.deleteAllTags(true);

		Toast.makeText(owner.context, com.dravonia.myopeninghours.Strings.toast_all_shops_deleted, Toast.LENGTH_SHORT)
				.show();
		// Reloading after the deletes lets the owner show the now empty data.
		owner.reloadData();

		dialog.cancel();
	}
}
