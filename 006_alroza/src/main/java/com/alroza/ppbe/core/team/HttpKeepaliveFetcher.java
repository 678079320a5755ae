/*
 * Fetches a node's keepalive over HTTP on port 3052 and authenticates it with an HMAC keyed by the
 * node's encryption key. fetch delegates to fetchWithRetry, which builds the query, chooses the
 * host, issues the GET and checks the code. On success it sets the node's type and dhoid from the
 * reported agent type before returning the parsed keepalive. Authentication failure adds AUTH_FAIL
 * to the result list, while empty or malformed responses return null without adding a result.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.DummyDeviceConfig;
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

public class HttpKeepaliveFetcher implements KeepaliveFetcher2 {

    @Override
    public Keepalive fetch(Node2 node, SystemSettings manager,
            List<RegisterResult> registerResults, StringBuffer str) {
        // The first attempt allows one retry.
        return fetchWithRetry(node, manager, registerResults, false);
    }

    /**
     * Fetch.
     * 
     * @param device
     *            the device
     * @param ignoreRetry
     *            Do not retry when the request returned no data.
     * 
     * @return the keepalive
     */
    public Keepalive fetchWithRetry(Node2 device, SystemSettings manager,
            List<RegisterResult> registerResults, boolean ignoreRetry) {
        Logger.println("Do rmcard/pdu keepalive ip(" + device.getAddress()
                + ")");
        // ?ip=203.0.113.10&id=3&type=1
        final StringBuffer query = new StringBuffer();
        // Query parameters are sent only for a node that already holds a keepalive and is marked
        // alive; a first contact requests the bare file.
        if (device.getKeepalive() != null && device.isAlive()) {
            query.append("ip=");
            query.append(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            query.append("&");
            query.append("id=");
            query.append(device.getKeepalive().getData().getId());
            query.append("&");
            query.append("type=");
            // keepalive's query parameter type attribute
            if (device.isProtectedSystem()) {
                query.append(AgentRole.CLIENT.value());
            } else {
                query.append(AgentRole.CENTER.value());
            }
        }
        if (!query.toString().isEmpty()) {
            query.insert(0, "?");
        }
        String url;
        final String filename = "/keepalive.xml";
        // When dummy devices are enabled and this address is listed, the URL points at the dummy
        // service IP while the GET still receives the node's own address.
        if (DummyDeviceConfig.isDummyDeviceEnabled()) {
            // entering this block when dummyDevice enabled.
            if (DummyDeviceConfig.containsDummyDeviceIp(device.getAddress())) {
                url = "http://" + DummyDeviceConfig.getDummyServiceIp() + ":"
                        + 3052 + filename
                        + query.toString();
            } else {
                url = "http://" + device.getAddress() + ":"
                        + 3052 + filename
                        + query.toString();
            }
        } else {
            url = "http://" + device.getAddress() + ":"
                    + 3052 + filename
                    + query.toString();
        }
        try {
            final HttpRequestProcessor.HttpResponse2 result = CoreServices
                    .getInstance().requestProcessor.executeGetRequest(
                            device.getAddress(), url);
            final String data2 = result.getResponse();
            final String dataFromWrongAddress = result.getLocalAddress2();
            // A non-null value here is the local address the exchange used; it is passed on to
            // processLocalHostIp after a successful check.
            if (dataFromWrongAddress != null) {
                Logger.println(4, "data2 transactionAddress: "
                        + dataFromWrongAddress);
            }
            Keepalive keepalive = null;
            if (data2 != null) {
                // The signed part runs from the first "<data" through the first "/>" after it; a
                // response lacking either marker yields null.
                String match = "<data";
                int idx = data2.indexOf(match);
                if (idx == -1) {
                    return null;
                }
                String xmlStr = data2.substring(idx, data2.length());
                match = "/>";
                idx = xmlStr.indexOf(match);
                if (idx == -1) {
                    return null;
                }
                String authBody = xmlStr.substring(0, idx + 2);
                String dkey = device.getInfo().getEncryptionKey();
                // The HMAC is computed over the raw text before parsing and compared with the
                // parsed auth code ignoring case, so either letter case matches.
                final String authStr = EncryptHMAC.getInstance().encode(dkey,
                        authBody.getBytes());
                keepalive = (Keepalive) new JaxbUtils().extract(Keepalive.class, data2);
                if (authStr.toUpperCase().equals(
                        keepalive.getAuth().getCode().toUpperCase())) {
                    // Node type: RMC gives 4, ATS 7, and any other agent type 5.
                    AgentType agentType = keepalive.getData().getAgen();
                    if (agentType.equals(AgentType.RMC)) {
                        device.setType((short) 4);
                    } else if (agentType.equals(AgentType.ATS)) {
                        device.setType((short) 7);
                    } else {
                        device.setType((short) 5);
                    }
                    // Without a reported dhoid, RMC gets 1, PDU 3 and ATS 4, and other agent types
                    // keep their previous value. With one, it is stored, then values outside 1..5
                    // are replaced: 7 becomes 1 for RMC and 5 for PDU or ATS, while other agent
                    // types keep the 7.
                    Integer dhoid = keepalive.getData().getDhoid();
                    if (dhoid == null) {
                        if (agentType.equals(AgentType.RMC)) {
                            device.setDhoid(1);
                        } else if (agentType.equals(AgentType.PDU)) {
                            device.setDhoid(3);
                        } else if (agentType.equals(AgentType.ATS)) {
                            device.setDhoid(4);
                        }
                    } else {
                        device.setDhoid(dhoid);
                        if (dhoid <= 0 || dhoid >= 6) {
                            if (agentType.equals(AgentType.RMC)) {
                                device.setDhoid(1);
                            } else if (agentType.equals(AgentType.PDU)) {
                                device.setDhoid(5);
                            } else if (agentType.equals(AgentType.ATS)) {
                                device.setDhoid(5);
                            }
                        }
                    }
                    return processLocalHostIp(keepalive,
                            dataFromWrongAddress);
                } else {
                    registerResults.add(RegisterResult.AUTH_FAIL);
                }
            } else {
                Logger.println(4, "data2 empty");
                // An empty response with a local close triggers one more attempt; the retry passes
                // true, so it cannot recurse again.
                if (result.isLocalClose()) {
                    if (!ignoreRetry) {
                        // Retry once when the first request returned no data
                        return fetchWithRetry(device, manager, registerResults,
                                true);
                    }
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            Logger.println(4,
                    "StringIndexOutOfBoundsException: " + e.getMessage());
        }
        return null;
    }

    /**
     * Updates the shared local network info with the address the exchange reported, then returns
     * the keepalive unchanged; an unresolvable address is only logged.
     */
    private Keepalive processLocalHostIp(Keepalive keepalive,
            String transactionAddress) {
        try {
            if (transactionAddress != null) {
                LocalNetworkInfo info = LocalNetworkInfo.getInstance();
                info.setLocalHostIp(InetAddress.getByName(transactionAddress));
            }
        } catch (final UnknownHostException e) {
            Logger.println(e);
        }
        return keepalive;
    }
}
