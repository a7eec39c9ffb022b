package com.dravonia.myopeninghours.activities.osm;

import android.view.View;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.sync.DataStatus;

import java.util.List;

/**
 * Appends date strings to the edited hours as one more rule.
 */
class AppendDateClickListener implements View.OnClickListener {

    final OsmSendViewDetailsActivity activity;

    AppendDateClickListener(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A separator "; " is inserted first unless the field is empty. For example,
        // "Mo-Fr 09:00-18:00" becomes "Mo-Fr 09:00-18:00; " followed by the joined dates.
        String currentString = activity.stringEditText.getText().toString().trim();
        if(currentString.length() > 0) {
            if(!currentString.endsWith(";")) {
                currentString += ";";
            }
            currentString += " ";
        }

        List<String> dates = DataStatus.getDateStrings();
        String dateString = AppUtils.joinWithSeparator(dates);
        currentString += dateString;
        activity.stringEditText.setText(currentString);
    }

}
