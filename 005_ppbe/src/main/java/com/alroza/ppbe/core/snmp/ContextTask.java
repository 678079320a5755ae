package com.alroza.ppbe.core.snmp;

/** An abstract SNMP context related task.
 * @param <CONTEXT> the context
 */
public abstract class ContextTask<CONTEXT> {
  /**
   * Stored as given, including null, and readable by subclasses in onOpen and onClose.
   */
  protected CONTEXT context;

  /** Constructs an instance.
   * @param context the given context
   */
  public ContextTask(CONTEXT context) {
    this.context = context;
  }

  /** An abstract method for task on open.
   * @param poller an SNMP poller
   */
  public abstract void onOpen(SnmpPoller poller);

  /** An abstract method for task on close.
   * @param poller an SNMP poller
   */
  public abstract void onClose(SnmpPoller poller);
}
