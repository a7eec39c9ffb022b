/*
 * Wraps a cursor and exposes only a chosen subset of its rows, renumbered from 0. setFilterMode
 * scans the wrapped cursor once, recording in positions the raw index of each row to show. Every
 * move method maps a filtered position to a raw one through that list, so callers see only the
 * kept rows.
 */
package com.dravonia.myopeninghours.sync;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cursor over the compared places. With CHANGED it shows only the rows whose SyncInfo gives
 * a state other than NO_CHANGES for the action; with ALL every row. Positions are the shown rows'.
 */
public class ComparisonFilter extends CursorWrapper {

	private final SyncAction action;
	private final Map compareResults;
	/**
	 * Raw positions of the shown rows; the list index is the filtered position.
	 */
	private List<Integer> positions = new ArrayList<Integer>();
	private int position = -1;

	public ComparisonFilter(Cursor cursor, FilterMode mode, SyncAction action, Map compareResults) {
		super(cursor);
		this.action = action;
		this.compareResults = compareResults;
		setFilterMode(mode);
	}

	public void setFilterMode(FilterMode mode) {
		positions.clear();
		Cursor cursor = getWrappedCursor();
		int idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		// Walks every raw row; with CHANGED a row stays when it has no comparison result or its
		// state for the action isn't NO_CHANGES.
		for (int i = 0; cursor.moveToPosition(i); i++) {
			SyncInfo info = (SyncInfo) compareResults.get(cursor.getLong(idColumn));
			if (mode == FilterMode.ALL || info == null
					|| SyncStatusHelper.computeStatus(action, info) != SyncState.NO_CHANGES) {
				positions.add(i);
			}
		}
		// The scan left the wrapped cursor elsewhere, so the filtered cursor restarts before its
		// first row.
		position = -1;
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public boolean moveToPosition(int newPosition) {
		if (newPosition < 0 || newPosition >= positions.size()) {
			// Out of range leaves the position at -1 or at the count, the before-first and
			// after-last states the is methods test; e.g. with 3 rows, moving to 5 gives 3.
			position = newPosition < 0 ? -1 : positions.size();
			return false;
		}
		position = newPosition;
		return super.moveToPosition(positions.get(newPosition));
	}

	@Override
	public boolean move(int offset) {
		return moveToPosition(position + offset);
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToLast() {
		return moveToPosition(positions.size() - 1);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(position + 1);
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(position - 1);
	}

	@Override
	public boolean isFirst() {
		return position == 0 && !positions.isEmpty();
	}

	@Override
	public boolean isLast() {
		return position == positions.size() - 1 && !positions.isEmpty();
	}

	@Override
	public boolean isBeforeFirst() {
		// An empty cursor counts as both before the first and after the last row.
		return positions.isEmpty() || position == -1;
	}

	@Override
	public boolean isAfterLast() {
		return positions.isEmpty() || position == positions.size();
	}
}
