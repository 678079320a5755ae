/*
 * Answers discovery traffic arriving on UDP port 7225. The constructor starts a UdpReceiver thread
 * whose callback either fans each datagram out to added packet listeners or, when none are added,
 * parses it here. Parsing decodes the bytes as text and tries each registered device's credential
 * until PpbeFactory yields a message, which is then classified as an event or a hello. Requests
 * that name at least one registered agent go to a shared responder instance. Its handleEncryption
 * runs side effects and may veto the request; its respond then broadcasts, replies to the first
 * agent, or both, using a newly built message that carries the same serial.
 */
package com.alroza.ppbe.core.alert;

import com.alroza.ppbe.core.connection.Device;
import com.alroza.ppbe.core.connection.DeviceRegistry;
import com.alroza.ppbe.core.events.EventNotifier;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.Ppbe.Content;
import com.alroza.ppbe.jaxb.Ppbe.Content.Event;
import com.alroza.ppbe.jaxb.Ppbe.Content.Hello;
import com.alroza.ppbe.jaxb.Ppbe.Encryption;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.Network;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DiscoveryResponder {
	UdpReceiver udpReceiver;

	private final int CODE_EVENT = 1;
	private final int CODE_HELLO = 2;

	/**
	 * Serials of event packets already handled, each mapped to its event id; lookups use only the
	 * serial, and entries are never removed.
	 */
	private HashMap<Long, Short> seenSerials;

	private HelloResponder helloResponder;

	private EventResponder eventResponder;

	PacketListener packetListener;

	private DeviceRegistry keyRegistry;

	EventNotifier eventLog;

	/**
	 * Starts as a do-nothing listener so the responders can call it without a null check before
	 * setAgentListener is used.
	 */
	AgentListener agentListener = NO_OP_LISTENER;

	public static final AgentListener NO_OP_LISTENER = new AgentListener() {
		@Override
		public void onAgents(List<String> agents) {
		}
	};

	public DiscoveryResponder(EventNotifier eventLog, DeviceRegistry keyRegistry) {
		this.eventLog = eventLog;
		this.keyRegistry = keyRegistry;

		helloResponder = new HelloResponder();
		eventResponder = new EventResponder();

		listeners = new Vector<PacketListener>();

		seenSerials = new HashMap<Long, Short>();

		packetListener = new PacketListener() {
			@Override
			public void onPacket(ByteBuffer buffer, String source) {
				// While no packet listener is added, packets are handled here; once any is added,
				// they go only to the listeners and handlePacket is skipped.
				if (listeners.isEmpty()) {
					handlePacket(buffer);
				} else {
					// Iterates over a copy so a listener added during dispatch does not disturb
					// this loop.
					for (PacketListener listener : new Vector<PacketListener>(listeners)) {
						listener.onPacket(buffer, source);
						// flip sets the limit to where the listener stopped reading and the
						// position back to zero, so the next listener sees the bytes the previous
						// one read.
						buffer.flip();
					}
				}
			}
		};

		udpReceiver = new UdpReceiver(packetListener);
		// The receiver thread is started from the constructor, so packets can arrive before the
		// caller has added listeners or set the agent listener.
		new Thread(udpReceiver).start();
	}

	private Vector<PacketListener> listeners;

	public void addPacketListener(PacketListener listener) {
		listeners.add(listener);
	}

	public void setAgentListener(AgentListener listener) {
		this.agentListener = listener;
	}

	private void handlePacket(ByteBuffer buffer) {
		Responder responder = null;

		Ppbe ppbe = parsePpbe(buffer);
		if (ppbe == null)
			return;

		Content content = ppbe.getContent();
		boolean isResponse = false;
		List<String> agents = null;

		// The chosen responder is loaded with this packet's hello or event; that state stays in
		// the single shared instance until the next packet replaces it.
		switch (classifyContent(content)) {
		case CODE_HELLO:
			Hello hello = content.getHello();
			agents = hello.getAgent();
			helloResponder.setHello(hello);
			responder = helloResponder;
			isResponse = hello.isIsResponse();
			break;
		case CODE_EVENT:
			Event event = content.getEvent();
			agents = event.getAgent();
			eventResponder.setEvent(event);
			responder = eventResponder;
			isResponse = event.isIsResponse();
			break;
		default:
			Logger.println("Unrecoginized command...");
			break;
		}

		// Packets flagged as responses are dropped before any side effect or reply.
		if (isResponse) {
			Logger.println("Ignore other clients' packet");
			return;
		}

		// qualified conditions check
		if (responder == null || agents == null) {
			return;
		}

		if (!keyRegistry.containsAny(agents)) {
			return;
		}

		// Runs before respond because, for events, it records the serial; a repeated serial makes
		// it return false, so no second reply is sent.
		if (!responder.handleEncryption(ppbe.getEncryption())) {
			return;
		}

		responder.respond(ppbe.getEncryption());
	}

	/**
	 * An event takes precedence when the content carries both; null content or neither part gives
	 * -1, which handlePacket logs as unrecognized.
	 */
	private int classifyContent(Content content) {
		if (content == null)
			return -1;

		if (content.getEvent() != null) {
			return CODE_EVENT;
		} else if (content.getHello() != null) {
			return CODE_HELLO;
		}
		return -1;
	}

	private Ppbe parsePpbe(ByteBuffer buffer) {
		Ppbe ppbe = null;

		// Decoding consumes the buffer, leaving its position at the limit.
		String content = Charset.defaultCharset().decode(buffer).toString();

		String encryptKey = "encryption.key";
		Enumeration<Device> e = keyRegistry.getAll();
		while (e.hasMoreElements()) {
			Device device = e.nextElement();
			// A device without a credential reuses the previous key, which starts as the literal
			// default, so that key may be tried more than once.
			if (device.getCredential() != null)
				encryptKey = device.getCredential();

			ppbe = PpbeFactory.getInstance().factoryPpbeBy(content,
					encryptKey);

			// The first credential that PpbeFactory accepts wins; with no devices registered the
			// result stays null and the packet is dropped.
			if (ppbe != null)
				break;
		}

		return ppbe;
	}

	/**
	 * Template for answering one request: subclasses supply the flags and message bodies, and
	 * agents must be set by setHello or setEvent before respond runs.
	 */
	abstract class Responder {
		protected List<String> agents;

		public void respond(Encryption encryption) {
			long serial = encryption.getSerial().longValue();

			if (shouldBroadcast()) {
				// Both messages reuse the request's serial and port 7225, the port UdpReceiver
				// listens on.
				Network.broadcast(7225, buildBroadcast(serial));

			}

			if (shouldRespond()) {
				// The reply goes only to the first agent name in the request.
				Network.send(agents.get(0), 7225, buildResponse(serial));
			}
		};

		protected abstract boolean shouldBroadcast();

		protected abstract boolean shouldRespond();

		protected abstract byte[] buildBroadcast(long seq);

		protected abstract byte[] buildResponse(long seq);

		/**
		 * The default accepts every packet; subclasses override it to add side effects and vetoes.
		 */
		protected boolean handleEncryption(Encryption encryption) {
			return true;
		}

		protected String getEncryptionKey() {
			String encryptKey = "encryption.key";

			Enumeration<Device> e = keyRegistry.findByNames(agents);
			while (e.hasMoreElements()) {
				Device device = e.nextElement();
				// The first matching device whose type is not 0 supplies the key; if none
				// qualifies, the literal default is used.
				if (device.getType() != 0) {
					encryptKey = device.getCredential();
					break;
				}
			}

			return encryptKey;
		}
	}

	class HelloResponder extends Responder {
		private Hello hello;

		HelloResponder() {
		}

		@Override
		protected boolean shouldBroadcast() {
			return hello.isShouldBroadcast();
		}

		@Override
		protected boolean shouldRespond() {
			return hello.isShouldResponse();
		}

		@Override
		protected byte[] buildBroadcast(long seq) {
			// The broadcast and the response differ only in the second and third boolean
			// arguments, which are swapped.
			return PpbeFactory.getInstance()
					.createHello(seq, true, false, true, agents,
							getEncryptionKey()).getBytes();
		}

		@Override
		protected byte[] buildResponse(long seq) {
			return PpbeFactory.getInstance()
					.createHello(seq, false, true, true, agents,
							getEncryptionKey()).getBytes();
		}

		public void setHello(Hello hello) {
			this.hello = hello;

			agents = hello.getAgent();
		}

		@Override
		protected boolean handleEncryption(Encryption encryption) {
			// Hellos are never vetoed, so the agent listener hears every hello that reaches this
			// step.
			agentListener.onAgents(agents);

			return true;
		}
	}

	class EventResponder extends Responder {
		private Content.Event event;

		EventResponder() {
		}

		@Override
		protected boolean shouldBroadcast() {
			return this.event.isShouldBroadcast();
		}

		@Override
		protected boolean shouldRespond() {
			return this.event.isShouldResponse();
		}

		@Override
		protected byte[] buildBroadcast(long seq) {
			return PpbeFactory
					.getInstance()
					.createEventNotify(seq, event.getTime().longValue(),
							event.getEventid(), event.getEventName(),
							false, false, true, agents, getEncryptionKey())
					.getBytes();
		}

		@Override
		protected byte[] buildResponse(long seq) {
			return PpbeFactory
					.getInstance()
					.createEventNotify(seq, event.getTime().longValue(),
							event.getEventid(), event.getEventName(),
							false, false, true, agents, getEncryptionKey())
					.getBytes();
		}

		@Override
		protected boolean handleEncryption(Encryption encryption) {
			// Duplicates are judged by serial alone, and eventId is only stored as the map value;
			// for example, serial 42 seen first with event 5 makes a later serial 42 with event 9
			// a duplicate.
			long serial = encryption.getSerial().longValue();
			short eventId = event.getEventid();

			// Put logic to handle duplicated here for event function only.
			if (isDuplicate(serial, eventId)) {
				return false;
			}

			agentListener.onAgents(agents);

			// The event log is told only about first-time serials, after the agent listener.
			eventLog.broadcast(agents, event.getEventid(), event.getTime().longValue());

			return true;
		}

		private boolean isDuplicate(long serial, short eventId) {
			if (seenSerials.containsKey(serial)) {
				return true;
			} else {
				seenSerials.put(serial, eventId);
				return false;
			}
		}

		public void setEvent(Content.Event event) {
			this.event = event;

			agents = event.getAgent();
		}
	}
}
