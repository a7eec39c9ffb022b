/*
 * Ends the hours-details screen by handing the current hours string and row id back to the calling
 * activity under "openingHoursStringLocal" and "_id", with RESULT_OK, then finishing.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmResultClickListener implements View.OnClickListener {

    final OsmSendViewDetailsActivity activity;

    ConfirmResultClickListener(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("openingHoursStringLocal", activity.openingHoursString);
        intent.putExtra("_id", activity.rowId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
