/*
 * Shows the list of shops on top of BaseOpeningHoursActivity, which is given the view and edit
 * activities to open for an item. reloadData starts a ShopListLoadThread for the current filter,
 * and its result reaches updateList as a FilteredCursor inside a Message, which creates the
 * adapter once and then swaps cursors. On first creation it sends a broadcast to MyOnBootReceiver,
 * and each start increments a launch counter that shows a dialog at set counts.
 */
package com.dravonia.myopeninghours.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dravonia.myopeninghours.FilteredCursor;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.MyOnBootReceiver;
import com.dravonia.myopeninghours.OpeningHoursAdapter;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.dialogs.DuplicateDialog;
import com.dravonia.myopeninghours.settings.Settings;

public class ShopListActivity extends BaseOpeningHoursActivity {
	
	private OpeningHoursAdapter listAdapter;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, ShopViewActivity.class, ShopEditActivity.class);
    	super.initLayout(Layout.shop_list);
		
    	setFilterVisible(true);
    	
    	// A null state means a first creation, so the broadcast is not sent again when the
    	// activity is recreated, for example after rotation.
    	if(savedInstanceState == null){
    		// A null state means a first creation, so the broadcast is not sent again when the
    		// activity is recreated, for example after rotation.
    		scheduleUpdateChecks();
    	}
    	
    	setupFilterMenu();

    }
    
    private void scheduleUpdateChecks(){
        Intent intent = new Intent(context, MyOnBootReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for the same intent before it
        // is sent at once; a cancelled intent is only logged.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
    } // scheduleUpdateChecks()

    @Override
    public String getItemName( Long shopId ){
		return placeRepository.findShop(shopId).getName();
    }
	
	public void onDataReady(FilteredCursor data) {
		
	}
	
    @Override
    public void prepareDuplicateDialog(final Dialog dialog){
    	((DuplicateDialog) dialog).setShopId(BaseOpeningHoursActivity.duplicateId);
    }
    
	/** show the list */
    @Override
	public void updateList(final Message inputMessage) {
    	
    	// The previous cursor is closed before the new one is adopted, if it is still open.
    	FilteredCursor filteredCursor = (FilteredCursor) inputMessage.obj;

    	if (cursor != null && ( ! cursor.isClosed())){
    		cursor.close();
    	}

        final int openingHoursActivityOpeningHoursDays = settings.getInt(Settings.shopListActivityOpeningHoursDays);
        final int shopListActivityIcons = settings.getInt(Settings.icons);

        // The adapter is built on the first result; later results update its day, swap in the new
        // cursor and notify the list.
        if (listAdapter == null) {
        	listAdapter = new OpeningHoursAdapter(this, filteredCursor, currentDay, openingHoursActivityOpeningHoursDays, shopListActivityIcons);
            setListAdapter(listAdapter);
        } else {
        	listAdapter.setDay(currentDay);
        	listAdapter.changeCursor(filteredCursor);
        	listAdapter.notifyDataSetChanged();
        }
	}

	/** display shops */
	@Override
	public void reloadData() {
		
		// remember the time we started reloading
		pausedAtNanos = System.nanoTime();
		
		// The filter index is read within its range and shown in the filter icon before loading
		// starts.
		int filterIndex = settings.getIntInRange(Settings.shopListActivityFilter);
		updateFilterIcon( filterIndex );
		
    	new ShopListLoadThread(this, filterIndex).start();
        
	}
	
	@Override
    public Dialog createDeleteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message names the item chosen from the context menu, held in contextItemName.
        builder.setMessage(getResources().getString(Strings.really_delete_shop, BaseOpeningHoursActivity.contextItemName))
        .setPositiveButton(getResources().getString(Strings.Yes), new ShopListDeleteConfirmListener(this))
        .setNegativeButton(getResources().getString(Strings.No), new ShopListDeleteCancelListener(this));
        
    	final AlertDialog alertDialog = builder.create();
        
        return alertDialog;
	}

    @Override
    public Dialog createDuplicateDialog(){
    	
    	final Bundle args = new Bundle();
		final ShopListConfirmHandler copyHandler = new ShopListConfirmHandler(this, args);
		final DuplicateDialog copyShopDialog = new DuplicateDialog(this, args, copyHandler, placeRepository);
		
		return copyShopDialog;
    }
	
	void startAddActivity(){
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setMessage(Strings.checkPro)
		.setPositiveButton(Strings.menu_get_pro, new ShopListRefreshListener(this))
		.setNegativeButton(android.R.string.cancel, new ShopListDismissListener(this));
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	
	void setupFilterMenu(){

		Settings sets = Settings.getInstance(getApplicationContext());
		
		// The counter is stored one higher on each call while it is at most 100, so it stops at
		// 101. The dialog appears when the value read is 5, 20, 50 or 100; reading 5 stores 6 and
		// shows it.
		int counterValue = sets.getIntInRange( Settings.proAlertCounter );
		if(counterValue <= 100){
			sets.putInt(Settings.proAlertCounter, counterValue + 1 );
		}
		
    	// show after this many runs
    	if( counterValue==5 || counterValue==20 || counterValue==50 || counterValue==100 ){
    		startAddActivity();
    	}
	}
	
}
