/*
 * Ends the edit activity with RESULT_OK, returning two newly constructed intervals under
 * openingHours and the current day selection under checkedDays.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravonia.myopeninghours.model.TimeInterval;

/**
 * Listener for reset button.
 *
 */
class ResetHoursClickListener implements View.OnClickListener {

    ResetHoursClickListener(HoursEditActivity activity) {
        this.activity = activity;
    }

    final HoursEditActivity activity;

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        // Two entries keep the same array shape that the save listener returns, so the caller can
        // read both results alike.
        result.putExtra("openingHours", new TimeInterval[] {new TimeInterval(),
                new TimeInterval()});
        result.putExtra("checkedDays", activity.getSelectedDays());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
