/*
 * Discovers network devices by sending a small UDP probe and decoding the replies. search() starts
 * a NetworkListener thread once and builds a probe with a random challenge. It then either
 * unicasts the probe to every address of the target groups on pool threads, tracking progress in
 * shared counters, or broadcasts it. Replies arrive on the listener thread in PacketReceiver,
 * which checks the header, an optional HMAC and the decryption, picks a field parser by protocol
 * level and hands a DeviceInfo to the explorer. stop() marks the search finished and closes the
 * listener, so the next search() starts a new one.
 */
package com.alroza.ppbe.core.explore;

import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.net.Network;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class PdncSearcher {
	private NetworkDeviceExplorer listener;
	private String logTag = "PdncExplorer::";
	Thread listenerThread;
	PacketReceiver observer;
	NetworkListener listenerTask;

	/**
	 * Key passed with HmacMD5 in computeHmac to check authenticated replies.
	 */
	private static String hmacKey = "PDNC_HMAC_KEY_PLACEHOLDER";
	private MutableBoolean stopped = new MutableBoolean();
	
	/**
	 * totalCount is the number of target addresses and remainingCount is those not yet claimed by
	 * a sender; both are guarded by totalLock, and getProgress reports their difference.
	 */
	private Integer remainingCount = 0;
	private Integer totalCount = 0;
	/**
	 * Volatile because sender threads read it without a lock; it is set when the count reaches
	 * zero, after a broadcast, or by stop().
	 */
	private volatile boolean finished = false;
	Object monitor = new Object();
	Object totalLock = new Object();

	public PdncSearcher(NetworkDeviceExplorer listener) {
		this.listener = listener;
		this.stopped.value = true;
	}

	/**
	 * pool runs the targeted sends; with a null or shut-down pool nothing is sent to the groups
	 * and finished stays false until stop().
	 */
	public void search(ThreadPoolExecutor pool, SearchTargets source) {
		this.finished = false;
		synchronized (stopped) {
			stopped.value = false;
		}
		Logger.println(logTag + "search: start");
		// The listener is started only when none is running: on the first search and on the first
		// search after stop().
		if (listenerThread == null) {
			observer = new PacketReceiver();
			listenerTask = new NetworkListener(observer);
			listenerThread = new Thread(listenerTask, "PDNC network listener");
			listenerThread.start();
			Logger.println(logTag + "search: started");
			// Waits up to 10 s for the listener's first-iteration notify; its channel and socket
			// are assigned on the listener thread and are read by the broadcast branch below.
			synchronized (listenerTask.monitor) {
				try {
					listenerTask.monitor.wait(10000);
				} catch (InterruptedException e) {
					Logger.println(e);
				}
			}
		}
		Logger.println(logTag + "search: after network listener started");
		// Math.random()*1000 lies in [0, 1000), and % 255 keeps the int cast in 0..254; for
		// example, 617.3 % 255 = 107.3, which gives 107.
		final int challenge = (int)(((Math.random()*1000) % 255));
		final byte CMD = 0x11;
		byte[] packet= {CMD,(byte)challenge,0x00};
		// The loop starts at index 2, so only the trailing zero is XORed and it becomes the
		// challenge itself; challenge 107 gives {0x11, 107, 107}.
		for (int index=2; index < packet.length; index++) {
			packet[index] = (byte)(packet[index] ^ challenge);
		}
		if (source.isEnabled()) {
			final byte[] packet2 = packet;
			final SearchTargets source2 = source;
			Runnable task = new Runnable() {
				public void run() {
					final ArrayList<SearchTargets.TargetGroup> groups = new ArrayList<SearchTargets.TargetGroup>();
					groups.addAll(source2.getGroups());
					// Counts are set before any group is dispatched; for example, groups of 3 and
					// 2 addresses give total 5 and remaining 5.
					synchronized (totalLock) {
						totalCount = 0;
						for (SearchTargets.TargetGroup group : groups) {
							totalCount += group.getAddresses().size();
						}
						remainingCount = totalCount;
					}
					for (final SearchTargets.TargetGroup group : groups) {
						Runnable r = new Runnable() {
							public void run() {
								DatagramSocket socket;
								try {
									socket = new DatagramSocket();
									socket.setBroadcast(false);
								} catch (SocketException e) {
									e.printStackTrace();
									Logger.println(e);
									// If the socket can't be opened, the whole group is counted as
									// done so that progress and finished can still reach the end.
									synchronized (totalLock) {
										remainingCount -= group.getAddresses().size();
										if (remainingCount <= 0) {
											finished = true;
										}
									}
									return;
								}
								for (String sourceAddr : group.getAddresses()) {
									// Counted before sending, so reaching zero means every address
									// has been claimed, and finished becomes true while the last
									// probe is still going out.
									synchronized (totalLock) {
										--remainingCount;
										if (remainingCount == 0 || remainingCount < 0) {
											finished = true;
										}
									}
									InetAddress address;
									DatagramPacket packet;
									try {
										address = InetAddress.getByName(sourceAddr);
										packet = new DatagramPacket(packet2, packet2.length, address, 53566);
										socket.send(packet);
									}
									catch (Exception e) {
										e.printStackTrace();
										Logger.println(e);
									}
									try {
										// Sends are spaced 100 ms apart within a group; an
										// interrupt closes the socket and ends this group.
										Thread.sleep(100);
									} catch (InterruptedException e) {
										socket.close();
										e.printStackTrace();
										return;
									}
									// finished is also set by stop(), which ends the group early.
									if (finished) {
										socket.close();
										return;
									}
								}
								try {
									socket.close();
								} catch (Exception e) {
									e.printStackTrace();
									Logger.println(e);
								}
								return;
							}
						};
						// Groups start 300 ms apart, and dispatching stops once finished is set.
						if (finished) {
							break;
						}
						execute(pool, r);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							Logger.println(2, "pdncexpolore interrupt");
							return;
						}
					}
				}
			};
			if (pool != null) {
				execute(pool, task);
			}
		}
		else {
			// With targeting disabled, the probe goes out through Network.broadcast on the
			// listener's own channel and socket; there is no per-address count, so finished is set
			// at once.
			Network.broadcast(53566, packet, this.listenerTask.channel, this.listenerTask.socket);
			finished = true;
		}
	}

	/**
	 * Failures are logged and not thrown, so the dispatch loop goes on with the next group.
	 */
	private void execute(ThreadPoolExecutor pool, Runnable r) {
		if (pool == null || pool.isShutdown() == true) {
			Logger.println(4, "thread pool is null or shutdown");
			return;
		}
		else {
			try {
				pool.execute(r);
			} catch (RejectedExecutionException re) {
				re.printStackTrace();
				Logger.println(4, "PDNC RejectedExecutionException");
			} catch (Exception e) {
				Logger.println(4, "other exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Setting finished makes running senders return after their current sleep, and reset() makes
	 * getProgress return 0. Closing the listener socket ends its receive loop, and clearing
	 * listenerThread makes the next search() start a fresh listener.
	 */
	public void stop() {
		Logger.println(logTag + "stop: stop");
		synchronized (stopped) {
			stopped.value = true;
			this.reset();
			this.finished = true;
		}
		if (listenerThread != null) {
			if (listenerTask != null) {
				listenerTask.close();
			}
		}
		listenerThread = null;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * Number of addresses claimed so far; for example, 5 in total with 2 remaining gives 3.
	 */
	public int getProgress() {
		synchronized (totalLock) {
			return totalCount - remainingCount;
		}
	}
	
	public void reset() {
		this.totalCount = 0;
		this.remainingCount = 0;
	}

	/**
	 * Decodes replies on the listener thread; a packet with a wrong header value is logged and
	 * dropped, and a packet too short for its fields ends in a caught PacketTooShortException.
	 */
	class PacketReceiver implements PacketListener {
		@Override
		public void onPacket(byte[] packet, String sourceAddr) {
			try {
				int offset = 0;

				// Index 0 must exist; the later length checks keep every read inside the array.
				if(packet.length <= offset) {
					throw new PacketTooShortException();
				}
				int encry = 0;
				int keyLength = 0;
				int methodCode = 0;
				byte key = 0;
				StringBuffer v3Boots = new StringBuffer();
				StringBuffer v3Uptime = new StringBuffer();
				// The top two bits 01 select the authenticated header: for 0x51, bits 5-4 give
				// encry 1 and the low nibble gives key length 1, and both values are required.
				// Bytes 0x80 and up sign-extend, so they never match here and fail the method-code
				// check in the other branch.
				if (packet[offset] >>> 6 == 1) {
					//v3
					encry = (packet[offset] >>> 4) & 0x03;
					if (encry != 1) {
						Logger.println("encry code error");
						return;
					}
					keyLength = packet[offset] & 0x0f;
					if(keyLength != 1) {
						Logger.println("key length error");
						return;
					}
					offset++;
					if(packet.length <= offset) {
						throw new PacketTooShortException();
					}
					key = (byte) (packet[offset] & 0xFF);
					Logger.println("key=" + key);
					offset++;
					if(packet.length <= offset) {
						throw new PacketTooShortException();
					}
					// One length byte at index 2 is followed by that many auth characters; length
					// 24 puts the auth text at 3..26 and leaves offset at 26 after readString.
					int authLength = packet[offset] & 0xFF;
					if(packet.length <= offset + authLength) {
						throw new PacketTooShortException();
					}
					// The HMAC is computed before decrypt, so it covers the body as received, with
					// the auth bytes cut out.
					String calculateAuth = computeHmac(packet, offset+1, authLength);
					StringBuffer packetAuth = new StringBuffer();
					offset = readString(packet, offset, authLength, packetAuth);
					Logger.println("packet auth code: " + packetAuth.toString());
					Logger.println("calculate auth code: " + calculateAuth);
					if (packetAuth.toString().equals(calculateAuth) == false) {
						Logger.println(logTag + "auth fail");
						return;
					}
					// Two 4-byte values follow the auth text. Every byte after them is XORed with
					// the key, and offset++ lands on the first decrypted byte, which is the
					// protocol byte.
					offset = readUint32(packet, offset, v3Boots);
					offset = readV3Uptime(packet, offset, v3Uptime);
					packet = decrypt(offset, packet, key);
					offset++;
				} else {
					// Legacy header: the high nibble and the low nibble must both be 1, so the
					// byte is exactly 0x11. Byte 1 is the key, every byte from index 2 on is XORed
					// with it, and index 2 is the protocol byte.
					methodCode = packet[offset] >> 4;
					if(methodCode != 1) {
						Logger.println("method code error");
						return;
					}
					keyLength = packet[offset] & 0x0f;
					if(keyLength != 1) {
						Logger.println("key length error");
						return;
					}
					offset++;
					if(packet.length <= offset) {
						throw new PacketTooShortException();
					}
					key = (byte) (packet[offset] & 0xFF);
					Logger.println("key=" + key);
					packet = decrypt(offset, packet, key);
					offset++;
				}

				if(packet.length <= offset) {
					throw new PacketTooShortException();
				}
				byte protocolByte = packet[offset];

				// For protocol byte 0xA0: bit 7 gives direction 1, bit 6 gives error 0, bits 5-4
				// give level 2 and the low nibble gives command 0. Direction 1, error 0 and
				// command 0 are all required; levels 0, 1 and 2 pick the version 1, 2 and 3
				// parsers, and level 3 drops the packet.
				int direction = (protocolByte & 0x80) >>> 7;
				int error = (protocolByte & 0x40) >>> 6;
				int protocolLevel = (protocolByte & 0x30) >>> 4;
				int command = protocolByte & 0x0f;
				Logger.println(logTag + "receive: direction=" + direction + " error=" + error
						+ " protocol level=" + protocolLevel + "command=" + command);
				if(direction != 1) {
					Logger.println("direction error");
					return;
				}
				if (error != 0) {
					Logger.println("error is not empty");
					return;
				}
				if(command != 0) {
					Logger.println("command error");
					return;
				}
				
				FieldParser parser = null;
				switch(protocolLevel) {
				case 0:
					parser = new VersionOneParser();
					Logger.println(logTag + "use version 1");
					break;
				case 1:
					parser = new VersionTwoParser();
					Logger.println(logTag + "use version 2");
					break;
				case 2:
					parser = new VersionThreeParser();
					Logger.println(logTag + "use version 3");
					break;
				default:
					break;
				}
				if(parser == null) {
					return;
				}
				// The read order must match the field order on the wire, because each reader
				// starts where the previous one stopped.
				StringBuffer macStr = new StringBuffer();
				offset = parser.readMac(packet, offset, macStr);
				StringBuffer dhcpStr = new StringBuffer();
				offset = parser.readDhcp(packet, offset, dhcpStr);
				StringBuffer ipStr = new StringBuffer();
				offset = parser.readIp(packet, offset, ipStr);
				StringBuffer subnetStr = new StringBuffer();
				offset = parser.readSubnetMask(packet, offset, subnetStr);
				StringBuffer gatewayStr = new StringBuffer();
				offset = parser.readGateway(packet, offset, gatewayStr);
				StringBuffer firmwareStr = new StringBuffer();
				offset = parser.readFirmware(packet, offset, firmwareStr);
				StringBuffer uptimeStr = new StringBuffer();
				offset = parser.readUptime(packet, offset, uptimeStr);
				StringBuffer nameStr = new StringBuffer();
				offset = parser.readName(packet, offset, nameStr);
				StringBuffer locationStr = new StringBuffer();
				offset = parser.readLocation(packet, offset, locationStr);
				StringBuffer contactStr = new StringBuffer();
				offset = parser.readContact(packet, offset, contactStr);
				StringBuffer classStr = new StringBuffer();
				offset = parser.readDeviceClass(packet, offset, classStr);
				StringBuffer timestampStr = new StringBuffer();
				// Timestamp is the last field, so the offset it returns is not needed.
				parser.readTimestamp(packet, offset, timestampStr);

				Logger.println(logTag + "receive: methodCode-" + methodCode);
				Logger.println(logTag + "receive: encry-" + encry);
				Logger.println(logTag + "receive: keyLength-" + keyLength);
				Logger.println(logTag + "receive: protocol=" + protocolLevel);
				Logger.println(logTag + "receive: ip=" + ipStr.toString());
				Logger.println(logTag + "receive: mac=" + macStr.toString());
				Logger.println(logTag + "receive: gateway=" + gatewayStr.toString());
				Logger.println(logTag + "receive: name=" + nameStr.toString());
				Logger.println(logTag + "receive: uptime=" + uptimeStr.toString());
				Logger.println(logTag + "receive: firmware=" + firmwareStr.toString());
				Logger.println(logTag + "receive: subnet mask=" + subnetStr.toString());
				Logger.println(logTag + "receive: dhcp=" + dhcpStr.toString());
				Logger.println(logTag + "receive: location=" + locationStr.toString());
				Logger.println(logTag + "receive: contact=" + contactStr.toString());
				Logger.println(logTag + "receive: class=" + classStr.toString());
				Logger.println(logTag + "receive: timestamp=" + timestampStr.toString());
				Logger.println(logTag + "receive: v3 boots=" + v3Boots.toString());
				Logger.println(logTag + "receive: v3 uptime=" + v3Uptime.toString());
				
				DeviceInfo info = new DeviceInfo();
				info.setIp(ipStr.toString());
				info.setLocation(locationStr.toString());
				info.setMac(macStr.toString());
				info.setName(nameStr.toString());
				// The version 3 parser leaves uptime empty and supplies the same 32-bit value as
				// the timestamp, so that value fills in.
				if (uptimeStr.toString().isEmpty() != true) {
					info.setUptime(Long.parseLong(uptimeStr.toString()));
				}
				else {
					info.setUptime(Long.parseLong(timestampStr.toString()));
				}
				
				if (contactStr.toString().isEmpty() != true) {
					info.setContact(contactStr.toString());
				}
				if(classStr.toString().isEmpty() != true) {
					// Only values 0, 1 and 2 are accepted; any other class value drops the device
					// before it reaches the explorer. Because the class byte is appended as a
					// signed number, a byte of 0x80 or more is also dropped.
					int deviceClass = Integer.parseInt(classStr.toString());
					// DeviceType here is the imported codec type, not the enum of this package.
					switch(deviceClass) {
						case 0:
							info.setType(DeviceType.PMU);
							break;
						case 1:
							info.setType(DeviceType.PDU);
							break;
						case 2:
							info.setType(DeviceType.ATS);
							break;
						default:
							return;
					}
				} else {
					// No device class reported: derive the model type from the MAC address
					char macChar = macStr.toString().charAt(9);
					// In "AA:BB:CC:DD:EE:FF", index 9 is the first hex digit of the fourth octet;
					// any digit not listed leaves the type unset.
					switch(macChar) {
					case '0':
					case '8':
					case 'C':
						info.setType(DeviceType.PMU);
						break;
					case '4':
					case '9':
					case 'D':
						info.setType(DeviceType.PDU);
						break;
					default:
						break;
					}
				}

				// Without an explorer, the decoded device is discarded.
				if (listener == null) {
					return;
				}
				listener.addDevice(info);
			} catch (PacketTooShortException e) {
				Logger.println(e);
			}
		}
		
		/**
		 * Reads bytes offset+1..offset+4, converts them with Network.ntohl, appends the value as
		 * decimal text and returns offset + 4.
		 */
		private int readUint32(byte[] data, int offset, StringBuffer outputStr) throws PacketTooShortException {
			if(data.length <= offset + 4) {
				throw new PacketTooShortException();
			}
			byte[] uint32 = new byte[4];
			for(int i = 0; i < uint32.length; i++) {
				uint32[i] = data[i + offset + 1];
			}
			outputStr.append(Network.ntohl(uint32));
			return offset += 4;
		}
		
		private int readV3Uptime(byte[] packet, int offset, StringBuffer uptimeStr) throws PacketTooShortException {
			return readUint32(packet, offset, uptimeStr);
		}
		
		/**
		 * Reads bytes offset+1..offset+length and decodes them with the platform default charset;
		 * length 0 appends nothing and returns offset unchanged.
		 */
		private int readString(byte[] data, int offset, int length, StringBuffer outputStr) 
				throws PacketTooShortException {
			if(data.length <= offset + length) {
				throw new PacketTooShortException();
			}
			byte[] strBytes = new byte[length];
			for(int i = 0; i < strBytes.length; i++) {
				strBytes[i] = data[i + offset + 1];
			}
			outputStr.append(new String(strBytes));
			return offset += length;
		}

		/**
		 * XORs in place every byte whose index is greater than start, so the caller's array is
		 * changed as well as returned.
		 */
		private byte[] decrypt(int start, byte[] data, byte key) {
			for (int index=0; index < data.length; index++) {
				if(index > start) {
					data[index] = (byte)((data[index] ^ key) & 0xff);
				}
			}
			return data;
		}
		
		/**
		 * Copies the packet without its auth bytes; for a 10-byte packet with offset 3 and length
		 * 4, it copies bytes 0, 1, 2, 7, 8 and 9. The result is the string EncryptHMAC returns for
		 * HmacMD5 under hmacKey.
		 */
		private String computeHmac(byte[] data, int offset, int length) {
			byte[] extractedPacket = new byte[data.length - length];
			for(int i = 0, j = 0; i < extractedPacket.length; i++, j++) {
				if(j >= offset) {
					extractedPacket[i] = data[j + length];
				} else {
					extractedPacket[i] = data[j];
				}
			}
			String base64Hmac = EncryptHMAC.getInstance().encode(hmacKey, extractedPacket, "HmacMD5");
			return base64Hmac;
		}

	}
	/**
	 * Two uppercase hex digits; the masks undo sign extension, so (byte) 0xAF gives "AF".
	 */
	public static String toHex(byte b) {
		return "" + HEX_DIGITS.charAt((b>>4) & 0xf) + HEX_DIGITS.charAt(b & 0xf);
	}
	final static String HEX_DIGITS = "0123456789ABCDEF";
}
