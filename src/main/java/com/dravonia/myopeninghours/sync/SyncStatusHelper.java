/*
 * Turns a SyncInfo's change flags and the last sync action into a SyncState, and checks whether an
 * OSM access token is stored.
 */
package com.dravonia.myopeninghours.sync;

import com.dravonia.myopeninghours.settings.Settings;

public class SyncStatusHelper {

	/**
	 * Missing sync data takes precedence over everything else. If both sides changed, the result
	 * is CONFLICT. If only the local side changed, it is NO_CHANGES after UPDATE and READY_TO_SEND
	 * otherwise, including for a null action.
	 */
	public static SyncState computeStatus(SyncAction lastSyncAction, SyncInfo info) {

		SyncState status;
		if (info.isMissingSyncData()) {
			status = SyncState.MISSING_SYNC_DATA;
		} else if (info.isLocalChanged()) {
			if (info.isRemoteChanged()) {
				status = SyncState.CONFLICT;
			} else if (lastSyncAction == SyncAction.UPDATE) {
				status = SyncState.NO_CHANGES;
			} else {
				status = SyncState.READY_TO_SEND;
			}
		} else if (info.isRemoteChanged()) {
			if (lastSyncAction == SyncAction.UPDATE) {
				status = SyncState.UPDATE_AVAILABLE;
			} else {
				status = SyncState.OUT_OF_DATE;
			}
		} else {
			status = SyncState.NO_CHANGES;
		}
		return status;
	}
	
	/**
	 * Token and secret must both be non-null and non-empty; if either is blank the result is
	 * false.
	 */
	public static boolean hasAccessToken(Settings settings) {
		
		String token = settings.getString(Settings.osmAccessToken);
		String tokenSecret = settings.getString(Settings.osmAccessTokenSecret);
		return token != null && token.length() != 0 
			   && tokenSecret != null && tokenSecret.length() != 0;
		
	}
}
