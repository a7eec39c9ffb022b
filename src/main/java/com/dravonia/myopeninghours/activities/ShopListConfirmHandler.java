/*
 * Reloads the shop list after a confirmation finishes. The outcome is read from the shared
 * Bundle's "confirmed" flag, not from the Message, and reloadData runs only when that flag is
 * true.
 */
package com.dravonia.myopeninghours.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ShopListConfirmHandler extends Handler {
    final ShopListActivity activity;
    private final Bundle arguments;
    ShopListConfirmHandler(ShopListActivity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }
    @Override
    public void handleMessage(Message msg) {
        boolean confirmed = arguments.getBoolean("confirmed");
        if (confirmed) {
            activity.reloadData();
        }
    }
}
