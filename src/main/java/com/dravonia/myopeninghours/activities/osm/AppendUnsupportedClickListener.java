package com.dravonia.myopeninghours.activities.osm;

import android.view.View;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;

import java.util.List;

/**
 * Appends the rules the last parse left out to the edited hours.
 */
class AppendUnsupportedClickListener implements View.OnClickListener {

    final OsmSendViewDetailsActivity activity;

    AppendUnsupportedClickListener(OsmSendViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A separator "; " is inserted first unless the field is empty. For example,
        // "Mo-Fr 09:00-18:00" becomes "Mo-Fr 09:00-18:00; " followed by the joined rules.
        String currentString = activity.stringEditText.getText().toString().trim();
        if(currentString.length() > 0) {
            if(!currentString.endsWith(";")) {
                currentString += ";";
            }
            currentString += " ";
        }

        List<String> rules = OpeningHoursParser.getUnsupportedRules();
        String rulesString = AppUtils.joinWithSeparator(rules);
        currentString += rulesString;
        activity.stringEditText.setText(currentString);
    }

}
