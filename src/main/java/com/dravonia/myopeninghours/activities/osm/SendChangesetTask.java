/*
 * Uploads a changeset of opening-hour edits in the background and applies the outcome to the local
 * database and UI. sendChangeset keeps the upload in a field and attaches a SendProgressListener,
 * which calls reportProgress so publishProgress reaches onProgressUpdate and the progress dialog.
 * onSendFinished reads two results from the upload: the overall request result and per-place send
 * results. An overall failure shows an error dialog; partial failures show a dialog that closes
 * the activity on dismiss; full success shows a toast and finishes.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.sync.ChangeEntry;
import com.dravonia.myopeninghours.sync.ChangesetUpload;
import com.dravonia.myopeninghours.sync.OsmSendResults;
import com.dravonia.myopeninghours.sync.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

class SendChangesetTask extends AsyncTask<ChangesetUpload, Integer, Void> {

    final OsmSendActivity activity;
    /**
     * Set in sendChangeset on the background thread and read in onSendFinished, which relies on
     * doInBackground having run first.
     */
    private ChangesetUpload changeset = null;

    SendChangesetTask(OsmSendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(ChangesetUpload... params) {
       return sendChangeset(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSendFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    // lets the progress callback publish progress of this task
    void reportProgress(Integer... values) {
        publishProgress(values);
    }

    protected Void sendChangeset(ChangesetUpload... params) {
        changeset = params[0];
        // The entry count is the total SendProgressListener divides by to get a percentage.
        int entryCount = changeset.getEntries().size();
        changeset.setProgressCallback(new SendProgressListener(this, entryCount));
        changeset.upload();
        return null;
    }

    protected void onSendFinished(Void result) {
        activity.dismissProgress();
        RequestResult notificationResult = changeset.getResult();
        OsmSendResults sendResults = changeset.getSendResults();

        Resources res = activity.getResources();

        // Places are written back only when the overall request succeeded.
        if(notificationResult.isOk()) {
            List<Place> changedPlaces = new ArrayList<Place>();
            for(ChangeEntry entry : changeset.getEntries()) {
                // Each entry is looked up by its place id in the per-place results; places whose
                // response failed keep their old stored hours and version.
                if(sendResults.getResponse(entry.getPlaceId()).isSuccessful()) {
                    Place updatedPlace = activity.database.findShop(entry.getPlaceId());
                    updatedPlace.setOpeningHoursText(entry.getOpeningHours());
                    // The element's new version is saved, so the next comparison starts from it.
                    updatedPlace.setOsmVersion(entry.getOsmVersion());
                    activity.database.saveShop(updatedPlace);
                }
            }
        }
        if(!notificationResult.isOk()) {
            int errorResId = -1;
            // Only the two changeset setup statuses have a dedicated message here.
            switch(notificationResult.getStatus()) {
            case CHANGESET_CREATE_ERROR:
                errorResId = Strings.creatingOsmChangesetFailed;
                break;
            case CHANGESET_ID_RETRIEVE_ERROR:
                errorResId = Strings.retrievingNewOsmChangesetIdFailed;
                break;
            default:
                break;
            }
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(res.getString(errorResId)).append("\n\n");
            messageBuilder.append(res.getString(Strings.reason)).append(": ");
            messageBuilder.append(notificationResult.getErrorMessage());

            HttpResponse response = notificationResult.getResponse();
            // A 401 status adds a note pointing to OAuth as the probable cause of the failure.
            if(response != null && response.getStatusLine().getStatusCode() == 401) {
                messageBuilder.append("\n(").append(res.getString(Strings.osmProbablyCausedByOAuthError)).append(")");
            }

            AlertDialog dialog = AppUtils.createAlertDialog(activity.context,
                    res.getString(Strings.error),
                    messageBuilder.toString());
            dialog.show();
        } else {
            boolean hasFailures = sendResults.hasFailures();
            if(hasFailures) {
                String message = AppUtils.formatSendErrors(sendResults, res);
                AlertDialog dialog = AppUtils.createAlertDialog(activity.context, res.getString(Strings.osmSendFailed), message);
                // Dismissing this dialog finishes the activity through SendDismissListener, so the
                // user sees which places failed before the screen closes.
                dialog.setOnDismissListener(new SendDismissListener(this));
                dialog.show();
            } else {
                Toast.makeText(activity.context, Strings.placesSuccessfullyUpdated, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }

    }

    protected void updateProgress(Integer... values) {
        // values[0] is the percentage computed by SendProgressListener.
        activity.progressDialog.setProgress(values[0]);
    }
}
