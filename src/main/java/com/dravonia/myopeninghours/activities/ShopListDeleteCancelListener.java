/*
 * Handles the negative button of the shop-list delete dialog by cancelling the dialog, which
 * leaves the shop unchanged.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class ShopListDeleteCancelListener implements DialogInterface.OnClickListener {
    final ShopListActivity activity;
    ShopListDeleteCancelListener(ShopListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
