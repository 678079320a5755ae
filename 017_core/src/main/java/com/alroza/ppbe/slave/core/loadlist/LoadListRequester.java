package com.alroza.ppbe.slave.core.loadlist;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.slave.core.AuthKey;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.load.LoadListFetcher;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;

import java.util.ArrayList;

/**
 * Asks a remote node for its load list. The reply is copied into every enabled outlet the session
 * registry holds for that node.
 */
public class LoadListRequester {

    /**
     * The request is sent to the agent's context with the current auth key. Its result is handled
     * later in LoadListRequest.deliver().
     */
    public void requestLoadList(String targetAddr) {
        LoadListRequest request = new LoadListRequest(targetAddr, "facility.load.list", null, LoadList.class);
        request.setContextPath("local");
        request.setEncryptionKey(AuthKey.getAuthKey());
        CoreServices.getInstance().getOutletPrinter().submit(request);
    }

    class LoadListRequest extends AbstractDemand<Object, LoadList> {

        public LoadListRequest(String targetAddr, String path, Object request, Class<LoadList> clazz) {
            super(targetAddr, path, request, clazz);
        }

        @Override
        public void done() {
            // A null response changes nothing. Disabled outlets are skipped. Enabled ones have
            // both their loads and their load count overwritten from the same response.
            if (reply != null) {
                ArrayList<DbDevice> outlets = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
                if (outlets != null) {
                    for (DbDevice outlet : outlets) {
                        if (!outlet.isAvailable()) {
                            continue;
                        }
                        SlaveDeviceService.getInstance().getConnections().setLoads(outlet.getPowerSupplyId(), outlet.getId(), LoadListFetcher.parseLoads(reply.getLoad()));
                        SlaveDeviceService.getInstance().getConnections().setCounter(outlet.getPowerSupplyId(), outlet.getId(), reply.getLlc());
                    }
                }
            }
        }

        /**
         * Nothing happens on discard, so outlets keep whatever loads and team they had before.
         */
        @Override
        public void fail() {
        }
    }
}
