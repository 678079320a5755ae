/*
 * Callback that receives the agent names carried by an accepted discovery packet.
 */
package com.alroza.ppbe.core.alert;

import java.util.List;

public interface AgentListener {
	public void onAgents(List<String> agents);
}
