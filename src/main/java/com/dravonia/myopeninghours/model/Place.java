/*
 * Local record of a place: its name, notes, a WeekSchedule of opening intervals, the opening hours
 * text kept from the last sync, and the OSM element it is linked to. Interval accessors delegate
 * to the schedule, which is created empty with the object, so getInterval returns null until a
 * slot is set.
 */
package com.dravonia.myopeninghours.model;

/**
 * Locally stored place. osmVersion starts at -1, which OsmApi.compareElements treats as never
 * synchronised: it forces a local change and compares schedules directly.
 */
public class Place {
   
   private Long id;
   private String name;
   private String notes;
   private WeekSchedule schedule = new WeekSchedule();
   /**
    * Null means there is no earlier sync text, and compareElements then marks the sync data as
    * missing.
    */
   private String openingHoursText = null;
   private Long osmVersion = -1L;
   private long osmId = 0L;
   /**
    * Holds the int code from OsmApi.osmTypeToCode; the default 0 is decoded to null by
    * OsmApi.codeToOsmType.
    */
   private int osmType = 0;
   
   public TimeInterval getInterval(int dayIndex, int intervalIndex) {
      return schedule.getInterval(dayIndex, intervalIndex);
   }
   public Long getId() {
      return id;
   }
   
   public void setOsmType(int osmType) {
      this.osmType = osmType;
   }
   public void setInterval(int dayIndex, int intervalIndex, TimeInterval interval) {
      schedule.setInterval(dayIndex, intervalIndex, interval);
   }
   public void setOsmId(long osmId) {
      this.osmId = osmId;
   }
   /**
    * Must not be null, because every interval accessor dereferences schedule.
    */
   public void setSchedule(WeekSchedule schedule) {
      this.schedule = schedule;
   }
   public void setId(Long id) {
      this.id = id;
   }
   public void setName(String name) {
      this.name = name;
   }
   /**
    * Installs the array on the schedule as given, with no check of its shape, although
    * WeekSchedule indexes it as 8 days by 2 intervals.
    */
   public void setIntervals(TimeInterval[][] intervals) {
      this.schedule.setIntervals(intervals);
   }
   public String getName() {
      return name;
   }
   public void setOsmVersion(Long osmVersion) {
      this.osmVersion = osmVersion;
   }
   public void setNotes(String notes) {
      this.notes = notes;
   }
   public String getNotes() {
      return notes;
   }
   public void setOpeningHoursText(String openingHoursText) {
      this.openingHoursText = openingHoursText;
   }
   public TimeInterval[][] getIntervals() {
      return schedule.getIntervals();
   }
   public long getOsmId() {
      return osmId;
   }
   public int getOsmType() {
      return osmType;
   }
   public WeekSchedule getSchedule() {
      return schedule;
   }
   public String getOpeningHoursText() {
      return openingHoursText;
   }
   public Long getOsmVersion() {
      return osmVersion;
   }

   @Override
   public String toString() {
      return name;
   }
}
