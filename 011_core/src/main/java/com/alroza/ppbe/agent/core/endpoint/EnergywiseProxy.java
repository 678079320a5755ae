/*
 * Carries a line-based ASCII protocol over one socket between the endpoint agent and a connected
 * peer. The send methods, startService and stopService each write one "command::arg::arg" line
 * ending in CRLF. run() executes on this daemon thread and reads incoming lines until the peer
 * closes the stream. startService and stopService block their caller for up to ten seconds on a
 * WaitTask, while run() stores the peer's numeric reply in shared fields and marks that waiter
 * done. Other incoming commands update child, sequence id, version and port settings in the shared
 * AgentContext device configuration, or force a bank on or off.
 */
package com.alroza.ppbe.agent.core.endpoint;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference.ChildEndpoint;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.LinuxFirewall;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.List;

/**
 * EnergywiseProxy is server side proxy between controller and client. It receives and sends command between controller and client.
 *
 */
public class EnergywiseProxy extends Thread {
	/**
	 * The one connection for this proxy: every send method writes to it, run() reads from it, and
	 * run() closes it when reading ends.
	 */
	Socket socket;
	/**
	 * Gets resetHandler() on an incoming updateChild and the new listen port on notifyPort.
	 */
	EndpointAgentService controller;
	/**
	 * Starting value of protocolVersion, kept until the peer answers getVersion with a version
	 * string.
	 */
	public final static String VERSION = "1.2.0";
	
	/**
	 * Field delimiter on the wire; run() splits every incoming line on it, so free-text values
	 * sent out go through escapeValue first.
	 */
	private final String SEPARATOR = "::";
	/**
	 * Regex-free literals used by escapeValue: a single backslash becomes two, and a colon becomes
	 * colon plus backslash.
	 */
	private final String DOUBLE_BACKSLASH = "\\\\";
	private final String BACKSLASH = "\\";
	private final String COLON = ":";

	/** common control command send by server */
	final static String TERMINATE = (new String("terminate"));

	final static String LOGOUT = (new String("logout"));

	final static String HOLD = (new String(
			"hold"));

	final static String ABORT = (new String(
			"abort"));

	final static String E_INFO = (new String("eInfo"));

	/** the command to start service */
	final static String START_SERVICE = (new String("startService"));

	/** the command to stop service */
	final static String STOP_SERVICE = (new String("stopService"));

	/** the command to get children */
	final static String GET_CHILD = (new String("getChild"));

	/** the command to set children */
	final static String SET_CHILD = (new String("setChild"));
	
	/**
	 * Sent by sendResetChildren with the same payload layout as setChild.
	 */
	final static String RESET_CHILD = (new String("resetChild"));

	/** the command to get protocol version */
	final static String GET_VERSION = (new String("getVersion"));

	/** the command to set if AC of off state */
	final static String SET_OFF_STATE = (new String("setOffState"));

	/** the command to get if AC of off state */
	final static String GET_OFF_STATE = (new String("getOffState"));

	/** the command to set the usage of UPS */
	final static String SET_USAGE = (new String("setUsage"));

	/** the command to set the power rating of UPS */
	final static String SET_POWER_RATING = (new String("setPowerRating"));

	/** the command to set the idle power */
	final static String SET_IDLE_POWER = (new String("setIdlePower"));

	/** the command to set the idle power rating */
	final static String SET_IDLE_POWER_RATING = (new String("setIdlePowerRating"));

	/** the command notifying the port to listen on. */
	final static String NOTIFY_PORT = (new String("notifyPort"));

	/** the command to udpate child */
	final static String UPDATE_CHILD = (new String("updateChild"));

	/** the command to udpate AC off state */
	final static String UPDATE_OFF_STATE = (new String("updateOffState"));
	
	/**
	 * The updateChild* commands arrive as "command::index::value", where index is a zero-based
	 * position in the configured child list, checked by isChildIndex.
	 */
	final static String UPDATE_CHILD_NAME = "updateChildName";
	
	final static String UPDATE_CHILD_ROLES = "updateChildRoles";
	
	final static String UPDATE_CHILD_KEYWORDS = "updateChildKeywords";
	
	final static String UPDATE_CHILD_IMPORTANCE = "updateChildImportance";

	/** the command to udpate sequence id */
	final static String UPDATE_SEQID = (new String("updateSeqid"));

	/** the command to turn on one AC */
	final static String TURN_ON = (new String("turnOn"));

	/** the command to turn off one AC */
	final static String TURN_OFF = (new String("turnOff"));

	// Reply value received for start service
	boolean hasStartValue = false;
	/**
	 * Written by run() on the proxy thread when a startService reply arrives and consumed by
	 * startService on the caller's thread; hasStartValue marks whether it holds a real reply.
	 */
	int startValue = 0;

	// Reply value received for stop service
	boolean hasStopValue = false;
	int stopValue = 0;

	// Timeout task for start service
	WaitTask startWaiter = new WaitTask();

	// Timeout task for stop service
	WaitTask stopWaiter = new WaitTask();

	/** the result definitions */
	public static int RESULT_UNKNOWN = 0;
	/**
	 * startService and stopService return these codes, or the integer the peer sent in its reply.
	 */
	public static int RESULT_FAILED = -1;
	public static int RESULT_SUCCESS = 1;
	public static int RESULT_START_BUSY = 2;
	public static int RESULT_STOP_BUSY = 3;

	/**
	 * Updated by run() from the getVersion reply; the last matching word in that reply wins.
	 */
	String protocolVersion;

	/**
	 * matches() tests the whole string and each part is one digit, so "1.2.0" and "1.2" match but
	 * "1.10" does not.
	 */
	String VERSION_PATTERN_3 = "[0-9]\\.[0-9]\\.[0-9]";
	String VERSION_PATTERN_2 = "[0-9]\\.[0-9]";

	EnergywiseProxy(Socket socket, EndpointAgentService controller) {
		super("Energywise comunication progressing - proxy #" + socket.getPort());

		// A daemon thread does not keep the JVM running, so an open connection does not block
		// shutdown.
		this.setDaemon(true);

		this.socket = socket;
		this.controller = controller;
		
		protocolVersion = VERSION;
	}

	/**
	 * Each sender wraps the socket stream in a new writer and only flushes it, because closing the
	 * writer would close the socket's output stream; an IOException is logged at level 4 and not
	 * reported to the caller.
	 */
	void sendTerminate() {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(TERMINATE + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendTurnOn(int index) {
		BufferedWriter writer = null;

		try {
			// Produces, for example, "turnOn::3".
			String value = TURN_ON + SEPARATOR;
			value += index;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendTurnOff(int index) {
		BufferedWriter writer = null;

		try {
			String value = TURN_OFF + SEPARATOR;
			value += index;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendSetChild(ChildEndpoint child) {
		BufferedWriter writer = null;
		try {
			StringBuilder sb = new StringBuilder();
			// The leading 1 is the child count, so index 0 with name "a:b" and importance 5 gives
			// "setChild::1::<id>::a:\b::<roles>::<keywords>::5".
			sb.append(1).append(SEPARATOR)
			.append(child.getChildId().value())
			.append(SEPARATOR)
			.append(escapeValue(child.getName().value())).append(SEPARATOR)
			.append(escapeValue(child.getRoles().value())).append(SEPARATOR)
			.append(escapeValue(child.getKeywords().value()))
			.append(SEPARATOR)
			.append(child.getImportance().value());
			String value = sb.toString();

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(SET_CHILD + SEPARATOR + value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}
	
	void sendResetChildren(List<ChildEndpoint> childEndpointList) {
		// An empty list logs and sends nothing, so the peer never receives a count of zero.
		if (childEndpointList.size() <= 0) {
			Logger.println(4, "There is no child to set.");
			return;
		}
		
		BufferedWriter writer = null;
		try {
			// value starts as the count and each pass appends one child's five fields to it, so
			// the fields of all children accumulate in one line.
			String value = String.valueOf(childEndpointList.size());
			for (int i = 0; i < childEndpointList.size(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(value)
				.append(SEPARATOR)
				.append(childEndpointList.get(i).getChildId()
						.value())
				.append(SEPARATOR)
				.append(escapeValue(childEndpointList.get(i)
						.getName().value()))
				.append(SEPARATOR)
				.append(escapeValue(childEndpointList.get(i)
						.getRoles().value()))
				.append(SEPARATOR)
				.append(escapeValue(childEndpointList.get(i)
						.getKeywords().value()))
				.append(SEPARATOR)
				.append(childEndpointList.get(i).getImportance().value());
				
				// With two children the result is
				// "2::id0::name0::roles0::kw0::imp0::id1::name1::roles1::kw1::imp1".
				value = sb.toString();
			}

			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ASCII"));
			writer.write(RESET_CHILD + SEPARATOR + value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	/**
	 * Builds the same count-prefixed payload as sendResetChildren but sends it under the setChild
	 * command.
	 */
	void sendSetChildren(List<ChildEndpoint> childEndpointList) {
		if (childEndpointList.size() <= 0) {
			Logger.println(4, "There is no child to set.");
			return;
		}
		
		BufferedWriter writer = null;
		try {
			String value = String.valueOf(childEndpointList.size());
			for (int i = 0; i < childEndpointList.size(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(value)
				.append(SEPARATOR)
				.append(childEndpointList.get(i).getChildId()
						.value())
				.append(SEPARATOR)
				.append(escapeValue(childEndpointList.get(i)
						.getName().value()))
				.append(SEPARATOR)
				.append(escapeValue(childEndpointList.get(i)
						.getRoles().value()))
				.append(SEPARATOR)
				.append(escapeValue(childEndpointList.get(i)
						.getKeywords().value()))
				.append(SEPARATOR)
				.append(childEndpointList.get(i).getImportance().value());
				
				value = sb.toString();
			}

			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ASCII"));
			writer.write(SET_CHILD + SEPARATOR + value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendSetIdlePower(int idlePower) {
		BufferedWriter writer = null;

		try {
			String value = SET_IDLE_POWER + SEPARATOR;
			value += idlePower;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendSetIdlePowerRating(int idlePowerRating) {
		BufferedWriter writer = null;

		try {

			String value = SET_IDLE_POWER_RATING + SEPARATOR;
			value += idlePowerRating;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	/**
	 * to send start service command to server.
	 * @return result
	 */
	int startService(String business, String systemName, int port) {
		// A waiter that has started and is not yet done means an earlier call is still waiting for
		// its reply, so this call returns at once.
		if (startWaiter.isDone() == false && startWaiter.isStarted()) {
			return RESULT_START_BUSY;
		}
		
		String vendor = AgentContext.getInstance().getPlatform().getVendor();
		BufferedWriter writer = null;
		try {

			String value = START_SERVICE + SEPARATOR;
			value += business;
			value += SEPARATOR;
			value += systemName;
			value += SEPARATOR;
			value += vendor;
			value += SEPARATOR;
			value += port;
			value += SEPARATOR;
			// The device id is sent with all dashes removed.
			value += AgentContext.getInstance().getDeviceConfig().getIdentity().getDeviceId().value().replaceAll("-", "");
			value += SEPARATOR;						
			value += AgentContext.getInstance().getDeviceConfig().getEnergywise().getSequenceId().value();

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();

		} catch (IOException e) {

			Logger.println(4, e.getMessage());
			// Only a failed write returns early here; in that case no waiter is started.
			return EndpointAgentService.RESULT_NOT_CONNECTED;
		} finally {

		}

		try {

			// A Thread can be started only once, so a waiter that has finished is replaced by a
			// new one before starting.
			if (startWaiter.isDone()) {
				startWaiter = new WaitTask();
			}

			startWaiter.start();

			// Waits at most ten seconds for run() to set the waiter done after the peer's
			// startService reply.
			startWaiter.join(10 * 1000);

			if (null != startWaiter) {
				// Marking done ends the waiter's loop on timeout, and it makes the next call
				// replace the waiter instead of restarting it.
				startWaiter.setDone(true);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// A reply is returned once and the shared fields are cleared, so a later call cannot reuse
		// an old reply.
		if (hasStartValue) {
			int result = startValue;
			hasStartValue = false;
			startValue = 0;
			return result;
		}

		// initialize flag
		hasStartValue = false;
		startValue = 0;

		// No reply inside the timeout still counts as success.
		return RESULT_SUCCESS;
	}

	/**
	 * Sends "stopService::1" when the connection is alive, otherwise "stopService::0", then waits
	 * for the reply the same way startService does.
	 */
	int stopService(boolean isConnectionAlive) {
		if (stopWaiter.isDone() == false && stopWaiter.isStarted()) {
			return RESULT_STOP_BUSY;
		}
		
		BufferedWriter writer = null;

		try {
			int aliveSignal = isConnectionAlive == true ? 1 : 0;

			String value = STOP_SERVICE + SEPARATOR;
			value += aliveSignal;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();

		} catch (IOException e) {

			// Unlike startService, a failed write is only logged, and the method still goes on to
			// wait up to ten seconds for a reply.
			Logger.println(4, e.getMessage());
		} finally {

		}

		try {

			if (stopWaiter.isDone()) {
				stopWaiter = new WaitTask();
			}

			stopWaiter.start();

			stopWaiter.join(10 * 1000);

			if (null != stopWaiter) {
				stopWaiter.setDone(true);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (hasStopValue) {
			int result = stopValue;
			hasStopValue = false;
			stopValue = 0;
			return result;
		}

		// initialize flag
		hasStopValue = false;
		stopValue = 0;

		return RESULT_SUCCESS;
	}

	void sendSetOffState(boolean isOffStates) {
		BufferedWriter writer = null;

		try {
			String value = SET_OFF_STATE + SEPARATOR;
			// The boolean goes on the wire as 1 or 0, for example "setOffState::1".
			int aliveSignal = isOffStates == true ? 1 : 0;
			value += aliveSignal;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendSetUsage(int usage) {
		BufferedWriter writer = null;

		try {
			String value = SET_USAGE + SEPARATOR;
			value += usage;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendSetPowerRating(int powerRating) {
		BufferedWriter writer = null;

		try {
			String value = SET_POWER_RATING + SEPARATOR;
			value += powerRating;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	void sendGetChild() {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(GET_CHILD + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	@Override
	public void run() {
		// If the reader cannot be opened, the method returns without closing the socket.
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(socket
					.getInputStream(), "ASCII"));
		} catch (UnsupportedEncodingException e1) {
			Logger.println(4, e1.getMessage());
			return;
		} catch (IOException e1) {
			Logger.println(4, e1.getMessage());
			return;
		}
		
		try {
			String line;
			// to read from client until connection close
			while ((line = reader.readLine()) != null) {
				// "updateChildName::2::Lamp" splits into ["updateChildName", "2", "Lamp"]; the
				// command word is compared ignoring case.
				String[] token = line.split(SEPARATOR);

				String instruction = "";
				if (token.length > 0) {
					instruction = token[0];
				}
				
				// A non-numeric field throws NumberFormatException, which is logged here so that
				// only that line is dropped and reading continues.
				try {
				if (instruction.equalsIgnoreCase(START_SERVICE)) {
					if (token.length > 1) {
						// The reply value is stored before the waiter is marked done; a reply with
						// no value just ends the wait, and startService then returns success.
						startValue =Integer.valueOf(token[1]);
						hasStartValue = true;
					}

					startWaiter.setDone(true);

				} else if (instruction.equalsIgnoreCase(STOP_SERVICE)) {
					if (token.length > 1) {
						stopValue =Integer.valueOf(token[1]);
						hasStopValue = true;
					}
					
					stopWaiter.setDone(true);

				} else if (instruction.equalsIgnoreCase(UPDATE_CHILD)) {
					
					controller.resetHandler();
					
				} else if (instruction.equalsIgnoreCase(TURN_ON)) {

					// With no index given, bank 2 is used, the lowest index restoreBank accepts.
					int beginIndex = 2;
					if (token.length > 1) {
						beginIndex = Integer.valueOf(token[1]);
					}

					restoreBank(ControlAction.FORCED_POWER_ON, beginIndex);

				} else if (instruction.equalsIgnoreCase(TURN_OFF)) {

					int beginIndex = 2;
					if (token.length > 1) {
						beginIndex = Integer.valueOf(token[1]);
					}

					restoreBank(ControlAction.FORCED_POWER_OFF, beginIndex);

				} else if (instruction.equalsIgnoreCase(UPDATE_SEQID)) {
					if (token.length > 1) {
						Integer seqid = Integer.valueOf(token[1]);
						// wrap around at the maximum value
						if (seqid == Integer.MAX_VALUE) {
							seqid = 0;
						}
						
						AgentContext.getInstance().getDeviceConfig().getEnergywise().getSequenceId().setValue(seqid);
					}
				} else if (instruction.equalsIgnoreCase(UPDATE_CHILD_NAME)) {
					// Lines with fewer than three fields are ignored without logging; an
					// out-of-range index is logged and changes nothing.
					if (token.length > 2) {
						int index = Integer.valueOf(token[1]);
						String value = token[2];						
						if (isChildIndex(index)) {
							AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildList().get(index).getName().setValue(value);
						} else {
							Logger.println(4, "Energywise child index wrong.");
						}
					}
				} else if (instruction.equalsIgnoreCase(UPDATE_CHILD_ROLES)) {
					if (token.length > 2) {
						int index = Integer.valueOf(token[1]);
						String value = token[2];						
						if (isChildIndex(index)) {
							AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildList().get(index).getRoles().setValue(value);
						} else {
							Logger.println(4, "Energywise child index wrong.");
						}
					}
				} else if (instruction.equalsIgnoreCase(UPDATE_CHILD_KEYWORDS)) {
					if (token.length > 2) {
						int index = Integer.valueOf(token[1]);
						String value = token[2];						
						if (isChildIndex(index)) {
							AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildList().get(index).getKeywords().setValue(value);
						} else {
							Logger.println(4, "Energywise child index wrong.");
						}
					}
				} else if (instruction.equalsIgnoreCase(UPDATE_CHILD_IMPORTANCE)) {
					if (token.length > 2) {
						int index = Integer.valueOf(token[1]);
						int value = Integer.valueOf(token[2]);						
						if (isChildIndex(index)) {
							AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildList().get(index).getImportance().setValue(value);
						} else {
							Logger.println(4, "Energywise child index wrong.");
						}
					}
				} else if (instruction.equalsIgnoreCase(GET_VERSION)) {
					if (token.length > 1) {
						// "Version 1.2.0 build" splits on spaces, and only "1.2.0" matches, so it
						// becomes protocolVersion and is saved in the device config.
						String[] part = token[1].split(" ");

						for (String ver : part) {
							if (ver.matches(VERSION_PATTERN_3)
									|| ver.matches(VERSION_PATTERN_2)) {
								protocolVersion = ver;
								
								AgentContext.getInstance().getDeviceConfig().getEnergywise().getProtocolVersion().setValue(protocolVersion);
							}
						}
					}
				} else if (instruction.equalsIgnoreCase(NOTIFY_PORT)) {
					// The port goes to the controller first; a non-numeric port throws there,
					// before any firewall rule or stored value changes.
					if (token.length > 1) {
						String port = token[1];

						LinuxFirewall fw = new LinuxFirewall();

						controller.setListenPort(Integer.valueOf(port));

						// Firewall rules are changed only on Linux, but the new port is stored on
						// every platform.
						if (OperationSystem.isLinux()) {
						
							// A nonzero stored port means rules from an earlier notification
							// exist; they are removed for INPUT and OUTPUT and the stored port is
							// cleared before rules for the new port are added.
							if (AgentContext.getInstance().getDeviceConfig().getEnergywise().getPort().value() != 0) {
								Logger.println(2, "remove on service");
								fw.removePort(AgentContext.getInstance().getDeviceConfig()
								.getEnergywise().getPort().value(), "tcp", "INPUT");
								fw.removePort(AgentContext.getInstance().getDeviceConfig()
										.getEnergywise().getPort().value(), "tcp", "OUTPUT");
								
								AgentContext.getInstance().getDeviceConfig().getEnergywise().getPort().setValue(0);
							}
						
							fw.addPort(controller.getListenPort(), "tcp",
										"INPUT");
							fw.addPort(controller.getListenPort(), "tcp",
										"OUTPUT");		
						}
							
						AgentContext.getInstance().getDeviceConfig().getEnergywise().getPort().setValue(Integer.valueOf(port));
						

					}

				}
				} catch (NumberFormatException e) {
					Logger.println(4, e.getMessage());
				}

			} // end listener loop

		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		}

		try {
			// Reached when the peer closes the stream or a read fails; a failure while closing is
			// ignored.
			socket.close();
		} catch (IOException e1) {
			
		}

	}

	/**
	 * Also false when the child list is null, so callers can index the list directly once this
	 * returns true.
	 */
	private boolean isChildIndex(int index) {
		List<?> children = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildList();
		return children != null && index >= 0 && index < children.size();
	}

	/**
	 * Backslashes are doubled first so that the backslashes added after colons are not doubled;
	 * "a:b\c" becomes "a:\b\\c", and a value can no longer contain "::", so it cannot split a
	 * field.
	 */
	private String escapeValue(String value) {
		value = value.replace(BACKSLASH, DOUBLE_BACKSLASH);
		value = value.replace(COLON, COLON + BACKSLASH);
		return value;
	}

	@SuppressWarnings("unused")
	private String unescapeValue(String value) {
		value = value.replace(COLON + BACKSLASH, COLON);
		value = value.replace(DOUBLE_BACKSLASH, BACKSLASH);
		return value;
	}

	/**
	 * Sends "getVersion::" with a trailing separator; the answer is handled asynchronously in
	 * run(), not returned here.
	 */
	public void sendGetVersion() {
		BufferedWriter writer = null;

		try {
			String value = GET_VERSION + SEPARATOR;

			writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream(), "ASCII"));
			writer.write(value + "\r\n");
			writer.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {

		}
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	/**
	 * to restore the spare bank
	 * @param action the control action to apply
	 * @param index the AC channel of the bank
	 */
	private void restoreBank(ControlAction action, int index) {
		// highest valid bank index
		int bankMaxCount = AgentContext.getInstance().getQueue().getBankSetting()
				.getBanks().length + 1;

		// Valid indexes run from 2 to the bank count plus one, so with 3 banks the indexes 2, 3
		// and 4 are accepted; others are logged and ignored.
		if (index >= 2 && index <= bankMaxCount) {
			AgentContext.getInstance().getNetworkInfo().control(action, index, false);
		} else {
			Logger.println(4, "Energywise restore bank id wrong.");
		}

	}

	/**
	 * A timer thread whose only job is to be joined: it ends when setDone(true) is called from
	 * another thread or after about ten one-second sleeps, whichever comes first.
	 */
	class WaitTask extends Thread {
		boolean done = false;
		boolean started = false;
		/**
		 * Counts the one-second sleeps done so far; the loop breaks once it reaches
		 * TimeIntervalMax.
		 */
		int timeInterval = 0;
		final int TimeIntervalMax = 10;

		public boolean isDone() {
			return done;
		}

		public void setDone(boolean done) {
			this.done = done;
		}

		public boolean isStarted() {
			return started;
		}

		public void setStarted(boolean started) {
			this.started = started;
		}

		@Override
		public void run() {
			started = true;

			// done is checked only between sleeps, so after setDone(true) the thread may keep
			// running for up to one more second.
			while (false == done) {
				try {
					if (timeInterval < TimeIntervalMax) {
						Thread.sleep(1000);
						timeInterval++;
					} else {
						break;
					}
				} catch (InterruptedException e) {
					// An interrupt is only printed; the loop continues and the interrupted sleep
					// does not advance timeInterval.
					e.printStackTrace();
				}
			}
		}
	}
}
