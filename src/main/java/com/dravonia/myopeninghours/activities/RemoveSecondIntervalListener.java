/*
 * Forwards a click to HoursEditActivity.hideSecondInterval, the counterpart of
 * AddSecondIntervalListener, so the hours editor hides its second time interval; the clicked view
 * is not used.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;

class RemoveSecondIntervalListener implements View.OnClickListener {
    final HoursEditActivity activity;
    RemoveSecondIntervalListener(HoursEditActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.hideSecondInterval();
    }
}
