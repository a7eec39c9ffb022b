/*
 * Posts and cancels two status bar notifications, each opening an activity when tapped. Both go
 * through notify, which uses the same number as the notification id and as the PendingIntent
 * request code: 1 for updates available on OSM, 2 for local changes to send.
 */
package com.dravonia.myopeninghours.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.DrawableIds;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.activities.osm.OsmAuthorizationDialogActivity;
import com.dravonia.myopeninghours.activities.osm.OsmUpdateActivity;
import com.dravonia.myopeninghours.model.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification 1 tells of updates on OSM and opens the update screen, notification 2 asks to send
 * the places changed here and opens the send flow. Each screen cancels its own.
 */
public class NotificationHelper {

	public static void showNotification(Context context) {
		Intent intent = new Intent(context, OsmUpdateActivity.class);
		notify(context, 1, context.getString(Strings.app_name),
				context.getString(Strings.osmNotificationUpdatesAvailable), intent);
	}

	/**
	 * The send flow gets the ids of the changed places, and the text names them.
	 */
	public static void showChangesNotification(Context context, List<Place> changes) {
		// The ids go into the intent's extra as a long array in the list's order, and the names
		// are joined for the text.
		long[] placeIds = new long[changes.size()];
		List<String> names = new ArrayList<String>(changes.size());
		for (int i = 0; i < placeIds.length; i++) {
			placeIds[i] = changes.get(i).getId();
			names.add(changes.get(i).getName());
		}
		Intent intent = new Intent(context, OsmAuthorizationDialogActivity.class);
		intent.putExtra("placeIds", placeIds);
		notify(context, 2, context.getString(Strings.osmModifiedOpeningHoursTitle),
				context.getString(Strings.osmPleaseSendUpdateOpeningHoursToOsm, AppUtils.joinWithSeparator(names)), intent);
	}

	/**
	 * Takes the number the notification was posted with, 1 or 2.
	 */
	public static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	private static void notify(Context context, int id, String title, String text, Intent intent) {
		// Distinct request codes keep the two pending intents apart; FLAG_UPDATE_CURRENT puts the
		// new extras, such as fresh placeIds, into an existing one with the same code.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(DrawableIds.icon)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same id replaces the shown notification instead of adding one.
		manager.notify(id, notification);
	}
}
