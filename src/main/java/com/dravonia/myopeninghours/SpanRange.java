package com.dravonia.myopeninghours;

/**
 * Start and end offsets of a text span; both stay null until set.
 */
public class SpanRange {
  private Integer start = null;
  private Integer end = null;

  public Integer getStart() {
    return start;
  }

  public void setStart(Integer start) {
    this.start = start;
  }

  public Integer getEnd() {
    return end;
  }

  public void setEnd(Integer end) {
    this.end = end;
  }
}
