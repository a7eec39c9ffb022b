/*
 * Deletes the shop whose id and name are held in the static BaseOpeningHoursActivity.contextItemId
 * and contextItemName fields. It then shows a toast naming the shop, reloads the list and closes
 * the dialog.
 */
package com.dravonia.myopeninghours.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dravonia.myopeninghours.Strings;

class ShopListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ShopListActivity activity;
    ShopListDeleteConfirmListener(ShopListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both static fields must still describe the selected item when this runs, because they
        // are read at click time and not captured when the dialog was built.
        activity.placeRepository.deleteShop(BaseOpeningHoursActivity.contextItemId);
        Toast toast = Toast.makeText(activity.context, activity.getResources().getString(Strings.toast_shop_deleted, BaseOpeningHoursActivity.contextItemName), Toast.LENGTH_SHORT);
        toast.show();
        activity.reloadData();
        dialog.cancel();
    }
}
