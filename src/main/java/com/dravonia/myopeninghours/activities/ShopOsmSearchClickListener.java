/*
 * Starts the OSM search screen with the trimmed place title as the "placeTitle" extra.
 * ShopEditActivity receives the result under OSM_SEARCH_CODE.
 */
package com.dravonia.myopeninghours.activities;

import android.content.Intent;
import android.view.View;

import com.dravonia.myopeninghours.activities.osm.OsmSearchActivity;

class ShopOsmSearchClickListener implements View.OnClickListener {

    final ShopEditActivity activity;
    ShopOsmSearchClickListener(ShopEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.context, OsmSearchActivity.class);
        // Surrounding spaces are trimmed, so a title of "  Bakery " is sent as "Bakery".
        i.putExtra("placeTitle", activity.titleEdit.getText().toString().trim());
        activity.startActivityForResult(i, ShopEditActivity.OSM_SEARCH_CODE);
    }
}
