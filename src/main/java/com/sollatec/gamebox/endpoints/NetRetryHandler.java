/*
 * Decides whether the HTTP client should resend a request after an I/O failure, allowing at most
 * one retry and logging each decision.
 */
package com.sollatec.gamebox.endpoints;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class NetRetryHandler implements HttpRequestRetryHandler {

	final HttpTransfer client;

	NetRetryHandler(HttpTransfer client) {
		this.client = client;
	}

	public boolean retryRequest(IOException exception, int executionCount, @NonNull HttpContext context) {
		boolean retry = false;

		// The count check comes first, so once a request has run twice no exception type can cause
		// another attempt. With executionCount 1, the type rules below decide.
		if (executionCount >= 2) {
			retry = false;
			Log.e(HttpTransfer.TAG, "NetRetryHandler 1 return " + retry + ", executionCount = " + executionCount);
		} else if (exception instanceof InterruptedIOException) {
			retry = true;
			Log.w(HttpTransfer.TAG, "NetRetryHandler 2 return ture " + exception.toString());
		} else if (exception instanceof UnknownHostException) {
			retry = true;
			Log.w(HttpTransfer.TAG, "NetRetryHandler 3 return ture " + exception.toString());
		} else if (exception instanceof ConnectException) {
			retry = true;
			Log.w(HttpTransfer.TAG, "NetRetryHandler 4 return ture " + exception.toString());
		} else if (exception instanceof SSLException) {
			retry = false;
			Log.e(HttpTransfer.TAG, "NetRetryHandler 5 return " + retry + " " + exception.toString());
		} else {
			// For any other exception, only requests without a body are resent. This is judged by
			// the request object the client stores under "http.request", and requests that enclose
			// an entity are not repeated.
			HttpRequest request = (HttpRequest) context.getAttribute("http.request");
			if (!(request instanceof HttpEntityEnclosingRequest)) {
				retry = true;
				Log.w(HttpTransfer.TAG, "NetRetryHandler 6 return ture " + exception.toString());
			} else {
				retry = false;
				Log.w(HttpTransfer.TAG, "NetRetryHandler 7 return ture unknown execution");
			}
		}

		return retry;
	}

}
