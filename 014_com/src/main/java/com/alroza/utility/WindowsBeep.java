/*
 * Native beep through the winbeep library, loaded on first use; main prints beep's result when
 * given "beep".
 */
package com.alroza.utility;

public class WindowsBeep
{
	static
	{
		System.loadLibrary("winbeep");
	}
	
	public native boolean beep();

	public static void main(String[] args)
	{
		if(args.length == 0)
			return;

		if(args[0].equals("beep") == true)
		{
			System.out.print((new WindowsBeep()).beep());
		}
	}
}
