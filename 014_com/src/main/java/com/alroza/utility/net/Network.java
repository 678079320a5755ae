package com.alroza.utility.net;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class Network {

	
	/**
	 * Largest UDP payload over IPv4: 65535 minus a 20-byte IP header and an 8-byte UDP header.
	 */
	public static final int MAX_PACKET_SIZE = 65507;
	public static final int UNSIGNED = 0xff;

	// Hex character table for how to convert a byte to a hex character
	final static String HEX_TABLE = "0123456789ABCDEF";
	


	/**
	 * This function retrieves a list of all interface addresses, both loopback
	 * and normal interfaces, from the host machine.
	 * 
	 */
	public static List<InetAddress> localHostInterfaceAddresses()
			throws SocketException {
		// Holds both IPv4 and IPv6 addresses. An empty list means the host reported no interfaces.
		List<InetAddress> addrList = new LinkedList<InetAddress>();

		Enumeration<NetworkInterface> interfaces = NetworkInterface
				.getNetworkInterfaces();
		if (interfaces == null) {
			return addrList; // empty list
		}

		while (interfaces.hasMoreElements()) {
			NetworkInterface thisNic = interfaces.nextElement();
			Enumeration<InetAddress> addrs = thisNic.getInetAddresses();
			if (addrs == null) {
				continue; // paranoia
			}

			while (addrs.hasMoreElements()) {
				addrList.add(addrs.nextElement());
			}
		}

		return addrList;
	}

	


	/*
	 * this can be multicast: "227.6.6.6", or broadcast: "192.168.255.255"
	 */
	public static NetworkApiResult send(String netId, int destPort, byte[] packetData) {
		// No local bind, so the OS picks the source address.
		return send(netId, destPort, packetData, (String) null);
	}

	/*
	 * this can be unicast or multicast: "227.6.6.6"; broadcast is off, as in the explorers' IP
	 * range sweeps, so a broadcast address in the list is refused and logged
	 */
	public static void send(ArrayList<String> netIPs, int destPort, byte[] packetData) {
		send(netIPs, destPort, packetData, 0);
	}

	/*
	 * this can be unicast or multicast: "227.6.6.6"; broadcast is off, as in the explorers' IP
	 * range sweeps, so a broadcast address in the list is refused and logged
	 */
	public static void send(ArrayList<String> netIPs, int destPort, byte[] packetData, long timeDelay) {
		DatagramSocket socket = null;
		try {
			// One socket serves every destination. A failed send to one address is logged and the
			// rest still go out.
			socket = new DatagramSocket();
			socket.setBroadcast(false);
		} catch (SocketException e) {
			Logger.println(e);
			return;
		}
		for (String netId : netIPs) {
			try {
				InetAddress broadcast = InetAddress.getByName(netId);
				DatagramPacket packet = new DatagramPacket(packetData, packetData.length, broadcast,
						destPort);
				socket.send(packet);
			} catch (Exception e) {
				Logger.println(e);
			}
			try {
				// delay between packets only when it is at most one second
				if (timeDelay > 0 && timeDelay <= 1000) {
					Thread.sleep(timeDelay);
				}
			} catch (InterruptedException e) {
				// An interrupt stops the remaining sends; the flag is restored for the caller.
				Thread.currentThread().interrupt();
				socket.close();
				e.printStackTrace();
				return;
			}
		}
		try {
			socket.close();
		} catch (Exception e) {
			Logger.println(e);
		}
	}

	/*
	 * this can be multicast: "227.6.6.6", or broadcast: "192.168.255.255"
	 */
	public static NetworkApiResult send(String netId, int destPort, byte[] packetData, String hostIP) {
		NetworkApiResult result = new NetworkApiResult();
		try {
			InetAddress pepeAddress = InetAddress.getByName(netId);
			InetSocketAddress pepeSocketAddr = new InetSocketAddress(pepeAddress, destPort);
			try (DatagramChannel pcin = DatagramChannel.open()) {
			pcin.configureBlocking(false);
			if (hostIP != null) {
				InetAddress hostAddress = InetAddress.getByName(hostIP);
				InetSocketAddress hostSocketAddr = new InetSocketAddress(hostAddress, 0);
				// Port 0 lets the OS pick a free port. Binding to hostIP makes the datagram leave
				// from that local address.
				pcin.socket().bind(hostSocketAddr);
			}

			pcin.connect(pepeSocketAddr);

			// packetData must be at most MAX_PACKET_SIZE bytes, or put() throws
			// BufferOverflowException, which is not caught here.
			ByteBuffer clientBuf = ByteBuffer.allocate(MAX_PACKET_SIZE);
			if (pcin.isConnected()) {
				clientBuf.clear();
				clientBuf.put(packetData);
				clientBuf.flip();
				pcin.write(clientBuf);
				result.setFinished(true);
			}
			}
		} catch (UnknownHostException e) {
			Logger.println(e);
			result.concatenateErrorMessage(e.toString());
		} catch (SocketException e) {
			Logger.println(e);
			result.concatenateErrorMessage(e.toString());
		} catch (IOException e) {
			Logger.println(e);
			result.concatenateErrorMessage(e.toString());
		}
		return result;
	}

	/*
	 * broadcast packet data from each local interface (or only the one matching
	 * hostIP, if given) to its broadcast address
	 */
	public static NetworkApiResult broadcast(int destPort, byte[] packetData, String hostIP) {
		// Finished when it went out on at least one interface and failed on none.
		NetworkApiResult result = new NetworkApiResult();
		boolean sent = false;
		List<NetInterface> infs = LocalNetworkInfo.getInstance().getAllNetworkInterfaces();
		for (NetInterface inf : infs) {
			try {
				// An empty hostIP selects every interface. hostIP must not be null.
				if (hostIP.isEmpty() || inf.getAddress() == null || inf.getAddress().equals(hostIP)) {
					InetAddress lhst = InetAddress.getByName(inf.getAddress());
					InetSocketAddress lael = new InetSocketAddress(lhst, 0);
					// Bound to the interface's own address, so each broadcast leaves from that
					// interface. A failure on one interface is logged and the loop goes on.
					try (DatagramSocket pcin = new DatagramSocket(lael)) {
					pcin.setBroadcast(true);
					InetAddress broadcastAddress = InetAddress.getByName(inf.getBroadcastAddress());
					DatagramPacket packet = new DatagramPacket(packetData, packetData.length,
							broadcastAddress, destPort);
					pcin.send(packet);
					}
					sent = true;
				}
			} catch (UnknownHostException e) {
				Logger.println(e);
				result.concatenateErrorMessage(e.toString());
			} catch (SocketException e) {
				Logger.println(e);
				result.concatenateErrorMessage(e.toString());
			} catch (IOException e) {
				Logger.println(e);
				result.concatenateErrorMessage(e.toString());
			}
		}
		result.setFinished(sent && result.getErrorMessage().isEmpty());
		return result;
	}

	public static NetworkApiResult broadcast(int destPort, byte[] packetData) {
		return broadcast(destPort, packetData, "");
	}

	/*
	 * broadcast through a new channel per local interface; the given channel and
	 * socket are not used
	 */
	public static void broadcast(int destPort, byte[] packetData, DatagramChannel channel,
			DatagramSocket datagramSocket) {
		List<NetInterface> infs = LocalNetworkInfo.getInstance().getAllNetworkInterfaces();
		for (NetInterface inf : infs) {
			try {
				try (DatagramChannel dcin = DatagramChannel.open()) {
				InetAddress lhst = InetAddress.getByName(inf.getAddress());
				InetSocketAddress localAddress = new InetSocketAddress(lhst, 0);
				dcin.socket().bind(localAddress);
				dcin.socket().setBroadcast(true);
				InetAddress broadcast = InetAddress.getByName(inf.getBroadcastAddress());
				InetSocketAddress pepeAddress = new InetSocketAddress(broadcast, destPort);
				dcin.send(ByteBuffer.wrap(packetData), pepeAddress);
				}
			} catch (UnknownHostException e) {
				Logger.println(e);
			} catch (SocketException e) {
				Logger.println(e);
			} catch (IOException e) {
				Logger.println(e);
			}
		}
	}

	public static void broadcast(int destPort, byte[] packetData, DatagramSocket datagramSocket) {
		try {
			// The caller keeps ownership of datagramSocket. It is not closed here, and broadcast
			// stays enabled afterwards. Only the primary broadcast address chosen by
			// LocalNetworkInfo is used.
			datagramSocket.setBroadcast(true);
			DatagramPacket packet = new DatagramPacket(packetData, packetData.length,
					LocalNetworkInfo.getInstance().getBroadcast(), destPort);

			datagramSocket.send(packet);
		} catch (UnknownHostException e) {
			Logger.println(e);
		} catch (SocketException e) {
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(e);
		}
	}

	
	public static String generateSubnetId(final InetAddress host, final InetAddress mask) {
		byte[] h = host.getAddress();
		byte[] m = mask.getAddress();

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < h.length; i++) {
			final byte net = (byte) (h[i] & m[i]);
			buf.append(unsignedByteToInt(net));
			if (i == h.length - 1) {
				break;
			}
			buf.append("."); // don't delimit last bit
		}
		return buf.toString();
	}

	// Convert the first four bytes in a byte array to an integer
	public static long ntohl(byte[] b) {
		// Big-endian, and needs at least four bytes. The result is a long so values above 2^31
		// stay positive: C0 A8 01 14 gives 3232235796.
		long result = 0;
		for (int i = 0; i < 4; i++) {
			result <<= 8;
			result |= (b[i] & 0xff);
		}
		return result;
	}

	// Convert a byte to hex string
	public static String toHex(byte b) {
		// Masking after the shift keeps negative bytes in range: (byte) 0xAB gives "AB", in upper
		// case.
		return ("" + HEX_TABLE.charAt((b >> 4) & 0x0f) + HEX_TABLE.charAt(b & 0x0f));
	}

	// translate between negative and positive byte values
	private static int unsignedByteToInt(byte b) {
		return (int) b & 0xFF;
	}

	public static String byteToMac(byte[] hardwareAddress) {
		// Six bytes give "00-1a-2b-3c-4d-5e": a dash after every second hex digit except the last.
		// The digits are lower case, unlike toHex.
		String macString = asMacHex(hardwareAddress);
		StringBuffer buffer = new StringBuffer();
		int count = 1;
		for (int i = 0; i < macString.length(); i++) {
			buffer.append(macString.charAt(i));
			if (count != 0 && count % 2 == 0 && i != macString.length() - 1) {
				buffer.append("-");
			}
			count++;
		}
		return buffer.toString();
	}

	public static String asMacHex(byte[] mac) {
		StringBuffer hex = new StringBuffer(2 * mac.length);

		for (int i = 0; i < mac.length; i++) {
			// Pads so every byte yields exactly two digits: 0x0A becomes "0a".
			if ((mac[i] & 0xff) < 0x10) {
				hex.append("0");
			}

			hex.append(Long.toString(mac[i] & 0xff, 16));
		}

		return hex.toString();
	}
}
