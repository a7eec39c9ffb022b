/*
 * When the handler gets any message, it sends the ids listed under "checked" to OSM, but only if
 * the shared bundle holds "confirmed" as true.
 */
package com.dravonia.myopeninghours.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Sends the checked shops to OSM once the selection was confirmed.
 */
class CheckedShopsHandler extends Handler {
	final BaseOpeningHoursActivity owner;
	
	/**
	 * Only a reference is kept, so values written into the bundle after construction are still
	 * seen here.
	 */
	private final Bundle checkedState;

	CheckedShopsHandler(final BaseOpeningHoursActivity activity, final Bundle checkedState) {
		this.owner = activity;
		this.checkedState = checkedState;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored; a missing "confirmed" key reads as false, so nothing is
		// sent.
		if (checkedState.getBoolean("confirmed")) {
			long[] ids = checkedState.getLongArray("checked");
			owner.sendToOsm(ids);
		}
	}
}
