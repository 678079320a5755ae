/*
 * Listens for SNMP traps on UDP port 162 and turns the accepted ones into broadcast events. start
 * opens an SNMP4J session whose responder hands every incoming PDU to handleEvent. handleEvent
 * finds the vendor and the vendor trap code from either a v1 trap or a v2 trap carried over
 * SNMPv3, filters them through the TrapRegistry catalog, maps the code to a target event and packs
 * the variable bindings into a TrapContext. CPS traps get their first binding split into named
 * fields; other vendors get every binding keyed by OID.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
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

public class TrapListener {
	Snmp snmp;
	EventBroadcaster eventSink;
	TrapRegistry catalog;

	private static final String SNMP_TRAP_OID = "1.3.6.1.6.3.1.1.4.1.0";
	/**
	 * Sentinel meaning no trap code was extracted; it is checked before the catalog is consulted.
	 */
	private static final int NO_TRAP_VALUE = -9999;

	static {
		// Runs once when the class loads and relaxes SNMP4J's BER sequence-length check for every
		// decode in the JVM, not just this listener's.
		BER.setCheckSequenceLength(false);
	}

	public TrapListener(EventBroadcaster eventSink) {
		this.eventSink = eventSink;
		catalog = new TrapRegistry();
	}

	public void start() {
		try {
			// traps are received through port 162
			UdpAddress unixLocAdd = new UdpAddress("0.0.0.0/162");

			// all traps come into this instance
			snmp = new Snmp(new DefaultUdpTransportMapping(unixLocAdd));

			// Set command responder to process PDU
			CommandResponder trapPrinter = new CommandResponder() {
				public void processPdu(CommandResponderEvent e) {
					Logger.println("receive event from " + e.getPeerAddress());

					handleEvent(e);
				}
			};

			snmp.addCommandResponder(trapPrinter);
			// listen starts the transport's receive thread, so processPdu and handleEvent run on
			// that thread, not the caller's.
			snmp.listen();
		} catch (IOException e) {
			// A bind failure, such as the port already being taken, is only logged and not
			// rethrown, so start returns normally and no traps arrive.
			Logger.println(4, e.getMessage());
		}
	}

	/**
	 * Every early return below silently drops the trap. Nothing is broadcast unless the vendor and
	 * code are found, the catalog accepts them, and the PDU is a v1 trap or a v3-carried v2 trap.
	 */
	private void handleEvent(CommandResponderEvent e) {
		// PDU may represent a v1 trap or a v2 trap
		PDU pdu = e.getPDU();

		List<? extends VariableBinding> variableBindings = null;

		EnterpriseType vendor = null;
		int trapCode = NO_TRAP_VALUE;

		String securityName = "";
		String contextName = "";

		// examine to determine what kind of trap was received
		// SNMPv1
		if (pdu.getType() == PDU.V1TRAP) {
			PDUv1 v1pdu = (PDUv1) pdu;
			String enterprise = v1pdu.getEnterprise().toString();
			// v1 traps name their vendor through the enterprise OID, and the specific-trap field
			// is the vendor code.
			if (!catalog.hasEnterpriseId(enterprise)) {
				return;
			}
			vendor = catalog.findEnterprise(enterprise);
			trapCode = v1pdu.getSpecificTrap();
			variableBindings = v1pdu.getVariableBindings();
			// SNMPv2 trap PDU
		} else if (pdu.getType() == PDU.TRAP) {
			// only accepted over SNMPv3 message processing
			if (e.getMessageProcessingModel() != MessageProcessingModel.MPv3) {
				return;
			}
			ScopedPDU scopedPDU = (ScopedPDU) pdu;
			// seek & verify embedded trap OID
			String literalTrapId = findTrapOid(scopedPDU.getVariableBindings());
			if (literalTrapId == null) {
				return;
			}
			// build security name
			StringBuffer sBuff = new StringBuffer();
			// Each byte of the security name becomes one char by plain widening, so bytes above
			// 127 become Latin-1 characters rather than being decoded.
			for (int i = 0; i < e.getSecurityName().length; i++) {
				sBuff.append((char) e.getSecurityName()[i]);
			}

			// message attributes
			securityName = sBuff.toString();
			contextName = scopedPDU.getContextName().toString();

			// identify vendor & code
			vendor = catalog.findEnterpriseByBaseOid(literalTrapId);
			if (vendor == null || vendor.getEnterpriseBaseOid() == null) {
				return;
			}
			// The code starts three characters past the vendor base OID. Example: for a trap id
			// "BASE.0.7", index length(BASE)+3 lands on "7", so trapCode becomes 7.
			int codeStart = vendor.getEnterpriseBaseOid().length() + 3;
			// A trap id that stops at or before the code start has no code to parse.
			if (literalTrapId.length() <= codeStart) {
				return;
			}
			try {
				trapCode = Integer.parseInt(literalTrapId.substring(codeStart));
			} catch (NumberFormatException ex) {
				return;
			}
			variableBindings = scopedPDU.getVariableBindings();
		} else {
			// any other PDU type is ignored
			return;
		}

		if (vendor == null || trapCode == NO_TRAP_VALUE) {
			return;
		}

		if (!catalog.acceptsTrap(trapCode, vendor)) {
			return;
		}

		// The cast holds because the transport mapping opened in start is UDP.
		String sourceAddr = ((UdpAddress) e.getPeerAddress()).getInetAddress()
				.getHostAddress();

		Logger.println("source trap is:" + trapCode);

		// The mapping also receives the sender address, so the same vendor code may yield
		// different events per device.
		int targetCode = catalog.mapEvent(trapCode, sourceAddr, vendor);

		Logger.println("final event is:" + targetCode);

		Vector<String> pendingSource = new Vector<String>();
		pendingSource.add(sourceAddr);

		TrapContext notification = null;

		if (vendor == EnterpriseType.CPS) {
			ObjectResults cpsNotice = new ObjectResults();
			fillTrapValues(cpsNotice, trapCode, variableBindings);
			notification = cpsNotice;
		} else {
			SnmpVariableResults other = new SnmpVariableResults();
			fillRawValues(other, variableBindings, vendor);
			notification = other;
		}

		// For v1 traps SNMP4J puts the community string in the security name, so this field
		// carries the community; for v3 it carries the user name bytes.
		notification.setSnmpV1Trap(new String(e.getSecurityName()));
		notification.setSnmpV3User(securityName);
		notification.setSnmpV3ContextName(contextName);
		notification.setSession(vendor);
		// The event is stamped with the local receive time, not any time carried in the trap.
		eventSink.broadcast(pendingSource, (short) targetCode, System.currentTimeMillis(),
				notification);
	}

	/**
	 * Each binding's OID loses its last arc to form the key, e.g. "1.3.6.1.4.1.9.1.0" becomes
	 * "1.3.6.1.4.1.9.1". Bindings sharing that prefix overwrite one another, so the last one wins.
	 */
	private void fillRawValues(SnmpVariableResults other,
			List<? extends VariableBinding> variableBindings,
			EnterpriseType vendor) {
		HashMap<String, Variable> data = new HashMap<String, Variable>();
		for (VariableBinding vb : variableBindings) {
			String oID = vb.getOid().toString();
			data.put(oID.substring(0, oID.lastIndexOf(".")), vb.getVariable());
		}
		other.setVariables(data);
	}

	/**
	 * Only the first binding is read, and its text is split on commas into a layout chosen by trap
	 * code. If there are fewer pieces than the layout needs, the method returns before setValues
	 * and leaves cps unset. A code outside 100–123 sets an empty map. Pieces beyond the layout's
	 * count are ignored.
	 */
	private void fillTrapValues(ObjectResults cps, int trapCode,
			List<? extends VariableBinding> variableBindings) {
		if (variableBindings.isEmpty()) {
			return;
		}
		String[] vals = variableBindings.get(0).getVariable().toString().split(",");
		HashMap<OidKey, Object> data = new HashMap<OidKey, Object>();
		switch (trapCode) {
		// serial number, name, info text
		case 100:
		case 101:
		case 104:
		case 120:
		case 121:
		case 122:
		case 123:
			if (vals.length < 3) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, vals[0]);
			data.put(DeviceOid.IDENT_NAME, vals[1]);
			data.put(TrapOid.TRAP_INFO_STR, vals[2]);
			break;
		// serial number, name, outlet number, outlet name, info text
		case 102:
		case 103:
		case 105:
		case 112:
		case 113:
		case 114:
		case 115:
			if (vals.length < 5) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, vals[0]);
			data.put(DeviceOid.IDENT_NAME, vals[1]);
			// A leading "#" is stripped before parsing, so " #3" yields outlet index 3.
			String idxStr = vals[2].replace("#", "").trim();
			try {
				data.put(DeviceOid.OUTLET_INDEX, Integer.parseInt(idxStr));
			} catch (NumberFormatException e) {
				// An unparsable index stores the exception object itself as the value, so readers
				// of OUTLET_INDEX may get either an Integer or a NumberFormatException.
				data.put(DeviceOid.OUTLET_INDEX, e);
			}
			data.put(DeviceOid.OUTLET_CTRL_OUTLET_NAME, vals[3]);
			data.put(TrapOid.TRAP_INFO_STR, vals[4]);
			break;

		// serial number, name, phase number, info text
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
			if (vals.length < 4) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, vals[0]);
			data.put(DeviceOid.IDENT_NAME, vals[1]);
			String numStr = vals[2].replace("#", "").trim();
			try {
				data.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER,
						Integer.parseInt(numStr));
			} catch (NumberFormatException e) {
				// Same rule as the outlet index: a parse failure stores the exception in place of
				// the number.
				data.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, e);
			}
			data.put(TrapOid.TRAP_INFO_STR, vals[3]);
			break;
		}
		cps.setValues(data);
	}

	/**
	 * Returns the value of snmpTrapOID.0 only when some binding also matches a vendor
	 * event-description OID; otherwise it returns null. Null-valued bindings are skipped. If
	 * snmpTrapOID.0 appears more than once, the last one wins.
	 */
	private String findTrapOid(List<? extends VariableBinding> variableBindings) {
		String trapOid = null;
		boolean foundVendorOid = false;
		for (VariableBinding binding : variableBindings) {
			if (binding.getVariable().equals(Null.instance)) {
				continue;
			}
			if (binding.getOid().toString().equals(SNMP_TRAP_OID)) {
				trapOid = binding.getVariable().toString();
			}
			if (catalog.isTrapEventDescriptionOid(binding.getOid().toString())) {
				foundVendorOid = true;
			}
		}
		if (trapOid == null || !foundVendorOid) {
			return null;
		}

		return trapOid;
	}
}
