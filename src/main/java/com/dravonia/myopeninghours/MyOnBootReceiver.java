package com.dravonia.myopeninghours;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dravonia.myopeninghours.settings.Settings;

/**
 * Reached on BOOT_COMPLETED and by the broadcast ShopListActivity sends on its first start. Sets
 * the daily alarm that starts MyUpdateService, which decides itself whether a check is due.
 */
public class MyOnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Settings settings = Settings.getInstance(context);
		if (!settings.getBoolean(Settings.enableCheckForUpdates)) {
			return;
		}
		// A reboot clears all alarms, so it always sets the alarm again. The app's own broadcast
		// sets it only once, so starting the app does not postpone the next check.
		boolean boot = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction());
		if (!boot && settings.getBoolean(Settings.setRepeatingAlarmOnce)) {
			return;
		}
		Intent serviceIntent = new Intent(context, MyUpdateService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY, pendingIntent);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(Settings.setRepeatingAlarmOnce.getKey(), true).commit();
	}
}
