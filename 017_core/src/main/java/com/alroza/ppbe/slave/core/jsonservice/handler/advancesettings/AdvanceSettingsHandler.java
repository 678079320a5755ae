/*
 * Reads or writes one named advanced setting in the AttributeStore held by SlaveContext, as chosen
 * by the request's action. The result is a SuccessObject wrapping a Success that carries the
 * attribute, the value, a valid flag and an error code. A successful write of the
 * "virtual.appliance.setting" key also updates the host controller, the operating-system flag and
 * a properties file.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler.advancesettings;

import com.alroza.ppbe.core.settings.advanced.Attribute;
import com.alroza.ppbe.core.settings.advanced.AttributeStore;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Success;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.SuccessObject;
import com.alroza.utility.os.OperationSystem;

import java.io.FileWriter;

public class AdvanceSettingsHandler {

    public AdvanceSettingsHandler() {

    }

    /**
     * Error codes: 0 means done, 1 means unknown attribute, and 2 means isValid rejected the
     * value. For a known attribute with a null action, neither the code nor the valid flag is set,
     * and the trimmed input value is echoed back.
     */
    public SuccessObject applySettings(Settings inquire) {
        String attribute = inquire.getAttribute();
        // Trimming before the lookup means " x " is looked up as "x"; a null stays null.
        attribute = attribute != null ? attribute.trim() : attribute;
        String value = inquire.getValue();
        value = value != null ? value.trim() : value;
        Settings.Action action = inquire.getAction();

        AttributeStore store = SlaveContext.getInstance().getCertificateStore();

        // create reply
        Success success = new Success();
        SuccessObject sum = new SuccessObject();

        if (store.contains(attribute)) {
            Attribute emailAttribute = store.getAttribute(attribute);

            if (action != null) {
                // Check for write
                if (action == Settings.Action.WRITE) {
                    // Check value is valid or not
                    if (emailAttribute.isValid(value)) {
                        emailAttribute.setValue(value);
                        // Side effects run only after the new value has been stored in the
                        // attribute.
                        onAttributeWritten(attribute, value);
                        success.setValid(true);
                        success.setErrorCode(0);
                    }
                    else {
                        // value invalid
                        success.setErrorCode(2);
                    }
                }
                // Check for load
                else if (action == Settings.Action.LOAD) {
                    // Load value
                    value = emailAttribute.getValue();
                    success.setValid(true);
                    success.setErrorCode(0);
                }
            }
        }
        else {
            // attribute doesn't exist
            success.setErrorCode(1);
        }

        // Attribute and value are set on the reply in every branch; for example, an invalid WRITE
        // returns code 2 together with the rejected value.
        success.setAttribute(attribute);
        success.setValue(value);
        sum.setSuccess(success);

        return sum;
    }

    private void onAttributeWritten(String attribute, String value) {
        // No other attribute name triggers persistence.
        if (attribute.equals("virtual.appliance.setting")) {
            this.persistVirtualAppliance(value);
        }
    }

    private void persistVirtualAppliance(String value) {
        String filePath = "etc/config.properties";
        String key = "isVirtualAppliance";

        // Sets the host controller's desktop-interactive flag from the shutdown settings'
        // save-file-on-shutdown flag.
        SlaveContext.getInstance().getHostController().setDesktopInteractive(SlaveContext.getInstance().getShutdownSettings().isSaveFileOnShutdown());

        // Put the vmAppliance value into system of OS
        try {
            // Boolean.valueOf yields true only for "true" in any letter case. For example, "yes"
            // sets the flag to false, while the file below still gets the raw text
            // "isVirtualAppliance = yes".
            OperationSystem.setVirtualApplianceFlag(Boolean.valueOf(value));

            // FileWriter without append replaces the whole file with this one line, and the
            // relative path resolves against the process working directory. Exceptions are only
            // printed, so the reply still reports success.
            try (FileWriter writer = new FileWriter(filePath)) {
                writer.write(key + " = " + value);
                writer.flush();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
