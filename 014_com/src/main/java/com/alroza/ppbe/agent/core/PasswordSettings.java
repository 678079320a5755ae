package com.alroza.ppbe.agent.core;

/**
 * The agent's password settings that a login hands to its session: the count of password changes,
 * which a client compares with the one it last saw. The running core changes no password through
 * this older path, so the count stays as the context was started.
 */
public class PasswordSettings {

	int passwordChanged;

	public int getPasswordChanged() {
		return passwordChanged;
	}
}
