/*
 * The states that computeStatus derives from a SyncInfo together with the last SyncAction.
 */
package com.dravonia.myopeninghours.sync;

public enum SyncState {
	MISSING_SYNC_DATA,
	CONFLICT,
	NO_CHANGES,
	READY_TO_SEND,
	UPDATE_AVAILABLE,
	OUT_OF_DATE
}
