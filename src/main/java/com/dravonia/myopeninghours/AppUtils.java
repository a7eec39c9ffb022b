package com.dravonia.myopeninghours;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.sync.OpeningHoursParser;
import com.dravonia.myopeninghours.sync.OsmApi;
import com.dravonia.myopeninghours.sync.OsmSendResponse;
import com.dravonia.myopeninghours.sync.OsmSendResults;
import com.dravonia.myopeninghours.sync.SendStatus;
import com.dravonia.myopeninghours.settings.Settings;

/**
 * A class kitchen-sinking several static helper functions used
 * by the application.
 */
public class AppUtils {

  /**
   * Returns the length of the longer of the two labels, e.g. 6 for the German "nachm." against 5
   * for "vorm.".
   */
  public static int maxAmPmLength() {
    AmPmStrings amPm = new AmPmStrings();
    int amLength = amPm.getAmString().length();
    int pmLength = amPm.getPmString().length();
    return amLength < pmLength ? pmLength : amLength;
  }

  /**
   * Maps Calendar weekdays to a Monday-first index from 0 (Monday) to 6 (Sunday); any other value
   * throws.
   */
  public static int calendarDayToIndex(int calendarDayEnum) {
    switch (calendarDayEnum) {
      case Calendar.MONDAY:
        return 0;
      case Calendar.TUESDAY:
        return 1;
      case Calendar.WEDNESDAY:
        return 2;
      case Calendar.THURSDAY:
        return 3;
      case Calendar.FRIDAY:
        return 4;
      case Calendar.SATURDAY:
        return 5;
      case Calendar.SUNDAY:
        return 6;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Returns the number of minutes until the time interval is over.
   * If the current time lies before the start of the interval, it returns -1.
   * An end of 0:00 is taken as midnight.
   *
   * @param time The time to check
   * @param interval The time interval to check
   * @return See description
   */
  private static int minutesRemaining(Time time, TimeInterval interval) {
    // All times are minutes since 0:00, e.g. 9:30 is 570.
    int nowInMinutes = time.hour * 60 + time.minute;
    int startInMinutes = interval.getStartHour() * 60 + interval.getStartMinute();
    int endInMinutes = interval.getEndHour() * 60 + interval.getEndMinute();
    // An end of 0:00 means the end of the day, so 1440 instead of 0.
    if (endInMinutes == 0) {
      endInMinutes = 60 * 24;
    }
    // Only the end and start minutes are compared here, e.g. 22:00 to 2:00 gives 1320 against 120.
    boolean afterMidnight =
        endInMinutes < startInMinutes;

    // Only a time before the start gives -1. A time after the end of a same-day interval gives a
    // negative remainder, e.g. 9:00 to 17:00 at 18:00 gives -60, so callers test for >= 0.
    if (nowInMinutes < startInMinutes) {
      return -1;
    }

    if (afterMidnight) {
      // The end moves to the next day, e.g. 22:00 to 2:00 at 23:00: 1560 - 1380 = 180.
      endInMinutes += 24 * 60;
    }

    int remaining = endInMinutes - nowInMinutes;

    return remaining;
  }

  /**
   * Returns the minutes until the first interval starts, or else until the second one starts. For
   * example, at 8:15 with a first start of 9:00 this gives 45. It returns -1 once the second start
   * has passed, or when a needed interval is null or incomplete. End times are not looked at.
   */
  public static int minutesUntilOpen(Time time, TimeInterval firstInterval,
                                     TimeInterval secondInterval) {
    int nowInMinutes;
    int startInMinutes;
    int secondStartInMinutes;
    int result = -1;
    if (firstInterval == null || firstInterval.isIncomplete()) {
      return result;
    }
    nowInMinutes = time.hour * 60 + time.minute;
    startInMinutes = firstInterval.getStartHour() * 60 + firstInterval.getStartMinute();
    if (nowInMinutes < startInMinutes)  {
      // Before the first interval starts
      result = startInMinutes - nowInMinutes;
    } else {
      if (secondInterval == null || secondInterval.isIncomplete()) {
        return result;
      }
      secondStartInMinutes = secondInterval.getStartHour() * 60 + secondInterval.getStartMinute();
      if (nowInMinutes < secondStartInMinutes) {
        // Between the start of the first and the start of the second interval
        result = secondStartInMinutes - nowInMinutes;
      } else {
        // After the start of the second interval
        result = -1;
      }
    }
    return result;
  }

  /**
   * Returns the number of minutes until the time interval containing the given
   * time ends. An interval passing midnight, picked from the two overnight
   * intervals, is checked first (its start is set to 0:00), then the first
   * and then the second interval.
   *
   * It will also put -1, 1 or 2 in resultHolder value, depending on which
   * interval it finds. If it finds none, nothing will be put in resultHolder value.
   *
   * If no interval contains the given time, or the intervals needed are
   * missing or incomplete, it returns -1.
   *
   * @param time The time to check.
   * @param firstInterval The first interval.
   * @param secondInterval The second interval.
   * @param resultHolder Receives which interval was found; may be null.
   * @param firstOvernight The first interval that may pass midnight.
   * @param secondOvernight The second interval that may pass midnight.
   * @return The number of minutes after which the state will change.
   */
  public static int minutesUntilChange(Time time,
                                       TimeInterval firstInterval,
                                       TimeInterval secondInterval,
                                       ResultHolder resultHolder,
                                       TimeInterval firstOvernight,
                                       TimeInterval secondOvernight) {
    int remaining = -1;
    // The picked overnight interval is the caller's own object; its start is overwritten with 0:00
    // below.
    TimeInterval candidateIntervalAfterMidnight =
        pickOvernightPeriod(firstOvernight, secondOvernight);

    // The overnight part is checked first, so early-morning times count against the interval that
    // began the evening before.
    if (candidateIntervalAfterMidnight != null) {
      candidateIntervalAfterMidnight.setStartHour(0);
      candidateIntervalAfterMidnight.setStartMinute(0);
      remaining = minutesRemaining(time, candidateIntervalAfterMidnight);
      if (remaining >= 0) {
        if (resultHolder != null) {
          resultHolder.setValue(-1);
        }
        return remaining;
      }
    }

    // When the first interval is missing, the second one is never looked at.
    if (firstInterval == null || firstInterval.isIncomplete()) {
      return -1;
    }
    remaining = minutesRemaining(time, firstInterval);
    if (remaining >= 0) {
      if (resultHolder != null) {
        resultHolder.setValue(1);
      }
    } else {
      if (secondInterval == null || secondInterval.isIncomplete()) {
        return -1;
      }
      remaining = minutesRemaining(time, secondInterval);
      if (remaining >= 0) {
        if (resultHolder != null) {
          resultHolder.setValue(2);
        }
      } else {
        // Negative remainders from minutesRemaining are folded into a single -1.
        remaining = -1;
      }
    }
    return remaining;
  }

  public static AlertDialog createDialogFromResources(Context context,
                                                      int titleResourceId,
                                                      int messageResourceId) {
    Resources res = context.getResources();
    return createAlertDialog(context,
        res.getString(titleResourceId),
         res.getString(messageResourceId));
  }

  public static AlertDialog createAlertDialog(Context context,
                                              String title,
                                              String message) {
    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    Resources res = context.getResources();
    alertDialogBuilder.setTitle(title)
        .setMessage(message);
    AlertDialog alertDialog = alertDialogBuilder.create();
    // The button is added after create(). Clicking it closes the dialog, and the listener adds
    // nothing.
    alertDialog.setButton(res.getString(Strings.OK), new NoOpClickListener());
    return alertDialog;
  }

  /**
   * Return a bitmap being a scaled versions of first given bitmap
   * 
   * @param bitmap The bitmap to scale
   * @param scale - scale ratio, e.g. 0.5
   * @return The scaled bitmap
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
    // Sizes are truncated, e.g. 101 px at 0.5 gives 50. A scale that truncates a side to 0 makes
    // createScaledBitmap throw.
    int scaledHeight = (int) (bitmap.getHeight() * scale);
    int scaledWidth = (int) (bitmap.getWidth() * scale);
    
    return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
  }

  /**
   * Returns the time interval that passes midnight: the first one if it does,
   * otherwise the second one if the first one is complete and the second one
   * passes midnight. Returns null in all other cases.
   *
   * @param firstInterval A time period
   * @param secondInterval Another time period
   * @return See description
   */
  private static TimeInterval pickOvernightPeriod(TimeInterval firstInterval,
                                                  TimeInterval secondInterval) {
    if (firstInterval != null && !firstInterval.isIncomplete()) {
      int endHour = firstInterval.getEndHour();
      int startHour = firstInterval.getStartHour();
      // Only hours are compared. The first interval counts as overnight when its end hour is below
      // its start hour, unless it ends at 0:00, the end of its own day. For example, 22:30 to 0:00
      // does not count, but 22:30 to 0:15 does.
      if (endHour >= startHour ||
          (endHour == 0 && firstInterval.getEndMinute() == 0)) {
        if (secondInterval != null && !secondInterval.isIncomplete()) {
          int secondEndHour = secondInterval.getEndHour();
          int secondStartHour = secondInterval.getStartHour();
          // The same rule holds for the second interval: an end at 0:00 is not overnight.
          if (secondEndHour < secondStartHour &&
              (secondEndHour != 0 || secondInterval.getEndMinute() != 0)) {
            firstInterval = secondInterval;
          } else {
            firstInterval = null;
          }
        } else {
          firstInterval = null;
        }
      }
    } else {
      firstInterval = null;
    }
    return firstInterval;
  }

  public static FetchResult fetchResult(long id, OsmPlace fetchedNode,
      OsmPlace nodeChanges, Context context) {
    FetchResult result = new FetchResult();
    // An IOException becomes connectionProblem and a SAXException becomes invalidServerResponse.
    // Any other exception propagates, and a fetch that completes leaves no error set.
    try {
      OsmApi.fetchElement(id, fetchedNode, nodeChanges);
    } catch (IOException e) {
      result.setError(Strings.connectionProblem);
    } catch (SAXException e) {
      result.setError(Strings.invalidServerResponse);
    }
    return result;
  }

  public static String formatDuration(int minutes, Resources res) {
    IntValueHolder hours = new IntValueHolder();
    IntValueHolder minutesLeft = new IntValueHolder();
    AppUtils.splitMinutes(minutes, hours, minutesLeft);
    StringBuilder outputBuilder = new StringBuilder();
    int hoursValue = hours.getValue();
    int minutesValue = minutesLeft.getValue();
    // Examples: 125 gives hours, ", " and minutes; 120 gives hours only; 0 gives the minutes
    // string with 0.
    if (hoursValue > 0) {
      outputBuilder.append(res.getQuantityString(Plurals.hoursString, hoursValue, hoursValue));
    }
    if (hoursValue > 0 && minutesValue > 0) {
      outputBuilder.append(", ");
    }
    if (hoursValue == 0 || minutesValue > 0) {
      outputBuilder.append(res.getQuantityString(Plurals.minutesString, minutesValue, minutesValue));
    }
    return outputBuilder.toString();
  }

  public static String formatSendErrors(OsmSendResults results, Resources res) {
    StringBuilder errorText = new StringBuilder();
    // Each failed entry becomes one line of "name: message". An empty string means no entry
    // failed. Null ids and entries lacking a response or a name are skipped.
    for (Long id : (List<Long>) results.getIds()) {
      if (id == null) {
        continue;
      }
      OsmSendResponse resp = results.getResponse(id);
      String name = results.getName(id);
      if (resp != null && name != null) {
        SendStatus status = resp.getStatus();
        if (status != SendStatus.OK) {
          errorText.append(name).append(": ");
          Exception ex = resp.getException();
          switch (status) {
            case OK:
              break;
            case UNKNOWN_ERROR:
              errorText.append(res.getString(Strings.osmSendUnknownError));
              break;
            case PRECONDITION_FAILED:
              errorText.append(res.getString(Strings.osmSendPreconditionFailed));
              break;
            case BAD_REQUEST:
              errorText.append(res.getString(Strings.osmSendBadRequest));
              break;
            case CONFLICT:
              errorText.append(res.getString(Strings.osmSendConflict));
              break;
            case NOT_FOUND:
              errorText.append(res.getString(Strings.osmSendElementNotFound));
              break;
            case SEND_ERROR:
              // A SEND_ERROR response must carry an exception, as its text is appended here.
              errorText.append(res.getString(Strings.osmSendException)).append(": ");
              errorText.append(ex.toString());
              break;
          }
          errorText.append("\n");
        }
      }
    }
    return errorText.toString();
  }

  public static String readStreamToString(InputStream stream) {
    StringBuilder builder = new StringBuilder();
    BufferedReader reader = null;
    try {
      // This uses the platform default charset. Every line, the last one included, ends with "\n".
      // After an IOException, the text read so far is returned. Closing the reader also closes the
      // stream.
      reader = new BufferedReader(new InputStreamReader(stream));
      String line;
      while ((line = reader.readLine()) != null) {
        builder.append(line).append("\n");
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return builder.toString();
  }

  public static String joinIds(List<NamedId> ids) {
    StringBuilder sb = new StringBuilder();
    for (NamedId id : ids) {
      // Every id is followed by ';', e.g. 5 and 7 give "5;7;"; parseIdList reads this form back.
      sb.append(id.getId()).append(';');
    }
    return sb.toString();
  }

  /**
   * A later row with an id already in the map replaces the earlier one.
   */
  public static Map<Long, Place> cursorToMap(Cursor cursor) {
    Map<Long, Place> places = new HashMap<Long, Place>();
    if (cursor.moveToFirst()) {
      do {
        Place p = OpeningHoursDatabase.readShop(cursor);
        places.put(p.getId(), p);
      } while (cursor.moveToNext());
    }
    // This leaves the cursor on its first row rather than past the last one.
    cursor.moveToFirst();
    return places;
  }

  /**
   * Java division truncates toward zero: 135 gives 2 and 15, while -75 gives -1 and -15.
   */
  public static void splitMinutes(int minutes, IntValueHolder hoursOutput,
      IntValueHolder minutesOutput) {
    hoursOutput.setValue(minutes / 60);
    minutesOutput.setValue(minutes % 60);
  }

  public static boolean is12HourMode(Context context) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    // "default" follows the system setting. Any other stored value than "12" means 24-hour mode.
    String hourModeValue = pref.getString("hourMode", "default");
    boolean is12Hour;
    if (!hourModeValue.equals("default")) {
      is12Hour = hourModeValue.equals("12");
    } else {
      is12Hour = !DateFormat.is24HourFormat(context);
    }
    return is12Hour;
  }

  public static boolean isBlank(String s) {
    return s == null || s.trim().equals("");
  }

  public static int languageIndex() {
    String lang = Locale.getDefault().getLanguage();
    // The indices are 2 for de, 3 for cs, 4 for nl and 1 for everything else, matching the
    // languages of AmPmStrings.
    return lang.equals("de") ? 2 :
      (lang.equals("cs") ? 3 :
        (lang.equals("nl") ? 4 : 1));
  }

  /**
   * The list must hold at least one element, as get(size - 1) is reached even for an empty list.
   * For example, a, b and c give "a; b; c".
   */
  public static String joinWithSeparator(List<String> strings) {
    StringBuilder builder = new StringBuilder();
    int size = strings.size();
    for (int i = 0; i < size - 1; i++) {
      builder.append(strings.get(i)).append("; ");
    }
    builder.append(strings.get(size - 1));
    return builder.toString();
  }

  public static boolean isLandscape(Context context) {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static long[] parseIdArray(String idList) {
    List<Long> ids = parseIdList(idList);
    long[] outputIds = new long[ids.size()];
    for (int i = 0; i < ids.size(); i++) {
      outputIds[i] = ids.get(i);
    }
    return outputIds;
  }

  public static int currentDayIndex() {
    Calendar calendar = Calendar.getInstance();
    int calendarDay = calendar.get(Calendar.DAY_OF_WEEK);
    return AppUtils.calendarDayToIndex(calendarDay);
  }

  public static void applyLanguage(Context context) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    String language = pref.getString("language", "default");
    Locale locale = language.equals("default") ?
        Resources.getSystem().getConfiguration().locale : new Locale(language);
    // The default locale is set before the resources are updated, so later Locale.getDefault()
    // calls, as in AmPmStrings and languageIndex, see the chosen language.
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    context.getResources().
        updateConfiguration(config, context.getResources().getDisplayMetrics());
  }

  public static List<Long> parseIdList(String idList) {
    // StringTokenizer skips empty tokens, so the trailing ';' from joinIds and doubled separators
    // add nothing. A non-numeric token throws NumberFormatException.
    StringTokenizer idTokenizer = new StringTokenizer(idList, ";");
    List<Long> idArray = new ArrayList<Long>();
    String idStr;
    while (idTokenizer.hasMoreTokens()) {
      idStr = idTokenizer.nextToken();
      idArray.add(Long.parseLong(idStr));
    }
    return idArray;
  }

  public static void clearStoredSetting(Context context) {
    // The filter is set to an empty string rather than removed.
    Settings.getInstance(context).putString(Settings.tagsFilter, "");
  }

  /**
   * Checks network availability.
   *
   * @return true if network is available, otherwise false
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // getActiveNetworkInfo() returns null when no network is active.
    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
  }

  /**
   * Returns true when online. When offline, it shows the error dialog and returns false.
   */
  public static boolean showNoNetworkIfOffline(Context context) {
    boolean isOffline = !isNetworkAvailable(context);
    if (isOffline) {
      AlertDialog noNetworkMessage =
          createDialogFromResources(context, Strings.error, Strings.toast_no_connection);
      noNetworkMessage.show();
    }
    return !isOffline;
  }

  public static void showUnsupportedWarning(Context context) {
    if (OpeningHoursParser.isUnsupported()) {
      AlertDialog.Builder alertDialogBuilder =
          new AlertDialog.Builder(context);
      alertDialogBuilder.setTitle(Strings.warning)
          .setMessage(Strings.unsupportedOrBadData);
      AlertDialog warning = alertDialogBuilder.create();
      warning.setButton(context.getResources().getString(Strings.OK),
                        new NoOpClickListener());
      warning.show();
    }
  }

  public static boolean showOsmStatusWarning(Context context) {
    boolean wasNotFound = OsmApi.wasNotFound();
    boolean wasDeleted = OsmApi.wasDeleted();
    // Not-found takes precedence, so at most one dialog is shown. The result is true if either
    // state was set.
    if (wasNotFound) {
      AlertDialog.Builder alertDialogBuilder =
          new AlertDialog.Builder(context);
      alertDialogBuilder.setTitle(Strings.warning)
          .setMessage(Strings.osmNotFoundLong);
      AlertDialog warning = alertDialogBuilder.create();
      warning.setButton(context.getResources().getString(Strings.OK),
                        new NoOpClickListener());
      warning.show();
    } else if (wasDeleted) {
      AlertDialog.Builder alertDialogBuilder =
          new AlertDialog.Builder(context);
      alertDialogBuilder.setTitle(Strings.warning)
          .setMessage(Strings.osmDeleted);
      AlertDialog warning = alertDialogBuilder.create();
      warning.setButton(context.getResources().getString(Strings.OK),
                        new NoOpClickListener());
      warning.show();
    }
    return wasNotFound || wasDeleted;
  }

  /**
   * Return a new launch intent.
   *
   * @param context The context to take in the launch intent
   * @return An intent that can be sent to the android OS to launch the application
   */
  public static Intent getLaunchIntent(Context context) {
    return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
  }
}
