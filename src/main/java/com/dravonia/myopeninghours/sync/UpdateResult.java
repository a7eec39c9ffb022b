package com.dravonia.myopeninghours.sync;

import android.content.Context;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.FetchResult;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.Place;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The result of one background check: each linked place is fetched and compared as the update
 * screen does. Places OSM has changed count as needing an update, places changed here are kept as
 * changes to send. Places that fail or lack sync data count in neither.
 */
public class UpdateResult {
	private Context context;
	private int upToDateCount = 0;
	private int needUpdateCount = 0;
	private List<Place> changes = new ArrayList<Place>();

	public UpdateResult(Context context) {
		this.context = context;
	}

	public void checkPlaces(Collection<Place> places) {
		for (Place place : places) {
			OsmPlace localPlace = new OsmPlace();
			localPlace.setOsmId(place.getOsmId());
			localPlace.setOsmType(OsmApi.codeToOsmType(place.getOsmType()));
			OsmPlace remotePlace = new OsmPlace();
			FetchResult fetchResult = AppUtils.fetchResult(place.getOsmId(), localPlace, remotePlace, context);
			if (fetchResult.hasError()) {
				continue;
			}
			SyncInfo info = OsmApi.compareElements(place, localPlace, remotePlace);
			if (info.getStatus() != ElementStatus.OK) {
				continue;
			}
			SyncState updateState = SyncStatusHelper.computeStatus(SyncAction.UPDATE, info);
			if (updateState == SyncState.UPDATE_AVAILABLE || updateState == SyncState.CONFLICT) {
				needUpdateCount++;
			} else if (updateState == SyncState.NO_CHANGES) {
				upToDateCount++;
			}
			SyncState sendState = SyncStatusHelper.computeStatus(SyncAction.SEND, info);
			if (sendState == SyncState.READY_TO_SEND || sendState == SyncState.CONFLICT) {
				changes.add(place);
			}
		}
	}

	/**
	 * True when OSM has updates for at least one place.
	 */
	public boolean hasUpdates() {
		return needUpdateCount > 0;
	}

	public boolean hasChanges() {
		return !changes.isEmpty();
	}

	public List<Place> getChanges() {
		return changes;
	}

	public int getUpToDateCount() {
		return upToDateCount;
	}

	public int getNeedUpdateCount() {
		return needUpdateCount;
	}
}
