/*
 * Answers which device properties are present for the backup information page. Each method passes
 * through the answer of a DevicePropertyProxy created with the bean. The one derived answer is
 * rated power, which also counts a VA value.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;

public class BackupInformationBean {
    DevicePropertyProxy deviceProperty;
    public BackupInformationBean(){
        deviceProperty=new DevicePropertyProxy(false);
    }
    
    public boolean isUpsModelAvailable(){
        return deviceProperty.isUpsModelAvailable();
    }
    
    public boolean isSerialNoAvailable(){
        return deviceProperty.isSerialNoAvailable();
    }
    
    public boolean isRatingPowerAvailable(){
        // This is true when either value exists, so a device reporting VA but no rated power still
        // shows the rating.
        return deviceProperty.isRatingPowerAvailable() || deviceProperty.isVaAvailable();
    }
    
    public boolean isModuleRatingPowerAvailable(){
        return deviceProperty.isModuleRatingPowerAvailable();
    }
    
    public boolean isHardwareVersionAvailable(){
        return deviceProperty.isHardwareVersionAvailable();
    }
    
    public boolean isUpsTypeAvailable(){
        return deviceProperty.isUpsTypeAvailable();
    }
    
    public boolean isMaxCurrentAvailable(){
        return deviceProperty.isMaxCurrentAvailable();
    }

    public boolean isRatingVoltAvailable(){
        return deviceProperty.isRatingVoltAvailable();
    }
    
    /**
     * This is also asked on its own here, apart from isRatingPowerAvailable, which folds it in.
     */
    public boolean isVaAvailable(){
        return deviceProperty.isVaAvailable();
    }
    
    public boolean isAloneOutletNumberAvailable(){
        return deviceProperty.isAloneOutletNumberAvailable();
        
    }
    
    public boolean isRatingFreqAvailable(){
        return  deviceProperty.isRatingFreqAvailable();
    }
    
    public boolean isExternalBatteryCabinetNumberAvailable(){
        return  deviceProperty.isExternalBatteryCabinetNumberAvailable();
    }
    
    public boolean isBuzzerAvailable(){
        return  deviceProperty.isBuzzerAvailable();
    }
    
    /**
     * isKw and isKva return the proxy's answers as they are, like the availability checks around
     * them.
     */
    public boolean isKw(){
        return deviceProperty.isKw();
    }
    
    public boolean isKva(){
        return deviceProperty.isKva();
    }
    
    public boolean isSyncUpsClockAvailable(){
        return deviceProperty.isSyncUpsClockAvailable();
    }
    
    public boolean isLcdVersionAvailable(){
        return deviceProperty.isLcdVersionAvailable();
    }
    
    public boolean isUsbVersionAvailable(){
        return deviceProperty.isUsbVersionAvailable();
    }
    
    
}
