/*
 * Starts the restore job on the owner when it is confirmed: it sets the progress message, shows
 * dialog 3, clears a stored setting, then runs the task.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final BaseOpeningHoursActivity owner;
	
	RestoreConfirmListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressMessageId = com.dravonia.myopeninghours.Strings.restore_in_progress;
		owner.showDialog(3);
		owner.backgroundTask =
				new com.dravonia.myopeninghours.BackgroundTask(owner.placeRepository, owner, owner.backupHandler,
						2);
		// The setting is cleared after the task is built but before it runs.
		com.dravonia.myopeninghours.AppUtils.clearStoredSetting(owner.context);
		owner.backgroundTask.execute();
		dialog.dismiss();
	}
}
