/*
 * Asks a client to shut down by sending a client.shutdown XML request, and reports the result to a
 * ControlListener. requestShutdown addresses the request to the client target, adds the identity
 * from ClientIdentity and the centre device's uid as node id, and submits it to the core's
 * outletPrinter. The nested request later calls the listener from onSuccess or onFailure and logs
 * the result.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.comm.control.ControlListener;
import com.alroza.ppbe.core.comm.xml.XmlRequest;
import com.alroza.ppbe.core.xml.client.shutdown.Successful;
import com.alroza.utility.Logger;

@Deprecated
public class ShutdownRequester
{
    String clientId;

    ControlListener callback;

    public ShutdownRequester(String clientId, ControlListener callback)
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

        req.setTarget("client");
        
        req.setIdentity(ClientIdentity.buildIdentity());
        
        // Needs CenterContext's instance to be set already; getInstance returns null before that.
        req.setNodeId(CenterContext.getInstance().getSettings().getDevice().getUid().value());

        CoreServices.getInstance().outletPrinter.submit(req);
    }

    class ShutdownRequest extends XmlRequest<Object, Successful>
    {
        /**
         * Kept on each request, so every submitted request reports to the listener it was created
         * with.
         */
        ControlListener callback;

        public ShutdownRequest(String clientId, 
                               String name, 
                               Object param, 
                               Class<Successful> cls, 
                               ControlListener callback)
        {
            super(clientId, name, param, cls);
            this.callback = callback;
        }
        
        /**
         * A non-null response counts as success. A null response is logged and reported to the
         * callback as a failure.
         */
        public synchronized void onSuccess()
        {
            if (response != null)
            {
                this.callback.onSuccess();
                
                Logger.println(2, "Shutdown client successful.");
            }
            else
            {
                this.callback.onFailure();
                
                Logger.println(2, "Shutdown client failure.");
            }
        }
        
        public void onFailure()
        {
            this.callback.onFailure();
            
            // Logs the fault's description, or "no answer" when the request finished without a
            // recorded fault.
            Logger.println(2, getFault() == null ? "no answer" : getFault().getDescription());
        }
    }
}
