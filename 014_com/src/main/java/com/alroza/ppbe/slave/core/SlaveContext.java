package com.alroza.ppbe.slave.core;

/**
 * The older client's context, which its service handlers and screens reach through getInstance().
 * It hands them the running client core's own services (the core started by ClientBootstrap).
 */
public class SlaveContext
{
	private static final SlaveContext instance = new SlaveContext();

	public static SlaveContext getInstance()
	{
		return instance;
	}

	/** The e-mail and channel tests. */
	public AlertNotifier getNotifier()
	{
		return AlertNotifier.getInstance();
	}

	/** The XMPP channel (1) of the notifier. */
	public AlertNotifier getInstantMessaging()
	{
		return AlertNotifier.getInstance();
	}

	/** Sends recipient tests and orders the restart and shutdown of this computer. */
	public AlertNotifier getNotificationSender()
	{
		return AlertNotifier.getInstance();
	}

	/** Shows an outlet's LED on an agent, by the agent's address and the outlet's number. */
	public AlertNotifier getOutletController()
	{
		return AlertNotifier.getInstance();
	}

	/** The client's own build and host information. */
	public SystemInfo getSlaveConfig()
	{
		return SlaveCoreService2.getInstance().getInformation();
	}
}
