/*
 * Answers a load-list request by walking every device in the facility structure. It collects a
 * LoadInfo for each load that is available, belongs to no group, and is not a PDU. Results follow
 * device order, then each device's load order.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.loadlist.fetch.LoadInfo;
import com.alroza.ppbe.center.core.xml.loadlist.fetch.LoadListFetch;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

public class LoadListFetchHandler  implements RequestHandler {

    @Override
    public Object handle(RequestContext request, Object arg) 
                    throws RequestException {
        
        LoadListFetch loadList = new LoadListFetch();
        collectLoads(loadList.getLoads());
    
        return loadList;        
    }


    private void collectLoads(List<LoadInfo> loads) {
        for (Device each : CenterContext.getInstance().getFacilityStructure().getDevices()) {
            addDeviceLoads(each, loads);
        }
    }


    private void addDeviceLoads(Device device, List<LoadInfo> loads) {
        for (Load load : device.getLoads()) {
            if (load.isAvailable() && 
                    load.getBelongGroupIds().isEmpty() && load.getType() != LoadType.PDU) {
                LoadInfo loadInfo = new LoadInfo();
                loadInfo.setId(load.getId());
                loadInfo.setName(load.getPrefixName());
                loadInfo.setLoc(load.getLocation());
                loadInfo.setIp(load.getAddress());
                // The device name comes from the owning device, not from the load.
                loadInfo.setDeviceName(device.getPrefixName());
                loadInfo.setContact(load.getContact());
                loads.add(loadInfo);
            }
        }
    }
}
