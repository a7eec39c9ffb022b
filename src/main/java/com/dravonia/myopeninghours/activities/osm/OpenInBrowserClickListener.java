/*
 * Opens the place shown in OsmViewActivity outside the app: it builds a map URL from the place's
 * OSM id and type and fires an ACTION_VIEW intent, which the system routes to a matching app such
 * as a browser.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravonia.myopeninghours.sync.OsmApi;

class OpenInBrowserClickListener implements View.OnClickListener {

    final OsmViewActivity activity;

    OpenInBrowserClickListener(OsmViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = OsmApi.buildMapUrl(activity.osmPlace.getOsmId(), activity.osmPlace.getOsmType());
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
