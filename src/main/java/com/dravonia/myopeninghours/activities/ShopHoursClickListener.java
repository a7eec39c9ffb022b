/*
 * Opens the hours editor for the clicked day row and passes that day's index and current hours as
 * extras. The result comes back to ShopEditActivity under EDIT_HOURS_CODE.
 */
package com.dravonia.myopeninghours.activities;

import android.content.Intent;
import android.view.View;

class ShopHoursClickListener implements View.OnClickListener {
    final ShopEditActivity activity;

    ShopHoursClickListener(ShopEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Takes focus away from the notes field before the editor is started.
        activity.notesEdit.clearFocus();
        final Intent i = new Intent(activity.context, HoursEditActivity.class);
        // The day index is worked out from the clicked view, so one listener serves every day row.
        int dayIndex = activity.dayIndexOf(view);
        i.putExtra("dayIndex", dayIndex);
        i.putExtra("openingHours", activity.getHoursForDay(dayIndex));
        activity.startActivityForResult(i, ShopEditActivity.EDIT_HOURS_CODE);
    }
}
