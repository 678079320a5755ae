/*
 * Fetches a device's keepalive document with an HTTP GET, checks its HMAC-MD5 signature, and on
 * success updates the node's type, dhoid and the local host ip. fetch and getKeepaliveForced both
 * delegate to requestKeepalive and differ only in the forced flag. Most failures return null and
 * append text to the optional errorMessage buffer. An auth mismatch also adds AUTH_FAIL to the
 * result list. A reply that is null because of a local close is retried once.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.DummyDeviceConfig;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class RmcPduKeepaliveInvoker implements KeepaliveFetcher2 {
	
	@Override
	public Keepalive fetch(Node2 transaction,SystemSettings system, List<RegisterResult> resultList, StringBuffer errorMsg) {
		Keepalive keepalive = requestKeepalive(transaction, system, resultList, errorMsg, false, false);
		return keepalive;
	}

	
	public Keepalive getKeepaliveForced(Node2 transaction,SystemSettings system, List<RegisterResult> resultList, StringBuffer errorMsg) {
		Keepalive keepalive = requestKeepalive(transaction, system, resultList, errorMsg, false, true);
		return keepalive;
	}
	
	/**
	 * asRetry marks the single recursive retry. When forced is true, id -1 is sent whatever state
	 * the node is in.
	 */
	public Keepalive requestKeepalive(Node2 transaction,SystemSettings system, List<RegisterResult> errorList, StringBuffer errorMessage, boolean asRetry, boolean forced){
        Logger.println("Do rmcard/pdu keepalive ip("+transaction.getAddress()+")");
        Keepalive keepalive = null;
		String path ="";
		StringBuffer strParameter = new StringBuffer();
		// Parameters are only built when the node already holds a keepalive and is alive, or when
		// forced is true; otherwise the URL has no query string.
		if ((transaction.getKeepalive() != null && transaction.isAlive()) || forced){
			strParameter.append("ip=");
			strParameter.append(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			strParameter.append("&");
			strParameter.append("id=");
			if (forced){
				strParameter.append(-1);
			}
			else{
				// Reuses the id from the node's previous keepalive reply.
				strParameter.append(transaction.getKeepalive().getData().getId());
			}
			
			strParameter.append("&");
			strParameter.append("type=");
			//append type client
			if (transaction.isProtectedSystem()){
				strParameter.append(AgentRole.CLIENT.value());
			}else{
			//append type center
				strParameter.append(AgentRole.CENTER.value());
			}
		}
		// Example: a forced check on a protected system gives "?ip=<local ip>&id=-1&type="
		// followed by the CLIENT value.
		if(!strParameter.toString().isEmpty())
			strParameter.insert(0, "?");
		
		// When dummy devices are on and the address is listed, the URL targets the dummy service
		// host, while executeGetRequest still receives the node's own address.
		if (DummyDeviceConfig.isDummyDeviceEnabled()){
			if (DummyDeviceConfig.containsDummyDeviceIp(transaction.getAddress())){
				path = "http://" + DummyDeviceConfig.getDummyServiceIp() + ":"+ 3052+ "/keepalive.xml" + strParameter.toString();
			}else{
				path = "http://" + transaction.getAddress() + ":"+ 3052 + "/keepalive.xml" + strParameter.toString();
			}
		}else{
			path = "http://" + transaction.getAddress() + ":"+ 3052 + "/keepalive.xml" + strParameter.toString();
		}
		HttpRequestProcessor.HttpResponse2 httpResult = null;
		try {

		    httpResult = CoreServices.getInstance().requestProcessor.executeGetRequest(transaction.getAddress(),path);
			String res = httpResult.getResponse();
			// This value is logged and, on a successful auth, stored as the local host ip.
			String transactionidaddress = httpResult.getLocalAddress2();
            if(transactionidaddress != null) {
                Logger.println(4, "data2 transactionAddress: " + transactionidaddress);
            }
			if (res == null) {

                Logger.println(4,"data2 empty");
                // After a local close the request is repeated once with asRetry true; a second
                // null reply returns null without retrying again.
                if(httpResult.isLocalClose()) {
                    if(asRetry) {
                        return null;
                    }
                    return requestKeepalive(transaction, system, errorList, errorMessage, true, forced);
                }
                // errorMessage is null when called through fetch from KeepaliveChecker's normal
                // path, so every append is guarded.
                if (errorMessage != null)
                {
                    if(httpResult.getErrorMessage() != null && !httpResult.getErrorMessage().isEmpty())
                    {
                        errorMessage.append("RmcPduKeepaliveInvoker class process method failed:http response is null, maybe device type is Local not RMCARD:"+httpResult.getErrorMessage());
                    }
                    else {
                        errorMessage.append("RmcPduKeepaliveInvoker class process method failed:http response is null, maybe device type is Local not RMCARD");
                    }
                }
				return null;
			}
			// deal with response data
			int dataStartIndex = res.indexOf("<data");

			if (dataStartIndex == -1) {
				if (errorMessage != null)
					errorMessage
							.append("RmcPduKeepaliveInvoker class process method failed:http response data format error:"
									+ res);
				return null;
			}
			// The signed text runs from "<data" to the first "/>" after it, and the +2 keeps "/>"
			// inside the slice.
			String responseData = res.substring(dataStartIndex, res.length());

			int dataEndIndex = responseData.indexOf("/>");
			if (dataEndIndex == -1) {
				if (errorMessage != null)
					errorMessage
							.append("RmcPduKeepaliveInvoker class process method failed:http response data format error:"
									+ res);
				return null;

			}

			String rsData2 = responseData.substring(0, dataEndIndex + 2);
			
			// The key has every "ODM" removed before signing, and MD5 is named here, unlike the
			// two-argument encode used for actions.
			String data2AuthCode = EncryptHMAC.getInstance().encode(
					transaction.getInfo().getEncryptionKey().replace("ODM", ""),
					rsData2.getBytes(),"HmacMD5");
            JaxbUtils tool = new JaxbUtils();
			keepalive = (Keepalive) tool.extract(Keepalive.class, res);
			// Letter case is ignored on both codes. A reply whose auth element fails to parse
			// throws and ends in the general catch.
			if (data2AuthCode.toUpperCase().equals(
					keepalive.getAuth().getCode().toUpperCase())) {

				// set the device type from the agent type (RMC/ATS/PDU)
				AgentType agentType = keepalive.getData().getAgen();

				// RMC maps to type 4, ATS to 7, and any other agent, including PDU, to 5.
				if (agentType.equals(AgentType.RMC)) {

					transaction.setType((short) 4);

				} else if (agentType.equals(AgentType.ATS)) {

					transaction.setType((short) 7);

				} else {

					transaction.setType((short) 5);
				}

				Integer dhoid = keepalive.getData().getDhoid();

				// A missing dhoid defaults to 1 for RMC, 3 for PDU and 4 for ATS; other agents
				// leave the node's dhoid unchanged.
				if (dhoid == null) {
					if (agentType.equals(AgentType.RMC)) {
						transaction.setDhoid(1);
					} else if (agentType.equals(AgentType.PDU)) {
						transaction.setDhoid(3);
					} else if (agentType.equals(AgentType.ATS)) {
						transaction.setDhoid(4);
					}
				} else {

					transaction.setDhoid(dhoid);

					// Values 1 to 5 are kept. Others are replaced: for example, PDU with dhoid 9
					// is first set to 9, then overwritten with 5, and RMC falls back to 1.
					if (dhoid > 0 && dhoid < 6) {

					} else {
						if (agentType.equals(AgentType.RMC)) {
							transaction.setDhoid(1);
						} else if (agentType.equals(AgentType.PDU)) {
							transaction.setDhoid(5);
						} 
                        else if (agentType.equals(AgentType.ATS)) {
							transaction.setDhoid(5);
						}
					}
				}

				try{

                    if(transactionidaddress != null) {
                        // An UnknownHostException is only logged, and the authenticated keepalive
                        // is still returned.
                        LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(transactionidaddress));
                    }
					
					return keepalive;
				}catch (UnknownHostException e)
				{
					Logger.println(e);
					return keepalive;
				}
			}else{
				// errorList is used without a null check, so callers must pass a list.
				errorList.add(RegisterResult.AUTH_FAIL);
				if (errorMessage!=null)
					errorMessage.append("RmcPduKeepaliveInvoker class process method failed:http response data auth failed, check PowerPanel Secret Phrase");
				return null;
			}


		} catch (Exception e) {
			// Any exception, such as a parse failure, returns null and appends its message, or its
			// class name when there is no message.
			if (errorMessage != null)
            {
                if(e.getMessage() != null) {
                    errorMessage.append("RmcPduKeepaliveInvoker class process method exception" + e.getMessage());
                } else {
                    errorMessage.append("RmcPduKeepaliveInvoker class process method exception" + e.getClass().getName());
                }
            }
			Logger.println(4, "RmcPduKeepaliveInvoker Exception: "+e.getMessage());
		}
		return null;
	}
}
