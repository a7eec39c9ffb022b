/*
 * Checks all of the edit activity's day checkboxes in response to a click.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for select all button.
 *
 */
class SelectAllClickListener implements View.OnClickListener {

    SelectAllClickListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onClick(View v) {
        // Covers the whole array, unlike the weekday and weekend listeners, which use fixed
        // indices.
        for (CheckBox checkBox : activity.dayCheckBoxes) {
            checkBox.setChecked(true);
        }
    }
}
