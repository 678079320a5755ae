package com.alroza.ppbe.agent.core.callback.response;

import com.alroza.ppbe.core.xml.agent.request.Successful;

/**
 * This is the base class of response handler
 * 
 */
public abstract class ResponseHandler {
	public String message;

	/**
	 * Both outcomes receive the same Successful response type.
	 */
	public abstract void handleFailure(Successful response);

	public abstract void handleSuccess(Successful response);
}
