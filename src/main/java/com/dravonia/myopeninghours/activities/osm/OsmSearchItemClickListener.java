/*
 * Opens the detail view for a tapped search result, passing the chosen place as the "osmPlace"
 * extra.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.concurrent.ExecutionException;

class OsmSearchItemClickListener implements AdapterView.OnItemClickListener {

    final OsmSearchActivity activity;

    OsmSearchItemClickListener(OsmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int pos, long id) {
        Intent intent = new Intent(activity, OsmViewActivity.class);
        try {
            // searchTask.get() waits for the task's list, and pos indexes it, matching the adapter
            // PlaceSearchTask built from that same list; on either exception below nothing opens.
            intent.putExtra("osmPlace", activity.searchTask.get().get(pos));
            activity.startActivityForResult(intent, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

}
