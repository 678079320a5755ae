package com.alroza.utility.net;

import com.alroza.utility.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The Windows edition and the IPv4 interface table of this host, as the JDK reports them.
 * The gateway of an interface is not known to the JDK and is left empty.
 */
public class NetworkInfo {

	public static final int FLAG_UP = 0x1;
	public static final int FLAG_LOOPBACK = 0x2;
	public static final int FLAG_POINT_TO_POINT = 0x4;
	public static final int FLAG_VIRTUAL = 0x8;

	public NetworkInfo() {
	}

	/**
	 * True on a server edition of Windows (os.name such as "Windows Server 2019").
	 */
	public boolean isServerEdition() {
		String osName = System.getProperty("os.name", "");
		return osName.startsWith("Windows") && osName.contains("Server");
	}

	/**
	 * The Windows version number, "major.minor" as in "6.1", "6.3" or "10.0".
	 */
	public String getWindowsVersionNumber() {
		String version = System.getProperty("os.version", "");
		String[] parts = version.split("\\.");
		if (parts.length >= 2) {
			return parts[0] + "." + parts[1];
		}
		return version;
	}

	/**
	 * The IPv4 addresses of the interfaces of this host, one entry each.
	 * @param filter when not null, only the entries whose address or interface name equals it
	 */
	public NetInterface[] netInterfaces(String filter) {
		Vector<NetInterface> result = new Vector<NetInterface>();
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces != null && netInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = netInterfaces.nextElement();
				int flag = 0;
				if (netInterface.isUp()) flag |= FLAG_UP;
				if (netInterface.isLoopback()) flag |= FLAG_LOOPBACK;
				if (netInterface.isPointToPoint()) flag |= FLAG_POINT_TO_POINT;
				if (netInterface.isVirtual()) flag |= FLAG_VIRTUAL;
				byte[] hardwareAddress = netInterface.getHardwareAddress();
				for (InterfaceAddress interfaceAddress : netInterface.getInterfaceAddresses()) {
					InetAddress ip = interfaceAddress.getAddress();
					if (!(ip instanceof Inet4Address)) {
						continue;
					}
					if (filter != null && !filter.equals(ip.getHostAddress())
							&& !filter.equals(netInterface.getName())) {
						continue;
					}
					NetInterface entry = new NetInterface();
					entry.setDisplayName(netInterface.getDisplayName());
					entry.setAddress(ip.getHostAddress());
					entry.setNetmask(toSubnetMask(interfaceAddress.getNetworkPrefixLength()));
					if (interfaceAddress.getBroadcast() != null) {
						entry.setBroadcastAddress(interfaceAddress.getBroadcast().getHostAddress());
					}
					if (hardwareAddress != null) {
						entry.setMac(Network.byteToMac(hardwareAddress));
					}
					entry.setLoopBack(ip.isLoopbackAddress());
					entry.setFlag(flag);
					result.add(entry);
				}
			}
		} catch (SocketException e) {
			Logger.println(e);
		}
		return result.toArray(new NetInterface[result.size()]);
	}

	private static String toSubnetMask(short prefixLength) {
		int mask = prefixLength == 0 ? 0 : (Integer.MIN_VALUE >> (prefixLength - 1));
		return ((mask >> 24) & 0xff) + "." + ((mask >> 16) & 0xff) + "." + ((mask >> 8) & 0xff) + "." + (mask & 0xff);
	}
}
