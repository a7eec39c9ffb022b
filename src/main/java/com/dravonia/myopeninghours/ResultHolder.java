package com.dravonia.myopeninghours;

/**
 * Simple data class that just keeps some value.
 */
public class ResultHolder {
  /**
   * Stays null until set; minutesUntilChange leaves it untouched when nothing matches.
   */
  Integer value = null;

  public Integer getValue() {
    return value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }
}
