package com.dravonia.myopeninghours;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Runs a backup (mode 1), a restore (mode 2) or a CSV export (mode 3) off the UI thread and
 * reports the outcome to the BackupHandler with the codes its switch reads.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Void> {
	private final OpeningHoursDatabase placeRepository;
	private final Context activity;
	private final Handler handler;
	private final int mode;

	public BackgroundTask(final OpeningHoursDatabase placeRepository, final Context activity,
		final Handler backupHandler, final int mode) {
		this.placeRepository = placeRepository;
		this.activity = activity;
		this.handler = backupHandler;
		this.mode = mode;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			switch (mode) {
			case 1:
				placeRepository.exportBackupFile();
				handler.sendEmptyMessage(13);
				break;
			case 2:
				placeRepository.importBackupFile();
				// 2 reloads the list, 14 shows the toast.
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(14);
				break;
			case 3:
				exportCsv();
				handler.sendEmptyMessage(15);
				break;
			}
		} catch (BackupException e) {
			handler.sendMessage(handler.obtainMessage(errorCode(e.getErrorType()), e));
		}
		return null;
	}

	/**
	 * Backup errors give 3 and export errors 4; restore errors give 12 for a missing or unreadable
	 * file and 11 for a read or format error.
	 */
	private int errorCode(final BackupErrorType type) {
		if (mode == 1) return 3;
		if (mode == 3) return 4;
		return type == BackupErrorType.FILE_DOESNT_EXIST_OR_NOT_ACCESSIBLE ? 12 : 11;
	}

	/**
	 * The header is title, the seven day names and holidays, then notes.
	 */
	private void exportCsv() throws BackupException {
		Resources res = activity.getResources();
		String[] dayNames = new String[8];
		for (int i = 0; i < 7; i++) {
			dayNames[i] = res.getString(StringArrays.dayNames[i]);
		}
		dayNames[7] = res.getString(Strings.holidays);
		placeRepository.exportCsv(
			new String[] { res.getString(Strings.title), res.getString(Strings.notes) },
			dayNames, AppUtils.is12HourMode(activity), new AmPmStrings(),
			ClosedTextProvider.getInstance(activity));
	}
}
