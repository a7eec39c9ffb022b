package com.dravonia.myopeninghours.model;

/**
 * Locally stored place. changesetId starts at -1, which OsmApi.compareElements treats as never
 * synchronised: it forces a local change and compares schedules directly.
 */
public class Place {
   
   private Long id;
   private String name;
   private String label;
   private WeekSchedule schedule = new WeekSchedule();
   private String openingHoursText = null;
   private Long changesetId = -1L;
   private long timestamp = 0L;
   private int state = 0;
   
   /**
    * Index checks and lazy array creation are left to WeekSchedule.
    */
   public TimeInterval getInterval(int dayIndex, int intervalIndex) {
      return schedule.getInterval(dayIndex, intervalIndex);
   }
   public Long getId() {
      return id;
   }
   
   public void setState(int state) {
      this.state = state;
   }
   public void setInterval(int dayIndex, int intervalIndex, TimeInterval interval) {
      schedule.setInterval(dayIndex, intervalIndex, interval);
   }
   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }
   /**
    * Replaces the whole schedule object. The interval accessors below all go through it.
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
    * Sets the array on the current schedule instead of replacing the schedule.
    */
   public void setIntervals(TimeInterval[][] intervals) {
      this.schedule.setIntervals(intervals);
   }
   public String getName() {
      return name;
   }
   public void setChangesetId(Long changesetId) {
      this.changesetId = changesetId;
   }
   public void setLabel(String label) {
      this.label = label;
   }
   public String getLabel() {
      return label;
   }
   public void setOpeningHoursText(String openingHoursText) {
      this.openingHoursText = openingHoursText;
   }
   public TimeInterval[][] getIntervals() {
      return schedule.getIntervals();
   }
   public long getTimestamp() {
      return timestamp;
   }
   public int getState() {
      return state;
   }
   public WeekSchedule getSchedule() {
      return schedule;
   }
   public String getOpeningHoursText() {
      return openingHoursText;
   }
   public Long getChangesetId() {
      return changesetId;
   }

   @Override
   public String toString() {
      return name;
   }
}
