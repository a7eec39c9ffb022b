/*
 * Collects every checked place on the send screen into one changeset upload and starts it in the
 * background. The upload is built from the OAuth consumer key and secret in resources and the
 * access token and secret from settings.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.sync.ChangesetUpload;
import com.dravonia.myopeninghours.sync.OsmApi;
import com.dravonia.myopeninghours.sync.OsmEndpoint;
import com.dravonia.myopeninghours.settings.Settings;

class OsmSendClickListener implements View.OnClickListener {

    final OsmSendActivity activity;

    OsmSendClickListener(OsmSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Resources res = activity.getResources();
        Settings settings = Settings.getInstance(activity.context);
        ChangesetUpload changeset = new ChangesetUpload(OsmApi.getEndpointUrl(res, OsmEndpoint.OAUTH_CONSUMER_KEY),
                OsmApi.getEndpointUrl(res, OsmEndpoint.OAUTH_CONSUMER_SECRET),
                settings.getString(Settings.osmAccessToken),
                settings.getString(Settings.osmAccessTokenSecret));
        int checkedCount = 0;
        int total = activity.adapter.getCount();
        for(int i = 0; i < total; i++) {
            Long placeId = activity.adapter.getItemId(i);
            if(activity.adapter.isChecked(placeId)) {
                Place place = activity.database.findShop(placeId);
                // The hours come from activity.localStrings keyed by place id, not from the stored
                // place, while OSM type, OSM id, database id and name come from the database
                // record.
                String selectedHours = (String) activity.localStrings.get(placeId);
                changeset.addEntry(OsmApi.codeToOsmType(place.getOsmType()), place.getOsmId(), selectedHours, place.getId(), place.getName());
                checkedCount++;
            }
        }
        // With nothing checked only an info dialog appears and no task starts; otherwise
        // SendChangesetTask runs while dialog 0 shows.
        if(checkedCount == 0) {
            AlertDialog dialog = AppUtils.createDialogFromResources(activity.context, Strings.info, Strings.osmSendNoPlacesChecked);
            dialog.show();
        } else {
            new SendChangesetTask(activity).execute(changeset);
            activity.showDialog(0);
        }
    }
}
