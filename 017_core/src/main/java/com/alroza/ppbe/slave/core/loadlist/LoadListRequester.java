package com.alroza.ppbe.slave.core.loadlist;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.comm.request.RemoteRequest;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.slave.core.AppContext;
import com.alroza.ppbe.slave.core.AuthKey;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;

import java.util.ArrayList;

/**
 * Asks a remote node for its load list. The reply is copied into every enabled outlet the session
 * registry holds for that node.
 */
public class LoadListRequester {

    /**
     * The request is sent with the agent role and the current auth key. Its result is handled
     * later in LoadListRequest.deliver().
     */
    public void requestLoadList(String targetAddr) {
        LoadListRequest request = new LoadListRequest(targetAddr, "facility.load.list", null, LoadList.class);
        request.setRole("agent");
        request.setAuthKey(AuthKey.getAuthKey());
        CoreContext.getInstance().requestSender.send(request);
    }

    class LoadListRequest extends RemoteRequest<Object, LoadList> {

        public LoadListRequest(String targetAddr, String path, Object request, Class<LoadList> clazz) {
            super(targetAddr, path, request, clazz);
        }

        @Override
        public void deliver() {
            // A null response changes nothing. Disabled outlets are skipped. Enabled ones have
            // both their loads and their team overwritten from the same response.
            if (response != null) {
                ArrayList<Outlet2> outlets = AppContext.getInstance().getSessionRegistry().findOutlets(target);
                if (outlets != null) {
                    for (Outlet2 outlet : outlets) {
                        if (!outlet.isEnabled()) {
                            continue;
                        }
                        outlet.setLoads(((LoadList)response).getLlc());
                        outlet.setTeam(((LoadList)response).getLoad());
                    }
                }
            }
        }

        /**
         * Nothing happens on discard, so outlets keep whatever loads and team they had before.
         */
        @Override
        public void discard() {
        }
    }
}
