/*
 * Handles an ATS configuration request for one device. For a SETUP action it snapshots the old
 * state of power sources A and B and writes the requested values onto the device. It then removes
 * each source's old UPS link through applySourceChange, creates the new links and gets a
 * transition code per source from resolveTransition: 0 unchanged, 1 connected, 2 disconnected, 3
 * changed. The pair of codes picks the alert helper and the event type, and a TimerTask is
 * scheduled to clear unstable-source markers and reload the load list. Every action is answered
 * with the device's power source settings as they stand after any update.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.pdu.config.Action;
import com.alroza.ppbe.center.core.xml.pdu.config.AtsConfig;
import com.alroza.ppbe.center.core.xml.pdu.config.Successful;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.ats.config.SourceType;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no mutable state: the four int fields are final constants, and all other values come from
 * the request, the session context or CenterContext.
 */
public class AtsConfigOperationHandler
    implements RequestHandler
{

    @Override
    public Object handle(RequestContext requestContext, Object request)
        throws RequestException
    {
        // The session id is passed to each alert dispatch below, and the locale sets the language
        // of the messages object used for the error text and the alerts.
        String sessionId = (String)requestContext.getContext().getAttribute("dwrSessionId");
        Locale locale = (Locale)requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages required = i18nMessagesEssential.createMessages();
        required.setLocale(locale);
        FacilityStore store = CenterContext.getInstance().getFacilityStructure();
        DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
        AtsConfig rawConfig = (AtsConfig)request;
        Action action = rawConfig.getAction();
        // An unknown device id ends the request with error code 40 and a localized message before
        // anything is changed.
        Device device = store.getDevice(rawConfig.getDeviceId());
        if (device == null)
            throw new RequestException(40, required.getString("computer_equipment_not_exist__management"));
        // Only SETUP changes state; every other action goes straight to the read-back at the end.
        if (action == Action.SETUP)
        {
            // The old values must be read before the setters below overwrite them, because the
            // transition logic compares old with new; null addresses become empty strings so the
            // helpers can call equals and isEmpty without null checks.
            boolean isPsAvailable = device.getPowerSourceAvailable();
            boolean isPsAvailableNew = rawConfig.isConnectedUps();
            String psAddress = "";
            String psAddressNew = "";
            if (device.getPowerSource() != null)
                psAddress = device.getPowerSource();
            if (rawConfig.getUpsAddress() != null)
                psAddressNew = rawConfig.getUpsAddress();
            // Outlets default to 1 and take the stored or requested value only when it is 1 or
            // more: a stored outlet of 0 stays 1, while a requested outlet of 4 becomes 4. The
            // request must carry both outlet Integers, since intValue is called on them.
            int psOutlet = 1;
            int psOutletNew = 1;
            if (device.getPowerSourceOutlet() >= psOutlet)
                psOutlet = device.getPowerSourceOutlet();
            if (rawConfig.getConnectedUpsOutlet().intValue() >= psOutletNew)
                psOutletNew = rawConfig.getConnectedUpsOutlet().intValue();
            // The device receives the raw request values, so a null address in the request is
            // stored as null even though the local copy is "".
            device.setPowerSourceAvailable(rawConfig.isConnectedUps());
            device.setPowerSource(rawConfig.getUpsAddress());
            device.setPowerSourceOutlet(rawConfig.getConnectedUpsOutlet());
            // Source B follows the same snapshot-then-overwrite sequence, with the same
            // null-to-empty and minimum-outlet-of-1 rules.
            boolean upsStateB = device.getPowerSourceBAvailable();
            boolean upsStateBNew = rawConfig.isSecondConnectedUps();
            String upsB = "";
            String upsBNew = "";
            if (device.getPowerSourceB() != null)
                upsB = device.getPowerSourceB();
            if (rawConfig.getSecondUpsAddress() != null)
                upsBNew = rawConfig.getSecondUpsAddress();
            int outletB = 1;
            int outletBNew = 1;
            if (device.getPowerSourceBOutlet() >= outletB)
                outletB = device.getPowerSourceBOutlet();
            if (rawConfig.getSecondConnectedUpsOutlet().intValue() >= outletBNew)
                outletBNew = rawConfig.getSecondConnectedUpsOutlet().intValue();
            device.setPowerSourceBAvailable(rawConfig.isSecondConnectedUps());
            device.setPowerSourceB(rawConfig.getSecondUpsAddress());
            device.setPowerSourceBOutlet(rawConfig.getSecondConnectedUpsOutlet());
            // Both sources are unlinked from their old UPS before either is linked to a new one,
            // and the helpers get the normalized local values, not the device fields.
            applySourceChange(store, deviceManagement, device, isPsAvailable, isPsAvailableNew, psAddress, psAddressNew, psOutlet, psOutletNew, SourceType.SOURCEA);
            applySourceChange(store, deviceManagement, device, upsStateB, upsStateBNew, upsB, upsBNew, outletB, outletBNew, SourceType.SOURCEB);
            // resolveTransition does more than classify: it sends the new ATS configuration, links
            // the power source and may move the ATS load on the UPS. It must therefore run once
            // per source, and its return value is the only record here of what changed.
            int stateA = resolveTransition(store, deviceManagement, device, isPsAvailable, isPsAvailableNew, psAddress, psAddressNew, psOutlet, psOutletNew, SourceType.SOURCEA);
            int stateB = resolveTransition(store, deviceManagement, device, upsStateB, upsStateBNew, upsB, upsBNew, outletB, outletBNew, SourceType.SOURCEB);
            // After a short delay, clear the unstable power source markers and reload the ATS load list
            TimerTask task = new TimerTask() {

                @Override
                public void run()
                {
                    // Runs on the scheduler's thread and works on the same Device object this
                    // handler updated; the removal loop visits every device in the store, not only
                    // the UPSes just linked.
                    device.setUnstablePowerSource("");
                    for (Device other : store.getDevices())
                        other.removeUnstablePdus(device.getAddress());

                    deviceManagement.queryLoadListOverHttp(device, false, false);
                }
            };
            // The task is scheduled only after both sources have been unlinked and relinked above,
            // with 5000 ms given to the scheduler.
            CenterContext.getInstance().scheduleRepeating(task, 5000L);
            // eventType stays null when both codes are 0, so an unchanged configuration sends no
            // alert and fires no event. In the single-source alerts, position 1 stands for source
            // A and 2 for source B.
            EventType eventType = null;
            // With A unchanged, only B is reported; for a newly connected B the address is read
            // back from the device, which now holds the requested value.
            if (stateA == 0)
            {
                if (stateB == 1)
                {
                    eventType = EventType.ATS_CONNECTED_UPS;
                    sendUpsAlert(store, device, sessionId, required, eventType, 2, device.getPowerSourceB());
                } else
                if (stateB == 2)
                {
                    eventType = EventType.ATS_DISCONNECTED_UPS;
                    sendUpsAlert(store, device, sessionId, required, eventType, 2, upsB);
                } else
                if (stateB == 3)
                {
                    eventType = EventType.ATS_CHANGED_UPS_OUTLET;
                    sendUpsOutletAlert(store, device, sessionId, required, eventType, 2, upsB, upsBNew, outletB, outletBNew);
                }
            } else
            if (stateA == 1)
            {
                if (stateB == 0)
                {
                    eventType = EventType.ATS_CONNECTED_UPS;
                    sendUpsAlert(store, device, sessionId, required, eventType, 1, device.getPowerSource());
                } else
                if (stateB == 1)
                {
                    eventType = EventType.ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS;
                    sendDualUpsAlert(store, device, sessionId, required, eventType, psAddressNew, upsBNew);
                } else
                if (stateB == 2)
                {
                    eventType = EventType.ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS;
                    sendDualUpsAlert(store, device, sessionId, required, eventType, psAddressNew, upsB);
                } else
                if (stateB == 3)
                {
                    eventType = EventType.ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS;
                    sendDualUpsOutletAlert(store, device, sessionId, required, eventType, psAddressNew, upsB, upsBNew, outletB, outletBNew);
                }
            } else
            if (stateA == 2)
            {
                // A disconnected reports A's old address. For example, stateA 2 with stateB 1
                // gives ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS with old A and new B
                // addresses.
                if (stateB == 0)
                {
                    eventType = EventType.ATS_DISCONNECTED_UPS;
                    sendUpsAlert(store, device, sessionId, required, eventType, 1, psAddress);
                } else
                if (stateB == 1)
                {
                    eventType = EventType.ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS;
                    sendDualUpsAlert(store, device, sessionId, required, eventType, psAddress, upsBNew);
                } else
                if (stateB == 2)
                {
                    eventType = EventType.ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS;
                    sendDualUpsAlert(store, device, sessionId, required, eventType, psAddress, upsB);
                } else
                if (stateB == 3)
                {
                    eventType = EventType.ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS;
                    sendDualUpsOutletAlert(store, device, sessionId, required, eventType, psAddress, upsB, upsBNew, outletB, outletBNew);
                }
            } else
            if (stateA == 3)
            {
                // A changed reports old and new A addresses with old and new A outlets; with
                // stateB 1 or 2 the B address passed is the new or the old one, and B's outlets
                // are not included.
                if (stateB == 0)
                {
                    eventType = EventType.ATS_CHANGED_UPS_OUTLET;
                    sendUpsOutletAlert(store, device, sessionId, required, eventType, 1, psAddress, psAddressNew, psOutlet, psOutletNew);
                } else
                if (stateB == 1)
                {
                    eventType = EventType.ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS;
                    sendDualUpsOutletAlert(store, device, sessionId, required, eventType, psAddress, psAddressNew, upsBNew, psOutlet, psOutletNew);
                } else
                if (stateB == 2)
                {
                    eventType = EventType.ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS;
                    sendDualUpsOutletAlert(store, device, sessionId, required, eventType, psAddress, psAddressNew, upsB, psOutlet, psOutletNew);
                } else
                if (stateB == 3)
                    sendFullAtsAlert(store, device, sessionId, required, eventType, psAddress, psAddressNew, upsB, upsBNew, psOutlet, psOutletNew, outletB, outletBNew);
            }
            // Besides the localized alert sent with parameters, a plain EventInfo carrying only
            // the type and device id goes to the listener factory.
            if (eventType != null)
            {
                EventInfo event = new EventInfo(eventType, device.getId(), EventInfo.TargetKind.DEVICE);
                CenterContext.getInstance().getEventListenerFactory().fireEvent(event);
            }
        }
        // Built from the device fields, not from the request, so the reply shows what is stored,
        // including null addresses and outlet values that were not raised to 1.
        AtsConfig atsConfig = new AtsConfig();
        atsConfig.setDeviceId(device.getId());
        atsConfig.setConnectedUps(device.getPowerSourceAvailable());
        atsConfig.setUpsAddress(device.getPowerSource());
        atsConfig.setConnectedUpsOutlet(device.getPowerSourceOutlet());
        atsConfig.setSecondConnectedUps(device.getPowerSourceBAvailable());
        atsConfig.setSecondUpsAddress(device.getPowerSourceB());
        atsConfig.setSecondConnectedUpsOutlet(device.getPowerSourceBOutlet());
        Successful response = new Successful();
        response.setAtsConfig(atsConfig);
        return response;
    }

    /**
     * Tears down one source's old link. It acts only when the source stays connected but changes
     * address, or goes from connected to disconnected; a source that keeps its address or stays
     * disconnected is left alone here.
     */
    private void applySourceChange(FacilityStore store, DeviceManagement deviceManagement, Device device, boolean currentAvailable, boolean newAvailable, String oldAddress, String newAddress, 
            int oldOutlet, int newOutlet, SourceType sourceType)
    {
        if (currentAvailable && newAvailable)
        {
            // An outlet-only change at the same address is handled in resolveTransition by moving
            // the load, so nothing is removed here.
            if (!oldAddress.equals(newAddress))
            {
                // If the old UPS is in the store, its ATS load is removed locally, and a removal
                // config is sent only when that UPS is an AGENT. If it is not in the store, the
                // removal is sent whenever the old address is not empty. For example, a stored UPS
                // of another type loses the load but gets no message.
                boolean deletePdu = false;
                if (!oldAddress.isEmpty() && store.findDeviceByAddress(oldAddress) != null)
                {
                    if (store.findDeviceByAddress(oldAddress).getType() == DeviceType.AGENT)
                        deletePdu = true;
                    store.findDeviceByAddress(oldAddress).removePduLoad(device, LoadType.ATS);
                } else
                {
                    deletePdu = true;
                }
                if (deletePdu && !oldAddress.isEmpty())
                    deviceManagement.sendAtsConfig(oldAddress, false, oldOutlet, device.getAddress(), sourceType);
            }
        } else
        if (currentAvailable && !newAvailable)
        {
            boolean deletePdu = false;
            if (!oldAddress.isEmpty() && store.findDeviceByAddress(oldAddress) != null)
            {
                if (store.findDeviceByAddress(oldAddress).getType() == DeviceType.AGENT)
                    deletePdu = true;
                store.findDeviceByAddress(oldAddress).removePduLoad(device, LoadType.ATS);
            } else
            {
                deletePdu = true;
            }
            if (deletePdu && !oldAddress.isEmpty())
                deviceManagement.sendAtsConfig(oldAddress, false, oldOutlet, device.getAddress(), sourceType);
            // On disconnect, each CLIENT load of the ATS that is available and not untouched is
            // registered again through the ATS as master device, with the last two flags
            // true,false for source A and false,true for source B.
            for (Load load : device.getLoads())
            {
                if (load.isAvailable() && load.getType() == LoadType.CLIENT && !load.isUntouched())
                    if (sourceType == SourceType.SOURCEA)
                        deviceManagement.sendRegisterRequest(load.getAddress(), device.getAddress(), load.getOutletId(), ConnectType.ATS, DeviceOrder.MASTER_DEVICE, true, false);
                    else
                        deviceManagement.sendRegisterRequest(load.getAddress(), device.getAddress(), load.getOutletId(), ConnectType.ATS, DeviceOrder.MASTER_DEVICE, false, true);
            }
        }
    }

    /**
     * Creates one source's new link and returns its code. It returns 1 from disconnected to
     * connected, 2 from connected to disconnected, 3 when the source stays connected with a new
     * address or outlet, and 0 otherwise, including when it stays disconnected.
     */
    private int resolveTransition(FacilityStore store, DeviceManagement deviceManagement, Device device, boolean currentAvailable, boolean newAvailable, String oldAddress, String newAddress, 
            int oldOutlet, int newOutlet, SourceType sourceType)
    {
        int nConfig = 0;
        if (currentAvailable && newAvailable)
        {
            boolean noChange = true;
            // A new address counts as a change even when it is empty; only a non-empty one is sent
            // and linked.
            if (!oldAddress.equals(newAddress))
            {
                if (!newAddress.isEmpty())
                {
                    deviceManagement.sendAtsConfig(newAddress, true, newOutlet, device.getAddress(), sourceType);
                    deviceManagement.linkPowerSource(store.findDeviceByAddress(newAddress), device);
                }
                noChange = false;
            } else
            {
                // At the same address, the existing ATS load on that UPS moves to the new outlet
                // and an unavailable duplicate of it is removed. Config and link are sent again
                // either way, and only the outlet comparison decides the code: outlet 2 to 4 gives
                // 3, while 2 to 2 gives 0.
                if (!newAddress.isEmpty())
                {
                    Device ups = store.findDeviceByAddress(newAddress);
                    if (ups != null && ups.getLoadByAddress(device.getAddress(), LoadType.ATS) != null)
                    {
                        Load atsLoadOnUps = ups.getLoadByAddress(device.getAddress(), LoadType.ATS);
                        ups.moveLoad(atsLoadOnUps, newOutlet);
                        Load temp = ups.getDuplicatedLoad(atsLoadOnUps);
                        if (temp != null && !temp.isAvailable())
                            ups.removeLoad(temp, true);
                    }
                }
                if (!newAddress.isEmpty())
                {
                    deviceManagement.sendAtsConfig(newAddress, true, newOutlet, device.getAddress(), sourceType);
                    deviceManagement.linkPowerSource(store.findDeviceByAddress(newAddress), device);
                }
                if (oldOutlet != newOutlet)
                    noChange = false;
            }
            if (!noChange)
                nConfig = 3;
        } else
        if (!currentAvailable && newAvailable)
        {
            // With an empty new address nothing is sent, but the code is still 1.
            if (!newAddress.isEmpty())
            {
                deviceManagement.sendAtsConfig(newAddress, true, newOutlet, device.getAddress(), sourceType);
                deviceManagement.linkPowerSource(store.findDeviceByAddress(newAddress), device);
            }
            nConfig = 1;
        } else
        if (currentAvailable && !newAvailable)
        {
            // Disconnection sends nothing here, because applySourceChange has already removed the
            // old link.
            nConfig = 2;
        }
        return nConfig;
    }

    /**
     * Single-source alert with parameters in this order: position, ATS name, UPS label. The
     * helpers below differ only in which parameters they add.
     */
    private void sendUpsAlert(FacilityStore store, Device device, String sessionId, i18nMessages required, EventType eventType, int position, String oldAddress)
    {
        AlertDispatcher eventRegistry = CenterContext.getInstance().getEventRegistry();
        List params = new ArrayList();
        params.add(position + "");
        params.add(formatDeviceName(store, device, device.getAddress()));
        params.add(formatDeviceLabel(store, oldAddress));
        eventRegistry.dispatchAlert(required, sessionId, new EventInfo(eventType, device.getId(), EventInfo.TargetKind.DEVICE, params));
    }

    /**
     * Adds old and new UPS labels, then old and new outlet numbers, after the position and ATS
     * name, for six parameters in all.
     */
    private void sendUpsOutletAlert(FacilityStore store, Device device, String sessionId, i18nMessages required, EventType eventType, int position, String oldAddress, String newAddress, int oldOutlet, 
            int newOutlet)
    {
        AlertDispatcher eventRegistry = CenterContext.getInstance().getEventRegistry();
        List params = new ArrayList();
        params.add(position + "");
        params.add(formatDeviceName(store, device, device.getAddress()));
        params.add(formatDeviceLabel(store, oldAddress));
        params.add(formatDeviceLabel(store, newAddress));
        params.add(oldOutlet + "");
        params.add(newOutlet + "");
        eventRegistry.dispatchAlert(required, sessionId, new EventInfo(eventType, device.getId(), EventInfo.TargetKind.DEVICE, params));
    }

    /**
     * Dual-source alerts carry no position: the first label is source A and the second is source
     * B.
     */
    private void sendDualUpsAlert(FacilityStore store, Device device, String sessionId, i18nMessages required, EventType eventType, String oldUpsA, String newUpsB)
    {
        AlertDispatcher eventRegistry = CenterContext.getInstance().getEventRegistry();
        List params = new ArrayList();
        params.add(formatDeviceName(store, device, device.getAddress()));
        params.add(formatDeviceLabel(store, oldUpsA));
        params.add(formatDeviceLabel(store, newUpsB));
        eventRegistry.dispatchAlert(required, sessionId, new EventInfo(eventType, device.getId(), EventInfo.TargetKind.DEVICE, params));
    }

    /**
     * Six parameters: ATS name, three UPS labels, then two outlet numbers as strings.
     */
    private void sendDualUpsOutletAlert(FacilityStore store, Device device, String sessionId, i18nMessages required, EventType eventType, String oldUpsA, String newUpsA, String newUpsB, int oldOutletA, 
            int newOutletA)
    {
        AlertDispatcher eventRegistry = CenterContext.getInstance().getEventRegistry();
        List params = new ArrayList();
        params.add(formatDeviceName(store, device, device.getAddress()));
        params.add(formatDeviceLabel(store, oldUpsA));
        params.add(formatDeviceLabel(store, newUpsA));
        params.add(formatDeviceLabel(store, newUpsB));
        params.add(oldOutletA + "");
        params.add(newOutletA + "");
        eventRegistry.dispatchAlert(required, sessionId, new EventInfo(eventType, device.getId(), EventInfo.TargetKind.DEVICE, params));
    }

    /**
     * Nine parameters: ATS name, old and new A labels, old and new B labels, then old and new
     * outlets of A and of B.
     */
    private void sendFullAtsAlert(FacilityStore store, Device device, String sessionId, i18nMessages required, EventType eventType, String oldUpsA, String newUpsA, String oldUpsB, String newUpsB, 
            int oldOutletA, int newOutletA, int oldOutletB, int newOutletB)
    {
        AlertDispatcher eventRegistry = CenterContext.getInstance().getEventRegistry();
        List params = new ArrayList();
        params.add(formatDeviceName(store, device, device.getAddress()));
        params.add(formatDeviceLabel(store, oldUpsA));
        params.add(formatDeviceLabel(store, newUpsA));
        params.add(formatDeviceLabel(store, oldUpsB));
        params.add(formatDeviceLabel(store, newUpsB));
        params.add(oldOutletA + "");
        params.add(newOutletA + "");
        params.add(oldOutletB + "");
        params.add(newOutletB + "");
        eventRegistry.dispatchAlert(required, sessionId, new EventInfo(eventType, device.getId(), EventInfo.TargetKind.DEVICE, params));
    }

    /**
     * Returns the device's formatted name, or defaultValue when device is null. Every caller here
     * passes the handler's device, already checked non-null, so the address fallback is not
     * reached on these paths; store is not read.
     */
    private String formatDeviceName(FacilityStore store, Device device, String defaultValue)
    {
        String result = "";
        if (device != null)
            result = device.getFormatName(true, false);
        else
            result = defaultValue;
        return result;
    }

    // Only agents and RMC cards have a display name; anything else is shown by its address
    private String formatDeviceLabel(FacilityStore store, String address)
    {
        String result = "";
        // An empty or unknown address finds no device and is returned as it stands, so an alert
        // can show an empty label.
        Device device = store.findDeviceByAddress(address);
        if (device != null && (device.getType() == DeviceType.AGENT || device.getType() == DeviceType.RMC))
            result = device.getFormatName(true, false);
        else
            result = address;
        return result;
    }

    /**
     * Names for the codes returned by resolveTransition; handle compares the codes as the literals
     * 0 to 3.
     */
    final int stateUnchanged = 0;
    final int stateConnected = 1;
    final int stateDisconnected = 2;
    final int stateChanged = 3;

}
