/*
 * Checked exception type for the agent package, carrying no extra state.
 */
package com.alroza.ppbe.core.agent;

public class AgentException extends Exception {

    private static final long serialVersionUID = -5805206088553821840L;

}
