/*
 * Listens for SNMP traps on UDP port 162 on all interfaces, turns each accepted trap into a trap
 * code and event data, and broadcasts the mapped event through the EventBroadcaster. start must be
 * called to open the socket; SNMP4J then calls receive for each incoming PDU. receive handles v1
 * traps and SNMPv3 notifications and finds the vendor type through TrapRegistry. It then fills
 * either a comma-split CPS payload or an OID-keyed variable map before dispatch.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.asn1.BER;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapReceiver {
	Snmp           	snmp;
	EventBroadcaster eventDispatcher;
	TrapRegistry registry;
	private static final String SNMP_TRAP_OID = "1.3.6.1.6.3.1.1.4.1.0";
	private static final int NO_SPECIFIC_TRAP = -9999;
	
	
	static {
		// Turns off BER sequence length checking in SNMP4J for the whole process, so PDUs whose
		// encoded sequence lengths do not match are still decoded.
		BER.setCheckSequenceLength (false);
	}

	public TrapReceiver(EventBroadcaster eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
		this.registry = new TrapRegistry();
	}

	public void start() {
		try {
			UdpAddress myUdpAddress = new UdpAddress("0.0.0.0/162");

			// 传输是UDP
			TransportMapping transport = new DefaultUdpTransportMapping(myUdpAddress); // 创建Snmp对象

			snmp = new Snmp(transport);
			snmp.addCommandResponder(new CommandResponder() {

				// CommandResponder是个监听接口， 回调函数
				public void processPdu(CommandResponderEvent callbcakevent) {
					Logger.println("receive event " + callbcakevent);
					receive(callbcakevent);
				}
			});

			// 监听
			snmp.listen();
		} catch (IOException ex) {
			// On failure the error is only logged and snmp may remain unset, so no traps arrive.
			Logger.println(4, ex.getMessage());
		}
	}

	/**
	 * 解析收到的Trap并分发对应的事件
	 */
	private void receive(CommandResponderEvent event) {

		PDU          trappdu = event.getPDU();
		PDUv1 		 pdu1 = null;
		ScopedPDU	 pdu2;
		int 		 trapCode = NO_SPECIFIC_TRAP;         // 这里最重要的事件代码
		String		 user = "";
		String       name = "";
		List<? extends VariableBinding> varBinds = null;
		EnterpriseType protocol = null;

		// A v1 trap is kept only if its enterprise OID is known to the registry; its code is the
		// specific-trap field.
		if (trappdu.getType() == PDU.V1TRAP) {
			pdu1 = (PDUv1) trappdu;            // V1TRAP格式 v1
			String entOid = pdu1.getEnterprise().toString();
			if (!this.registry.hasEnterpriseId(entOid)) {
				return;
			}

			protocol = this.registry.findEnterprise(entOid);

			trapCode = pdu1.getSpecificTrap();
			varBinds = pdu1.getVariableBindings();
		} else if (trappdu.getType() == PDU.TRAP) {
			// PDUs of type TRAP arriving under any message model but MPv3 are dropped.
			if (event.getMessageProcessingModel() != MessageProcessingModel.MPv3) {
				return;
			}

			pdu2 = (ScopedPDU) trappdu;
			String oid = extractTrapOid(pdu2.getVariableBindings());
			if (oid == null) {
				return;
			}

			StringBuffer sb = new StringBuffer();
			// Each byte of the security name becomes one char, so bytes above 127 are not decoded
			// as UTF-8 here, unlike the value passed to setSnmpV1Trap.
			for (int i = 0; i < event.getSecurityName().length; i += 1) {
				sb.append((char) event.getSecurityName()[i]);
			}
			user = sb.toString();

			name = pdu2.getContextName().toString();
			protocol = this.registry.findEnterpriseByBaseOid(oid);
			String[] strs = oid.split("\\.");
			// The code is the last OID component, e.g. the base OID followed by .7 gives 7;
			// without a matched base OID the code stays unset and the trap is not dispatched.
			if (strs.length > 0 && protocol != null && oid.contains(protocol.getEnterpriseBaseOid())) {
				trapCode = Integer.parseInt(strs[strs.length - 1]);
			}

			varBinds = pdu2.getVariableBindings();
		} else {
			return;
		}

		// Only traps with both a vendor type and a code reach the registry filter and dispatch;
		// everything else is dropped silently.
		if (protocol != null && trapCode != NO_SPECIFIC_TRAP) {
			if (!registry.acceptsTrap(trapCode, protocol)) {
				return;
			}

			UdpAddress udpAddress = (UdpAddress)event.getPeerAddress();
			String ipaddr = udpAddress.getInetAddress().getHostAddress();
			Logger.println(protocol.toString() + "(" + ipaddr + ")-source trap is: " + trapCode);
			int eventId = registry.mapEvent(trapCode, ipaddr, protocol);
			Logger.println(protocol.toString() + "(" + ipaddr + ")-final event is: " + eventId);

			// pass the sender ip address list
			Vector<String> ipList = new Vector<String>();
			ipList.add(ipaddr);

			TrapContext evtData;
			if (protocol == EnterpriseType.CPS) {
				ObjectResults te = new ObjectResults();
				fillCpsData(te, trapCode, varBinds);
				evtData = te;
			} else {
				SnmpVariableResults te = new SnmpVariableResults();
				fillRfcData(te, varBinds, protocol);
				evtData = te;
			}

			// For v1 traps user and name are still empty, while this field takes the security name
			// decoded as UTF-8 for both versions.
			evtData.setSnmpV1Trap(new String(event.getSecurityName(), StandardCharsets.UTF_8));
			evtData.setSnmpV3User(user);
			evtData.setSnmpV3ContextName(name);
			evtData.setSession(protocol);

			// The event id is narrowed to short, keeping its low 16 bits; the sender's address is
			// the only entry in the list.
			eventDispatcher.broadcast(ipList, (short)eventId, System.currentTimeMillis(), evtData);
		}
	}

	/**
	 * Keys each value by its OID minus the last component, e.g. 1.3.6.1.2.1.33.1.2.1.0 becomes
	 * 1.3.6.1.2.1.33.1.2.1; when two bindings share that prefix, the later one overwrites the
	 * earlier.
	 */
	private void fillRfcData(SnmpVariableResults te, List<? extends VariableBinding> varBinds, EnterpriseType deviceType) {
		HashMap<String, Variable> oidPartData = new HashMap<String, Variable>();
		for (VariableBinding vBind : varBinds) {
			String oid = vBind.getOid().toString();
			String oidPartKey = oid.substring(0, oid.lastIndexOf("."));

			oidPartData.put(oidPartKey, vBind.getVariable());
		}
		te.setVariables(oidPartData);
	}

	/**
	 * An empty list or too few fields returns before setValues, leaving te without values, while
	 * an unlisted code stores an empty map.
	 */
	private void fillCpsData(ObjectResults te, int trapCode, List<? extends VariableBinding> varBinds) {
		if (varBinds.isEmpty()) {
			return;
		}
		// only the first binding carries the comma separated trap details
		String msg = varBinds.get(0).getVariable().toString();
		String[] msgs = msg.split(",");
		HashMap<OidKey, Object> data = new HashMap<OidKey, Object>();
		switch (trapCode) {
		case 120:
		case 121:
		case 122:
		case 123:
			if (msgs.length < 3) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, msgs[0]);
			data.put(DeviceOid.IDENT_NAME, msgs[1]);
			data.put(TrapOid.TRAP_INFO_STR, msgs[2]);
			break;
		case 104:
		case 100:
		case 101:
			if (msgs.length < 3) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, msgs[0]);
			data.put(DeviceOid.IDENT_NAME, msgs[1]);
			data.put(TrapOid.TRAP_INFO_STR, msgs[2]);
			break;
		case 105:
		case 102:
		case 103:
		case 112:
		case 113:
		case 114:
		case 115:
			if (msgs.length < 5) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, msgs[0]);
			data.put(DeviceOid.IDENT_NAME, msgs[1]);
			// Example for these codes: SN1,PDU-A,#3,Out3,Overload gives serial SN1, name PDU-A,
			// outlet index 3, outlet name Out3 and info Overload; a non-numeric index stores the
			// NumberFormatException itself as the value.
			String outlet = msgs[2].replace("#", "").trim();
			try {
				data.put(DeviceOid.OUTLET_INDEX, Integer.parseInt(outlet));
			} catch (NumberFormatException exp) {
				data.put(DeviceOid.OUTLET_INDEX, exp);
			}
			data.put(DeviceOid.OUTLET_CTRL_OUTLET_NAME, msgs[3]);
			data.put(TrapOid.TRAP_INFO_STR, msgs[4]);
			break;
		case 116:
		case 117:
		case 118:
		case 119:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
			if (msgs.length < 4) {
				return;
			}
			data.put(DeviceOid.SERIAL_NUMBER, msgs[0]);
			data.put(DeviceOid.IDENT_NAME, msgs[1]);
			// The same # stripping applies to the bank or phase number; a parse failure again
			// stores the exception object.
			String bank = msgs[2].replace("#","").trim();
			try {
				data.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, Integer.parseInt(bank));
			} catch (NumberFormatException exp) {
				data.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, exp);
			}
			data.put(TrapOid.TRAP_INFO_STR, msgs[3]);
			break;
		default:
		}
		te.setValues(data);
	}

	/**
	 * Returns the value bound to snmpTrapOID.0 only if some binding also carries a registered trap
	 * event description OID; bindings with Null values are skipped for both checks.
	 */
	private String extractTrapOid(List<? extends VariableBinding> varBinds) {
		String trapOid = null;
		boolean hasPowerpcDescrOid = false;
		for (VariableBinding vBind : varBinds) {
			if (vBind.getVariable().equals(Null.instance)) {
				continue;
			}
			if (vBind.getOid().toString().equals(SNMP_TRAP_OID)) {
				trapOid = vBind.getVariable().toString();
			}
			if(this.registry.isTrapEventDescriptionOid(vBind.getOid().toString())) {
				hasPowerpcDescrOid = true;
			}
		}

		if (trapOid == null || !hasPowerpcDescrOid) {
			return null;
		}
		
		return trapOid;
	}


}
