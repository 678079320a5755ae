/*
 * Tracks protected devices through signed UDP publish packets. PublishReceiver takes each packet
 * containing <publish>, unmarshals it, checks an HMAC over its data element, and passes it to
 * handlePublish, which finds the device by address or MAC, copies system info and outlet count,
 * and drops publishes not newer than the last seen. Each accepted publish restarts a per-address
 * lost timer; if it fires after 60 seconds the device is marked lost and its system released.
 * Nothing is processed before start() or after stop().
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class StatusUpdater {
	private PublishReceiver receiver;
	static final long LOST_TIMEOUT_MS = 60000;
	static final long RECHECK_DELAY_MS= 40000;
	static final long MAX_AGE_MS=94608000000L;
	
	/**
	 * One pending lost check per device address; a new publish cancels and replaces the old one.
	 */
	private ConcurrentHashMap<String, TimerTask> pendingTasks;

	public static final int STATUS_OK=0;
	public static final int STATUS_WARN=1;
	public static final int STATUS_FAIL=2;

	private static final long BROADCAST_MAX_MS = 300000;
	private Timer timer;
	
	private boolean enabled;
	
	/**
	 * The receiver is registered at once, but enabled stays false until start().
	 */
	public StatusUpdater(Timer timer){
		this.timer=timer;
		pendingTasks = new ConcurrentHashMap();
		receiver = new PublishReceiver();
		CoreContext.getInstance().eventTransport.addListener(receiver);
	}
	
	public void start() {
		this.enabled = true;
	}
	public void stop() {
		this.enabled = false;
	}
	
	public void handlePublish(Publish inP){

		if(!enabled) {
			return;
		}
		
		Data inD=inP.getData();
		if(inD.getSrc()==null){
			return;
		}
		
		// find the src in inventory...
		DbProtectedDevice pdu=null;
		Collection<DbProtectedDevice> invPDUs = AgentContext.getInstance().getOutletRegistry().getDevices();
		// An address match is kept but the scan goes on; a MAC match wins, moves the device's
		// address to the packet's src, and stops. E.g. a device with the packet's MAC at a new IP
		// is found and readdressed.
		for(DbProtectedDevice outletPdu : invPDUs){					
			if(outletPdu.getAddress().equals(inD.getSrc())){
				pdu = outletPdu;
			}
			
			if(inD.getMac() != null) {
				if(inD.getMac().equals(outletPdu.getMac())){
					pdu = outletPdu;
					pdu.setAddress(inD.getSrc());
					break;
				}
			}
		}
		
		if(pdu==null){
			return;
		}

		if(inD.getMac() != null) {
			pdu.setMac(inD.getMac());
		}

		String srcIP =  inP.getData().getSrc();
				
		if (inD.getSys()!= null ){
			if(inD.getSys().getM()!=null){
				pdu.setModelNameUpdateImage(inD.getSys().getM());
			}	
			if(inD.getSys().getN()!=null){
				pdu.setName(inD.getSys().getN());
			}
			if(inD.getSys().getL()!=null){
				pdu.setLocation(inD.getSys().getL());
			}
			if(inD.getSys().getO()!=null){
				pdu.setContact(inD.getSys().getO());
			}
		}
	
		// oc takes precedence; otherwise the space-separated tokens are counted, e.g. "1 0 1"
		// gives 3, and an empty string gives 1.
		if(inD.getOc()!=null){
			pdu.setOutletSize(inD.getOc());
		} else if(inD.getOut()!=null){
			Output output = inD.getOut();
			if (output.getO()!=null) {
				String [] tempOutput = output.getO().trim().split(" ");
				pdu.setOutletSize(tempOutput.length);
			}
		}

		// System info and outlet count are already set on the in-memory device even for a stale
		// publish, but only newer ones reach save().
		if(!isNewerPublish(inP,pdu)) {
			return;
		}
		
		pdu.setBootTime(inP.getData().getBoot());
		pdu.setUpdateTime(inP.getData().getUpt());
		
		scheduleLostCheck(pdu.getAddress());
		
		pdu.setLost(false);

		// A larger load-list count refetches the list and increments the global change counter.
		if(inD.getLlc()!=null && inD.getLlc() > pdu.getLoadListCount()){
			AgentContext.getInstance().getOutletRegistry().fetchLoadList(pdu, pdu.isStable());
			
			pdu.setLoadListCount(inD.getLlc());
			Preference pref = AgentContext.getInstance().getDeviceConfig();
			
			pref.general.loadListChangeCount.setValue(pref.general.loadListChangeCount.value()+1);
		}
		SpringUtilAgent.getBean(DbProtectedDeviceService.class).save(pdu);
		
		// Rebroadcasts only when the publish is addressed to this agent, by uid or by local IP.
		if((inP.getData().getTuid()!=null && inP.getData().getTuid().equals(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value()))
				||
			(inP.getData().getDst()!=null && inP.getData().getDst().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent())))
		{
			broadcastPublish(inP);
		}	
	}

	public void onTimeout(){

	}

	/**
	 * Ordering is by boot time, then update time: stored boot 5 upt 8 versus incoming 5/10 is
	 * newer; 4/99 is not. A device in init state accepts any publish and takes its times.
	 */
	private boolean isNewerPublish(Publish inP,DbProtectedDevice pdu){
		if (pdu.isInit()){
			pdu.setInit(false);
			pdu.setBootTime(inP.getData().getBoot());
			pdu.setUpdateTime(inP.getData().getUpt());
			return true;
		}
		if(inP.getData().getBoot()>pdu.getBootTime() || (inP.getData().getBoot()==pdu.getBootTime() && inP.getData().getUpt()>pdu.getUpdateTime())){
			return true;
		}
		
		return false;
	}
	
	private void broadcastPublish(final Publish p){
		final String xml = new JaxbUtils().toString(Publish.class, p);
		// Delay is 0 to 3: e.g. random 0.57 gives 5.7 % 4 = 1.7, which the cast makes 1.
		timer.schedule(new TimerTask(){
			@Override
			public void run(){
				Network.broadcast(3052, xml.getBytes());
			}
		}, (int)(Math.random()*10.0 % 4.0));		
	}
	
	/**
	 * Synchronized so that two publishes for one address cannot both schedule a task.
	 */
	public synchronized void scheduleLostCheck(String ip){
		Logger.println("do reschedule check lost: "+ip);
		TimerTask t=pendingTasks.get(ip);
		if(t!=null){
			t.cancel();
		}
		
		t = new LostCheckTask(ip);		
		pendingTasks.put(ip, t);
		timer.schedule(t, LOST_TIMEOUT_MS);
	}
	
	class LostCheckTask extends TimerTask{
		private String ip;
		
		public LostCheckTask(String ip){
			this.ip=ip;
		}

		@Override
		public void run(){
			// Looks the device up again by ip when the task fires, and does nothing if the device
			// or its system is gone. Setting init lets the next publish through whatever its
			// times.
			DbProtectedDevice pdu=AgentContext.getInstance().getOutletRegistry().findDeviceByIp(ip);
			PowerSystem team = pdu != null ? AgentContext.getInstance().getOutletRegistry().getSystemByAddress(pdu.getAddress()) : null;
			if(pdu!=null && team !=null){
				CoreContext.getInstance().teamManager.releaseSystem(team);
				pdu.setLost(true);
				pdu.setInit(true);
				Logger.println("lost communication with PDU in 60 seconds in ip: "+ip);
			}			
		}
	}	

	class PublishReceiver implements UdpMessageListener{
		public void onMessage(String packet, String address){
			Logger.println("StatusUpdater::receive: not yet accepted: "+ packet);
			
			if(!enabled) {
				return;
			}
			
			if(packet.indexOf("<publish>")==-1){
				return;
			}
			
			String publish = packet;
			String eventData;
			String digest;
			
			Logger.println("Agent's original receive Routine Publish: "+publish); 
			
			JaxbUtils ju = new JaxbUtils();
			Publish p = null;
			try {
				p = (Publish) ju.extract(Publish.class, packet);
			} catch(Exception e) {
				Logger.println("status updater: jaxb unmarshall failure");
			}
			
			if (p == null) {
				Logger.println("extract publish failed");
				return;
			} else {
				try {
					// The HMAC covers the text from <data through the last </data>, where +7 is
					// the length of </data>, keyed with OdmIdentity.getOdmName().
					int dataIndex=publish.indexOf("<data");
					int dataEndIndex=publish.lastIndexOf("</data>");
					if(dataIndex==-1 || dataEndIndex==-1){
						return;
					}
					eventData=publish.substring(dataIndex,dataEndIndex+7);
					digest=EncryptHMAC.getInstance().encode(OdmIdentity.getOdmName(), eventData.getBytes());
					
					Logger.println("Agent's original receive Routine Publish data: "+eventData);
					Logger.println("Agent's original receive Routine Publish data auth: "+digest);
					
					// A missing auth element or a digest mismatch drops the packet.
					if(p.getAuth()!=null && digest.equals(p.getAuth().getCode())){
						Logger.println("StatusUpdater:: accept the publish packet");
						handlePublish(p);
					} else{
						Logger.println("StatusUpdater:: decline the publish packet because auth fail");
					}
				} catch(StringIndexOutOfBoundsException e1){
					Logger.println(e1);
				} 
			}
		}
	}
}
