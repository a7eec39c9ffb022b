/*
 * Wraps a cursor of places and, once applyFilter has run, shows only certain rows. A row is kept
 * when its current open state matches the OpeningFilter. When onlySelected is set, its id must
 * also be among selectedIds. applyFilter walks the wrapped cursor through the superclass methods
 * and records the underlying positions of the matching rows in filteredPositions. Each navigation
 * override then translates its index through that list. The unfiltered flag, set by applyFilter,
 * decides whether each override delegates straight to the wrapper or goes through the list.
 */
package com.dravonia.myopeninghours;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.format.Time;

import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters input cursor by 
 * 1. Opening times at given day of week
 * 2. Selection state
 * Can either 
 * 1. Stay transparent or 
 * 2. Select positions matching filter criteria and proxy cursor 
 * calls to strictly those positions.
 *
 */

public class FilteredCursor extends CursorWrapper {

	/**
	 * Underlying cursor positions of the kept rows, in ascending order because applyFilter scans
	 * forward. Index i in this list is filtered position i.
	 */
	private List filteredPositions;
	private Cursor cursor;
	private OpeningFilter filter;
	private int weekday;
	private long[] selectedIds;
	private boolean onlySelected;
	private boolean unfiltered;
	/**
	 * Index into filteredPositions. It is -1 before the first kept row and equal to the count
	 * after the last.
	 */
	private int filteredPosition;
	
	public FilteredCursor(Cursor cursor, OpeningFilter filter, int weekday) {
		super(cursor);
		filteredPositions = new ArrayList();
		filteredPosition = -1;
		this.cursor = cursor;
		this.filter = filter;
		this.weekday = weekday;
		onlySelected = false;
		// Stays true until applyFilter runs, so right after construction the wrapper behaves
		// exactly like the cursor it wraps.
		unfiltered = true;
	}
	
	public void applyFilter() {
		
		// get current time
		Time now = new Time();
		now.setToNow();
		
		// no need to invoke filtered methods if 
		// don't actually filter anything
		unfiltered = (filter == OpeningFilter.ALL);
		unfiltered = unfiltered && !onlySelected;
		
		// store selected ids in a map for faster lookup
		int selectionCount;
		if (selectedIds == null) {
			selectionCount = 0;
		} else {
			selectionCount = selectedIds.length;
		}
		// The map is keyed by the boxed selected ids, and lookups below only use containsKey. A
		// null selectedIds gives an empty map, so onlySelected then drops every row.
		Map selected = new HashMap(selectionCount);
		for (int i = 0; i < selectionCount; i++) {
			selected.put(selectedIds[i], true);
		}
		
		// The scans use super.moveToFirst, super.isAfterLast and super.moveToNext because the
		// overrides would route through filteredPositions once unfiltered is false. The wrapped
		// cursor is left after its last row.
		if (filter != OpeningFilter.ALL) {
			// filter by opening time
			if (super.moveToFirst()) {
				while (!super.isAfterLast()) {
					Place shop = OpeningHoursDatabase.readShopForDay(cursor, weekday);
					TimeInterval i1 = shop.getInterval(weekday, 0);
					TimeInterval i2 = shop.getInterval(weekday, 1);
					
					// Yesterday's intervals are passed so minutesUntilChange can take the previous
					// day's hours into account; weekday 0 wraps to 6.
					int yesterday;
					if (weekday > 0) {
						yesterday = weekday - 1;
					} else {
						yesterday = 6;
					}
					
					TimeInterval y1 = shop.getInterval(yesterday, 0);
					TimeInterval y2 = shop.getInterval(yesterday, 1);
					int minutes = AppUtils.minutesUntilChange(now, i1, i2, null, y1, y2);
					// A non-negative minute count counts as open and a negative one as closed. For
					// example, -1 keeps the row only under CLOSED.
					if (((filter == OpeningFilter.OPEN) && (minutes >= 0)) ||
							(filter == OpeningFilter.CLOSED) && (minutes < 0)) {
						if (onlySelected) {
							if (selected.containsKey(shop.getId())) {
								filteredPositions.add(super.getPosition());								
							}
						} else {
							filteredPositions.add(super.getPosition());
						}
					}
					super.moveToNext();
				}
			}
		} else if (onlySelected){ 
			// filter only by selection state
			if (super.moveToFirst()) {
				while (!super.isAfterLast()) {
					Place shop = OpeningHoursDatabase.readShopForDay(cursor, weekday);
					if (selected.containsKey(shop.getId())) {
						filteredPositions.add(super.getPosition());
					}
					super.moveToNext();
				}
			}
		}
		
	}
	
	@Override
	public int getCount() {
		
		if (unfiltered) {
			return super.getCount();
		}

		return filteredPositions.size();
	}
	
	@Override
	public int getPosition() {
		
		if (unfiltered) {
			return super.getPosition();
		}
		return filteredPosition;
	}

	@Override
	public final boolean isAfterLast() {
		boolean result;
		if (unfiltered) {
			result = super.isAfterLast();
		} else {
			int count = getCount();
			// An empty filtered set reports both before-first and after-last, like an empty
			// cursor.
			result = (count == 0) || (filteredPosition == count);
		}
			
		return result;
	}

	@Override
	public final boolean isBeforeFirst() {
		boolean result;
		if (unfiltered) {
			result = super.isBeforeFirst();
		} else {
			int count = getCount();
			result = (count == 0) || (filteredPosition == -1);
			
		}
		return result;
	}

	@Override
	public final boolean isFirst() {
		boolean result;
		int count;
		if (unfiltered) {
			result = super.isFirst();
		} else {
			count = getCount();
			result = (filteredPosition == 0) && (count != 0);
		}
		return result;
	}

	@Override
	public final boolean isLast() {
		boolean result;
		int count;
		if (unfiltered) {
			result = super.isLast();
		} else {
			count = getCount();
			result = (filteredPosition == (count - 1)) && (count != 0);
			
		}
		return result;
	}

	@Override
	public final boolean move(int offset) {
		
		boolean result;
		if (unfiltered) {
			result = super.move(offset);
		} else {
			// Relative moves go through moveToPosition. For example, with 3 kept rows, position 1
			// plus offset 5 lands after the last at 3 and returns false.
			result = moveToPosition(filteredPosition + offset);
		}
		
		return result;
	}

	@Override
	public final boolean moveToFirst() {
		
		boolean result;
		if (unfiltered) {
			result = super.moveToFirst();
		} else {
			result = moveToPosition(0);
		}
		
		return result;
	}

	@Override
	public final boolean moveToLast() {
		boolean result;
		if (unfiltered) {
			result = super.moveToLast();
		} else {
			result = moveToPosition(getCount() - 1);
		}
		return result;
	}

	@Override
	public final boolean moveToNext() {
		boolean result;
		if (unfiltered) {
			result = super.moveToNext();
		} else {
			result = moveToPosition(filteredPosition + 1);
		}
		return result;
	}

	@Override
	public boolean moveToPosition(int filteredPosition) {
		
		boolean result;
		int count;
		if (unfiltered) {
			result = super.moveToPosition(filteredPosition);
		} else {
			count = getCount();
			// With no kept rows, filteredPosition is left unchanged and false is returned.
			if (count == 0) {
				return false;
			} 
			// out of range: place before first or after last
			if (filteredPosition < 0 || filteredPosition >= count) {
				// Clamping keeps isBeforeFirst, isAfterLast and the next relative move consistent.
				// For example, moveToPosition(-4) followed by moveToNext reaches index 0.
				this.filteredPosition = filteredPosition < 0 ? -1 : count;
				return false;
			}
			
			int unfilteredPosition = (Integer)filteredPositions.get(filteredPosition);
			result = super.moveToPosition(unfilteredPosition);
			// filteredPosition changes only when the wrapped cursor accepted the move.
			if (result) {
				this.filteredPosition = filteredPosition;
			}
		}
		return result;
	}

	@Override
	public final boolean moveToPrevious() {
		
		boolean result;
		if (unfiltered) {
			result = super.moveToPrevious();
		} else {
			result = moveToPosition(filteredPosition - 1);
		}
		return result;
	}
	
	
}
