package com.alroza.ppbe.core.alert;

import com.alroza.ppbe.core.events.EventNotifier;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * This class starts a SNMP server listening trap port. Once received trap
 * message, identifiers which event it is and notify event through EventNotifier
 * object.
 */
public class TrapReceiver {
	/**
	 * Snmp object instance
	 */
	Snmp snmp;

	/**
	 * Event Sink listening event
	 */
	EventNotifier eventSink;

	/**
	 * The trap object mapper which can give the common trap code from device
	 * vendor specified trap.
	 */
	EventCodeMapper trapCatalog;

	/**
	 * the oid for trap type
	 */
	private static final String SNMP_TRAP_OID = "1.3.6.1.6.3.1.1.4.1.0";
	private static final int UNKNOWN_TRAP = -9999;

	/**
	 * Constructor
	 * 
	 * @param sink
	 *            The notifier receiving the events.
	 */
	public TrapReceiver(EventNotifier sink) {
		this.eventSink = sink;
		this.trapCatalog = new EventCodeMapper();
	}

	/**
	 * This method starts trap receiver to listen trap port
	 */
	public void start() {
		try {

			UdpAddress listenAddress = new UdpAddress("0.0.0.0/162");

			DefaultUdpTransportMapping transport;
			transport = new DefaultUdpTransportMapping(listenAddress);
			snmp = new Snmp(transport);

			// add a listener for trap event
			snmp.addCommandResponder(new CommandResponder() {
				public void processPdu(CommandResponderEvent e) {
					Logger.println("receive event" + e);
					handleTrap(e);
				}
			});
			snmp.listen();
		} catch (IOException ex) {
			Logger.println(4, ex.getMessage());
		}
	}

	/**
	 * This method handles the trap message received
	 * 
	 * @param trapEvent
	 */
	private void handleTrap(CommandResponderEvent trapEvent) {

		PDU pdu = trapEvent.getPDU();

		EnterpriseVendor device = null;
		String community = null;
		int code = UNKNOWN_TRAP;

		// detect which type trap it is
		if (pdu.getType() == PDU.V1TRAP) {
			PDUv1 trap = (PDUv1) pdu;

			community = new String(trapEvent.getSecurityName());
			String enterprise = trap.getEnterprise().toString();

			if (!trapCatalog.isKnownOid(enterprise))
				return;

			device = this.trapCatalog.findVendor(enterprise);
			code = trap.getSpecificTrap();
		} else if (pdu.getType() == PDU.TRAP
				&& trapEvent.getMessageProcessingModel() == SnmpConstants.version3) {

			String trapOid = findTrapOid(new Vector<VariableBinding>(((ScopedPDU) pdu)
					.getVariableBindings()));

			if (trapOid == null)
				return;

			// find the vendor
			device = this.trapCatalog.findVendorByPrefix(trapOid);

			if (device == null)
				return;

			int codeStart = device.oid.length() + 3;
			if (trapOid.length() <= codeStart)
				return;

			try {
				code = Integer.parseInt(trapOid.substring(codeStart));
			} catch (NumberFormatException ex) {
				return;
			}

		} else {
			// other PDU types and non-SNMPv3 traps are ignored
			return;
		}

		if (device == null || code == UNKNOWN_TRAP) {
			return;
		}
		if (!trapCatalog.isKnownEvent(code, device))
			return;

		String peerAddr = ((UdpAddress) trapEvent.getPeerAddress())
				.getInetAddress().getHostAddress();

		Logger.println("source trap is:" + code);

		int finalCode = trapCatalog.toNotifyCode(code, peerAddr, device,
				community);

		Logger.println("final event is:" + finalCode);

		Vector<String> targets = new Vector<String>();
		targets.add(peerAddr);

		eventSink.broadcastWithDetail(targets, (short) finalCode,
				System.currentTimeMillis(), community);
	}

	/**
	 * parse the SNMPv3 varbindings to find the trap oid
	 * 
	 * @param vars
	 *            var bindings
	 */
	private String findTrapOid(Vector<VariableBinding> vars) {
		for (VariableBinding rvar : vars) {
			// variable with null value
			if (rvar.getVariable().equals(Null.instance)) {
				continue;
			} else {
				if (rvar.getOid().toString().equals(SNMP_TRAP_OID)) {
					return rvar.getVariable().toString();
				}
			}
		}

		return null;
	}
}
