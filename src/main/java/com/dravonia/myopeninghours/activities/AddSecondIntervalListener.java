/*
 * Forwards a click to HoursEditActivity.showSecondInterval so the hours editor shows its second
 * time interval; the clicked view is not used.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;

class AddSecondIntervalListener implements View.OnClickListener {
    final HoursEditActivity activity;
    AddSecondIntervalListener(HoursEditActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.showSecondInterval();
    }
}
