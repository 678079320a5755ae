/*
 * Receives SNMP traps on UDP port 162, filters them by manufacturer and trap code, and forwards
 * each accepted one to the EventDispatcher. init must run first: it opens the SNMP4J session whose
 * responder calls processTrap for every incoming PDU. processTrap works out the manufacturer and
 * vendor trap code from the PDU. It then asks the shared TrapRegistry whether the code is
 * supported and which event code it maps to. Finally it packs the variable bindings into a result
 * object whose shape depends on the manufacturer.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.event.TrapEvent;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.asn1.BER;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTrapReceiver {

	EventDispatcher eventSink;
	Snmp snmp;
	TrapRegistry registry;

	/**
	 * Standard snmpTrapOID.0 object; in v2c/v3 traps its binding carries the OID that identifies
	 * the trap.
	 */
	private final static String SNMP_TRAP_OID = "1.3.6.1.6.3.1.1.4.1.0";
	/**
	 * Sentinel meaning no trap code was extracted; it is checked before any registry lookup.
	 */
	private final static int NO_TRAP_VALUE = -9999;

	static {
		// Turns off SNMP4J's BER sequence-length check for the whole class, so packets whose
		// encoded lengths don't match are still decoded rather than rejected.
		BER.setCheckSequenceLength(false);
	}

	public SnmpTrapReceiver(EventDispatcher sink) {
		eventSink = sink;
		registry = new TrapRegistry();
	}

	public void init() {
		try {
			// Binds every local interface on the standard trap port 162.
			UdpAddress udpAddress = new UdpAddress("0.0.0.0/162");
			snmp = new Snmp(new DefaultUdpTransportMapping(udpAddress));
			// The responder runs on the transport's listener thread for each PDU; processTrap does
			// all the filtering.
			snmp.addCommandResponder(new CommandResponder() {
				public void processPdu(CommandResponderEvent event) {
					Logger.println("receive event" + event);
					processTrap(event);
				}
			});
			snmp.listen();
		} catch (IOException e) {
			// A bind or listen failure is only logged at level 4; init then returns normally.
			Logger.println(4, e.getMessage());
		}
	}

	private void processTrap(CommandResponderEvent event) {
		PDU pdu = event.getPDU();
		TrapEvent retr = null;

		int trapCode = NO_TRAP_VALUE;
		Manufacturer mfr = null;
		String trapUser = "";
		String contextName = "";
		Vector<? extends VariableBinding> bindings = null;
		// SNMPv1: the enterprise OID must equal a manufacturer's base OID exactly, and the
		// specific-trap number is the vendor trap code.
		if (pdu.getType() == PDU.V1TRAP) {
			PDUv1 v1Pdu = (PDUv1) pdu;
			String enterpriseOid = v1Pdu.getEnterprise().toString();
			if (!registry.hasEnterpriseOid(enterpriseOid)) {
				return;
			}
			mfr = registry.findByEnterpriseOid(enterpriseOid);
			trapCode = v1Pdu.getSpecificTrap();
			bindings = v1Pdu.getVariableBindings();
		} else if (pdu.getType() == PDU.TRAP) {

			// Other trap PDUs are kept only when they arrived through the SNMPv3 message model, so
			// v2c traps are dropped here.
			if (event.getMessageProcessingModel() != MessageProcessingModel.MPv3) {
				return;
			}

			ScopedPDU snmpPdu = (ScopedPDU) pdu;
			// Null unless the bindings hold both snmpTrapOID.0 and a manufacturer's trap event
			// description OID.
			String enterpriseOid = extractTrapOid(snmpPdu.getVariableBindings());
			if (enterpriseOid == null) {
				return;
			}

			StringBuffer user = new StringBuffer();
			// Each security name byte becomes one char, so multi-byte names are not decoded as
			// UTF-8 here.
			for (int idx = 0; idx < event.getSecurityName().length; idx++) {
				user.append((char) event.getSecurityName()[idx]);
			}
			trapUser = user.toString();
			contextName = snmpPdu.getContextName().toString();

			mfr = registry.findByOidPrefix(enterpriseOid);
			// The code is the text three characters past the base OID, e.g. base 1.2.3 with trap
			// OID 1.2.3.0.45 skips ".0." and parses 45.
			trapCode = Integer.parseInt(enterpriseOid.substring(mfr.getEnterpriseBaseOid().length() + 3));
			bindings = snmpPdu.getVariableBindings();
		}
		// Also catches PDU types other than the two trap kinds, which leave both values unset.
		if (mfr == null || trapCode == NO_TRAP_VALUE) {
			return;
		}
		// Unsupported codes are dropped before any address lookup or event is built.
		if (!registry.isSupportedTrap(trapCode, mfr)) {
			return;
		}
		// Casts the peer to UdpAddress, matching the UDP transport opened in init.
		String address = ((UdpAddress) event.getPeerAddress()).getInetAddress().getHostAddress();

		Logger.println("source trap is:" + trapCode);
		// Event code from the first resolver in the registry's chain that yields one.
		int finalTrap = registry.resolveEvent(trapCode, address, mfr);
		Logger.println("final event is:" + finalTrap);

		Vector<String> addresses = new Vector<String>();
		addresses.add(address);

		// CPS traps carry a comma-separated text payload; other manufacturers get a map keyed by
		// OID.
		if (mfr == Manufacturer.CPS) {
			retr = new TypedResults();
			fillCpsFields((TypedResults) retr, trapCode, bindings);
		} else {
			retr = new SnmpResults();
			fillRfcFields((SnmpResults) retr, bindings, mfr);
		}

		// For v1 the security name holds the community string; here it is decoded as UTF-8,
		// separately from trapUser.
		retr.setSnmpV1Trap(new String(event.getSecurityName(), StandardCharsets.UTF_8));
		retr.setSnmpV3User(trapUser);
		retr.setSnmpV3ContextName(contextName);
		retr.setManufacturer(mfr);

		// The event code is narrowed to short, and the timestamp is the local receive time, not a
		// value from the PDU.
		eventSink.fireEvent(addresses, (short) finalTrap, System.currentTimeMillis(), retr);
	}

	private void fillRfcFields(SnmpResults result, Vector<? extends VariableBinding> oids, Manufacturer mfr) {
		HashMap<String, Variable> map = new HashMap<>();
		for (VariableBinding binding : oids) {
			String oidStr = binding.getOid().toString();
			// Drops the last OID sub-identifier, e.g. 1.3.6.1.2.1.33.1.2.1.0 becomes
			// 1.3.6.1.2.1.33.1.2.1. Later bindings with the same key overwrite earlier ones.
			String indexStr = oidStr.substring(0, oidStr.lastIndexOf("."));
			map.put(indexStr, binding.getVariable());
		}
		result.setSnmpValues(map);
	}

	/**
	 * Reads only the first binding, split on commas, with a field layout chosen by trap code
	 * group. Too few fields returns without calling setValues, as do empty bindings. An unmatched
	 * code stores an empty map.
	 */
	private void fillCpsFields(TypedResults dataMap, int trap, Vector<? extends VariableBinding> bindings) {
		if (bindings.isEmpty()) {
			return;
		}
		String sourceStr = bindings.get(0).getVariable().toString();
		String[] values = sourceStr.split(",");
		HashMap<String, Object> distination = new HashMap<>();
		switch (trap) {

		case 100:
		case 101:
		case 104:
		case 120:
		case 121:
		case 122:
		case 123:
			// serialNum,identName,rscNum
			if (values.length < 3) {
				return;
			}
			distination.put(DeviceOid.SERIAL_NUMBER, values[0]);
			distination.put(DeviceOid.IDENT_NAME, values[1]);
			distination.put(TrapOid.TRAP_INFO_STR, values[2]);
			break;

		case 102:
		case 103:
		case 105:
		case 112:
		case 113:
		case 114:
		case 115:
			// serialNum,identName,outletIndex,outletName,rscNum
			if (values.length < 5) {
				return;
			}
			distination.put(DeviceOid.SERIAL_NUMBER, values[0]);
			distination.put(DeviceOid.IDENT_NAME, values[1]);

			// Strips "#" and spaces, so " #3 " parses to 3. On failure the NumberFormatException
			// itself is stored as the value.
			String destinationOutletIndex = values[2].replace("#", "").trim();
			try {
				int outletIndex = Integer.parseInt(destinationOutletIndex);
				distination.put(DeviceOid.OUTLET_INDEX, outletIndex);
			} catch (NumberFormatException e) {
				distination.put(DeviceOid.OUTLET_INDEX, e);
			}
			distination.put(DeviceOid.OUTLET_CTRL_OUTLET_NAME, values[3]);
			distination.put(TrapOid.TRAP_INFO_STR, values[4]);
			break;

		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 116:
		case 117:
		case 118:
		case 119:
			// serialNum,identName,phase,rscNum
			if (values.length < 4) {
				return;
			}
			distination.put(DeviceOid.SERIAL_NUMBER, values[0]);
			distination.put(DeviceOid.IDENT_NAME, values[1]);

			// Parsed the same way as the outlet index, e.g. "#2" gives phase 2.
			String destinationPhaseNumber = values[2].replace("#", "").trim();
			try {
				int phaseNumber = Integer.parseInt(destinationPhaseNumber);
				distination.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, phaseNumber);
			} catch (NumberFormatException e) {
				distination.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, e);
			}

			distination.put(TrapOid.TRAP_INFO_STR, values[3]);
			break;
		}
		dataMap.setValues(distination);
	}	
	
	/**
	 * Skips Null-valued bindings. If several snmpTrapOID.0 bindings appear, the last wins, and the
	 * OID is returned only when a trap event description binding is also present.
	 */
	private String extractTrapOid(Vector<? extends VariableBinding> recVBs) {
		String trapOid = null;
		boolean foundTrap = false;
		for (VariableBinding vb : recVBs) {
			if (vb.getVariable().equals(Null.instance))	continue;
			if (vb.getOid().toString().equals(SNMP_TRAP_OID)) {
				trapOid = vb.getVariable().toString();
			}
			if (registry.isTrapEventOid(vb.getOid().toString())) {
				foundTrap = true;
			}
		}
		return (trapOid != null && foundTrap) ? trapOid : null;
	}
	

}
