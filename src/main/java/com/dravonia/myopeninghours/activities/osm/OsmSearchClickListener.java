/*
 * Starts a place search from the text typed on the search screen. Without a network it shows a
 * toast and clears the result list with an empty adapter instead of searching.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;

class OsmSearchClickListener implements View.OnClickListener {

    final OsmSearchActivity activity;

    OsmSearchClickListener(OsmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity, Strings.toast_no_connection, Toast.LENGTH_SHORT).show();
            ArrayAdapter<String> noItemsAdapter = new ArrayAdapter<String>(activity, Layout.activity_osm_search_row, new String[] {});
            activity.resultsListView.setAdapter(noItemsAdapter);
            return;
        }

        String queryTerm = activity.titleEditText.getText().toString().trim();
        // The task is stored on the activity before it runs because OsmSearchItemClickListener
        // later reads its result list to find the tapped place, and dialog 0 is dismissed by
        // PlaceSearchTask when the search ends.
        activity.searchTask = new PlaceSearchTask(activity);
        activity.showDialog(0);
        activity.searchTask.execute(queryTerm);
    }

}
