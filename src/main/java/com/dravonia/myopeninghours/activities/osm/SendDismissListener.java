/*
 * Finishes the send activity when the failure dialog shown by SendChangesetTask is dismissed,
 * reaching the activity through the task's field.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.DialogInterface;

class SendDismissListener implements DialogInterface.OnDismissListener {

    final SendChangesetTask task;

    SendDismissListener(SendChangesetTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.activity.finish();
    }

}
