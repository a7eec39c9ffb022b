/*
 * Start and end of one opening interval, each held as a nullable hour and minute, with formatting
 * for display. An interval is incomplete while any of its four parts is null. In that case the
 * format methods show a placeholder, toString gives null, and WeekSchedule treats the interval
 * like an empty slot. equals and hashCode compare all four fields, nulls included.
 */
package com.dravonia.myopeninghours.model;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.NamedItem;

import java.io.Serializable;

public class TimeInterval implements Serializable {
   
   private Integer startHour;
   private Integer startMinute;
   private Integer endHour;
   private Integer endMinute;
   
   public TimeInterval() {
      
   }
   
   public TimeInterval(Integer startHour, Integer startMinute, Integer endHour, Integer endMinute) {
      this.startHour = startHour;
      this.startMinute = startMinute;
      this.endHour = endHour;
      this.endMinute = endMinute;
   }
   
   /**
    * Returns the placeholder's name when either part is null, or "--" when there is no
    * placeholder. Otherwise it builds HH:MM. In 12-hour mode 0 becomes 12 AM, 12 stays PM and 13
    * to 23 drop by 12, so 13:05 gives "01:05" plus the PM string. amPmStrings is read only in
    * 12-hour mode, which lets toString pass null.
    */
   private String formatTime(Integer hour, Integer minute, boolean use12Hour, AmPmStrings amPmStrings, NamedItem missingValueString) {
      if (hour == null || minute == null) {
         if (missingValueString != null) {
            return missingValueString.getName();
         } else {
            return "--";
         }
      }
      
      StringBuilder sb = new StringBuilder();
      boolean isAm = true;
      if (!use12Hour) {
         appendPadded(sb, hour);
      } else {
         if (hour == 0) {
            sb.append("12");
         } else if (hour <= 12) {
           appendPadded(sb, hour);
           if (hour == 12) {
              isAm = false;
           }
         } else {
            appendPadded(sb, hour - 12);
            isAm = false;
         }
      }
      sb.append(':');
      appendPadded(sb, minute);
      if (use12Hour) {
         if (isAm) {
            sb.append(" " + amPmStrings.getAmString());
         } else {
            sb.append(" " + amPmStrings.getPmString());
         }
      }
      return sb.toString();
   }
   
   /**
    * Pads to two digits by putting a zero before numbers up to 9, so 7 becomes 07 and 23 stays 23.
    */
   private void appendPadded(StringBuilder builder, int number) {
      if (number <= 9) {
         builder.append('0');
      }
      builder.append(number);
   }
   
   public Integer getStartHour() {
      return startHour;
   }
   
   public String formatStart(boolean use12Hour, AmPmStrings amPmStrings, NamedItem missingValueString) {
      return formatTime(startHour, startMinute, use12Hour, amPmStrings, missingValueString);
   }
   
   public void setStartHour(Integer startHour) {
      this.startHour = startHour;
   }
   
   public Integer getStartMinute() {
      return startMinute;
   }
   
   public String formatEnd(boolean use12Hour, AmPmStrings amPmStrings, NamedItem missingValueString) {
      return formatTime(endHour, endMinute, use12Hour, amPmStrings, missingValueString);
   }
   
   public void setStartMinute(Integer startMinute) {
      this.startMinute = startMinute;
   }
   
   public Integer getEndHour() {
      return endHour;
   }
   
   /**
    * An incomplete interval yields only the placeholder's name, so missingValueString must be
    * non-null for it. A complete interval joins its two ends with " - ", as in 09:00 - 17:30.
    */
   public String formatRange(boolean use12Hour, AmPmStrings amPmStrings, NamedItem missingValueString) {
      if (isIncomplete()) {
         return missingValueString.getName();
      } else {
         return formatStart(use12Hour, amPmStrings, missingValueString) + " - " + formatEnd(use12Hour, amPmStrings, missingValueString);
      }
   }
   
   public void setEndHour(Integer endHour) {
      this.endHour = endHour;
   }
   
   public Integer getEndMinute() {
      return endMinute;
   }

   public void setEndMinute(Integer endMinute) {
      this.endMinute = endMinute;
   }
   
   /**
    * Only null parts count here; the values themselves are not range-checked.
    */
   public boolean isIncomplete() {
      return startHour == null || startMinute == null || endHour == null || endMinute == null;
   }
   
   /**
    * Compares field by field, with two nulls counting as equal, so two entirely empty intervals
    * are equal.
    */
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
      TimeInterval other = (TimeInterval) obj;
      if (endHour == null) {
         if (other.endHour != null) {
            return false;
         }
      } else if (!endHour.equals(other.endHour)) {
         return false;
      }
      if (endMinute == null) {
         if (other.endMinute != null) {
            return false;
         }
      } else if (!endMinute.equals(other.endMinute)) {
         return false;
      }
      if (startHour == null) {
         if (other.startHour != null) {
            return false;
         }
      } else if (!startHour.equals(other.startHour)) {
         return false;
      }
      if (startMinute == null) {
         if (other.startMinute != null) {
            return false;
         }
      } else if (!startMinute.equals(other.startMinute)) {
         return false;
      }
      return true;
   }

   /**
    * Combines the same four fields as equals, using 0 for null, so equal intervals always hash
    * alike.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((endHour == null) ? 0 : endHour.hashCode());
      result = prime * result + ((endMinute == null) ? 0 : endMinute.hashCode());
      result = prime * result + ((startHour == null) ? 0 : startHour.hashCode());
      result = prime * result + ((startMinute == null) ? 0 : startMinute.hashCode());
      return result;
   }

   /**
    * Gives the 24-hour form without spaces, such as 09:00-17:30. An incomplete interval gives
    * null, because no placeholder is passed.
    */
   @Override
   public String toString() {
      if (!isIncomplete()) {
         return formatStart(false, null, null) + "-" + formatEnd(false, null, null);
      } else {
         return null;
      }
   }
}
