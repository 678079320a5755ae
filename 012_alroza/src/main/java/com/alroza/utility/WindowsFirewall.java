/*
 * Adds and removes ports through the native winfw library, either directly or from the command
 * line as addPort <port> <tcp|udp> <name>, removePort <port> <tcp|udp> or isSupport.
 */
package com.alroza.utility;

public class WindowsFirewall {
	public final static String PROTOCOL_TCP = "tcp";
	public final static String PROTOCOL_UDP = "udp";

	static {
		System.loadLibrary("winfw");
	}

	public static void main(String[] args) {
		if (0 == args.length)
			return;

		if (args[0].equals("addPort")) {
			// A wrong argument count returns with no output, and a non-numeric port makes
			// Integer.parseInt throw NumberFormatException.
			if (args.length != 4)
				return;
			System.out.print(new WindowsFirewall().addPort(Integer.parseInt(args[1]), getProtocolType(args[2]), args[3]));
		} else if (args[0].equals("removePort")) {
			if (args.length != 3)
				return;

			System.out.print(new WindowsFirewall().removePort(Integer.parseInt(args[1]), getProtocolType(args[2])));
		} else if (args[0].equals("isSupport")) {
			System.out.print(new WindowsFirewall().isSupport());
		}
	}

	/**
	 * Case-sensitive: "tcp" gives 0, "udp" gives 1, and any other text, including "TCP", falls
	 * back to 0.
	 */
	private static int getProtocolType(String protocol) {
		if (protocol.equals(PROTOCOL_TCP))
			return 0;
		else if (protocol.equals(PROTOCOL_UDP))
			return 1;
		else
			return 0;
	}

	public native boolean addPort(int portNumber, int protocolType, String portName);

	public native boolean removePort(int portNumber, int protocolType);

	public native boolean isSupport();

}
