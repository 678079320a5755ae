/*
 * Fetches a power system's keepalive over HTTP GET and checks its signature before returning it.
 * fetchKeepalive builds a query string from any keepalive the system already holds and requests
 * keepalive.xml on port 3052. It cuts the first data element out of the body and compares its
 * HMAC, taken under the system type's auth key, with the auth code in the parsed reply. A match
 * sets the system's victor from the agent type and may update the local host IP. A mismatch adds
 * AUTH_FAIL to the caller's status list, and an empty body is retried once when the reply allows
 * it.
 */
package com.alroza.ppbe.core.team;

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
 * 
 * Requests keepalive information from a power system.
 *
 */
public class KeepaliveRequester implements KeepaliveProvider {

    private ConcurrentHashMap<Integer, FailureTracker> states;
    
    public KeepaliveRequester(ConcurrentHashMap<Integer, FailureTracker> states) {
        this.states = states;
    }
    
    
    /**
     *  
     * 
     * @return Returns keepalive captured during create. null if none created. 
     */
    @Override
    public Keepalive createKeepalive(PowerSystem powerSystem, TeamInfo team, List<RegisterStatus> status) {
        // Starts with retried false, so one retry is still available for an empty body.
        return fetchKeepalive(powerSystem, team, status, false);
    }

    /**
     * 
     * @param retried true if this command already retried once
     */
    public Keepalive fetchKeepalive(PowerSystem powerSystem, TeamInfo team, List<RegisterStatus> status, boolean retried) {
        Logger.println("Do rmcard/pdu keepalive ip(" + powerSystem.getName() + ")");

        // assemble cgi query like this: ?ip=<ip>&id=<id>&type=<type>
        StringBuffer cgiParam = new StringBuffer();
        // Only a system that already holds a keepalive and is valid gets ip, id and type
        // parameters; otherwise the URL carries no query string.
        if (powerSystem.getKeepalive() != null && powerSystem.isValid()) {
            cgiParam.append("ip=").append(LocalNetworkInfo.getInstance().getLocalhostIpContent()).append("&");

            cgiParam.append("id=").append(powerSystem.getKeepalive().getData().getId()).append("&");

            cgiParam.append("type=");
            if (powerSystem.isClientRole()) {
                cgiParam.append(PeerType.CLIENT.getValue());
            } else {
                cgiParam.append(PeerType.CENTER.getValue());
            }
        }

        // We can add a cgi query string if we have something to put in it.
        if (!cgiParam.toString().isEmpty()) {
            // The question mark is prepended only when a parameter was added, so a first contact
            // requests the bare keepalive.xml.
            cgiParam.insert(0, "?");
        }

        String url = "http://" + powerSystem.getName() + ":" + 3052 + "/keepalive.xml" + cgiParam.toString();

        try {
            HttpRequestProcessor.Reply reply = AppContext.getInstance().requestProcessor.executeGetRequest(powerSystem.getName(), url);

            String data = reply.getBody();
    
            String transactionAddress = reply.getAddress();
            if (transactionAddress != null)
                Logger.println(4, "data2 transactionAddress: " + transactionAddress);
    
            if (data != null) {
                int start = data.indexOf("<data");
                if (start == -1) {
                    return null;
                }
    
                String dataFragment = data.substring(start, data.length());
                int end = dataFragment.indexOf("/>");
                if (end == -1) {
                    return null;
                }
    
                dataFragment = dataFragment.substring(0, end + 2);
                // The HMAC covers the raw text from '<data' through the first '/>' after it, so
                // the check depends on the bytes the device sent, not on the re-serialized object.
                String encryString = EncryptHMAC.getInstance().encode(powerSystem.getPowerSystemType().getAuthKey(), dataFragment.getBytes());
    
                Keepalive keepalive = (Keepalive) new JaxbUtils().extract(Keepalive.class, data);
                // Both digests are upper-cased before comparing, so hex in either case matches.
                if (encryString.toUpperCase().equals(keepalive.getAuth().getCode().toUpperCase())) {
                    if (keepalive.getData().getAgen() == AgentType.RMC) {
                        powerSystem.setVictor((short) 4);
                    } else if (keepalive.getData().getAgen() == AgentType.ATS) {
                        powerSystem.setVictor((short) 7);
                    } else {
                        powerSystem.setVictor((short) 5);
                    }
    
                    try {
                        // When the reply reports an address, it becomes the local host IP that
                        // later ip= parameters and setup data carry.
                        if (transactionAddress != null)
                            LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(transactionAddress));
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
    
                    return keepalive;
                } else {
                    status.add(RegisterStatus.AUTH_FAIL);
                    return null;
                }
            } else {
                Logger.println(4, "data2 empty");
                // The retried flag limits recursion to one extra request, e.g. the first empty
                // reply recurses with true and a second empty reply returns null.
                if (reply.canRetry() && !retried) {
                    return fetchKeepalive(powerSystem, team, status, true);
                } else {
                    return null;
                }
            }
        } catch (StringIndexOutOfBoundsException exc) {
            // A malformed fragment ends the fetch with null instead of propagating the exception.
            Logger.println(4, "StringIndexOutOfBoundsException: " + exc.getMessage());
            return null;
        }

    }


}
