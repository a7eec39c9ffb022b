package com.dravonia.myopeninghours.sync;

/**
 * The answer to uploading one element: a status worked out from the HTTP status code, or
 * SEND_ERROR with the exception that stopped the request.
 */
public class OsmSendResponse {

	private SendStatus status;
	private Exception exception;

	public OsmSendResponse(int httpStatus) {
		switch (httpStatus) {
		case 200:
			status = SendStatus.OK;
			break;
		case 400:
			status = SendStatus.BAD_REQUEST;
			break;
		case 404:
			status = SendStatus.NOT_FOUND;
			break;
		case 409:
			status = SendStatus.CONFLICT;
			break;
		case 412:
			status = SendStatus.PRECONDITION_FAILED;
			break;
		default:
			status = SendStatus.UNKNOWN_ERROR;
			break;
		}
	}

	public OsmSendResponse(Exception exception) {
		status = SendStatus.SEND_ERROR;
		this.exception = exception;
	}

	public SendStatus getStatus() {
		return status;
	}

	public Exception getException() {
		return exception;
	}

	public boolean isSuccessful() {
		return status == SendStatus.OK;
	}
}
