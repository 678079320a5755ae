/*
 * Receives the outcome of an HTTP request: the body with the local address, or an exception.
 */
package com.alroza.ppbe.core.net;

public interface ResponseHandler {

	public void onResponse(String context, String localAddress);

	public void onError(Exception ex);
}
