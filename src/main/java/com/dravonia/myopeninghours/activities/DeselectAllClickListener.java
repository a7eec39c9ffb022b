/*
 * Unchecks all of the edit activity's day checkboxes in response to a click.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for deselect all button.
 *
 */
class DeselectAllClickListener implements View.OnClickListener {

    DeselectAllClickListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onClick(View v) {
        // Walks the whole array, so it works for however many boxes the activity holds.
        for (CheckBox checkBox : activity.dayCheckBoxes) {
            checkBox.setChecked(false);
        }
    }
}
