/*
 * Negative button of the delete confirmation. It only cancels the dialog, so the place is kept and
 * the view stays open.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class ShopViewDeleteCancelListener implements DialogInterface.OnClickListener {
    final ShopViewActivity activity;
    ShopViewDeleteCancelListener(ShopViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
