/*
 * Leaves edit mode on the details screen with updateViews(false) without storing the typed text,
 * unlike SaveTextClickListener.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.view.View;

class ToggleEditClickListener implements View.OnClickListener {

    final OsmSendViewDetailsActivity activity;

    ToggleEditClickListener(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateViews(false);
    }

}
