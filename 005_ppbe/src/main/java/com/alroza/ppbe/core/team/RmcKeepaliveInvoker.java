/*
 * Polls an agent's keepalive.xml over HTTP on port 3052 and verifies the reply's HMAC with the
 * node's encryption key. On a match it parses the reply into a Keepalive, sets the node's device
 * type and dhoid, and may update the local host IP. The process and processLocal methods differ
 * only in checkLocal, which forces the query parameters and sends id=-1. Failures return null and
 * may append text to sb, add AUTH_FAIL to failures, or trigger one retry when the connection was
 * closed locally.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.DummyDevice;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * Keepalive invoker for rmcard and pdu agents.
 */
public class RmcKeepaliveInvoker
{
    public Keepalive process(ClientNode clientNode, TeamSettings config, List<RegisterResult> failures, StringBuffer sb)
    {
        return processInternal(clientNode, config, failures, sb, false, false);
    }

    public Keepalive processLocal(ClientNode clientNode, TeamSettings config, List<RegisterResult> failures, StringBuffer sb)
    {
        return processInternal(clientNode, config, failures, sb, false, true);
    }

    /**
     * bRetry caps the locally-closed retry at one extra call; config is only passed on to that
     * retry.
     */
    public Keepalive processInternal(ClientNode clientNode, TeamSettings config, List<RegisterResult> failures, StringBuffer sb, boolean bRetry, boolean checkLocal)
    {
        Logger.println("Do rmcard/pdu keepalive ip(" + clientNode.getAddress() + ")");
        StringBuffer headerGetParams = new StringBuffer();
        // Query parameters are built only for a node that has a keepalive and is online, or in
        // local mode. Example: local mode, local IP content X and a protected system give
        // "ip=X&id=-1&type=" followed by the CLIENT role value.
        if ((clientNode.getKeepalive() != null && clientNode.isOnline()) || checkLocal)
        {
            headerGetParams.append("ip=").append(LocalNetworkInfo.getInstance().getLocalhostIpContent()).append("&");
            headerGetParams.append("id=");
            if (checkLocal)
                headerGetParams.append(-1);
            else
                headerGetParams.append(clientNode.getKeepalive().getData().getId());
            headerGetParams.append("&");

            headerGetParams.append("type=");
            if (clientNode.isProtectedSystem())
            {
                headerGetParams.append(AgentRole.CLIENT.value());
            }
            else
            {
                headerGetParams.append(AgentRole.CENTER.value());
            }
        }
        
        // The "?" is added only when parameters were built, so an offline node is polled with a
        // bare URL.
        if (!headerGetParams.toString().isEmpty())
            headerGetParams.insert(0, "?");
        
        String giveResponse = "";
        String transactionAddress = "";
        // A listed dummy device is polled at the dummy service IP, but executeGetRequest still
        // receives the node's own address as its first argument.
        if (DummyDevice.loadDummyDevice())
        {
            if (DummyDevice.containsDummyDevice(clientNode.getAddress()))
                transactionAddress = "http://" + DummyDevice.getDummyServiceIp() + ":3052/keepalive.xml" + headerGetParams.toString();
            else
                transactionAddress = "http://" + clientNode.getAddress() + ":3052/keepalive.xml" + headerGetParams.toString();
        }
        else
        {
            transactionAddress = "http://" + clientNode.getAddress() + ":3052/keepalive.xml" + headerGetParams.toString();
        }

        try
        {
            HttpRequestProcessor.HttpResponse2 httpResult = CoreContext.getInstance().requestProcessor.executeGetRequest(clientNode.getAddress(), transactionAddress);
            String responseBody = httpResult.getResponse();
            // Connection-level local address from the response. It is only logged here; after a
            // verified reply it becomes the local host IP.
            String tranactionAddress = httpResult.getLocalAddress2();
            if (tranactionAddress != null)
            {
                Logger.println(4, "data2 transactionAddress: " + tranactionAddress);
            }
            
            if(responseBody != null)
            {   
                int index = responseBody.indexOf("<data");
                if (index == -1)
                {
                    if (sb != null)
                    {
                        sb.append("RmcPduKeepaliveInvoker class process method failed:http response data format error:" + responseBody);
                    }
                    return null;
                }
                String requestStr = responseBody.substring(index, responseBody.length());
                index = requestStr.indexOf("/>");
                if (index == -1)
                {
                    if (sb != null)
                    {
                        sb.append("RmcPduKeepaliveInvoker class process method failed:http response data format error:" + responseBody);                        
                    }
                    return null;
                }
                // The signed span runs from the first "<data" through the first "/>" after it, and
                // +2 keeps both characters. Example: "<keepalive><data
                // id=\"3\"/><auth/></keepalive>" gives "<data id=\"3\"/>".
                requestStr = requestStr.substring(0, index + 2);
                  
                // The HMAC covers exactly those bytes, encoded with the platform default charset,
                // so the agent must sign the same characters.
                String digest = EncryptHMAC.getInstance().encode(clientNode.getStateData().getEncryptionKey(), requestStr.getBytes());
                
                JaxbUtils jaxb = new JaxbUtils();
                // The whole body is parsed, while only the data span is checked. A reply without
                // an auth element throws here, and the catch below turns that into null.
                Keepalive keepalive = (Keepalive) jaxb.extract(Keepalive.class, responseBody);
                // Both codes are upper-cased before the byte comparison, so hex case differences
                // do not fail authentication.
                if (MessageDigest.isEqual(digest.toUpperCase().getBytes(StandardCharsets.UTF_8),
                        keepalive.getAuth().getCode().toUpperCase().getBytes(StandardCharsets.UTF_8)))
                {
                    AgentType agentType = keepalive.getData().getAgen();
                    // RMC maps to device type 4 and ATS to 7; any other agent type, PDU included,
                    // maps to 5.
                    if (agentType.equals(AgentType.RMC))
                        clientNode.setDeviceType((short) 4);
                    else if (agentType.equals(AgentType.ATS))
                        clientNode.setDeviceType((short) 7);
                    else
                        clientNode.setDeviceType((short) 5);
                    
                    Integer dhoid = keepalive.getData().getDhoid();
                    // When no dhoid is reported, defaults come from the agent type. Other agent
                    // types keep the node's previous dhoid.
                    if (dhoid == null)
                    {
                        if (agentType.equals(AgentType.RMC))
                            clientNode.setDhoid(1);
                        else if (agentType.equals(AgentType.PDU))
                            clientNode.setDhoid(3);
                        else if (agentType.equals(AgentType.ATS))
                            clientNode.setDhoid(4);
                    }
                    else
                    {
                        // The reported value is stored first, so only RMC, PDU and ATS are
                        // corrected below. Outside 1..5, RMC becomes 1 and PDU or ATS become 5;
                        // for example, 6 from a PDU becomes 5.
                        clientNode.setDhoid(dhoid);
                        // out-of-range hardware id reported by the agent
                        if ((dhoid <= 0) || (dhoid >= 6))
                        {
                            if (agentType.equals(AgentType.RMC))
                                clientNode.setDhoid(1);
                            else if (agentType.equals(AgentType.PDU))
                                clientNode.setDhoid(5);
                            else if (agentType.equals(AgentType.ATS))
                                clientNode.setDhoid(5);
                        }
                    }
                    
                    try
                    {
                        if(tranactionAddress != null)
                        {
                            // A resolution failure is only logged; the verified keepalive is still
                            // returned.
                            LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(tranactionAddress));
                        }
                    }
                    catch (UnknownHostException e)
                    {
                        Logger.println(e);
                    }
                    
                    return keepalive;
                }
                else
                {
                    // failures must be non-null on this path. After the mismatch the method falls
                    // through to return null.
                    failures.add(RegisterResult.AUTH_FAIL);
                    if (sb != null)
                    {
                        sb.append("RmcPduKeepaliveInvoker class process method failed:http response data auth failed, check PowerPanel Secret Phrase");
                    }
                }
            }
            else
            {
                Logger.println(4, "data2 empty");
                // An empty body caused by a local close triggers one retry and returns its result.
                // Any other empty body only records a message.
                if (httpResult.isLocalClose() == false)
                {
                    if (sb != null)
                    {
                        if((httpResult.getErrorMessage() != null) && (!httpResult.getErrorMessage().isEmpty()))
                        {
                            sb.append("RmcPduKeepaliveInvoker class process method failed:http response is null, maybe device type is Local not RMCARD:" + httpResult.getErrorMessage());
                        }
                        else
                        {
                            sb.append("RmcPduKeepaliveInvoker class process method failed:http response is null, maybe device type is Local not RMCARD");
                        }
                    }
                }
                else
                {
                    if (!bRetry)
                        return processInternal(clientNode, config, failures, sb, true, checkLocal);
                }
            }
        }
        catch (Exception e)
        {
            // Every exception, parsing included, is swallowed, and the method returns null. Text
            // goes to sb only when the exception has a message.
            if (sb != null && e.getMessage() != null)
            {
                sb.append("RmcPduKeepaliveInvoker class process method exception" + e.getMessage());
            }
            Logger.println(4, "RmcPduKeepaliveInvoker Exception: " + e.getMessage());
        }
        return null;
    }
}
