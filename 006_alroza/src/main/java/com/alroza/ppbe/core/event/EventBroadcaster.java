package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.PowerSystem;

import java.util.List;
import java.util.Vector;

/**
 * Broadcasts trap events to event listeners.
 */
public class EventBroadcaster {
  /**
   * Sends a trap to the listeners, without a trap context.
   *
   * @param addrs the IP address(es) of the agents that sent the trap.
   * @param operationId the SNMP operation identifier.
   * @param start the time of the trap.
   */
  public void broadcast(List<String> addrs, short operationId, long start) {
    // Goes through the synchronized overload with a null context.
    broadcast(addrs, operationId, start, (TrapContext)null);
  }

  public synchronized void broadcast(PowerSystem system, short oid,
      long time, boolean enableOff) {
    // Unlike the address-list overload, this checks only the system's
    // single address.
    for (int i = 0; i < _listeners.size(); ++i) {
      TrapListener listener = _listeners.get(i);
      if (listener.accepts(system.getAddress()))
        listener.deliver(system, oid, time, enableOff);
    }
  }

  /**
   * Sends the trap to each listener that accepts one of the addresses.
   *
   * @param addresses the list of IP address(es) of the agents that sent a trap.
   * @param operationId the SNMP operation identifier.
   * @param time the time of the trap.
   * @param ctx the trap context, or null.
   */
  public synchronized void broadcast(List<String> addresses,
        short operationId, long time, TrapContext ctx) {
    for (int i = 0; i < _listeners.size(); ++i) {
      TrapListener listener = _listeners.get(i);
      // The break means a listener receives at most one delivery per trap. It gets the first of
      // the addresses it accepts.
      for (String address : addresses) {
        if (listener.accepts(address)) {
          listener.deliver(address, operationId, time, ctx);
          break;
        }
      }
    }
  }

  /**
   * Adds a trap listener.
   *
   * @param listener the trap listener.
   */
  public synchronized void addListener(TrapListener listener) {
    // Duplicates are ignored, so a listener is never delivered the same trap twice.
    if (_listeners.contains(listener))
      return;
    _listeners.add(listener);
  }

  /**
   * Removes the trap listener.
   *
   * @param listener the trap listener.
   */
  public synchronized void removeListener(TrapListener listener) {
    _listeners.remove(listener);
  }

  /**
   * The list of trap listeners.
   */
  private Vector<TrapListener> _listeners = new Vector<TrapListener>();
}
