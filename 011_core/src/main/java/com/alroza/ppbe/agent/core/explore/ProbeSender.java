/*
 * Sends discovery probes and turns matching client replies into devices for the DeviceExplorer
 * that owns it. probe builds one datagram and either broadcasts it once or, for an extended
 * request, unicasts it to each listed host from a thread pool, 300 ms apart. The inner
 * ProbeReceiver is registered with the event transport in the constructor and forwards replies to
 * explorer.addDevice only while the sender is not idle. The idle flag, the pending reply count and
 * the finished flag are shared between the caller, the pool threads and the receiver; the explorer
 * polls isFinished and calls stop to end a run.
 */
package com.alroza.ppbe.agent.core.explore;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.OdmIdentity;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProbeSender {
	/**
	 * Static, so the counter is shared by every sender and keeps increasing across runs.
	 */
	private static int probeCounter;
	private DeviceExplorer explorer; 
	/**
	 * Cleared by probe and set by stop; while true the receiver drops every datagram.
	 */
	private	boolean idle = true;		
	private ThreadPoolExecutor executor = null;
	/**
	 * Unicast sends not yet done; finished becomes true when it reaches zero or less.
	 */
	private Integer pendingReplies = 0;
	private volatile boolean finished=false;


	private final int maxThreads = 256;

	/**
	 * Construct probe sender with device explorer
	 * 
	 * @param explorer
	 */
	public ProbeSender(DeviceExplorer explorer) 
	{
		this.explorer = explorer;
		ProbeReceiver receiver = new ProbeReceiver();
		CoreContext.getInstance().eventTransport.addListener(receiver);
	}

	/**
	 * send probe packet
	 * broadcast, or unicast to every host of the target
	 */
	public void probe(final ExploreRequest target) 
	{
		finished=false;
		idle = false;
		final String odmName = OdmIdentity.getOdmName();
    	
    	String toUid = AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value();
    	String ip = LocalNetworkInfo.getInstance().getLocalhostIpContent();
    	// One datagram and one probe id serve the broadcast or every unicast of this call.
    	final String datagram = PpbeFactory.getInstance().createProbe(nextProbeId(), odmName, toUid, null, null, ip, 0L, AppType.AGENT, null, null, null, null);
    	
    	int corePoolSize = poolSizeFor(target);
    	int workQueueSize = queueSizeFor(target);
    	if (!target.isExtended())
    	{
    		// Broadcast mode has no per-host work, so the probe counts as finished right away.
    		Network.broadcast(3052, datagram.getBytes());
    		finished = true;
    	}
    	else
    	{
    		executor = new ThreadPoolExecutor(corePoolSize, maxThreads, 60, TimeUnit.SECONDS ,new ArrayBlockingQueue<Runnable>(workQueueSize));
			Runnable task = new Runnable()
			{

				@Override
				public void run()
				{
				
		    		ArrayList<ExploreRequest.ProbeTarget> copy = new ArrayList<ExploreRequest.ProbeTarget>();
					copy.addAll(target.getTargets());	// to copy the host list
					// Set before any send task is queued, so the count covers the whole copied
					// host list.
					pendingReplies = copy.size();
					for (final ExploreRequest.ProbeTarget entry : copy)
					{
						Runnable task = new Runnable()
						{
							@Override
							public void run()
							{
								Network.send(entry.getAddress(),3052, datagram.getBytes(), 100L);
								// Locks on the sender because several pool threads decrement the
								// count at once.
								synchronized(ProbeSender.this)
								{
									// decrease the pending reply count and see if we are there yet!
									Integer was = pendingReplies; pendingReplies--;
									if (pendingReplies == 0  || pendingReplies < 0) finished = true;
								}
							}
						};
						try 
						{
							// If the pool rejects the task, for example after stop shut it down,
							// no more hosts are tried.
							executor.execute(task);
						} catch (Exception e1) {
							Logger.println(2, "snmp unicast interrupt");
							break;
						}
						
						try {
							// Spaces the unicasts out; an interrupt from shutdownNow ends the loop
							// here.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							Logger.println(2, "ClientExpolore interrupt");
							break;
						}
					}
				}
			};
			executor.execute(task);
    	}
	}
	

    
	/**
	 * Stop sending probe packet and receiving response 
     *
	 */
	public void stop() 
	{
		idle = true;
		if (executor != null)
		{
			try{
				executor.shutdownNow();
				executor.shutdown();
			}catch(SecurityException se)
			{
				se.printStackTrace();
			}
		}
	}
	
    private int poolSizeFor(ExploreRequest target)
    {
    	int maxCorePoolSize = 10;
    	int maxTotal = maxThreads;
    	
    	if (target.isExtended())
    	{
    		// Extended requests get one core thread per host, capped at 256: 5 hosts give 5, 300
    		// give 256; broadcast uses 10.
    		if (target.getTargets().size() > maxTotal) maxCorePoolSize = maxTotal;
    		else maxCorePoolSize = target.getTargets().size();
    	}
    	return maxCorePoolSize;
    }
    
    private int queueSizeFor(ExploreRequest target)
    {
    	int capacity = 500;
    	
    	// Three slots per host, at least one: 5 hosts give 15, an empty list gives 1.
    	if (target.isExtended())
    		capacity = Math.max(1, target.getTargets().size()*3);
    	
    	return capacity;
    }

	/**
	 * generate the next probe id
	 */
	public static long nextProbeId() {
		++probeCounter;
		long id = System.currentTimeMillis();
		// Appends the counter's decimal digits to the time: counter 12 multiplies the time by 100,
		// then adds 12.
		for (int i = probeCounter; i != 0; i /= 10) {
			id *= 10;
		}
		return (id + probeCounter);
	}
	
	public boolean isFinished()
	{
		return finished;
	}

	class ProbeReceiver implements UdpMessageListener{

		@Override
		public void onMessage(String datagram, String from) 
		{
			if (idle == true) return;
			Logger.println("receive agent datagram: "+datagram);
			Ppbe mPpbe = parseDatagram(datagram);
			if( mPpbe == null ) return;
			
			// Only datagrams whose version text equals "1.3" go on.
			int compare = mPpbe.getVersion().toString().compareTo("1.3");
			if (compare > 0) return;	// ignore higher version
			if (compare < 0) return;	// ignore lower version

			if (mPpbe.getContent().getProbe() != null)
			{
				Ppbe.Content.Probe probe = mPpbe.getContent().getProbe();
				// only client responses are handled
				if (probe.getType() != AppType.CLIENT)
					return;

				// Replies to probes asked with a different uid are dropped.
				if (!probe.getAskUid().equals(AgentContext.getInstance()
						.getDeviceConfig().getGeneral().getUid().value()))
					return;

				DeviceInfo device = new DeviceInfo();
				device.setMac(probe.getMac());
				device.setIp(probe.getIp());
				device.setUid(probe.getResponseUid());
				device.setType(DeviceType.CLIENT);
				// The reported uptime is divided by ten, so 12345 becomes 1234.
				device.setUptime(probe.getUptime().longValue()/10L);
				device.setName(probe.getName());
				device.setContact(probe.getContact());
				device.setLocation(probe.getLocation());
	        	
				if(explorer == null)
					return;
				// addDevice merges with an existing device matched by ip, mac or uid.
				explorer.addDevice(device);
			}
		}
		
		private Ppbe parseDatagram(String datagram)
		{
			Ppbe mPpbe = PpbeFactory.getInstance().factoryPpbeBy(datagram, OdmIdentity.getOdmName());
			return mPpbe;	
		}
	}
}
