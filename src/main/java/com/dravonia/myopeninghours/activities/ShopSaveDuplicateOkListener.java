/*
 * OK handler for the duplicate-title alert. The click only closes the alert, and the editor stays
 * open so a different title can be entered.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;

class ShopSaveDuplicateOkListener implements DialogInterface.OnClickListener {
    final ShopSaveClickListener parent;
    ShopSaveDuplicateOkListener(ShopSaveClickListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
