package com.dravonia.myopeninghours;

/**
 * Objects that can be displayed with a nice-looking name.
 */
public interface NamedItem {
  /**
   * Returns the text to show for this item.
   */
  public String getName();
}
