/*
 * On click, reloads the shop list through ShopListActivity.reloadData and then cancels the dialog.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class ShopListRefreshListener implements DialogInterface.OnClickListener {
    final ShopListActivity activity;

    ShopListRefreshListener(ShopListActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reloadData();
        dialog.cancel();
    }
}
