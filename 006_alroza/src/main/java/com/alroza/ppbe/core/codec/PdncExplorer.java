/*
 * Discovers devices by sending a short masked query over UDP and decoding replies that arrive
 * through a handler registered with the core connection pool. search3 either broadcasts once or
 * gives the thread pool a task that starts one worker per address group; each worker unicasts the
 * query to its addresses 100 ms apart. The workers and the progress getters share pendingCount,
 * totalCount and finished, and the counters are guarded by countLock. Replies are checked,
 * unmasked and parsed with a decoder picked by protocol level, and each accepted device goes to
 * the observer.
 */
package com.alroza.ppbe.core.codec;

import java.nio.BufferUnderflowException;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.net.Network;
import com.alroza.utility.net.NetworkApiResult;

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

public class PdncExplorer {
	private NetworkDeviceExplorer observer;
	private String logTag = "PdncExplorer::";

	/**
	 * Key for the HMAC-MD5 check of v3 replies; all instances share it.
	 */
	private static String hmacKey = "HMAC_KEY_PLACEHOLDER";
	private MutableBoolean stopped = new MutableBoolean();
	/**
	 * Targets not yet handled; workers decrement it under countLock and set finished once it
	 * reaches zero or below.
	 */
	private Integer pendingCount = Integer.valueOf(0);
	private Integer totalCount = Integer.valueOf(0);
	/**
	 * Volatile so that workers and the scheduler task see a stop() or the last counted target at
	 * their next check.
	 */
	private volatile boolean finished = false;

	public PdncExplorer(NetworkDeviceExplorer observer) {
		this.observer = observer;
		this.stopped.value = true;
		// Registered once per explorer; it parses every packet the pool passes on, whether or not
		// a search is running.
		PdncExplorer.PdncPacketHandler handler = new PdncExplorer.PdncPacketHandler();
		CoreServices.getInstance().connectionPool.addListener(handler);
	}

	/**
	 * Builds the query: header 0x11, a random key byte, then 0x00 masked with the key, so the
	 * third byte equals the key; key 0x5A gives 11 5A 5A.
	 */
	private byte[] randomSearchPacket() {
		SecureRandom rand = new SecureRandom();
		rand.setSeed(new Date().getTime());
		byte key = (byte) rand.nextInt(256);
		byte[] packet = new byte[] { 0x11, key, 0x00 };// 00010001 xxxxxxxx 00;
														// bytes after the key are masked with it

		for (int i = 2; i < packet.length; i++)
			packet[i] ^= key;
		return packet;
	}

	/**
	 * Clears finished and stopped, then broadcasts once; when request is enabled it instead counts
	 * the targets and gives threadPool a task that launches the group workers.
	 */
	public void search3(final ThreadPoolExecutor threadPool, final SearchTargets request) {

		finished = false;
		synchronized (this.stopped) {
			this.stopped.value = false;
		}
		Logger.println(this.logTag + "search: start");

		byte packet[] = randomSearchPacket();
		if (request.isEnabled()) {
			final byte[] packetRequest = packet;
			Runnable progressHelper;

			final ArrayList<SearchTargets.TargetGroup> groups = new ArrayList<SearchTargets.TargetGroup>();
			groups.addAll(request.getGroups());
			// totalCount is added to, not replaced, so earlier totals stay until reset(); groups
			// of 3 and 5 addresses after a reset set both total and pending to 8.
			synchronized (this.countLock) {
				for (SearchTargets.TargetGroup g : groups) {
					this.totalCount += g.getAddresses().size();
				}
				this.pendingCount = this.totalCount;
			}

			Runnable rs = new Runnable() {
				public void run()
				{
					final ArrayList<SearchTargets.TargetGroup> groups = new ArrayList<SearchTargets.TargetGroup>();
						groups.addAll(request.getGroups());
						// With no targets the search is marked finished, and the loop returns
						// before submitting any worker.
						if (pendingCount == 0)
							finished = true;
				
					for (final SearchTargets.TargetGroup g : groups) {
						// Per-group worker: one unconnected socket sends the query to each
						// address, 100 ms apart.
						Runnable r = new Runnable() {

							public void run() {
								DatagramSocket socket = null;
								try {
									socket = new DatagramSocket();
									socket.setBroadcast(false);
								} catch (SocketException e) {
									Logger.println(e);
									Logger.println(e);
									// Without a socket none of the group can be sent, so the whole
									// group size is subtracted to let the search finish.
									synchronized (countLock) {
										pendingCount = Integer.valueOf(pendingCount.intValue() - g.getAddresses().size());
										if (pendingCount.intValue() <= 0)
											finished = true;
									}
									return;
								}

								for (String target : g.getAddresses()) {
									// Each target is counted before its send, so finished can turn
									// true while the last packet has yet to go out; that worker
									// still sends it before checking the flag.
									synchronized (countLock) {
										Integer localInteger = pendingCount;
										pendingCount = Integer
												.valueOf(pendingCount.intValue() - 1);
										if ((pendingCount.intValue() == 0)
												|| (pendingCount.intValue() < 0))
											finished = true;
									}
									try {
										InetAddress host = InetAddress.getByName(target);
										// 53566 is also the port UdpListener binds and the port
										// checkConnection writes as 0xd13e.
										socket.send(new DatagramPacket(
												packetRequest, packetRequest.length,
												host, 53566));
									} catch (Exception e) {
										Logger.println(e);
									}
									try {
										Thread.sleep(100L);
									} catch (InterruptedException e) {
										socket.close();
										Logger.println(e);
										return;
									}
									if (finished) {
										socket.close();
										return;
									}
								}
								try {
									socket.close();
								} catch (Exception e) {
									Logger.println(e);
								}
							}
						};
						// Checked before each submission so that no worker starts once the search
						// is finished or stopped; groups start 300 ms apart.
						if (finished)
							return;
						execute(threadPool, r);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							Logger.println(2, "pdncexpolore interrupt");
							break;
						}
					}
				}
			};
			progressHelper = rs;
			if (threadPool != null)
				execute(threadPool, progressHelper);
		} else {
			// Without enabled targets the query goes out once as a broadcast and the search is
			// finished at once; replies still reach the handler.
			Network.broadcast(53566, packet);
			finished = true;
		}
	}

	/**
	 * Sends a fresh query by unicast to host on port 0xd13e, then by broadcast only if the unicast
	 * worked. The result is finished only when both succeed, and each failure's message is
	 * appended.
	 */
	public NetworkApiResult checkConnection(String host) {
		 byte[] packet = randomSearchPacket();
		 DatagramSocket socket = null;
		 NetworkApiResult result = new NetworkApiResult();
	    result.setFinished(true);
	    if(result.isFinished()) {
			try {
				socket = new DatagramSocket();
				socket.setBroadcast(false);
				InetAddress ina = InetAddress.getByName(host);
				socket.send(new DatagramPacket(packet, packet.length, ina, 0xd13e));
				result.setFinished(true);
			}
			catch(Exception e){
				Logger.println(3, e.getMessage());
				result.concatenateErrorMessage("PdncExplorer class networkConnectionCheckSearch method failed:Unicast search("+host+") exception:"+e.getMessage()+":"+packet);
				result.setFinished(false);
			}
			finally {
				if(socket != null){
					socket.close();
				}
			}
		}
	    if(result.isFinished()) {
		    NetworkApiResult bcResult = Network.broadcast(0xd13e, packet);
		    if(bcResult.isFinished()){
			result.setFinished(true);}
		    else {
		    	result.concatenateErrorMessage("PdncExplorer class networkConnectionCheckSearch method failed:Broadcast search("+host+") failed:"+bcResult.getErrorMessage()+":"+packet);
		    	result.setFinished(false);
		    }
	    }
	    return result; 
	}

	/**
	 * A null or shut-down pool, or a rejected submission, is only logged; the runnable is dropped
	 * and the caller is not told.
	 */
	private void execute(ThreadPoolExecutor threadPool, Runnable runnable) {
		if ((threadPool == null) || (threadPool.isShutdown()))
			Logger.println(4, "thread pool is null or shutdown");
		else
			try {
				threadPool.execute(runnable);
			} catch (RejectedExecutionException e) {
				Logger.println(e);
				Logger.println(4, "PDNC RejectedExecutionException");
			} catch (Exception e) {
				Logger.println(4, "other exception: " + e.getMessage());
			}
	}

	/**
	 * Sets stopped, clears both counters and sets finished under the stopped lock; workers return
	 * at their next check of finished.
	 */
	public void stop(boolean force) {
		Logger.println(this.logTag + "stop: stop");
		synchronized (this.stopped) {
			this.stopped.value = true;
			reset();
			this.finished = true;
		}
	}

	public boolean isFinish() {
		return this.finished;
	}

	/**
	 * Counts targets already handled, total minus pending: total 8 and pending 3 give 5.
	 */
	public int getRemaining() {
		synchronized (this.countLock) {
			return this.totalCount.intValue() - this.pendingCount.intValue();
		}
	}

	public int getTotal() {
		return this.totalCount.intValue();
	}

	public void reset() {
		synchronized (this.countLock) {
			this.totalCount = Integer.valueOf(0);
			this.pendingCount = Integer.valueOf(0);
		}
	}

	Object stateLock = new Object();
	Object countLock = new Object();

	static final String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Gives two uppercase hex digits. Shift binds tighter than &, so (byte)0xA7 sign-extends to
	 * -89, -89 >> 4 is -6, masked to 0xA, giving "A7".
	 */
	public static String toHex(byte b) {
		return "" + HEX_DIGITS.charAt(0xF & b >> 4)
				+ HEX_DIGITS.charAt(0xF & b);
	}

	/**
	 * Validates the header and, for v3, checks the HMAC. It then unmasks the rest with the key
	 * byte, decodes the command byte and reads the device fields with a level-specific decoder;
	 * rejected packets are logged and dropped.
	 */
	class PdncPacketHandler implements PacketListener {
		
		/**
		 * XORs each byte after index from with key, in place, and returns the same array; from 1
		 * and key 0x5A turn 11 5A 5A into 11 5A 00.
		 */
		private byte[] unmask(int from, byte[] data, byte key) {
			for (int i = 0; i < data.length; i++) {
				if (i > from) {
					int x = data[i];
					x ^= key; // unmask
					x &= 0xFF;
					data[i] = (byte) x;
				}
			}
		
			return data;
		}

		@Override
		public void onPacket(byte[] data, String fromIP) {
			
			try {

				// offset marks the last byte consumed; readUint32 and readString read from offset
				// + 1 and return the index of their last byte.
				int offset = 0;

				if (data.length <= offset) {
					throw new BufferUnderflowException();
				}

				int methodCode = 0;
				int encryCode = 0;
				int keyLength = 0;

				byte[] unmaskedData;
				StringBuffer v3boots = new StringBuffer();
				StringBuffer v3uptime = new StringBuffer();
				byte key;

				// The byte is sign-extended before >>>, so this holds only when the top two bits
				// are 01, e.g. 0x51; a byte with bit 7 set gives a large value and goes to the
				// else branch.
				if ((data[offset] >>> 6) == 1) // v3: HMAC-authenticated packet
				{
						// Bits 5-4 are the encryption code and the low nibble the key length; both
						// must be 1, so 0x51 is the only v3 header accepted.
						encryCode = (data[offset] >>> 4) & 3;
					if(encryCode != 1) {
		    			Logger.println(4, fromIP+" encry code error");
						return;
					}
						keyLength = (data[offset]) & 0xF;
					if(keyLength != 1) {
		    			Logger.println(4, fromIP+" key length error");
						return;
					}
					offset += 1;
					if (data.length <= offset) {
						throw new BufferUnderflowException();
					}
					key = (byte) (data[offset] & 0xFF);
					Logger.println("key=" + key);

					offset += 1;
					if (data.length <= offset) {
						throw new BufferUnderflowException();
		    		}
					int hmaclen = data[offset] & 0xFF;
					if (data.length <= offset + hmaclen) {
						throw new BufferUnderflowException();
					}
					// The HMAC covers the still-masked packet minus its auth bytes, so it must run
					// before unmask.
					String calculateAuthCode = computeAuthCode(data, offset + 1, hmaclen);
					
					StringBuffer packetAuthCode = new StringBuffer();
				offset = readString(data, offset, hmaclen, packetAuthCode);
					
					Logger.println(fromIP+" packet auth code: " + packetAuthCode.toString());
					Logger.println(fromIP+" calculate auth code: " + calculateAuthCode);
					
					if(!packetAuthCode.toString().equals(calculateAuthCode)) {
		    			Logger.println(4, logTag + fromIP+" auth fail");
						return;
		    		}
					
					// Boots and uptime sit unmasked after the auth code; unmask starts after their
					// last byte.
					offset = readUint32(data, offset, v3boots);
					offset = readTimestamp(data, offset, v3uptime);

					unmaskedData = unmask(offset, data, key);
					
				}
				else // packet identified by its method code
				{
						// The high nibble (method code) and low nibble (key length) must both be
						// 1, so only 0x11, as sent by randomSearchPacket, passes.
						methodCode = data[offset] >> 4;
					if(methodCode != 1) {
		    			Logger.println(4, fromIP+" method code error");
						return;
					}
						keyLength = (data[offset]) & 0xF;
					if(keyLength != 1) {
		    			Logger.println(4, fromIP+" key length error");
						return;
					}
					offset += 1;
					if (data.length <= offset) {
						throw new BufferUnderflowException();
		    		}

					key = (byte) (data[offset] & 0xFF);
					Logger.println("key=" + key);

					unmaskedData = unmask(offset, data, key);
		    	}
				
				// Steps to the command byte, the first masked byte on both paths.
				offset += 1;

				if (unmaskedData.length <= offset) {
					throw new BufferUnderflowException();
		    	}
				// Bit 7 is direction, bit 6 error, bits 5-4 protocol level and bits 3-0 command.
				// Only direction 1, no error and command 0 are kept, so 0x90 passes with level 1.
				byte cmd = unmaskedData[offset];
				int direction = (cmd & 0x80) >>> 7;
				int error = (cmd & 0x40) >>> 6;
				int protocolLevel = (cmd & 0x30) >>> 4;
				int command = (cmd & 0x0F);

		    	Logger.println(PdncExplorer.this.logTag
						+ "receive: direction=" + direction + " error="
		    			+ error + " protocol level=" + protocolLevel + "command=" + command);
				
		    	if(direction != 1) {
		    		Logger.println(4, fromIP+" direction error");
					return;
				} else if(error != 0) {
					Logger.println(4, fromIP+" error is not empty");
					return;
				} else if(command != 0) {
					Logger.println(4, fromIP+" command error");
					return;
				}
				
				PdncProtocolDecoder decoder = null;

				// Level 3, e.g. command byte 0xB0, leaves decoder null, and the reply is dropped.
				switch (protocolLevel) {
				case 0:
					decoder = new FieldDecoder();
					Logger.println(PdncExplorer.this.logTag + "use version 1");
					break;
				case 1:
					decoder = new ByteFieldDecoder();
					Logger.println(PdncExplorer.this.logTag + "use version 2");
					break;
				case 2:
					decoder = new ContactFieldDecoder();
					Logger.println(PdncExplorer.this.logTag + "use version 3");
					break;
				}
				if (decoder == null)
				return;

				// Each parse starts at the offset the previous one returned, so this order fixes
				// which bytes each field gets.
				StringBuffer mac = new StringBuffer();
		    	offset = decoder.parseMac(unmaskedData, offset, mac);

				StringBuffer dhcp = new StringBuffer();
				offset = decoder.parseDhcp(unmaskedData, offset, dhcp);

				StringBuffer ip = new StringBuffer();
				offset = decoder.parseIp(unmaskedData, offset, ip);

				StringBuffer subnetMask = new StringBuffer();
				offset = decoder.parseSubnetMask(unmaskedData, offset,
						subnetMask);

				StringBuffer gateway = new StringBuffer();
				offset = decoder.parseGateway(unmaskedData, offset, gateway);

				StringBuffer firmware = new StringBuffer();
				offset = decoder.parseFirmware(unmaskedData, offset, firmware);

		    	StringBuffer uptime = new StringBuffer();
				offset = decoder.parseUptime(unmaskedData, offset, uptime);

				StringBuffer name = new StringBuffer();
				offset = decoder.parseName(unmaskedData, offset, name);

				StringBuffer location = new StringBuffer();
		    	offset = decoder.parseLocation(unmaskedData, offset, location);

				StringBuffer contact = new StringBuffer();
		    	offset = decoder.parseContact(unmaskedData, offset, contact);

		    	StringBuffer deviceClass = new StringBuffer();
		    	offset = decoder.parseClass(unmaskedData, offset, deviceClass);

				StringBuffer timestamp = new StringBuffer();
				offset = decoder.parseTimestamp(unmaskedData, offset, timestamp);

		    	Logger.println(PdncExplorer.this.logTag
						+ "receive: methodCode-" + methodCode);
				Logger.println(PdncExplorer.this.logTag
						+ "receive: encry-" + encryCode);
				Logger.println(PdncExplorer.this.logTag
						+ "receive: keyLength-" + keyLength);
				Logger.println(PdncExplorer.this.logTag
						+ "receive: protocol=" + protocolLevel);
		    		Logger.println(PdncExplorer.this.logTag
						+ "receive: ip=" + ip.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: mac=" + mac.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: gateway=" + gateway.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: name=" + name.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: uptime=" + uptime.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: firmware=" + firmware.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: subnet mask=" + subnetMask.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: dhcp=" + dhcp.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: location=" + location.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: contact=" + contact.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: class=" + deviceClass.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: timestamp=" + timestamp.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: v3 boots=" + v3boots.toString());
		    		Logger.println(PdncExplorer.this.logTag
		    				+ "receive: v3 uptime=" + v3uptime.toString());

		    		DeviceInfo device = new DeviceInfo();
		    		device.setIp(ip.toString());
		    		device.setLocation(location.toString());
		    		device.setMac(mac.toString());
			    	device.setName(name.toString());
			    
			    	// An empty uptime falls back to the timestamp field; both are parsed as
			    	// decimal longs.
			    	if(!uptime.toString().isEmpty()) {
			    		device.setUptime(Long.parseLong(uptime.toString()));
			    	} else {
			    		long secs = Long.parseLong(timestamp.toString());
			    		device.setUptime(secs);
			    	}
			    
				if (!contact.toString().isEmpty()) {
					device.setContact(contact.toString());
				}

			// Class 0 is PMU, 1 PDU and 2 ATS; any other value drops the device before it reaches
			// the observer.
			if(!deviceClass.toString().isEmpty()) {
				int classValue = Integer.parseInt(deviceClass.toString());

				if(classValue == 0) {
					device.setType(DeviceType.PMU);
				} else if(classValue == 1) {
					device.setType(DeviceType.PDU);
				} else if(classValue == 2) {
					device.setType(DeviceType.ATS);
				} else {
					return;
				}
			} else {
					// without a class field the type is derived from the MAC address
					char ch = mac.toString().charAt(9);

					// Index 9 is the tenth MAC character; any character outside these six leaves
					// the type unset, but the device is still reported.
					if (ch == '0' || ch == '8' || ch == 'C') {
				device.setType(DeviceType.PMU);
					} else if (ch == '4' || ch == '9' || ch == 'D') {
						device.setType(DeviceType.PDU);
					}
				}

				if (PdncExplorer.this.observer == null) {
					return;
				}
				PdncExplorer.this.observer.addDevice(device);
				
				if(PdncExplorer.this.observer.isQuerying()) {
					PdncExplorer.this.observer.addNetworkCheckDevice(device);
				}

			} catch (BufferUnderflowException exception) {
				// Only underflow is caught: a reply shorter than its header or fields need is
				// logged and dropped.
				Logger.println(4, PdncExplorer.this.logTag + "BufferNotEnoughException: "
						+ exception.getMessage());
	}
		}

		/**
		 * Appends Network.ntohl of the four bytes after offset and returns offset + 4; offset 5
		 * reads bytes 6 to 9 and returns 9.
		 */
		private int readUint32(byte[] data, int offset, StringBuffer result)
				throws BufferUnderflowException {
			if (data.length <= offset + 4) {
				throw new BufferUnderflowException();
			}

			byte[] ip = new byte[4];
			for (int i = 0; i < ip.length; i++) {
				ip[i] = data[i + offset + 1];
			}

			result.append(Network.ntohl(ip));

			return offset + 4;
		}

		private int readTimestamp(byte[] data, int offset, StringBuffer timestamp)
				throws BufferUnderflowException {
			int next = readUint32(data, offset, timestamp);

			return next;
		}

		// HMAC over the packet with the auth code bytes cut out
		private String computeAuthCode(byte[] data, int offset, int length) {
			// Copies data without the length bytes starting at offset: 10 bytes with offset 3 and
			// length 4 keep bytes 0, 1, 2, 7, 8 and 9 in order.
			byte[] updatedData = new byte[data.length - length];

			for (int i = 0, j = 0; i < updatedData.length; i++, j++) {
				if (j >= offset)
					updatedData[i] = data[j + length];
				else
					updatedData[i] = data[j];
			}
			
			return EncryptHMAC.getInstance().encode(PdncExplorer.hmacKey, updatedData, "HmacMD5");
		}

		/**
		 * Decodes the length bytes after offset as UTF-8 and returns offset + length; length 0
		 * reads nothing and returns offset.
		 */
		private int readString(byte[] data, int offset, int length, StringBuffer result)
				throws BufferUnderflowException {
			if (data.length <= offset + length) {
				throw new BufferUnderflowException();
			}

			byte[] valueData = new byte[length];
			for (int i = 0; i < valueData.length; i++) {
				valueData[i] = data[i + offset + 1];
			}

		result.append(new String(valueData, StandardCharsets.UTF_8));
			offset += length;

			return offset;
	}

	}
}
