package com.alroza.utility.net;

/**
 * One IPv4 address of a network interface of this host, with its netmask, broadcast address,
 * gateway and MAC address as text. Also stored as JSON (the chosen host ip of the preferences),
 * so it keeps a no-argument constructor and a getter and setter for each field.
 */
public class NetInterface {

	private String displayName = "";
	private String address = "";
	private String netmask = "";
	private String broadcastAddress = "";
	private String gateway = "";
	private String mac = "";
	private int flag;
	private boolean loopback;

	public NetInterface() {
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getBroadcastAddress() {
		return broadcastAddress;
	}

	public void setBroadcastAddress(String broadcastAddress) {
		this.broadcastAddress = broadcastAddress;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getMac() {
		return mac;
	}

	/** Kept in upper case, as the host address choice compares it with the current address's MAC. */
	public void setMac(String mac) {
		this.mac = mac == null ? null : mac.toUpperCase();
	}

	/** The interface flags: NetworkInfo.FLAG_UP, FLAG_LOOPBACK and so on, or-ed together. */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isLoopBack() {
		return loopback;
	}

	public void setLoopBack(boolean loopback) {
		this.loopback = loopback;
	}
}
