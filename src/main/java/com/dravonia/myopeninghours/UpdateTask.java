package com.dravonia.myopeninghours;

import android.content.Context;
import android.os.AsyncTask;

import com.dravonia.myopeninghours.sync.NotificationHelper;
import com.dravonia.myopeninghours.sync.UpdateResult;
import com.dravonia.myopeninghours.settings.Settings;

import java.util.Calendar;
import java.util.Map;

/**
 * Checks all places off the main thread. The notifications and stopping the service happen on the
 * main thread in onPostExecute.
 */
class UpdateTask extends AsyncTask<Void, UpdateResult, UpdateResult> {
	private boolean notifyUpdates;
	private boolean notifyChanges;
	final MyUpdateService service;
	private Context context;
	
	public UpdateTask(MyUpdateService p_service, Context p_context, boolean p_notifyUpdates, boolean p_notifyChanges)
	{
		super();
		service = p_service;
		context = p_context;
		notifyUpdates = p_notifyUpdates;
		notifyChanges = p_notifyChanges;
	}

	/**
	 * Stores only the day of the year (1 to 366), with no year.
	 */
	private void recordUpdateDay() {
		Calendar calendar = Calendar.getInstance();
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		Settings settings = Settings.getInstance(context);
		settings.putInt(Settings.lastCheckDayOfYear, dayOfYear);
	}

	/**
	 * The two notifications are independent, so both can be shown for one result.
	 */
	private void applyResult(UpdateResult result) {
		if (notifyUpdates && result.hasUpdates())
			NotificationHelper.showNotification(context);
		if (notifyChanges && result.hasChanges())
			NotificationHelper.showChangesNotification(context, result.getChanges());
	}

	@Override
	protected UpdateResult doInBackground(Void... params) {
		Map placesMap = AppUtils.cursorToMap(PlaceStoreFactory.getDatabase(context).queryOsmShops());
		UpdateResult result = new UpdateResult(context);
		result.checkPlaces(placesMap.values());
		return result;
	}
	
	@Override
	protected void onPostExecute(UpdateResult p_result) {
		super.onPostExecute(p_result);
		applyResult(p_result);
		// record the check day only when few places still need an update
		int placesUpToDate = p_result.getUpToDateCount();
		// With no place needing an update the check short-circuits before the division; with none
		// up to date and some needing one, the ratio is infinite. For example, 2 places needing
		// update against 50 up to date gives 0.04, so the day is recorded.
		if(p_result.getNeedUpdateCount()==0 || 1.0*p_result.getNeedUpdateCount()/placesUpToDate<0.05){
			recordUpdateDay();
		}
		// Stopping comes last so the service stays alive until the notifications are posted.
		service.stopSelf();
	}
}
