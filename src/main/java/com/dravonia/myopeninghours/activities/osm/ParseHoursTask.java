/*
 * Fetches a stored place's current OSM opening hours in the background and shows them on the
 * details screen. The setters for place, closed text, AM/PM strings and the 12-hour flag must be
 * called before execute, since doInBackground reads place and onPostExecute hands the rest to
 * HoursTableFiller. parseHours stores fetchResult, which showHours reads afterwards to decide
 * whether to show an error dialog.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.FetchResult;
import com.dravonia.myopeninghours.HoursTableFiller;
import com.dravonia.myopeninghours.NamedItem;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.WeekSchedule;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;
import com.dravonia.myopeninghours.sync.OsmApi;

class ParseHoursTask extends AsyncTask<Void, Void, String> {

    private Place place;
    private NamedItem closedTextProvider;
    private AmPmStrings amPmStrings;
    private boolean use12HourFormat;
    /**
     * Written by parseHours on the background thread and read by showHours on the UI thread once
     * the task has completed.
     */
    private FetchResult fetchResult;
    final OsmSendViewDetailsActivity activity;

    ParseHoursTask(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return parseHours(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showHours(result);
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setClosedTextProvider(NamedItem closedTextProvider) {
        this.closedTextProvider = closedTextProvider;
    }

    public void setAmPmStrings(AmPmStrings amPmStrings) {
        this.amPmStrings = amPmStrings;
    }

    protected String parseHours(Void... params) {
        OsmPlace placeToQuery = new OsmPlace();
        placeToQuery.setOsmId(place.getOsmId());
        // The stored place keeps its OSM type as a code, so it is converted back to a type for the
        // query object.
        placeToQuery.setOsmType(OsmApi.codeToOsmType(place.getOsmType()));
        OsmPlace resultPlace = new OsmPlace();
        fetchResult = AppUtils.fetchResult(place.getOsmId(), placeToQuery, resultPlace, activity.context);
        if(fetchResult.hasError()) {
            // An empty string makes showHours skip parsing, and the error is then shown from
            // fetchResult.
            return "";
        }
        return placeToQuery.getOpeningHours();
    }

    protected void showHours(String result) {
        boolean warn = AppUtils.showOsmStatusWarning(activity.context);
        // Nothing is parsed or shown when the status warning applies or the string is null or
        // blank, as after a fetch error; the progress is still dismissed below.
        if(!warn && result != null && result.trim().length() != 0) {
            // one rule per line for display; the schedule is parsed from the original string
            String displayed = result.replace("; ", ";\n");
            activity.onlineStringView.setText(displayed);
            WeekSchedule schedule = OpeningHoursParser.parseSchedule(result);
            AppUtils.showUnsupportedWarning(activity.context);
            // Read right after parseSchedule so the flag reflects this string rather than some
            // later parse.
            activity.unsupportedOrBadTokens = OpeningHoursParser.isUnsupported();
            HoursTableFiller.fillHoursTable(schedule, use12HourFormat, closedTextProvider, amPmStrings, activity.onlineDayListView, false);
        }
        // Dismissed on every path, before any error dialog appears.
        activity.dismissProgress();
        if(fetchResult.hasError()) {
            AlertDialog dialog = AppUtils.createDialogFromResources(activity.context, Strings.error, fetchResult.getErrorResId());
            dialog.show();
        }
    }

    /**
     * Passed to fillHoursTable: whether the hours are shown in 12-hour format.
     */
    public void setUse12HourFormat(boolean use12HourFormat) {
        this.use12HourFormat = use12HourFormat;
    }

}
