/*
 * Keeps the activity's current-time text in step with its time pickers. Whenever any picker
 * changes, the pair it belongs to is read back into a TimeInterval, and the formatted range is
 * shown.
 */
package com.dravonia.myopeninghours.activities;

import android.widget.TimePicker;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.ClosedTextProvider;
import com.dravonia.myopeninghours.model.TimeInterval;

/**
 * Listener for all pickers.
 *
 */
class HoursTimeChangedListener implements TimePicker.OnTimeChangedListener {
    HoursTimeChangedListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Any picker that is not one of the first pair is treated as belonging to the second pair.
        boolean firstInterval = view.getId() == activity.openingPicker1.getId()
                || view.getId() == activity.closingPicker1.getId();
        TimePicker openingPicker = firstInterval ? activity.openingPicker1 : activity
                .openingPicker2;
        TimePicker closingPicker = firstInterval ? activity.closingPicker1 : activity
                .closingPicker2;
        boolean is12HourMode = AppUtils.is12HourMode(activity.activityContext);
        TimeInterval newInterval = new TimeInterval();
        // Both ends are read from the pickers themselves rather than from the callback arguments,
        // so the label reflects start and end together.
        newInterval.setStartHour(openingPicker.getCurrentHour());
        newInterval.setStartMinute(openingPicker.getCurrentMinute());
        newInterval.setEndHour(closingPicker.getCurrentHour());
        newInterval.setEndMinute(closingPicker.getCurrentMinute());
        activity.currentTimeView.setText(newInterval.formatRange(is12HourMode, new AmPmStrings(),
                ClosedTextProvider.getInstance(activity.activityContext)));
    }
}
