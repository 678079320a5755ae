/*
 * Empty abstract base type with no members or behavior.
 */
package com.alroza.ppbe.agent.core;

public abstract class AgentBase {
}
