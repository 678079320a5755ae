package com.alroza.ppbe.core.cache;

/**
 * The agent's cache of the UPS's model, family, outlet layout, groups and states, which
 * AgentContext.getProperties() hands out. Written from its callers (ConfigSyncer, StatusPublisher,
 * DeviceManager, PowerEquipGridBuilder); none of them is built yet, so it holds no members yet:
 * each is added with the caller that reads it.
 */
public class CacheRegistry {
}
