/*
 * Answers a UPS status request by building a Status for the requested facility from the
 * connector's live device readings, the sender cache and the agent configuration. Five sections
 * are created and attached first, then filled in place, so each appears in the reply even if
 * empty. A reading is copied only when it is enabled, and a disabled reading leaves its field
 * unset. Enumerated states are converted through each type's fromValue.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.DeviceStatus;
import com.alroza.ppbe.agent.core.UpsInfo;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Battery;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.BatteryStatusType;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Input;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.InputStatusType;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Outlet;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.OutletStateType;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Outlets;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Output;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.OutputStatusType;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Status;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.SystemStatusType;
import com.alroza.ppbe.agent.core.xml.facility.ups.status.Target;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class StatusHandler implements RequestHandler
{
    /**
     * The request object must be a Target; only its facility id is read.
     */
    @Override
    public Object handle(RequestContext context, Object request) throws RequestException
    {
        // create response object from request
        Target target = (Target)request;
        
        Status status = new Status();
        status.setFacilityId(target.getFacilityId());
        
        Input inputType = new Input();
        Output outputType = new Output();
        Battery batteryType = new Battery();
        com.alroza.ppbe.agent.core.xml.facility.ups.status.System systemType = new com.alroza.ppbe.agent.core.xml.facility.ups.status.System();
        Outlets outletsType = new Outlets();
        
        status.setInput(inputType);
        status.setOutput(outputType);
        status.setBattery(batteryType);
        status.setSystem(systemType);
        status.setOutlets(outletsType);
        
        // get device connector status and sender configuration
        DeviceStatus connectorStatus = AgentContext.getInstance().getConnector();
        UpsInfo senderCache = AgentContext.getInstance().getSender();
        
        // setup input configurations
        if (connectorStatus.getLinkState().isEnabled())
            inputType.setStatus(InputStatusType.fromValue(connectorStatus.getLinkState().getValue()));
        if (connectorStatus.getInputVoltage().isEnabled())
            inputType.setVoltage(connectorStatus.getInputVoltage().getValue());
        if (connectorStatus.getOutputVoltage().isEnabled())
            inputType.setFrequency(connectorStatus.getOutputVoltage().getValue());
            
        // setup output configurations
        if (connectorStatus.getOutputState().isEnabled())
            outputType.setStatus(OutputStatusType.fromValue(connectorStatus.getOutputState().getValue()));
        if (connectorStatus.getRatedPower().isEnabled())
            outputType.setVoltage(connectorStatus.getRatedPower().getValue());
        if (connectorStatus.getFrequency().isEnabled())
            outputType.setFrequency(connectorStatus.getFrequency().getValue());
        if (connectorStatus.getLoadLevel().isEnabled())
            outputType.setPercentLoad(connectorStatus.getLoadLevel().getValue());

        // The watt load needs both the load percentage and the cached value, and it multiplies
        // before dividing by 100: a load of 45 with a value of 1000 gives 45 * 1000 / 100 = 450.
        if (connectorStatus.getLoadLevel().isEnabled() && senderCache.getPowerOffDelay().isActive())
            outputType.setWattLoad(connectorStatus.getLoadLevel().getValue() * senderCache.getPowerOffDelay().getValue() / 100);
        
        // setup battery configurations
        if (connectorStatus.getInputState().isEnabled())
            batteryType.setStatus(BatteryStatusType.fromValue(connectorStatus.getInputState().getValue()));
        if (connectorStatus.getCapacity().isEnabled())
            batteryType.setVoltage(connectorStatus.getCapacity().getValue());
        // Remaining runtime and charge time go through Integer.valueOf and then longValue, because
        // the reply holds them as long.
        if (connectorStatus.getTemperature().isEnabled())
            batteryType.setRemainingRuntime(Integer.valueOf(connectorStatus.getTemperature().getValue()).longValue());
        if (connectorStatus.getRuntime().isEnabled())
            batteryType.setRemainingCapacity(connectorStatus.getRuntime().getValue());
        if (connectorStatus.getHumidity().isEnabled())
            batteryType.setRemainingChargeTime(Integer.valueOf(connectorStatus.getHumidity().getValue()).longValue());
        
        // setup system configurations
        if (connectorStatus.getBatteryState().isEnabled())
            systemType.setStatus(SystemStatusType.fromValue(connectorStatus.getBatteryState().getValue()));
        
        // The link state is always set, from whether the configured device status is enabled
        // rather than from a connector reading.
        systemType.setLinkState(AgentContext.getInstance().getConfig().getDevice().getStatus().isEnabled());
        if (connectorStatus.getSettingValue().isEnabled())
            systemType.setTemperature(connectorStatus.getSettingValue().getValue());
        
        // setup outlet configurations
        if (connectorStatus.getPortList().isEnabled())
        {
            // Ports are read in order from 1 until the first one that is missing or disabled, so a
            // gap hides every later port. With ports 1 and 2 enabled, 3 disabled and 4 enabled,
            // only outlets 1 and 2 are reported. Each outlet's index and id both get its port
            // number.
            for (int portNumber = 1; connectorStatus.getPortList().getItem(portNumber) != null && connectorStatus.getPortList().getItem(portNumber).isEnabled(); portNumber ++)
            {
                Outlet outlet = new Outlet();
                outlet.setState(OutletStateType.fromValue(connectorStatus.getPortList().getItem(portNumber).getLevel()));
                outlet.setIndex(portNumber);
                outlet.setId(portNumber);
                outletsType.getOutlet().add(outlet);
            }
        }
        
        // The Status goes back with its five sections filled as far as the enabled readings
        // allowed.
        return status;
    }
}
