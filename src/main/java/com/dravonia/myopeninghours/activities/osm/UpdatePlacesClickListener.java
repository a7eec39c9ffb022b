/*
 * Copies fetched OSM hours into each checked local place. For each checked row, the OsmPlace from
 * activity.remoteHours keyed by place id supplies the hours string and version. With nothing
 * checked an info dialog shows and the screen stays open; otherwise a toast shows and the activity
 * finishes.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.WeekSchedule;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;

class UpdatePlacesClickListener implements View.OnClickListener {

    final OsmUpdateActivity activity;

    UpdatePlacesClickListener(OsmUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int checkedCount = 0;
        int total = activity.adapter.getCount();
        for(int i = 0; i < total; i++) {
            Long placeId = activity.adapter.getItemId(i);
            if(activity.adapter.isChecked(placeId)) {
                checkedCount++;
                Place placeToEdit = activity.database.findShop(placeId);
                OsmPlace osmPlace = (OsmPlace) activity.remoteHours.get(placeId);

                String hoursString = osmPlace.getOpeningHours();
                // The schedule is replaced only when the string is non-blank and parses to a
                // non-null schedule, so an unparseable string leaves the old schedule in place.
                if(hoursString != null && hoursString.trim().length() > 0) {
                    WeekSchedule schedule = OpeningHoursParser.parseSchedule(hoursString);
                    if(schedule != null) {
                        placeToEdit.setSchedule(schedule);
                    }
                }
                // The text and version are saved for every checked place, even when the string is
                // null or blank, since they sit outside the parse check.
                placeToEdit.setOpeningHoursText(hoursString);
                placeToEdit.setOsmVersion(osmPlace.getVersion());
                activity.database.saveShop(placeToEdit);
            }
        }
        if(checkedCount == 0) {
            AlertDialog dialog = AppUtils.createDialogFromResources(activity.context, Strings.info, Strings.osmUpdateNoPlacesChecked);
            dialog.show();
        } else {
            Toast.makeText(activity.context, Strings.placesSuccessfullyUpdated, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

}
