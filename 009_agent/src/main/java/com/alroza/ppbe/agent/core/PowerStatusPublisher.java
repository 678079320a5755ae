/*
 * Builds a status datagram from the stored device readings and properties, signs it, and sends it
 * over UDP port 3052 to the non-lost clients in the agent's client registry each time the timer
 * task runs. run() fills one Data object through the fill* methods, which read the device-1 status
 * and property maps and turn them into scaled numbers or space-separated letter strings via the
 * build* helpers. For each network interface, sendPublish serializes Data, puts an HMAC of its
 * <data> element into the shared Auth, and either broadcasts once to that interface's subnet or
 * sends directly to each client outside it; only the destination fields change between sends. The
 * bypass, read-only, standby and sdb id values are static, so updateState, consumeReadOnlyFlag,
 * clearStandbyFlag and reset act across every instance and shape the next run. The DoneCallback is
 * called after the last send.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.converse.UpsTopologyType;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xml.status.publish.Auth;
import com.alroza.ppbe.core.xml.status.publish.Battery;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Diagnostic;
import com.alroza.ppbe.core.xml.status.publish.Input;
import com.alroza.ppbe.core.xml.status.publish.Module;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.core.xml.status.publish.SensitivityMode;
import com.alroza.ppbe.core.xml.status.publish.UpsType;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;
import com.alroza.utility.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerStatusPublisher extends TimerTask {
	/**
	 * Service handles are looked up once in the constructor and reused on every run; all their map
	 * queries in this class use device id 1L.
	 */
	private DbDevicePreferenceService dbDevicePreferenceService = null;
	private DbSystemPreferenceService dbSystemPreferenceService = null;
	private DbDeviceStatusService dbDeviceStatusService = null;
	private DbDevicePropertyService dbDevicePropertyService = null;

	/**
	 * On and off tokens used in the bank, user-interface and buzzer fields. SEPARATOR joins tokens
	 * in every flag string, and most builders trim the result so the leading separator disappears.
	 */
	static final String FLAG_ON = "o";
	static final String FLAG_OFF = "x";
	static final String SEPARATOR = " ";

	DeviceStatusPoller deviceStatus;

	DeviceConfigSync deviceProperties;

	DeviceInformation2 deviceState;

	PowerStatus powerControl;

	/**
	 * Static, so these four values are shared by every instance. They are written by updateState
	 * and the clearing methods and read by run when it builds the next datagram.
	 */
	private static int sdbId = 0;
	private static boolean bypassFlag = false;
	private static boolean readOnlyFlag = false;
	private static boolean standbyFlag = false;

	/**
	 * Notified at the end of run, after every interface and client has been handled.
	 */
	private DoneCallback completionListener;

	/**
	 * Fetches the four database services through SpringUtilAgent and keeps the device
	 * collaborators. No reading happens until run.
	 */
	public PowerStatusPublisher(DeviceStatusPoller deviceStatus,
			DeviceConfigSync deviceProperties, DeviceInformation2 information,
			PowerStatus powerControl, DoneCallback completionListener) {
		dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
		dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
		dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
		dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

		this.deviceStatus = deviceStatus;
		this.deviceProperties = deviceProperties;
		this.deviceState = information;
		this.powerControl = powerControl;

		this.completionListener = completionListener;
	}

	/**
	 * Clears all shared publish state, including bypassFlag, which no other method here sets back
	 * to false.
	 */
	public void reset() {
		PowerStatusPublisher.sdbId = 0;
		PowerStatusPublisher.bypassFlag = false;
		PowerStatusPublisher.readOnlyFlag = false;
		PowerStatusPublisher.standbyFlag = false;
	}

	/**
	 * One-shot check. It returns true only when itemId matches the current sdbId and the read-only
	 * flag is set, and it clears the flag, so a second call with the same id returns false. After
	 * a bypass update sdbId is 0, so then only itemId 0 can match.
	 */
	public boolean consumeReadOnlyFlag(int itemId) {
		if ((itemId == PowerStatusPublisher.sdbId)
				&& PowerStatusPublisher.readOnlyFlag) {
			PowerStatusPublisher.readOnlyFlag = false;
			return true;
		}

		return false;
	}

	/**
	 * Clears standby only. Bypass still keeps the bs field true until reset.
	 */
	public void clearStandbyFlag() {
		PowerStatusPublisher.standbyFlag = false;
	}

	/**
	 * Stores the latest sdbId, then lets a bypass request override it: when bypassFlag is set and
	 * powerControl reports a request, the id is forced to 0 and the shared bypass flag turns on.
	 * Flags are only ever turned on here, so false arguments leave earlier true values in place.
	 * Example: updateState(true, false, false, 42) with a request pending leaves sdbId 0 and
	 * bypass on.
	 */
	public void updateState(boolean bypassFlag, boolean readOnly, boolean standbyFlag,
			int sdbId) {
		PowerStatusPublisher.sdbId = sdbId;

		if (bypassFlag && powerControl.hasRequest()) {
			PowerStatusPublisher.sdbId = 0;
			PowerStatusPublisher.bypassFlag = true;
		}

		if (readOnly) {
			PowerStatusPublisher.readOnlyFlag = true;
		}

		if (standbyFlag) {
			PowerStatusPublisher.standbyFlag = true;
		}
	}

	@Override
	public void run() {
		// Read once per run for the boot count, uid and load-list count. The fill helpers fetch
		// their own copies.
		DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();

		Publish publish = new Publish();
		Data data = new Data();
		publish.setData(data);
		
		// Fixed ver and hash values carried in every datagram.
		data.setVer("1.2");
		data.setHash("hmac-sha-1");
		
		data.setBoot(dbSystemPreference.getBootCount());
		
		data.setUpt(AgentController.getInstance().getUptime());
				
		// The same local IP is sent as the source and used to look up the MAC address.
		String ip = LocalNetworkInfo.getInstance().getLocalhostIpContent();
		data.setSrc(ip);
		
		data.setMst(this.powerControl.getMstMinute());

		data.setMdt(this.powerControl.getOnMinuteValue());
				
		data.setMac(LocalNetworkInfo.getInstance().getMacAddress(ip));
				
		// Date and time are both formatted from the single now value, so they describe the same
		// instant. The "hh" pattern yields a 12-hour clock hour.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date now = new Date();
		String current = dateFormat.format(now);
		data.setDat(current);
		
		dateFormat = new SimpleDateFormat("hh:mm:ss");
		current = dateFormat.format(now);
		data.setTm(current);
		
		data.setSuid(dbSystemPreference.getUid());
		
		// ka is set to 0 only while a reconnect is pending. Otherwise it keeps whatever value a
		// new Data starts with.
		if (SystemState.getInstance().checkPendingReconnect()) {
			data.setKa(0);
		}
		
		// ast is added only when the main or the bank extra delay is something other than -1.
		if (this.powerControl.getExtraDelay() != -1
				|| this.powerControl.getBankExtraDelay() != -1) {
			data.setAst(this.powerControl.getDelayMinuteValue());
		}
		
		// Both operands are the static fields, so values set through updateState on any instance
		// show up here.
		data.setBs(PowerStatusPublisher.bypassFlag || standbyFlag);
		
		data.setRo(PowerStatusPublisher.readOnlyFlag);
		
		data.setSdbid(String.valueOf(PowerStatusPublisher.sdbId));
		
		data.setLlc(dbSystemPreference.getLoadListChangedCount());
		

		// Each section is built into a fresh object and attached. The helpers query the stored
		// maps again themselves.
		Input input = new Input();
		fillInput(input);
		data.setInp(input);

		Output output = new Output();
		fillOutput(output);
		data.setOut(output);

		Battery battery = new Battery();
		fillBattery(battery);
		data.setBatt(battery);

		com.alroza.ppbe.core.xml.status.publish.System system = new com.alroza.ppbe.core.xml.status.publish.System();
		fillSystem(system);
		data.setSys(system);

		// The module section exists only when the outlet group is available, the same condition
		// that adds the seven outlet letters in buildOutputAlarms.
		if (this.deviceStatus.getOutletGroup().isAvailable()) {
			Module module = new Module();
			fillModule(module);
			data.setMod(module);
		}

		// Attached now and filled later: sendPublish overwrites its code before every send.
		Auth auth = new Auth();
		publish.setAuth(auth);

		// An interface whose address or netmask cannot be resolved is skipped entirely, so its
		// subnet's clients get nothing on that pass.
		for (NetInterface netIf : LocalNetworkInfo.getInstance().getAllNetworkInterfaces()) {
			InetAddress selfIp = null;
			InetAddress subMask = null;

			try {
				selfIp = InetAddress.getByName(netIf.getAddress());
				subMask = InetAddress.getByName(netIf.getNetmask());
			} catch (UnknownHostException e) {
				continue;
			}

			// Subnet id of the interface. Client ids below use the same mask, so equal ids mean
			// the client sits on this interface's subnet.
			String thisSubnetId = Network.generateSubnetId(selfIp, subMask);

			ClientManager clients = AgentController.getInstance().getClientRegistry();

			// Clients on this interface's subnet get a single broadcast; all others are sent to directly.
			boolean localNetworkActivated = false;
			for (DbClient client : clients.getAllClients()) {

				// Lost clients are skipped on every interface pass.
				if (client.isLost()) {
					continue;
				}

				InetAddress clientIp = null;
				try {
					clientIp = InetAddress.getByName(client.getAddress());
				}
				catch (UnknownHostException e) {
					// An unresolvable client address is printed and skipped, and the loop moves on
					// to the next client.
					e.printStackTrace();
					continue;
				}

				String subnetId = Network.generateSubnetId(clientIp, subMask);

				if (subnetId.equals(thisSubnetId)) {
					if (!localNetworkActivated) {
						// dst and tuid are cleared because the shared Data object may still carry
						// the last direct target.
						data.setDst("");
						data.setTuid(null);
						sendPublish(publish, data, auth, false, selfIp.getHostAddress());
						localNetworkActivated = true;
					}
				} else {
					// This happens on every interface pass. A client outside this interface's
					// subnet therefore gets a direct datagram here even if another interface
					// broadcasts to its subnet.
					data.setDst(client.getAddress());
					data.setTuid(client.getUid());
					sendPublish(publish, data, auth, true, null);
				}
			}
		}

		// Signals completion only after all datagrams for this run have been attempted. An
		// exception earlier in run keeps it from being reached.
		completionListener.done();
	}

	/**
	 * Serializes, signs and sends one datagram. With unicast true it sends to data.getDst() on
	 * port 3052; otherwise it broadcasts on that port from the given interface address. data and
	 * auth are the same objects already attached to publish, so the code set here is what the
	 * second serialization carries.
	 */
	private void sendPublish(Publish publish, Data data, Auth auth, 
			boolean unicast, String ip) {

		this.dbSystemPreferenceService.getDbSystemPreference();
		JaxbUtils jaxbUtils = new JaxbUtils();

		String strData = jaxbUtils.toString(Data.class, data);


		// The signed text runs from the start of the <data element through its closing tag. 7 is
		// the length of "</data>", so end + 7 includes the whole tag.
		int start = strData.indexOf("<data");
		int end = strData.lastIndexOf("</data>");

		// If either marker is missing, no datagram is sent for this target.
		if (start == -1 || end == -1) {
			return;
		}

		// The auth code is an HMAC over the <data> element only.
		String strDataXml = strData.substring(start, end + 7);

		EncryptHMAC crypto = EncryptHMAC.getInstance();

		// The key is EncryptionKeys.getEncryptionSeed(). The message bytes come from
		// String.getBytes(), which uses the platform default charset.
		String authCode = crypto.encode(EncryptionKeys.getEncryptionSeed(), strDataXml.getBytes());
		auth.setCode(authCode);


		// Logs the Data-only serialization and its code before the full Publish is built.
		Logger.println("Agent's Routine Publish: " + strData);
		Logger.println("Agent's Routine Publish auth: " + authCode);

		JaxbUtils publishJaxb = new JaxbUtils();
		// The second serialization covers the whole Publish, now holding the fresh auth code
		// beside the data.
		String strDatagram = publishJaxb.toString(Publish.class, publish);

		if (unicast) {
			Network.send(data.getDst(), 3052,
					strDatagram.getBytes());
		} else {
			Network.broadcast(3052, strDatagram.getBytes(), ip);
		}
	}

	/**
	 * Fills the input section: the flag string, per-phase readings from status 0, 6 and 230, the
	 * range text and several properties. Reading lists feed the p2 and p3 fields by size; a list
	 * of 3 sets all three fields, a list of 1 only the first. Readings are stored in thousandths
	 * and scaled with toVolts, so 230500 becomes 230.5.
	 */
	private void fillInput(Input input) {
		input.setS(buildInputFlags());
		
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		List<Integer> data = null;
		
		DbDeviceStatus voltage = dbDeviceStatusMap.get(0);
		// The list is fetched before the availability check; only its use is guarded.
		data = voltage.getIntListValue();
		if (voltage.isAvailable()) {
			input.setV(String.valueOf(toVolts(data.get(0))));
			if (data.size() > 1) {
				input.setVp2(String.valueOf(toVolts(data.get(1))));
			}
			if (data.size() > 2) {
				input.setVp3(String.valueOf(toVolts(data.get(2))));
			}
		}
		
		DbDeviceStatus frequency = dbDeviceStatusMap.get(6);
		data = frequency.getIntListValue();
		if (frequency.isAvailable()) {
			input.setF(toVolts(data.get(0)));
			if (data.size() > 1) {
				input.setFp2(toVolts(data.get(1)));
			}
			if (data.size() > 2) {
				input.setFp3(toVolts(data.get(2)));
			}
		}

		DbDeviceStatus current = dbDeviceStatusMap.get(230);
		data = current.getIntListValue();
		if (current.isAvailable()) {
			input.setJ(toVolts(data.get(0)));
			if (data.size() > 1) {
				input.setJp2(toVolts(data.get(1)));
			}
			if (data.size() > 2) {
				input.setJp3(toVolts(data.get(2)));
			}
		}
		
		input.setZ(buildInputRange());	
		
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(41);
		// Property 41 is scaled like the readings, while 69 and 68 are copied as raw integers.
		if (dbDeviceProperty.isAvailable()) {
			input.setA(toVolts(dbDeviceProperty.getIntValue()));
		}
		dbDeviceProperty = dbDevicePropertyMap.get(69);
		if (dbDeviceProperty.isAvailable()) {
			input.setL(dbDeviceProperty.getIntValue());
		}
		dbDeviceProperty = dbDevicePropertyMap.get(68);
		if (dbDeviceProperty.isAvailable()) {
			input.setH(dbDeviceProperty.getIntValue());
		}
		dbDeviceProperty = dbDevicePropertyMap.get(175);
		if (dbDeviceProperty.isAvailable()) {
			// Only 1 and 2 have their own mode. Any other stored value, including 0, reports LO.
			switch (dbDeviceProperty.getIntValue()) {
			case 1:
				input.setE(SensitivityMode.MID);
				break;
			case 2:
				input.setE(SensitivityMode.HI);
				break;
			default:
				input.setE(SensitivityMode.LO);
			}
		}

	}

	/**
	 * Returns "g" when the transfer states contain 0 or 6. Otherwise the string starts with "p",
	 * may add a voltage letter when status 24 is true, and adds "f" when status 23 is true, for
	 * example "p l f".
	 */
	private String buildInputFlags() {
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		StringBuffer buffer = new StringBuffer();

		DeviceStatusPoller.StateSet input = this.deviceStatus.getTransferStates();

		boolean condition = !input.hasState(0) && !input.hasState(6);
		if (condition) {
			buffer.append("p");

			DbDeviceStatus lineFault = dbDeviceStatusMap.get(24);
			if (lineFault.isAvailable() && lineFault.getBooleanValue()) {
				// rated stays 0 when property 40 is unavailable, so any non-zero voltage then
				// reports "h".
				int voltage = 0;
				int rated = 0;

				DbDeviceStatus inputVoltage = dbDeviceStatusMap.get(0);
				
				DbDeviceProperty dbDeviceProperty = 
						this.dbDevicePropertyService.getDbDeviceProperty(1L, 40);
				
				List<Integer> data = 
						inputVoltage.getIntListValue();

				if (inputVoltage.isAvailable()) {
					voltage = data.get(0);
					if (dbDeviceProperty.isAvailable()) {
						// Multiplied by 1000 to match the thousandths scale of the reading. With
						// property 40 at 230 the threshold is 230000: a reading of 218000 gives
						// "l", 0 gives "b" and exactly 230000 gives "v".
						rated = dbDeviceProperty.getIntValue() * 1000;
					}
					if (voltage == 0) {
						buffer.append(SEPARATOR).append("b");
					} else if (voltage < rated) {
						buffer.append(SEPARATOR).append("l");
					} else if (voltage > rated) {
						buffer.append(SEPARATOR).append("h");
					} else {
						buffer.append(SEPARATOR).append("v");
					}		
				} else {
					// Without an available voltage reading the letter falls back to "v".
					buffer.append(SEPARATOR).append("v");
				}
			}
			
			DbDeviceStatus inputFault = dbDeviceStatusMap.get(23);
			if (inputFault.isAvailable() && inputFault.getBooleanValue()) {
				buffer.append(SEPARATOR).append("f");
			}
		} else {
			buffer.append("g");
		}



		return buffer.toString().trim();
	}

	/**
	 * Reads properties 42, 43, 44 and 45 as thousandths and formats them with formatFloat. Returns
	 * null when neither 42 nor 43 is available, or when both are but none of the three patterns
	 * below matches.
	 */
	private String buildInputRange() {
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		String inputRange = null;

		DbDeviceProperty normalMin = dbDevicePropertyMap.get(43);
		DbDeviceProperty normalMax = dbDevicePropertyMap.get(42);
		
		DbDeviceProperty lowVolt = dbDevicePropertyMap.get(44);
		DbDeviceProperty highVolt = dbDevicePropertyMap.get(45);
		float higher = toVolts(normalMax.getIntValue());
		float lower = toVolts(normalMin.getIntValue());
		
		float low = toVolts(lowVolt.getIntValue());
		float high = toVolts(highVolt.getIntValue());

		// Either two ranges, a single range or a single value, depending on which limits are set and differ.
		if (normalMax.isAvailable() && normalMin.isAvailable()) {
			// Outer span first, then inner. With high 280, low 170, lower 180 and higher 260 the
			// result is "280~170 180~260".
			if (higher != lower && high != low && higher != high) {
				inputRange = formatFloat(high) + "~" + formatFloat(low) + SEPARATOR 
						+ formatFloat(lower) + "~" + formatFloat(higher);
			} else if (higher == lower && high == low && higher != high) {
				inputRange = formatFloat(high) + "~" + formatFloat(higher);
			} else if (higher == high) {
				inputRange = formatFloat(high);
			}
		} else if (normalMax.isAvailable()) { 
			// Only property 42 is known. The result spans from 45 to 42, or is a single value when
			// they are equal.
			if (higher != high) {
				inputRange = formatFloat(high) + "~" + formatFloat(higher);
			} else {
				inputRange = formatFloat(high);
			}		
		} else if (normalMin.isAvailable()) {
			// Only property 43 is known. The result spans from 44 to 43, or is a single value when
			// they are equal.
			if (lower != low) {
				inputRange = formatFloat(low) + "~" + formatFloat(lower);
			} else {
				inputRange = formatFloat(low);
			}
		}		
		return inputRange;
	}

	/**
	 * Fills the output section: status letters, per-phase voltage and frequency, power figures,
	 * meter loads, property values and derived strings. Each string is set only when non-empty.
	 */
	private void fillOutput(Output output) {
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		List<Integer> data = null;
		
		output.setS(buildOutputStatus());
		
		DbDeviceStatus voltage = dbDeviceStatusMap.get(1);
		if (voltage.isAvailable()) {
			data = voltage.getIntListValue();
			output.setV(toVolts(data.get(0)));
			if (data.size() > 1) {
				output.setVp2(toVolts(data.get(1)));
			}
			if (data.size() > 2) {
				output.setVp3(toVolts(data.get(2)));
			}
		}

		DbDeviceStatus frequency = dbDeviceStatusMap.get(7);
		if (frequency.isAvailable()) {
			data = frequency.getIntListValue();
			output.setF(toVolts(data.get(0)));
			if (data.size() > 1) {
				output.setFp2(toVolts(data.get(1)));
			}
			if (data.size() > 2) {
				output.setFp3(toVolts(data.get(2)));
			}
		}

		DbDeviceStatus apparentPower = dbDeviceStatusMap.get(10);
		if (apparentPower.isAvailable()) {
			// The stored text loses its first and last characters before parsing, and the number
			// is divided by 1000, so inner text 1500 gives 1.5.
			output.setAp(
					Float.parseFloat(apparentPower.getValue().substring(1, apparentPower.getValue().length() - 1)) / 1000f);
		}

		// Meter 0 is read whenever the group is available. Meters 1 and 2 are optional and checked
		// for null.
		if (this.deviceStatus.getMeterGroup().isAvailable()) {
			output.setL(deviceStatus.getMeterGroup().getMeter(0).value() / 1000);
			if (deviceStatus.getMeterGroup().getMeter(1) != null) {
				output.setLp2(deviceStatus.getMeterGroup().getMeter(1).value() / 1000);
			}
			if (deviceStatus.getMeterGroup().getMeter(2) != null) {
				output.setLp3(deviceStatus.getMeterGroup().getMeter(2).value() / 1000);
			}
		}

		DbDeviceStatus activePower = dbDeviceStatusMap.get(237);
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(39);
		// With property 39 and the meter group both present, watts are derived from meter 0 as
		// value × property 39 / 100, then scaled: 50000 × 80 / 100 = 40000 gives 40.0. Otherwise
		// status 237 is copied per phase as a plain float with no scaling.
		if (dbDeviceProperty.isAvailable() && this.deviceStatus.getMeterGroup().isAvailable()) {
			output.setW(toVolts(
					(this.deviceStatus.getMeterGroup().getMeter(0).value() * dbDeviceProperty.getIntValue()) / 100));
		} else if (activePower.isAvailable()) {
			data = activePower.getIntListValue();
			output.setW((float) data.get(0));
			if (data.size() > 1) {
				output.setWp2((float) data.get(1));
			}
			if (data.size() > 2) {
				output.setWp3((float) data.get(2));
			}
		}
		
		DbDeviceProperty outletsPeukert = dbDevicePropertyMap.get(331);
		if (outletsPeukert.isAvailable()) {
			output.setXu(Float.toString(outletsPeukert.getFloatValue()));
		}

		String str = buildBankStatus();
		if (!str.isEmpty()) {
			output.setB(str);
		}

		str = buildOutletBanks();
		if (!str.isEmpty()) {
			output.setI(str);
		}

		DbDeviceProperty overload = dbDevicePropertyMap.get(40);
		if (overload.isAvailable()) {
			output.setU(String.valueOf(overload.getIntValue()));
		}

		// dbDeviceProperty still holds property 39 here, so g carries that property's value.
		if (dbDeviceProperty.isAvailable()) {
			output.setG(dbDeviceProperty.getIntValue());
		}

		DbDeviceProperty ratedOutputApparentPower = dbDevicePropertyMap.get(38);
		if (ratedOutputApparentPower.isAvailable()) {
			output.setP(ratedOutputApparentPower.getIntValue());
		}

		DbDeviceProperty ratedOutputVoltage = dbDevicePropertyMap.get(66);
		if (ratedOutputVoltage.isAvailable()) {
			output.setN(ratedOutputVoltage.getIntValue());
		}
		
		DbDeviceProperty alarmRunTime = dbDevicePropertyMap.get(72);
		if (alarmRunTime.isAvailable()) {
			output.setT(alarmRunTime.getIntValue());
		}

		DbDeviceProperty alarmCapacity = dbDevicePropertyMap.get(71);
		if (alarmCapacity.isAvailable()) {
			output.setC(alarmCapacity.getIntValue());
		}

		// Delay strings come from the outlet cache in deviceProperties, not from the stored maps.
		str = buildShutdownDelays();
		if (!str.isEmpty()) {
			output.setE(str);
		}
		
		str = buildStartupDelays();
		if (!str.isEmpty()) {
			output.setY(str);
		}
		
		DbDeviceProperty outputDistortion = dbDevicePropertyMap.get(178);
		if (outputDistortion.isAvailable()) {
			output.setD(outputDistortion.getIntValue());
		}
		
		str = buildOutputAlarms();
		if (!str.isEmpty()) {
			output.setZ(str);
		}
	}

	/**
	 * Lists alarm letters in a fixed order. Properties 61 and 62 need a true value, but each
	 * status entry adds its letter as soon as it is available, whatever its value. Example: if
	 * only status 31 and 8 are available, the result is "i j".
	 */
	private String buildOutputAlarms() {
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		DbDeviceStatus dbDeviceStatus = null;
		DbDeviceProperty dbDeviceProperty = null;
		StringBuffer buffer = new StringBuffer();
		
		dbDeviceProperty = dbDevicePropertyMap.get(61);
		if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue()) {
			buffer.append(SEPARATOR).append("b");
		}
		
		dbDeviceProperty = dbDevicePropertyMap.get(62);
		if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue()) {
			buffer.append(SEPARATOR).append("k");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(31);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("i");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(30);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("r");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(246);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("h");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(306);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("g");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(313);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("p");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(308);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("c");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(307);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("l");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(250);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("n");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(194);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("w");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(32);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("s");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(247);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("y");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(312);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("q");
		}
		
		dbDeviceStatus = dbDeviceStatusMap.get(243);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("f");
		}
			
		dbDeviceStatus = dbDeviceStatusMap.get(242);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("u");
		}
		
		// When the outlet group is available, these seven letters are always added together.
		if (this.deviceStatus.getOutletGroup().isAvailable()) {
			buffer.append(SEPARATOR).append("o");
			buffer.append(SEPARATOR).append("m");
			buffer.append(SEPARATOR).append("v");
			buffer.append(SEPARATOR).append("d");
			buffer.append(SEPARATOR).append("e");
			buffer.append(SEPARATOR).append("t");
			buffer.append(SEPARATOR).append("a");
		} 
		
		dbDeviceStatus = dbDeviceStatusMap.get(8);
		if (dbDeviceStatus.isAvailable()) {
			buffer.append(SEPARATOR).append("j");
		}
		
		return buffer.toString().trim();
	}

	/**
	 * Always starts with "b" or "l", depending on transfer state 0, then adds letters for true
	 * status flags, e.g. "l d o".
	 */
	private String buildOutputStatus() {
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		DbDeviceStatus dbDeviceStatus = null;
		StringBuffer buffer = new StringBuffer();

		if (!this.deviceStatus.getTransferStates().hasState(0)) {
			buffer.append(SEPARATOR).append("b");
		} else {
			buffer.append(SEPARATOR).append("l");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(158);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("d");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(19);
		// Status 19 is read as an integer: 1 or 2 adds "t", 3 adds "k", and any other value adds
		// neither.
		if (dbDeviceStatus.isAvailable() && (dbDeviceStatus.getIntValue() == 1
				|| dbDeviceStatus.getIntValue() == 2)) {
			buffer.append(SEPARATOR).append("t");
		}
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getIntValue() == 3) {
			buffer.append(SEPARATOR).append("k");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(34);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("o");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(32);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("s");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(31);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("p");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(30);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("r");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(195);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("e");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(306);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("m");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(313);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("f");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(308);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("c");
		}

		dbDeviceStatus = dbDeviceStatusMap.get(312);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("q");
		}

		return buffer.toString().trim();
	}

	/**
	 * The first token describes the main output: "o" if any of output states 6, 7, 1, 4, 0, 5 or 3
	 * is present, otherwise "x" if state 2 is, otherwise nothing. Each further bank with an
	 * available module adds an optional level prefix ("d" for level 2, "g" for level 3) followed
	 * by "o" or "x". For three banks, with main on, bank 1 at level 2 switched on and bank 2 off,
	 * the result is "o do x".
	 */
	private String buildBankStatus() {
		StringBuffer buffer = new StringBuffer();
		int bankNumber = getBankNumber();

		DeviceStatusPoller.StateSet output = this.deviceStatus.getOutputStates();

		boolean condition = (output.hasState(6)
							|| output.hasState(7) 
							|| output.hasState(1)
							|| output.hasState(4) 
							|| output.hasState(0)
							|| output.hasState(5)
							|| output.hasState(3));
		if (condition) {
			buffer.append(FLAG_ON);
		} else if (output.hasState(2)) {
			buffer.append(FLAG_OFF);
		}


		// getBankNumber never returns less than 1, so a single bank yields only the main token.
		if (bankNumber <= 1) {
			return buffer.toString();
		}

		// Bank 0 is the main output handled above, so modules are read from index 1.
		for (int bankId = 1; bankId < bankNumber; bankId++) {
			if (this.deviceStatus.getModuleGroup().isAvailable() 
					&& this.deviceStatus.getModuleGroup().getModule(bankId) != null
					&& this.deviceStatus.getModuleGroup().getModule(bankId).isAvailable()) {
				buffer.append(SEPARATOR);

				switch (this.deviceStatus.getModuleGroup().getModule(bankId).getLevelValue()) {
				case 2:
					buffer.append("d");
					break;
				case 3:
					buffer.append("g");
					break;
				default:
					break;
				}

				if (this.deviceStatus.getModuleGroup().getModule(bankId).isSwitchedOn()) {
					buffer.append(FLAG_ON);
				} else {
					buffer.append(FLAG_OFF);
				}
			}
		}

		return buffer.toString().trim();
	}

	/**
	 * Prefers the integer list in property 214, e.g. [1, 1, 2] gives "1 1 2". When that property
	 * is unavailable or empty, it uses the bank of each outlet in the SystemState layout instead.
	 * It returns an empty string if there is no layout or getOutletNumber counts none.
	 */
	private String buildOutletBanks() {
		StringBuffer buffer = new StringBuffer();
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
		List<Integer> data = null;
		
		if (!dbDeviceProperty.isAvailable() || dbDeviceProperty.getIntListValue().size() == 0) {
			Layout layout = SystemState.getInstance().getOutletModel().getLayout();

			if (layout == null) {
				return buffer.toString();
			}

			if (getOutletNumber() <= 0) {
				return buffer.toString();
			}

			// The raw cast treats the layout's outlet list as Outlet objects.
			for (Outlet outlet : (List<Outlet>) (List) layout.getOutlet()) {
				buffer.append(SEPARATOR);
				buffer.append(outlet.getBank());
			}
		} else {
			data = 
					dbDeviceProperty.getIntListValue();
			for (Integer value : data) {
				buffer.append(SEPARATOR);
				buffer.append(value);
			}	
		}

		return buffer.toString().trim();
	}

	/**
	 * One slot per outlet entry that is off and has an available delay state. A slot holds the
	 * delay rounded up to minutes, or stays empty for -1, so separators keep the positions: delays
	 * 90, -1 and 120 give "2  2" after trimming.
	 */
	private String buildShutdownDelays() {
		StringBuffer buffer = new StringBuffer();

		DeviceConfigSync.OutletEntry[] bankProperties = 
				this.deviceProperties.getOutletCache().getOutletArray();

		for (int i = 0; i < bankProperties.length; i++) {
			if (!bankProperties[i].isOn() && bankProperties[i].getDelayState().available) {
				DeviceConfigSync.OutletEntry mainBank = 
						this.deviceProperties.getOutletCache().getOutlet(i);
				if (mainBank != null) {
					buffer.append(SEPARATOR);
					if (mainBank.delayState.value != -1) {
						buffer.append(toMinute(mainBank.delayState.value));
					}
				}
			}
		}
		return buffer.toString().trim();
	}

	/**
	 * Same slot format as the shutdown delays, but driven by the count state. It starts at index
	 * 1, so entry 0 is never included, and it does not check whether an entry is on.
	 */
	private String buildStartupDelays() {
		StringBuffer buffer = new StringBuffer();
		DeviceConfigSync.OutletEntry[] bankProperties = 
				this.deviceProperties.getOutletCache().getOutletArray();

		for (int i = 1; i < bankProperties.length; i++) {
			if (bankProperties[i].getCountState().available) {
				DeviceConfigSync.OutletEntry ownerBank = 
						this.deviceProperties.getOutletCache().getOutlet(i);
				if (ownerBank != null) {
					buffer.append(SEPARATOR);
					if (ownerBank.countState.value != -1) {
						buffer.append(toMinute(ownerBank.countState.value));
					}
				}
			}
		}
		return buffer.toString().trim();
	}

	/**
	 * Counts outlets in the SystemState model and leaves out key 0: keys 0, 1, 2 and 3 give 3.
	 */
	private int getOutletNumber() {
		HashMap<?, ?> port = SystemState.getInstance().getOutletModel().getOutlets();

		int count = port.size();
		if (port.containsKey(0)) {
			count -= 1;
		}

		return count;
	}

	/**
	 * The outlet cache array length when the cache is available, with a floor of 1, so bank 0
	 * always counts.
	 */
	private int getBankNumber() {
		int bankNumber = 0;
		if (this.deviceProperties.getOutletCache().isAvailable()) {
			bankNumber = this.deviceProperties.getOutletCache().getOutletArray().length;
		}
		if (bankNumber == 0) {
			bankNumber = 1;
		}
		return bankNumber;
	}

	/**
	 * Fills the battery section. Property 229 is read once and used twice: when true, it adds the
	 * second voltage reading as vn and makes the runtime depend on the transfer states.
	 */
	private void fillBattery(Battery battery) {
		DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();
		DbDeviceProperty dbDeviceProperty = null;
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = this.dbDeviceStatusService.getDbDeviceStatusMap(1L);
		List<Integer> data = null;
		
		battery.setS(buildBatteryFlags());

		DbDeviceStatus batteryVoltage = dbDeviceStatusMap.get(4);
		dbDeviceProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 229);
		if (batteryVoltage.isAvailable()) {
			data = batteryVoltage.getIntListValue();
			battery.setV(toVolts(data.get(0)));
			if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue()) {
				// Expects the voltage list to have a second entry whenever property 229 is true.
				battery.setVn(toVolts(data.get(1)));
			}
		}

		if (this.deviceStatus.getLineVoltage().isAvailable()) {
			battery.setC(deviceStatus.getLineVoltage().value() / 1000);
		}

		// Runtime is integer-divided by 60, so 3599 gives 59. With property 229 true it is
		// reported only when the transfer state list is non-empty and lacks state 0; otherwise it
		// is always reported.
		DbDeviceStatus backupRunTime = dbDeviceStatusMap.get(8);
		if (backupRunTime.isAvailable()) {
			boolean running = false;
			if (dbDeviceProperty.isAvailable()) {
				running = dbDeviceProperty.getBooleanValue();
			}
			if (running) {
				if (!this.deviceStatus.getTransferStates().stateList.isEmpty() 
						&& !this.deviceStatus.getTransferStates().hasState(0)) {
					battery.setT(backupRunTime.getIntValue() / 60);
				}
			} else {
				battery.setT(backupRunTime.getIntValue() / 60);
			}	
		}
	
		// Property 167 is reported as both e and x, and only when it is available and
		// configurable.
		DbDeviceProperty maxBatteryRunTime = this.dbDevicePropertyService.getDbDeviceProperty(1L, 167);
		if (maxBatteryRunTime.isAvailable() && maxBatteryRunTime.isConfigurable()) {
			battery.setE(maxBatteryRunTime.getIntValue());
		}

		DbDeviceStatus batteryCharge = dbDeviceStatusMap.get(9);
		if (batteryCharge.isAvailable()) {
			// Status 9 is also integer-divided by 60, dropping any remainder.
			battery.setG(batteryCharge.getIntValue() / 60);
		}

		dbDeviceProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 70);
		if (dbDeviceProperty.isAvailable()) {
			battery.setL(dbDeviceProperty.getIntValue());
		}
		
		dbDeviceProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 381);
		if (dbDeviceProperty.isAvailable()) {
			battery.setB(dbDeviceProperty.getIntValue());
		}

		if (maxBatteryRunTime.isAvailable() && maxBatteryRunTime.isConfigurable()) {
			battery.setX(maxBatteryRunTime.getIntValue());
		}

		// A replaced date of 0 or less counts as unset. Otherwise it is read as epoch milliseconds
		// and formatted as yyyy/MM/dd.
		if (dbDevicePreference.getReplacedDate() > 0) {
			Date date = new Date(dbDevicePreference.getReplacedDate());
			battery.setD(new SimpleDateFormat("yyyy/MM/dd").format(date));
		}
	}

	/**
	 * "g" wins over "c" when status 173 and 26 are both true, and "l" comes from either 12 or 192.
	 * Status 15 adds "p" or "q" depending on the battery test type. When no letter applies, the
	 * result is "s".
	 */
	private String buildBatteryFlags() {
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = this.dbDeviceStatusService.getDbDeviceStatusMap(1L);

		StringBuffer buffer = new StringBuffer();

		DbDeviceStatus calibrationCurrent = dbDeviceStatusMap.get(27);
		DbDeviceStatus calibrationCompleted = dbDeviceStatusMap.get(173);
		
		DbDeviceStatus gaugingCurrent = dbDeviceStatusMap.get(26);

		DbDeviceStatus batteryLow = dbDeviceStatusMap.get(12);
		DbDeviceStatus backupTimeNotAllowed = dbDeviceStatusMap.get(192);

		DbDeviceStatus restartBattery = dbDeviceStatusMap.get(29);

		DbDeviceStatus ups = dbDeviceStatusMap.get(15);

		DbDeviceStatus batteryExtendedRunTimeMode = dbDeviceStatusMap.get(246);
		DbDeviceStatus batteryRunTimesUnderSetting = dbDeviceStatusMap.get(247);
		
		if (calibrationCurrent.isAvailable() && calibrationCurrent.getBooleanValue()) {
			buffer.append(SEPARATOR).append("d");
		}
		
		if (calibrationCompleted.isAvailable() && calibrationCompleted.getBooleanValue()) {
			buffer.append(SEPARATOR).append("g");
		} else if (gaugingCurrent.isAvailable() && gaugingCurrent.getBooleanValue()) {
			buffer.append(SEPARATOR).append("c");
		}
		
		if ((batteryLow.isAvailable() && batteryLow.getBooleanValue())
				|| (backupTimeNotAllowed.isAvailable() && backupTimeNotAllowed.getBooleanValue())) {
			buffer.append(SEPARATOR).append("l");
		}
		
		if (restartBattery.isAvailable() && restartBattery.getBooleanValue()) {
			buffer.append(SEPARATOR).append("m");
		}
	
		if (ups.isAvailable() && ups.getBooleanValue()) {
			// A battery test type of 2 selects "p"; every other type gives "q".
			if (this.deviceState.batteryTestState.type == 2) {
				buffer.append(SEPARATOR).append("p");
			} else {
				buffer.append(SEPARATOR).append("q");
			}
		}
		
		if (batteryExtendedRunTimeMode.isAvailable() && batteryExtendedRunTimeMode.getBooleanValue()) {
			buffer.append(SEPARATOR).append("e");
		}
		
		if (batteryRunTimesUnderSetting.isAvailable() && batteryRunTimesUnderSetting.getBooleanValue()) {
			buffer.append(SEPARATOR).append("r");
		}
		
		if (buffer.toString().trim().isEmpty()) {
			buffer.append(SEPARATOR).append("s");
		}
		
		return buffer.toString().trim();
	}

	/**
	 * Fills the system section: status, temperature, diagnostic and fault letters, names from the
	 * system preferences, version strings, and the bank and switch strings from the outlet cache.
	 * Location and contact are set only when non-empty, while the name is copied as stored.
	 */
	private void fillSystem(com.alroza.ppbe.core.xml.status.publish.System system) {
		DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = this.dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = this.dbDevicePropertyService.getDbDevicePropertyMap(1L);

		system.setS(buildSystemStatus());

		DbDeviceStatus remoteTemperature = dbDeviceStatusMap.get(5);
		if (remoteTemperature.isAvailable()) {
			system.setT(toVolts(remoteTemperature.getIntValue()));
		}

		system.setD(buildDiagnostic());

		system.setF(buildFaultFlags());

		system.setN(dbSystemPreference.getName());
		
		String location = dbSystemPreference.getLocation();
		if (location != null && !location.isEmpty()) {
			system.setL(location);
		}
		
		String contact = dbSystemPreference.getContact();
		if (contact != null && !contact.isEmpty()) {
			system.setO(contact);
		}
		
		DbDeviceProperty firmwareVersion = dbDevicePropertyMap.get(52);

		// The SystemState model name takes precedence. Property 52 is used only when that name is
		// null.
		if (SystemState.getInstance().getOutletModel().getModelName() != null) {
			system.setM(SystemState.getInstance().getOutletModel().getModelName());
		} else { 
			system.setM(firmwareVersion.getStringValue());
		}

		DbDeviceProperty ratedVoltage = dbDevicePropertyMap.get(53);
		// Properties 53 and 54 are copied without an availability check.
		system.setV(ratedVoltage.getStringValue());

		DbDeviceProperty ratedFrequency = dbDevicePropertyMap.get(54);
		system.setE(ratedFrequency.getStringValue());

		DbDeviceProperty bootManagerVersion = dbDevicePropertyMap.get(227);
		if (bootManagerVersion.isAvailable()) {
			system.setZ(bootManagerVersion.getStringValue());
		}

		DbDeviceProperty ethernetFirmwareVersion = dbDevicePropertyMap.get(228);
		if (ethernetFirmwareVersion.isAvailable()) {
			system.setU(ethernetFirmwareVersion.getStringValue());
		}

		if (this.deviceState.status.communication.connected.value()) {
			system.setC(true);
		} else {
			system.setC(false);
		}

		DbDeviceProperty userInterface = dbDevicePropertyMap.get(76);
		// Property 76 and status 14 are read without availability checks and map to the FLAG_ON or
		// FLAG_OFF tokens.
		if (userInterface.getBooleanValue()) {
			system.setR(FLAG_ON);
		} else {
			system.setR(FLAG_OFF);
		}

		DbDeviceStatus buzzerActive = dbDeviceStatusMap.get(14);
		if (buzzerActive.getBooleanValue()) {
			system.setB(FLAG_ON);
		} else {
			system.setB(FLAG_OFF);
		}

		system.setA(buildUpsType());

		system.setBks(buildBankControls());

		system.setSw(buildSwitchStates());
	}

	/**
	 * One token per outlet entry, "1" when enabled and "0" otherwise. Each token is followed by a
	 * space and the result is not trimmed, so entries enabled, disabled, enabled give "1 0 1 ".
	 */
	private String buildSwitchStates() {
		DeviceConfigSync.OutletEntry[] mainBanks = 
				this.deviceProperties.getOutletCache().getOutletArray();

		String swStr = "";
		for (int i = 0; i < mainBanks.length; i++) {
			if (mainBanks[i].enabled) {
				swStr += "1 ";
			} else if (!mainBanks[i].enabled) {
				swStr += "0 ";
			}
		}

		return swStr;
	}

	/**
	 * Same format as buildSwitchStates but taken from the on field, using "c" and "n": on then off
	 * gives "c n ".
	 */
	private String buildBankControls() {
		DeviceConfigSync.OutletEntry[] mainBanks = 
				this.deviceProperties.getOutletCache().getOutletArray();

		String bksStr = "";
		for (int i = 0; i < mainBanks.length; i++) {
			if (mainBanks[i].on) {
				bksStr += "c ";
			} else if (!mainBanks[i].on) {
				bksStr += "n ";
			}
		}

		return bksStr;
	}

	/**
	 * Compares property 174 with UpsTopologyType ordinals, so the stored number follows the
	 * declaration order of that enum; reordering its constants changes the mapping. A value
	 * matching none of the listed constants reports OFF.
	 */
	private UpsType buildUpsType() {
		DbDeviceProperty ratedUpsType = this.dbDevicePropertyService.getDbDeviceProperty(1L, 174);
		int flag = ratedUpsType.getIntValue();

		if (flag == UpsTopologyType.OFF_LINE.ordinal()) {
			return UpsType.OFF;
		} else if (flag == UpsTopologyType.LINE_INTERACTIVE.ordinal()) {
			return UpsType.SEMI;
		} else if (flag == UpsTopologyType.SINE_WAVE_LINE_INTERACTIVE.ordinal()) {
			return UpsType.SINE;
		} else if (flag == UpsTopologyType.ON_LINE.ordinal()) {
			return UpsType.ON;
		} else if (flag == UpsTopologyType.MODULAR.ordinal()) {
			return UpsType.MOD;
		} else if (flag == UpsTopologyType.THREE_PHASE.ordinal()) {
			return UpsType.THREE;
		} else if (flag == UpsTopologyType.PFC_SINE_WAVE.ordinal()) {
			return UpsType.PFC;
		}
		return UpsType.OFF;
	}

	private Diagnostic buildDiagnostic() {
		// The more recent of the two tests decides the reported result.
		if (this.deviceState.diagnostics.batteryTest.date >= this.deviceState.diagnostics.runtimeCalibration.date) {
			switch (this.deviceState.diagnostics.batteryTest.result) {
			case 4:
				return Diagnostic.PASS;
			case 5:
				return Diagnostic.FAIL;
			case 7:
				return Diagnostic.ABORT;
			}
		} else {
			switch (this.deviceState.diagnostics.runtimeCalibration.result) {
			case 3:
			case 7:
				return Diagnostic.ABORT;
			case 6:
				return Diagnostic.PASS;
			}
		}
		return Diagnostic.NEVER;
	}

	/**
	 * Letters for true status flags 18, 20, 194, 250, 307 and 242, in that order, or "n" when none
	 * is set.
	 */
	private String buildSystemStatus() {
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = this.dbDeviceStatusService.getDbDeviceStatusMap(1L);
		
		DbDeviceStatus dbDeviceStatus = null;
		StringBuffer buffer = new StringBuffer();
		
		dbDeviceStatus = dbDeviceStatusMap.get(18);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("f");
		}
		dbDeviceStatus = dbDeviceStatusMap.get(20);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("h");
		}
		dbDeviceStatus = dbDeviceStatusMap.get(194);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("w");
		}
		dbDeviceStatus = dbDeviceStatusMap.get(250);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("i");
		}
		dbDeviceStatus = dbDeviceStatusMap.get(307);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("r");
		}
		dbDeviceStatus = dbDeviceStatusMap.get(242);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("b");
		}
		
		if (buffer.toString().trim().isEmpty()) {
			buffer.append(SEPARATOR).append("n");
		}

		return buffer.toString().trim();
	}

	/**
	 * Only status 243 is checked: true gives "f", anything else gives "n".
	 */
	private String buildFaultFlags() {
		StringBuffer buffer = new StringBuffer();
		DbDeviceStatus dbDeviceStatus = this.dbDeviceStatusService.getDbDeviceStatus(1L, 243);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			buffer.append(SEPARATOR).append("f");
		}
		if (buffer.toString().trim().isEmpty()) {
			buffer.append(SEPARATOR).append("n");
		}
		return buffer.toString().trim();
	}

	/**
	 * run calls this only when the outlet group is available, so buildModuleStatus always takes
	 * its populated branch here.
	 */
	private void fillModule(Module module) {
		module.setS(buildModuleStatus());

	}

	/**
	 * Outlets are numbered from 1 through getOutletCount() inclusive. The result is "n" when the
	 * group is available but no outlet reports a status, and an empty string when the group is
	 * unavailable.
	 */
	private String buildModuleStatus() {
		StringBuffer buffer = new StringBuffer();

		// Each flag is reported at most once, no matter how many modules have it set.
		boolean om = false;
		boolean oh = false;
		boolean oi = false;
		boolean op = false;
		boolean or = false;
		boolean of = false;
		boolean ot = false;
		if (this.deviceStatus.getOutletGroup().isAvailable()) {
			for (int index = 1; index <= this.deviceStatus.getOutletGroup().getOutletCount(); index++) {
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusO() && !om) {
					om = true;
					buffer.append(SEPARATOR).append("o");
				}
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusH() && !oh) {
					oh = true;
					buffer.append(SEPARATOR).append("h");
				}
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusI() && !oi) {
					oi = true;
					buffer.append(SEPARATOR).append("i");
				}
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusP() && !op) {
					op = true;
					buffer.append(SEPARATOR).append("p");
				}
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusR() && !or) {
					or = true;
					buffer.append(SEPARATOR).append("r");
				}
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusF() && !of) {
					of = true;
					buffer.append(SEPARATOR).append("f");
				}
				if (this.deviceStatus.getOutletGroup().getOutlet(index).hasStatusM() && !ot) {
					ot = true;
					buffer.append(SEPARATOR).append("m");
				}
			}

			if (buffer.toString().trim().isEmpty()) {
				buffer.append(SEPARATOR).append("n");
			}
		}
		return buffer.toString().trim();
	}

	/**
	 * Drops a trailing ".0" by casting to int: 230.0f gives "230", while 229.5f stays "229.5".
	 */
	private String formatFloat(float value) {
		if (String.valueOf(value).endsWith(".0")) {
			return String.valueOf((int) value);
		}
		return String.valueOf(value);
	}

	/**
	 * Scales any thousandths value to a float. It is used for every such reading in this class,
	 * not only voltages; for example, 49950 gives 49.95.
	 */
	private float toVolts(int milli) {
		return milli / 1000f;
	}

	/**
	 * Rounds up to whole minutes: 60 gives 1, 61 gives 2 and 0 gives 0.
	 */
	private int toMinute(int seconds) {
		int minutes = seconds / 60;
		if (seconds % 60 != 0) {
			minutes++;
		}
		return minutes;
	}

}
