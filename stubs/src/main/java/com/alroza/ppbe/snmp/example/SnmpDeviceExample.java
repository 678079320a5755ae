/*
 * Stand-in for an SNMP network device (a UPS or PDU network card, or the agent of this program, whose SNMP
 * agent is not built yet) that the core's probes, explorers, controls and trap senders talk to. It listens
 * on 127.0.0.1 (UDP, port 161 as the core's SNMP sender uses) and answers SNMP v1/v2c requests with the
 * given community: GET of the system group (description, product OID, uptime, contact, name, location, with
 * or without the ".0" instance) and of any value set before; SET stores the values it is sent (outlet and
 * UPS commands) and prints each one. Other communities get no answer.
 *
 * Further values to answer (a UPS card's readings) may follow as oid=value, a number stored as an
 * integer and anything else as text.
 *
 * Usage: SnmpDeviceExample port community productOid name [oid=value ...]   (e.g. 161 public 1.3.6.1.4.1.3808.1.1.1 ups-lab)
 */
package com.alroza.ppbe.snmp.example;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpDeviceExample implements AutoCloseable, CommandResponder
{
	private final Snmp snmp;
	private final String community;
	private final Map<String, Variable> values = new ConcurrentHashMap<>();
	/** The SET requests received, as "oid=value". */
	public final List<String> sets = new CopyOnWriteArrayList<>();

	public SnmpDeviceExample(int port, String community, String productOid, String name) throws Exception
	{
		this.community = community;
		values.put("1.3.6.1.2.1.1.1", new OctetString("SNMP device stand-in"));
		values.put("1.3.6.1.2.1.1.2", new OID(productOid));
		values.put("1.3.6.1.2.1.1.3", new TimeTicks(4200));
		values.put("1.3.6.1.2.1.1.4", new OctetString("admin"));
		values.put("1.3.6.1.2.1.1.5", new OctetString(name));
		values.put("1.3.6.1.2.1.1.6", new OctetString("lab"));
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port)));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	public static void main(String[] args) throws Exception
	{
		SnmpDeviceExample device = new SnmpDeviceExample(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		for (int i = 4; i < args.length; i++)
		{
			String[] pair = args[i].split("=", 2);
			device.put(pair[0], pair[1].matches("-?[0-9]+") ? new Integer32(Integer.parseInt(pair[1])) : new OctetString(pair[1]));
		}
		System.out.println("SNMP device on udp 127.0.0.1:" + args[0] + ", community " + args[1]);
		// the transport's listening thread is a daemon: serve until stopped
		Thread.currentThread().join();
	}

	/** A value that GETs of the oid are answered with. */
	public void put(String oid, Variable value)
	{
		values.put(oid, value);
	}

	@Override
	public void close() throws Exception
	{
		snmp.close();
	}

	@Override
	public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event)
	{
		PDU request = event.getPDU();
		if (request == null || !community.equals(new String(event.getSecurityName())))
			return;
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(PDU.noError);
		response.setErrorIndex(0);
		for (VariableBinding vb : response.getVariableBindings())
		{
			String oid = vb.getOid().toString();
			if (request.getType() == PDU.SET)
			{
				values.put(oid, vb.getVariable());
				sets.add(oid + "=" + vb.getVariable());
				System.out.println("set " + oid + " = " + vb.getVariable());
			}
			else if (request.getType() == PDU.GETNEXT)
			{
				// the next value stored after the OID, as an agent walks its tree
				OID next = null;
				for (String stored : values.keySet())
				{
					OID candidate = new OID(stored);
					if (candidate.compareTo(vb.getOid()) > 0 && (next == null || candidate.compareTo(next) < 0))
						next = candidate;
				}
				if (next == null && event.getMessageProcessingModel() == MessageProcessingModel.MPv1)
				{
					// v1 tells the end of the tree by an error on the binding
					response.setErrorStatus(PDU.noSuchName);
					response.setErrorIndex(response.getVariableBindings().indexOf(vb) + 1);
				}
				else if (next == null)
					vb.setVariable(Null.endOfMibView);
				else
				{
					vb.setOid(next);
					vb.setVariable(values.get(next.toString()));
				}
			}
			else
			{
				Variable value = values.get(oid);
				if (value == null && oid.endsWith(".0"))
					value = values.get(oid.substring(0, oid.length() - 2));
				vb.setVariable(value != null ? value : Null.noSuchObject);
			}
		}
		try
		{
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
