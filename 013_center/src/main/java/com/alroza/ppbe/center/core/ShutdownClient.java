/*
 * Sends a shutdown demand to one client address through the core service gateway and passes the
 * outcome to the caller's DemandListener, logging success or failure. The uid and encryption key
 * are read from the stored system preference each time run is called.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.demand.DemandListener;
import com.alroza.ppbe.core.xml.client.shutdown.Successful;
import com.alroza.utility.Logger;

@Deprecated
public class ShutdownClient {
    
    /**
     * Looked up from the Spring context when the client is constructed.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilCenter.getBean(DbSystemPreferenceService.class);
    
    /**
     * Demand built with a Successful reply type; it keeps the caller's listener and forwards done
     * or fail to it.
     */
    class ShutdownRequest extends BaseDemand<Object, Successful> {
        DemandListener listener;

        public ShutdownRequest(final String address, final String uri, final Object request,
                final Class<Successful> responseClass, final DemandListener listener) {
            super(address, uri, request, responseClass);
            this.listener = listener;
        }

        /**
         * A reply counts as success. A missing reply is logged and reported to the listener as a
         * failure.
         */
        public synchronized void done() {
            if (reply != null) {
                listener.done();
                Logger.println(2, "Shutdown client successful.");
            } else {
                listener.fail();
                Logger.println(2, "Shutdown client failure.");
            }
        }

        /**
         * Reports failure to the listener and logs the description of the demand's fault.
         */
        public void fail() {
            listener.fail();
            Logger.println(2, fault.getDescription());
        }
    }

    String address;
    DemandListener listener;

    public ShutdownClient(String address, DemandListener listener) {
        this.address = address;
        this.listener = listener;
    }

    /**
     * Each call builds and submits a new request with no body to the client.shutdown URI under the
     * remote path prefix. The request is signed with the preference's encryption key and uid.
     */
    public void run() {
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        ShutdownRequest request = new ShutdownRequest(address, "client.shutdown", null,
                Successful.class, listener);
        request.setPathPrefix("remote");
        request.setEncryptionKey(dbSystemPreference.getEncryptionKey());
        request.setUid(dbSystemPreference.getUid());
        CoreContext.getInstance().serviceGateway.submit(request);
    }
}
