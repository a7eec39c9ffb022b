/*
 * Stores the trimmed text from the edit field as the screen's hours string, then leaves edit mode
 * through updateViews(false).
 */
package com.dravonia.myopeninghours.activities.osm;

import android.view.View;

class SaveTextClickListener implements View.OnClickListener {

    final OsmSendViewDetailsActivity activity;

    SaveTextClickListener(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openingHoursString = activity.stringEditText.getText().toString().trim();
        activity.updateViews(false);
    }

}
