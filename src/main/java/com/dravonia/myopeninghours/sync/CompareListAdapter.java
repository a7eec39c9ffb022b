/*
 * Binds each row of compared places to a row view with its title, a state text and a check box,
 * and remembers which boxes are ticked. The state text and the default tick both come from the
 * SyncInfo that compareResults holds under the row's _id, read through
 * SyncStatusHelper.computeStatus for the action picked at construction. A tick set by the user or
 * by markChecked is kept in checked and wins over the default, so rebinding recycled rows loses no
 * choices.
 */
package com.dravonia.myopeninghours.sync;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the comparison screens: the place's title, the state of its comparison and a check box.
 * It keeps which places are checked; a place starts checked when the operation resolves its state
 * (an available update for UPDATE, a local change for SEND).
 */
public class CompareListAdapter extends CursorAdapter implements View.OnClickListener {

	private final SyncAction action;
	private Map compareResults;
	/**
	 * Explicit choices by place id; an id absent here falls back to the default worked out in
	 * isChecked.
	 */
	private Map<Long, Boolean> checked = new HashMap<Long, Boolean>();

	public CompareListAdapter(Context context, Cursor cursor, OsmOperation mode, Map compareResults) {
		super(context, cursor, false);
		// Any mode other than UPDATE, null included, gives SEND.
		this.action = mode == OsmOperation.UPDATE ? SyncAction.UPDATE : SyncAction.SEND;
		this.compareResults = compareResults;
	}

	public void setCompareResults(Map compareResults) {
		this.compareResults = compareResults;
	}

	public void markChecked(Long id) {
		checked.put(id, true);
	}

	public boolean isChecked(Long id) {
		Boolean isChecked = checked.get(id);
		if (isChecked != null) {
			return isChecked;
		}
		// Default: ticked only when the element compared OK and its state is the one the action
		// acts on, e.g. UPDATE_AVAILABLE under UPDATE; no result gives false.
		SyncInfo info = (SyncInfo) compareResults.get(id);
		return info != null && info.getStatus() == ElementStatus.OK
				&& SyncStatusHelper.computeStatus(action, info)
						== (action == SyncAction.UPDATE ? SyncState.UPDATE_AVAILABLE : SyncState.READY_TO_SEND);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(Layout.send_to_osm_list_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		((TextView) view.findViewById(ViewIds.sendToOsmListRowTitle))
				.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		SyncInfo info = (SyncInfo) compareResults.get(id);
		((TextView) view.findViewById(ViewIds.sendToOsmListRowDetails)).setText(stateText(info));
		CheckBox box = (CheckBox) view.findViewById(ViewIds.sendToOsmListRowCheckBox);
		// The tag carries the id to onClick; the listener is set on every bind because row views
		// are reused for other rows.
		box.setTag(id);
		box.setOnClickListener(this);
		box.setChecked(isChecked(id));
		// Rows without an OK comparison can't be ticked.
		box.setEnabled(info != null && info.getStatus() == ElementStatus.OK);
	}

	/**
	 * The check box of a row was clicked.
	 */
	@Override
	public void onClick(View v) {
		// The box has already toggled, so its state is the new choice.
		checked.put((Long) v.getTag(), ((CheckBox) v).isChecked());
	}

	private int stateText(SyncInfo info) {
		if (info == null || info.getStatus() == ElementStatus.ERROR) {
			return Strings.error;
		} else if (info.getStatus() == ElementStatus.NOT_FOUND) {
			return Strings.osmNotFound;
		} else if (info.getStatus() == ElementStatus.DELETED) {
			return Strings.osmDeletedShort;
		}
		switch (SyncStatusHelper.computeStatus(action, info)) {
		case MISSING_SYNC_DATA:
			return Strings.osmMissingSyncData;
		case CONFLICT:
			return Strings.osmConflict;
		case READY_TO_SEND:
			return Strings.osmDifferent;
		case UPDATE_AVAILABLE:
			return Strings.osmUpdateAvailable;
		case OUT_OF_DATE:
			return Strings.osmOutOfDate;
		// NO_CHANGES and any state not named above fall here.
		default:
			return Strings.osmNoChanges;
		}
	}
}
