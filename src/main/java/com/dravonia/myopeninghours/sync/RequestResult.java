/*
 * Records a request's outcome as a ChangesetResult status plus what went wrong: an exception or an
 * HTTP response. The constructor used sets errorType, and getErrorMessage switches on it to return
 * the exception text or the response's reason phrase.
 */
package com.dravonia.myopeninghours.sync;

import org.apache.http.HttpResponse;

public class RequestResult {
	private ChangesetResult status;
	private RequestError errorType;
	private Exception exception;
	private HttpResponse response;
	
	public RequestResult() {
		status = ChangesetResult.OK;
		errorType = RequestError.NO_ERROR;
		exception = null;
		response = null;
	}
	
	public RequestResult(ChangesetResult aStatus, Exception anException) {
		status = aStatus;
		exception = anException;
		errorType = RequestError.EXCEPTION;
		response = null;
	}

	public RequestResult(ChangesetResult aStatus, HttpResponse aResponse) {
		status = aStatus;
		exception = null;
		response = aResponse;
		errorType = RequestError.RESPONSE;		
	}
	
	/**
	 * Success depends only on status, so a result built with OK and an exception still counts as
	 * ok.
	 */
	public boolean isOk() {
		return status == ChangesetResult.OK;
	}

	public ChangesetResult getStatus() {
		return status;
	}

	public HttpResponse getResponse() {
		return response;
	}
	
	public String getErrorMessage() {
		String result;
		switch (errorType) {
		case EXCEPTION: result = exception.toString(); break;
		case RESPONSE: result = response.getStatusLine().getReasonPhrase(); break;
		default: result = "No error"; break;
		}
		
		return result;
	}
}
