package com.dravonia.myopeninghours.sync;

/**
 * Result of comparing a stored place with its OSM element: the element's status, whether the
 * place and the element changed since the last synchronisation, and when the comparison ran.
 * SyncStatusHelper.computeStatus turns it into a SyncState.
 */
public class SyncInfo {

	private ElementStatus status;
	private boolean localChanged;
	private boolean remoteChanged;
	private long timestamp;
	/**
	 * Set by OsmApi.compareElements when the place holds no opening hours text from an earlier
	 * synchronisation, so the local change can't be told.
	 */
	private boolean missingSyncData;

	/**
	 * For an element that could not be compared: NOT_FOUND, DELETED or ERROR.
	 */
	public SyncInfo(ElementStatus status) {
		this.status = status;
	}

	public SyncInfo(ElementStatus status, boolean localChanged, boolean remoteChanged, long timestamp) {
		this.status = status;
		this.localChanged = localChanged;
		this.remoteChanged = remoteChanged;
		this.timestamp = timestamp;
	}

	public ElementStatus getStatus() {
		return status;
	}

	public boolean isLocalChanged() {
		return localChanged;
	}

	public void setLocalChanged(boolean localChanged) {
		this.localChanged = localChanged;
	}

	public boolean isRemoteChanged() {
		return remoteChanged;
	}

	public void setRemoteChanged(boolean remoteChanged) {
		this.remoteChanged = remoteChanged;
	}

	public boolean isMissingSyncData() {
		return missingSyncData;
	}

	public void setMissingSyncData(boolean missingSyncData) {
		this.missingSyncData = missingSyncData;
	}
}
