package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

/**
 * The agent's phrase key, which a remote side logs in with: the agent's stored encryption key, as
 * the keepalive's HMAC and the client's login compare it.
 */
public class AgentKey {

	public static String getPhraseKey() {
		return SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getEncryptionKey();
	}
}
