package com.dravonia.myopeninghours;

/**
 * The outcome of fetching an OSM element: the string id of the error message, or none.
 */
public class FetchResult {
  private int errorResId = 0;

  public void setError(int errorResId) {
    this.errorResId = errorResId;
  }

  public boolean hasError() {
    return errorResId != 0;
  }

  public int getErrorResId() {
    return errorResId;
  }
}
