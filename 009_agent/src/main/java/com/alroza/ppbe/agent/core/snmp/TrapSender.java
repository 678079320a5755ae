/*
 * Maps numeric UPS trap codes to event OIDs and alarm-table row changes, builds SNMP trap PDUs
 * from them, and sends those PDUs to receivers. getTrapOids and getTrapUpdates each turn a trap
 * code into data: event OIDs for one, Add or Remove row changes for the other. buildV1Pdus and
 * buildV3Pdus turn those changes into one CPS-vendor PDU followed by one RFC1628 PDU per change.
 * Every PDU gets its variable bindings from fillVariableBindings, which reads the shared
 * eventRegistry and the SnmpAgent singleton. sendV1Trap and sendV3Trap each open a fresh UDP
 * transport per call, send once and close it again.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.core.snmp.trap.PduVendor;
import com.alroza.ppbe.core.snmp.trap.TrapEvent;
import com.alroza.ppbe.core.net.DeviceRegistry;
import com.alroza.ppbe.core.net.TrapType;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.ArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapSender {
	/**
	 * sendTrap passes this as the destination port for every receiver, separately from the
	 * receiver's stored address.
	 */
	public static final int port = 162;
	/**
	 * Maps trap codes to TrapType; buildV1Pdu and fillVariableBindings both read it to get the
	 * vendor-specific trap id.
	 */
	private DeviceRegistry eventRegistry = new DeviceRegistry();

	public static final int VERSION_ONE = 1;
	public static final int VERSION_TWO = 2;


	/**
	 * Returns the OIDs of the trap events related to the given trap code.
	 */
	public ArrayList<String> getTrapOids(int trapCode) {
		ArrayList<String> oids = new ArrayList<String>();

		// Codes come in pairs that yield the same event, e.g. 5 and 6 both give ON_BATTERY then
		// INPUT_BAD; any unlisted code reaches default and returns an empty list, never null.
		switch (trapCode) {
		case 2:
			oids.add(TrapEvent.UPS_COMMUNICATION_LOST.getOid());
			break;

		case 4:
			oids.add(TrapEvent.UPS_COMMUNICATION_LOST.getOid());
			break;

		case 5:
			oids.add(TrapEvent.UPS_ON_BATTERY.getOid());
			oids.add(TrapEvent.UPS_INPUT_BAD.getOid());
			break;

		case 6:
			oids.add(TrapEvent.UPS_ON_BATTERY.getOid());
			oids.add(TrapEvent.UPS_INPUT_BAD.getOid());
			break;

		case 11:
			oids.add(TrapEvent.UPS_BATTERY_BAD.getOid());
			break;

		case 14:
			oids.add(TrapEvent.UPS_LOW_BATTERY.getOid());
			break;

		case 15:
			oids.add(TrapEvent.UPS_LOW_BATTERY.getOid());
			break;

		case 16:
			oids.add(TrapEvent.UPS_TEST_IN_PROGRESS.getOid());
			break;

			// TRAP_TEST_FAILED
		case 17:
		case 97:
			oids.add(TrapEvent.UPS_TEST_IN_PROGRESS.getOid());
			break;

			// TRAP_TEST_PASSED
		case 18:
			oids.add(TrapEvent.UPS_TEST_IN_PROGRESS.getOid());
			break;

		case 21:
			oids.add(TrapEvent.UPS_ON_BYPASS.getOid());
			break;

		case 22:
			oids.add(TrapEvent.UPS_ON_BYPASS.getOid());
			break;

		case 23:
			oids.add(TrapEvent.UPS_OUTPUT_OVERLOAD.getOid());
			break;

		case 24:
			oids.add(TrapEvent.UPS_OUTPUT_OVERLOAD.getOid());
			break;

		case 26:
			oids.add(TrapEvent.UPS_CHARGER_FAILED.getOid());
			break;

		case 27:
			oids.add(TrapEvent.UPS_CHARGER_FAILED.getOid());
			break;

		case 32:
			oids.add(TrapEvent.UPS_DEPLETE_BATTERY.getOid());
			break;

		case 33:
			oids.add(TrapEvent.UPS_DEPLETE_BATTERY.getOid());
			break;

		case 34:
			oids.add(TrapEvent.UPS_SHUTDOWN_IMMINENT.getOid());
			break;

		case 40:
			oids.add(TrapEvent.UPS_BATTERY_BAD.getOid());
			break;

		case 41:
			oids.add(TrapEvent.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
			break;

		case 79:
			oids.add(TrapEvent.UPS_SHUTDOWN_IMMINENT.getOid());
			break;

		case 84:
			oids.add(TrapEvent.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
			break;

		case 85:
			oids.add(TrapEvent.UPS_TEMP_BAD.getOid());
			break;

		case 86:
			oids.add(TrapEvent.UPS_TEMP_BAD.getOid());
			break;

		case 91:
			oids.add(TrapEvent.UPS_OUTPUT_BAD.getOid());
			break;

		case 92:
			oids.add(TrapEvent.UPS_OUTPUT_BAD.getOid());
			break;

		// Both this group and the next yield only the bypass-bad OID, so the result has exactly
		// one entry for any of these ten codes.
		case 112:
		case 131:
		case 139:
		case 141:
		case 148:
			oids.add(TrapEvent.UPS_BYPSS_BAD.getOid());
			break;

		case 113:
		case 132:
		case 140:
		case 142:
		case 149:
			oids.add(TrapEvent.UPS_BYPSS_BAD.getOid());
			break;

		default:
			break;
		}
		return oids;
	}

	/**
	 * Updates the alarm table for the given trap code and returns the resulting row changes.
	 */
	public ArrayList<RowChange> getTrapUpdates(int trapCode) {
		// Stays null unless a case matches; index and text keep -1 and empty in that case too.
		RowOperation type = null;

		String text = "";
		int index = -1;
		Object value = null;

		ArrayList<RowChange> changes = new ArrayList<RowChange>();

		// Each event has one code that adds its row, reading the index through getUpsIntValue, and
		// a partner code that removes it through getUpsLongValue; e.g. 14 adds LOW_BATTERY and 15
		// removes it.
		switch (trapCode) {
		case 2:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_COMMUNICATION_LOST.getOid());
			text = TrapEvent.UPS_COMMUNICATION_LOST.getOid();
			break;

		case 4:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_COMMUNICATION_LOST.getOid());
			text = TrapEvent.UPS_COMMUNICATION_LOST.getOid();
			break;

		// Codes 5 and 6 produce two changes: the INPUT_BAD change is appended here, inside the
		// case, and the ON_BATTERY change is appended after the switch, so the list reads
		// INPUT_BAD then ON_BATTERY.
		case 5: {
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_ON_BATTERY.getOid());
			text = TrapEvent.UPS_ON_BATTERY.getOid();

			int inputBadIndex = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_INPUT_BAD.getOid());
			changes.add(new RowChange(type, inputBadIndex, TrapEvent.UPS_INPUT_BAD.getOid()));
			break;
		}

		case 6: {
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_ON_BATTERY.getOid());
			text = TrapEvent.UPS_ON_BATTERY.getOid();

			int inputBadIndex = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_INPUT_BAD.getOid());
			changes.add(new RowChange(type, inputBadIndex, TrapEvent.UPS_INPUT_BAD.getOid()));
			break;
		}

		case 11:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_BATTERY_BAD.getOid());
			text = TrapEvent.UPS_BATTERY_BAD.getOid();
			break;

		case 14:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_LOW_BATTERY.getOid());
			text = TrapEvent.UPS_LOW_BATTERY.getOid();
			break;

		case 15:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_LOW_BATTERY.getOid());
			text = TrapEvent.UPS_LOW_BATTERY.getOid();
			break;

		case 16:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_TEST_IN_PROGRESS.getOid());
			text = TrapEvent.UPS_TEST_IN_PROGRESS.getOid();
			break;

		case 17:
		case 97:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_TEST_IN_PROGRESS.getOid());
			text = TrapEvent.UPS_TEST_IN_PROGRESS.getOid();
			break;

		case 18:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_TEST_IN_PROGRESS.getOid());
			text = TrapEvent.UPS_TEST_IN_PROGRESS.getOid();
			break;

		case 21:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_ON_BYPASS.getOid());
			text = TrapEvent.UPS_ON_BYPASS.getOid();
			break;

		case 22:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_ON_BYPASS.getOid());
			text = TrapEvent.UPS_ON_BYPASS.getOid();
			break;

		case 23:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_OUTPUT_OVERLOAD.getOid());
			text = TrapEvent.UPS_OUTPUT_OVERLOAD.getOid();
			break;

		case 24:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_OUTPUT_OVERLOAD.getOid());
			text = TrapEvent.UPS_OUTPUT_OVERLOAD.getOid();
			break;

		case 26:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_CHARGER_FAILED.getOid());
			text = TrapEvent.UPS_CHARGER_FAILED.getOid();
			break;

		case 27:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_CHARGER_FAILED.getOid());
			text = TrapEvent.UPS_CHARGER_FAILED.getOid();
			break;

		case 32:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_DEPLETE_BATTERY.getOid());
			text = TrapEvent.UPS_DEPLETE_BATTERY.getOid();
			break;

		case 33:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_DEPLETE_BATTERY.getOid());
			text = TrapEvent.UPS_DEPLETE_BATTERY.getOid();
			break;

		case 34:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_UPS_OFF_AS_REQUESTED.getOid());
			text = TrapEvent.UPS_UPS_OFF_AS_REQUESTED.getOid();
			break;

		case 40:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_BATTERY_BAD.getOid());
			text = TrapEvent.UPS_BATTERY_BAD.getOid();
			break;

		case 41:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
			text = TrapEvent.UPS_OUTPUT_OFF_AS_REQUESTED.getOid();
			break;

		case 79:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_UPS_OFF_AS_REQUESTED.getOid());
			text = TrapEvent.UPS_UPS_OFF_AS_REQUESTED.getOid();
			break;

		case 84:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
			text = TrapEvent.UPS_OUTPUT_OFF_AS_REQUESTED.getOid();
			break;

		case 85:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_TEMP_BAD.getOid());
			text = TrapEvent.UPS_TEMP_BAD.getOid();
			break;

		case 86:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_TEMP_BAD.getOid());
			text = TrapEvent.UPS_TEMP_BAD.getOid();
			break;

		case 91:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_OUTPUT_BAD.getOid());
			text = TrapEvent.UPS_OUTPUT_BAD.getOid();
			break;

		case 92:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_OUTPUT_BAD.getOid());
			text = TrapEvent.UPS_OUTPUT_BAD.getOid();
			break;

		case 112:
		case 131:
		case 139:
		case 141:
		case 148:
			type = RowOperation.Add;
			index = SnmpAgent.getInstance().getUpsIntValue(TrapEvent.UPS_BYPSS_BAD.getOid());
			text = TrapEvent.UPS_BYPSS_BAD.getOid();
			break;

		case 113:
		case 132:
		case 140:
		case 142:
		case 149:
			type = RowOperation.Remove;
			index = SnmpAgent.getInstance().getUpsLongValue(TrapEvent.UPS_BYPSS_BAD.getOid());
			text = TrapEvent.UPS_BYPSS_BAD.getOid();
			break;

		default:
			break;
		}

		// The case's main change always goes last; for an unmatched code this still appends one
		// change with null type, index -1 and empty text.
		changes.add(new RowChange(type, index, text));

		// Holds one change, or two for codes 5 and 6.
		return changes;
	}

	/**
	 * Sends a single default trap to one receiver. The stored version is compared with TrapVersion
	 * ordinals, so 0 sends v1 with the community and 1 sends v3 with the user name; any other
	 * value sends nothing.
	 */
	public void sendTrap(DbSnmpTrapReceiver receiver) {
		String ipThenPort = receiver.getAddress();

		if ( receiver.getVersion() == TrapVersion.SNMPv1_v2.ordinal() ) {
			sendV1Trap(defaultV1Pdu(), receiver.getCommunity(), ipThenPort, port);
		} else if ( receiver.getVersion() == TrapVersion.SNMPv3.ordinal() ) {
			sendV3Trap(defaultV3Pdu(), PduVendor.CPS, receiver.getUserName(), ipThenPort, port);
		}
	}

	/**
	 * Uses trap code -1 with the default row; if the registry has no type for -1 this yields null,
	 * and sendV1Trap then returns without sending.
	 */
	private PDUv1 defaultV1Pdu() {
		RowChange change = new RowChange(RowOperation.Add, RowChange.defaultIndex, RowChange.defaultText);
		return buildV1Pdu(-1, change, PduVendor.CPS);
	}

	/**
	 * The v3 counterpart of defaultV1Pdu, with the same code -1 and the same default row.
	 */
	private ScopedPDU defaultV3Pdu() {
		RowChange change = new RowChange(RowOperation.Add, RowChange.defaultIndex, RowChange.defaultText);
		return buildV3Pdu(-1, change, PduVendor.CPS);
	}

	/**
	 * Send a SNMPv3 trap.
	 */
	public void sendV3Trap(ScopedPDU pdu, PduVendor vendor, String userName, String ipContent, int port) {
		// Any exception, from address parsing, transport setup or sending, is caught and printed
		// to standard error, so callers never see a failure.
		try {
			// Set the enterprise id.
			SNMP4JSettings.setEnterpriseID(Integer.valueOf(vendor.getEnterpriseId()));

			// Create the target address for sending.
			String targetAddress = "udp:" + ipContent + "/" + port;
			// Produces the udp:<host>/<port> form that GenericAddress.parse expects.
			Address target = GenericAddress.parse(targetAddress);

			TransportMapping<?> transport = new DefaultUdpTransportMapping();

			// Create our SNMP manager.
			Snmp snmp = new Snmp(transport);
			// The transport must be listening before send can use it.
			transport.listen();

			// Build the USM for SNMPv3. The User-based Security Model (USM) is tailored
			// for the SNMP architecture and accounts for the threats to SNMP messages.
			//
			// This simple trap sender will create a USM with no authentication and
			// no privacy (the message is sent in the clear). So we are not going to
			// generate keys here.
			snmp.getUSM().addUser(new OctetString(userName),
					new UsmUser(new OctetString(userName), null, null, null, null));

			// Create the UserTarget.
			UserTarget targetUser = new UserTarget();
			targetUser.setAddress(target);
			targetUser.setRetries(1);
			targetUser.setTimeout(5 * 1000);
			targetUser.setVersion(SnmpConstants.version3);
			// Default security level.
			targetUser.setSecurityLevel(SecurityLevel.NOAUTH_NOPRIV);
			// The security name has to match the user added to the USM above, so that the message
			// is sent for that no-auth, no-privacy user.
			targetUser.setSecurityName(new OctetString(userName));

			// Send the v3 message.
			snmp.send(pdu, targetUser);
			// Print any incoming PDUs.
			snmp.addCommandResponder(new CommandResponder() {

				@Override
				public void processPdu(CommandResponderEvent event) {
					System.out.println(event);
				}
			});

			// Each call owns its own session and transport and closes them right after sending, so
			// nothing is shared between calls.
			snmp.close();
		} catch (Exception e) {
			System.err.println("Error in Sending Trap to (IP:Port)=> " + ipContent + ":" + port);
			System.err.println("Exception Message = " + e.getMessage());
		}
	}

	/**
	 * Sends one SNMPv1 trap over a fresh UDP transport using community authentication. A null pdu
	 * returns quietly, and failures are logged through Logger instead of thrown.
	 */
	public void sendV1Trap(PDUv1 pdu, String community, String ipContent, int port) {

		try {
			if ( null == pdu ) {
				return;
			}
			TransportMapping transport = new DefaultUdpTransportMapping();
			Snmp snmp = new Snmp(transport);
			transport.listen();
			CommunityTarget communityTarget = new CommunityTarget();
			communityTarget.setCommunity(new OctetString(community));
			communityTarget.setVersion(SnmpConstants.version1);
			// UdpAddress takes the host/port form, without the udp: prefix used in sendV3Trap.
			communityTarget.setAddress(new UdpAddress(ipContent + "/" + port));
			// Uses two retries and a five-second timeout, while sendV3Trap uses one retry.
			communityTarget.setRetries(2);
			communityTarget.setTimeout(5 * 1000);

			snmp.send(pdu, communityTarget);
			snmp.close();
		} catch (Exception e) {
			Logger.println("Error in Sending Trap to (IP:Port)=> " + ipContent + ":" + port);
			Logger.println(4, "Exception Message = " + e.getMessage());
		}
	}

	/**
	 * Each v3 trap starts with snmpTrapOID bound to the standard linkDown OID. The vendor-specific
	 * bindings from fillVariableBindings follow it.
	 */
	public ScopedPDU buildV3Pdu(int trapCode, RowChange change, PduVendor vendor) {
		ScopedPDU pdu = new ScopedPDU();
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, SnmpConstants.linkDown));
		fillVariableBindings(pdu, trapCode, change, vendor);
		return pdu;
	}

	/**
	 * Returns null if the registry has no TrapType for the code, or if that type's id for this
	 * vendor is -1. Otherwise it returns an enterprise-specific v1 trap whose specific-trap number
	 * is that id.
	 */
	private PDUv1 buildV1Pdu(int trapCode, RowChange change, PduVendor vendor) {
		int id;
		PDUv1 pdu = null;

		if (null == eventRegistry.getTrapType(trapCode)) {
			return null;
		}
		id = eventRegistry.getTrapType(trapCode).getId(vendor);

		if (id != -1) {
			pdu = new PDUv1();
			pdu.setType(PDU.V1TRAP);
			pdu.setEnterprise(new OID(vendor.getEnterpriseBaseOid()));
			pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
			pdu.setSpecificTrap(id);
			// The agent address field carries the local host's IP as reported by LocalNetworkInfo.
			pdu.setAgentAddress(new IpAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent()));

			fillVariableBindings(pdu, trapCode, change, vendor);
		}
		return pdu;
	}

	/**
	 * Appends bindings in a fixed order: for RFC1628, first the alarm-row columns, then the
	 * trap-specific values; for every vendor, the trap id under the description OID comes last.
	 */
	private void fillVariableBindings(PDU pdu, int trapCode, RowChange change, PduVendor vendor) {
		TrapType trap = eventRegistry.getTrapType(trapCode);

		//  rfc1628 compatibility, populate alarm table information and add uxAlarmDescription for traps
		if (vendor == PduVendor.RFC1628) {
			// prepare alarm table index and text
			if (change.getIndex() != RowChange.defaultIndex){
				OctetString text = new OctetString(change.getText());
				pdu.add(new VariableBinding(new OID(UpsMibGroup2.alarmTableOid.toString() + "." + 1), new Integer32(change.getIndex())));
				pdu.add(new VariableBinding(new OID(UpsMibGroup2.alarmTableOid.toString() + "." + 2), text));
			}

			// prepare  trap specific information
			switch (trap) {
			case TRAP_ON_BATTERY:
				pdu.add(new VariableBinding(UpsMibGroup2.batterySecondsOnBatteryOid, SnmpAgent.getInstance().getUpsUptimeSeconds()));
				pdu.add(new VariableBinding(UpsMibGroup2.batteryMinutesRemainingOid, SnmpAgent.getInstance().getUpsSeconds()));
				pdu.add(new VariableBinding(new OID(vendor.getTrapEventDescriptionOid()), new Integer32(1)));
				break;
			case TRAP_TEST_PASSED:
			case TRAP_TEST_FAILED:
				pdu.add(new VariableBinding(UpsMibGroup2.testIdOid, SnmpAgent.getInstance().getDeviceOid()));
				pdu.add(new VariableBinding(UpsMibGroup2.testResultsSummaryOid, SnmpAgent.getInstance().getUnsignedValue()));
				UpsMibGroup2.StdTestResult testResult = UpsMibGroup2.StdTestResult.STD_TEST_RESULT_NONE;
				// Code 17 gives DONE_ERROR and 18 gives DONE_PASS; any other code keeps NONE. The
				// enum ordinal is what gets sent, so reordering StdTestResult changes the value on
				// the wire.
				if ( trapCode == 17) {
					testResult = UpsMibGroup2.StdTestResult.STD_TEST_RESULT_DONE_ERROR;
				}
				else if ( trapCode == 18 ) {
					testResult = UpsMibGroup2.StdTestResult.STD_TEST_RESULT_DONE_PASS;
				}
				pdu.add(new VariableBinding(UpsMibGroup2.testResultsDetailOid, new Integer32(testResult.ordinal())));
				pdu.add(new VariableBinding(UpsMibGroup2.testResultsMessageOid, SnmpAgent.getInstance().getOctetStringValue()));
				pdu.add(new VariableBinding(UpsMibGroup2.testStartTimeOid, SnmpAgent.getInstance().getTimeTicksValue()));
				pdu.add(new VariableBinding(UpsMibGroup2.testElapsedTimeOid, SnmpAgent.getInstance().getUpTime()));
				pdu.add(new VariableBinding(new OID(vendor.getTrapEventDescriptionOid()), new Integer32(2)));
				break;
			default:
				break;
			}
		}

		// Always append the trap id under the vendor's event description OID.
		int id = eventRegistry.getTrapType(trapCode).getId(vendor);
		// For RFC1628 on-battery or test traps, this is the second binding under the description
		// OID, after the 1 or 2 added above.
		pdu.add(new VariableBinding(new OID(vendor.getTrapEventDescriptionOid()), new Integer32(id)));
	}

	/**
	 * The first entry is always the CPS PDU with no alarm data; it is followed by one RFC1628 PDU
	 * per change, in the same order. The list therefore holds changes.size() + 1 entries, and any
	 * entry may be null when buildV1Pdu returns null.
	 */
	public ArrayList<PDUv1> buildV1Pdus(ArrayList<RowChange> changes, int trapCode) {
		ArrayList<PDUv1> pdus = new ArrayList<PDUv1>();

		pdus.add(buildV1Pdu(trapCode,
				new RowChange(RowOperation.Add, RowChange.defaultIndex, RowChange.defaultText), PduVendor.CPS));

		for (RowChange change : changes) {
			pdus.add(buildV1Pdu(trapCode, change, PduVendor.RFC1628));
		}

		return pdus;
	}

	/**
	 * Same layout as buildV1Pdus, but each PDU is paired with its vendor in a PduContext, e.g. two
	 * changes give CPS, RFC1628, RFC1628.
	 */
	public ArrayList<PduContext> buildV3Pdus(ArrayList<RowChange> changes, int trapCode) {
		ArrayList<PduContext> pdus = new ArrayList<PduContext>();

		ScopedPDU pdu = null;
		pdu = buildV3Pdu(trapCode, new RowChange(RowOperation.Add, RowChange.defaultIndex, RowChange.defaultText), PduVendor.CPS);
		pdus.add(new PduContext(PduVendor.CPS, pdu));

		for (RowChange change : changes) {
			pdu = buildV3Pdu(trapCode, change, PduVendor.RFC1628);
			pdus.add(new PduContext(PduVendor.RFC1628, pdu));
		}

		return pdus;
	}
}
