package com.alroza.ppbe.core.events;

/**
 * Called once an ActionContext exists, with the context itself.
 */
public interface ContextListener
{
	/**
	 * Notify the listener the ActionContext has been created
	 */
	void onContext(ActionListener.ActionContext context);
}
