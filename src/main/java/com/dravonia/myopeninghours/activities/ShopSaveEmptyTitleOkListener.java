/*
 * OK handler for the missing-title alert. The click only closes the alert, and the editor stays
 * open so a title can be entered.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class ShopSaveEmptyTitleOkListener implements DialogInterface.OnClickListener {
    final ShopSaveClickListener parent;
    ShopSaveEmptyTitleOkListener(ShopSaveClickListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
