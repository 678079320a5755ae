package com.alroza.ppbe.slave.core.extra;

/**
 * Further settings the client core can be handed (SlaveCoreService2.setExtra); no caller reads
 * or fills any yet.
 */
public class ExtraSettings {
}
