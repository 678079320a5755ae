/*
 * Handles one read or write request for a named system setting and returns the outcome as a
 * Success wrapped in a SuccessObject. The attribute and value are trimmed, and the attribute is
 * then looked up in the agent's config registry; an unknown attribute ends with error code 1. A
 * WRITE goes through only if the registry's value set contains the value: savePreference updates
 * the preference, then onAttributeWritten applies any side effect, and a failure in either gives
 * error code 2. A LOAD replaces the returned value with the stored one. When the action is null,
 * neither valid nor the error code is set.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.setting;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Success;
import com.alroza.ppbe.agent.core.json.AdvanceSettings.SuccessObject;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.config.ConfigRegistry;
import com.alroza.ppbe.core.config.ValueSet;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.FileWriter;

public class SystemSettingHandler {

    public SuccessObject process(Settings setting) {
        String attribute = setting.getAttribute();
        if (attribute != null) {
            attribute = attribute.trim();
        }
        String value = setting.getValue();
        if (value != null) {
            value = value.trim();
        }
        Settings.Action action = setting.getAction();
        
        ConfigRegistry tReg = AgentController.getInstance().getConfigManager();
        
        Success success = new Success();
        
        SuccessObject successObject = new SuccessObject();
        
        // The lookup uses the trimmed name, so " x " and "x" resolve to the same entry.
        if (tReg.contains(attribute)) {
            ValueSet configItem = tReg.get(attribute);
            
            if (null != action) {
                if (action == Settings.Action.WRITE) {
                    
                    if (configItem.containsString(value)) {
                        // A value in the registry's set can still fail in savePreference, for
                        // example a non-numeric level. That case returns valid=true with error
                        // code 2.
                        boolean saved = savePreference(attribute, value);
                        // This runs whether or not the save succeeded; a failure to apply it counts
                        // as not saved.
                        try {
                            onAttributeWritten(attribute, value);
                        } catch (IllegalStateException e) {
                            saved = false;
                        }
                        success.setValid(true);
                        if (saved) {
                            success.setErrorCode(0);
                        } else {
                            success.setErrorCode(2);
                        }
                    } else {
                        // A value outside the allowed set sets only error code 2; valid is left as
                        // the Success default.
                        success.setErrorCode(2);
                    }
                } else if (action == Settings.Action.LOAD) {
                    // The request value is replaced by the stored value. An attribute that the
                    // registry knows but none of the three branches below handle yields "".
                    value = getAttributeValue(attribute, value);
                    success.setValid(true);
                    success.setErrorCode(0);
                }
            }
        } else {
            // For an unknown attribute the value is still echoed back unchanged in the response.
            success.setErrorCode(1);
        }
        
        // Both fields are echoed in every branch, so the caller always sees the trimmed attribute
        // and either the trimmed input or the loaded value.
        success.setAttribute(attribute);
        success.setValue(value);
        successObject.setSuccess(success);
        return successObject;
    }
    
    /**
     * Attribute names match ignoring case. An attribute that matches no branch falls through and
     * returns true without changing anything.
     */
    private boolean savePreference(String attribute, String value) {
        DbSystemPreference preference = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
        try {
            if (attribute.equalsIgnoreCase("modular.configuration.level")) {
                // Integer.valueOf throws NumberFormatException for text such as "high", which the
                // catch turns into false.
                preference.setConfigAccessLevel(Integer.valueOf(value));
            } else if (attribute.equalsIgnoreCase("inhibit.bypass.power.failure")) {
                // Boolean.valueOf never throws: "TRUE" gives true, and any other text, including
                // "yes", gives false.
                preference.setInhibitBypassPowerFailure(Boolean.valueOf(value));
            } else if (attribute.equalsIgnoreCase("virtual.appliance.setting")) {
                preference.setVirtualApplianceSetting(Boolean.valueOf(value));
            }
            return true;
        } catch (Exception e) {
            Logger.println(4, e.getMessage().toString());
            return false;
        }
    }
    
    /**
     * Each branch turns the stored field into text; for example, a level of 3 gives "3" and a flag
     * gives "true" or "false".
     */
    private String getAttributeValue(String attribute, String value) {
        String returnValue = "";
        DbSystemPreference preference = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
        if (attribute.equalsIgnoreCase("modular.configuration.level")) {
            returnValue = String.valueOf(preference.getConfigAccessLevel());
        } else if (attribute.equalsIgnoreCase("inhibit.bypass.power.failure")) {
            returnValue = String.valueOf(preference.isInhibitBypassPowerFailure());
        } else if (attribute.equalsIgnoreCase("virtual.appliance.setting")) {
            returnValue = String.valueOf(preference.isVirtualApplianceSetting());
        }
        return returnValue;
    }
    
    /**
     * Only the virtual appliance attribute has a side effect here; other attributes are only
     * saved.
     */
    private void onAttributeWritten(String attribute, String value) {
        if (attribute.equalsIgnoreCase("virtual.appliance.setting")) {
            persistVirtualAppliance(value);
        }
    }

    /**
     * Replaces the whole file with one "isVirtualAppliance = value" line. The path is relative to
     * the working directory. Failures are printed and rethrown, so the caller does not report success.
     */
    private void persistVirtualAppliance(String value){
        String sFilePath = "etc/config.properties";
        String sSection = "isVirtualAppliance";
        
        // The shutdown setting is applied again before the flag or the file changes.
        AgentController.getInstance().setDesktopInteractive(FeatureFactory.getFeature().getDesktopInteractive(
                SpringUtilAgent.getBean(DbActionShutdownSettingService.class).getDbActionShutdownSetting().isSaveFileOnShutdown()));
        
        try{
            // The OS flag is set before the file is written, so if the write fails, the flag has
            // already changed.
            OperationSystem.setVirtualApplianceFlag(Boolean.valueOf(value));
            try (FileWriter tFw = new FileWriter(sFilePath)) {
                // For a value of "true", the file ends up holding exactly "isVirtualAppliance =
                // true", with no trailing newline.
                tFw.write(sSection+" = "+value);
                tFw.flush();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }


    }

}
