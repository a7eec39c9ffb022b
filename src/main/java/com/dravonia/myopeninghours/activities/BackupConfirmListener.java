/*
 * Starts a background job on the owner when the backup dialog is confirmed: it sets the owner's
 * progress message, shows dialog 3, then runs the task.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class BackupConfirmListener implements DialogInterface.OnClickListener {
	final BaseOpeningHoursActivity owner;
	
	BackupConfirmListener(final BaseOpeningHoursActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressMessageId = com.dravonia.myopeninghours.Strings.backup_in_progress;
		owner.showDialog(3);
		// The task is stored on the owner and built with mode 1, where the restore confirmation
		// passes 2.
		owner.backgroundTask =
				new com.dravonia.myopeninghours.BackgroundTask(owner.placeRepository, owner, owner.backupHandler, 1);
		owner.backgroundTask.execute();
		// Closes the confirmation only after the task has started.
		dialog.dismiss();
	}
}
