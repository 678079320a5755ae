/*
 * Polls one device over SNMP with a single GET for a fixed list of OIDs and keeps each answer as
 * text keyed by its OID string. A constructor parses the host into a UDP target and sets the
 * community and version. probe then sends the request and passes any response to checkResponse,
 * which fills results and reports whether all three identity OIDs answered. The map is empty until
 * probe fills it. The OID list, timeout and expected hit count are static, so every instance
 * shares them.
 */
package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpUpsQuery {
	/**
	 * Prefix for the device-specific OIDs below; each adds a suffix ending in .0.
	 */
	public static final String ENTERPRISE_OID = "1.3.6.1.4.1.3808";

	public static final String UPS_MODEL_OID = ENTERPRISE_OID
			+ ".1.1.1.1.1.1.0";

	public static final String UPS_NAME_OID = ENTERPRISE_OID + ".1.1.1.1.1.2.0";

	public static final String UPS_FIRMWARE_REV_OID = ENTERPRISE_OID
			+ ".1.1.1.1.2.1.0";

	public static final String UPS_OUTPUT_VOLT_OID = ENTERPRISE_OID
			+ ".1.1.1.4.2.1.0";

	public static final String UPS_OUTPUT_FREQ_OID = ENTERPRISE_OID
			+ ".1.1.1.4.2.2.0";

	/**
	 * SelfTestStatus reads this constant and UPS_CALIBRATION_RESULT_OID through matching string
	 * literals, so a change to either suffix must be made there as well.
	 */
	public static final String UPS_TEST_RESULT_OID = ENTERPRISE_OID
			+ ".1.1.1.7.2.3.0";

	public static final String UPS_CALIBRATION_RESULT_OID = ENTERPRISE_OID
			+ ".1.1.1.7.2.7.0";
	
	public static final String UPS_INPUT_VOLT_OID = ENTERPRISE_OID
		+ ".1.1.1.3.2.1.0";
	
	public static final String UPS_INPUT_FREQ_OID = ENTERPRISE_OID
		+ ".1.1.1.3.2.4.0";

	/**
	 * Standard MIB-2 OIDs outside the enterprise prefix; they are fetched and stored like the
	 * others but never count toward hits.
	 */
	public static final String MAC_ADDRESS_OID = "1.3.6.1.2.1.2.2.1.6.1";

	public static final String SYS_NAME_OID = "1.3.6.1.2.1.1.5.0";

	public static final String SYS_LOCATION_OID = "1.3.6.1.2.1.1.6.0";

	public static final String SYS_CONTACT_OID = "1.3.6.1.2.1.1.4.0";

	/**
	 * Model, name and firmware revision are the only OIDs that checkResponse counts, so probe
	 * succeeds only when all three come back with non-Null values.
	 */
	private static int expectedHits = 3;

	/**
	 * Every OID that probe requests in one PDU. An OID added here also needs a branch in
	 * checkResponse, or its answer is never stored.
	 */
	static String[] oids = { UPS_MODEL_OID, UPS_NAME_OID, UPS_FIRMWARE_REV_OID, UPS_OUTPUT_VOLT_OID,
		UPS_OUTPUT_FREQ_OID, UPS_TEST_RESULT_OID, UPS_CALIBRATION_RESULT_OID,
		UPS_INPUT_VOLT_OID, UPS_INPUT_FREQ_OID, MAC_ADDRESS_OID, SYS_NAME_OID, SYS_LOCATION_OID, SYS_CONTACT_OID };

	/**
	 * Stays null when the host did not parse, because the constructor returns before creating it.
	 */
	private ConcurrentHashMap<String, String> results;

	public static final int VERSION_1 = SnmpConstants.version1;
	public static final int VERSION_2C = SnmpConstants.version2c;
	public static final int VERSION_3 = SnmpConstants.version3;

	/**
	 * Wait per attempt. With the two retries set in probe, a silent agent costs up to three
	 * attempts of 1500 ms each.
	 */
	static long timeoutMillis = 1500;

	Address address;
	CommunityTarget target = new CommunityTarget();

	/**
	 * Set when parsing fails; probe then returns false without touching the network.
	 */
	boolean invalidAddress;

	public SnmpUpsQuery(String host, String community, int version) {
		// GenericAddress.parse returns null for text it cannot parse. Port 161 is the standard
		// SNMP agent port.
		address = GenericAddress.parse("udp:" + host + "/161");
		if (address == null) {
			invalidAddress = true;
			Logger.println(4, "snmp address parse error");
			return;
		}
		this.target.setAddress(address);
		this.target.setCommunity(new OctetString(community));
		this.target.setVersion(version);
		this.results = new ConcurrentHashMap<String, String>();
	}

	/**
	 * Same as the three-argument form, but fixes the protocol to SNMP version 1.
	 */
	public SnmpUpsQuery(String host, String community) {
		address = GenericAddress.parse("udp:" + host + "/161");
		if (address == null) {
			invalidAddress = true;
			Logger.println(4, "snmp address parse error");
			return;
		}
		this.target.setAddress(address);
		this.target.setCommunity(new OctetString(community));
		this.target.setVersion(VERSION_1);
		results = new ConcurrentHashMap<String, String>();
	}

	public boolean probe() {
		if (invalidAddress) {
			return false; // invalid hostname
		}
		boolean state = false;

		try {
			// Retries and timeout are applied on each call, so a change to the static timeout
			// takes effect on the next probe.
			target.setRetries(2);
			target.setTimeout(timeoutMillis);

			PDU pdu = new PDU();
			for (int i = 0; i < oids.length; i++) {
				pdu.add(new VariableBinding(new OID(oids[i])));
			}

			pdu.setType(PDU.GET);

			// A fresh UDP transport is created for each probe. listen must run before send so the
			// reply can be received, and the finally block closes it on every path.
			TransportMapping transport = new DefaultUdpTransportMapping();
			Snmp snmp = new Snmp(transport);
			try {
			snmp.listen();

			// Blocks until a reply arrives or the retries run out; in the second case getResponse
			// is null and state stays false.
			ResponseEvent ev = snmp.send(pdu, target);
			PDU response = ev.getResponse();

			Logger.println("event:" + ev.getPeerAddress());

			if (response != null) {
				// Under version 1, an agent that lacks any one requested OID rejects the whole GET
				// with Null values, so nothing is stored and the result is false.
				state = checkResponse(response);
			}

			Logger.println("state " + state);

			} finally {
			snmp.close();
			}
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
			return false;
		}
		return state;
	}

	public Map<String, String> getResults() {
		return this.results;
	}

	/**
	 * Copies each non-Null binding's text into results under its matching OID constant, replacing
	 * any earlier probe's value. Only model, name and firmware answers are counted. Example: if
	 * the model and name answer but the firmware value is Null, hits is 2 and the method returns
	 * false, yet both values are still stored.
	 */
	private boolean checkResponse(PDU response) {
		String val;
		int hits = 0;
		Vector<VariableBinding> v = new Vector<VariableBinding>(response.getVariableBindings());
		for (VariableBinding vb : v) {
			if (!vb.getVariable().equals(Null.instance)) {
				if (vb.getOid().toString().equals(UPS_MODEL_OID)) {
					hits++;
					Logger.println("UPS_MODEL:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_MODEL_OID, val);
				} else if (vb.getOid().toString().equals(UPS_NAME_OID)) {
					Logger.println("UPS_NAME:" + vb.toString());
					hits++;
					val = vb.getVariable().toString();
					results.put(UPS_NAME_OID, val);
				} else if (vb.getOid().toString().equals(UPS_FIRMWARE_REV_OID)) {
					Logger.println("UPS_FIRMWARE_REV:" + vb.toString());
					hits++;
					val = vb.getVariable().toString();
					results.put(UPS_FIRMWARE_REV_OID, val);
				} else if (vb.getOid().toString().equals(UPS_OUTPUT_VOLT_OID)) {
					Logger.println("UPS_OUTPUT_VOLT:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_OUTPUT_VOLT_OID, val);
				} else if (vb.getOid().toString().equals(UPS_OUTPUT_FREQ_OID)) {
					Logger.println("UPS_OUTPUT_FREQ:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_OUTPUT_FREQ_OID, val);
				} else if (vb.getOid().toString().equals(UPS_TEST_RESULT_OID)) {
					Logger.println("UPS_TEST_RESULT:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_TEST_RESULT_OID, val);
				} else if (vb.getOid().toString().equals(
						UPS_CALIBRATION_RESULT_OID)) {
					Logger.println("UPS_CALIBRATION_RESULT:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_CALIBRATION_RESULT_OID, val);
				} else if (vb.getOid().toString().equals(UPS_INPUT_VOLT_OID)) {
					Logger.println("UPS_INPUT_VOLT:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_INPUT_VOLT_OID, val);
				} else if (vb.getOid().toString().equals(UPS_INPUT_FREQ_OID)) {
					Logger.println("UPS_INPUT_FREQ:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(UPS_INPUT_FREQ_OID, val);
				} else if (vb.getOid().toString().equals(MAC_ADDRESS_OID)) {
					Logger.println("UPS_MAC:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(MAC_ADDRESS_OID, val);
				} else if (vb.getOid().toString().equals(SYS_NAME_OID)) {
					Logger.println("SYS_NAME:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(SYS_NAME_OID, val);
				} else if (vb.getOid().toString().equals(SYS_LOCATION_OID)) {
					Logger.println("SYS_LOCATION:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(SYS_LOCATION_OID, val);
				} else if (vb.getOid().toString().equals(SYS_CONTACT_OID)) {
					Logger.println("SYS_CONTACT:" + vb.toString());
					val = vb.getVariable().toString();
					results.put(SYS_CONTACT_OID, val);
				}
			}
		}
		// results is updated even when this returns false, so getResults can hold partial data
		// after a failed probe.
		if (hits == expectedHits) {
			Logger.println("hits target");
			return true;
		} else {
			return false;
		}
	}
}
