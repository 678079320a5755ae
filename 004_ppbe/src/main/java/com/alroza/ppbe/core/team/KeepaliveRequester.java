/*
 * Polls a device for a keepalive with an HTTP GET on /keepalive.xml at port 3052. It verifies the
 * HMAC of the reply's self-closing data element against the device's encryption key and, if that
 * passes, returns the unmarshalled Keepalive. If the device already holds a keepalive and is
 * alive, the query string gives this host's IP, the device-issued id and its role. A verified
 * reply sets the device type from the agent type and records the local address that the request
 * processor reports. An empty reply on a locally closed connection is retried exactly once.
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
import java.util.concurrent.ConcurrentHashMap;

public class KeepaliveRequester implements KeepaliveFetcher2 {

    private ConcurrentHashMap<Integer, RegisterStatus> aliveInfos;

    public KeepaliveRequester(ConcurrentHashMap<Integer, RegisterStatus> aliveInfos) {
        this.aliveInfos = aliveInfos;
    }

    @Override
    public Keepalive fetch(Node2 device, SystemSettings config, List<RegisterResult> failures, StringBuffer errMsg) {
        return sendKeepalive(device, config, failures, false);
    }

    /**
     * goon is true only on the retry call, which stops further recursion. Null comes back for a
     * reply without a data element, for a failed signature check (which also adds AUTH_FAIL to
     * failures) and for an empty reply.
     */
    public Keepalive sendKeepalive(Node2 device, SystemSettings config, List<RegisterResult> failures, boolean goon) {
        Logger.println("Do rmcard/pdu keepalive ip(" + device.getAddress() + ")");
        String urlString = "";
        StringBuffer sb = new StringBuffer();
        // Without a current live keepalive, sb stays empty and the URL gets no query string.
        // Otherwise it becomes ip=<local>&id=<id>&type=<role>.
        if (device.getKeepalive() != null && device.isAlive()) {
            sb.append("ip=");
            sb.append(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            sb.append("&");
            sb.append("id=");
            sb.append(device.getKeepalive().getData().getId());
            sb.append("&");
            sb.append("type=");
            if (device.isProtectedSystem()) {
                sb.append(AgentRole.CLIENT.value());
            } else {
                sb.append(AgentRole.CENTER.value());
            }
        }
        // The "?" is added only when parameters were written, so a bare URL carries no stray
        // separator.
        if (!sb.toString().isEmpty()) {
            sb.insert(0, "?");
        }
        // A dummy device is contacted at the dummy service IP. Every other branch builds the same
        // URL from the device's own address.
        if (DummyDeviceConfig.isDummyDeviceEnabled()) {
            if (DummyDeviceConfig.containsDummyDeviceIp(device.getAddress())) {
                urlString = "http://" + DummyDeviceConfig.getDummyServiceIp() + ":" + 3052
                            + "/keepalive.xml" + sb.toString();
            } else {
                urlString = "http://" + device.getAddress() + ":" + 3052
                            + "/keepalive.xml" + sb.toString();
            }
        } else {
            urlString = "http://"  + device.getAddress() + ":" + 3052
                        + "/keepalive.xml" + sb.toString();
        }
        try {
            HttpRequestProcessor processor = CoreServices.getInstance().requestProcessor;
            // The first argument is always the device's real address, even when the URL points at
            // the dummy service.
            HttpRequestProcessor.HttpResponse2 result =
                    processor.executeGetRequest(device.getAddress(), urlString);

            String data = result.getResponse();
            // This is the local address of the connection. It is logged here and stored as the
            // local host IP only after the reply passes verification.
            String localAddress2 = result.getLocalAddress2();
            if (localAddress2 != null) {
                Logger.println(4, "data2 transactionAddress: " + localAddress2);
            }
            if (data != null) {
                int startDataIdx = data.indexOf("<data");
                if (startDataIdx == -1) {
                    return null;
                }
                String bodyStringTmp = data.substring(startDataIdx, data.length());
                // The search runs in the substring, so endDataIdx counts from "<data". For
                // example, "<k><data id=\"9\"/></k>" gives data2 = <data id="9"/>.
                int endDataIdx = bodyStringTmp.indexOf("/>");
                if (endDataIdx == -1) {
                    return null;
                }
                String data2 = bodyStringTmp.substring(0, endDataIdx + 2);
                EncryptHMAC eHMAC2 = EncryptHMAC.getInstance();
                String authCode2 = eHMAC2.encode(device.getInfo().getEncryptionKey(),
                                                 data2.getBytes());

                JaxbUtils j = new JaxbUtils();
                Keepalive keepalive = (Keepalive) j.extract(Keepalive.class, data);
                // The comparison ignores case. On a mismatch, AUTH_FAIL is recorded and null is
                // returned before the device type is touched.
                if (!authCode2.toUpperCase().equals(keepalive.getAuth().getCode().toUpperCase())) {
                    failures.add(RegisterResult.AUTH_FAIL);
                    return null;
                }
                // RMC maps to type 4, ATS to 7, and any other agent type to 5.
                if (keepalive.getData().getAgen() == AgentType.RMC) {
                    device.setType((short) 4);
                } else if (keepalive.getData().getAgen() == AgentType.ATS) {
                    device.setType((short) 7);
                } else {
                    device.setType((short) 5);
                }
                try {
                	// If the address fails to resolve, the stack trace is printed and the verified
                	// keepalive is still returned.
                	if (localAddress2 != null)
                		LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(localAddress2));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return keepalive;
            } else {
                Logger.println(4, "data2 empty");
                // Retries only when the processor reports a local close and this is not already
                // the retry. Otherwise control falls through to return null.
                if (result.isLocalClose() && !goon) {
                    return sendKeepalive(device, config, failures, true);
                }
            }
        } catch (StringIndexOutOfBoundsException ex) {
            Logger.println(4, "StringIndexOutOfBoundsException: " + ex.getMessage());
            return null;
        }
        return null;
    }

}
