package com.dravonia.myopeninghours.activities;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

/**
 * Hands each message of the load thread, with its cursor, to the list on the UI thread.
 */
class ListUpdateHandler extends Handler {
	final BaseOpeningHoursActivity owner;

	ListUpdateHandler(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.updateList(msg);
		// Kept after the update, so the next load closes it.
		owner.cursor = (Cursor) msg.obj;
	}
}
