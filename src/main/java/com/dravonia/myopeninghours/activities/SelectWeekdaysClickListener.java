/*
 * Applies a fixed pattern to the edit activity's day checkboxes when clicked.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;

/**
 * Listener for select weekdays button.
 *
 */
class SelectWeekdaysClickListener implements View.OnClickListener {

    SelectWeekdaysClickListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onClick(View v) {
        // Indices 0 to 4 are checked and the second loop clears 5 to 7, so the array must hold at
        // least eight boxes.
        for (int i = 0; i < 5; i++) {
            activity.dayCheckBoxes[i].setChecked(true);
        }
        for (int i = 5; i < 8; i++) {
            activity.dayCheckBoxes[i].setChecked(false);
        }
    }
}
