/*
 * Switches the details screen into edit mode by calling updateViews with true;
 * SaveTextClickListener and ToggleEditClickListener pass false to leave it.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {

    final OsmSendViewDetailsActivity activity;

    EditModeClickListener(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateViews(true);
    }

}
