/*
 * Abstract callback base for request outcomes: subclasses implement both handlers, each taking a
 * Successful response, and carry a public clientUid.
 */
package com.alroza.ppbe.agent.core.communication.client;

import com.alroza.ppbe.core.xml.agent.request.Successful;

public abstract class ResponseHandler {
	public String clientUid;

	public abstract void handleSuccess(Successful response);

	public abstract void handleFailure(Successful response);

}
