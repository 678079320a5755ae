package com.alroza.utility;

public class DriverManager
{
	static
	{
		System.loadLibrary("drvmgr");
	}

	/**
	 * Excute the main logic.
	 * Receive command arguments to decide which executing the method.
	 * 1. "upgrade": input command "upgrade filename"
	 * 2. "restore": input command "restore"
	 *
	 * @param  args   basic command
	 */
	public static void main(String[] args)
	{
		if(args.length == 0)
			return;
		if (args[0].equals("upgrade") && args.length > 1)
		{
			System.out.print((new DriverManager()).upgrade(String.valueOf(args[1])));
		}
		else if (args[0].equals("restore"))
		{
			System.out.print((new DriverManager()).restore());
		}
	}
	/**
	 * Upgrade the driver config.
	 * Using service manager to upgrade the driver config through the file.
	 * @param filename the file name of driver file need import.
	 * @return true - success hit to service manger,<br>
	 * false - fail send request to service manager.
	*/
	public native boolean upgrade(String filename);

	/**
	 * Restore the default driver config.
	 * Restore the default driver config.
	 * @return true - success hit to service manger,<br>
	 * false - fail send request to service manager.
	 */
	public native boolean restore();
}
