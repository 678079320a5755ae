/*
 * Builds a signed XML status packet describing a UPS and sends it to management clients on port
 * 3052, once each time the timer fires. run() fills the packet's header fields, then its input,
 * output, battery, system and, when outlets exist, module sections. It fills these from per-device
 * status and property maps read through the database services and from the live poller, config and
 * state objects given to the constructor. Most sections are space-separated letter-flag strings
 * built by helper methods. The four static flags are shared by every instance: setFlags raises
 * them, run copies them into the packet, and consumePendingFlag, clearBackupFlag and reset lower
 * them. composeAuthAndSend signs only the serialized data element with HMAC, stores the code in
 * the shared Auth, and then serializes and sends the whole Publish.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.agent.database.model.field.ConnectionCheckSourceType;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.ConfigConstants;
import com.alroza.ppbe.core.converse.UpsTopologyType;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xml.status.publish.Auth;
import com.alroza.ppbe.core.xml.status.publish.Battery;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Diagnostic;
import com.alroza.ppbe.core.xml.status.publish.Input;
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
import com.alroza.utility.net.NetworkApiResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutinePublisher extends TimerTask {

	/**
	 * The five service fields are looked up from the Spring context when the instance is created,
	 * so the context must be ready before the constructor runs.
	 */
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent
        .getBean(DbDevicePreferenceService.class);
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
        .getBean(DbSystemPreferenceService.class);
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent
        .getBean(DbDeviceStatusService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent
        .getBean(DbDevicePropertyService.class);
    private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService = SpringUtilAgent
        .getBean(DbConnectionCheckDebugLogService.class);
	/**
	 * Mark for an outlet that is on; it is also the letter outlet status strings use for a
	 * switched-on outlet.
	 */
	static final String ON_MARK = "o";

	static final String OFF_MARK = "x";

	static final String SPACE = " ";

	DeviceStatusPoller deviceStatus;

	DeviceConfigSync deviceProperties;

	DeviceInformation2 upsState;

	PowerStatus powerInfo;

	/**
	 * The sdb id reported in the sdbid field; it is static, so every publisher instance sees the
	 * value set by the last setFlags call.
	 */
	private static int lastSdbId = 0;

	/**
	 * Raised when a state change comes with a pending power request; only reset() lowers it, so
	 * once set it keeps the bs field true on every later publish.
	 */
	private static boolean stateChangeFlag = false;

	/**
	 * Reported as the ro field; setFlags can only raise it, and consumePendingFlag lowers it once
	 * the matching sdb id has been acknowledged.
	 */
	private static boolean pendingFlag = false;

	/**
	 * OR-ed with stateChangeFlag into the bs field; it stays raised until clearBackupFlag or reset
	 * runs.
	 */
	private static boolean backupFlag = false;

	/**
	 * Called at the very end of run(), after both send passes, to tell the owner that this publish
	 * cycle is over.
	 */
	private DoneCallback completionHandler;

	public RoutinePublisher(DeviceStatusPoller deviceStatus, DeviceConfigSync deviceProperties, DeviceInformation2 upsState,
			PowerStatus powerInfo, DoneCallback completionHandler) {
		this.deviceStatus = deviceStatus;
		this.deviceProperties = deviceProperties;
		this.upsState = upsState;
		this.powerInfo = powerInfo;
		this.completionHandler = completionHandler;
	}

	/**
	 * Returns all shared flags to their idle state, so the next packet reports bs=false, ro=false
	 * and sdbid "0".
	 */
	public void reset() {
		lastSdbId = 0;
		stateChangeFlag = false;
		pendingFlag = false;
		backupFlag = false;
	}

	/**
	 * Lowers the pending flag and returns true only when the caller's id matches the last stored
	 * id. For example, after setFlags(false, true, false, 5), consumePendingFlag(7) returns false
	 * and leaves the flag up, while consumePendingFlag(5) returns true and clears it.
	 */
	public boolean consumePendingFlag(int sdbId) {
		if (sdbId == lastSdbId && pendingFlag) {
			pendingFlag = false;
			return true;
		}
		return false;
	}

	public void clearBackupFlag() {
	    backupFlag = false;
	}
	
	/**
	 * Always stores sdbId first, but a state change made while powerInfo has a request overrides
	 * it with 0 and raises stateChangeFlag. For example, setFlags(true, true, false, 5) with a
	 * request pending leaves lastSdbId at 0, so only consumePendingFlag(0) can then clear the
	 * pending flag.
	 */
	public void setFlags(boolean stateChanged, boolean pending, boolean backup, int sdbId) {
		lastSdbId = sdbId;
		if (stateChanged && powerInfo.hasRequest()) {
			lastSdbId = 0;
			stateChangeFlag = true;
		}
		// Pending and backup are only ever raised here; passing false leaves a flag that is
		// already raised untouched.
		if (pending) {
			pendingFlag = true;
		}

		if (backup) {
			backupFlag = true;
		}
	}

	@Override
	public void run() {
	    // The system preference row supplies the boot count, uid and load-list-change count for
	    // the header.
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		Publish publish = new Publish();
		Data data = new Data();
        publish.setData(data);
		data.setVer("1.2");
		data.setHash("hmac-md5-128");
		data.setBoot(dbSystemPreference.getBootCount());
		data.setUpt(AgentController.getInstance().getUptime());

		String localhostIpContent = LocalNetworkInfo.getInstance().getLocalhostIpContent();
		data.setSrc(localhostIpContent);
        data.setMst(powerInfo.getMstMinute());
        data.setMdt(powerInfo.getOnMinuteValue());

        data.setMac(LocalNetworkInfo.getInstance().getMacAddress(localhostIpContent));
        // The date and time are formatted from one Date instance so that they agree; the hh
        // pattern gives the hour on a 12-hour clock, 01 to 12.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date nowDate = new Date();
		data.setDat(dateFormat.format(nowDate));
		dateFormat = new SimpleDateFormat("hh:mm:ss");
		data.setTm(dateFormat.format(nowDate));
		data.setSuid(dbSystemPreference.getUid());
		// ka is set to 0 only while a reconnect is pending; otherwise it keeps whatever default
		// Data carries.
		if (SystemState.getInstance().checkPendingReconnect()) {
			data.setKa(0);
		}

        // The ast delay is reported when either the outlet extra delay or the bank extra delay is
        // not -1.
        if (powerInfo.getExtraDelay() != -1 || powerInfo.getBankExtraDelay() != -1) {
            data.setAst(powerInfo.getDelayMinuteValue());
        }

		// The flags are read once here, so a setFlags call made during the sends below does not
		// show up until the next run.
		data.setBs(stateChangeFlag || backupFlag);

		data.setRo(pendingFlag);
		data.setSdbid(String.valueOf(lastSdbId));

        data.setLlc(dbSystemPreference.getLoadListChangedCount());

		// Input
		Input input = new Input();
		fillInput(input);
		data.setInp(input);

		// Output
		Output output = new Output();
		fillOutput(output);
		data.setOut(output);

		// Battery
		Battery battery = new Battery();
		fillBattery(battery);
		data.setBatt(battery);

		// System
		com.alroza.ppbe.core.xml.status.publish.System system =
		        new com.alroza.ppbe.core.xml.status.publish.System();
		fillSystem(system);
		data.setSys(system);

		// The module section is left out of the packet entirely when the outlet group is
		// unavailable.
		if (deviceStatus.getOutletGroup().isAvailable()) {
			// Module
			com.alroza.ppbe.core.xml.status.publish.Module module =
			        new com.alroza.ppbe.core.xml.status.publish.Module();
			fillModule(module);
			data.setMod(module);
		}

		// The Auth is attached before any send; composeAuthAndSend overwrites its code for each
		// packet, because dst and tuid, and so the signature, change for each destination.
		Auth auth = new Auth();
		publish.setAuth(auth);

		// The first pass goes to the controller's registry with logging off, so a failure there
		// reaches only Logger and never the connection-check log. An exception thrown by this pass
		// or by the section builders above escapes run() before completionHandler.done() is
		// reached.
		broadcastUnicastPublish(publish, data, auth,
		        AgentController.getInstance().getClientRegistry().getAllClients(), false);

		// Send to the registered clients and log the outcome of each send
		try {
            // The second pass sends the same Data again to the AgentManager clients, with
            // connection-check logging on.
            Collection<DbClient> clients = AgentManager.getInstance().getClients().values();

            if (!clients.isEmpty()) {
                try {
                    broadcastUnicastPublish(publish, data, auth, clients, true);
                } catch (Exception ex) {
                    Logger.println(3, ex.getMessage());
                    // A debug-log row is written only when the exception has a non-empty message.
                    if (ex.getMessage() != null && !ex.getMessage().isEmpty()) {
                        saveConnectionCheckLog(data.getSrc(), null,
                            "Send publish packet failed",
                            "RoutinePublish class run method exception:"
                                + ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            Logger.println(3, ex.getMessage());
        }
		
		completionHandler.done();
	}

    /**
     * Works out, for every local interface, whether each client shares its subnet, and sends
     * either one broadcast or one unicast per client. Because the client loop runs inside the
     * interface loop, a client gets one packet per interface. For example, with two interfaces and
     * a client outside both subnets, that client receives two unicasts.
     */
    private void broadcastUnicastPublish(Publish publish, Data data, Auth auth,
            Collection<DbClient> clients, boolean isAllowNull) {
        for (NetInterface netInterface : LocalNetworkInfo
                .getInstance().getAllNetworkInterfaces()) {

            InetAddress localAddr;
            InetAddress mask;

            // An interface whose address or netmask cannot be resolved is skipped, and the
            // remaining interfaces are still tried.
            try { // Find local IP and subnet mask
                localAddr = InetAddress.getByName(netInterface
                        .getAddress());
                mask = InetAddress.getByName(netInterface
                        .getNetmask());
            } catch (UnknownHostException ex) {
                Logger.println(3, ex.getMessage());
                if (isAllowNull && ex.getMessage() != null && !ex.getMessage().isEmpty()) {
                    saveConnectionCheckLog(
                        data.getSrc(), null,
                        "Send publish packet failed",
                        "RoutinePublish class broadcastUnicastPublish method1 exception:"
                            + ex.getMessage());
                }
                continue;
            }

            // Client addresses below are reduced with this interface's mask, so "same subnet"
            // always means same subnet as seen from this interface.
            String localSubnetId = Network.generateSubnetId(localAddr, mask);
            boolean isBroadcastSent = false;
            for (DbClient dbClient : clients) {

                // Clients marked lost get nothing from either pass.
                if (dbClient.isLost()) {
                    continue;
                }
                InetAddress clientAddr = null;

                try { // Find client's IP
                    clientAddr = InetAddress
                            .getByName(dbClient.getAddress());
                } catch (UnknownHostException ex) {
                    Logger.println(3, ex.getMessage());
                    if (isAllowNull && ex.getMessage() != null && !ex.getMessage().isEmpty()) {
                        saveConnectionCheckLog(
                            dbClient.getAddress(), dbClient.isProtectedSystem(),
                            "Send publish packet failed",
                            "RoutinePublish class broadcastUnicastPublish method2 exception:"
                                + ex.getMessage());
                    }
                    continue;
                }

                if (ConfigConstants.broadcastInSubnet) {
                    String clientSubnetId = Network
                            .generateSubnetId(clientAddr, mask);
                    if (clientSubnetId.equals(localSubnetId)) {
                        // Only the first same-subnet client on this interface triggers the
                        // broadcast, and that client's record is the one used for logging it; the
                        // other clients on the subnet are covered by the same packet.
                        if (!isBroadcastSent) {
                            // Broadcast packets carry an empty dst and no tuid; these must be set
                            // before composeAuthAndSend because they are part of the signed data.
                            data.setDst("");
                            data.setTuid(null);
                            composeAuthAndSend(publish, data, auth, false,
                                    localAddr.getHostAddress(),isAllowNull,dbClient);
                            isBroadcastSent = true;
                        }
                    } else {
                        // Unicast packets name the client as the destination, and its uid goes
                        // into the signed data.
                        data.setDst(dbClient.getAddress());
                        data.setTuid(dbClient.getUid());
                        composeAuthAndSend(publish, data, auth, true, null,isAllowNull,dbClient);
                    }
                } else {
                    data.setDst(dbClient.getAddress());
                    data.setTuid(dbClient.getUid());
                    composeAuthAndSend(publish, data, auth, true, null,isAllowNull,dbClient);
                }
            }
        }
    }

    /**
     * Writes one SEND row to the connection-check debug log. When the request address is null or
     * empty it returns without writing anything.
     */
    private void saveConnectionCheckLog(String requestAddress, Boolean isProtectedSystem,
            String information, String hideInformation) {
        if (requestAddress == null || requestAddress.isEmpty()) {
            return;
        }
        
        DbConnectionCheckDebugLog line = new DbConnectionCheckDebugLog();
        line.setCreateDate(new Date());
        line.setRequestAddress(requestAddress);
        // The source type comes from the protected-system flag: null (used for local failures)
        // gives LOCAL, true gives REMOTE and false gives MGT.
        if (isProtectedSystem == null) {
            line.setSourceType(ConnectionCheckSourceType.LOCAL);
        } else if (isProtectedSystem) {
            line.setSourceType(ConnectionCheckSourceType.REMOTE);
        } else {
            line.setSourceType(ConnectionCheckSourceType.MGT);
        }

        line.setCommunicationType(ConnectionCheckCommunicationType.SEND);
        // Recorded as 3052, the same port that composeAuthAndSend sends to.
        line.setPort(Integer.toString(3052));
        line.setInformation(information);
        if (hideInformation == null) {
            hideInformation = "";
        }
        line.setHideInformation(hideInformation);
        dbConnectionCheckDebugLogService.save(line);

    }

	/**
	 * Serializes Data alone to find the part to sign, then serializes the full Publish carrying
	 * the new code. For broadcasts, broadcastAddress is the local interface's own host address, as
	 * passed in by broadcastUnicastPublish.
	 */
	private void composeAuthAndSend(Publish publish, Data data, Auth auth, boolean unicast,
	        String broadcastAddress, boolean isAllowNull, DbClient dbClient) {
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		JaxbUtils jaxbUtils = new JaxbUtils();
		JaxbUtils publishJaxbUtils = new JaxbUtils();
		String dataStr = jaxbUtils.toString(Data.class, data);
		// The first "<data" and the last "</data>" delimit the signed text, so any XML declaration
		// before the element is left out of the signature.
		int dataIndex = dataStr.indexOf("<data");
		int dataEndIndex = dataStr.lastIndexOf("</data>");

		// The 7 added to the end index is the length of "</data>", so the closing tag is included.
		// For example, with "<data" at index 38 and "</data>" at 200, characters 38 through 206
		// are signed.
		if (dataIndex != -1 && dataEndIndex != -1) {
			// Only the <data> element is signed
			String signedStr = dataStr.substring(dataIndex,
					dataEndIndex + 7);
			// The bytes use the platform default charset, so signer and verifier must agree on the
			// encoding of any non-ASCII text.
			String code = EncryptHMAC.getInstance().encode(EncryptionKeys.getEncryptionSeed(),
					signedStr.getBytes());

			auth.setCode(code);
			Logger.println("Agent's Routine Publish: "
					+ dataStr);
			Logger.println("Agent's Routine Publish auth: "
					+ code);

			String publishStr = publishJaxbUtils.toString(Publish.class,
					publish);
			// Unicast goes to data.getDst(), which the caller set just before this call.
			if (unicast) {
			    NetworkApiResult apiResult =
			          Network.send(data.getDst(),
						3052,
						publishStr.getBytes());
			    // Results are logged only in the second, logging pass. Success stores the full
			    // packet as hidden information, and failure stores the error message followed by
			    // the packet.
			    if (isAllowNull) {
			        if (apiResult.isFinished()) {
			            saveConnectionCheckLog(dbClient.getAddress(),
			                dbClient.isProtectedSystem(),
			                "Unicast publish packet to " + data.getDst()
			                    + " successfully", publishStr);
	                } else {
	                    saveConnectionCheckLog(dbClient.getAddress(),
	                        dbClient.isProtectedSystem(),
	                        "Unicast publish packet to "
	                            + data.getDst() + " failed",
	                        "RoutinePublish class composeAuthAndSend method2 failed:"
	                            + apiResult.getErrorMessage() + ":"
	                        + publishStr);
	                }
			    }
			} else {
			    NetworkApiResult apiResult =
			          Network.broadcast(3052,
						publishStr.getBytes(), broadcastAddress);
			    if (isAllowNull) {
			        if (apiResult.isFinished()) {
	                    saveConnectionCheckLog(dbClient.getAddress(),
	                        dbClient.isProtectedSystem(),
	                        "Broadcast publish packet successfully",
	                        publishStr);
	                } else {
	                    saveConnectionCheckLog(dbClient.getAddress(),
	                        dbClient.isProtectedSystem(),
	                        "Broadcast publish packet failed",
	                        "RoutinePublish class composeAuthAndSend method3 failed:"
	                            + apiResult.getErrorMessage() + ":"
	                        + publishStr);
	                }
			    }
			}
		} else {
			// Reached when the serialized text lacks a data start or end tag; nothing is sent for
			// this client or broadcast.
			Logger.println(3, "Data of Publish format fault");
			if (isAllowNull) {
                saveConnectionCheckLog(
                    dbClient.getAddress(), dbClient.isProtectedSystem(),
                    "Data of Publish format fault", "RoutinePublish class composeAuthAndSend method1 failed:" + dataStr);

            }
		}

	}

	/**
	 * Fills the input section from device 1's status and property maps. The maps must hold an
	 * entry for every key read here, because a missing key yields null and the dereference throws.
	 */
	@SuppressWarnings("boxing")
	private void fillInput(Input input) {
		input.setS(buildInputStatusFlags());

		Map<Integer , DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer , DbDeviceProperty> devicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
        // The value list is fetched before the availability check, so the entry must exist even
        // when it is unavailable.
        DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(0);
        List<Integer> values = dbDeviceStatus.getIntListValue();

		// Raw values are in thousandths; for example, 230500 becomes 230.5 through scaleMilli.
		// Phase 2 and 3 are set only when the list has that many elements.
		if (dbDeviceStatus.isAvailable()) {
			// V
			input.setV(String.valueOf(scaleMilli(values.get(0))));
			if (values.size() > 1) {
				// V: phase2
				input.setVp2(String.valueOf(scaleMilli(values.get(1))));
			}
			if (values.size() > 2) {
				// V: phase3
				input.setVp3(String.valueOf(scaleMilli(values.get(2))));
			}
		}

		dbDeviceStatus = deviceStatusMap.get(6);
		values = dbDeviceStatus.getIntListValue();

		if (dbDeviceStatus.isAvailable()) {
			// F
			input.setF(scaleMilli(values.get(0)));
			if (values.size() > 1) {
				// F: phase2
				input.setFp2(scaleMilli(values.get(1)));
			}
			if (values.size() > 2) {
				// F: phase3
				input.setFp3(scaleMilli(values.get(2)));
			}
		}

		dbDeviceStatus = deviceStatusMap.get(230);
		values = dbDeviceStatus.getIntListValue();

		if (dbDeviceStatus.isAvailable()) {
			// J
			input.setJ(scaleMilli(values.get(0)));
			if (values.size() > 1) {
				// J: phase2
				input.setJp2(scaleMilli(values.get(1)));
			}
			if (values.size() > 2) {
				// J: phase3
				input.setJp3(scaleMilli(values.get(2)));
			}
		}

		// The Z field is null when neither range property 42 nor 43 is available.
		input.setZ(buildVoltageRanges());

		// The A field is scaled from thousandths, while L and H below are sent as raw integers.
		DbDeviceProperty dbDeviceProperty = devicePropertyMap.get(41);
		if (dbDeviceProperty.isAvailable()) {
			// A
			input.setA(scaleMilli(dbDeviceProperty.getIntValue()));
		}

		dbDeviceProperty = devicePropertyMap.get(69);
		if (dbDeviceProperty.isAvailable()) {
			// L
			input.setL(dbDeviceProperty.getIntValue());
		}

		dbDeviceProperty = devicePropertyMap.get(68);
		if (dbDeviceProperty.isAvailable()) {
			// H
			input.setH(dbDeviceProperty.getIntValue());
		}

		// Sensitivity code 1 gives MID and 2 gives HI; any other value, 0 included, falls to LO.
		dbDeviceProperty = devicePropertyMap.get(175);
		if (dbDeviceProperty.isAvailable()) {
			// E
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
	 * Builds the input status flags: "g" when transfer state 0 or 6 is set, otherwise "p" for any
	 * of states 1 to 5, optionally followed by a voltage letter and "f". When no listed state is
	 * set, the result is an empty string.
	 */
	@SuppressWarnings("boxing")
	private String buildInputStatusFlags() {
	    Map<Integer , DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		StringBuffer result = new StringBuffer();
		DeviceStatusPoller.StateSet states = deviceStatus.getTransferStates();
		if (states.hasState(0)
				|| states.hasState(6)) {
			result.append("g");
		} else if (states.hasState(1)
				|| states.hasState(2)
				|| states.hasState(4)
				|| states.hasState(3)
				|| states.hasState(5)) {
			result.append("p");

			// The voltage letter is added only while status 24 is true. It compares the first
			// phase voltage, in thousandths, with property 40 scaled by 1000.
			DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(24);
			if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			    int actualVol = 0;
			    int marginVol = 0;

                dbDeviceStatus = deviceStatusMap.get(0);
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService
                        .getDbDeviceProperty(1L, 40);
                List<Integer> values = dbDeviceStatus.getIntListValue();
                if (dbDeviceStatus.isAvailable()) {
                    // Worked example: property 40 = 230 gives a margin of 230000. A reading of 0
                    // gives "b", 210000 gives "l", 240000 gives "h" and exactly 230000 gives "v".
                    // If property 40 is unavailable the margin stays 0, so any nonzero reading
                    // gives "h".
                    actualVol = values.get(0);
                    if (dbDeviceProperty.isAvailable()) {
                        marginVol = dbDeviceProperty.getIntValue() * 1000;
                    }
                    if (actualVol == 0) {
                        result.append(SPACE).append("b");
                    } else if (actualVol < marginVol) {
                        result.append(SPACE).append("l");
                    } else if (actualVol > marginVol) {
                        result.append(SPACE).append("h");
                    } else {
                        result.append(SPACE).append("v");
                    }
                } else {
                    result.append(SPACE).append("v");
                }
			}
			
			dbDeviceStatus = deviceStatusMap.get(23);
			if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
                result.append(SPACE).append("f");
            }
		}
		// trim removes the leading separator that the first appended letter brings, for example "
		// p l f" becomes "p l f".
		return result.toString().trim();
	}

	/**
	 * Builds the voltage range text from properties 42 to 45, which are scaled from thousandths
	 * and shown through formatFloat. Only the availability of 42 and 43 decides which branch runs;
	 * 44 and 45 are read in any case.
	 */
	private String buildVoltageRanges() {
		String result = null;

		Map<Integer , DbDeviceProperty> devicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
        DbDeviceProperty hp = devicePropertyMap.get(42);
        DbDeviceProperty ont = devicePropertyMap.get(43);
        DbDeviceProperty dbmhn = devicePropertyMap.get(44);
        DbDeviceProperty dbmpn = devicePropertyMap.get(45);

		float dbmh = scaleMilli(hp.getIntValue());
		float obt = scaleMilli(ont.getIntValue());
		float dbmhion = scaleMilli(dbmhn.getIntValue());
		float dbmlo = scaleMilli(dbmpn.getIntValue());
		// Worked example: with 42 = 280, 43 = 260, 44 = 180 and 45 = 170, the result is "170~180
		// 260~280". With 43 = 280 and 44 = 170, it is "170~280". Any combination that matches none
		// of the three conditions leaves the result null.
		if (hp.isAvailable() && ont.isAvailable()) {
			if (dbmh != obt && dbmlo != dbmhion && dbmh != dbmlo) {
				result = formatFloat(dbmlo) + "~" + formatFloat(dbmhion) + SPACE + formatFloat(obt) + "~"
						+ formatFloat(dbmh);
			} else if (dbmh == obt && dbmlo == dbmhion && dbmh != dbmlo) {
				result = formatFloat(dbmlo) + "~" + formatFloat(dbmh);
			} else if (dbmh == dbmlo) {
				result = formatFloat(dbmlo);
			}
		} else if (hp.isAvailable()) {
			if (dbmh != dbmlo) {
				result = formatFloat(dbmlo) + "~" + formatFloat(dbmh);
			} else {
				result = formatFloat(dbmlo);
			}
		} else if (ont.isAvailable()) {
			if (obt != dbmhion) {
				result = formatFloat(dbmhion) + "~" + formatFloat(obt);
			} else {
				result = formatFloat(dbmhion);
			}
		}
		return result;
	}

	/**
	 * Fills the output section. Like fillInput, it needs an entry for every status and property
	 * key it reads.
	 */
	@SuppressWarnings("boxing")
	private void fillOutput(Output output) {
	    Map<Integer, DbDeviceStatus> deviceStatusMap = dbDeviceStatusService
	            .getDbDeviceStatusMap(1L);
	    Map<Integer, DbDeviceProperty> devicePropertyMap = dbDevicePropertyService
	            .getDbDevicePropertyMap(1L);
	    DbDeviceStatus dbDeviceStatus;
        DbDeviceProperty dbDeviceProperty;

		// S
		output.setS(buildOutputStatusFlags());

		// V & V.
		dbDeviceStatus = deviceStatusMap.get(1);
		if (dbDeviceStatus.isAvailable()) {
			List<Integer> values = dbDeviceStatus.getIntListValue();
			output.setV(scaleMilli(values.get(0)));
			if (values.size() > 1) {
				output.setVp2(scaleMilli(values.get(1)));
			}
			if (values.size() > 2) {
				output.setVp3(scaleMilli(values.get(2)));
			}
		}

		// F & F.
		dbDeviceStatus = deviceStatusMap.get(7);
		if (dbDeviceStatus.isAvailable()) {
			List<Integer> values = dbDeviceStatus.getIntListValue();
			output.setF(scaleMilli(values.get(0)));
			if (values.size() > 1) {
				output.setFp2(scaleMilli(values.get(1)));
			}
			if (values.size() > 2) {
				output.setFp3(scaleMilli(values.get(2)));
			}
		}

		// Ap
		dbDeviceStatus = deviceStatusMap.get(10);
		// The stored text has its first and last character dropped before parsing, and is then
		// divided by 1000. For example, a six-character value wrapping 1500 gives 1.5.
		if (dbDeviceStatus.isAvailable()) {
			String apString = dbDeviceStatus.getValue();
			output.setAp(Float.parseFloat(apString
					.substring(1, apString.length() - 1)) / 1000F);
		}

		// L & L.
		if (deviceStatus.getMeterGroup().isAvailable()) {
			output.setL(deviceStatus.getMeterGroup().getMeter(0).value() / 1000);
			if (deviceStatus.getMeterGroup().getMeter(1) != null) {
				output.setLp2(deviceStatus.getMeterGroup().getMeter(1).value() / 1000);
			}
			if (deviceStatus.getMeterGroup().getMeter(2) != null) {
				output.setLp3(deviceStatus.getMeterGroup().getMeter(2).value() / 1000);
			}
		}

		// W & W.
		dbDeviceStatus = deviceStatusMap.get(237);
		DbDeviceProperty wattProperty = devicePropertyMap.get(39);
		// When property 39 and the meters are both available, watts are derived as meter 0 times
		// property 39 over 100, then scaled. For example, 500000 times 60 over 100 gives 300000,
		// which becomes 300.0. Only the fallback path from status 237 sets the phase 2 and 3
		// watts, and it sends those values unscaled.
		if (wattProperty.isAvailable() && deviceStatus.getMeterGroup().isAvailable()) {
			int w = deviceStatus.getMeterGroup().getMeter(0).value() * wattProperty.getIntValue() / 100;
			output.setW(scaleMilli(w));
		} else if (dbDeviceStatus.isAvailable()) {
			List<Integer> values = dbDeviceStatus.getIntListValue();
			output.setW((float) values.get(0));
			if (values.size() > 1) {
				output.setWp2((float) values.get(1));
			}
			if (values.size() > 2) {
				output.setWp3((float) values.get(2));
			}
		}

		// Xu
		dbDeviceProperty = devicePropertyMap.get(331);
		if (dbDeviceProperty.isAvailable()) {
			output.setXu(Float.toString(dbDeviceProperty.getFloatValue()));
		}

		// B
		String oString = buildOutletStatusCodes();
		if (!oString.isEmpty()) {
			output.setB(oString);
		}

		// I
		oString = buildOutletBankList();
		if (!oString.isEmpty()) {
			output.setI(oString);
		}

		// U
		dbDeviceProperty = devicePropertyMap.get(40);
		if (dbDeviceProperty.isAvailable()) {
			output.setU(String.valueOf(dbDeviceProperty.getIntValue()));
		}

		// G
		if (wattProperty.isAvailable()) {
			output.setG(wattProperty.getIntValue());
		}

		// P
		dbDeviceProperty = devicePropertyMap.get(38);
		if (dbDeviceProperty.isAvailable()) {
			output.setP(dbDeviceProperty.getIntValue());
		}

		// N
		dbDeviceProperty = devicePropertyMap.get(66);
		if (dbDeviceProperty.isAvailable()) {
			output.setN(dbDeviceProperty.getIntValue());
		}

		// T
		dbDeviceProperty = devicePropertyMap.get(72);
		if (dbDeviceProperty.isAvailable()) {
			output.setT(dbDeviceProperty.getIntValue());
		}

		// C
		dbDeviceProperty = devicePropertyMap.get(71);
		if (dbDeviceProperty.isAvailable()) {
			output.setC(dbDeviceProperty.getIntValue());
		}

		// E
		if (!buildOnDelays().isEmpty()) {
			output.setE(buildOnDelays());
		}

		// Y
		if (!buildOffDelays().isEmpty()) {
			output.setY(buildOffDelays());
		}

		// D
		dbDeviceProperty = devicePropertyMap
				.get(178);
		if (dbDeviceProperty.isAvailable()) {
			output.setD(dbDeviceProperty.getIntValue());
		}

		// Z
		if (!buildOutputAlarmFlags().isEmpty()) {
			output.setZ(buildOutputAlarmFlags());
		}
	}

	/**
	 * Builds the Z alarm-capability flags. Properties 61 and 62 must be available and true, but
	 * each status key only has to be available, whatever its value, for its letter to be added.
	 */
	private String buildOutputAlarmFlags() {
	    Map<Integer, DbDeviceStatus> deviceStatusMap = dbDeviceStatusService
	            .getDbDeviceStatusMap(1L);
	    Map<Integer, DbDeviceProperty> devicePropertyMap = dbDevicePropertyService
	            .getDbDevicePropertyMap(1L);
		DbDeviceStatus dbDeviceStatus = null;
		DbDeviceProperty dbDeviceProperty = null;
		StringBuffer result = new StringBuffer();

        dbDeviceProperty = devicePropertyMap.get(61);
        if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue()) {
            result.append(SPACE).append("b");
        }
        dbDeviceProperty = devicePropertyMap.get(62);
        if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue()) {
            result.append(SPACE).append("k");
        }
        if (deviceStatusMap.get(31).isAvailable()) {
			result.append(SPACE).append("i");
		}
		if (deviceStatusMap.get(30).isAvailable()) {
			result.append(SPACE).append("r");
		}
		if (deviceStatusMap.get(246).isAvailable()) {
			result.append(SPACE).append("h");
		}
		if (deviceStatusMap.get(306).isAvailable()) {
			result.append(SPACE).append("g");
		}
		if (deviceStatusMap.get(313).isAvailable()) {
			result.append(SPACE).append("p");
		}
		if (deviceStatusMap.get(308).isAvailable()) {
			result.append(SPACE).append("c");
		}
		if (deviceStatusMap.get(307).isAvailable()) {
			result.append(SPACE).append("l");
		}
		if (deviceStatusMap.get(250).isAvailable()) {
			result.append(SPACE).append("n");
		}
		if (deviceStatusMap.get(194).isAvailable()) {
			result.append(SPACE).append("w");
		}
		if (deviceStatusMap.get(32).isAvailable()) {
			result.append(SPACE).append("s");
		}
		if (deviceStatusMap.get(247).isAvailable()) {
			result.append(SPACE).append("y");
		}
		if (deviceStatusMap.get(312).isAvailable()) {
			result.append(SPACE).append("q");
		}
		if (deviceStatusMap.get(243).isAvailable()) {
			result.append(SPACE).append("f");
		}
		if (deviceStatusMap.get(242).isAvailable()) {
			result.append(SPACE).append("u");
		}

		// When the outlet group is available, a fixed block of seven letters is always added.
		if (deviceStatus.getOutletGroup().isAvailable()) {
			result.append(SPACE).append("o");
			result.append(SPACE).append("m");
			result.append(SPACE).append("v");
            result.append(SPACE).append("d");
            result.append(SPACE).append("e");
            result.append(SPACE).append("t");
            result.append(SPACE).append("a");
        }

        if (deviceStatusMap.get(8).isAvailable()) {
            result.append(SPACE).append("j");
        }

		return result.toString().trim();
	}

	/**
	 * Builds output status flags: "b" for transfer states 1 to 5, otherwise "l" for state 0,
	 * followed by one letter for each status that is available and true.
	 */
	private String buildOutputStatusFlags() {
	    Map<Integer, DbDeviceStatus> deviceStatusMap = dbDeviceStatusService
                .getDbDeviceStatusMap(1L);
		DbDeviceStatus dbDeviceStatus = null;
		StringBuffer result = new StringBuffer();
		if (deviceStatus.getTransferStates().hasState(1)
				|| deviceStatus.getTransferStates().hasState(2)
				|| deviceStatus.getTransferStates().hasState(4)
				|| deviceStatus.getTransferStates().hasState(3)
				|| deviceStatus.getTransferStates().hasState(5)) {
			result.append(SPACE).append("b");
		} else if (deviceStatus.getTransferStates().hasState(0)) {
			result.append(SPACE).append("l");
		}

		// d
		dbDeviceStatus = deviceStatusMap.get(158);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("d");
		}

		// t
		dbDeviceStatus = deviceStatusMap.get(19);
		if (dbDeviceStatus.isAvailable() && (dbDeviceStatus.getIntValue() == 1
				|| dbDeviceStatus.getIntValue() == 2)) {
			result.append(SPACE).append("t");
		}

		// k
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getIntValue() == 3) {
			result.append(SPACE).append("k");
		}

		// o
		dbDeviceStatus = deviceStatusMap.get(34);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("o");
		}

		// s
		dbDeviceStatus = deviceStatusMap.get(32);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("s");
		}

		// p
		dbDeviceStatus = deviceStatusMap.get(31);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("p");
		}
		// r
		dbDeviceStatus = deviceStatusMap.get(30);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("r");
		}
		// e
		dbDeviceStatus = deviceStatusMap.get(195);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("e");
		}
		// m
		dbDeviceStatus = deviceStatusMap.get(306);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("m");
		}
		// f
		dbDeviceStatus = deviceStatusMap.get(313);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("f");
		}
		// c
		dbDeviceStatus = deviceStatusMap.get(308);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("c");
		}
		// q
		dbDeviceStatus = deviceStatusMap.get(312);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("q");
		}
		return result.toString().trim();
	}

	/**
	 * With no cached outlets, it returns a single "o" or "x" for the whole output, or an empty
	 * string when no listed output state is set. Otherwise it returns one code per outlet that has
	 * an available module.
	 */
	private String buildOutletStatusCodes() {
		StringBuffer oValue = new StringBuffer();
		int outletNumber = 0;

		if (deviceProperties.getOutletCache().isAvailable()) {
			outletNumber = deviceProperties.getOutletCache().getOutletArray().length;
		}
		if (outletNumber == 0) {
			DeviceStatusPoller.StateSet states = deviceStatus.getOutputStates();
			if (states.hasState(6)
					|| states.hasState(7)
					|| states.hasState(1)
					|| states.hasState(4)
					|| states.hasState(0)
					|| states.hasState(5)
					|| states.hasState(3)) {
				oValue.append(ON_MARK);
			} else if (states.hasState(2)) {
				oValue.append(OFF_MARK);
			}
		} else {
			// Each outlet's code is an optional level prefix ("d" for level 2, "g" for level 3)
			// followed by the on/off mark. For example, levels 1, 2 and 3 with on, off, on give "o
			// dx go". Outlets without an available module are omitted, so positions in the string
			// can shift.
			for (int i = 0; i < outletNumber; i++) {
				if (deviceStatus.getModuleGroup().isAvailable()
						&& deviceStatus.getModuleGroup().getModule(i) != null
						&& deviceStatus.getModuleGroup().getModule(i).isAvailable()) {
					switch (deviceStatus.getModuleGroup().getModule(i).getLevelValue()) {
					case 2:
						oValue.append("d");
						break;
					case 3:
						oValue.append("g");
						break;
					default:
						break;
					}
					if (deviceStatus.getModuleGroup().getModule(i).isSwitchedOn()) {
						oValue.append(ON_MARK);
					} else {
						oValue.append(OFF_MARK);
					}
					oValue.append(SPACE);
				}
			}
		}
		return oValue.toString().trim();
	}

	/**
	 * Lists a bank number per outlet. Property 214's list wins when it is non-empty; otherwise the
	 * banks come from the outlet layout, and when there is no layout the list is filled with bank
	 * 1.
	 */
	@SuppressWarnings("boxing")
	private String buildOutletBankList() {
		StringBuffer iValue = new StringBuffer();

        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(
                1L, 214);
        if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getIntListValue().size() != 0) {
            List<Integer> ilist = dbDeviceProperty.getIntListValue();
            for (Integer value : ilist) {
                iValue.append(SPACE).append(value);
            }
        } else {
            Layout layout = SystemState.getInstance().getOutletModel().getLayout();
            if (layout != null) {
                // getOutletNumber only gates this branch: a count of 0 or less returns an empty
                // string, and otherwise every layout outlet is listed, however many there are.
                int outletNumber = getOutletNumber();

                if (outletNumber <= 0) {
                    return iValue.toString();
                }
                for (Outlet outlet : (List<Outlet>) (List) layout.getOutlet()) {
                    iValue.append(SPACE).append(outlet.getBank());
                }
            } else {
                DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
                int customizedOutletAmount = dbDevicePreference.getExtraCustomizedOutletAmount();
                // A negative extra amount is clamped to 0. For example, an extra amount of 2
                // produces ten "1" entries, and -3 produces eight.
                if (customizedOutletAmount < 0) {
                    customizedOutletAmount = 0;
                }
                for (int i = 1; i <= 8 + customizedOutletAmount; i++) {
                    iValue.append(SPACE).append("1");
                }
                return iValue.toString().trim();
            }
        }

        return iValue.toString().trim();
	}

	/**
	 * Reports the on-delay in minutes for each outlet that is off and has an available delay
	 * state, starting at index 0. A delay of -1 adds only its separator, which leaves two spaces
	 * between its neighbours.
	 */
	private String buildOnDelays() {
		StringBuffer eValue = new StringBuffer();
		final DeviceConfigSync.OutletEntry[] outlets = deviceProperties.getOutletCache()
				.getOutletArray();
		for (int i = 0; i < outlets.length; i++) {
			if (!outlets[i].isOn()
					&& outlets[i].getDelayState().available) {
				DeviceConfigSync.OutletEntry entry = deviceProperties.getOutletCache().getOutlet(i);
				if (entry != null) {
					eValue.append(SPACE);
					if (entry.delayState.value == -1 ) {
                        continue;
                    }
					// The delay is in seconds and toMinute rounds it up, so 90 gives 2.
					eValue.append(toMinute(entry.delayState.value));
				}
			}
		}
		return eValue.toString().trim();
	}

	/**
	 * Same scheme as buildOnDelays but for the count state, with no on/off filter. The loop starts
	 * at index 1, so the first outlet is never reported.
	 */
	private String buildOffDelays() {
		StringBuffer yValue = new StringBuffer();
        final DeviceConfigSync.OutletEntry[] outlets = deviceProperties.getOutletCache().getOutletArray();
		for (int i = 1; i < outlets.length; i++) {
			if (outlets[i].getCountState().available) {
				DeviceConfigSync.OutletEntry entry = deviceProperties.getOutletCache().getOutlet(i);
				if (entry != null) {
					yValue.append(SPACE);
					if (entry.countState.value == -1) {
                        continue;
                    }
					yValue.append(toMinute(entry.countState.value));
				}
			}
		}
		return yValue.toString().trim();
	}

	/**
	 * Counts the model's outlet entries, excluding key 0 when present. For example, keys 0, 1 and
	 * 2 give 2.
	 */
	private int getOutletNumber() {
		HashMap<?, ?> layoutMap = SystemState.getInstance().getOutletModel()
				.getOutlets();
		int number = layoutMap.size();
		if (layoutMap.containsKey(0)) {
			number--;
		}
		return number;
	}

	/**
	 * Fills the battery section. Property 229 is read once and gates both the second voltage and
	 * the runtime rule, until it is reused for property 70 below.
	 */
	private void fillBattery(Battery battery) {
	    DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
		Map<Integer , DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		DbDeviceStatus dbDeviceStatus = null;
		DbDeviceProperty dbDeviceProperty = null;
		battery.setS(buildBatteryFlags());
		dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);

		// V
		dbDeviceStatus = deviceStatusMap.get(4);
		if (dbDeviceStatus.isAvailable()) {
			List<Integer> values = dbDeviceStatus.getIntListValue();
			battery.setV(scaleMilli(values.get(0)));
			// When property 229 is true, the status 4 list must have a second element.
			if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue()) {
				battery.setVn(scaleMilli(values.get(1)));
			}
		}

		// C
		if (deviceStatus.getLineVoltage().isAvailable()) {
		    battery.setC(deviceStatus.getLineVoltage().value() / 1000);
		}

		// T
		dbDeviceStatus = deviceStatusMap.get(8);
		// The runtime in seconds is cut to whole minutes by integer division, so 150 gives 2. When
		// property 229 is true, it is reported only while some transfer state is set and state 0
		// is not.
		if (dbDeviceStatus.isAvailable()) {
	        boolean isEsvlActive = false;
		    if (dbDeviceProperty.isAvailable()) {
		        isEsvlActive = dbDeviceProperty.getBooleanValue();
            }
            if (isEsvlActive) {
                if (!deviceStatus.getTransferStates().stateList.isEmpty()
                        && !deviceStatus.getTransferStates().hasState(0)) {
                    battery.setT(dbDeviceStatus.getIntValue() / 60);
                }
            } else {
                battery.setT(dbDeviceStatus.getIntValue() / 60);
            }
		}

		// E
		DbDeviceProperty configurableProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 167);
		// Property 167 feeds both E and X, and only when it is both available and configurable.
		if (configurableProperty.isAvailable() && configurableProperty.isConfigurable()) {
			battery.setE(configurableProperty.getIntValue());
		}

		// G
		dbDeviceStatus = deviceStatusMap.get(9);
		if (dbDeviceStatus.isAvailable()) {
			battery.setG(dbDeviceStatus.getIntValue() / 60);
		}

		// L
		dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 70);
		if (dbDeviceProperty.isAvailable()) {
			battery.setL(dbDeviceProperty.getIntValue());
		}

		// B
		dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 381);
		if (dbDeviceProperty.isAvailable()) {
			battery.setB(dbDeviceProperty.getIntValue());
		}

		// X
		if (configurableProperty.isAvailable() && configurableProperty.isConfigurable()) {
			battery.setX(configurableProperty.getIntValue());
		}

		// D
		if (dbDevicePreference.getReplacedDate() > 0) {
			Date replaceDate = new Date(dbDevicePreference.getReplacedDate());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			battery.setD(dateFormat.format(replaceDate));
		}

	}

	/**
	 * Builds battery flags from nine status entries; "g" takes priority over "c", and "s" is the
	 * result when no other flag applies.
	 */
	private String buildBatteryFlags() {
	    Map<Integer , DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		StringBuffer result = new StringBuffer();
		DbDeviceStatus needBatteryChange = deviceStatusMap.get(27);
		DbDeviceStatus senseBatteryLow = deviceStatusMap.get(173);
		DbDeviceStatus runtimeEndDischarging = deviceStatusMap.get(26);
		DbDeviceStatus waitingForBatteryCharge = deviceStatusMap.get(12);
		DbDeviceStatus shutdownGracefully = deviceStatusMap.get(192);
		DbDeviceStatus shutdownImminent = deviceStatusMap.get(29);
		DbDeviceStatus smartBoost = deviceStatusMap.get(15);
		DbDeviceStatus smartTrim = deviceStatusMap.get(246);
		DbDeviceStatus batteryTested = deviceStatusMap.get(247);

		if (needBatteryChange.isAvailable() && needBatteryChange.getBooleanValue()) {
			result.append(SPACE).append("d");
		}
		if (senseBatteryLow.isAvailable() && senseBatteryLow.getBooleanValue()) {
			result.append(SPACE).append("g");
		} else if (runtimeEndDischarging.isAvailable() && runtimeEndDischarging.getBooleanValue()) {
			result.append(SPACE).append("c");
		}
		if ((waitingForBatteryCharge.isAvailable() && waitingForBatteryCharge.getBooleanValue())
				|| (shutdownGracefully.isAvailable() && shutdownGracefully.getBooleanValue())) {
			result.append(SPACE).append("l");
		}
		if (shutdownImminent.isAvailable() && shutdownImminent.getBooleanValue()) {
			result.append(SPACE).append("m");
		}
		if (smartBoost.isAvailable() && smartBoost.getBooleanValue()) {
			// The smart-boost letter depends on the battery test type: type 2 gives "p" and any
			// other type gives "q".
			if (upsState.batteryTestState.type == 2) {
				result.append(SPACE).append("p");
			} else {
				result.append(SPACE).append("q");
			}
		}
		if (smartTrim.isAvailable() && smartTrim.getBooleanValue()) {
			result.append(SPACE).append("e");
		}
		if (batteryTested.isAvailable() && batteryTested.getBooleanValue()) {
			result.append(SPACE).append("r");
		}
		if (result.toString().trim().isEmpty()) {
			result.append(SPACE).append("s");
		}
		return result.toString().trim();
	}

	/**
	 * Fills the system section. Name, model and firmware are set even when empty or unavailable,
	 * while location and contact are set only when non-empty.
	 */
	@SuppressWarnings("boxing")
	private void fillSystem(com.alroza.ppbe.core.xml.status.publish.System system) {
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    Map<Integer , DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
	    Map<Integer , DbDeviceProperty> devicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
	    DbDeviceStatus dbDeviceStatus = null;
		String string = null;
		system.setS(buildSystemFlags());

		// T
		dbDeviceStatus = deviceStatusMap.get(5);
		if (dbDeviceStatus.isAvailable()) {
			system.setT(scaleMilli(dbDeviceStatus.getIntValue()));
		}

		// D
		system.setD(mapDiagnosticResult());

		// F
		system.setF(buildSelfTestFlags());

		// N
		system.setN(dbSystemPreference.getName());

		string = dbSystemPreference.getLocation();
		if (string != null && !string.isEmpty()) {
		    system.setL(string);
		}	

		string = dbSystemPreference.getContact();
		if (string != null && !string.isEmpty()) {
		    system.setO(string);
		}

		// M
		DbDeviceProperty dbDeviceProperty = devicePropertyMap.get(52);
		// The outlet model's name takes precedence over property 52, the UPS's model; it is loaded at start, empty
		// before the first detection has read the UPS.
		if (SystemState.getInstance().getOutletModel().getModelName() != null && !SystemState.getInstance().getOutletModel().getModelName().isEmpty()) {
			system.setM(SystemState.getInstance().getOutletModel().getModelName());
		} else {
			system.setM(dbDeviceProperty.getStringValue());
		}

		// V
		dbDeviceProperty = devicePropertyMap.get(53);
		system.setV(dbDeviceProperty.getStringValue());

		// Z
		dbDeviceProperty = devicePropertyMap.get(227);
		if (dbDeviceProperty.isAvailable()) {
		    system.setZ(dbDeviceProperty.getStringValue());
		}

		// U
		dbDeviceProperty = devicePropertyMap.get(228);
		if (dbDeviceProperty.isAvailable()) {
		    system.setU(dbDeviceProperty.getStringValue());
		}

		// C
		if (upsState.status.communication.connected.value()) {
		    system.setC(true);
		} else {
		    system.setC(false);
		}

		// R
		dbDeviceProperty = devicePropertyMap.get(76);
		if (dbDeviceProperty.getBooleanValue()) {
			system.setR("o");
		} else {
			system.setR("x");
		}
		
		// B
		dbDeviceStatus = deviceStatusMap.get(14);
		if (dbDeviceStatus.getBooleanValue()) {
			system.setB("o");
		} else {
			system.setB("x");
		}

		// A
		system.setA(mapUpsType());
		
		// Bks
		system.setBks(buildBankStates());
		
		// Sw
		system.setSw(buildWattageSwitchStates());
	}
	
	/**
	 * Produces "1 " or "0 " for each cached outlet, keeping a trailing space because, unlike the
	 * other builders, the result is not trimmed. For example, enabled, disabled, enabled gives "1
	 * 0 1 ".
	 */
	private String buildWattageSwitchStates() {
		final DeviceConfigSync.OutletEntry[] outlets = deviceProperties.getOutletCache()
				.getOutletArray();
		String wattageSwitchStates = "";
		for (int i = 0; i < outlets.length; i++) {
			if (outlets[i].enabled) {
				wattageSwitchStates += "1" + " ";
			} else if (outlets[i].enabled == false) {
				wattageSwitchStates += "0" + " ";
			}
		}
		return wattageSwitchStates;
	}

	/**
	 * Produces "c " for each outlet that is on and "n " for each that is off, with the same
	 * untrimmed trailing space.
	 */
	private String buildBankStates() {
		final DeviceConfigSync.OutletEntry[] outlets = deviceProperties.getOutletCache()
				.getOutletArray();
		String actualBankStates = "";
		for (int i = 0; i < outlets.length; i++) {
			if (outlets[i].on) {
				actualBankStates += "c" + " ";
			} else if (outlets[i].on == false) {
				actualBankStates += "n" + " ";
			}
		}
		return actualBankStates;
	}

	/**
	 * Maps property 174 to a UPS type by comparing it with the ordinals of UpsTopologyType, so
	 * reordering that enum changes the mapping. Any unmatched value gives OFF.
	 */
	@SuppressWarnings("boxing")
	private UpsType mapUpsType() {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L,
                174);
		int upsType = dbDeviceProperty.getIntValue();
		if (upsType == UpsTopologyType.OFF_LINE.ordinal()) {
			return UpsType.OFF;
		} else if (upsType == UpsTopologyType.LINE_INTERACTIVE.ordinal()) {
			return UpsType.SEMI;
		} else if (upsType == UpsTopologyType.SINE_WAVE_LINE_INTERACTIVE.ordinal()) {
			return UpsType.SINE;
		} else if (upsType == UpsTopologyType.ON_LINE.ordinal()) {
			return UpsType.ON;
		} else if (upsType == UpsTopologyType.MODULAR.ordinal()) {
			return UpsType.MOD;
		} else if (upsType == UpsTopologyType.THREE_PHASE.ordinal()) {
			return UpsType.THREE;
		} else if (upsType == UpsTopologyType.PFC_SINE_WAVE.ordinal()) {
			return UpsType.PFC;
		} else {
			return UpsType.OFF;
		}

	}

	private Diagnostic mapDiagnosticResult() {
		// Report the more recent of the two test results
		if (upsState.diagnostics.batteryTest.date >= upsState.diagnostics.runtimeCalibration.date) {
			switch (upsState.diagnostics.batteryTest.result) {
			case 4:
				return Diagnostic.PASS;
			case 7:
				return Diagnostic.ABORT;
			case 5:
				return Diagnostic.FAIL;
			default:
				break;
			}
		} else {
			switch (upsState.diagnostics.runtimeCalibration.result) {
			case 6:
				return Diagnostic.PASS;
			case 3:
			case 7:
				return Diagnostic.ABORT;
			default:
				break;
			}
		}
		return Diagnostic.NEVER;
	}

	/**
	 * Builds system flags from six boolean statuses and falls back to "n" when none of them is
	 * set.
	 */
	private String buildSystemFlags() {
	    Map<Integer , DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		DbDeviceStatus dbDeviceStatus = null;
		StringBuffer result = new StringBuffer();

		// f
		dbDeviceStatus = deviceStatusMap.get(18);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("f");
		}
		// h
		dbDeviceStatus = deviceStatusMap.get(20);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("h");
		}

		// w
		dbDeviceStatus = deviceStatusMap.get(194);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("w");
		}

		// i
		dbDeviceStatus = deviceStatusMap.get(250);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("i");
		}

		// r
		dbDeviceStatus = deviceStatusMap.get(307);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("r");
		}

		// b
		dbDeviceStatus = deviceStatusMap.get(242);
		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("b");
		}

		// n
		if (result.toString().trim().isEmpty()) {
			result.append(SPACE).append("n");
		}
		return result.toString().trim();
	}

	/**
	 * Always returns exactly one letter: "f" when status 243 is available and true, otherwise "n".
	 */
	private String buildSelfTestFlags() {
		StringBuffer result = new StringBuffer();
	    DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L,
                243);

		if (dbDeviceStatus.isAvailable() && dbDeviceStatus.getBooleanValue()) {
			result.append(SPACE).append("f");
		}

		if (result.toString().trim().isEmpty()) {
			result.append(SPACE).append("n");
		}

		return result.toString().trim();
	}

	private void fillModule(com.alroza.ppbe.core.xml.status.publish.Module module) {
		module.setS(buildModuleFlags());
	}

	/**
	 * Collects each outlet status letter once, in order of first appearance across outlets 1 to
	 * the outlet count. For example, if outlet 1 has only h and outlet 2 has o and h, the result
	 * is "h o". When the group is unavailable the result is an empty string, and when no letter is
	 * found it is "n".
	 */
	private String buildModuleFlags() {
		StringBuffer result = new StringBuffer();
		boolean o = false, h = false, i = false, p = false, r = false, f = false, m = false;
		if (deviceStatus.getOutletGroup().isAvailable()) {
			for (int i_id = 1; i_id <= deviceStatus.getOutletGroup()
					.getOutletCount(); i_id++) {
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusO()
						&& !o) {
					o = true;
					result.append(SPACE).append("o");
				}
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusH()
						&& !h) {
					h = true;
					result.append(SPACE).append("h");
				}
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusI()
						&& !i) {
					i = true;
					result.append(SPACE).append("i");
				}
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusP()
						&& !p) {
					p = true;
					result.append(SPACE).append("p");
				}
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusR()
						&& !r) {
					r = true;
					result.append(SPACE).append("r");
				}
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusF()
						&& !f) {
					f = true;
					result.append(SPACE).append("f");
				}
				if (deviceStatus.getOutletGroup().getOutlet(i_id).hasStatusM()
						&& !m) {
					m = true;
					result.append(SPACE).append("m");
				}
			}

			if (result.toString().trim().isEmpty()) {
				result.append(SPACE).append("n");
			}
		}
		return result.toString().trim();
	}

	/**
	 * Drops a trailing ".0" so that whole numbers print as integers: 170.0 gives "170", while
	 * 170.5 stays "170.5".
	 */
	private String formatFloat(float num) {
		String result = String.valueOf(num);
		if (result.endsWith(".0")) {
			result = String.valueOf((int) num);
		}
		return result;
	}

	/**
	 * Converts a value in thousandths to units, so 230500 becomes 230.5.
	 */
	private float scaleMilli(int value) {
		return ((float) value) / 1000;
	}

	/**
	 * Converts seconds to minutes, rounding any remainder up: 120 gives 2, 121 gives 3, and 0
	 * gives 0.
	 */
	private int toMinute(int second) {
		int result = second / 60;
		if ((second % 60) != 0) {
			result++;
		}
		return result;
	}
}
