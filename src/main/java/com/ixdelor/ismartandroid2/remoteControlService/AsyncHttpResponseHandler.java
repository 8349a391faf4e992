package com.ixdelor.ismartandroid2.remoteControlService;

/**
 * The answer of a cloud request, called on the request's worker thread: onSuccess with the HTTP
 * status and body of a 2xx answer, onFailure with the error and the body (if any) otherwise.
 */
public abstract class AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(Throwable error, String content);
}
