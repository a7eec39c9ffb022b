package com.dravonia.myopeninghours;

/**
 * Thrown by OpeningHoursDatabase when a backup, restore or export fails; the error type tells
 * the situation.
 */
public class BackupException extends Exception {
	private final BackupErrorType errorType;

	public BackupException(final OpeningHoursDatabase database, final BackupErrorType errorType) {
		this(database, null, errorType);
	}

	public BackupException(final OpeningHoursDatabase database, final Throwable cause,
		final BackupErrorType errorType) {
		super(errorType.name(), cause);
		this.errorType = errorType;
	}

	public BackupErrorType getErrorType() {
		return errorType;
	}
}
