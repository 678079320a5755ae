package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.DelayDecision;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.ShutdownSetting;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.ShutdownType;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.Successful;
import com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting.Target;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.settings.EventSettings;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Serves two commands. "facility.ups.shutdown.setting.present" reads the shutdown delay and invoke
 * flag of seven events, plus the OS shutdown duration and type.
 * "facility.ups.shutdown.setting.setup" writes them back. Any other command throws
 * RequestException code 20.
 */
public class ShutdownHandler implements RequestHandler
{
    /*@see com.alroza.ppbe.agent.core.xmlservice.RequestHandler#handle(com.alroza.ppbe.agent.core.xmlservice.RequestContext, java.lang.Object)*/
    @Override
    public Object handle(RequestContext request, Object payload) throws RequestException
    {
        // A null command would throw NullPointerException here rather than the RequestException
        // below.
        if (request.getRequest().getCommand().equals("facility.ups.shutdown.setting.present"))
        {
            // A payload of another type throws ClassCastException, not RequestException.
            Target target = (Target)payload;
            
            ShutdownSetting shutdownSetting = new ShutdownSetting();
            shutdownSetting.setFacilityId(target.getFacilityId());
            
            // event numbers: 5 power failure, 23 overload, 2 communication lost,
            // 3 communication lost in power failure, 12 battery not present, 26 UPS faulty, 21 bypass
            EventSettings settings = AgentContext.getInstance().getSettings();

            DelayDecision powerFailure = new DelayDecision();
            // Each event number must resolve to settings with shutdown delay and invoke entries,
            // or the read fails with NullPointerException.
            powerFailure.setDelayTime(settings.getEvent(5).getShutdown().getDelay().getValue());
            powerFailure.setInvoke(settings.getEvent(5).getShutdown().getInvoke().getValue());
            shutdownSetting.setPowerFailure(powerFailure);
            
            DelayDecision overload = new DelayDecision();
            overload.setDelayTime(settings.getEvent(23).getShutdown().getDelay().getValue());
            overload.setInvoke(settings.getEvent(23).getShutdown().getInvoke().getValue());
            shutdownSetting.setOverload(overload);
            
            DelayDecision communicateLost = new DelayDecision();
            communicateLost.setDelayTime(settings.getEvent(2).getShutdown().getDelay().getValue());
            communicateLost.setInvoke(settings.getEvent(2).getShutdown().getInvoke().getValue());
            shutdownSetting.setCommunicateLost(communicateLost);
            
            DelayDecision communicateLostInPowerFailure = new DelayDecision();
            communicateLostInPowerFailure.setDelayTime(settings.getEvent(3).getShutdown().getDelay().getValue());
            communicateLostInPowerFailure.setInvoke(settings.getEvent(3).getShutdown().getInvoke().getValue());
            shutdownSetting.setCommunicateLostInPowerFailure(communicateLostInPowerFailure);
            
            DelayDecision batteryNotPresent = new DelayDecision();
            batteryNotPresent.setDelayTime(settings.getEvent(12).getShutdown().getDelay().getValue());
            batteryNotPresent.setInvoke(settings.getEvent(12).getShutdown().getInvoke().getValue());
            shutdownSetting.setBatteryNotPresent(batteryNotPresent);
            
            DelayDecision upsFaulty = new DelayDecision();
            upsFaulty.setDelayTime(settings.getEvent(26).getShutdown().getDelay().getValue());
            upsFaulty.setInvoke(settings.getEvent(26).getShutdown().getInvoke().getValue());
            shutdownSetting.setUpsFaulty(upsFaulty);
            
            DelayDecision bypass = new DelayDecision();
            bypass.setDelayTime(settings.getEvent(21).getShutdown().getDelay().getValue());
            bypass.setInvoke(settings.getEvent(21).getShutdown().getInvoke().getValue());
            shutdownSetting.setBypass(bypass);
            
            // assign os shutdown during
            shutdownSetting.setOsShutdownDuring((long) AgentContext.getInstance().getDeviceConfig().getSystem().getOsShutdown().getDuration().getValue());
            
            // assign shutdown type (hibernate|shutdown), 0 means hibernation
            switch (AgentContext.getInstance().getDeviceConfig().getSystem().getOsShutdown().getType().getValue()) 
            {
                // Only 0 reports HIBERNATION; every other stored value reports SHUTDOWN. Setup
                // stores 0 and 1, so a setup followed by present returns the same type.
                case 0:
                    shutdownSetting.setShutdownType(ShutdownType.HIBERNATION);
                    break;
                default:
                    shutdownSetting.setShutdownType(ShutdownType.SHUTDOWN);
                    break;
            }
            
            return shutdownSetting;
        }
        else if (request.getRequest().getCommand().equals("facility.ups.shutdown.setting.setup"))
        {
            // Settings are changed in place, one event at a time, with no rollback. If a later
            // section throws, the events already written stay changed.
            ShutdownSetting conf = (ShutdownSetting)payload;
            
            // setup shutdown delay and os shutdown during from the request
            EventSettings settings = AgentContext.getInstance().getSettings();
            
            // A null section leaves that event as it was, so a partial request updates only the
            // events it carries.
            if (conf.getPowerFailure() != null)
            {
                // A section that is present must carry a delay time, since longValue() on null
                // throws before anything for this event is written.
                settings.getEvent(5).getShutdown().getDelay().setValue(conf.getPowerFailure().getDelayTime().longValue());
                settings.getEvent(5).getShutdown().getInvoke().setValue(conf.getPowerFailure().isInvoke());
            }
            
            if (conf.getOverload() != null)
            {
                settings.getEvent(23).getShutdown().getDelay().setValue(conf.getOverload().getDelayTime().longValue());
                settings.getEvent(23).getShutdown().getInvoke().setValue(conf.getOverload().isInvoke());
            }
            
            if (conf.getCommunicateLost() != null)
            {
                settings.getEvent(2).getShutdown().getDelay().setValue(conf.getCommunicateLost().getDelayTime().longValue());
                settings.getEvent(2).getShutdown().getInvoke().setValue(conf.getCommunicateLost().isInvoke());
            }
            
            if (conf.getCommunicateLostInPowerFailure() != null)
            {
                settings.getEvent(3).getShutdown().getDelay().setValue(conf.getCommunicateLostInPowerFailure().getDelayTime().longValue());
                settings.getEvent(3).getShutdown().getInvoke().setValue(conf.getCommunicateLostInPowerFailure().isInvoke());
            }
            
            if (conf.getBatteryNotPresent() != null)
            {
                settings.getEvent(12).getShutdown().getDelay().setValue(conf.getBatteryNotPresent().getDelayTime().longValue());
                settings.getEvent(12).getShutdown().getInvoke().setValue(conf.getBatteryNotPresent().isInvoke());
            }
            
            if (conf.getUpsFaulty() != null)
            {
                settings.getEvent(26).getShutdown().getDelay().setValue(conf.getUpsFaulty().getDelayTime().longValue());
                settings.getEvent(26).getShutdown().getInvoke().setValue(conf.getUpsFaulty().isInvoke());
            }

            if (conf.getBypass() != null)
            {
                settings.getEvent(21).getShutdown().getDelay().setValue(conf.getBypass().getDelayTime().longValue());
                settings.getEvent(21).getShutdown().getInvoke().setValue(conf.getBypass().isInvoke());
            }
            
            // assign os shutdown during
            if (conf.getOsShutdownDuring() != null)
            {
                // The long is narrowed to int, so values above Integer.MAX_VALUE wrap; for example
                // 2147483648 is stored as -2147483648.
                AgentContext.getInstance().getDeviceConfig().getSystem().getOsShutdown().getDuration().setValue(Long.valueOf(conf.getOsShutdownDuring().longValue()).intValue());
            }
            
            // assign shutdown type
            if (conf.getShutdownType() != null)
            {
                // A value matched by neither case leaves the stored type unchanged.
                switch (conf.getShutdownType()) 
                {
                    case HIBERNATION:
                        AgentContext.getInstance().getDeviceConfig().getSystem().getOsShutdown().getType().setValue(0);
                        break;
                    case SHUTDOWN:
                        AgentContext.getInstance().getDeviceConfig().getSystem().getOsShutdown().getType().setValue(1);
                        break;
                }
            }
            
            // Reached only after every write above has succeeded.
            return new Successful();
        }
        else
            throw new RequestException(20, "Can't handle unknown inquire command.");
    }
}
