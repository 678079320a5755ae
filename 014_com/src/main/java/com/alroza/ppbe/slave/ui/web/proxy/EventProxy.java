package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.slave.core.AppContext;

/**
 * Gives the client's Struts screens access to the stored event log.
 */
public class EventProxy {

	/** Removes every stored event log entry. */
	public static void a() {
		AppContext.getInstance().getLogger().clear();
	}
}
