package com.dravonia.myopeninghours;

/**
 * What went wrong while writing or reading a backup or export file.
 */
public enum BackupErrorType {
	MEMORY_CARD_UNAVAILABLE_OR_READONLY,
	DIRECTORY_CREATE_WRITE_ERROR,
	FILE_CREATE_ERROR,
	FILE_CREATE_WRITE_ERROR,
	WRITE_ERROR,
	FILE_DOESNT_EXIST_OR_NOT_ACCESSIBLE,
	READ_ERROR,
	FORMAT_ERROR
}
