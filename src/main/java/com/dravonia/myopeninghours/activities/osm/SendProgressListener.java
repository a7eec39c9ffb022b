/*
 * Turns the upload's count of processed entries into a percentage and passes it to the task for
 * the progress dialog; for example, 3 of 12 entries gives 25.
 */
package com.dravonia.myopeninghours.activities.osm;

import com.dravonia.myopeninghours.sync.ProgressCallback;

class SendProgressListener implements ProgressCallback {

    final SendChangesetTask task;
    private final int total;

    SendProgressListener(SendChangesetTask task, int total) {
        this.task = task;
        this.total = total;
    }

    @Override
    public void onProgress(int current) {
        // progress as a percentage of all entries
        task.reportProgress((int) ((float) current / total * 100));
    }

}
