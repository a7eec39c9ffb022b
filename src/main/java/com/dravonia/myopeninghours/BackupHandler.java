/*
 * Turns numeric status messages from a background backup, export or restore task into UI actions
 * on the given activity. Code 0 forwards progress, and every other handled code first dismisses
 * the progress dialog; some then reload data, show a toast or open an error dialog. Unknown codes
 * are ignored.
 */
package com.dravonia.myopeninghours;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dravonia.myopeninghours.activities.BaseOpeningHoursActivity;

/**
 * Handles messages about the state of backup from background task.
 */
public class BackupHandler extends Handler {
  private BaseOpeningHoursActivity activity;

  /**
   * The superclass no-argument constructor binds this handler to the looper of the creating
   * thread, so messages are handled there.
   */
  public BackupHandler(BaseOpeningHoursActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(android.os.Message msg) {
    switch (msg.what) {
      case 0:
        activity.updateProgress(msg);
        break;
      case 1:
        activity.dismissProgressDialog();
        break;
      case 2:
        activity.dismissProgressDialog();
        activity.reloadData();
        break;
      case 3:
        activity.dismissProgressDialog();
        // Codes 3 and 4 require msg.obj to be a BackupException, or this cast throws.
        BackupException e = (BackupException)msg.obj;
        int errorMessage = 0;
        // Only an unavailable or read-only memory card gets its own message; every other error
        // type is reported as a write error.
        if (e.getErrorType() == BackupErrorType.MEMORY_CARD_UNAVAILABLE_OR_READONLY) {
          errorMessage = Strings.memory_card_unavailable;
        } else {
          errorMessage = Strings.write_error;
        }
        AlertDialog backupError = AppUtils.createDialogFromResources(activity, Strings.backup_error, errorMessage);
        backupError.show();
        break;
      // Codes 13, 14 and 15 report success with a short toast rather than a dialog.
      case 15:
        activity.dismissProgressDialog();
        toast(activity, Strings.toast_export_finished);
        break;
      case 13:
        activity.dismissProgressDialog();
        toast(activity, Strings.toast_backup_finished);
        break;
      case 14:
        activity.dismissProgressDialog();
        toast(activity, Strings.toast_restore_finished);
        break;
      // Codes 10 to 12 are restore failures sharing one title.
      case 10:
        activity.dismissProgressDialog();
        AlertDialog fileNotFound = AppUtils.createDialogFromResources(
            activity, Strings.restore_error, Strings.backup_file_doesnt_exist);
        fileNotFound.show();
        break;
      case 11:
        activity.dismissProgressDialog();
        AlertDialog readError = AppUtils.createDialogFromResources(
            activity, Strings.restore_error, Strings.read_error);
        readError.show();
        break;
      case 12:
        activity.dismissProgressDialog();
        AlertDialog backupFileNotFound = AppUtils.createDialogFromResources(
            activity, Strings.restore_error, Strings.backup_file_doesnt_exist_or_not_accessible);
        backupFileNotFound.show();
        break;
      case 4:
        activity.dismissProgressDialog();
        BackupException exportException = (BackupException)msg.obj;
        
        // Reuses the variable declared under code 3, which is in scope because all cases share one
        // switch block.
        errorMessage = 0;
        if (exportException.getErrorType() == BackupErrorType.MEMORY_CARD_UNAVAILABLE_OR_READONLY) {
          errorMessage = Strings.memory_card_unavailable;
        } else {
          errorMessage = Strings.export_write_error;
        }
        
        AlertDialog exportError = AppUtils.createDialogFromResources(
            activity, Strings.export_error, errorMessage);
        exportError.show();
        
        break;
      default:
        break;
    }
  }

  private static void toast(BaseOpeningHoursActivity activity, int messageResource) {
    Toast toast = Toast.makeText(activity, messageResource, Toast.LENGTH_SHORT);
    toast.show();
  }
}
