package com.dravonia.myopeninghours.activities.osm;

import android.content.DialogInterface;

/**
 * Closes the send activity once the user has read the list of failed uploads.
 */
class SendDismissListener implements DialogInterface.OnDismissListener {

    final SendChangesetTask activity;

    SendDismissListener(SendChangesetTask activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.activity.finish();
    }

}
