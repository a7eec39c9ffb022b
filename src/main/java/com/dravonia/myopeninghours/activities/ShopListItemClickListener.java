package com.dravonia.myopeninghours.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the activity for the clicked list item, passing its row id.
 */
class ShopListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseOpeningHoursActivity owner;

	ShopListItemClickListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The activity opened is the owner's editClass, so subclasses choose the target activity.
		Intent intent = new Intent(owner.context, owner.editClass);
		// The adapter row id goes under "_id", and the result comes back with request code 1.
		intent.putExtra("_id", id);
		owner.startActivityForResult(intent, 1);
	}
}
