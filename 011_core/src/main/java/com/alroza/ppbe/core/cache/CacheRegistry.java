package com.alroza.ppbe.core.cache;

/**
 * The agent's cache of the UPS's model, family, outlet layout, groups and states that ConfigSyncer,
 * StatusPublisher and DeviceManager read (AgentContext.getProperties() and the image cache that
 * PduAgent and PowerEquipGridBuilder name are core.outletlayout.OutletModel). None of its readers is built yet,
 * so it holds no members yet: each is added with the caller that reads it.
 */
public class CacheRegistry {
}
