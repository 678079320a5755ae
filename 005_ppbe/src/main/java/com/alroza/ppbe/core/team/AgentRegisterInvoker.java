/*
 * Registers a client with an agent, or only checks the connection, by sending a signed Setup. The
 * reply's signature is verified, and any refusal code is turned into RegisterResult entries.
 * process2 and checkConnection both go through doRegister, which calls composeSetup to build the
 * payload. The payload draws on the agent's last keepalive, the team settings and the agent's
 * power-system records. After each full registration, recordRegisterResult writes DONE or FAILED
 * into the shared retryStates map; connection checks skip this step. RegisterRequest is a
 * lock-based callback that handles the same result codes for a waiting thread.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.support.ErrorCode;
import com.alroza.ppbe.core.util.RestApi;
import com.alroza.ppbe.core.util.ValueHolder;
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
import java.util.concurrent.ConcurrentHashMap;

class AgentRegisterInvoker implements TeamCallback2 {

	static final int DEFAULT_RES = 1;
	
	/**
	 * done stores agentUid and the reply id as the agent's keepalive id only for res 0 or 1, then
	 * wakes waiters on the shared lock.
	 */
	class RegisterRequest extends BaseDemand<Setup, Setup> {
		String agentUid;
		private boolean registered = false;
		ClientNode agent;
		private Object lock;
		private List<RegisterResult> failures;
		
		public RegisterRequest(ClientNode agent, String encryptionKey, Setup Setup, Class<Setup> replayClass, List<RegisterResult> failures, Object lock) {
			super(agent.getAddress(), encryptionKey, Setup, replayClass);
			this.lock = lock;
			this.agent = agent;
			this.failures = failures;
		}

		@Override
		public void done() {
			Logger.println(logPrefix + "(" + agent.getAddress() + ") agent register demand done");
			synchronized(this.lock) {
				Setup reply = this.getReply();
				HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
				// If verification fails, nothing is added to failures and waiters are simply
				// woken.
				if (hmacVerifier.verify(reply.getAuth().getCode(), this.encryptionKey, reply.getData(), Data.class, "hmac-md5-128")) 
				{ // authentication passed.
					if (reply.getData().getRes() == 0 || reply.getData().getRes() == 1) {
						this.agentUid = reply.getData().getAuid();
						agent.setKeepaliveId(reply.getData().getId()); 
						registered = true;
					} else {
						registered = false;
						// Codes other than 0, 1 and 11 to 15 leave failures unchanged.
						switch (reply.getData().getRes()) {
							case 11:
							{
								failures.add(RegisterResult.REACH_CLIENT_LIMIT);
								break;
							}
							case 12:
							{
								failures.add(RegisterResult.PARAMETER_WRONG);
								break;
							}
							case 13:
							{
								failures.add(RegisterResult.AUTH_FAIL);
								break;
							}
							case 14:
							{
								failures.add(RegisterResult.UPTIME_FAIL);
								break;
							}
							case 15:
							{
								failures.add(RegisterResult.UNKNOWN_FAIL);
								break;
							}
						}
					}
					Logger.println(logPrefix + "(" + agent.getAddress() + ") the agent register response code is:" + reply.getData().getRes());
				}								
				lock.notifyAll();
			}
		}
		
		@Override
		public void fail() {
			Logger.println(logPrefix + "(" + agent.getAddress() + ") agent register demand error");
			synchronized(this.lock) {
			     registered = false;
			     lock.notifyAll();
			}
		}
	}
	
	TeamSettings settings;
	private String localAddress;
	/**
	 * Shared map keyed by agent id; only recordRegisterResult writes to it here.
	 */
	private ConcurrentHashMap<Integer, RetryState> retryStates;
    String logPrefix = "AgentRegisterInvoker::";
    
    public AgentRegisterInvoker(TeamSettings settings, ConcurrentHashMap<Integer, RetryState> retryStates) {
		this.settings = settings;
		this.retryStates = retryStates;
	}
    
	@Override
	public void setTimeout(int time) 
	{
	}

	@Override
	public boolean process2(ClientNode agent, boolean isInitiate, List<RegisterResult> failures, StringBuffer failCause)  throws Exception
	{
		return doRegister(agent, isInitiate, failures, failCause, false);
	}
	
	/**
	 * Posts to the connectionCheckRegister endpoint with id -1 and does not update retryStates.
	 */
	public boolean checkConnection(ClientNode agent, List<RegisterResult> failures, StringBuffer failCause)  throws Exception
	{
		return doRegister(agent, false, failures, failCause, true);
	}

	/**
	 * Returns true only for a verified reply with res 0 or 1. Transport errors and parse errors
	 * are caught inside and give false. An agent without a stored keepalive, or one that is
	 * offline, makes this method throw.
	 */
	public boolean doRegister(ClientNode agent, boolean isInitiate, List<RegisterResult> failures, StringBuffer failCause, boolean onlyCheckConnection) throws Exception 
	{
        boolean ret = false;
        Object lock = null;
		try {
			if (agent.getKeepalive()!=null && agent.isOnline())
			{
				Setup Setup = composeSetup(agent, isInitiate);
				Logger.println(logPrefix+ "(" + agent.getAddress() + ") Setup xml is: " + new JaxbUtils().toString(Setup.class, Setup));			
				
				String url = "";
				
				if (onlyCheckConnection) {
					url = "http://" + agent.getAddress() + ":3052/local/rest/v1/connected/equipment/connectionCheckRegister";
				} else {
					url = "http://" + agent.getAddress() + ":3052/local/rest/v1/connected/equipment/register";
				}
				
			    ValueHolder response;
			    try {			
					response = RestApi.postForObjectWithEncryptionKey(agent.getAddress(), agent.getStateData().getEncryptionKey(), url, Setup, Setup.class, "local");
					List<ErrorCode> errors = response.getItems();
					Setup rSetup = null;
					if (errors.isEmpty())
					{
						rSetup = (Setup)response.getValue();
						if (rSetup != null) {
							HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
							if (hmacVerifier.verify(rSetup.getAuth().getCode(), agent.getStateData().getEncryptionKey(), rSetup.getData(), Data.class, "hmac-md5-128")) 
							{ // authentication passed.
								// Success stores the agent uid, DSN and CSN from the reply on the
								// agent.
								if (rSetup.getData().getRes() == 0 || rSetup.getData().getRes() == 1) {
									agent.setAgentUid(rSetup.getData().getAuid());
									agent.setDsn(rSetup.getData().getDsn()); //DSN
									agent.setCsn(rSetup.getData().getCsn()); //CSN
									ret = true;
								} else {
									// Codes 11 to 15 map to failure kinds; any other code just
									// leaves ret false.
									switch (rSetup.getData().getRes()) {
										case 11:
										{
											failures.add(RegisterResult.REACH_CLIENT_LIMIT);
											break;
										}
										case 12:
										{
											failures.add(RegisterResult.PARAMETER_WRONG);
											break;
										}
										case 13:
										{
											failures.add(RegisterResult.AUTH_FAIL);
											break;
										}
										case 14:
										{
											failures.add(RegisterResult.UPTIME_FAIL);
											break;
										}
										case 15:
										{
											failures.add(RegisterResult.UNKNOWN_FAIL);
											break;
										}
									}
								}
							}
							else { // authentication failed
								// Unlike the 401/403 branch, this adds AUTH_FAIL even if it is
								// already in the list.
								failures.add(RegisterResult.AUTH_FAIL);
								if (failCause != null) {
									failCause.append("AgentRegisterInvoker class process method failed:http response data auth failed, check PowerPanel Secret Phrase");
								}
							}				
						}
						else {
							if (failCause != null) {
								failCause.append("AgentRegisterInvoker class process method failed:http response is null");
							}
						}
					} else {
						if (errors.contains(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED) || errors.contains(ErrorCode.HTTP_STATUS_403_FORBIDDEN)) {
							if(!failures.contains(RegisterResult.AUTH_FAIL)) {
								failures.add(RegisterResult.AUTH_FAIL);
								if (failCause != null) {
									failCause.append("AgentRegisterInvoker class process method failed:http send request error, check PowerPanel Secret Phrase:" + response.getText());
								}
							}
						}
						else {
							if (failCause != null) {
								failCause.append("AgentRegisterInvoker class process method failed:http send request error:" + response.getText());
							}
						}
					}
				}  
				catch (Exception e) { 
					Logger.println(3, e.getMessage());
					if (failCause != null && e.getMessage() != null)
						failCause.append("AgentRegisterInvoker class process method exception:" + e.getMessage());
				} 
			}
			else {
				throw new Exception("AgentRegisterInvoker process method failed because keep alive invalid!");
			}
		}
		catch (Exception e)
		{
			Logger.println(3, "AgentRegisterInvoker process method failed!:" + e.getMessage());
			// The outer exception wraps the original, so the keepalive-invalid exception thrown
			// above reaches the caller as a cause.
			throw new Exception(e);
		}
		finally
		{
			// Runs on both return and throw, so a failed full registration is always recorded.
			if (!onlyCheckConnection) {
				recordRegisterResult(agent, ret);
			}
		}
		return ret;
	}
	
	/**
	 * Sets DONE on success and FAILED otherwise, creating the state if it is absent, and
	 * increments the fail count for both outcomes.
	 */
	private void recordRegisterResult(ClientNode agent, boolean success) {
		RetryState state = retryStates.get(agent.getId());
		RetryState.RetryStatus status = RetryState.RetryStatus.DONE;
		if (!success) {
			status = RetryState.RetryStatus.FAILED;
		}
		if (state != null) {
			state.status = status;
		} else {
			state = new RetryState();
			state.status = status;
			retryStates.put(agent.getId(), state);
		}
		state.incrementFailCount();
	}

	/**
	 * Builds Data from the stored keepalive (version, boot, uptime), the local IP, the team
	 * settings and the agent's power-system records, then signs it. Any exception is logged and
	 * rethrown wrapped.
	 */
	private Setup composeSetup(ClientNode agent, boolean isInitiate) throws Exception 
	{
		Data data = null;
		Setup Setup = new Setup();
		try{
			data = new Data();		
			Setup.setData(data);
			data.setVer(agent.getKeepalive().getData().getVer());
			data.setHash("hmac-md5-128");
			Keepalive keepalive = agent.getKeepalive();
			data.setBoot(keepalive.getData().getBoot());
			data.setUpt(keepalive.getData().getUpt());
			data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			// Initiating with keepalive id 5 sends 5, and with id -3 sends -1; non-initiating
			// calls always send -1.
			if (isInitiate) {
				if (keepalive.getData().getId() > -1) 
					data.setId(keepalive.getData().getId());
				else
					data.setId(-1);
			} else {
				data.setId(-1);
			}
			int status = 0;
			int deviceType = -1;
			// In protected mode, status and device type are looked up per agent address as an
			// outlet id and a bank id; otherwise the team-wide values are used.
			if (this.settings.isProtectedMode()) {
				status = this.settings.getOutletId(agent.getAddress());
				deviceType = this.settings.getBankId(agent.getAddress());
			} else {
				status = this.settings.getStatusCode();
				deviceType = this.settings.getDeviceType();
			}
			data.setSt(status);
			// A device type below -1 leaves dt unset.
			if (deviceType >= -1) {
				data.setDt(deviceType);
			}
			data.setBedt(this.settings.getBootEventType());
			data.setName(this.settings.getName());
			data.setLoc(this.settings.getLocation());
			data.setCont(this.settings.getContact());
			data.setCuid(agent.getClientUid());		
			StringBuffer pip = new StringBuffer();
	    	int outletid = 1;
	    	int protDevId = 0;
	    	int psourceid = 0;
	    	DeviceRecord target = null;
	    	int maxSource = -1;
	    	// Picks the record with the highest source id. Because the comparison is strict, the
	    	// first of equal ids wins. Starting from -1, a record with source id -1 or lower is
	    	// never chosen; for sources 1, 3, 2 the record with 3 is picked.
	    	for (DeviceRecord record : agent.getPowerSystems()) {
	    		int sourceId = record.getSourceId();
	    		if (sourceId > maxSource) {
	    			maxSource = sourceId;
	    			target = record;
	    		}
	    	}
	    	if (target != null) { //protected device values come from the record with the highest source id
	    		// An empty address leaves pip as a single space, which the blank check below
	    		// skips; outletid then stays 1 unless a protected device id is set.
	    		if (target.getProtectedDeviceAddress() == null || target.getProtectedDeviceAddress().equals("")) {
	    			pip.append(" ");
	    		} else {
	    			pip.append(target.getProtectedDeviceAddress() + " ");
	    			outletid = target.getProtectedDeviceOutletId();
	    		}
	    		if (target.getProtectedDeviceId() != 0) {
	    			protDevId = target.getProtectedDeviceId();
	    			outletid = target.getProtectedDeviceOutletId();
	    		}
	    		if (target.getProtectedDeviceSource() != 0) {
	    			psourceid = target.getProtectedDeviceSource();
	    		}
	    	}
	    	
			// Trailing space is trimmed, so the buffer value "X " is sent as "X", and a blank
			// value is not sent at all.
			if (!pip.toString().trim().isEmpty()) {
				if (pip.toString().endsWith(" ")){
					pip.deleteCharAt(pip.length() -1);
				}
				data.setPip(pip.toString());	
			}
			data.setPoid(outletid);
			data.setPsrc(psourceid);
			if (protDevId != 0)
				data.setPid(protDevId);
	    	data.setAip(agent.getAddress());
	    	//collect the outlet id of each power source for "oid", "psnum", "psa" and "rpol"
	    	StringBuffer oid = new StringBuffer();
	    	StringBuffer psid = new StringBuffer();
	    	int firstOutletId = 0;
	    	int psa = 0;
	    	int rpol = 0;
	    	HashMap<Integer, Integer> outs = new HashMap<Integer, Integer>();
	    	// Outlet ids below 1 are written back to the records as 1. A later record with the
	    	// same source id overwrites the earlier entry in outs, and psa counts every record.
	    	// rpol stays 0 when there are no records.
	    	for (DeviceRecord record : agent.getPowerSystems()) {
	    		outletid = record.getOutletId();
	    		if (outletid < 1) {
	    			outletid = 1;
	    			record.setOutletId(outletid);
	    		}
	    		outs.put(record.getSourceId(), outletid);
	    		rpol = settings.getRedundantPolicy();
	    		if (firstOutletId == 0) {
	    			firstOutletId = outletid;
	    		}
	    		psa++;
	    	}
	    	// Only source ids 1 to 4 are emitted, in that order, each with psnum equal to the
	    	// source id plus 1. For example, outs {1→3, 3→2} gives oid "3 2" and psnum "2 4".
	    	if (outs.containsKey(1)) { //composing the oid
	    		oid.append(outs.get(1) + " ");
	    		psid.append("2 ");
	    	}
	    	if (outs.containsKey(2)) {
	    		oid.append(outs.get(2) + " ");
	    		psid.append("3 ");
	    	}
	    	if (outs.containsKey(3)) {
	    		oid.append(outs.get(3) + " ");
	    		psid.append("4 ");
	    	}
	    	if (outs.containsKey(4)) {
	    		oid.append(outs.get(4) + " ");
	    		psid.append("5 ");
	    	}
	    	if (oid.toString().endsWith(" "))
	    		oid.deleteCharAt(oid.length() - 1);
	    	if (psid.toString().endsWith(" "))
	    		psid.deleteCharAt(psid.length() - 1);
	    	
	    	// Versions comparing at or above "1.2" get the full lists; older agents get only the
	    	// first record's outlet id. The comparison is part by part, numeric parts by value.
	    	if (CompareUtil.compareVersion(agent.getKeepalive().getData().getVer(), "1.2") >= 0) {
	    		data.setOid(oid.toString());
				data.setPsa(psa);
				data.setPsnum(psid.toString());
				data.setRpol(rpol);
	    	} else {
	    		// With no records, firstOutletId stays 0 and oid is "0".
	    		data.setOid(Integer.toString(firstOutletId));
	    	}
			data.setIsps(agent.isProtectedSystem());
			// create signature for this data
			JaxbUtils dataUtil = new JaxbUtils();			
			String dataStr = dataUtil.toString(Data.class, data);
			EncryptHMAC hMac = EncryptHMAC.getInstance();			
			// The signature covers the serialized Data, so any field set after this line would not
			// match it.
			String sign = hMac.encode(agent.getStateData().getEncryptionKey(), dataStr.getBytes());
			Auth auth = new Auth();
			auth.setCode(sign);
			Setup.setAuth(auth);
		}
		catch (Exception e) 
		{
			Logger.println("AgentRegisterInvoker failed in composeData method");
			throw new Exception(e);
		}
		return Setup;
	}


	@Override
	public String getLocalAddress() {
		return this.localAddress;
	}
}
