/*
 * Saves the place being edited when the save button is clicked. It rejects an empty title, copies
 * the editor's fields into a new Place and writes the place and its tag links to the database,
 * then returns RESULT_OK and closes the editor. An empty title or a database constraint error
 * shows an alert instead and keeps the editor open for another try.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.widget.Toast;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.Place;

class ShopSaveClickListener implements View.OnClickListener {

    final ShopEditActivity activity;
    private final Resources resources;

    ShopSaveClickListener(ShopEditActivity shopEditActivity, Resources resources) {
        activity = shopEditActivity;
        this.resources = resources;
    }

    public void onClick(View view) {
        String shopTitle = activity.titleEdit.getText().toString().trim();
        // A title made only of spaces also counts as empty, because it is trimmed first.
        if (shopTitle == null || shopTitle.length() == 0) {
            AlertDialog alert = new AlertDialog.Builder(activity.context).setTitle(resources.getString(Strings.shop_title_missing_header))
                    .setMessage(resources.getString(Strings.shop_title_empty)).create();
            alert.setButton(resources.getString(Strings.OK), new ShopSaveEmptyTitleOkListener(this));
            alert.show();
            return;
        }
        Place shop = new Place();
        shop.setId(activity.shopId);
        shop.setName(shopTitle);
        String notes = activity.notesEdit.getText().toString();;
        if (notes != null) {
            shop.setNotes(notes);
        }
        shop.setSchedule(activity.openingHours);
        // Ticking the unlink box clears the OSM type, and the next check then sets the id to zero,
        // so the place loses its whole OSM link.
        if (activity.unlinkOsmCheckBox.isChecked()) {
            activity.osmTypeVal = 0;
        }
        // without an OSM type there is no OSM id
        if (activity.osmTypeVal == 0) {
            activity.osmId = 0L;
        }
        // The viewer enables the map only when both the OSM type and id are non-zero.
        shop.setOsmType(activity.osmTypeVal);
        shop.setOsmId(activity.osmId);
        shop.setOpeningHoursText(activity.openingHoursString);
        shop.setOsmVersion(Long.valueOf(activity.osmVersion));
        long id;
        try {
            id = activity.shopDatabase.saveShop(shop);
            // When editing, the existing shopId is kept. A new place uses the id returned by
            // saveShop, for example 40, so its tags are linked to the new row.
            long realId = (activity.shopId != null) ? activity.shopId : id;
            activity.shopDatabase.linkShopsAndTags(new long[] {realId}, AppUtils.parseIdArray(activity.tagIds), true);
            Toast toast = Toast.makeText(activity.context,
                    activity.shopId == null
                            ? resources.getString(Strings.toast_new_shop_saved, shopTitle)
                            : resources.getString(Strings.toast_shop_saved, shopTitle),
                    Toast.LENGTH_SHORT);
            toast.show();
        } catch (SQLiteConstraintException e) {
            AlertDialog alert = new AlertDialog.Builder(activity.context).setTitle(resources.getString(Strings.saving_error_header))
                    .setMessage(resources.getString(Strings.saving_error_duplicate_title)).create();
            alert.setButton(resources.getString(Strings.OK), new ShopSaveDuplicateOkListener(this));
            alert.show();
            return;
        }
        // Reached only after a successful save; RESULT_OK tells the caller to reread the place.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
