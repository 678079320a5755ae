/*
 * Pushes summary statistics to every DWR script session that has a current management view.
 * scheduleUpdate restarts a 100 ms timer, so a burst of requests leads to a single pushAll.
 * pushAll builds a JSON reply from each session's view and adds it to that session as a pushUpdate
 * script. One shared instance, created lazily, is reached through getInstance.
 */
package com.alroza.ppbe.center.core.cache;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.EnergyThreshold;
import com.alroza.ppbe.center.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Statistics;
import com.alroza.ppbe.center.core.xml.management.present.Stats;
import com.alroza.ppbe.center.core.xml.management.update.Successful;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.Collection;
import java.util.List;

import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.extend.ScriptSessionManager;

public class StatsPusher {
    TimerTask pendingTask;
    Timer timer = new Timer();
    private static StatsPusher instance =null;
    private StatsPusher() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized StatsPusher getInstance() {
        if(instance==null)
            instance = new StatsPusher();
        return  instance;
    }

    /**
     * Cancelling the waiting task before scheduling a new one means calls at 0, 50 and 120 ms give
     * a single push at about 220 ms.
     */
    public void scheduleUpdate() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = new TimerTask() {
            @Override
            public void run() {
                pushAll();
            }
        };
        timer.schedule(pendingTask,100);
    }

    // PUSH summary
    private void pushAll() {
        ServerContext ctx = ServerContextFactory.get();
        
        if (ctx != null) {
            ScriptSessionManager manager   = ctx.getContainer().getBean(ScriptSessionManager.class);
            Collection<ScriptSession> sessions = manager.getAllScriptSessions();
            for (final ScriptSession  session : sessions) {
                String currentView = (String) session.getAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW);
                if(currentView==null)
                    continue;
                // The reply is built per session, so sessions on the same view each compute the
                // totals again.
                String response = buildStatsJson(ManagementView.parse(currentView));

                ScriptBuffer script = new ScriptBuffer();
                script.appendScript("pushUpdate(").appendData(response).appendScript(");");
                // The script is added directly to the session, without Browser.withSession.
                session.addScript(script);
            }
        }
    }

    private String buildStatsJson(ManagementView currentView) {
        Successful successfulResponse = new Successful();
        Stats statsResponse = new Stats();
        Statistics summary = null;
        // Each view takes its counts from a different source; any other view leaves summary null,
        // and the reply then carries no counts.
        if(currentView == ManagementView.DEVICE) {
            summary = CenterContext.getInstance().getStateHolder().getStatistics();
        }else if(currentView == ManagementView.LOAD){
            summary = CenterContext.getInstance().getSettingsStore().getStatistics();
        }else if(currentView == ManagementView.CONNECTOR){
            summary = CenterContext.getInstance().getDeviceService().getStatistics();
        }

        if(summary!=null) {
            statsResponse.setNormal(summary.getNormal());
            statsResponse.setSevere(summary.getSevere());
            statsResponse.setWarning(summary.getWarning());
            statsResponse.setUntouched(summary.getUntouched());
        }
        statsResponse.setNetok(CenterContext.getInstance().getFacilityView().isNetworkOk());
        // LoadWatts
        long loadWatts = 0;
        FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
        Collection<Device> devices = facilityStore.getDevices();
        for (Device device : devices) {
            // Sums the current-period load over all devices, whatever the session's view.
            loadWatts += device.getState().getOutput().getLoadCurrentPeriod();
        }
        statsResponse.setLoadWatts(loadWatts);
        // Flag the energy status if the total load is above or below the configured thresholds
        EnergyThreshold energyThreshold = CenterContext.getInstance().getSettings().getDevice().getEnergyThreshold();


            // The low check runs after the high check, so if a low threshold set above the high
            // one lets both match, LOW wins. Example with high 5000 and low 1000: a load of 6000
            // gives HIGH, 500 gives LOW, and 3000 leaves the status unset.
            if (energyThreshold.hasAllHighThreshold() && loadWatts > energyThreshold.getAllHighThreshold().value()) {
                statsResponse.setEnergyStatus(Stats.ALL_DEVICE_LOAD_HIGH);
            }
            if (energyThreshold.hasAllLowThreshold() && energyThreshold.getAllLowThreshold().value() > loadWatts) {
                statsResponse.setEnergyStatus(Stats.ALL_DEVICE_LOAD_LOW);
            }

            successfulResponse.setStats(statsResponse);
            successfulResponse.setView(currentView);
        return RequestProcessor.marshalReply(successfulResponse);
    }


}
