package com.dravonia.myopeninghours;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.dravonia.myopeninghours.settings.Settings;

import java.util.Calendar;

/**
 * Started by the alarm that MyOnBootReceiver sets. When a check is due it runs UpdateTask, which
 * posts the notifications and stops the service; otherwise the service stops at once.
 */
public class MyUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Settings settings = Settings.getInstance(getApplicationContext());
		boolean checkForUpdates = settings.getBoolean(Settings.enableCheckForUpdates);
		if (checkForUpdates && isCheckDue(settings) && isNetworkAllowed(settings)) {
			new UpdateTask(this, getApplicationContext(), checkForUpdates,
					settings.getBoolean(Settings.enableSendRequest)).execute();
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/**
	 * The stored day has no year, so a day later in the year than today is from the year before.
	 * For example, day 364 and today 2 give 3 days. -1 means never checked.
	 */
	private boolean isCheckDue(Settings settings) {
		int lastDay = settings.getIntInRange(Settings.lastCheckDayOfYear);
		if (lastDay == -1) {
			return true;
		}
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		int daysPassed = today - lastDay;
		if (daysPassed < 0) {
			daysPassed += 365;
		}
		return daysPassed >= settings.getInt(Settings.updateChecksInterval);
	}

	private boolean isNetworkAllowed(Settings settings) {
		if (!settings.getBoolean(Settings.enableOsmUpdatesWifiOnly)) {
			return true;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
