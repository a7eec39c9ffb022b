/*
 * The last sync action kind, which SyncStatusHelper.computeStatus weighs when choosing a state.
 */
package com.dravonia.myopeninghours.sync;

public enum SyncAction {
	UPDATE,
	SEND
}
