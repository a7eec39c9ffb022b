/*
 * Returns the user's choices from the OSM place view to the caller. Hours extras are added only
 * when the box is checked and hours were loaded, and link extras only when the link box is
 * checked.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravonia.myopeninghours.sync.OsmApi;

class ReturnResultClickListener implements View.OnClickListener {

    final OsmViewActivity activity;

    ReturnResultClickListener(OsmViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        boolean useOpeningHours = activity.useOpeningHoursBox.isChecked() && activity.openingHours != null;
        boolean link = activity.linkToOsmBox.isChecked();

        i.putExtra("useOpeningHours", useOpeningHours);
        if(useOpeningHours) {
            i.putExtra("shopOpeningHours", activity.openingHours);
            String sLocal = activity.openingHoursString;
            if(sLocal == null) {
                // A null string is sent as "" so the caller finds a string under this key whenever
                // useOpeningHours is true.
                sLocal = "";
            }
            i.putExtra("openingHoursString", sLocal);
            i.putExtra("lastOsmVersion", activity.osmVersion);
        }

        i.putExtra("link", link);
        if(link) {
            // The type is sent as a code, the form OsmSendClickListener later turns back with
            // codeToOsmType.
            i.putExtra("osmTypeVal", OsmApi.osmTypeToCode(activity.osmPlace.getOsmType()));
            i.putExtra("osmId", activity.osmPlace.getOsmId());
        }

        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

}
