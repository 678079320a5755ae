package com.alroza.ppbe.core.preference.store;

/**
 * The agent's preference store, which AgentContext.getPreferences() hands out. No caller uses a
 * member of it.
 */
public class PreferenceStore {
}
