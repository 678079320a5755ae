/*
 * Registers this host with an agent. The request is a Setup whose Data is built from the record's
 * stored keepalive and the system settings and signed with the record's encryption key. register
 * builds it with composeSetup, posts it to the agent's REST register endpoint on port 3052, and
 * accepts the reply only if isReplyAuthentic verifies its HMAC-SHA-1 code and the result code is 0
 * or 1. RegisterDemand is an asynchronous variant that reports through a shared lock object and a
 * list of failure codes.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.async.Demand;
import com.alroza.ppbe.core.json.RestClient;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.client.setup.Auth;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.HashMap;
import java.util.List;

class RegisterInvoker implements TeamConfig{

	private String localAddress;

	String logPrefix =  "AgentRegisterInvoker::" ;
	
	/**
	 * Settings read by composeSetup for outlet and bank ids, boot time, name, location, contact
	 * and redundancy policy.
	 */
	SystemSettings context ;
		
	
	public RegisterInvoker(SystemSettings context) {
	
		this.context = context ;
	}
	
	/**
	 * Returns true only when a reply arrives, its auth code matches and its result code reports
	 * success (0 or 1). A missing or disabled
	 * keepalive, or a failure while building the request, is rethrown wrapped; transport errors
	 * are only logged and give false. resultCodes is not filled here.
	 */
	@Override 
	public boolean register(PowerSystemInfo keepalive, boolean doSetId, List<TeamResult> resultCodes )  throws Exception {
			
		Setup response = null;
		boolean registerResult = false ;
		
		try {		
			// This is thrown inside the outer try, so it is logged and rethrown wrapped; the
			// caller's exception has this one as its cause.
			if (keepalive.getKeepalive() == null || keepalive.isEnabled() == false ) {
				throw new Exception("AgentRegisterInvoker process method failed because keep alive invalid!");
			}
						
			Setup setup = composeSetup(keepalive, doSetId);
			
			Logger.println(logPrefix +"(" + keepalive.getAddress() + ") Setup xml is: " + new JaxbUtils().toString(Setup.class, setup));		
			
			// The host is the record's address, and the port 3052 is the same one used for
			// keepalive and unregister requests.
			String uri = "http://"+keepalive.getAddress() 
				+":3052/" + "local" + 
				"/rest/v1/connected/equipment/register" ;
				
			// Transport and parse failures are caught here and only logged; response stays null,
			// so register returns false instead of throwing.
			try{			
				response = RestClient.postWithEncryptionKey(keepalive.getAddress(), keepalive.getEncryption().getEncryptionKey(), uri, setup, Setup.class, "local");
				if (response != null) {
					if (isReplyAuthentic(response, keepalive.getEncryption().getEncryptionKey())) {
						if (response.getData().getRes() == 0 || response.getData().getRes() == 1) {
							// Only on this path does response survive, and the agent UID from the
							// reply is stored on the record.
							keepalive.setAgentUid(response.getData().getAuid());	 
						} else {
							Logger.println(logPrefix +"(" + keepalive.getAddress() + ") the agent register response code is:" + response.getData().getRes());
							// Clearing response is what makes the finally block report false for a
							// rejected result code.
							response = null;
						}
					} else {
						Logger.println(logPrefix +"(" + keepalive.getAddress() + ") register reply auth code mismatch");
						response = null;
					}
				}
				
			}catch(Exception ex) {
				Logger.println(ex);
			}
									
		}catch (Exception ex) {
			Logger.println("AgentRegisterInvoker process method failed!");
			Logger.println(ex);
			throw new Exception(ex);
		}finally {
			// The result depends only on whether response survived the checks above. When the
			// outer catch rethrows, this value is never returned.
			if (response != null) {
				registerResult = true ;
			} else {
				registerResult = false ;
			}
		}
		
		return registerResult ;		
	}
	
	static final int DEFAULT_PRIORITY = 1 ;
	
	private boolean isReplyAuthentic(Setup reply, String key) {
		// Missing auth or data is rejected up front, since the verifier needs both the code and
		// the Data object.
		if (reply.getAuth() == null || reply.getData() == null) {
			return false;
		}
		HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
		// The reply is checked the same way the request is signed: an HMAC over the Data element's
		// XML with the record's encryption key.
		return hmacVerifier.verify(reply.getAuth().getCode(), key, reply.getData(), Data.class, HmacVerifier.HMAC_SHA_1);
	}
	
	private Setup composeSetup(PowerSystemInfo keepalive, boolean doSetId) throws Exception {
		Setup setup = new Setup();
		try {	
			Data data = new Data();
			setup.setData(data);
			
			// This requires a stored keepalive with data; a null there is caught below and
			// rethrown wrapped.
			data.setVer(keepalive.getKeepalive().getData().getVer());
			data.setHash("hmac-sha-1");
			Keepalive data_keepalive = keepalive.getKeepalive();
			data.setBoot(data_keepalive.getData().getBoot() );
			data.setUpt(data_keepalive.getData().getUpt());
			data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			
			// The stored id is sent only when doSetId is true and the id is not negative. For
			// example, id 7 is sent as 7, while id -3, or any id with doSetId false, is sent as
			// -1.
			if(doSetId) {
				if(data_keepalive.getData().getId() > -1) {
					data.setId(data_keepalive.getData().getId());
					
				} else {
					data.setId(-1);
					
				}
			} else {
				data.setId(-1);
				
			}
			
			int outlet,bank;
			// In protected mode the outlet and bank ids are looked up per agent address; otherwise
			// the global state and device time are used.
			if (context.isProtected()) {
				outlet=context.getOutletId(keepalive.getAddress());
				bank=context.getBankId(keepalive.getAddress());
			}
			else {
				outlet=context.getState();
				bank = context.getDeviceTime();
			}
			data.setSt(outlet);
			
			// dt is left unset for values below -1. For example, -2 omits it, while -1 is sent.
			if (bank >= -1) data.setDt(bank);
			
			data.setBedt(context.getBootTime());
			data.setName(context.getName());
			data.setLoc(context.getLocation());
			data.setCont(context.getContact());
			data.setCuid(keepalive.getClientUid()) ;
			
			// protected device of the record with the highest PDU outlet id
			StringBuffer pipBuffer = new StringBuffer();
			// outletIdMax starts at -1, so any record with a PDU outlet id of 0 or more can be
			// chosen. Because the test is strict, ties keep the first record. outletId stays 1
			// unless the chosen record supplies one.
			int outletId = 1, outletIdMax = -1, protecteDeviceId = 0, protecteDeviceSource = 0;
			PowerSystem protectPowerSystem = null;
			for (PowerSystem structure : keepalive.getRecords()) {
				int pduOutletId = structure.getPduOutletId();
				if( pduOutletId > outletIdMax){
					outletIdMax = pduOutletId;
					protectPowerSystem = structure;
				}
			}

			if (protectPowerSystem != null) {
				if (protectPowerSystem.getProtectedDeviceAddress() != null && 
						!protectPowerSystem.getProtectedDeviceAddress().equals("")) {
					// A trailing space is appended and removed at the trim step below. An empty
					// address leaves only a space, and the trim check then keeps pip unset.
					pipBuffer.append(protectPowerSystem.getProtectedDeviceAddress() + " ");
					outletId = protectPowerSystem.getProtectedDeviceOutletId();
				}
				else {
					pipBuffer.append(" ");
				}
				
				if (protectPowerSystem.getProtectedDeviceId() != 0) {
					// A non-zero protected device id also overrides the outlet id, even when no
					// address was given.
					outletId = protectPowerSystem.getProtectedDeviceOutletId();
					protecteDeviceId = protectPowerSystem.getProtectedDeviceId();
				}
				
				if (protectPowerSystem.getProtectedDeviceSource() != 0) {
					protecteDeviceSource = protectPowerSystem.getProtectedDeviceSource();
				}
			}

			
			if(!pipBuffer.toString().trim().isEmpty()){
				if ( pipBuffer.toString().endsWith(" ") ) {
					pipBuffer.deleteCharAt(pipBuffer.length() - 1);
				}
				data.setPip(pipBuffer.toString());
			}
			data.setPoid(outletId);
			data.setPsrc(protecteDeviceSource);
			// pid is omitted when it is zero.
			if( protecteDeviceId != 0) {
				data.setPid(protecteDeviceId);
			}
			
			data.setAip(keepalive.getAddress());
			
			
			StringBuffer oid = new StringBuffer();
			StringBuffer psnum = new StringBuffer();		 
			HashMap<Integer,Integer> map = new HashMap<Integer, Integer>();
			int firstOutletId=0, psa = 0, rpol=0 ;
			// Outlet ids below 1 are clamped to 1 and written back to the record. The map is keyed
			// by PDU outlet id, so a duplicate key keeps the later record's outlet. psa counts
			// every record, including those whose PDU outlet id is outside 1 to 4.
			for(PowerSystem structure : keepalive.getRecords()){				
					outlet = structure.getOutletId();
					if (outlet < 1) {
						outlet = 1;
						structure.setOutletId(outlet);
					}
					map.put(structure.getPduOutletId(), /* outletId */outlet);
					
					rpol = context.getRedundantPolicy();
					if(firstOutletId==0) firstOutletId = outlet ;
					psa ++;
			}
			
			
			// oid and psnum will be by order ps1,ps2,ps3,ps4
			if (map.containsKey(1)) {
				// Each PS number is the PDU outlet id plus one. For example, records with PDU
				// outlet id 1 at outlet 3 and PDU outlet id 3 at outlet 5 give oid "3 5" and psnum
				// "2 4".
				oid.append(map.get(1) + " ");
				psnum.append("2 ");
			}
			if (map.containsKey(2)) {
				oid.append(map.get(2) + " ");
				psnum.append("3 ");
			}
			if (map.containsKey(3)) {
				oid.append(map.get(3) + " ");
				psnum.append("4 ");
			}
			if (map.containsKey(4)) {
				oid.append(map.get(4) + " ");
				psnum.append("5 ");
			}
			// This removes the separator left after the last appended entry.
			if ( oid.toString().endsWith(" ") ) {
				oid.deleteCharAt(oid.length() - 1);
			}
			if ( psnum.toString().endsWith(" ") ) {
				psnum.deleteCharAt(psnum.length() - 1);
			}
				
			
			// Versions at or above "1.2", compared part by part, receive the outlet list, the count,
			// the PS numbers and the redundancy policy.
			if(CompareUtil.compareVersion(keepalive.getKeepalive().getData().getVer(), "1.2") >= 0) {
				data.setOid(oid.toString());
				data.setPsa(psa);
				data.setPsnum(psnum.toString());
				data.setRpol(rpol);
			}else {
				// older versions only take the first outlet id
				data.setOid(firstOutletId+"");	
			}						
			
			data.setIsps(keepalive.isProtectedSystem());			
							
			// The auth code is computed over the exact XML of Data, which is the same
			// serialization isReplyAuthentic uses to check the reply.
			String dataValue=new JaxbUtils().toString(Data.class, data);
			
			String authCode = EncryptHMAC.getInstance().encode(keepalive.getEncryption().getEncryptionKey(), dataValue.getBytes());
			Auth auth = new Auth();
			auth.setCode(authCode);
			setup.setAuth(auth);		
						
			return setup ;
			
		}catch (Exception ex) {
			Logger.println("AgentRegisterInvoker failed in composeData method");
			throw new Exception(ex);
		}		
	}
	
	/**
	 * Asynchronous register request. done and onError each set result under the shared lock and
	 * call notifyAll, so a thread waiting on that lock wakes whichever way the request ends. On
	 * success it also stores the agent UID and the keepalive id from the reply.
	 */
	class RegisterDemand extends Demand<Setup,Setup>{

		private Object lock;
		private boolean result = false ;
		String agentUid;
		PowerSystemInfo keepalive;
		private List<TeamResult> resultCodes;
		
		public RegisterDemand(PowerSystemInfo keepalive, String uri, Setup setup, Class<Setup> replyClass, List<TeamResult> rCodes, Object lock) {
			super(keepalive.getAddress(), uri, setup, replyClass);
			this.lock = lock;
			this.keepalive  = keepalive;
			this.resultCodes = rCodes;
		}

		@Override
		public void onError() {	
			Logger.println(logPrefix +"(" + keepalive.getAddress() + ") agent register demand error");				
			synchronized (lock) {
				result = false ;
				lock.notifyAll();
			}		
		}

		@Override
		public void done() {		
			Logger.println(logPrefix +"(" + keepalive.getAddress() + ") agent register demand done");		
			
			synchronized (lock) {	
			
				Setup replyObject = (Setup)getReply();		
				
				HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
				// The reply is assumed to be non-null and to carry an auth element.
				boolean verifyResult = hmacVerifier.verify(replyObject.getAuth().getCode(), encryptionKey, replyObject.getData(), Data.class, HmacVerifier.HMAC_SHA_1);
				
				// When verification fails, result keeps its previous value and no code is added,
				// but waiters are still notified.
				if(verifyResult) {
				
					if(replyObject.getData().getRes() == 0 || (replyObject.getData().getRes() == 1 && verifyResult==true)) {
						
						agentUid = replyObject.getData().getAuid() ;
						keepalive.setKeepaliveId(replyObject.getData().getId());
						result = true ;
						
						
					}else {
					
						result = false ;
						
						// Result codes 11 to 15 are mapped to TeamResult values; any other code
						// adds nothing to the list.
						switch (replyObject.getData().getRes()) {
							/* REACHING CLIENT LIMIT */
							case 11:				
								resultCodes.add(TeamResult.REACH_CLIENT_LIMIT);
								break;
							/* PARAMETER WRONG*/
							case 12:				
								resultCodes.add(TeamResult.PARAMETER_WRONG);	
								break;
							/* AUTH FAIL */
							case 13:				
								resultCodes.add(TeamResult.AUTH_FAIL);	
								break;
							/* UPTIME FAIL */
							case 14:				
								resultCodes.add(TeamResult.UPTIME_FAIL);
								break;
							
							/* UNKOWN FAIL */
							case 15:				
								resultCodes.add(TeamResult.UNKNOWN_FAIL);
								break;
						}
					}
					
					Logger.println(logPrefix +"(" + keepalive.getAddress() + ") the agent register response code is:" + replyObject.getData().getRes());
				}
				lock.notifyAll();
			}						
		}
	}
	
	@Override
	public String getLocalAddress() {
		return localAddress;
	}

	@Override
	public void setMode(int mode) {
		
	}

	
}
