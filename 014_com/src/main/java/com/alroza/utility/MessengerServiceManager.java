package com.alroza.utility;

/**
 * The Class for Messenger Service Manager
 * Using JNI to call service-manager for messenger daemon operation.
 *
 */
public class MessengerServiceManager
{
	static
	{
	    System.loadLibrary("msgrmgr");
	}

	/**
	 * Main method
	 * Entry point for execution logic
	 *
	 * @param args
	 *            Arguments from command line, same as C/C++ program entry
	 *            procedure
	 */
	public static void main(String[] args)
	{
		if(args.length == 0)
			return;

		if (args[0].equals("stop"))
		{
			System.out.print((new MessengerServiceManager()).stop());
		}
		else if (args[0].equals("start"))
		{
			System.out.print((new MessengerServiceManager()).start());
		}
		else if (args[0].equals("isRunning"))
		{
			System.out.print((new MessengerServiceManager()).isRunning());
		}
		else if (args[0].equals("enable"))
		{
			System.out.print((new MessengerServiceManager()).enable());
		}
		else if (args[0].equals("disable"))
		{
			System.out.print((new MessengerServiceManager()).disable());
		}
		else if (args[0].equals("isDisabled"))
		{
			System.out.print((new MessengerServiceManager()).isDisabled());
		}
	}

	/**
	 * Stop the Messenger daemon.
	 * Communicate with Messenger daemon through IPC to stop it.
	 *
	 * @return true - success hit to service manger,<br>
	 *         false - fail send request to service manager.
	 */
	public native boolean stop();

	/**
	 * Start the Messenger daemon.
	 * Using service manager start Messenger daemon.
	 *
	 * @return true - success hit to service manger,<br>
	 *         false - fail send request to service manager.
	 */
	public native boolean start();

	/**
	 * Check whether the Messenger daemon is running or not.
	 * Using service manager check weather the service is online.
	 *
	 * @return true - success hit to service manger and the profile is running,<br>
	 *         false - fail send request to service manager or the profiles are not running.
	 */
	public native boolean isRunning();

	/**
	 * Enable the Messenger.
	 * Using service manager enable Messenger.
	 *
	 * @return true - success hit to service manger,<br>
	 *         false - fail send request to service manager.
	 */
	public native boolean enable();

	/**
	 * Disable the Messenger.
	 * Using service manager disable Messenger.
	 *
	 * @return true - success hit to service manger,<br>
	 *         false - fail send request to service manager.
	 */
	public native boolean disable();

	/**
	 * Check whether the Messenger is disabled or not.
	 * Using service manager check weather the disable is online.
	 *
	 * @return true - success hit to service manger and the profiles are not running,<br>
	 *         false - fail send request to service manager or the profile is running.
	 */
	public native boolean isDisabled();
}
