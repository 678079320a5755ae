/*
 * Answers a network device probe request with a Devices list built from the shared device scanner.
 * execute builds search targets from the stored system preference, which supplies the custom-scan
 * flag and a start/end IP pair. It starts a scan on SEARCH only when the scanner state is NONE or
 * FINISH, and on FETCH or SEARCH it copies found devices into the reply through addDevices.
 * addDevices keeps the last reported best PDU and best UPS MAC as attributes on the request's
 * handler, so successive polls can tell when a best device changed and then add Update entries for
 * every device. The reply always carries the scanner's current state.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.agent.SearchState;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SnmpSettings;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.xml.network.device.Action;
import com.alroza.ppbe.core.xml.network.device.Device;
import com.alroza.ppbe.core.xml.network.device.Devices;
import com.alroza.ppbe.core.xml.network.device.State;
import com.alroza.ppbe.core.xml.network.device.Target;
import com.alroza.ppbe.core.xml.network.device.Type;
import com.alroza.ppbe.core.xml.network.device.Update;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * 網路探測服務
 *
 */
public class NetworkDeviceProbeHandler implements RequestHandler
{
    /**
     * Attribute key on the request's handler for the best PDU MAC last reported; execute clears it
     * when a new search starts.
     */
    static final String pduBestMacKey = "pduBestMac";
    static final String upsBestMacKey = "upsBestMac";

    /**
     * Builds the reply for a Target request; actions other than FETCH and SEARCH get an empty
     * device list with just the state.
     */
    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        Target target = (Target) inquire;
        Devices devices = new Devices();

        NetworkDeviceExplorer neiborhood = SlaveCoreService.getInstance().getDeviceScanner();

        // Probe parameter: the scan range taken from the system settings
        DbSystemPreference settings = SlaveContext.getInstance().getSystemPreference();
        // The one range carries both ends in a single hosts array: index 0 is the start IP and
        // index 1 the end IP.
        SearchTargets parameter = new SearchTargets();
        parameter.setEnabled(settings.isCustomScan());
        SnmpSettings range = new SnmpSettings();
        range.setHosts(new String[] { settings.getStartIp(), settings.getEndIp() });
        ArrayList<SnmpSettings> ranges = new ArrayList<SnmpSettings>();
        ranges.add(range);
        parameter.setSettings(ranges);

        // FETCH reads from the caller's index, so a client polling with the count it already holds
        // receives only the devices after it.
        if (target.getAction() == Action.FETCH)
        {
            addDevices(neiborhood, devices, target.getIndex(), context);
        } else if (target.getAction() == Action.SEARCH)
        {
            // A SEARCH while a scan is in another state does not restart it; it only returns the
            // devices from index 0 again.
            if (neiborhood.getState() == SearchState.FINISH || neiborhood.getState() == SearchState.NONE)
            {
                // Clearing the remembered best MACs makes the next addDevices see them as null, so
                // its first result with a best device sends a full Update list.
                context.getHandler().setAttribute(pduBestMacKey, null);
                context.getHandler().setAttribute(upsBestMacKey, null);

                neiborhood.startSearch(new ConnectionState(true, true, parameter));
            }

            addDevices(neiborhood, devices, 0, context);
        }

        // Relies on the scanner state's string form matching a State value that fromValue accepts.
        devices.setState(State.fromValue(neiborhood.getState().toString()));

        return devices;
    }

    /**
     * Appends devices from the given index to the reply. When the best PDU or UPS differs from the
     * MAC remembered on the handler, it also appends an Update for every device from index 0.
     */
    private void addDevices(NetworkDeviceExplorer neiborhood, Devices devices, int index, CommandRequest context)
    {
        DeviceInfo bestPdu = neiborhood.getPduDevice();
        DeviceInfo bestUps = neiborhood.getAgentDevice();
        Enumeration<DeviceInfo> devs = neiborhood.getDevicesFrom(index, true);

        while (devs.hasMoreElements())
        {
            Device device = new Device();
            DeviceInfo neighbor = devs.nextElement();

            device.setContact(neighbor.getContact());
            device.setIp(neighbor.getIp());
            device.setLocation(neighbor.getLocation());

            // Devices without a MAC show "---"; others are upper-cased with colons turned to
            // dashes, e.g. "00:1a:2b" becomes "00-1A-2B".
            String mac = "---";

            if (neighbor.getMac() != null)
                mac = neighbor.getMac().toUpperCase().replace(":", "-");

            device.setMac(mac);
            device.setName(neighbor.getName());
            device.setType(Type.fromValue(neighbor.getType()));
            device.setUptime(neighbor.getUptime());
            device.setBest(neighbor.isSelected());
            device.setBestOrder(neighbor.getMatchLevel());

            devices.getDevice().add(device);
        }

        String pduBestMac = null;
        String upsBestMac = null;

        // A stored value that can't be cast to String is treated as no remembered MAC.
        if (context.getHandler().getAttribute(pduBestMacKey) != null)
            try
            {
                pduBestMac = (String) context.getHandler().getAttribute(pduBestMacKey);
            } catch (Exception e)
            {
                pduBestMac = null;
            }

        if (context.getHandler().getAttribute(upsBestMacKey) != null)
            try
            {
                upsBestMac = (String) context.getHandler().getAttribute(upsBestMacKey);
            } catch (Exception e)
            {
                upsBestMac = null;
            }

        if (bestPdu != null || bestUps != null)
        {
            // Updates are sent when a best device exists but nothing was remembered for it, or
            // when its MAC differs from the remembered one; the comparison uses the raw MAC, not
            // the dashed form sent in Device entries.
            if ((pduBestMac == null && bestPdu != null) || (upsBestMac == null && bestUps != null) || (pduBestMac != null && bestPdu != null && !pduBestMac.equals(bestPdu.getMac()))
                    || (upsBestMac != null && bestUps != null && !upsBestMac.equals(bestUps.getMac())))
            {
                devs = neiborhood.getDevicesFrom(0, true);

                while (devs.hasMoreElements())
                {
                    DeviceInfo neighbor = devs.nextElement();
                    Update update = new Update();
                    String mac = "---";

                    if (neighbor.getMac() != null)
                        mac = neighbor.getMac().toUpperCase().replace(":", "-");

                    update.setMac(mac);
                    update.setUptime(neighbor.getUptime());
                    update.setBest(neighbor.isSelected());

                    devices.getUpdate().add(update);
                }
            }

            // Stored only when present, so a best device that disappears leaves its old MAC
            // remembered.
            if (bestPdu != null)
                context.getHandler().setAttribute(pduBestMacKey, bestPdu.getMac());

            if (bestUps != null)
                context.getHandler().setAttribute(upsBestMacKey, bestUps.getMac());
        }
    }
}
