/*
 * Callback that receives one ActionListener.ActionContext per call.
 */
package com.alroza.ppbe.core.events;

public interface ContextHandler {
	void handle(ActionListener.ActionContext context);
}
