/*
 * Works out one IPv4 address for this host on the first getInstance call and caches it with its
 * broadcast, netmask and gateway as InetAddress values. init gathers IPv4 entries from Java's
 * interface enumeration, keeps the non-loopback ones (or the single entry when only one exists),
 * and picks one by string comparison. On Windows, init fills that entry's blank details from the
 * native NetworkInfo table. The kept entries back the list getters, while getMacAddress searches
 * the interfaces again on each call. Once setFixHostIp(true) is called, setLocalHostIp no longer
 * changes the chosen address.
 */
package com.alroza.utility.net;

import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class LocalNetworkInfo {
	private InetAddress localhostIp;
	private InetAddress broadcast;
	private InetAddress subnetMask;
	private InetAddress gateway;

	private Vector<NetInterface> networkInfos;
	private static final String LOCAL_IP_HEAD = "127.";
	/**
	 * When true, setLocalHostIp keeps the current localhostIp; nothing here sets it except
	 * setFixHostIp.
	 */
	private boolean fixHostIp = false;

	private static LocalNetworkInfo instance = null;

	private LocalNetworkInfo() {
		init();
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance and run init only once.
	 */
	public static synchronized LocalNetworkInfo getInstance() {
		if (instance == null) {
			instance = new LocalNetworkInfo();
		}
		return instance;
	}

	private void init() {
		networkInfos = new Vector<NetInterface>();

		Vector<NetInterface> ipTable = onlyIpv4NetworkInterface();

		String addrStr = "";
		String min = "255.255.255.255";
		String notLocalMin = null;
		int localIndex = 0;
		int index = 0;

		Logger.println("[IP DETECT] ip table vector size = " + ipTable.size());
		for (int i = 0; i < ipTable.size(); i++) {
			NetInterface ip = ipTable.get(i);
			addrStr = ip.getAddress();
			Logger.println("[IP DETECT] ip addrStr = " + addrStr);
			// A loopback entry is skipped, and kept out of networkInfos, unless it is the only
			// IPv4 entry found.
			if (!ip.isLoopBack() || ipTable.size() == 1) {
				Logger.println("[IP DETECT] 1 ");
				if (min.compareTo(addrStr) > 0) {
					Logger.println("[IP DETECT] 2 ");
					// When a "127." address becomes the new minimum over one that did not start
					// with "127.", the displaced minimum's text and index are saved so that it can
					// still be chosen below.
					if (addrStr.startsWith(LOCAL_IP_HEAD)
							&& !min.startsWith(LOCAL_IP_HEAD)) {
						Logger.println("[IP DETECT] 3 ");
						notLocalMin = min;
						localIndex = index;
					}
					Logger.println("[IP DETECT] 4 ");
					min = addrStr;
					index = i;
				}

				Logger.println("[IP DETECT] 5 ");
				networkInfos.add(ip);
			}
		}

		try {
			NetInterface ip = null;

			Logger.println("[IP DETECT] 6 ");
			Logger.println("[IP DETECT] 7 notLocalMin = " + notLocalMin);
			Logger.println("[IP DETECT] 8 min = " + min);
			if (notLocalMin != null) {
				// A "127." minimum gives way to the saved non-127 address, unless the saved text
				// is only the starting sentinel, in which case the minimum's own index is used.
				if (min.startsWith(LOCAL_IP_HEAD) && !notLocalMin.equals("255.255.255.255")) {
					ip = ipTable.get(localIndex);
				} else {
					ip = ipTable.get(index);
				}
			} else {
				ip = ipTable.get(index);
			}

			// on Windows, fill in missing interface details from the native interface table
			if ((ip.getBroadcastAddress() == null || ip.getBroadcastAddress().isEmpty()
					|| ip.getNetmask() == null || ip.getNetmask().isEmpty() || ip.getMac() == null
					|| ip.getMac().isEmpty() || ip.getGateway() == null || ip.getGateway().isEmpty())
					&& OperationSystem.isWindows()) {
				NetworkInfo netInfo = new NetworkInfo();
				for (NetInterface interFace : netInfo.netInterfaces(null)) {
					Logger.println("address\t:" + interFace.getAddress());
					Logger.println("netmask\t:" + interFace.getNetmask());
					Logger.println("broadc\t:" + interFace.getBroadcastAddress());
					Logger.println("gateway\t:" + interFace.getGateway());
					Logger.println("mac\t:" + interFace.getMac());
					Logger.println("flag\t:" + interFace.getFlag());
					if (interFace.getAddress().equals(ip.getAddress())) {
						if (ip.getBroadcastAddress() == null || ip.getBroadcastAddress().isEmpty()) {
							Logger.println("broadcast set to " + interFace.getBroadcastAddress());
							ip.setBroadcastAddress(interFace.getBroadcastAddress());
						}

						if (ip.getNetmask() == null || ip.getNetmask().isEmpty()) {
							Logger.println("netmask set to " + interFace.getNetmask());
							ip.setNetmask(interFace.getNetmask());
						}

						if (ip.getMac() == null || ip.getMac().isEmpty()) {
							Logger.println("mac set to " + interFace.getMac());
							ip.setMac(interFace.getMac());
						}

						if (ip.getGateway() == null || ip.getGateway().isEmpty()) {
							Logger.println("gateway set to " + interFace.getGateway());
							ip.setGateway(interFace.getGateway());
						}
						break;
					}
				}
			}

			Logger.println("[IP DETECT] ip final addrStr = " + ip.getAddress());
			Logger.println("[IP DETECT] ip final broadcast = " + ip.getBroadcastAddress());
			Logger.println("[IP DETECT] ip final subnetMask = " + ip.getNetmask());
			Logger.println("[IP DETECT] ip final gateway = " + ip.getGateway());

			// Each string is parsed separately, so an UnknownHostException leaves this field and
			// the fields after it unset; the exception is only logged.
			localhostIp = InetAddress.getByName(ip.getAddress());
			broadcast = InetAddress.getByName(ip.getBroadcastAddress());
			subnetMask = InetAddress.getByName(ip.getNetmask());
			gateway = InetAddress.getByName(ip.getGateway());

		} catch (UnknownHostException e) {
			Logger.println(e);
		}

	}

	public InetAddress getBroadcast() {
		return broadcast;
	}

	public InetAddress getLocalhostIp() {
		return localhostIp;
	}

	/**
	 * Ignored while fixHostIp is true, so a pinned address survives later updates.
	 */
	public void setLocalHostIp(InetAddress ip) {
		if (!fixHostIp) {
			localhostIp = ip;
		}
	}

	public void setFixHostIp(boolean fixHostIP) {
		this.fixHostIp = fixHostIP;
	}

	public boolean isFixHostIp() {
		return fixHostIp;
	}

	public InetAddress getSubnetMask() {
		return subnetMask;
	}

	public InetAddress getGateway() {
		return gateway;
	}

	/**
	 * These four getters return dotted text through getHostAddress on the cached values.
	 */
	public String getLocalhostIpContent() {
		return localhostIp.getHostAddress();
	}

	public String getBroadcastContent() {
		return broadcast.getHostAddress();
	}

	public String getSubnetMaskContent() {
		return subnetMask.getHostAddress();
	}

	public String getGatewayContent() {
		return gateway.getHostAddress();
	}


	public List<NetInterface> getAllNetworkInterfaces() {
		// A new list is built on each call, but its elements are the shared cached NetInterface
		// objects, so setters on them change the cached data.
		return new Vector<NetInterface>(networkInfos);
	}

	/**
	 * Returns the cached Vector itself, so a caller that adds or removes entries changes what
	 * getAllNetworkIps and getAllNetworkInterfaces see later.
	 */
	public List<NetInterface> getNetworkInfos() {
		return networkInfos;
	}

	/*
	 * return a list contains all ips
	 */
	public List<String> getAllNetworkIps() {
		List<String> ips = new Vector<String>();
		for (NetInterface ni : networkInfos) {
			ips.add(ni.getAddress());
		}

		return ips;
	}

	/**
	 * Searches the interfaces again on every call and stops at the first address whose text equals
	 * addrIp. Java's hardware address is formatted by Network.byteToMac; if Java reports none, the
	 * native lookup is tried. Returns null when nothing matches or when enumeration throws a
	 * SocketException.
	 */
	public String getMacAddress(String addrIp) {
		NetworkInterface netInterface;
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				netInterface = netInterfaces.nextElement();
				Enumeration<InetAddress> address = netInterface.getInetAddresses();
				while (address.hasMoreElements()) {
					InetAddress ip = address.nextElement();
					if (ip.getHostAddress().equals(addrIp)) {
						if (netInterface.getHardwareAddress() != null) {
							return Network.byteToMac(netInterface.getHardwareAddress());
						} else {
							return getNativeMacAddress(addrIp);
						}
					}

				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getNativeMacAddress(String addressIp) {
		// The native lookup runs only on Windows; on other systems this always returns null.
		if (OperationSystem.isWindows()) {
			NetworkInfo netInfo = new NetworkInfo();
			for (NetInterface interFace : netInfo.netInterfaces(null)) {
				Logger.println("address\t:" + interFace.getAddress());
				Logger.println("netmask\t:" + interFace.getNetmask());
				Logger.println("broadc\t:" + interFace.getBroadcastAddress());
				Logger.println("mac\t:" + interFace.getMac());
				Logger.println("flag\t:" + interFace.getFlag());
				Logger.println("gateway\t:" + interFace.getGateway());
				if (interFace.getAddress().equals(addressIp)) {
					return interFace.getMac();
				}
			}
		}

		return null;
	}

	/*
	 * return a list contains all IPv4 interface addresses
	 */
	private Vector<NetInterface> onlyIpv4NetworkInterface() {
		NetworkInterface netInterface;
		Vector<NetInterface> ipv4s = new Vector<NetInterface>();
		try {
			System.setProperty("java.net.preferIPv4Stack", "true");
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				netInterface = netInterfaces.nextElement();
				Enumeration<InetAddress> address = netInterface.getInetAddresses();
				List<InterfaceAddress> interfaceAddresses = netInterface
						.getInterfaceAddresses();

				while (address.hasMoreElements()) {
					InetAddress ip = address.nextElement();
					// Each IPv4 address gets its own NetInterface, so two addresses on one
					// interface share the same display name and MAC.
					if (ip instanceof Inet4Address) {
						NetInterface iv4 = new NetInterface();
						iv4.setAddress(ip.getHostAddress());
						iv4.setDisplayName(netInterface.getDisplayName());
						iv4.setLoopBack(ip.isLoopbackAddress());
						if (netInterface.getHardwareAddress() != null) {
							iv4.setMac(Network.byteToMac(netInterface.getHardwareAddress()));
						}
						// The netmask and broadcast come from the InterfaceAddress whose address
						// text matches. A null broadcast leaves that field unset, which is what
						// init's Windows fill-in checks for.
						for (InterfaceAddress interfaceAddress : interfaceAddresses) {
							if (interfaceAddress != null && interfaceAddress.getAddress()
									.getHostAddress().equals(ip.getHostAddress())) {
								if (interfaceAddress.getBroadcast() != null) {
									iv4.setBroadcastAddress(interfaceAddress.getBroadcast()
											.getHostAddress());
								}
								iv4.setNetmask(toSubnetMask(interfaceAddress
										.getNetworkPrefixLength()));
							}
						}
						ipv4s.add(iv4);
					}
				}
			}
		} catch (SocketException e) {
			Logger.println(e);
		}
		return ipv4s;
	}

	private String toSubnetMask(short prefixLength) {
		int mask = Integer.MIN_VALUE;
		mask >>= (prefixLength - 1);
		StringBuffer buf = new StringBuffer();
		buf.append((mask >> 24) & 0xff).append(".");
		buf.append((mask >> 16) & 0xff).append(".");
		buf.append((mask >> 8) & 0xff).append(".");
		buf.append(mask & 0xff);
		return buf.toString();
	}
}
