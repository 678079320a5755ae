/*
 * Tests the stored shutdown host credentials by logging in to the host's VMware web services
 * endpoint and checking what kind of server answers. createServiceInstance builds the endpoint URL
 * and opens the session. execute reads the API type, maps it to pass or fail, and logs out
 * whenever a session was opened.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.shutdown.VerifyResult;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.utility.Logger;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

public class VerifyShutdownHandler implements RequestHandler {

    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#execute(com.alroza.ppbe.slave.core.xmlservice.CommandRequest, java.lang.Object)
     */
    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        DbActionShutdownSetting settings = SlaveContext.getInstance().getShutdownSettings();
        VerifyResult verifyResult = new VerifyResult();
        
        ServiceInstance serviceInstance = null;
        
        try {
            String hostAddress = settings.getShutdownAuthenticationAddress();
            String username = settings.getShutdownAuthenticationUsername();
            String password = settings.getShutdownAuthenticationPassword();
            
            serviceInstance = createServiceInstance(hostAddress, username, password);
            
            String apiType = serviceInstance.getAboutInfo().getApiType();
            
            // Only the API type HostAgent passes. Any other type fails, as does any remote or URL
            // error caught below.
            if (apiType.equals("HostAgent")) {
                verifyResult.setPass(true);    
            } else {
                verifyResult.setPass(false);
            }
            
        } catch (RemoteException e) {
            Logger.println(4, "Connect fail\n" + e.getMessage());
            verifyResult.setPass(false);
        } catch (MalformedURLException e) {
            Logger.println(4, "Connect fail\n" + e.getMessage());
            verifyResult.setPass(false);
        } finally {
            if (serviceInstance != null)
                serviceInstance.getServerConnection().logout();
            serviceInstance = null;   
        }
        
        return verifyResult;
    }

    private ServiceInstance createServiceInstance(String hostAddress, String username, String password) throws RemoteException, MalformedURLException {
        URL serverUrl = null;
        String baseUrl = null;
        
        baseUrl = "https://" + hostAddress;
        baseUrl = baseUrl + "/sdk";
        
        try {
            serverUrl = new URL(baseUrl);
        } catch (MalformedURLException e) {
            // The error is logged here and rethrown; execute then logs it again and reports
            // failure.
            Logger.println(4, "Connect fail\n" + e.getMessage());
            throw e;
        }
        
        return new ServiceInstance(serverUrl, username, password, true);
    }
}
