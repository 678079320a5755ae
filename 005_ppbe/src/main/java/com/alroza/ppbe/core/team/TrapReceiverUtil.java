/*
 * Reads and rewrites an SNMP device's trap receiver table, in which each slot number maps to a
 * receiver address, community and active state. sendTrapReceiverDemand queries the three columns
 * into an OutletTrapDemand; its done() picks a slot for this host's address and sends a
 * SetupDemand that writes it, and also clears a slot holding the address whose number matches none
 * of the node's outlets. queryTrapReceivers runs the reverse path: DemandListener hands the answer
 * through ResponseForwarder to TrapResponseHandler, which resets the slot numbered like the outlet
 * if it holds the local address.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TrapReceiverUtil{
	/**
	 * A target slot holding this address is not treated as already set to this host in
	 * OutletTrapDemand.done().
	 */
	static final String ANY_ADDRESS = "0.0.0.0";
	
	
	/**
	 * Write-only request that carries receiver settings; it ignores completion and errors, and
	 * broadcast fails an assertion only when assertions are enabled and otherwise does nothing.
	 */
	public static class SetupDemand extends AbstractSnmpRequest{

		public SetupDemand(RequestType dt, String address,
				SnmpVersion version, ConnectionSettings protocolOption,
				EnterpriseType deviceProtocol) {
			super(dt, address, version, protocolOption, deviceProtocol);
		}

		@Override
		public void done() {
			
		}
		

		@Override
		public void onError() {
			
		}

		@Override
		public void broadcast(String address, Vector<SnmpVariable<?>> values) {
			assert(false): "should use BroadcastSnmpDemand instead";
		}

	}
	
	public static class OutletTrapDemand extends AbstractSnmpRequest{
		
		ClientNode device;
		/**
		 * Values above 0 are used directly as the slot number; otherwise slot 9 is the target, and
		 * only 0 may move it to slot 10.
		 */
		private int outletId;
		
		public OutletTrapDemand(RequestType dt, String address, SnmpVersion version, ConnectionSettings protocolOption, 
				EnterpriseType deviceProtocol, ClientNode device, int outletId){
			
			super(dt, address, version, protocolOption, deviceProtocol);
			
			this.device = device; 
			
			this.outletId = outletId;
		}

		@Override
		public void done() {
			
			// The address column this query filled in, keyed by slot number; if it is absent or
			// empty, done() writes nothing.
			IndexedSnmpField<String> trapReceiverAddresses = 
				(IndexedSnmpField<String>) findVariable(TrapOid.TRAP_RECEIVER_ADDR);
			
			InetAddress ia = null;
			// if the ip doesn't have any receivers set up the ppbe to.
			try {
				// ia is the address to register; if getGroup() cannot be resolved, ia stays null
				// and the local host ip is used instead.
				ia = InetAddress.getByName(getGroup());
			} catch (UnknownHostException e1) {
				Logger.println(e1);
			}
			
			if(ia == null){
				// use the oplet host ip as the default
				ia  = LocalNetworkInfo.getInstance().getLocalhostIp();
			}
			
			// slot 9 is the default receiver slot
			int outletRecieverAddr = 9;
			// A slot holding this address that no outlet claims, to be cleared; -1 means none.
			int nonOutletRecieverId = -1;
			// a specific outlet uses its own receiver slot
			if(outletId>0)
				outletRecieverAddr = outletId;
			
			if(trapReceiverAddresses!=null && trapReceiverAddresses.getValues()!=null){
				Map<Integer,String> receivers = trapReceiverAddresses.getValues();
				// A slot missing from the table leaves the target unchanged, so that slot will be
				// written.
				if(receivers.containsKey(outletRecieverAddr)){
					// there is an set ip receiver for the outlet
					String address = receivers.get(outletRecieverAddr);
					// The target already holds this address, so it is left alone.
					if(!address.equals(ANY_ADDRESS) &&  address.equals(ia.getHostAddress())){
						
						// leave the outlet trap receiver set up in the picture
						outletRecieverAddr = -1;
					}else if(!address.equals(ANY_ADDRESS)){
					
						// Example: outletId 0, slot 9 holds another host and slot 10 is absent;
						// the target moves to 10, receivers.get(10) is null, so slot 10 is written
						// with this address.
						if(outletId==0){
							
							// we need to also check for outlet 10 if the outlet is not specified.
							outletRecieverAddr = 10;
							
							if(ia.getHostAddress().equals(receivers.get(10))){
								// leave the outlet receiver where it is..
								outletRecieverAddr = -1;
							}
						}
						
					}else if(address.equals(ia.getHostAddress())){
						
						// leave the outlet trap receiver set up in the picture
						outletRecieverAddr = -1;
					}
				}
			
				// check if any other values have our ia set to anyone else but the outlet
				for(Map.Entry<Integer,String> record: receivers.entrySet()){
					// Every slot holding this address is checked; when several qualify, the last
					// one in the map's iteration order wins.
					if(record.getValue().equals(ia.getHostAddress())){
						nonOutletRecieverId  = record.getKey();
						
						// make sure that there is no matching outlet configuration item
						for(DeviceRecord outlet: device.getPowerSystems()){
							// A slot numbered like one of the node's outlets belongs to that
							// outlet and is not cleared.
							if(nonOutletRecieverId == outlet.getOutletId()){
								// reset the outlet recived id to ignore
								nonOutletRecieverId= -1;
							}
						}
					}
				}
			
				// nothing to change
				if(outletRecieverAddr==-1 && nonOutletRecieverId==-1){
					// Returns without sending anything when the target is already set and no
					// unclaimed slot was found.
					return;
				}
				
				ConnectionSettings pSpec = device.getStateData().getDeviceInfo();
				SetupDemand sSpec = new SetupDemand(RequestType.SNMP_SETUP_DEMAND, 
						device.getAddress(), device.getStateData().getModel(),
						pSpec, device.getStateData().getProtocol());
				// Both writes, when both are needed, go into one SetupDemand, so a single set
				// request can carry six fields, three per slot.
				if(outletRecieverAddr!=-1)
					addTrapReceiver(sSpec,outletRecieverAddr,ia,pSpec.getTrapCommunity());
				
				if(nonOutletRecieverId!=-1){
					// unregister whatever slot is associated with that outlet reciever.
						try {
							// Clears the unclaimed slot by writing the address parsed from "0"; if
							// parsing throws, only the target slot is written.
							addTrapReceiver(sSpec,nonOutletRecieverId,InetAddress.getByName("0"),device.getStateData().getDeviceInfo().getTrapCommunity());
						} catch (UnknownHostException e) {
							Logger.println(e);
						}
				}
				
				CoreContext.getInstance().deviceAccess.send(sSpec,true);
			}

		}

		@Override
		public void onError() {
			
			
		}

		@Override
		public void broadcast(String address, Vector<SnmpVariable<?>> values) {
			assert(false): "should use BroadcastSnmpDemand instead";
		}
		
		/**
		 * Adds one slot's address, community and active value 1 to sSpec as three single-entry
		 * indexed fields, one per column OID.
		 */
		private void addTrapReceiver(SetupDemand sSpec, int id, InetAddress ia, String trapCommunity){
			IndexedSnmpField<InetAddress> addressVal = new IndexedSnmpField<InetAddress>(InetAddress.class);
			IndexedSnmpField<String> commVal = new IndexedSnmpField<String>(String.class);
			IndexedSnmpField<Integer> activeVal = new IndexedSnmpField<Integer>(Integer.class);
			
			addressVal.oid = TrapOid.TRAP_RECEIVER_ADDR;
			commVal.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
			activeVal.oid = TrapOid.TRAP_RECEIVER_ACTIVE;
			
			Map<Integer,InetAddress> addressMap = new HashMap<Integer,InetAddress>();
			Map<Integer,String> communityMap = new HashMap<Integer,String>();
			Map<Integer,Integer> activeMap = new HashMap<Integer,Integer>();
			
			addressMap.put(id, ia);
			communityMap.put(id, trapCommunity);
			// Active
			activeMap.put(id,new Integer(1));
			
			addressVal.setValues(addressMap);
			commVal.setValues(communityMap);
			activeVal.setValues(activeMap);
			
			
			sSpec.addVariable(addressVal);
			sSpec.addVariable(commVal);
			sSpec.addVariable(activeVal);
		}

		
	}

	
	/**
	 * The three query fields start empty and are filled by the device answer that done() reads;
	 * the connection settings come from the given demand's getDevice().
	 */
	public static void sendTrapReceiverDemand(ClientNode device, SnmpDemand demand, int outletId){
		
		OutletTrapDemand cd = new OutletTrapDemand(RequestType.SNMP_QUERY_DEMAND,device.getAddress(),
		                                      device.getStateData().getModel(),
		                                      demand.getDevice(),
		                                      device.getStateData().getProtocol(),device, outletId);
		
		IndexedSnmpField<String> trapReceiverAddresses = new IndexedSnmpField<String>(String.class);
		IndexedSnmpField<String> trapCommunities = new IndexedSnmpField<String>(String.class);
		IndexedSnmpField<Integer> trapsActive = new IndexedSnmpField<Integer>(Integer.class);
		
		trapReceiverAddresses.oid = TrapOid.TRAP_RECEIVER_ADDR;
        trapCommunities.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
        trapsActive.oid = TrapOid.TRAP_RECEIVER_ACTIVE;
        
        cd.addVariable(trapReceiverAddresses);
        cd.addVariable(trapCommunities);
        cd.addVariable(trapsActive);
        
        CoreContext.getInstance().deviceAccess.send(cd, true);

      
		
		
	}
	
	
/**
 * Runs queryTrapReceivers with -1, so the handler acts only on a slot keyed -1 that holds the
 * local address.
 */
public static void configureTrapReceivers(final ClientNode nodeRecord){
		
		queryTrapReceivers(nodeRecord, -1 /* configure non outlet specific trapreceivers*/); // generic receiver
		
	}
	
	/**
	 * Links TrapResponseHandler behind ResponseForwarder and DemandListener, so a completed query
	 * reaches handleResponse and any thread waiting on the forwarder is woken on success or on
	 * failure.
	 */
	public static void queryTrapReceivers(final ClientNode nodeRecord, final int outletId){
		DemandListener wrap = null;
		TrapResponseHandler handler = new TrapResponseHandler(nodeRecord,outletId);
		ResponseForwarder forward = new ResponseForwarder(handler);
		wrap = new DemandListener(forward);
		
		final ConnectionSettings pSpec = nodeRecord.getStateData().getDeviceInfo();
		SnmpDemand demand = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, 
				nodeRecord.getAddress(), nodeRecord.getStateData().getModel(),
		pSpec, 
			nodeRecord.getStateData().getProtocol(), wrap);
		
		// Set before submit, since handleResponse reads the filled fields back from this demand.
		handler.demand = demand;
		
		IndexedSnmpField<String> trapReceiverAddresses = new IndexedSnmpField<String>(String.class);
		IndexedSnmpField<String> trapCommunities = new IndexedSnmpField<String>(String.class);
		IndexedSnmpField<Integer> trapsActive = new IndexedSnmpField<Integer>(Integer.class);
		
		trapReceiverAddresses.oid = TrapOid.TRAP_RECEIVER_ADDR;
        trapCommunities.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
        trapsActive.oid = TrapOid.TRAP_RECEIVER_ACTIVE;
        
        demand.addVariable(trapReceiverAddresses);
        
        demand.addVariable(trapCommunities);
        
        demand.addVariable(trapsActive);
        
        CoreContext.getInstance().deviceAccess.send(demand,true);
		
	}
	
	
/**
 * Serves as the monitor object: DemandListener forwards through it and then notifies on it.
 */
private static class ResponseForwarder{
		
		DemandCallback listener;
		
		public ResponseForwarder(DemandCallback listener){
			
			this.listener = listener;
			
		}
		
		public void forwardResponse(SnmpRequest device){
			
			listener.handleResponse(device);
		}
		
	}

/**
 * Matching compares each slot's address text with the local ip text rather than a resolved
 * InetAddress, and the slot number must equal outletId exactly.
 */
private static class TrapResponseHandler implements DemandCallback{

	SnmpDemand demand;
	private ClientNode device;
	private int outletId;
	
	TrapResponseHandler(ClientNode device, int outletId){
		
		this.device = device;
		
		this.outletId = outletId;
		
	}
	
	/*
	 * Finds the receiver slot that holds the local ip address for the
	 * requested outlet and sets that registration slot in the device back
	 * to 0 with the default community and inactive state.
	 */
	@Override
	public void handleResponse(SnmpRequest fullDevice){
		device.applyEvent(fullDevice.getRequestType());
		
		// see which entry maps to this ppbe ip and outlet id
		IndexedSnmpField<String> trapReceiverAddresses = (IndexedSnmpField<String>) demand.findVariable(TrapOid.TRAP_RECEIVER_ADDR);
		IndexedSnmpField<String> trapCommunities = (IndexedSnmpField<String>) demand.findVariable(TrapOid.TRAP_RECEIVER_COMMUNITY);
		IndexedSnmpField<Integer> trapsActive = (IndexedSnmpField<Integer>) demand.findVariable(TrapOid.TRAP_RECEIVER_ACTIVE);
		
		// Nothing was read back, so nothing is reset.
		if(trapReceiverAddresses==null || trapReceiverAddresses.getValues()== null){
			return;
		}
		

		Map<Integer,String> receivers = trapReceiverAddresses.getValues();
		
		int receiverId = -1;
		// find the slot associated with the local ip address
		for(Map.Entry<Integer,String> entry:receivers.entrySet()){
			
			// Example: outletId 4 with slot 4 holding the local ip text gives receiverId 4; the
			// same ip in slot 9 alone gives -1 and an early return.
			if(entry.getValue().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent())){
				
				// only the slot registered for the requested outlet
				if(outletId == entry.getKey().intValue()){
					receiverId = entry.getKey().intValue();
					break;
				}
		 	}
		}
		
		// no slot holds the local address for this outlet, so there is nothing to reset
		if(receiverId == -1){
			return;
		}
		
		ConnectionSettings pSpec = device.getStateData().getDeviceInfo();
		SetupDemand sSpec = new SetupDemand(RequestType.SNMP_SETUP_DEMAND, 
				device.getAddress(), device.getStateData().getModel(),
		pSpec, device.getStateData().getProtocol());
		IndexedSnmpField<InetAddress> addressVal = new IndexedSnmpField<InetAddress>(InetAddress.class);
		IndexedSnmpField<String> commVal = new IndexedSnmpField<String>(String.class);
		IndexedSnmpField<Integer> activeVal = new IndexedSnmpField<Integer>(Integer.class);
		
		addressVal.oid = TrapOid.TRAP_RECEIVER_ADDR;
		commVal.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
		activeVal.oid = TrapOid.TRAP_RECEIVER_ACTIVE;
		
		Map<Integer,InetAddress> addressMap = new HashMap<Integer,InetAddress>();
		Map<Integer,String> communityMap = new HashMap<Integer,String>();
		Map<Integer,Integer> activeMap = new HashMap<Integer,Integer>();
		
		try {
			// If parsing "0" throws, the address map stays empty while the community and active
			// values are still written.
			addressMap.put(receiverId,InetAddress.getByName("0"));
		} catch (UnknownHostException e) {
			Logger.println(e);
		}
		// using default trap community
		communityMap.put(receiverId, "public");
		// set active: none
		activeMap.put(receiverId,new Integer(2));
		
		addressVal.setValues(addressMap);
		commVal.setValues(communityMap);
		activeVal.setValues(activeMap);
		
		
		sSpec.addVariable(addressVal);
		sSpec.addVariable(commVal);
		sSpec.addVariable(activeVal);
		
		CoreContext.getInstance().deviceAccess.send(sSpec,false);
	}

}

/**
 * Adapts the library listener: both outcomes notify waiters on the forwarder, but only success
 * forwards the response.
 */
private static class DemandListener extends com.alroza.ppbe.core.snmp.DemandListener<ResponseForwarder>{

	public DemandListener(ResponseForwarder context) {
		super(context);
	}

	@Override
	public void demandDone(final SnmpRequest device) {
		
		// Forwarding runs before notifyAll, so a woken thread sees that handleResponse has
		// returned; the monitor must be held or notifyAll throws IllegalMonitorStateException.
		context.forwardResponse(device);
		synchronized(context){
			context.notifyAll();
		}
	}

	@Override
	public void demandFailed(SnmpRequest device) {
		
		synchronized(context){
			context.notifyAll();
		}
		
	}
	
	
}

}
