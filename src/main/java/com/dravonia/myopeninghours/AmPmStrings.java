/*
 * Chooses the morning and afternoon markers from the default locale's language when constructed;
 * German, Czech and Dutch get their own pair, any other language gets AM and PM.
 */
package com.dravonia.myopeninghours;

import java.util.Locale;

public class AmPmStrings {
  private static final String[] englishAmPm = {"AM", "PM"};
  private static final String[] germanAmPm = {"vorm.", "nachm."};
  private static final String[] czechAmPm = {"dop.", "odp."};
  private static final String[] dutchAmPm = {"vm", "nm"};

  private String amString, pmString;

  public AmPmStrings() {
    // The language is read only here, so a later locale change leaves existing instances
    // unchanged.
    String language = Locale.getDefault().getLanguage();
    if (language.equals("de")) {
      amString = germanAmPm[0];
      pmString = germanAmPm[1];
    } else if (language.equals("cs")) {
      amString = czechAmPm[0];
      pmString = czechAmPm[1];
    } else if (language.equals("nl")) {
      amString = dutchAmPm[0];
      pmString = dutchAmPm[1];
    } else {
      amString = englishAmPm[0];
      pmString = englishAmPm[1];
    }
  }

  public String getAmString() {
    return amString;
  }

  public String getPmString() {
    return pmString;
  }
}
