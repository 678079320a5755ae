package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.PowerSystem;

/**
 * Listener that receives and processes SNMP traps.
 * 
 */
public interface TrapListener {
  /**
   * Delivers a trap to the listener.
   *
   * @param address the IP address of the agent that sent the trap.
   * @param operationId the SNMP operation identifier.
   * @param time the time of the trap.
   * @param context the trap context.
   */
  void deliver(String address, int operationId,
      long time, TrapContext context);

  /**
   * EventBroadcaster calls this only after accepts() approves the system's address. enableOff is
   * passed through unchanged.
   */
  void deliver(PowerSystem system, int oid,
      long time, boolean enableOff);

  /**
   * Returns true if the listener accepts traps from the given agent.
   *
   * @param ipAddress the IP address of the agent to check.
   */
  boolean accepts(String ipAddress);
}
