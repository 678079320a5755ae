/*
 * Checks the configured shutdown credentials by opening a vSphere API session at the configured
 * address with the stored username and password. The check passes only when the server reports the
 * API type "HostAgent". Connect failures are logged at level 4 and give a failed result instead of
 * throwing. The session is logged out in the finally block whenever one was opened.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference.ActionSettings.ShutdownSettings.ShutdownAuthentication;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.shutdown.VerifyResult;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

public class VerifyShutdownHandler
    implements RequestHandler {

    @Override
    public Object handle(RequestContext requestContext, Object target)
        throws RequestException {
        ShutdownAuthentication credential =
            AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getShutdownAuthentication();
        VerifyResult verifyResult = new VerifyResult();
        ServiceInstance serviceInstacne = null;
        // Any RemoteException from the connection or from reading the about info ends in the same
        // failed result as a refused login.
        try {
            serviceInstacne = connect(credential.getAddress().value(),
                    credential.getUsername().value(),
                    credential.getPassword().value());
            String type = serviceInstacne.getAboutInfo().getApiType();
            // a standalone ESXi host reports "HostAgent", vCenter does not
            if (type.equals("HostAgent")) {
                verifyResult.setPass(true);
            } else {
                verifyResult.setPass(false);
            }
        } catch (RemoteException re) {
            Logger.println(4, "Connect fail\n" + re.getMessage());
            verifyResult.setPass(false);
        } catch (MalformedURLException me) {
            Logger.println(4, "Connect fail\n" + me.getMessage());
            verifyResult.setPass(false);
        } finally {
        	// The null check covers a connect that threw before a session existed, so logout runs
        	// only on an open session.
        	if (serviceInstacne != null)
        		serviceInstacne.getServerConnection().logout();
        	serviceInstacne = null;
        }
        return verifyResult;
    }

    private ServiceInstance connect(String serverName, String userName,
            String pwd)
        throws RemoteException, MalformedURLException {

        URL url = null;
        String urlString = null;
        boolean ignoreCert = true;

        urlString = "https://" + serverName;
        urlString = urlString + "/sdk";
        try {
            url = new URL(urlString);
        } catch (MalformedURLException mue) {
            Logger.println(4,
                           "Connect fail\n" + mue.getMessage());
            throw mue;
        }

        return new ServiceInstance(url, userName, pwd, ignoreCert);
    }

}
