/*
 * Closes a shop-list dialog by cancelling it; the list and the stored data are left as they are.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class ShopListDismissListener implements DialogInterface.OnClickListener {
    final ShopListActivity activity;

    ShopListDismissListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
