package com.dravonia.myopeninghours.activities;

import android.view.View;

/**
 * Hides the second interval in the hours editor.
 */
class HoursEditDoneListener implements View.OnClickListener {
    final HoursEditActivity activity;
    HoursEditDoneListener(HoursEditActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.hideSecondInterval();
    }
}
