package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**concrete class holding two separate SNMP transports, separated by SNMP version*/
public class SnmpRequestDispatcher
{
	/**
	 * Four worker threads run queued SnmpResponseTasks. Extra submissions wait in the pool's
	 * queue.
	 */
	ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
	private SnmpV1Transport v1Transport;
	private SnmpV3Transport v3Transport;

	static final int MAX_RETRIES = 10;

	final Snmp snmp;

	/**single SNMP session shared by the V1 and V3 transports*/
	public SnmpRequestDispatcher()
	{
		// If construction throws, the failure is only logged, and the session below is built from
		// whatever mapping was last assigned.
		DefaultUdpTransportMapping transport = null;

		try
		{
			// Create Transport Mapping
			transport = new DefaultUdpTransportMapping();

			// avoid binding to the loopback address
			if(transport.getListenAddress().toString().startsWith("127."))
			{
				DefaultUdpTransportMapping bound = new DefaultUdpTransportMapping(new UdpAddress(LocalNetworkInfo.getInstance().getLocalhostIp(), 0));
				transport.close();
				transport = bound;
			}

		} catch (IOException e){Logger.println(4, "socket bind failed for UDP"); Logger.println(e);}

		snmp = new Snmp( transport );

		// listen() starts the transport so responses can arrive. A failure here is only logged.
		try { snmp.listen(); } catch (IOException e){Logger.println(e);}

		v1Transport = new SnmpV1Transport(snmp);
		v3Transport = new SnmpV3Transport(snmp);
	}

    /**perform a query using the context's preferred protocol.
     * when switching is allowed and the protocol mode is set to auto, the SNMP protocol versions will switch
     */
	public void query(SnmpPoller target,boolean allowProtocolSwitching)
	{
		submit(target,allowProtocolSwitching,false,null);
	}

	/**perform a query, either directly on the calling thread or through the thread pool.*/
	public void submit(SnmpPoller target, boolean allowProtocolSwitching,boolean submitDirect,Integer v)
	{
		AbstractSnmpRequester register = null;

		// Anything other than V3 goes through the V1 transport.
		if(target.getVersion() == SnmpSettings.SnmpVersion.V3)	{ register = v3Transport; }
		else 													{ register = v1Transport; }

		SnmpPollContext endpoint = null;

		// Switching is enabled only when the caller allows it and the node's configured protocol
		// mode is AUTO.
		if(allowProtocolSwitching && target.getConfig().getSnmpUseProtocol() == SnmpSettings.ProtocolMode.AUTO)
		{
			endpoint = new SnmpPollContext(target,register,this,true,v);
		}
		else
		{
			endpoint = new SnmpPollContext(target,register,this,false,v);
		}

		// Direct submission runs the request on the calling thread. Otherwise it is queued on the
		// pool as a task.
		if(submitDirect)
		{
			endpoint.getSender().sendRequests(endpoint, null,v);
		}
		else
		{
			SnmpResponseTask task = new SnmpResponseTask(endpoint,v);
			executor.execute(task);
		}
	}

	public ThreadPoolExecutor getThreadPoolExecutor()
	{
		return executor;
	}
}
