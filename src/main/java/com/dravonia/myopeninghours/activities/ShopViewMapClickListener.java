package com.dravonia.myopeninghours.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravonia.myopeninghours.sync.OsmApi;

/**
 * Opens the place's OSM map. The type is stored as its numeric code.
 */
class ShopViewMapClickListener implements View.OnClickListener {
	final ShopViewActivity activity;
	ShopViewMapClickListener(ShopViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Uri osmUri = Uri.parse(OsmApi.buildMapUrl(activity.shop.getOsmId(), OsmApi.codeToOsmType(activity.shop.getOsmType())));
		Intent download = new Intent(Intent.ACTION_VIEW, osmUri);
		activity.startActivity(download);
	}
}
