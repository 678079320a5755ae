/*
 * Reads a fixed set of UPS identity and power readings from an SNMP agent with a single GET and
 * keeps the returned strings in a map keyed by OID. The constructor builds the community target.
 * poll must run before getValues holds anything, and each poll opens and closes its own UDP
 * transport. poll reports success only when the model, name and firmware revision all came back;
 * the power and test readings are stored but do not count.
 */
package com.alroza.ppbe.core.alert;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class UpsSnmpQuery {

	/**
	 * Every OID below extends this prefix and ends in .0, the SNMP instance suffix for a scalar
	 * object.
	 */
	public static final String ENTERPRISE_OID = "1.3.6.1.4.1.3808";
	public static final String OID_MODEL = "1.3.6.1.4.1.3808.1.1.1.1.1.1.0";
	public static final String OID_NAME = "1.3.6.1.4.1.3808.1.1.1.1.1.2.0";
	public static final String OID_FIRMWARE_REV = "1.3.6.1.4.1.3808.1.1.1.1.2.1.0";
	public static final String OID_OUTPUT_VOLTAGE = "1.3.6.1.4.1.3808.1.1.1.4.2.1.0";
	public static final String OID_OUTPUT_FREQUENCY = "1.3.6.1.4.1.3808.1.1.1.4.2.2.0";
	public static final String OID_TEST_RESULT = "1.3.6.1.4.1.3808.1.1.1.7.2.3.0";
	public static final String OID_CALIBRATION_RESULT = "1.3.6.1.4.1.3808.1.1.1.7.2.7.0";
	public static final String OID_INPUT_VOLTAGE = "1.3.6.1.4.1.3808.1.1.1.3.2.1.0";
	public static final String OID_INPUT_FREQUENCY = "1.3.6.1.4.1.3808.1.1.1.3.2.4.0";

	/**
	 * Number of identity OIDs (model, name, firmware revision) parseResponse must see for a poll
	 * to count as successful.
	 */
	private static int expectedHits = 3;

	/**
	 * Order here is the order the bindings are added to the GET request.
	 */
	static String OIDS[] = { OID_MODEL, OID_NAME, OID_FIRMWARE_REV, OID_OUTPUT_VOLTAGE,
			OID_OUTPUT_FREQUENCY, OID_TEST_RESULT, OID_CALIBRATION_RESULT,
			OID_INPUT_VOLTAGE, OID_INPUT_FREQUENCY };

	private ConcurrentHashMap<String, String> values;

	/**
	 * Copies of the SNMP4J version constants for callers choosing the protocol version in the
	 * three-argument constructor.
	 */
	public static int VERSION_1 = SnmpConstants.version1;
	public static int VERSION_2C = SnmpConstants.version2c;
	public static int VERSION_3 = SnmpConstants.version3;
	/**
	 * Per-attempt wait in milliseconds; with two retries, a silent agent costs up to three
	 * attempts, about 4500 ms.
	 */
	static long timeout = 1500;

	Address agentAddress;
	CommunityTarget target = new CommunityTarget();

	/**
	 * Set when the host string cannot be parsed; poll then returns false at once and values stays
	 * null, so getValues returns null.
	 */
	boolean addressInvalid;

	/**
	 * The agent address is built as udp:<hostName>/161, so the agent port is always 161.
	 */
	public UpsSnmpQuery(String hostName, String community, int version) {
		this.agentAddress = GenericAddress.parse("udp:" + hostName
				+ "/161");
		if (agentAddress == null) {
			addressInvalid = true;
			Logger.println(4, "snmp address parse error");
			return;
		}
		target.setAddress(this.agentAddress);
		target.setCommunity(new OctetString(community));
		target.setVersion(version);
		values = new ConcurrentHashMap<String, String>();
	}


	/**
	 * Same as the three-argument form with the version fixed to SNMPv1.
	 */
	public UpsSnmpQuery(String hostName, String community) {
		this.agentAddress = GenericAddress.parse("udp:" + hostName
				+ "/161");
		if (agentAddress == null) {
			addressInvalid = true;
			Logger.println(4, "snmp address parse error");
			return;
		}
		target.setAddress(this.agentAddress);
		target.setCommunity(new OctetString(community));
		target.setVersion(VERSION_1);
		values = new ConcurrentHashMap<String, String>();
	}

	/**
	 * polls the agent and stores the returned values
	 */
	public boolean poll() {
		boolean state = false;
		if (addressInvalid) {
			return state;
		}

		try {
			target.setRetries(2);
			target.setTimeout(timeout);
			PDU pdu = new PDU();
			for (int i = 0; i < OIDS.length; i++) {
				VariableBinding var = new VariableBinding(new OID(OIDS[i]));
				pdu.add(var);
			}
			pdu.setType(PDU.GET);

			// A fresh transport is made for each poll. listen must start before send so the
			// synchronous response can be received, and the finally block closes the transport
			// even when send throws.
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping();

			Snmp snmp = new Snmp(transport);
			try {
				snmp.listen();
				ResponseEvent event = snmp.send(pdu, target);
				PDU response = event.getResponse();
				Logger.println("event:" + event.getPeerAddress());

				// A null response means every attempt timed out; state then stays false.
				if (response != null) {
						state = parseResponse(response);
				}
				Logger.println("state " + state);
				return state;
			} finally {
				snmp.close();
			}
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
			return false;
		}
	}

	public Map<String, String> getValues() {
		return this.values;
	}

	/**
	 * Values from earlier polls are only overwritten, never removed, so a binding missing from
	 * this response leaves its old value in the map.
	 */
	private boolean parseResponse(PDU response) {
		int count = 0;
		for (VariableBinding rvar : (Vector<VariableBinding>) response.getVariableBindings()) {
			// variable with null value
			if (rvar.getVariable().equals(Null.instance)) {
				continue;
			} else {
				if (rvar.getOid().toString().equals(OID_MODEL)) {
					count++;
					Logger.println("UPS_MODEL:" + rvar.toString());
					this.values.put(OID_MODEL, rvar.getVariable().toString());
				} else if (rvar.getOid().toString().equals(OID_NAME)) {
					count++;
					Logger.println("UPS_NAME:" + rvar.toString());
					this.values.put(OID_NAME, rvar.getVariable().toString());
				} else if (rvar.getOid().toString().equals(OID_FIRMWARE_REV)) {
					count++;
					Logger.println("UPS_FIRMWARE_REV:" + rvar.toString());
					this.values.put(OID_FIRMWARE_REV, rvar.getVariable()
							.toString());
				} else if (rvar.getOid().toString().equals(OID_OUTPUT_VOLTAGE)) {
					Logger.println("UPS_OUTPUT_VOLT:" + rvar.toString());
					this.values.put(OID_OUTPUT_VOLTAGE, rvar.getVariable()
							.toString());
				} else if (rvar.getOid().toString().equals(OID_OUTPUT_FREQUENCY)) {
					Logger.println("UPS_OUTPUT_FREQ:" + rvar.toString());
					this.values.put(OID_OUTPUT_FREQUENCY, rvar.getVariable()
							.toString());
				} else if (rvar.getOid().toString().equals(OID_TEST_RESULT)) {
					Logger.println("UPS_TEST_RESULT:" + rvar.toString());
					this.values.put(OID_TEST_RESULT, rvar.getVariable()
							.toString());					
				} else if (rvar.getOid().toString()
						.equals(OID_CALIBRATION_RESULT)) {
					Logger.println("UPS_CALIBRATION_RESULT:" + rvar.toString());
					this.values.put(OID_CALIBRATION_RESULT, 
							rvar.getVariable().toString());					
				} else if (rvar.getOid().toString().equals(OID_INPUT_VOLTAGE)) {
					Logger.println("UPS_INPUT_VOLT:" + rvar.toString());
					this.values.put(OID_INPUT_VOLTAGE, rvar.getVariable()
							.toString());					
				} else if (rvar.getOid().toString().equals(OID_INPUT_FREQUENCY)) {
					Logger.println("UPS_INPUT_FREQ:" + rvar.toString());
					this.values.put(OID_INPUT_FREQUENCY, rvar.getVariable()
							.toString());
				}
			}
		}
		// Exact equality is required: with model and name present but firmware missing, count is 2
		// and the result is false, even though both values are stored.
		if (count == expectedHits) {
			Logger.println("hits target");
			return true;
		} else {
			return false;
		}
	}

}
