/*
 * Registers a PDU node by sending an SNMP query for the product OID and description, then waiting
 * for SnmpResultCallback to judge the answer. The maps keyed by node id are the shared state:
 * resultFlags carries the success flag that the callback writes and register reads, and
 * pendingQueries lets the callback find the demand whose variables hold the reply. After a
 * positive answer, register polls the caller-owned requestStates map until that node's status
 * reports done, or until it gives up. setNodeId resets a node's status entry.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * this is a RegisterInvoker class used in request register
 * invoker for PDU
 * 
 */
public class PduRegisterInvoker implements RegisterInvoker {

    private SystemSettings systemInfo;
	private String localAddress;
	/**
	 * One success flag per node id, reused across calls. register resets it to false before
	 * sending, and only the callback sets it to true.
	 */
	ConcurrentHashMap<Integer, MutableBoolean> resultFlags = new ConcurrentHashMap<Integer, MutableBoolean>();
	/**
	 * One Object per node id, put only when no entry exists for that id yet.
	 */
	ConcurrentHashMap<Integer, Object> waitLocks = new ConcurrentHashMap<Integer, Object>();
	/**
	 * The latest demand per node id, overwritten by each register call; the callback reads its
	 * variables through this map.
	 */
	ConcurrentHashMap<Integer, SnmpDemand> pendingQueries = new ConcurrentHashMap<Integer, SnmpDemand>();
	
	/**
	 * Owned by the caller and shared with it; this class only reads entries and resets them.
	 */
	private ConcurrentHashMap<Integer, RegisterStatus> requestStates;

	public PduRegisterInvoker(SystemSettings systemInfo,
			ConcurrentHashMap<Integer, RegisterStatus> requestStates ) {
		this.systemInfo = systemInfo;
		this.requestStates=requestStates;
	}


	/**
	* Sends the registration request to the Node2.
	*
	* @param destination {@link Node2} to send the request to
	* @param hasId true if this request has an id
	* @param resultCode a {@link List} of registration checkpoints
	* @param errorMessage optional parameter for extra information
	*
	* @return true if the registration succeeded, false otherwise
	*
	* @throws Exception If any exceptions occur
	*/
	@Override
	public boolean register(Node2 destination, boolean hasId, 
			List<RegisterResult> resultCode, StringBuffer errorMessage) throws Exception {
		
		 MutableBoolean resultFlag = null;

		try {
			if ( waitLocks.get(destination.getId()) == null ) {
                final Object lock = new Object();
                waitLocks.put(destination.getId(), lock);
			}

            resultFlag = resultFlags.get(destination.getId());
            if ( resultFlag == null ) {
                resultFlag = new MutableBoolean();
                resultFlags.put(destination.getId(), resultFlag );
            }
            // Clears the result of any earlier call, so that only a reply to this query can make
            // the call succeed.
            resultFlag.value = false;

            // The callback is wrapped in a DemandGate and then a TeamStateListener, and that outer
            // object becomes the demand's listener.
            DemandGate relayCallback = new DemandGate(new SnmpResultCallback(destination));
            relayCallback.slave = DeviceType.PDU;

            TeamStateListener didComplete = new TeamStateListener(relayCallback);

            SnmpVersion ver = destination.getInfo().getMode();
            // A missing mode falls back to SNMP v1, and a missing protocol falls back to CPS.
            if ( ver == null ) {
                 ver = SnmpVersion.V1;
            }
            EnterpriseType type = destination.getInfo().getProtocol();
            if ( type == null ) {
            	type = EnterpriseType.CPS;
            }

    		SnmpDemand demand = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND,
    		        destination.getAddress(), 
    		        ver, 
    		        destination.getInfo().getSystemConfig(), 
    		        type, didComplete);
    		// Stored before sending, so the callback can find this demand even if the reply
    		// arrives at once.
    		pendingQueries.put(destination.getId(), demand);
    		
            SnmpVariable psPO = new SnmpVariable<>(String.class);
            psPO.oid = SystemOid.PRODUCT_OID;
    		demand.addVariable(psPO);

            SnmpVariable desc = new SnmpVariable<>(String.class);
            desc.oid = SystemOid.DESCRIPTION;
    		demand.addVariable(desc);
    		
    		CoreServices.getInstance().deviceStore.send(    					
    				demand, true, false, Integer.valueOf(10), 0, 1000L);

    		// Waits at most 10 000 ms on relayCallback's monitor. An interrupt ends the method
    		// through the wrap-and-throw below.
    		synchronized ( relayCallback ) {
                try {
                	relayCallback.wait(10000);
                }
                catch ( InterruptedException ie ) {
                	Thread.currentThread().interrupt();
                	throw ie;
                }
            }

    		// The flag is read only after the wait above ends, whether it ended by notification or
    		// by timeout.
    		if ( resultFlag.value ) {
    			      // Up to 15 waits of 1000 ms each, about 15 s in all. The loop stops early
    			      // once the node's status exists, is not NONE and reports done.
    			      for ( int i=0; i<15; i++ ) {
    			        RegisterStatus state = requestStates.get(destination.getId());
    			        if ( state==null || state.state==RegisterStatus.RegisterState.NONE || !state.isDone() ) {
    			           synchronized(resultFlag){
    			             try{
    			            	 resultFlag.wait ( 1000 );
    			             }catch(InterruptedException ie){ Logger.println(ie); Thread.currentThread().interrupt(); throw ie;}
    			           }
    			        }  else {
    			          break;
    			        }
    			      }
    	    }
		} catch(Exception e){
			Logger.println("PduRegisterInvoker process method failed! " + e.getMessage());
			throw new Exception(e);
		}

		// Checked after the query even when it succeeded, so a live node whose keepalive agent is
		// PDU makes register throw instead of returning.
		if (destination.isAlive() && destination.getKeepalive().getData().getAgen() == AgentType.PDU){
			throw new Exception("PduRegisterInvoker process method reject prcess because that Agent Type is PDU!");
		}

		// Reaching this line means the try block finished, so the flag is the one the callback may
		// have set during this call.
		return (resultFlag != null ? resultFlag.value : false);
	} //end of process


	/**
	 * Reads the SNMP reply for one node and marks success when the product OID identifies a PDU
	 * that can be reached over SNMP with the demand's manufacturer.
	 */
	class SnmpResultCallback implements DemandCallback {
        private Node2 powerSystem;

		public SnmpResultCallback(Node2 slave) {
			this.powerSystem = slave;
        }

        @Override
        public void handleResponse(SnmpRequest demand) {
        	powerSystem.setData(demand.getRequestType());

            MutableBoolean success = resultFlags.get( powerSystem.getId());
            if ( success == null ) {
                success = new MutableBoolean();
                resultFlags.put(powerSystem.getId(), success);
            }

			SnmpDemand psDemand = pendingQueries.get(powerSystem.getId());
			
			// If no pending demand exists for this node, the flag is left as it is.
			if(psDemand == null) return;

            SnmpVariable tmpProductOid = psDemand.findVariable(SystemOid.PRODUCT_OID);
            // A missing or null product value never clears the flag; it only fails to set it.
            if ( tmpProductOid != null && tmpProductOid.getValue() != null
            		&& com.alroza.ppbe.core.snmp.enums.DeviceType.PDU.canCommunicateUsingSNMP(
            		psDemand.getManufacturer(), 
            		(String) tmpProductOid.getValue() ) ) {
            	success.value = true;
            }

            if ( success.value ) {
            	// On success, asks for the trap receivers of each device on the node, using that
            	// device's outlet id.
            	List<PowerSystem> powerSystems = powerSystem.getDevices();
				for (PowerSystem ps : powerSystems) {
					TrapReceiverHelper.queryTrapReceivers(powerSystem, psDemand, ps.getOutletId());
				}
            }

        }
    }
	
	@Override
	public String getLocalAddress() {
		return localAddress;
	}

	@Override
	public void setNodeId(int nodeId) {
		// Does nothing when the map or the node's entry is missing.
		if(requestStates != null && requestStates.get(nodeId) != null) {
			requestStates.get(nodeId).reset();
		}
	}
	
}
