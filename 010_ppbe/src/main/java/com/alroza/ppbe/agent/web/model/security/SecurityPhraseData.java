package com.alroza.ppbe.agent.web.model.security;

/**
 * The pass phrase (encryption key) that the agent shares with its clients for shutdown commands.
 */
public class SecurityPhraseData {
	private String encryptionKey;

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}
}
