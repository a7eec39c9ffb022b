/*
 * Searches OSM places for a query term in the background and fills the search result list.
 * searchPlaces uses only params[0] and turns IOException and SAXException into an error flag plus
 * a string resource, returning null. showResults then handles three cases: a list with results, an
 * empty list with an info dialog, and null, which clears the list and shows an error dialog when
 * flagged.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.sync.OsmApi;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

class PlaceSearchTask extends AsyncTask<String, Integer, List<OsmPlace>> {

    final OsmSearchActivity activity;
    private boolean hasError = false;
    private int errorResId;

    PlaceSearchTask(OsmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<OsmPlace> doInBackground(String... params) {
        return searchPlaces(params);
    }

    @Override
    protected void onPostExecute(List<OsmPlace> result) {
        showResults(result);
    }

    protected List<OsmPlace> searchPlaces(String... params) {
        // Cleared first so hasError only reflects this search.
        hasError = false;
        try {
            return OsmApi.searchPlaces(params[0], activity);
        } catch (IOException e) {
            hasError = true;
            errorResId = Strings.connectionProblem;
        } catch (SAXException e) {
            hasError = true;
            errorResId = Strings.invalidServerResponse;
        }
        return null;
    }

    protected void showResults(List<OsmPlace> result) {
        if(result != null) {
            ArrayAdapter<OsmPlace> listAdapter = new ArrayAdapter<OsmPlace>(activity, Layout.activity_osm_search_row, result);
            activity.resultsListView.setAdapter(listAdapter);
            if(result.isEmpty()) {
                AlertDialog dialog = AppUtils.createDialogFromResources(activity, Strings.info, Strings.noPlacesFound);
                dialog.show();
            }
        } else {
            // An adapter over an empty array removes any earlier results from the list.
            ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(activity, Layout.activity_osm_search_row, new String[] {});
            activity.resultsListView.setAdapter(listAdapter);
            if(hasError) {
                AlertDialog dialog = AppUtils.createDialogFromResources(activity, Strings.error, errorResId);
                dialog.show();
            }
        }
        // Dialog 0 is closed only if the activity's progress dialog is still showing; removeDialog
        // makes the next showDialog(0) build it anew.
        if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.dismissDialog(0);
            activity.removeDialog(0);
        }
    }
}
