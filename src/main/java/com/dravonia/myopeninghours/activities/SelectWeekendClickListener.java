/*
 * Applies the inverse of the weekday pattern to the edit activity's day checkboxes when clicked.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;

/**
 * Listener for select weekend button.
 *
 */
class SelectWeekendClickListener implements View.OnClickListener {

    SelectWeekendClickListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onClick(View v) {
        // Clears indices 0 to 4 and checks 5 to 7, so the array must hold at least eight boxes.
        for (int i = 0; i < 5; i++) {
            activity.dayCheckBoxes[i].setChecked(false);
        }
        for (int i = 5; i < 8; i++) {
            activity.dayCheckBoxes[i].setChecked(true);
        }
    }
}
