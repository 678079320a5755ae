package com.alroza.ppbe.core.notification;

/**
 * What the agent's broadcast and receiver settings (Preference) hold to be told of a sent
 * notification. No caller calls a member of it.
 */
public interface NotifyCallback {
}
