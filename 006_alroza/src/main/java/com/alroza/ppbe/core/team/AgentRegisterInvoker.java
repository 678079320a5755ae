/*
 * Registers this host with an agent by posting a signed Setup over HTTP to port 3052 and checking
 * the HMAC on the agent's reply. doRegister drives the exchange. composeSetup builds the Data from
 * the node's last keepalive, the SystemSettings given at construction and the node's power
 * systems, then signs it. The reply's res code either fills in the node's agent uid, dsn and csn,
 * or adds a RegisterResult to the caller's list. registerConnectionCheck uses the
 * connectionCheckRegister endpoint and always sends id -1. RegisterRequest is an async variant
 * that reports through a shared lock.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.support.ErrorCode;
import com.alroza.ppbe.core.support.LoginRestClient;
import com.alroza.ppbe.core.support.Result;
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

class AgentRegisterInvoker implements RegisterInvoker {
	
	SystemSettings config;
	String logPrefix = "AgentRegisterInvoker::";
	static final int DEFAULT_FLAG = 1;
	
	private String localAddress;
	
	public AgentRegisterInvoker(SystemSettings config) {
		this.config = config;
	}

	@Override
	public boolean register(Node2 snmpNode2, boolean useDefault, List<RegisterResult> results, StringBuffer errorMessage) throws Exception {
		return doRegister(snmpNode2, useDefault, results,errorMessage, false);
	}
	
	public boolean registerConnectionCheck(Node2 snmpNode2, List<RegisterResult> results, StringBuffer errorMessage) throws Exception {
		return doRegister(snmpNode2, false, results,errorMessage, true);
	}
	
	@Override
	public String getLocalAddress() {
		return localAddress;
	}

	@Override
	public void setNodeId(int handlerID) {
	}

	/**
	 * Returns true only when the reply verifies and its res is 0 or 1. HTTP and reply failures are
	 * reported through results and errorMessage and return false. A node with no keepalive, or not
	 * alive, makes the method throw; that exception, like any other reaching the outer catch, is
	 * rethrown wrapped in a new Exception.
	 */
	public boolean doRegister(Node2 snmpNode2, boolean useDefault, List<RegisterResult> results,StringBuffer errorMessage, boolean connectionCheck) throws Exception {
		Object local = null;
		boolean successfulRegister = false;
		try {
			if (snmpNode2.getKeepalive() != null && snmpNode2.isAlive()) {
				Setup setup = composeSetup(snmpNode2, useDefault);
				Logger.println(logPrefix + "("+snmpNode2.getAddress()+") Setup xml is: "+new JaxbUtils().toString(Setup.class, setup));
				
				String path = "";
				// connectionCheck only swaps the last path segment; host, port and the local
				// prefix stay the same.
				if(connectionCheck){
					path = String.format("%s%s:3052/%s%s", "http://",
							snmpNode2.getAddress(), "local",
								"/rest/v1/connected/equipment/connectionCheckRegister");
				}else{
					path = String.format("%s%s:3052/%s%s", "http://",
							snmpNode2.getAddress(), "local",
							"/rest/v1/connected/equipment/register");
				}
				
				try {
					Result result = LoginRestClient.postForObjectWithEncryptionKey(snmpNode2.getAddress(), snmpNode2.getInfo().getEncryptionKey(), path, setup, Setup.class, "local", snmpNode2.getSettings());			
									
					List errorCodes = result.getErrorCodes();
					
					if (errorCodes.isEmpty()) {
						Setup setupObj = (Setup) result.getResult();
						
						if (setupObj != null) {
							HmacVerifier<Data> verifier = new HmacVerifier<Data>();
							boolean succ = verifier.verify(
									setupObj.getAuth().getCode(),
									snmpNode2.getInfo().getEncryptionKey(), setupObj.getData(), Data.class,
									"hmac-sha-1");
							
							if (succ) {
								// res 0 and 1 both mean success. Any other value maps to a
								// RegisterResult: for example, res 11 adds REACH_CLIENT_LIMIT. A
								// code outside 11 to 15 adds nothing, so the call returns false
								// with results unchanged.
								if(!(setupObj.getData().getRes().intValue() == 0 || setupObj.getData().getRes().intValue() == 1)){
										switch(setupObj.getData().getRes()){
													case 14:
													{
														results.add(RegisterResult.UPTIME_FAIL);
														
													}
													break;
													case 11:
													{
														results.add(RegisterResult.REACH_CLIENT_LIMIT);
													}
													break;
													case 13:
													{
														results.add(RegisterResult.AUTH_FAIL);
													}
													break;
													case 12:
													{
														results.add(RegisterResult.PARAMETER_WRONG);
													}
													break;
													case 15:
													{
														results.add(RegisterResult.UNKNOWN_FAIL);
													}
													default:
													break;
											}	
										
									}else{
						
										// Only this branch sets successfulRegister, after copying
										// the agent uid, dsn and csn onto the node.
										snmpNode2.setAgentUid(setupObj.getData().getAuid());
										snmpNode2.setDsn(setupObj.getData().getDsn());
										snmpNode2.setCsn(setupObj.getData().getCsn());
										successfulRegister = true;
									}
									
										
							}else{
								// Unlike the 401/403 branch, this add has no contains check.
								results.add(RegisterResult.AUTH_FAIL);
								if(errorMessage!=null){
									errorMessage.append("AgentRegisterInvoker class process method failed:http response data auth failed, check PowerPanel Secret Phrase");
								}
							}									

						} else {
							if(errorMessage!=null){
								errorMessage.append("AgentRegisterInvoker class process method failed:http response is null");
							}
						}
					} else {
						if(errorCodes.contains(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED)
								|| errorCodes.contains(ErrorCode.HTTP_STATUS_403_FORBIDDEN)){
							if(!results.contains(RegisterResult.AUTH_FAIL)){
								results.add(RegisterResult.AUTH_FAIL);
								if(errorMessage!=null){
									errorMessage.append("AgentRegisterInvoker class process method failed:http send request error, check PowerPanel Secret Phrase:" + result.getErrorMessage());							
								}
							}
						} else {
							if(errorMessage!=null){
								errorMessage.append("AgentRegisterInvoker class process method failed:http send request error:" + result.getErrorMessage());
							}
						}			
					}

				} catch (Exception e){
					// Request errors are swallowed here, so the method returns false instead of
					// throwing.
					Logger.println(3,e.getMessage());
					if(errorMessage!=null && e.getMessage()!=null){
						errorMessage.append("AgentRegisterInvoker class process method exception:" + e.getMessage());
					}
				}

			} else {
				throw new Exception(
				"AgentRegisterInvoker process method failed because keep alive invalid!");
			}
		} catch (Exception se) {
			Logger.println(3,"AgentRegisterInvoker process method failed!:"+se.getMessage());
			throw new Exception(se);
		}
		return successfulRegister;

	}

	/**
	 * Builds and signs the Setup, reading the node's current keepalive, so the node must have one.
	 * It writes an outlet id of 1 back onto any power system whose outlet id is below 1. Failures
	 * are logged and rethrown wrapped.
	 */
	private Setup composeSetup(Node2 snmpNode2, boolean useDefault) throws Exception {
		Setup setup = new Setup();
		
		try {
			Data data = new Data();
			setup.setData(data);
			data.setVer(snmpNode2.getKeepalive().getData().getVer());
			data.setHash("hmac-sha-1");
			
			Keepalive keepalive = snmpNode2.getKeepalive();
			
			data.setBoot(keepalive.getData().getBoot());
			data.setUpt(keepalive.getData().getUpt());
			data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			
			// The keepalive's id is kept only when useDefault is set and the id is 0 or more;
			// otherwise -1 is sent.
			if (useDefault) {
				if(keepalive.getData().getId().intValue() > -1){
					data.setId(keepalive.getData().getId());
				} else {
					data.setId(-1);
				}
			} else {
					data.setId(-1);
			}

			int st = -1, dt = -1;
			// In protected mode, st and dt come from the outlet and bank ids for this address;
			// otherwise they come from the global state and device time.
			if (this.config.isProtected()) {
				st = this.config.getOutletId(snmpNode2.getAddress());
				dt = this.config.getBankId(snmpNode2.getAddress());
			} else {
				st = this.config.getState();
				dt = this.config.getDeviceTime();
			}
			data.setSt(st);
			// dt is sent only when it is -1 or more; anything lower leaves Dt unset.
			if (dt >= -1) {
				data.setDt(dt);
			}
			data.setBedt(this.config.getBootTime());
			
			

			data.setName(this.config.getName());
			data.setLoc(this.config.getLocation());
			data.setCont(this.config.getContact());
			
			data.setCuid(snmpNode2.getClientUid());

			StringBuffer sbProtectedIP = new StringBuffer();
			int pOutletId = 1;
			int pID = -0;
			int pSrc = -0;

			int pLowestSlot = -1;
			PowerSystem system = null;
			// Keeps the device with the largest slotA. On equal slots the first one found stays,
			// and a slot below 0 is never picked.
			for (PowerSystem ps : snmpNode2.getDevices()) {
				int currentSlot = ps.getSlotA();
				if (currentSlot > pLowestSlot){
					pLowestSlot = currentSlot;
					system = ps;
				}
			}
			//Check the protected info of the device in the highest slot.
			if (system!=null) {
				// A missing or blank protected address becomes a single space, which the trim
				// check below treats as no pip.
				if (system.getProtectedDeviceAddress()!=null && !system.getProtectedDeviceAddress().equals("")) {
					sbProtectedIP.append(system.getProtectedDeviceAddress()+" ");
					pOutletId = system.getProtectedDeviceOutletId();
				} else {
					sbProtectedIP.append(" ");
				}
				// A nonzero protected device id also sets the outlet id, so pOutletId stays 1 only
				// when neither an address nor an id is present.
				if(system.getProtectedDeviceId()!=0){
					pOutletId = system.getProtectedDeviceOutletId();
					pID = system.getProtectedDeviceId();
				}
				if(system.getProtectedDeviceSource()!=0){
					pSrc = system.getProtectedDeviceSource();
				}
			}
			if (!sbProtectedIP.toString().trim().isEmpty()) {
				if (sbProtectedIP.toString().endsWith(" ")) {
					sbProtectedIP.deleteCharAt(sbProtectedIP.length() - 1);
				}
				data.setPip(sbProtectedIP.toString());
			}
			data.setPoid(pOutletId);
			data.setPsrc(pSrc);
			if(pID!=0){
				data.setPid(pID);
			}

			data.setAip(snmpNode2.getAddress());
			StringBuffer oid = new StringBuffer();
			StringBuffer psnum = new StringBuffer();
			HashMap<Integer, Integer> mapSlotOutlet = new HashMap<Integer, Integer>();
			int oid2 = 0;
			int psa = 0;
			int rpol = 0;
			boolean isOid2Set = false;
			// Every device counts toward psa, and outlet ids below 1 are raised to 1 and written
			// back. A later device in the same slot replaces the earlier one in mapSlotOutlet,
			// while oid2 keeps the first device's outlet id. rpol stays 0 when there are no
			// devices.
			for (PowerSystem ps : snmpNode2.getDevices()) {
				int outletId = ps.getOutletId();
				if (outletId < 1) {
					outletId = 1;
					ps.setOutletId(outletId);
				}
				mapSlotOutlet.put(ps.getSlotA(), outletId);
				rpol = this.config.getRedundantPolicy();
				
				if (!isOid2Set){
					isOid2Set = true;
					oid2 = outletId;
				}
				psa++;
			}
			
			// Slots 1 to 4 map to power supply numbers 2 to 5, in slot order. For example, slot 1
			// with outlet 3 and slot 3 with outlet 1 give oid "3 1" and psnum "2 4". Other slots
			// appear in neither string.
			if (mapSlotOutlet.containsKey(1)) {
				oid.append(mapSlotOutlet.get(1)+" ");
				psnum.append("2 ");
			}
			if (mapSlotOutlet.containsKey(2)) {
				oid.append(mapSlotOutlet.get(2)+" ");
				psnum.append("3 ");
			}
			if (mapSlotOutlet.containsKey(3)) {
				oid.append(mapSlotOutlet.get(3)+" ");
				psnum.append("4 ");
			}
			if (mapSlotOutlet.containsKey(4)) {
				oid.append(mapSlotOutlet.get(4)+" ");
				psnum.append("5 ");
			}
			
			if (oid.toString().endsWith(" ")) {
				oid.deleteCharAt(oid.length() - 1);
			}
			if (psnum.toString().endsWith(" ")) {
				psnum.deleteCharAt(psnum.length() - 1);
			}

			// Versions compare part by part as numbers, so "1.3" and "1.10" take this branch.
			if(CompareUtil.compareVersion(snmpNode2.getKeepalive().getData().getVer(), "1.2") >= 0) {
				data.setOid(oid.toString());
				data.setPsa(psa);
				data.setPsnum(psnum.toString());
				data.setRpol(rpol);
			} else {
				// Agents below 1.2 get only the first device's outlet id, with no psa, psnum or
				// rpol.
				data.setOid(Integer.toString(oid2));
			} 
			data.setIsps(snmpNode2.isProtectedSystem());

			// Signing comes last because the HMAC covers the XML of the finished Data.
			String xmlStr = new JaxbUtils().toString(Data.class, data);

			String code = EncryptHMAC.getInstance().encode(
					snmpNode2.getInfo().getEncryptionKey(), xmlStr.getBytes());

			Auth auth = new Auth();
			auth.setCode(code);
			setup.setAuth(auth);


			return setup;

		}catch(Exception e){
			Logger.println("AgentRegisterInvoker failed in composeData method");
			throw new Exception(e);
		}
	}

	/**
	 * Async register reply handler. done verifies the reply while holding the shared lock. On res
	 * 0 or 1 it stores the agent uid and records the reply's id as the agent's keepalive id; other
	 * res codes map to failures as in doRegister. It then wakes the waiters.
	 */
	class RegisterRequest extends AbstractDemand<Setup, Setup> {

		private boolean result = false;

		private List<RegisterResult> failures;
		
		Node2 agent;

		private Object lock;

		String agentUid;

		public RegisterRequest(Node2 agent, String encryptionKey, Setup request,
				Class<Setup> responseType, List<RegisterResult> failures, Object lock) {
			super(agent.getAddress(), encryptionKey, request, responseType);
			this.lock = lock;
			this.agent = agent;
			this.failures = failures;
		}

		@Override
		public void done() {
			Logger.println(logPrefix + "("+agent.getAddress()+")"+ " agent register demand done");
			synchronized (lock) {
				Setup setup = getReply();
				HmacVerifier<Data> verifier = new HmacVerifier<Data>();
				// When the HMAC check fails, result stays false and nothing is added to failures.
				boolean succ = verifier.verify(setup.getAuth().getCode(),
						encryptionKey, setup.getData(), Data.class,
						"hmac-sha-1");

				if (succ) {
					if(setup.getData().getRes().intValue() == 0 || setup.getData().getRes().intValue() == 1){

									agentUid = setup.getData().getAuid();	
									agent.setKeepaliveId(setup.getData().getId());
									result = true;								
					}
					else {
						result = false;
						switch(setup.getData().getRes()){
						case 14:
						{
							failures.add(RegisterResult.UPTIME_FAIL);
							
						}
						break;
						case 11:
						{
							failures.add(RegisterResult.REACH_CLIENT_LIMIT);
						}
						break;
						case 13:
						{
							failures.add(RegisterResult.AUTH_FAIL);
						}
						break;
						case 12:
						{
							failures.add(RegisterResult.PARAMETER_WRONG);
						}
						break;
						case 15:
						{
							failures.add(RegisterResult.UNKNOWN_FAIL);
						}
						default:
							break;
					}
								
					}

					Logger.println(logPrefix + "("+agent.getAddress()+")" + " the agent register response code is:"+setup.getData().getRes());
				}
				lock.notifyAll();
			}

		}

		@Override
		public void fail() {
			Logger.println(logPrefix + "("+agent.getAddress()+")" + " agent register demand error");
			synchronized (lock) {
				this.result = false;
				lock.notifyAll();
			}
		}

	}
}
