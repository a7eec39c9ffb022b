package com.dravonia.myopeninghours;

/**
 * Simple data class that keeps an int value, filled in by the method it is passed to.
 */
public class IntValueHolder {
  private int value;

  public IntValueHolder() {
  }

  public IntValueHolder(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
