/*
 * Fetches keepalive.xml from an RMCARD or PDU agent on port 3052 through the application's shared
 * HTTP request processor. It checks the HMAC of the response's data element against the embedded
 * auth code and sets the record's type from the reported agent type. Query parameters (local IP,
 * stored keepalive id and role) are sent only when the record already holds an enabled keepalive.
 * An empty response after a local close triggers exactly one retry.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.DummyDevice;
import com.alroza.ppbe.core.AppContext;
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
import java.util.concurrent.ConcurrentHashMap;

/**
 * A specific implementation of {@link KeepaliveProvider} for RMCARD PDU
 * devices
 */
public class RmcardPduKeepalive implements KeepaliveProvider {

	private ConcurrentHashMap<Integer, RegisterStatus> agents;

	public RmcardPduKeepalive(ConcurrentHashMap<Integer, RegisterStatus> agents) {
		this.agents = agents;
	}

	@Override
	public Keepalive fetchKeepalive(final PowerSystemInfo record, 
			SystemSettings sSettings,
			List<TeamResult> faliedResults) {
		
		return fetchKeepaliveWithRetry(record, sSettings,faliedResults, false);	
		
	}
	
	public Keepalive fetchKeepaliveWithRetry(final PowerSystemInfo record, 
			SystemSettings sSettings, List<TeamResult> faliedResults, boolean isRetry) {
		
		
		Logger.println("Do rmcard/pdu keepalive ip(" + record.getAddress() + ")");

		Keepalive keepalive = null;

		StringBuffer sb = new StringBuffer();
		// On first contact, with no enabled keepalive, the bare URL is requested without a query
		// string.
		if (record.getKeepalive() != null && record.isEnabled() == true) {

			sb.append("ip=");
			sb.append(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			sb.append("&");

			sb.append("id=");
			sb.append(record.getKeepalive().getData().getId());
			sb.append("&");

			sb.append("type=");
			// The type parameter is 1 for a protected system (CLIENT) and 2 otherwise (CENTER).
			if (record.isProtectedSystem()) {
				sb.append(TargetType.CLIENT.value());
			} else {
				sb.append(TargetType.CENTER.value());
			}

		}

		if (!sb.toString().isEmpty()) {
			sb.insert(0, "?");
		}

		String strEncoding = "";
		
		String uri = "";
		// Addresses configured as dummy devices are redirected to the dummy service IP. The
		// request below is still keyed by the record's real address.
		if (DummyDevice.loadDummyDevice()) {
			if (DummyDevice.containsDummyDevice(record.getAddress())) {
				uri = "http://" + DummyDevice.getDummyServiceIp() + ":"
						+ 3052 + "/keepalive.xml"
						+ sb.toString();
			} else {
				uri = "http://" + record.getAddress() + ":"
						+ 3052 + "/keepalive.xml"
						+ sb.toString();

			}
			
		} else {
			uri = "http://" + record.getAddress() + ":"
					+ 3052 + "/keepalive.xml"
					+ sb.toString();

		}
		
		try {
		
		HttpRequestProcessor.HttpResponse2 holder = 
				AppContext.getInstance().requestProcessor.executeGetRequest(
				record.getAddress(),
				uri);
		
		strEncoding = holder.getResponse();
		String localAddress = holder.getLocalAddress2();
		
		if (localAddress != null) {
			Logger.println(4, "data2 transactionAddress: "+localAddress);
		}

		if (strEncoding != null) {


			// The signed text runs from the first "<data" through the first "/>" inclusive, so the
			// data element must be self-closing. For example, the text is "<data a='1'/>". If
			// either marker is missing, null is returned.
			int data_index = strEncoding.indexOf("<data");
			if (data_index == -1) {
				return null;
			}
			String str = strEncoding.substring(data_index,
					strEncoding.length());
			int data_index2 = str.indexOf("/>");
			if (data_index2 == -1) {
				return null;
			}

			str = str.substring(0, data_index2 + 2);
			String auth_code = EncryptHMAC.getInstance().encode(
					record.getEncryption().getEncryptionKey(), str.getBytes());
			// The whole response is parsed, but only the data substring is hashed. The codes are
			// compared after uppercasing, so hex case does not matter.
			keepalive = (Keepalive) new JaxbUtils().extract(Keepalive.class,
					strEncoding);

			if (auth_code.toUpperCase().equals(
					keepalive.getAuth().getCode().toUpperCase())) {
				// RMC maps to type 4, ATS to 7, and every other agent type to 5.
				if (keepalive.getData().getAgen() == AgentType.RMC) {
					record.setType((short) 4);
				} else if (keepalive.getData().getAgen() == AgentType.ATS) {
					record.setType((short) 7);
				} else {
					record.setType((short) 5);
				}
				
				
				try {
					if (localAddress != null) {
						// The local address reported with the response becomes the local host IP,
						// which is later used in query strings and in the Setup ip field.
						InetAddress localhost = InetAddress.getByName(localAddress);
						LocalNetworkInfo.getInstance().setLocalHostIp(localhost);
					}
				} catch (UnknownHostException e) {
					Logger.println(e);
				}
				
				
			} else {
				// An auth mismatch is recorded as AUTH_FAIL so the caller can report the real
				// cause.
				faliedResults.add(TeamResult.AUTH_FAIL);
				return null;
			}

		} else {
			Logger.println(4, "data2 empty");
			// A retry happens only when the local side closed the connection. The recursive call
			// passes isRetry true, which stops any further retry.
			if (holder.isLocalClose() == false || isRetry) {
				return null;
			} else {
				return fetchKeepaliveWithRetry(record, sSettings, faliedResults, true);
			}
			
		}

		}catch(StringIndexOutOfBoundsException e) {
			Logger.println(4, "StringIndexOutOfBoundsException: " + e.getMessage());
			return null;
		}
		return keepalive;
	}

}
