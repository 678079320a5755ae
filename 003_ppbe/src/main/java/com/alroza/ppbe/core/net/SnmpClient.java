/*
 * Reads a fixed set of UPS and system values from one device with a single SNMP GET over UDP port
 * 161. The constructor builds a community target from the host, or marks the address invalid.
 * query sends one PDU holding every OID in QUERY_OIDS, and parseResponse stores each non-null
 * answer in the results map keyed by OID string. getResults exposes that map, which stays empty
 * until query has run and is null when the address failed to parse. query returns true when the
 * hit count reaches expectedHits, and only the model, name and firmware OIDs add to that count.
 */
package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.Map;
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

public class SnmpClient
{
	
	public static final String ENTERPRISE_OID = "1.3.6.1.4.1.3808";
	public static final String UPS_MODEL_OID = "1.3.6.1.4.1.3808.1.1.1.1.1.1.0";
	public static final String UPS_NAME_OID = "1.3.6.1.4.1.3808.1.1.1.1.1.2.0";
	public static final String UPS_FIRMWARE_REV_OID = "1.3.6.1.4.1.3808.1.1.1.1.2.1.0";
	public static final String UPS_OUTPUT_VOLT_OID = "1.3.6.1.4.1.3808.1.1.1.4.2.1.0";
	public static final String UPS_OUTPUT_FREQ_OID = "1.3.6.1.4.1.3808.1.1.1.4.2.2.0";
	public static final String UPS_TEST_RESULT_OID = "1.3.6.1.4.1.3808.1.1.1.7.2.3.0";
	public static final String UPS_CALIBRATION_RESULT_OID = "1.3.6.1.4.1.3808.1.1.1.7.2.7.0";	
	public static final String UPS_INPUT_VOLT_OID = "1.3.6.1.4.1.3808.1.1.1.3.2.1.0";
	public static final String UPS_INPUT_FREQ_OID = "1.3.6.1.4.1.3808.1.1.1.3.2.4.0";
	/**
	 * Unlike the vendor OIDs above, this and the three SYS_ OIDs below are standard MIB-II
	 * objects: ifPhysAddress of interface 1, sysName, sysLocation and sysContact.
	 */
	public static final String UPS_MAC_OID = "1.3.6.1.2.1.2.2.1.6.1";
	public static final String SYS_NAME_OID = "1.3.6.1.2.1.1.5.0";
	public static final String SYS_LOCATION_OID = "1.3.6.1.2.1.1.6.0";
	public static final String SYS_CONTACT_OID = "1.3.6.1.2.1.1.4.0";
	/**
	 * Equals the number of OIDs that parseResponse counts as hits, so counting another OID
	 * requires raising this value too.
	 */
	private static int expectedHits = 3;
	
	/**
	 * All of these go into one request, and order does not matter because replies are matched by
	 * OID string.
	 */
	static String[] QUERY_OIDS = {
		UPS_MODEL_OID,
		UPS_NAME_OID,
		UPS_FIRMWARE_REV_OID,
		UPS_OUTPUT_VOLT_OID,
		UPS_OUTPUT_FREQ_OID,
		UPS_TEST_RESULT_OID,
		UPS_CALIBRATION_RESULT_OID,
		UPS_INPUT_VOLT_OID,
		UPS_INPUT_FREQ_OID,
		UPS_MAC_OID,
		SYS_NAME_OID, 
		SYS_LOCATION_OID,
		SYS_CONTACT_OID
	};

	/**
	 * Entries are overwritten on later queries but never removed, so a value missing from a newer
	 * response keeps its older reading.
	 */
	private ConcurrentHashMap<String, String> results; 
	
	public static int VERSION_1 = SnmpConstants.version1;
	public static int VERSION_2C = SnmpConstants.version2c;
	public static int VERSION_3 = SnmpConstants.version3;

	/**
	 * With the two retries set in query, a silent device can hold the call for about three
	 * attempts of 1500 ms, roughly 4.5 seconds.
	 */
	static long TIMEOUT_MS = 1500L;
		
	Address address;
	CommunityTarget target = new CommunityTarget();
	boolean invalidAddress;

	public SnmpClient(String host, String community, int version)
	{
		// parse returns null for text it cannot read, which leaves the target without an address.
		address = GenericAddress.parse("udp:" + host + "/" + 161);
		if(address == null)
		{
			// query then returns false at once, and results stays null.
			invalidAddress = true;
			Logger.println(4, "snmp address parse error");
			return;
		}
		target.setAddress(address);
		target.setCommunity(new OctetString(community));
		target.setVersion(version);	
		results = new ConcurrentHashMap<String, String>();
	}
	
	/**
	 * Same as the constructor above, but always uses SNMP version 1.
	 */
	public SnmpClient(String host, String community)
	{
		address = GenericAddress.parse("udp:" + host + "/" + 161);
		if(address == null)
		{
			invalidAddress = true;
			Logger.println(4, "snmp address parse error");
			return;
		}
		target.setAddress(address);
		target.setCommunity(new OctetString(community));
		target.setVersion(VERSION_1);
		results = new ConcurrentHashMap<String, String>();
	}
	
	public boolean query()
	{
		if(invalidAddress)
		{
			return false;
		}
		
		boolean state = false;
		try
		{

			target.setRetries(2);
			target.setTimeout(TIMEOUT_MS);

			PDU pdu = new PDU();
			int i = 0;
			for(i = 0; i < QUERY_OIDS.length; i++)
			{
				pdu.add(new VariableBinding(new OID(QUERY_OIDS[i])));
			}
			
			pdu.setType(PDU.GET);

			// A fresh UDP transport is opened on every query and released by snmp.close in the
			// finally block.
			TransportMapping<?> transport = new DefaultUdpTransportMapping();
			Snmp snmp = new Snmp(transport);
			try
			{
			// listen must run before send, or the response cannot be received.
			snmp.listen();

			// This send blocks until a reply arrives or the retries run out. On timeout
			// getResponse is null and state stays false.
			ResponseEvent event = snmp.send(pdu, target);

			pdu = event.getResponse();

			Logger.println("event:" + event.getPeerAddress());

			if(pdu != null)
			{
				state = parseResponse(pdu);
			}
			
			Logger.println("state " + state);
			}
			finally
			{
				snmp.close();
			}
		}
		
		catch(IOException e)
		{
			Logger.println(4, e.getMessage());
			return false;
		}
		
		return state;
	}
	
	public Map<String, String> getResults()
	{
		return results;
	}
	
	private boolean parseResponse(PDU pdu)
	{
		int hits = 0;

		for(VariableBinding v : pdu.getVariableBindings())
		{
			// Bindings whose value equals Null.instance are skipped, so they neither store a value
			// nor count as a hit.
			if(v.getVariable().equals(Null.instance))
				continue;

			if(v.getOid().toString().equals(UPS_MODEL_OID))
			{
				hits++;
				Logger.println("UPS_MODEL" + ":" + v.toString());
				results.put(UPS_MODEL_OID, v.getVariable().toString());
			}
			else if(v.getOid().toString().equals(UPS_NAME_OID))
			{
				hits++;
				Logger.println("UPS_NAME" + ":" + v.toString());
				results.put(UPS_NAME_OID, v.getVariable().toString());
			}
			else if(v.getOid().toString().equals(UPS_FIRMWARE_REV_OID))
			{
				hits++;
				Logger.println("UPS_FIRMWARE_REV" + ":" + v.toString());
				results.put(UPS_FIRMWARE_REV_OID, v.getVariable().toString());
			}
			else if(v.getOid().toString().equals(UPS_OUTPUT_VOLT_OID))
			{
				// This OID and the ones below are stored but do not add to hits.
				Logger.println("UPS_OUTPUT_VOLT" + ":" + v.toString());
				results.put(UPS_OUTPUT_VOLT_OID, v.getVariable().toString());		
			}
			else if(v.getOid().toString().equals(UPS_OUTPUT_FREQ_OID))
			{
				Logger.println("UPS_OUTPUT_FREQ" + ":" + v.toString());	
				results.put(UPS_OUTPUT_FREQ_OID, v.getVariable().toString());		
			}
			else if(v.getOid().toString().equals(UPS_TEST_RESULT_OID))
			{
				Logger.println("UPS_TEST_RESULT" + ":" + v.toString());	
				results.put(UPS_TEST_RESULT_OID, v.getVariable().toString());		
			}
			else if(v.getOid().toString().equals(UPS_CALIBRATION_RESULT_OID))
			{
				Logger.println("UPS_CALIBRATION_RESULT" + ":" + v.toString());	
				results.put(UPS_CALIBRATION_RESULT_OID, v.getVariable().toString());		
			}
			else if(v.getOid().toString().equals(UPS_INPUT_VOLT_OID))
			{
				Logger.println("UPS_INPUT_VOLT" + ":" + v.toString());
				results.put(UPS_INPUT_VOLT_OID, v.getVariable().toString());		
			}
			else if(v.getOid().toString().equals(UPS_INPUT_FREQ_OID))
			{
				Logger.println("UPS_INPUT_FREQ" + ":" + v.toString());	
				results.put(UPS_INPUT_FREQ_OID, v.getVariable().toString());		
			}
			else if(v.getOid().toString().equals(UPS_MAC_OID))
			{
				Logger.println("UPS_MAC" + ":" + v.toString());	
				results.put(UPS_MAC_OID, v.getVariable().toString());
			}
			else if(v.getOid().toString().equals(SYS_NAME_OID))
			{
				Logger.println("SYS_NAME" + ":" + v.toString());	
				results.put(SYS_NAME_OID, v.getVariable().toString());
			}
			else if(v.getOid().toString().equals(SYS_LOCATION_OID))
			{
				Logger.println("SYS_LOCATION" + ":" + v.toString());	
				results.put(SYS_LOCATION_OID, v.getVariable().toString());
			}
			else if(v.getOid().toString().equals(SYS_CONTACT_OID))
			{
				Logger.println("SYS_CONTACT" + ":" + v.toString());	
				results.put(SYS_CONTACT_OID, v.getVariable().toString());
			}
			
		}
		// Example: a reply carrying model, name, firmware and voltages gives hits = 3 and returns
		// true. Without firmware it gives 2 and returns false, though the other values are still
		// stored.
		if(hits == expectedHits)
		{
			Logger.println("hits target");
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
}
