/*
 * Serves two UPS shutdown-setting commands. One reads the shutdown delay and invoke flag stored
 * for seven power events, plus the OS shutdown delay and type from the device configuration, into
 * a ShutdownSetting reply. The other writes a received ShutdownSetting back into those same
 * places. Both paths reach each event's stored action through actionOf, which goes from event id
 * to action id to DbAction through the shared EventManager singleton. Configuration values live in
 * the AgentContext singleton, so both commands read and change state shared with the rest of the
 * agent.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.DelayDecision;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.ShutdownSetting;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.ShutdownType;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.Successful;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.Target;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ShutdownHandler implements RequestHandler
{
    /*@see com.alroza.ppbe.agent.core.xmlservice.RequestHandler#handle(com.alroza.ppbe.agent.core.xmlservice.RequestContext, java.lang.Object)*/
    @Override
    public Object handle(RequestContext request, Object payload) throws RequestException
    {
        // The command string picks the branch. Any command other than the two handled here falls
        // through to the RequestException with code 20 at the end, so a new command needs its own
        // branch before that else.
        if (request.getRequest().getCommand().equals("facility.ups.shutdown.setting.present"))
        {
            // For the read command the payload must be a Target, or this cast throws
            // ClassCastException. Only its facility id is used, and it is copied into the reply.
            Target target = (Target)payload;
            
            ShutdownSetting shutdownSetting = new ShutdownSetting();
            shutdownSetting.setFacilityId(target.getFacilityId());
            
            // event numbers: 5 power failure, 23 overload, 2 communication lost,
            // 3 communication lost in power failure, 12 battery not present, 26 UPS faulty, 21 bypass
            DbActionManager settings = EventManager.getInstance().getActions();

            // Each of the seven blocks below builds a fresh DelayDecision from one event's stored
            // action. Every block calls actionOf twice, so the event and action lookups run once
            // for the delay and again for the flag.
            DelayDecision powerFailure = new DelayDecision();
            powerFailure.setDelayTime(actionOf(5).getShutdown().getDelay());
            powerFailure.setInvoke(actionOf(5).getShutdown().isInvoke());
            shutdownSetting.setPowerFailure(powerFailure);
            
            DelayDecision overload = new DelayDecision();
            overload.setDelayTime(actionOf(23).getShutdown().getDelay());
            overload.setInvoke(actionOf(23).getShutdown().isInvoke());
            shutdownSetting.setOverload(overload);
            
            DelayDecision communicateLost = new DelayDecision();
            communicateLost.setDelayTime(actionOf(2).getShutdown().getDelay());
            communicateLost.setInvoke(actionOf(2).getShutdown().isInvoke());
            shutdownSetting.setCommunicateLost(communicateLost);
            
            DelayDecision communicateLostInPowerFailure = new DelayDecision();
            communicateLostInPowerFailure.setDelayTime(actionOf(3).getShutdown().getDelay());
            communicateLostInPowerFailure.setInvoke(actionOf(3).getShutdown().isInvoke());
            shutdownSetting.setCommunicateLostInPowerFailure(communicateLostInPowerFailure);
            
            DelayDecision batteryNotPresent = new DelayDecision();
            batteryNotPresent.setDelayTime(actionOf(12).getShutdown().getDelay());
            batteryNotPresent.setInvoke(actionOf(12).getShutdown().isInvoke());
            shutdownSetting.setBatteryNotPresent(batteryNotPresent);
            
            DelayDecision upsFaulty = new DelayDecision();
            upsFaulty.setDelayTime(actionOf(26).getShutdown().getDelay());
            upsFaulty.setInvoke(actionOf(26).getShutdown().isInvoke());
            shutdownSetting.setUpsFaulty(upsFaulty);
            
            DelayDecision bypass = new DelayDecision();
            bypass.setDelayTime(actionOf(21).getShutdown().getDelay());
            bypass.setInvoke(actionOf(21).getShutdown().isInvoke());
            shutdownSetting.setBypass(bypass);
            
            // assign os shutdown during
            shutdownSetting.setOsShutdownDuring((long) AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getDelayBeforeOsDied().value());
            
            // assign shutdown type (hibernate|shutdown), 0 means hibernation
            switch (AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getOsShutdownType().value()) 
            {
                // Only a stored value of 0 gives HIBERNATION; any other value, for example 2,
                // falls to default and is reported as SHUTDOWN.
                case 0:
                    shutdownSetting.setShutdownType(ShutdownType.HIBERNATION);
                    break;
                default:
                    shutdownSetting.setShutdownType(ShutdownType.SHUTDOWN);
                    break;
            }
            
            // The reply carries all seven decisions, the OS delay and the type.
            return shutdownSetting;
        }
        else if (request.getRequest().getCommand().equals("facility.ups.shutdown.setting.setup"))
        {
            // For the write command the payload must be a ShutdownSetting. Every part of it is
            // optional: a null decision, OS delay or type leaves the stored value as it was, so a
            // request can change just one event.
            ShutdownSetting conf = (ShutdownSetting)payload;
            
            // setup shutdown delay and os shutdown during from the request
            DbActionManager settings = EventManager.getInstance().getActions();
            
            // The delay is read with longValue, so a present decision is expected to carry a delay
            // time. The invoke flag is written next from the same decision.
            if (conf.getPowerFailure() != null)
            {
                actionOf(5).getShutdown().setDelay(conf.getPowerFailure().getDelayTime().longValue());
                actionOf(5).getShutdown().setInvoke(conf.getPowerFailure().isInvoke());
            }
            
            if (conf.getOverload() != null)
            {
                actionOf(23).getShutdown().setDelay(conf.getOverload().getDelayTime().longValue());
                actionOf(23).getShutdown().setInvoke(conf.getOverload().isInvoke());
            }
            
            if (conf.getCommunicateLost() != null)
            {
                actionOf(2).getShutdown().setDelay(conf.getCommunicateLost().getDelayTime().longValue());
                actionOf(2).getShutdown().setInvoke(conf.getCommunicateLost().isInvoke());
            }
            
            if (conf.getCommunicateLostInPowerFailure() != null)
            {
                actionOf(3).getShutdown().setDelay(conf.getCommunicateLostInPowerFailure().getDelayTime().longValue());
                actionOf(3).getShutdown().setInvoke(conf.getCommunicateLostInPowerFailure().isInvoke());
            }
            
            if (conf.getBatteryNotPresent() != null)
            {
                actionOf(12).getShutdown().setDelay(conf.getBatteryNotPresent().getDelayTime().longValue());
                actionOf(12).getShutdown().setInvoke(conf.getBatteryNotPresent().isInvoke());
            }
            
            if (conf.getUpsFaulty() != null)
            {
                actionOf(26).getShutdown().setDelay(conf.getUpsFaulty().getDelayTime().longValue());
                actionOf(26).getShutdown().setInvoke(conf.getUpsFaulty().isInvoke());
            }

            if (conf.getBypass() != null)
            {
                actionOf(21).getShutdown().setDelay(conf.getBypass().getDelayTime().longValue());
                actionOf(21).getShutdown().setInvoke(conf.getBypass().isInvoke());
            }
            
            // assign os shutdown during
            if (conf.getOsShutdownDuring() != null)
            {
                // The long delay is narrowed with intValue, which keeps only the low 32 bits: 90
                // stays 90, and 4294967386 is also stored as 90.
                AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getDelayBeforeOsDied().setValue(Long.valueOf(conf.getOsShutdownDuring().longValue()).intValue());
            }
            
            // assign shutdown type
            if (conf.getShutdownType() != null)
            {
                // HIBERNATION is stored as 0 and SHUTDOWN as 1. A stored 2 therefore reads back as
                // SHUTDOWN and becomes 1 if it is written back.
                switch (conf.getShutdownType()) 
                {
                    case HIBERNATION:
                        AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getOsShutdownType().setValue(0);
                        break;
                    case SHUTDOWN:
                        AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getOsShutdownType().setValue(1);
                        break;
                }
            }
            
            // the events' stored actions keep what was changed
            for (int eventId : new int[] {5, 23, 2, 3, 12, 26, 21})
                settings.saveAction(actionOf(eventId));
            // By this point the loop above has saved the actions of all seven events in the listed
            // order, after every edit, including events the request left null. That loop does not
            // save the OS delay or the type in the device configuration. The reply is a bare
            // Successful object.
            return new Successful();
        }
        else
            throw new RequestException(20, "Can't handle unknown inquire command.");
    }

    /**
     * The stored action of an event of the catalogue (its shutdown delay and invoke flag).
     */
    private static DbAction actionOf(int eventId)
    {
        // Two lookups are made. The event catalogue maps the event id to the id of its action, and
        // the action manager returns the DbAction with that id. Neither result is checked here, so
        // each of the seven event ids used above must exist with an action.
        EventManager events = EventManager.getInstance();
        return events.getActions().getAction(events.getEvents().getEvent(eventId).getActionId());
    }
}
