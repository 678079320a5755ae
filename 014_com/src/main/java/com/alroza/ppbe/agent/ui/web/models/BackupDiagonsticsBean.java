/*
 * Gives three availability checks for the backup diagnostics page. Buzzer and indicator support
 * come from a DevicePropertyProxy, and runtime calibration comes from status flags.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.StatusFlags;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;

public class BackupDiagonsticsBean {
    DevicePropertyProxy deviceProperty;
    StatusFlags deviceStatus;
    
    public BackupDiagonsticsBean(){
        deviceProperty=new DevicePropertyProxy(false);
        // The flags are fetched once here and reused by every later call.
        deviceStatus=new DeviceStatusProxy().getStatusFlags();
    }
    
    public boolean isBuzzerAvailable(){
        return deviceProperty.isBuzzerAvailable();
    }
    
    public boolean isIndicatorAvailable(){
        return deviceProperty.isIndicatorAvailable();
    }
    
    public boolean isRuntimeCalibrationAvailable(){
        return deviceStatus.getRuntimeCalibration().isAvailable();
    }
}
