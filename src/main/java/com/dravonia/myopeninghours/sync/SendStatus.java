package com.dravonia.myopeninghours.sync;

/**
 * Outcome of uploading one element. SEND_ERROR means the request threw before a response came.
 */
public enum SendStatus {
	OK,
	BAD_REQUEST,
	NOT_FOUND,
	CONFLICT,
	PRECONDITION_FAILED,
	UNKNOWN_ERROR,
	SEND_ERROR
}
