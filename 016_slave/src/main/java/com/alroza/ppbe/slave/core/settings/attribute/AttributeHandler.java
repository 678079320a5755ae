/*
 * Handles one settings request: it trims the attribute name and value, then looks the attribute up
 * in the application's settings registry. A WRITE request checks the value against the entry's
 * allowed strings, stores it and then applies any side effect. A LOAD request replaces the value
 * with the stored one. The reply echoes the attribute and value with a valid flag and an error
 * code.
 */
package com.alroza.ppbe.slave.core.settings.attribute;

import com.alroza.ppbe.core.config.value.ConfigRegistry;
import com.alroza.ppbe.core.config.value.ValueSet;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Success;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.SuccessObject;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.utility.os.OperationSystem;

import java.io.FileWriter;

public class AttributeHandler {
    /**
     * Error code 1 means an unknown attribute and 2 a value the entry does not allow, while a
     * success sets valid with code 0. A null action, a failed store or a failed side effect sets
     * neither field here.
     */
    public SuccessObject handle(Settings valMap) {
        String value = null;
        String attribute = valMap.getAttribute();
        if (null != attribute) {
            attribute = attribute.trim();
        }

        value = valMap.getValue();
        if (null != value) {
            value = value.trim();
        }

        Settings.Action action = valMap.getAction();

        ConfigRegistry appSettings = SlaveCoreService2.getInstance().getAppSettings();
        Success succObj = new Success();
        SuccessObject retObj = new SuccessObject();
        if (appSettings.containsEntry(attribute)) {
            ValueSet def = appSettings.getEntry(attribute);
            if (action != null) {
                if (action == Settings.Action.WRITE) {
                    if (def.containsString(value)) {
                        if (storeAttribute(attribute, value)) {
                            try {
                                onAttributeChanged(attribute, value);
                                succObj.setValid(true);
                                succObj.setErrorCode(0);
                            } catch (IllegalStateException e) {
                                // Applying the change failed; the reply is left not valid.
                            }
                        }
                    } else {
                        succObj.setErrorCode(2); // Invalid value
                    }
                } else if (action == Settings.Action.LOAD) {
                    // On LOAD the reply's value is the looked-up one, not the value sent in the
                    // request.
                    value = getAttributeValue(attribute, value);
                    succObj.setValid(true);
                    succObj.setErrorCode(0);
                }
            }
        } else {
            succObj.setErrorCode(1); // Invalid Attribute
        }
        succObj.setAttribute(attribute);
        // On WRITE this echoes the trimmed value that was requested.
        succObj.setValue(value);
        retObj.setSuccess(succObj);
        return retObj;
    }
    
    private boolean storeAttribute(String attribute, String value) {
        // Stub: always reports success.
        return true;
    }
    
    private String getAttributeValue(String attribute, String value) {
        // Stub: returns an empty value.
        return "";
    }

    private void onAttributeChanged(final String attribute, final String value) {
        // Only "virtual.appliance.setting" has a side effect; other attributes are only stored.
        if (attribute.equals("virtual.appliance.setting")) {
            writeVirtualApplianceFlag(value);
        }
    }

    private void writeVirtualApplianceFlag(final String boolString) {
        final String configFileName = "etc/config.properties";
        final String propName = "isVirtualAppliance";
        // Runs before the try, so an exception from it is not wrapped in IllegalStateException.
        AlertNotifier.getInstance().applyShutdownSetting();
        try {
            // Boolean.valueOf yields true only for "true" in any case, while the file gets the raw
            // string; for example, "yes" sets the flag to false but writes "isVirtualAppliance =
            // yes".
            OperationSystem.setVirtualApplianceFlag(Boolean.valueOf(boolString));
            // The relative path resolves against the working directory, and the file is
            // overwritten. Exceptions are printed and rethrown, so the caller does not report success.
            try (FileWriter fUp = new FileWriter(configFileName)) {
                fUp.write(propName + " = " + boolString);
                fUp.flush();
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }
}
