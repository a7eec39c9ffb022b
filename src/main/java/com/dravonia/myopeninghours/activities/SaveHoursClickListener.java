/*
 * Ends the edit activity with RESULT_OK after packing the pickers' values. The selected days go
 * under checkedDays, and a two-element TimeInterval array goes under openingHours.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravonia.myopeninghours.model.TimeInterval;

/**
 * Listener for save button.
 *
 */
class SaveHoursClickListener implements View.OnClickListener {

    SaveHoursClickListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("checkedDays", activity.getSelectedDays());
        // The array always has two elements, so the result matches the reset listener's shape.
        TimeInterval[] intervals = new TimeInterval[2];
        intervals[0] = new TimeInterval();
        intervals[0].setStartHour(activity.openingPicker1.getCurrentHour());
        intervals[0].setStartMinute(activity.openingPicker1.getCurrentMinute());
        intervals[0].setEndHour(activity.closingPicker1.getCurrentHour());
        intervals[0].setEndMinute(activity.closingPicker1.getCurrentMinute());
        // When the second interval is hidden, this entry stays newly constructed and the second
        // pair of pickers is ignored, whatever they show.
        intervals[1] = new TimeInterval();
        if (activity.secondIntervalShown) {
            intervals[1].setStartHour(activity.openingPicker2.getCurrentHour());
            intervals[1].setStartMinute(activity.openingPicker2.getCurrentMinute());
            intervals[1].setEndHour(activity.closingPicker2.getCurrentHour());
            intervals[1].setEndMinute(activity.closingPicker2.getCurrentMinute());
        }
        result.putExtra("openingHours", intervals);
        // The result must be set before finish so that it is delivered to the caller.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
