/*
 * Wraps native firewall calls from the winfw library, which is loaded when the class is first
 * used, and offers them as a command line. The first argument names the call and its boolean
 * result is printed, while a wrong argument count or an unknown command prints nothing.
 */
package com.alroza.utility;

public class WindowsFirewall
{
	public static final String PROTOCOL_TCP = "tcp";
	public static final String PROTOCOL_UDP = "udp";
	
	static
	{
		System.loadLibrary("winfw");
	}
	
	public native boolean addPort(int port, int protocol_type, String name);

	public native boolean removePort(int port, int protocol_type);
	
	public native boolean addApplication(String name, String path);

	public native boolean removeApplication(String name);
	
	public native boolean isSupport();

	public static void main(String[] args)
	{
		if(args.length == 0)
			return;

		if(args[0].equals("addPort") == true)
		{
			if(args.length != 4)
				return;
			
			// Expects addPort, port, protocol and name; a non-numeric port throws
			// NumberFormatException.
			System.out.print((new WindowsFirewall()).addPort(Integer.parseInt(args[1]), getProtocolType(args[2]), args[3]));
		}
		else if(args[0].equals("removePort") == true)
		{
			if(args.length != 3)
				return;
			
			System.out.print((new WindowsFirewall()).removePort(Integer.parseInt(args[1]), getProtocolType(args[2])));
		}
		else if(args[0].equals("addApplication") == true)
		{
			if(args.length != 3)
				return;
			
			System.out.print((new WindowsFirewall()).addApplication(args[1], args[2]));
		}
		else if(args[0].equals("removeApplication") == true)
		{
			if(args.length != 2)
				return;
			
			System.out.print((new WindowsFirewall()).removeApplication(args[1]));
		}
		else if(args[0].equals("isSupport") == true)
		{
			System.out.print((new WindowsFirewall()).isSupport());
		}
	}

	/**
	 * Case-sensitive: "tcp" gives 0, "udp" gives 1, and anything else falls back to 0, the TCP
	 * code.
	 */
	public static int getProtocolType(String protocol)
	{
		if(protocol.equals(PROTOCOL_TCP) == true)
		{
			return 0;
		}
		else if(protocol.equals(PROTOCOL_UDP) == true)
		{
			return 1;
		}
		
		return 0;
	}
}
