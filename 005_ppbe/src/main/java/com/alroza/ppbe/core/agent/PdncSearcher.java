/*
 * Discovers devices by sending a 3-byte request to UDP port 53566 and decoding the replies that a
 * NetworkListener delivers to the inner PacketReceiver. search starts the listener thread once and
 * waits up to 10 seconds for it to bind. It then either unicasts the request to each target
 * group's addresses through tasks on the supplied thread pool, or broadcasts it from the
 * listener's socket. Each accepted reply becomes a DeviceInfo passed to
 * NetworkDeviceExplorer.addDevice. countLock guards the counters behind getSentCount, finished
 * reports when sending is done, and stop closes the listener so the next search opens a new one.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SearchTargets.TargetGroup;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.net.ContentCallback;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.net.Network;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class PdncSearcher {
	Thread listenerThread;
	NetworkListener listener;
	private MutableBoolean stopped = new MutableBoolean();
	PacketReceiver receiver;
	private NetworkDeviceExplorer callback;
	private String logTag = "PdncExplorer::";
	private static String hmacKey = "<hmac-key>";
	/**
	 * Both counters are only touched under countLock; pendingCount counts addresses not yet sent
	 * to.
	 */
	private Integer pendingCount = 0;
	private Integer totalCount = 0;

	/**
	 * Volatile because it is set and read on pool threads and on the caller's thread.
	 */
	private volatile boolean finished = false;

	Object resultLock = new Object();
	Object countLock = new Object();

	public PdncSearcher(NetworkDeviceExplorer cb) {
		this.callback = cb;
		stopped.value = true;
	}

	public void search(final ThreadPoolExecutor threadPool, final SearchTargets interfaces) {
		finished = false;
		synchronized (stopped) {
			stopped.value = false;
		}

		Logger.println(logTag + "search: start");

		// The listener persists across searches; only stop() clears listenerThread, so a later
		// search reuses the bound socket.
		if (listenerThread == null) {
			receiver = new PacketReceiver();
			listener = new NetworkListener(receiver);
			listenerThread = new Thread(listener, "PDNC network listener");
			listenerThread.start();

			Logger.println(logTag + "search: started");

			// wait for DatagramSocket created
			synchronized(listener.lock) {
				try {
					// Released by the listener's notifyAll once it is bound, or when its run
					// method exits on failure; after 10 s the search goes on anyway.
					listener.lock.wait(10000);
				} catch (InterruptedException e) {
					Logger.println(e);
				}
			}
		}

		Logger.println(logTag + "search: after network listener started");

		// sending packet here
		final byte packet[] = new byte[3];
		SecureRandom random = new SecureRandom();
		random.setSeed(new Date().getTime());
		int xor = random.nextInt(256);
		// Byte 0 is 0x11, whose high and low nibbles equal the method code 1 and key length 1 that
		// onContent checks in replies. Byte 1 is a random XOR key, and bytes from index 2 on are
		// XORed with it. The flags byte 0x00 therefore goes out equal to the key: key 0x5A gives
		// {0x11, 0x5A, 0x5A}.
		packet[0] = 0x11;
		packet[1] = (byte) xor;
		packet[2] = 0x00;
		for (int i = 2; i < packet.length; i++) {
			packet[i] ^= xor;
		}

		// Unicasts to each configured address when targets are enabled; otherwise a single
		// broadcast is sent and the search is marked finished at once.
		if (interfaces.isEnabled()) {
			Runnable sendPackets = new Runnable() {
				@Override
				public void run() {

					final ArrayList<TargetGroup> ifInfos = new ArrayList<>();
					ifInfos.addAll(interfaces.getGroups());

					// Totals are fixed before any group task starts. Groups of 3 and 2 addresses
					// give totalCount 5, and after four addresses getSentCount returns 4.
					synchronized (countLock) {
						totalCount = 0;
						for (TargetGroup info : ifInfos) {
							totalCount += info.getAddresses().size();
						}
						pendingCount = totalCount;
					}

					for (final TargetGroup info : ifInfos) {
						Runnable scannerRunnable = new Runnable() {
							@Override
							public void run() {
								DatagramSocket txSocket = null;
								try {
									txSocket = new DatagramSocket();
									txSocket.setBroadcast(false);
								} catch (SocketException e) {
									Logger.println(e);
									Logger.println(e);
									// A group whose socket cannot be opened is counted as sent in
									// full, so pendingCount still reaches zero and finished can be
									// set.
									synchronized (countLock) {
										pendingCount -= info.getAddresses().size();
										if (pendingCount <= 0) {
											finished = true;
										}
									}
									return;
								}

								for (String ip : info.getAddresses()) {
									// The address is counted before its packet is sent. When the
									// count reaches zero finished is set, yet this last packet
									// still goes out before the loop returns.
									synchronized (countLock) {
										--pendingCount;
										if(pendingCount == 0 || pendingCount < 0) {
											finished = true;
										}
									}
									InetAddress ipAddr;
									try {
										ipAddr = InetAddress.getByName(ip);
										DatagramPacket packet2 = new DatagramPacket(packet, packet.length, ipAddr,
												53566);
										txSocket.send(packet2);
									} catch (Exception e) {
										Logger.println(e);
									}
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										txSocket.close();
										Logger.println(e);
										return;
									}
									// finished also becomes true through stop(), which makes every
									// running group task quit after its current address.
									if(finished) {
										txSocket.close();
										return;
									}
								}
								try {
									txSocket.close();
								} catch (Exception e) {
									Logger.println(e);
									Logger.println(e);
								}
							}
						};

						// Stops dispatching further groups once finished. Groups start 300 ms
						// apart and run concurrently on the pool.
						if(finished == true) {
							return;
						}
						execute(threadPool, scannerRunnable);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							Logger.println(2, "pdncexpolore interrupt");
							break;
						}
					}
				}
			};

			if (threadPool != null) {
				execute(threadPool, sendPackets);
			}
		} else {
			// The broadcast goes out through the listener's channel and socket, which are bound to
			// 53566.
			Network.broadcast(53566, packet, listener.channel, listener.socket);
			finished = true;
		}
	}

	/**
	 * Submits a task unless the pool is null or shut down. A rejected or failing submission is
	 * only logged, so that task never runs and the counters stay as they were.
	 */
	private void execute(ThreadPoolExecutor threadPool, Runnable runnable) {
		if (threadPool != null && !threadPool.isShutdown()) {
			try {
				threadPool.execute(runnable);
			} catch (RejectedExecutionException e) {
				Logger.println(e);
				Logger.println(4, "PDNC RejectedExecutionException");
			} catch (Exception e) {
				Logger.println(4, "other exception: " + e.getMessage());
			}
		} else {
			Logger.println(4, "thread pool is null or shutdown");
		}
	}

	/**
	 * Closing the listener socket makes its blocking receive throw and its thread end. Clearing
	 * listenerThread makes the next search start a fresh listener, and the counters drop to zero,
	 * so getSentCount returns 0.
	 */
	public void stop() {
		Logger.println(logTag + "stop: stop");
		synchronized (stopped) {
			stopped.value = true;
			resetCounters();
			finished = true;
		}
		if (listenerThread != null && listener != null) {
			listener.stop();
		}
		listenerThread = null;
	}

	class PacketReceiver implements ContentCallback {

		/**
		 * XORs every byte after minPos with key in place, and returns the same array object. Bytes
		 * up to minPos stay as received: the header and key, plus, in the authenticated form, the
		 * auth code, boot count and uptime.
		 */
		private byte[] xorFrom(int minPos, byte data[], byte key) {
			byte rtn[] = data;
			for (int i = 0; i < data.length; i++) {
				if (i > minPos) {
					data[i] ^= key;
					data[i] &= 0xFF;
				}
			}
			return rtn;
		}

		/**
		 * Decodes one reply. A header byte selects the plain or authenticated form, the body is
		 * XOR-decoded, and the flags byte is checked and picks a FieldParser by protocol version.
		 * The fields are then read in a fixed order into a DeviceInfo. A truncated field raises
		 * AgentException, which is logged and drops the packet; failed checks log and return.
		 */
		@Override
		public void onContent(byte[] data, String sender) {
			int pos = 0;
			int encry = 0;
			int keyLength = 0;
			int methodCode = 0;
			byte key = 0;
			try {
				if (data.length <= pos) {
					throw new AgentException();
				}
				StringBuffer bootCount = new StringBuffer();
				StringBuffer v3Uptime = new StringBuffer();
				// The authenticated form applies only when the first byte is 0x40..0x7F, since a
				// negative byte sign-extends and never yields 1. With the encry and key-length
				// checks that follow, only 0x51 passes this branch, and only 0x11 passes the plain
				// branch.
				if ((data[pos] >>> 6) == 1) {
					// support authentication
					encry = (data[pos] >>> 4) & 3;
					if(encry != 1) {
						Logger.println("encry code error");
						return;
					}

					keyLength = (data[pos] & 15);
					if(keyLength != 1) {
						Logger.println("key length error");
						return;
					}

					pos++;
					if (data.length <= pos) {
						throw new AgentException();
					}
					key = (byte) (data[pos] & 0xFF);
					Logger.println("key=" + key);

					// After the key byte come the auth-code length, the auth code, a 4-byte boot
					// count and a 4-byte uptime, none of them XOR-encoded; decoding starts after
					// them.
					pos++;
					if (data.length <= pos) {
						throw new AgentException();
					}
					int authCodeLength = data[pos] & 0xFF;
					if (data.length <= pos + authCodeLength) {
						throw new AgentException();
					}
					// Computed before XOR decoding, over the packet as received minus the
					// auth-code bytes.
					String cAuthCode = computeHmac(data, pos + 1, authCodeLength);

					StringBuffer authCode = new StringBuffer();
					pos = readString(data, pos, authCodeLength, authCode);
					Logger.println("packet auth code: " + authCode.toString());
					Logger.println("calculate auth code: " + cAuthCode);

					if(authCode.toString().equals(cAuthCode)) {
						pos = readUint32(data, pos, bootCount);
						pos = readV3Uptime(data, pos, v3Uptime);
						data = xorFrom(pos, data, key);
					} else {
						Logger.println(logTag + "auth fail");
						return;
					}
				} else {
					// method, length, key
					methodCode = data[pos] >> 4;
					if(methodCode != 1) {
						Logger.println("method code error");
						return;
					}
					keyLength = (data[pos] & 15);
					if(keyLength != 1) {
						Logger.println("key length error");
						return;
					}

					pos++;
					if (data.length <= pos) {
						throw new AgentException();
					}
					key = (byte) (data[pos] & 0xFF);
					Logger.println("key=" + key);

					data = xorFrom(pos, data, key);
				}

				pos++;
				if (data.length <= pos) {
					throw new AgentException();
				}
				// Flags byte: bit 7 is direction, bit 6 is error, bits 5-4 are the protocol
				// version and bits 3-0 are the command. Only direction 1, no error and command 0
				// are accepted, so 0xA0 is an accepted version-3 reply.
				int flags = data[pos];
				int direction = (flags & 0x80) >>> 7;
				int hasError = (flags & 0x40) >>> 6;
				int version = (flags & 0x30) >>> 4;
				int command = flags & 0xF;

				Logger.println(logTag + "receive: direction=" + direction + " error=" + hasError + " protocol level="
						+ version + "command=" + command);
				if(direction != 1) {
					Logger.println("direction error");
					return;
				}
				if(hasError != 0) {
					Logger.println("error is not empty");
					return;
				}
				if(command != 0) {
					Logger.println("command error");
					return;
				}

				FieldParser parser = null;
				// Version values 0..2 select ParserV1..ParserV3; a value of 3 leaves parser null
				// and the reply is ignored.
				switch (version) {
				case 0:
					parser = new ParserV1();
					Logger.println(logTag + "use version 1");
					break;
				case 1:
					parser = new ParserV2();
					Logger.println(logTag + "use version 2");
					break;
				case 2:
					parser = new ParserV3();
					Logger.println(logTag + "use version 3");
					break;
				default:
					break;
				}

				if (parser == null) {
					return;
				}

				// Fields are found only by position: each reader continues from the index the
				// previous one returned, and the MAC starts right after the flags byte.
				StringBuffer mac = new StringBuffer();
				pos = parser.readMac(data, pos, mac);
				StringBuffer dhcp = new StringBuffer();
				pos = parser.readDhcp(data, pos, dhcp);
				StringBuffer ip = new StringBuffer();
				pos = parser.readIp(data, pos, ip);
				StringBuffer subnetMask = new StringBuffer();
				pos = parser.readSubnetMask(data, pos, subnetMask);
				StringBuffer gateway = new StringBuffer();
				pos = parser.readGateway(data, pos, gateway);
				StringBuffer firmware = new StringBuffer();
				pos = parser.readFirmware(data, pos, firmware);
				StringBuffer uptime = new StringBuffer();
				pos = parser.readUptime(data, pos, uptime);
				StringBuffer name = new StringBuffer();
				pos = parser.readName(data, pos, name);
				StringBuffer location = new StringBuffer();
				pos = parser.readLocation(data, pos, location);
				StringBuffer contact = new StringBuffer();
				pos = parser.readContact(data, pos, contact);
				StringBuffer deviceClass = new StringBuffer();
				pos = parser.readDeviceClass(data, pos, deviceClass);
				StringBuffer timestamp = new StringBuffer();
				pos = parser.readTimestamp(data, pos, timestamp);

				Logger.println(logTag + "receive: methodCode-" + methodCode);
				Logger.println(logTag + "receive: encry-" + encry);
				Logger.println(logTag + "receive: keyLength-" + keyLength);
				Logger.println(logTag + "receive: protocol=" + version);
				Logger.println(logTag + "receive: ip=" + ip.toString());
				Logger.println(logTag + "receive: mac=" + mac.toString());
				Logger.println(logTag + "receive: gateway=" + gateway.toString());
				Logger.println(logTag + "receive: name=" + name.toString());
				Logger.println(logTag + "receive: uptime=" + uptime.toString());
				Logger.println(logTag + "receive: firmware=" + firmware.toString());
				Logger.println(logTag + "receive: subnet mask=" + subnetMask.toString());
				Logger.println(logTag + "receive: dhcp=" + dhcp.toString());
				Logger.println(logTag + "receive: location=" + location.toString());
				Logger.println(logTag + "receive: contact=" + contact.toString());
				Logger.println(logTag + "receive: class=" + deviceClass.toString());
				Logger.println(logTag + "receive: timestamp=" + timestamp.toString());
				Logger.println(logTag + "receive: v3 boots="  + bootCount.toString());
				Logger.println(logTag + "receive: v3 uptime="  + v3Uptime.toString());

				DeviceInfo agent = new DeviceInfo();
				agent.setIp(ip.toString());
				agent.setLocation(location.toString());
				agent.setMac(mac.toString());
				agent.setName(name.toString());

				// Version 3 reads no uptime, so its timestamp fills in; versions 1 and 2 have an
				// uptime and an empty timestamp.
				if (!uptime.toString().isEmpty()) {
					agent.setUptime(Long.parseLong(uptime.toString()));
				} else {
					agent.setUptime(Long.parseLong(timestamp.toString()));
				}

				if (!contact.toString().isEmpty()) {
					agent.setContact(contact.toString());
				}

				// Only version 3 has a device class. Values other than 0, 1 and 2 drop the device
				// without calling addDevice.
				if (!deviceClass.toString().isEmpty()) {
					int dc = Integer.parseInt(deviceClass.toString());
					switch (dc) {
					case 0:
						agent.setType(DeviceType.PMU);
						break;
					case 1:
						agent.setType(DeviceType.PDU);
						break;
					case 2:
						agent.setType(DeviceType.ATS);
						break;
					default:
						return;
					}
				} else {
					// first hex digit of the fourth MAC octet
					char pick = mac.toString().charAt(9);
					// Any other digit leaves the type unset, but the device is still added.
					switch (pick) {
					case '0':
					case '8':
					case 'C':
						agent.setType(DeviceType.PMU);
						break;
					case '4':
					case '9':
					case 'D':
						agent.setType(DeviceType.PDU);
						break;
					}
				}

				if (callback == null) {
					return;
				} else {
					callback.addDevice(agent);
				}
			} catch (AgentException e) {
				Logger.println(e);
			}
		}

		/**
		 * Reads the 4 bytes after pos through Network.ntohl and returns pos+4: pos 10 reads 11..14
		 * and returns 14.
		 */
		private int readUint32(byte[] data, int pos, StringBuffer value) throws AgentException {
			if (data.length <= pos + 4) {
				throw new AgentException();
			}
			byte result[] = new byte[4];
			for (int i = 0; i < result.length; i++) {
				result[i] = data[i + pos + 1];
			}
			value.append(Network.ntohl(result));
			pos += 4;
			return pos;
		}

		private int readV3Uptime(byte[] data, int pos, StringBuffer value) throws AgentException {
			return readUint32(data, pos, value);
		}

		/**
		 * Copies data without the length bytes that start at pos, then applies HMAC-MD5 with
		 * hmacKey. A 20-byte packet with an 8-byte code at 3..10 hashes 12 bytes: data[0..2]
		 * followed by data[11..19].
		 */
		private String computeHmac(byte[] data, final int pos, final int length) {
			byte[] hmacdata = new byte[data.length - length];
			int index = 0;

			for(int i = 0; i < hmacdata.length; i++) {
				if(index >= pos) {
					hmacdata[i] = data[index + length];
				} else {
					hmacdata[i] = data[index];
				}
				index++;
			}

			return EncryptHMAC.getInstance().encode(PdncSearcher.hmacKey, hmacdata, "HmacMD5");
		}

		/**
		 * pos is the length byte's index. The method reads the next length bytes as UTF-8 and
		 * returns the index of the last one.
		 */
		private int readString(byte[] data, int pos, int length, StringBuffer value) throws AgentException {
			if (data.length <= pos + length) {
				throw new AgentException();
			}
			byte[] result = new byte[length];
			for (int i = 0; i < result.length; i++) {
				result[i] = data[i + pos + 1];
			}

			value.append(new String(result, StandardCharsets.UTF_8));
			pos += length;
			return pos;
		}
	}

	public boolean isFinish() {
		return finished;
	}

	public int getSentCount() {
		int sent = 0;
		synchronized (countLock) {
			sent = totalCount - pendingCount;
		}
		return sent;
	}

	public void resetCounters() {
		synchronized (countLock) {
			totalCount = 0;
			pendingCount = 0;
		}
	}


	final static String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * High nibble, then low nibble, each masked so sign extension has no effect: (byte)0xAB gives
	 * "AB".
	 */
	public static String toHex(byte x) {
		return "" + HEX_DIGITS.charAt((x >> 4) & 0xF) + HEX_DIGITS.charAt(x & 0xF);
	}
}
