/*
 * Positive button of the delete confirmation. It deletes the place through
 * ShopViewActivity.deleteShop, which shows a toast with the title captured when the dialog was
 * built, then finishes the owner activity.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.content.DialogInterface;

class ShopViewDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ShopViewActivity activity;
    private final String shopTitle;
    private final Activity owner;
    ShopViewDeleteConfirmListener(ShopViewActivity activity, String shopTitle, Activity owner) {
        this.activity = activity;
        this.shopTitle = shopTitle;
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In onCreateDialog the activity and the owner are the same ShopViewActivity, so the
        // screen that showed the place is the one that closes.
        activity.deleteShop(shopTitle);
        owner.finish();
    }
}
