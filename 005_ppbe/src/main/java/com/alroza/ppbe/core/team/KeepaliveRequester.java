package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.NetworkUtils;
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

public class KeepaliveRequester implements KeepaliveProvider
{
    private ConcurrentHashMap<Integer, RegisterStatus> groupsById;

    public KeepaliveRequester(
            ConcurrentHashMap<Integer, RegisterStatus> groupsById) {
        this.groupsById = groupsById;
    }

    @Override
    public Keepalive fetchKeepalive(PowerSystemInfo node,
            KeepaliveContext context, List<TeamResult> failures)
    {
        return fetchKeepalive(node, context, failures, false);
    }

    public Keepalive fetchKeepalive(PowerSystemInfo node,
            KeepaliveContext context, List<TeamResult> failures, boolean nested) {
        Logger.println("Do rmcard/pdu keepalive ip("
                + node.getAddress() + ")");

        StringBuffer params = new StringBuffer();
        if (node.getKeepalive() != null && node.isEnabled())
        {
            params.append("ip=")
                    .append(LocalNetworkInfo.getInstance().getLocalhostIpContent())
                    .append("&")
                    .append("id=")
                    .append(node.getKeepalive().getData().getId())
                    .append("&")
                    .append("type=");
            if (node.isProtectedSystem())
            {
                params.append(TargetType.CLIENT.value());
            }
            else
            {
                params.append(TargetType.CENTER.value());
            }
        }

        if (!params.toString().isEmpty())
        {
            params.insert(0, "?");
        }

        String transactionAddress = "";
        String url;
        if (NetworkUtils.isMappingEnabled())
        {
            if (NetworkUtils.isMappedAddress(node.getAddress()))
            {
                url = "http://" + NetworkUtils.getMappedAddress() + ":" + 3052
                        + "/keepalive.xml" + params.toString();
            }
            else
            {
                url = "http://" + node.getAddress() + ":" + 3052
                        + "/keepalive.xml" + params.toString();
            }
        }
        else
        {
            url = "http://" + node.getAddress() + ":" + 3052 + "/keepalive.xml"
                    + params.toString();
        }

        String responseStr = null;
        HttpRequestProcessor.HttpResponse2 response2 = null;

        try
        {
            response2 = AppContext.getInstance().requestProcessor.executeGetRequest(
                    node.getAddress(), url);

            responseStr = response2.getResponse();
            transactionAddress = response2.getLocalAddress2();

            if (transactionAddress != null)
            {
                Logger.println(4, "data2 transactionAddress: "
                        + transactionAddress);
            }

            if (responseStr != null)
            {
                int startIndex = responseStr.indexOf("<data");
                if (startIndex == -1)
                {
                    return null;
                }
                String sub = responseStr.substring(startIndex,
                        responseStr.length());
                int endIndex = sub.indexOf("/>");
                if (endIndex == -1)
                {
                    return null;
                }

                sub = sub.substring(0, endIndex + 2);
                String comp = EncryptHMAC.getInstance().encode(
                        node.getDeviceSettings().getEncryptionKey()
                                .replace("ODM", ""), sub.getBytes(), "HmacMD5");

                JaxbUtils jaxb = new JaxbUtils();
                Keepalive keepalive = (Keepalive) jaxb.extract(Keepalive.class,
                        responseStr);
                if (comp.toUpperCase().equals(
                        keepalive.getAuth().getCode().toUpperCase()))
                {
                    if (keepalive.getData().getAgen() == AgentType.RMC)
                    {
                        node.setType((short) 4);
                    }
                    else if (keepalive.getData().getAgen() == AgentType.ATS)
                    {
                        node.setType((short) 7);
                    }
                    else
                    {
                        node.setType((short) 5);
                    }

                    // for auto register
                    try
                    {
                        if (transactionAddress != null)
                        {
                            LocalNetworkInfo.getInstance().setLocalHostIp(
                                    InetAddress.getByName(transactionAddress));
                        }

                    } catch (UnknownHostException ex)
                    {
                        Logger.println(ex);
                    }
                    return keepalive;
                }
                else
                {
                    failures.add(TeamResult.AUTH_FAIL);
                }

            }
            else
            {
                Logger.println(4, "data2 empty");
                if (response2.isLocalClose() && !nested)
                {
                    return fetchKeepalive(node, context, failures, true);
                }
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {
            Logger.println(4, "StringIndexOutOfBoundsException: "
                    + e.getMessage());
        }
        return null;
    }
}
