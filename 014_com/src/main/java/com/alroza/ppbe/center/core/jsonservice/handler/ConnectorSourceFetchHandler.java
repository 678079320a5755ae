/*
 * Reports which device and outlet power a VMware node and which devices could be chosen instead.
 * The node is looked up in the facility store as a vCenter or ESXi host according to the request's
 * node type. The candidate list comes from the device management facilities and holds every
 * touched RMC or AGENT device. With a valid power source, the result carries its device id, name,
 * outlet id, custom-action flag and whether outlet selection is allowed; otherwise fixed "none"
 * values are returned.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.connector.source.operation.Candidate;
import com.alroza.ppbe.center.core.xml.connector.source.operation.Candidates;
import com.alroza.ppbe.center.core.xml.connector.source.operation.ConnectorSourceFetch;
import com.alroza.ppbe.center.core.xml.connector.source.operation.FetchResult;
import com.alroza.ppbe.center.core.xml.connector.source.operation.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ConnectorSourceFetchHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext requestContext, Object input) throws RequestException {
        ConnectorSourceFetch sourceFetch = (ConnectorSourceFetch)input;
        DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
        FacilityStore cache = CenterContext.getInstance().getFacilityStructure();
        
        Facilities facilities = deviceManagement.getFacilities();
        FetchResult fetchResult = new FetchResult();
        
        // Stays null for any other node type or an id that is not found, which leads to the
        // no-power-source values at the end.
        VMServer vmServer = null;
        if (sourceFetch.getNodeType() == NodeType.VCENTER) {
            vmServer = cache.getVCenter(sourceFetch.getNodeId());
        } else if (sourceFetch.getNodeType() == NodeType.ESXI) {
            vmServer = cache.getEsxiHost(sourceFetch.getNodeId());
        }
        
        // Becomes true only when the source id is non-null and non-zero, the outlet is non-null
        // and non-zero, and the device is still in the store. For example, id 5 with outlet 0
        // gives false, as does id 5 with outlet 3 once device 5 is gone.
        boolean hasPowerSource = false;
        if (vmServer != null && vmServer.getPowerSourceId() != null) {
            if (vmServer.getPowerSourceId().value() == 0) {
                hasPowerSource = false;
            } else if (vmServer.getPowerSourceOutlet() != null) {
                if (vmServer.getPowerSourceOutlet().value() == 0) {
                    hasPowerSource = false;
                } else {
                    if (cache.getDevice(vmServer.getPowerSourceId().value()) != null) {
                        hasPowerSource = true;
                    }
                }
            }
        }
        
        Device instruct = null;
        if (hasPowerSource) {
            // Looked up again here; hasPowerSource already proved the lookup returns a device.
            instruct = cache.getDevice(vmServer.getPowerSourceId().value());
        }
        
        Candidates candidates = new Candidates();
        // Candidates come from the device management facilities, not from the cache used for the
        // node lookup; untouched devices and types other than RMC and AGENT are left out.
        for (Device device : facilities.getDevices()) {
            if (device.isUntouched() == true) {
                continue;
            }
            
            if (device.getType() == DeviceType.RMC || device.getType() == DeviceType.AGENT) {
                Candidate candidate = new Candidate();
                candidate.setNodeId(device.getId());
                candidate.setName(device.getName());
                candidates.getCandidate().add(candidate);
            }
        }
        fetchResult.setCandidates(candidates);
        
        if (hasPowerSource) {
            // Outlet choice is allowed only for a touched device whose type is neither PDU nor
            // ATS.
            if (instruct.isUntouched() == false && instruct.getType() != DeviceType.PDU && instruct.getType() != DeviceType.ATS) {
                fetchResult.setAllowOutletEnabled(true);
            } else {
                fetchResult.setAllowOutletEnabled(false);
            }
            
            for (Outlet outlet : instruct.getState().getOutlet()) {
                if (outlet.isNcl()) {
                    outlet.setNcl(true);
                } else if (outlet.isSurge()) {
                    outlet.setSurge(true);
                }
            }
            
            // The outlet is read from the server's stored power source, which hasPowerSource has
            // shown to be non-null.
            fetchResult.setDeviceId(vmServer.getPowerSourceId().value());
            fetchResult.setDeviceName(instruct.getName());
            fetchResult.setOutletId(vmServer.getPowerSourceOutlet().value());
            fetchResult.setUseCustomActionSettings(vmServer.isUseCustomActionSettings());
        } else {
            // Ids of -1 and an empty name signal that no power source is set, also covering a node
            // that was not found.
            fetchResult.setDeviceId(-1);
            fetchResult.setOutletId(-1);
            fetchResult.setDeviceName("");
            fetchResult.setUseCustomActionSettings(false);
            fetchResult.setAllowOutletEnabled(false);
        }
        
        return fetchResult;
    }

}
