/*
 * Tracks protected devices from authenticated status publishes received over UDP. A
 * PublishListener registered at construction drops messages while stopped, unmarshals each
 * publish, checks an HMAC over its raw data element and passes accepted packets to handlePublish.
 * That method matches the sender to a stored device by address or MAC and copies identity fields.
 * For a publish newer than the stored boot and uptime, it restarts the device's lost check,
 * fetches its load list when the count grows, saves the device and may rebroadcast. start and stop
 * toggle the valid flag that both entry points read.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.concurrent.ConcurrentHashMap;

public class StatusPublishReceiver
{
    private DbSystemPreferenceService dbSystemPreferenceService;
    private PublishListener statusReceiver;
    /**
     * Holds at most one pending lost check per device address, replaced by scheduleLostCheck.
     */
    private ConcurrentHashMap<String, TimerTask> lostTasks;
    static final long LOST_TIMEOUT_MS = 60000L;
    static final long DEFAULT_TIMEOUT_MS = 40000L;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_FAULT = 2;

    private static final long CHECK_INTERVAL_MS = 300000L;
    private Timer timer;
    /**
     * False until start() is called, so publishes arriving right after construction are ignored.
     */
    private boolean valid;

    static final long EXPIRE_MS = 94608000000L;

    public StatusPublishReceiver(Timer timer)
    {
        dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
        this.timer = timer;
        lostTasks = new ConcurrentHashMap<String, TimerTask>();
        statusReceiver = new PublishListener();
        CoreContext.getInstance().eventTransport.addListener(statusReceiver);
    }

    public void start()
    {
        valid = true;
    }

    public void stop()
    {
        valid = false;
    }

    public void handlePublish(Publish publish)
    {
        if (!valid) {
            return;
        }
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();

        Data data = publish.getData();
        if (data.getSrc() == null)
            return;
        DbProtectedDevice dbProtectedDevice = null;
        DbProtectedDeviceService dbProtectedDeviceService;
        dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
        // Address matches keep scanning, so the last matching address wins. A MAC match takes
        // priority, stops the loop and moves the device to the new source address. Example: if
        // device A has the source address and device B has the publish's MAC, B is chosen and its
        // address becomes the source.
        for (DbProtectedDevice dbProtectedDeviceTmp : dbProtectedDeviceService.getProtectedDevices(1))
        {
            if (dbProtectedDeviceTmp.getAddress().equals(data.getSrc())) {
                dbProtectedDevice = dbProtectedDeviceTmp;
            }

            if (data.getMac() != null && dbProtectedDeviceTmp.getMac() != null && dbProtectedDeviceTmp.getMac().equals(data.getMac())) {
                dbProtectedDevice = dbProtectedDeviceTmp;
                dbProtectedDevice.setAddress(data.getSrc());
                break;
            }
        }

        // Publishes from devices not in the list returned for 1 are dropped here, before any
        // counter changes.
        if (dbProtectedDevice == null) {
            return;
        }

        if (data.getMac() != null)
            dbProtectedDevice.setMac(data.getMac());
        String address = publish.getData().getSrc();
        if (data.getSys() != null) {
            if (data.getSys().getM() != null)
                dbProtectedDevice.setModelNameUpdateImage(data.getSys().getM());
            if (data.getSys().getN() != null)
                dbProtectedDevice.setName(data.getSys().getN());
            if (data.getSys().getL() != null)
                dbProtectedDevice.setLocation(data.getSys().getL());
            if (data.getSys().getO() != null)
                dbProtectedDevice.setContact(data.getSys().getO());
        }
        // An explicit outlet count wins. Otherwise the output string is counted by single-space
        // tokens, so "1 0 1" gives 3.
        if (data.getOc() != null)
            dbProtectedDevice.setOutletSize(data.getOc());
        else if (data.getOut() != null) {
            Output output = data.getOut();
            if (output.getO() != null)
                dbProtectedDevice.setOutletSize(output.getO().trim().split(" ").length);
        }

        // Runs before the freshness check, so even a stale publish carrying MAC, identity or
        // outlet data bumps the change counter.
        updateLoadListCount(data,dbProtectedDevice,dbSystemPreference);

        // Stale publishes return here after the device object was changed in memory but before it
        // is saved.
        if (!isFreshPublish(publish, dbProtectedDevice)) {
            return;
        }

        dbProtectedDevice.setBootTime(publish.getData().getBoot());
        dbProtectedDevice.setUpdateTime(publish.getData().getUpt());

        // Each fresh publish replaces the pending lost check, so a device is marked lost only
        // after 60 seconds without one.
        scheduleLostCheck(dbProtectedDevice.getAddress());
        dbProtectedDevice.setLost(false);

        // The load list is fetched only when the reported count exceeds the stored one, for
        // example stored 3 and llc 4. The stored count is then raised and the change counter
        // saved.
        if (data.getLlc() != null && data.getLlc().intValue() > dbProtectedDevice.getLoadListCount())
        {
            AgentController.getInstance().getShutdownCoordinator().fetchLoadList(dbProtectedDevice, dbProtectedDevice.isStable());
            dbProtectedDevice.setLoadListCount(data.getLlc());
            dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            dbSystemPreferenceService.save(dbSystemPreference);
        }
        dbProtectedDeviceService.save(dbProtectedDevice);

        // Rebroadcasts only packets aimed at this agent, either because the target uid equals the
        // stored uid or because the destination equals the local IP.
        if ((data.getTuid() != null && data.getTuid().equals(dbSystemPreference.getUid())) || (publish.getData().getDst() != null && publish.getData().getDst().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent()))) {
            broadcastPublish(publish);
        }
    }

    /**
     * Bumps and saves the change counter once if the publish carries a MAC, any of the four sys
     * fields, an outlet count or an output string. Several such fields still add only 1.
     */
    private void updateLoadListCount(Data data,DbProtectedDevice dbProtectedDevice,DbSystemPreference dbSystemPreference) {
        boolean flag1 = false;
        if (data.getMac() != null) { //Mac
            flag1 = true;
        } else if (data.getSys() != null && (data.getSys().getM() != null || data.getSys().getN() != null || data.getSys().getL() != null || data.getSys().getO() != null)) {//sys
            flag1 = true;
        } else if (data.getOc() != null || (data.getOut() != null && data.getOut().getO() != null)) {
            flag1 = true;
        }
        if (flag1) {
            dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            dbSystemPreferenceService.save(dbSystemPreference);
        }
    }

    public void reset()
    {
    }

    /**
     * An init device accepts the publish unconditionally and adopts its times. Otherwise boot is
     * compared first, and uptime only when boot is equal. With stored boot 100 and uptime 50, boot
     * 100 with uptime 60 or boot 101 with uptime 1 is accepted, and boot 100 with uptime 50 is
     * rejected.
     */
    private boolean isFreshPublish(Publish publish, DbProtectedDevice dbProtectedDevice)
    {
        if (dbProtectedDevice.isInit())
        {
            dbProtectedDevice.setInit(false);
            dbProtectedDevice.setBootTime(publish.getData().getBoot());
            dbProtectedDevice.setUpdateTime(publish.getData().getUpt());
            return true;
        }
        if (publish.getData().getBoot() > dbProtectedDevice.getBootTime())
            return true;
        else if (publish.getData().getBoot() == dbProtectedDevice.getBootTime() && publish.getData().getUpt() > dbProtectedDevice.getUpdateTime())
            return true;
        return false;
    }

    /**
     * The delay is ((random × 10) % 4), truncated, times 1000. For example, random 0.57 gives 5.7
     * % 4 = 1.7, truncated to 1, so 1000 ms.
     */
    private void broadcastPublish(Publish publish)
    {
        final String xml = new JaxbUtils().toString(Publish.class, publish);

        // broadcast after a random delay of 0 to 3 seconds
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {

                Network.broadcast(3052, xml.getBytes());
            }
        }, (int) ((Math.random() * 10) % 4) * 1000);
    }

    /**
     * Synchronized so that concurrent callers cannot both cancel the same old task and leave two
     * checks scheduled for one address.
     */
    public synchronized void scheduleLostCheck(String address)
    {
        Logger.println("do reschedule check lost: " + address);
        TimerTask lostTask = lostTasks.get(address);
        if (lostTask != null)
            lostTask.cancel();
        lostTask = new LostDeviceCheckTask(address);

        lostTasks.put(address, lostTask);
        timer.schedule(lostTask, LOST_TIMEOUT_MS);
    }

    class PublishListener implements UdpMessageListener
    {

        public void onMessage(String message, String from)
        {
            Logger.println("StatusUpdater::receive: not yet accepted: " + message);
            if (!valid)
            // stopped
            {
                return;
            }
            if (message.indexOf("<publish>") == -1)
                return;
            Logger.println("Agent's original receive Routine Publish: " + message);
            Publish publish = null;
            JaxbUtils jaxb = new JaxbUtils();
            try {
                publish = (Publish) jaxb.extract(Publish.class, message);
            }
            catch (Exception ex)
            {
                Logger.println("status updater: jaxb unmarshall failure");
            }

            if (publish == null)
            {
                Logger.println("extract publish failed");
                return;
            }

            try
            {
                // The HMAC is computed over the raw received text, from the first "<data" to the
                // end of the last "</data>" (7 characters). The auth code must therefore match the
                // sender's exact text, not a re-serialised form.
                int dataStartIndex = message.indexOf("<data");
                int dataEndIndex = message.lastIndexOf("</data>");
                if (dataStartIndex == -1 || dataEndIndex == -1)
                    return;
                String data = message.substring(dataStartIndex, dataEndIndex + 7);
                String auth = EncryptHMAC.getInstance().encode(EncryptionKeys.getEncryptionSeed(), data.getBytes());
                Logger.println("Agent's original receive Routine Publish data: " + data);
                Logger.println("Agent's original receive Routine Publish data auth: " + auth);
                if (publish.getAuth() != null && auth.equals(publish.getAuth().getCode())) {
                    Logger.println("StatusUpdater:: accept the publish packet");
                    handlePublish(publish);
                }
                else
                {
                    Logger.println("StatusUpdater:: decline the publish packet because auth fail");
                }
            }
            catch (StringIndexOutOfBoundsException ex)
            {
                // Reached when the closing tag comes before the opening one, so substring's end
                // precedes its start. The packet is logged and dropped.
                Logger.println(ex);
            }
        }

    }

    class LostDeviceCheckTask extends TimerTask
    {
        private String address;

        public LostDeviceCheckTask(String address)
        {
            this.address = address;
        }


        @Override
        public void run() {
            DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
            // The device is looked up again by address at run time. A record whose address changed
            // since scheduling is not found, and nothing happens.
            DbProtectedDevice dbProtectedDevice = dbProtectedDeviceService.getProtectedDeviceByAddress(address);

            PowerSystem device = dbProtectedDevice != null
                    ? AgentController.getInstance().getShutdownCoordinator().getSystemByAddress(dbProtectedDevice.getAddress())
                    : null;
            // Both the stored record and the coordinator's system must exist. The system is then
            // released and the record flagged lost and init, which makes isFreshPublish accept the
            // next publish regardless of its times.
            if (dbProtectedDevice != null && device != null)
            {
                CoreContext.getInstance().teamManager.releaseSystem(device);
                dbProtectedDevice.setLost(true);
                dbProtectedDevice.setInit(true);

                Logger.println("lost communication with PDU in 60 seconds in ip: " + address);
            }
        }
    }
}
