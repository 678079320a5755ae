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

	private Vector<NetInterface> networkInfos;

	private static final String LOCAL_IP_HEAD = "127.";
	private LocalNetworkInfo() {
		init();
	}
	private static LocalNetworkInfo instance = null;

	/**
	 * The method is synchronized, so init runs only once even when the first calls race.
	 */
	public static synchronized LocalNetworkInfo getInstance() {
		if (instance == null) {
			instance = new LocalNetworkInfo();
		}
		return instance;
	}

	private void init() {

		networkInfos = new Vector<>();

		String loopbackAddress = "127.0.0.1";
		String min = "255.255.255.255";

		String notLocalMin = null;
		int index_min = 0;
		int index_notLocalMin = 0;

		int index = 0;

		Vector<NetInterface> list = onlyIpv4NetworkInterface();
		Logger.println("[IP DETECT] ip table vector size = " + list.size());
		for (index = 0; index < list.size(); ++index) {
			NetInterface info = list.get(index);
			String addrStr = info.getAddress();
			Logger.println("[IP DETECT] ip addrStr = " + addrStr);

			// check loopback
			if (!addrStr.equals(loopbackAddress)) {
				Logger.println("[IP DETECT] 1 ");
				if (min.compareTo(addrStr) > 0) {
					Logger.println("[IP DETECT] 2 ");

					// When a 127.x address displaces a min that is not 127.x, that previous min
					// and its index are kept as the fallback choice.
					if (addrStr.startsWith(LOCAL_IP_HEAD) && !min.startsWith(LOCAL_IP_HEAD)) {
						Logger.println("[IP DETECT] 3 ");
						notLocalMin = min;
						index_notLocalMin = index_min;
					}
					Logger.println("[IP DETECT] 4 ");
					min = addrStr;
					index_min = index;
				}
				Logger.println("[IP DETECT] 5 ");
				networkInfos.add(info);
			}
		}

		try {
			NetInterface info = null;
			String addrStr;

			Logger.println("[IP DETECT] 6 ");
			Logger.println("[IP DETECT] 7 notLocalMin = " + notLocalMin);
			Logger.println("[IP DETECT] 8 min = " + min);
			if (notLocalMin != null) {
				// notLocalMin equals the initial text when the first address that replaced min was
				// itself 127.x, meaning there is no earlier non-127 fallback, so min is kept.
				if (min.startsWith(LOCAL_IP_HEAD) && !notLocalMin.equals("255.255.255.255")) {
					info = list.get(index_notLocalMin);
				} else {
					info = list.get(index_min);
				}
			} else {
				info = list.get(index_min);
			}


			/*
			 * On Windows, fill missing broadcast, netmask or MAC from the native interface list
			 */
			if (((info.getBroadcastAddress() == null || info.getBroadcastAddress().isEmpty())
					|| (info.getNetmask() == null || info.getNetmask().isEmpty())
					|| (info.getMac() == null || info.getMac().isEmpty())) && OperationSystem.isWindows()) {

				// Only the first native entry with the same address text is used, and only fields
				// that are still null or empty are overwritten.
				for (NetInterface netInfo : new NetworkInfo().netInterfaces(null)) {
					Logger.println("address	:"+netInfo.getAddress());
					Logger.println("netmask	:"+netInfo.getNetmask());
					Logger.println("broadc	:"+netInfo.getBroadcastAddress());
					Logger.println("mac	:"+netInfo.getMac());
					Logger.println("flag	:"+netInfo.getFlag());
					if (netInfo.getAddress().equals(info.getAddress())) {
						if (info.getBroadcastAddress() == null || info.getBroadcastAddress().isEmpty()) {
							Logger.println("broadcast set to "+netInfo.getBroadcastAddress());
							info.setBroadcastAddress(netInfo.getBroadcastAddress());
						}

						if (info.getNetmask() == null || info.getNetmask().isEmpty()) {
							Logger.println("netmask set to "+netInfo.getNetmask());
							info.setNetmask(netInfo.getNetmask());
						}
						if (info.getMac() == null || info.getMac().isEmpty()) {
							Logger.println("mac set to "+netInfo.getMac());
							info.setMac(netInfo.getMac());
						}

						break;
					}
				}

			}

			addrStr = info.getAddress();
			Logger.println("[IP DETECT] ip final addrStr = " + addrStr);
			Logger.println("[IP DETECT] ip final broadcast = " + info.getBroadcastAddress());
			Logger.println("[IP DETECT] ip final subnetMask = " + info.getNetmask());


			// An UnknownHostException here leaves the fields after the failing lookup null, and
			// the Content getters then throw NullPointerException.
			localhostIp = InetAddress.getByName(addrStr);
			broadcast = InetAddress.getByName(info.getBroadcastAddress());
			subnetMask = InetAddress.getByName(info.getNetmask());
		} catch (UnknownHostException ex) {
			Logger.println(ex);
		}
	}

	public InetAddress getBroadcast() {
		return broadcast;
	}

	public InetAddress getLocalhostIp() {
		return localhostIp;
	}

	/**
	 * Replaces only the address; broadcast and subnet mask stay as init found them.
	 */
	public void setLocalHostIp(InetAddress ip) {
		localhostIp = ip;
	}

	public InetAddress getSubnetMask() {
		return subnetMask;
	}

	public String getLocalhostIpContent() {
		return localhostIp.getHostAddress();
	}

	public String getBroadcastContent() {
		return broadcast.getHostAddress();
	}

	public String getSubnetMaskContent() {
		return subnetMask.getHostAddress();
	}

	/**
	 *
	 * @return the visible non-loopback IPv4 network interfaces on the host machine.
	 */
	public NetInterface[] getAllNetworkInterfaces() {
		// A fresh array is built on each call, but it holds the same NetInterface objects as
		// networkInfos.
		NetInterface[] allNetworkInterfaces = new NetInterface[networkInfos.size()];
		for (int index = 0; index < allNetworkInterfaces.length; ++index) {
			allNetworkInterfaces[index] = networkInfos.get(index);
		}
		return allNetworkInterfaces;
	}

	public List<String> getAllNetworkIps() {
		List<String> ips = new Vector<>();
		for (NetInterface it : networkInfos) {
			ips.add(it.getAddress());
		}
		return ips;
	}

	/**
	 * Retrieve the MAC address, used by the machine to communicate over the
	 * network, by indicating the network interface IP address where search.<br/>
	 *
	 * @param ipAddr
	 *            the Network Interface ip representation
	 * @return the MAC address as a String, or null if not found
	 */
	public String getMacAddress(String ipAddr) {
		// Matches on the text from getHostAddress and stops at the first interface listing ipAddr;
		// an interface with no hardware address falls back to the native Windows list.
		try {
			Enumeration<NetworkInterface> networkInterfacesEnumeration = NetworkInterface.getNetworkInterfaces();
			NetworkInterface ni;
			Enumeration<InetAddress> inetAddressesEnumeration;
			while (networkInterfacesEnumeration.hasMoreElements()) {
				ni = networkInterfacesEnumeration.nextElement();
				inetAddressesEnumeration = ni.getInetAddresses();
				while (inetAddressesEnumeration.hasMoreElements()) {
					InetAddress ia = inetAddressesEnumeration.nextElement();
					if (ia.getHostAddress().equals(ipAddr)) {
						if (ni.getHardwareAddress() != null) {
							return Network.byteToMac(ni.getHardwareAddress());
						} else {
							return getNativeMacAddress(ipAddr);
						}
					}
				}
			}
			return null;
		} catch (SocketException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Outside Windows this always returns null; on Windows it returns the MAC of the first native
	 * entry whose address text equals ipaddr.
	 */
	private String getNativeMacAddress(String ipaddr) {
		if (OperationSystem.isWindows()) {
			for (NetInterface netInfo : new NetworkInfo().netInterfaces(null)) {
				Logger.println("address	:"+netInfo.getAddress());
				Logger.println("netmask	:"+netInfo.getNetmask());
				Logger.println("broadc	:"+netInfo.getBroadcastAddress());
				Logger.println("mac	:"+netInfo.getMac());
				Logger.println("flag	:"+netInfo.getFlag());
				if(netInfo.getAddress().equals(ipaddr)) {
					return netInfo.getMac();
				}
			}
		}
		return null;
	}

	/**
	 * only return Ipv4 interfaces.
	 */
	private Vector<NetInterface> onlyIpv4NetworkInterface() {
		Vector<NetInterface> networkInfo = new Vector<>();

		try {
			System.setProperty("java.net.preferIPv4Stack", "true");

			for (Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces(); nifs.hasMoreElements();) {
				NetworkInterface nif = nifs.nextElement();
				Enumeration<InetAddress> nifAddresses = nif.getInetAddresses();
				List<InterfaceAddress> interfAddrs = nif.getInterfaceAddresses();
				while (nifAddresses.hasMoreElements()) {
					InetAddress addr = nifAddresses.nextElement();
					if (addr instanceof Inet4Address) {
						NetInterface tempInfo = new NetInterface();
						tempInfo.setAddress(addr.getHostAddress());

                        if (nif.getHardwareAddress() != null) {
                            tempInfo.setMac(Network.byteToMac(nif.getHardwareAddress()));
                        }

						for (InterfaceAddress interfAddr : interfAddrs) {
							// Pairs this address with its InterfaceAddress by address text to get
							// the broadcast and prefix length; when there is no broadcast, that
							// field stays unset.
							if (interfAddr != null && interfAddr.getAddress().getHostAddress().equals(addr.getHostAddress())) {
								if (interfAddr.getBroadcast() != null) {
									tempInfo.setBroadcastAddress(interfAddr.getBroadcast().getHostAddress());
								}
								tempInfo.setNetmask(toSubnetMask(interfAddr.getNetworkPrefixLength()));
							}
						}
						networkInfo.add(tempInfo);
					}
				}
			}
		} catch (SocketException ex) {
			Logger.println(ex);
		}
		return networkInfo;
	}

	/**
	 * The arithmetic right shift copies the sign bit: for prefix 24, 0x80000000 is shifted by 23,
	 * giving 0xFFFFFF00, which is written as 255.255.255.0.
	 */
	private String toSubnetMask(short networkPrefixLength) {
		int mask = 0x80000000 >> (networkPrefixLength - 1);
		StringBuffer ipAddr = new StringBuffer();
		// Shift binds tighter than &, so each octet is (mask >> n) & 0xff.
		ipAddr.append((0xff & mask >> 24)).append(".");
		ipAddr.append((0xff & mask >> 16)).append(".");
		ipAddr.append((0xff & mask >> 8)).append(".");
		ipAddr.append(0xff & mask);
		return ipAddr.toString();
	}

}
