/*
 * Declares one callback that builds a keepalive from a power system, team info and registration
 * results.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public interface KeepaliveProvider {

	Keepalive createKeepalive(PowerSystem system, TeamInfo info, List<RegisterStatus> results);
	
}
