package com.dravonia.myopeninghours.activities.osm;

import com.dravonia.myopeninghours.sync.ProgressCallback;

/**
 * Converts the upload's entry count into a percentage for the progress dialog.
 */
class SendProgressListener implements ProgressCallback {

    final SendChangesetTask activity;
    private final int total;

    SendProgressListener(SendChangesetTask activity, int total) {
        this.activity = activity;
        this.total = total;
    }

    @Override
    public void onProgress(int current) {
        // progress as a percentage of all entries
        activity.reportProgress((int) ((float) current / total * 100));
    }

}
