package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.remote.request.Request;
import com.alroza.ppbe.core.remote.request.ResponseCallback;
import com.alroza.ppbe.core.xml.client.shutdown.Successful;
import com.alroza.utility.Logger;

/**
 * Sends a "client.shutdown" request to one client and reports the outcome through the given
 * callback.
 */
@Deprecated
public class ShutdownRequester
{
    String clientId;

    ResponseCallback callback;

    public ShutdownRequester(String clientId, ResponseCallback callback)
    {
        this.clientId = clientId;
        this.callback = callback;
    }

    public void requestShutdown()
    {
        ShutdownRequest req = new ShutdownRequest(this.clientId, 
				 "client.shutdown", 
				 null, 
				 Successful.class,this.callback);

        // Target, identity and device id are set before the request is handed to the core sender.
        req.setTarget("client");
        
        req.setIdentity(ClientIdentity.buildIdentity());
        
        req.setDeviceId(CenterContext.getInstance().getSettings().getDevice().getId().value());

        CoreContext.getInstance().requestSender.send(req);
    }

    class ShutdownRequest extends Request<Object, Successful>
    {
        ResponseCallback callback;

        public ShutdownRequest(String clientId, 
                               String name, 
                               Object param, 
                               Class<Successful> cls, 
                               ResponseCallback callback)
        {
            super(clientId, name, param, cls);
            this.callback = callback;
        }
        
        /**
         * A non-null response counts as success. A null response is only logged, and the callback
         * is not told.
         */
        public synchronized void onResponse()
        {
            if (response != null)
            {
                this.callback.onSuccess();
                
                Logger.println(2, "Shutdown client successful.");
            }
            else
            {
                Logger.println(2, "Shutdown client failure.");
            }
        }
        
        /**
         * The failure callback runs before the error description is logged.
         */
        public void onError()
        {
            this.callback.onFailure();
            
            Logger.println(2, error.getDescription());
        }
    }
}
