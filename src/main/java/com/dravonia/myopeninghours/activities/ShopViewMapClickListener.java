package com.dravonia.myopeninghours.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravonia.myopeninghours.sync.OsmApi;

/**
 * Opens the place's OSM map. The id comes from the timestamp and the type from the state code.
 */
class ShopViewMapClickListener implements View.OnClickListener {
	final ShopViewActivity activity;
	ShopViewMapClickListener(ShopViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Uri osmUri = Uri.parse(OsmApi.buildMapUrl(activity.shop.getTimestamp(), OsmApi.codeToOsmType(activity.shop.getState())));
		Intent download = new Intent(Intent.ACTION_VIEW, osmUri);
		activity.startActivity(download);
	}
}
