/*
 * Loads the shop list on its own thread once started. It records today's day index on the
 * activity, turns the filter mode into an OpeningFilter and queries that day's shops into a
 * FilteredCursor. The cursor goes to the activity's onDataReady and is then posted to
 * updateHandler as message 0.
 */
package com.dravonia.myopeninghours.activities;

import android.os.Message;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.FilteredCursor;
import com.dravonia.myopeninghours.OpeningFilter;

class ShopListLoadThread extends Thread {

    final ShopListActivity activity;
    private final int mode;

    ShopListLoadThread(ShopListActivity listActivity, int filterMode) {
        activity = listActivity;
        mode = filterMode;
    }

    @Override
    public void run() {
        // Set before the query because both the query and the FilteredCursor use currentDay.
        activity.currentDay = AppUtils.currentDayIndex();
        Message loadMessage = Message.obtain();
        loadMessage.what = 0;
        OpeningFilter filter;
        // Modes 0, 1 and 2 select all, open or closed shops; any other value, such as 5, falls
        // back to all shops.
        switch (mode) {
            case 0:
                filter = OpeningFilter.ALL;
                break;
            case 1:
                filter = OpeningFilter.OPEN;
                break;
            case 2:
                filter = OpeningFilter.CLOSED;
                break;
            default:
                filter = OpeningFilter.ALL;
                break;
        }
        final FilteredCursor filteredCursor = new FilteredCursor(activity.placeRepository.queryShopsForDay(activity.currentDay), filter, activity.currentDay);
        // The activity receives the cursor before applyFilter runs. The filtered cursor then
        // travels in the message to updateHandler, which handles it on that handler's thread.
        activity.onDataReady(filteredCursor);
        filteredCursor.applyFilter();
        loadMessage.obj = filteredCursor;
        activity.updateHandler.sendMessage(loadMessage);
    }
}
