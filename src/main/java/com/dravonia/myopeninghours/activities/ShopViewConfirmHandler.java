/*
 * Runs when the duplicate dialog finishes. If the shared Bundle's "confirmed" flag is true, the
 * view switches shopId to the "id" stored there and refreshes to show that place.
 */
package com.dravonia.myopeninghours.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ShopViewConfirmHandler extends Handler {
    final ShopViewActivity activity;
    private final Bundle args;
    ShopViewConfirmHandler(ShopViewActivity activity, Bundle args) {
        this.activity = activity;
        this.args = args;
    }
    @Override
    public void handleMessage(Message msg) {
        boolean confirmed = args.getBoolean("confirmed");
        if (confirmed) {
            activity.shopId = args.getLong("id");
            activity.refreshView();
        }
    }
}
