package com.alroza.ppbe.agent.core.action;

import com.alroza.ppbe.core.action.ActionHandler;
import com.alroza.utility.Logger;

/**
 * Handles every action kind by writing one line at log level 2 with the action's repeat count and
 * the event name. Nothing else is carried out.
 */
public class ActionLogger implements ActionHandler {
	// The passed handler is not used; every action is only written to the log.
	public ActionLogger(ActionHandler handler) {
	}

	@Override
	public void log(ActionHandler.Context context) {
		// The count is printed as it is, with a "th" suffix, so a third run reads "3th times".
		Logger.println(2, "ACTION(log): "
				+ context.action.getTimes() + "th times, "
				+ "EVENT: " + context.event.getName() + ".");
	}

	public void shutdown(ActionHandler.Context context) {
		Logger.println(2, "ACTION{shutdown): "
				+ context.action.getTimes() + "th times, "
				+ "EVENT: " + context.event.getName() + ".");
	}

	public void command(ActionHandler.Context context) {
		Logger.println(2, "ACTION(command): "
				+ context.action.getTimes() + "th times, "
				+ "EVENT: " + context.event.getName() + ".");
	}

	public void broadcast(ActionHandler.Context context) {
		Logger.println(2, "ACTION(broadcast): "
				+ context.action.getTimes() + "th times, "
				+ "EVENT: " + context.event.getName() + ".");
	}

	public void email(ActionHandler.Context context) {
		Logger.println(2, "ACTION(email): "
				+ context.action.getTimes() + "th times, "
				+ "EVENT: " + context.event.getName() + ".");
	}

}
