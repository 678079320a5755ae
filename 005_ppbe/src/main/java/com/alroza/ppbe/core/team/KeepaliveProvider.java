package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

/**
 * Implementations are looked up by agent type. They may add failure reasons to the list when they
 * return null.
 */
public interface KeepaliveProvider {

	/**
	 * try to get the keepalive of the given node
	 * @param record The node to query
	 * @param sSettings The system settings
	 * @param faliedResults Save real error codes
	 * @return The keepalive if success,otherwise Null will be returned.
	 */
	Keepalive fetchKeepalive(PowerSystemInfo record, SystemSettings sSettings,
			List<TeamResult> faliedResults);
}
