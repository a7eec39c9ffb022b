package com.dravonia.myopeninghours;

import android.content.DialogInterface;

/**
 * A helper class for onClick methods that react to clicking the "OK"
 * button, yet do nothing.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
  /**
   * Kept empty: clicking the button already closes the dialog.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
