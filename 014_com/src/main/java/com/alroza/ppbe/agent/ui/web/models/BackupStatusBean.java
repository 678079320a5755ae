/*
 * Tells the backup status page which readings the device supports, covering input, output,
 * outlets, battery, system state and temperature. Every method passes through, unchanged, the
 * answer of a DeviceStatusProxy created with the bean.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;

public class BackupStatusBean {
    DeviceStatusProxy deviceStatus;
    
    public BackupStatusBean(){
        // Each bean instance gets its own proxy, so no state is shared between beans through this
        // class.
        deviceStatus=new DeviceStatusProxy();
    }
    
    public boolean isInputStatusAvailable(){
        return deviceStatus.isInputStatusAvailable();
    }
    
    public boolean isInputVoltAvailable(){
        return deviceStatus.isInputVoltAvailable();
    }
    
    public boolean isInputFreqAvailable(){
        return deviceStatus.isInputFreqAvailable();
    }
    public boolean isOutputStatusAvailable(){
        return deviceStatus.isOutputStatusAvailable();
    }
    
    public boolean isOutputVoltAvailable(){
        return deviceStatus.isOutputVoltAvailable();
    }
    
    public boolean isOutputFreqAvailable(){
        return deviceStatus.isOutputFreqAvailable();
    }

    public boolean isOutputLoadAvailable(){
        return deviceStatus.isOutputLoadAvailable();
    }

    public boolean isOutputWattAvailable(){
        return deviceStatus.isOutputWattAvailable();
    }
    
    /**
     * Outlets 1 and 2 have separate checks; this class has no per-outlet lookup by number.
     */
    public boolean isOutlet1StatusAvailable(){
        return deviceStatus.isOutlet1StatusAvailable();
    }

    public boolean isOutlet2StatusAvailable(){
        return deviceStatus.isOutlet2StatusAvailable();
    }
    
    /**
     * This is named without the Available suffix, unlike its neighbours, but it still just returns
     * the proxy's value.
     */
    public boolean isStandaloneOutletSingle(){
        return deviceStatus.isStandaloneOutletSingle();
    }
    
    public boolean isBatteryStatusAvailable(){
        return deviceStatus.isBatteryStatusAvailable();
    }
    
    public boolean isBatteryVoltAvailable(){
        return deviceStatus.isBatteryVoltAvailable();
    }
    
    public boolean isRuntimeAvailable(){
        return deviceStatus.isRuntimeAvailable();
    }
    
    public boolean isChargeTimeAvailable(){
        return deviceStatus.isChargeTimeAvailable();
    }
    
    public boolean isBatteryCapacityAvailable(){
        return deviceStatus.isBatteryCapacityAvailable();
    }
    
    /**
     * System status and hardware fault are asked as separate checks.
     */
    public boolean isSystemStatusAvailable(){
        return deviceStatus.isSystemStatusAvailable();
    }
    
    public boolean isHardwardFaultAvailable(){
        return deviceStatus.isHardwardFaultAvailable();
    }
    
    public boolean isTemperatureAvailable(){
        return deviceStatus.isTemperatureAvailable();
    }
    
    
    
    
}
