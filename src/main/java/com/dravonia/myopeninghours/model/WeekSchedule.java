/*
 * Opening hours for a week as an 8-by-2 grid of TimeInterval slots, indexed by day first, with at
 * most two intervals per day. The array is created on the first setInterval, and getInterval
 * returns null until then, so a schedule with no array equals one whose slots are all null. equals
 * matches slots through sameInterval, so null and incomplete intervals count as the same.
 */
package com.dravonia.myopeninghours.model;

import java.io.Serializable;

public class WeekSchedule implements Serializable {
   
   /**
    * Null until setInterval or setIntervals supplies it; setIntervals stores the caller's array
    * itself.
    */
   private TimeInterval[][] intervals;
   
   /**
    * A null slot matches another null slot or an incomplete interval, either way round. Otherwise
    * an interval matches only an equal interval.
    */
   private boolean sameInterval(TimeInterval int1, TimeInterval int2) {
      if (int1 == null) {
         return int2 == null || int2.isIncomplete();
      } else {
    	  return int2 == null ? int1.isIncomplete() : int1.equals(int2);
      }
   }
   
   public TimeInterval getInterval(int dayIndex, int intervalIndex) {
      // Only the upper bounds are checked; with no array, even a negative index returns null.
      if (dayIndex >= 8) { 
         throw new RuntimeException("dayIndex too large");
      }
      if (intervalIndex >= 2) {
         throw new RuntimeException("intervalIndex too large");
      }
      return intervals == null ? null : intervals[dayIndex][intervalIndex];
   }
   
   public void setInterval(int dayIndex, int intervalIndex, TimeInterval interval) {
      if (dayIndex >= 8) {
         throw new RuntimeException("dayIndex too large");
      }
      if (intervalIndex >= 2) {
         throw new RuntimeException("intervalIndex too large");
      }
      // Allocated on the first write, and every other slot then starts null.
      if (intervals == null) {
         intervals = new TimeInterval[8][2];
      }
      intervals[dayIndex][intervalIndex] = interval;
   }
   
   public void setIntervals(TimeInterval[][] intervals) {
      this.intervals = intervals;
   }
   
   public TimeInterval[][] getIntervals() {
      return intervals;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      WeekSchedule other = (WeekSchedule) obj;
      // Walks all 16 slots through getInterval, so a schedule without an array compares as all
      // null.
      for (int i = 0; i < 8; i++) {
         for (int j = 0; j < 2; j++) {
        	TimeInterval localInt = getInterval(i, j);
            TimeInterval remoteInt = other.getInterval(i, j);
            if (!sameInterval(localInt, remoteInt)) {
               return false;
            }
         }
      }
      return true;
   }
   
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Walks the slots as equals does; null and incomplete slots, which match there, hash alike.
      for (int i = 0; i < 8; i++) {
         for (int j = 0; j < 2; j++) {
            TimeInterval slot = getInterval(i, j);
            result = prime * result + (slot == null || slot.isIncomplete() ? 0 : slot.hashCode());
         }
      }
      return result;
   }
}
