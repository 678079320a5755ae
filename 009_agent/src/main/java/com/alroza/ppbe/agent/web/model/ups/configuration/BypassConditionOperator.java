/*
 * Reads the UPS bypass-condition settings into a BypassConditionConfiguration, builds the allowed
 * values and localized labels for each setting, checks a submitted configuration against those
 * values and writes changed settings back. Both composeBypassConditionConfig and
 * composeBypassConditionSelectItems first ask isBypassOptionAvailable, so a unit with no supported
 * option yields null or an item set marked unavailable. saveBypassConditionConfig runs
 * isBypassConditionConfigValid, which rebuilds the select items from the same proxy, then writes
 * values and judges success from a ready flag and an error map read back afterwards. The password
 * rule depends on the stored config access level, the same value ConfigurationSettingOperator
 * reads and saves.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BypassManually;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Qualification;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.BypassConditionSelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component that builds, checks and saves the bypass-condition settings of the UPS. Every
 * device read and write goes through the UpsConfigProxy passed in by the caller.
 */
@Component
public class BypassConditionOperator extends OperatorBase {
    /**
     * Read only by isBypassConditionPasswordNecessary, to fetch the stored config access level.
     */
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;

    private BypassConditionOperator() {
    }

    /**
     * Parallel to VOLTAGE_UPPER_BOUNDS_LABEL by index: code 0 shows as "+10 %" and code 3 as "+25
     * %". The select items use these fixed lists only on three-phase units.
     */
    public static final Integer[] VOLTAGE_UPPER_BOUNDS = {0, 1, 2, 3};
    public static final String[] VOLTAGE_UPPER_BOUNDS_LABEL = {"+10", "+15", "+20", "+25"};

    /**
     * The codes are not in label order, so the pairing is by position only: code 1 is "-10 %", 2
     * is "-15 %", 0 is "-20 %", 3 is "-30 %" and 4 is "-40 %". Reordering one array without the
     * other silently mislabels a code.
     */
    public static final Integer[] VOLTAGE_LOWER_BOUNDS = {1, 2, 0, 3, 4};
    public static final String[] VOLTAGE_LOWER_BOUNDS_LABEL = {"-10", "-15", "-20", "-30", "-40"};

    /**
     * Paired by index with FREQUENCY_BOUNDARY_LABEL, so code 2 is shown as "3" followed by the
     * localized hz__config text. These fixed lists are used for every unit, whatever its phase
     * type.
     */
    public static final Integer[] FREQUENCY_BOUNDARY = {1, 2, 0};
    public static final String[] FREQUENCY_BOUNDARY_LABEL = {"1", "3", "5"};

    /**
     * Setting names passed to ConfigurationUtility.isConfigChange, both in validation and in
     * saving, to choose which setting is compared with the device's current value.
     */
    public static final String QUALIFICATION = "Qualification";
    public static final String MANUALLY_BYPASS = "Manually Bypass";
    public static final String VOLTAGE_UPPER_BOUND = "Voltage Upper Bound";
    public static final String VOLTAGE_LOWER_BOUND = "Voltage Lower Bound";
    public static final String FREQUENCY_BOUNDARY_CONFIG = "Frequency Boundary";
    public static final String FREQUENCY_TOLERANCE = "Frequency Tolerance";

    /**
     * True if any one of nine capability flags is set. The flags map to settings as
     * composeBypassConditionConfig uses them: range to voltage upper bound, rangeB to voltage
     * lower bound, output alarm to mandatory, inverter alarm to overload, battery alarm flag to
     * bypass at power off, and external cabinet flag to frequency tolerance.
     */
    public boolean isBypassOptionAvailable(UpsConfigProxy applier) {
        boolean upperBound = applier.isRangeAvailable();
        boolean lowerBound = applier.isRangeBAvailable();
        boolean mandatory = applier.isOutputAlarmAvailable();
        boolean overload = applier.isInverterAlarmAvailable();
        boolean manually = applier.isBypassManuallyAvailable();
        boolean qualification = applier.isBypassQualificationAvailable();
        boolean atPowerOff = applier.isBatteryAlarmFlagAvailable();
        boolean frequencyBoundary = applier.isFrequencyBoundaryAvailable();
        boolean frequencyTolerance = applier.isExternalCabinetFlagAvailable();
        // All nine locals are filled before the OR, so every proxy query runs even when the first
        // flag is already true.
        return upperBound || lowerBound || mandatory || overload || manually || qualification || atPowerOff || frequencyBoundary || frequencyTolerance;
    }

    /**
     * Returns null when isBypassOptionAvailable is false; otherwise every setting gets an
     * available flag, a configurable flag and a current value, whether or not it is available. The
     * values come from getRangeLow for the upper bound, getRangeHigh for the lower bound,
     * getDryRelayFlag for bypass at power off and getBatteryExpiredCount for frequency tolerance.
     */
    public BypassConditionConfiguration composeBypassConditionConfig(UpsConfigProxy applier) {
        BypassConditionConfiguration bypassConditionConfig = null;

        if (isBypassOptionAvailable(applier)) {
            bypassConditionConfig = new BypassConditionConfiguration();

            // Computed from the same proxy, so the page learns before submitting whether
            // verifyBypassConditionPassword will ask for a password.
            bypassConditionConfig.setNeedPassword(isBypassConditionPasswordNecessary(applier));

            bypassConditionConfig.setBypassQualificationAvailable(applier.isBypassQualificationAvailable());
            bypassConditionConfig.setBypassQualificationConfigurable(applier.isBypassQualificationEditable());
            bypassConditionConfig.setBypassQualification(applier.getBypassQualification());

            bypassConditionConfig.setEnableMandatoryAvailable(applier.isOutputAlarmAvailable());
            bypassConditionConfig.setEnableMandatoryConfigurable(applier.isOutputAlarmEditable());
            bypassConditionConfig.setEnableMandatory(applier.getOutputAlarmEnabled());

            bypassConditionConfig.setBypassManuallyAvailable(applier.isBypassManuallyAvailable());
            bypassConditionConfig.setBypassManuallyConfigurable(applier.isBypassManuallyEditable());
            bypassConditionConfig.setBypassManually(applier.getBypassManually());

            bypassConditionConfig.setVoltUpperBoundAvailable(applier.isRangeAvailable());
            bypassConditionConfig.setVoltUpperBoundConfigurable(applier.isRangeEditable());
            bypassConditionConfig.setVoltUpperBound(applier.getRangeLow());

            bypassConditionConfig.setVoltLowerBoundAvailable(applier.isRangeBAvailable());
            bypassConditionConfig.setVoltLowerBoundConfigurable(applier.isRangeBEditable());
            bypassConditionConfig.setVoltLowerBound(applier.getRangeHigh());

            bypassConditionConfig.setEnableOverloadAvailable(applier.isInverterAlarmAvailable());
            bypassConditionConfig.setEnableOverloadConfigurable(applier.isInverterAlarmEditable());
            bypassConditionConfig.setEnableOverload(applier.getInverterAlarmEnabled());

            bypassConditionConfig.setEnableBypassAtPowerOffAvailable(applier.isBatteryAlarmFlagAvailable());
            bypassConditionConfig.setEnableBypassAtPowerOffConfigurable(applier.isBatteryAlarmFlagEditable());
            bypassConditionConfig.setEnableBypassAtPowerOff(applier.getDryRelayFlag());

            bypassConditionConfig.setFrequencyBoundaryAvailable(applier.isFrequencyBoundaryAvailable());
            bypassConditionConfig.setFrequencyBoundaryConfigurable(applier.isFrequencyBoundaryEditable());
            bypassConditionConfig.setFrequencyBoundary(applier.getFrequencyBoundary());

            bypassConditionConfig.setFrequencyToleranceAvailable(applier.isExternalCabinetFlagAvailable());
            bypassConditionConfig.setFrequencyToleranceConfigurable(applier.isExternalCabinetFlagEditable());
            bypassConditionConfig.setFrequencyTolerance(applier.getBatteryExpiredCount());
        }
        return bypassConditionConfig;
    }

    /**
     * Returns true at once when no password is needed, and config is then not read. Otherwise the
     * result is the level registry's checkPassword on config.getPassword(), so config must be
     * non-null in that case.
     */
    public boolean verifyBypassConditionPassword(UpsConfigProxy applier, BypassConditionConfiguration config) {
        if (isBypassConditionPasswordNecessary(applier)) {
            if (AgentController.getInstance().getLevelRegistry().checkPassword(config.getPassword())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns false without writing anything when validation fails, including for a null config.
     * Qualification, manual bypass, voltage bounds, frequency boundary and frequency tolerance are
     * written only when changed; mandatory, overload and bypass at power off are written every
     * time. Success is then read back from the proxy.
     */
    public boolean saveBypassConditionConfig(UpsConfigProxy applier, BypassConditionConfiguration config) {
        boolean isSuccess;
        if (isBypassConditionConfigValid(applier, config)) {
            if (ConfigurationUtility.isConfigChange(applier, config, QUALIFICATION)) {
                applier.setBypassQualification(config.getBypassQualification());
            }
            applier.setOutputAlarmEnabled(config.isEnableMandatory());
            if (ConfigurationUtility.isConfigChange(applier, config, MANUALLY_BYPASS)) {
                applier.setBypassManually(config.getBypassManually());
            }
            // Both bounds go in one setRangeLimits call, so a change to either one also resends
            // the other, using the value held in the config.
            if (ConfigurationUtility.isConfigChange(applier, config, VOLTAGE_UPPER_BOUND) || ConfigurationUtility.isConfigChange(applier, config, VOLTAGE_LOWER_BOUND)) {
                applier.setRangeLimits(config.getVoltUpperBound(), config.getVoltLowerBound());
            }
            applier.setInverterAlarmEnabled(config.isEnableOverload());
            applier.setBatteryAlarmEnabled(config.isEnableBypassAtPowerOff());
            if (ConfigurationUtility.isConfigChange(applier, config, FREQUENCY_BOUNDARY_CONFIG)) {
                applier.setFrequencyBoundary(config.getFrequencyBoundary());
            }
            if (ConfigurationUtility.isConfigChange(applier, config, FREQUENCY_TOLERANCE)) {
                applier.setBatteryExpiredCount(config.getFrequencyTolerance());
            }

            // The ready flag read after the writes decides success. When it is false, the error
            // map is never read.
            isSuccess = applier.isBatteryReady();
            if (isSuccess) {
                // A null or empty map keeps success true. Any entry makes the save fail, and each
                // one is logged at level 4 with its property key and error value.
                Map<Integer, Integer> errorMap = applier.getPowerMap();
                if (errorMap != null && !errorMap.isEmpty()) {
                    isSuccess = false;
                    for (Map.Entry<Integer, Integer> entry : errorMap.entrySet()) {
                        Logger.println(4, "saveBypassConditionConfig submit error, property: " + entry.getKey() + ", error: " + entry.getValue());
                    }
                }
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * False for a null config. Each setting that has changed and is both available and editable
     * must appear among its select-item values, and the first one that doesn't ends the check with
     * false. Unchanged, unavailable or read-only settings are not checked, and neither are the
     * three boolean settings. Example: on a three-phase unit, an upper bound changed to 5 is
     * checked against [0, 1, 2, 3].
     */
    private boolean isBypassConditionConfigValid(UpsConfigProxy applier, BypassConditionConfiguration config) {
        boolean isValid = false;
        if (config != null) {
            isValid = true;
            // Rebuilt on every validation, so the allowed lists follow the proxy's current phase
            // type and options. This also runs getCookieLanguage and the label lookups.
            BypassConditionSelectItems selectItems = composeBypassConditionSelectItems(applier);
            if (ConfigurationUtility.isConfigChange(applier, config, QUALIFICATION) && applier.isBypassQualificationAvailable() && applier.isBypassQualificationEditable()) {
                isValid = ConfigurationUtility.isValueValid(selectItems.getBypassQualificationValues(), config.getBypassQualification());
                if (!isValid) {
                    return isValid;
                }
            }
            if (ConfigurationUtility.isConfigChange(applier, config, MANUALLY_BYPASS) && applier.isBypassManuallyAvailable() && applier.isBypassManuallyEditable()) {
                isValid = ConfigurationUtility.isValueValid(selectItems.getBypassManuallyValues(), config.getBypassManually());
                if (!isValid) {
                    return isValid;
                }
            }
            if (ConfigurationUtility.isConfigChange(applier, config, VOLTAGE_UPPER_BOUND) && applier.isRangeAvailable() && applier.isRangeEditable()) {
                isValid = ConfigurationUtility.isValueValid(selectItems.getVoltUpperBoundValues(), config.getVoltUpperBound());
                if (!isValid) {
                    return isValid;
                }
            }
            if (ConfigurationUtility.isConfigChange(applier, config, VOLTAGE_LOWER_BOUND) && applier.isRangeBAvailable() && applier.isRangeBEditable()) {
                isValid = ConfigurationUtility.isValueValid(selectItems.getVoltLowerBoundValues(), config.getVoltLowerBound());
                if (!isValid) {
                    return isValid;
                }
            }
            if (ConfigurationUtility.isConfigChange(applier, config, FREQUENCY_BOUNDARY_CONFIG) && applier.isFrequencyBoundaryAvailable() && applier.isFrequencyBoundaryEditable()) {
                isValid = ConfigurationUtility.isValueValid(selectItems.getFrequencyBoundaryValues(), config.getFrequencyBoundary());
                if (!isValid) {
                    return isValid;
                }
            }
            // No early return here, because this is the last check and its result is returned as
            // it stands.
            if (ConfigurationUtility.isConfigChange(applier, config, FREQUENCY_TOLERANCE) && applier.isExternalCabinetFlagAvailable() && applier.isExternalCabinetFlagEditable()) {
                isValid = ConfigurationUtility.isValueValid(selectItems.getFrequencyToleranceValues(), config.getFrequencyTolerance());
            }
        }
        return isValid;
    }

    /**
     * A password is needed only on three-phase units whose stored access level is non-zero, and
     * only when the voltage upper bound, the voltage lower bound or the frequency boundary is both
     * available and editable. Example: three-phase, level 2, range not editable, rangeB available
     * and editable gives true. Other units always get false, and the other settings never affect
     * the result.
     */
    public boolean isBypassConditionPasswordNecessary(UpsConfigProxy applier) {
        boolean required = false;
        if (applier.isThreePhase()) {
            DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
            if (dbSystemPreference.getConfigAccessLevel() != 0) {
                if (applier.isRangeAvailable() && applier.isRangeEditable()) {
                    required = true;
                } else if (applier.isRangeBAvailable() && applier.isRangeBEditable()) {
                    required = true;
                } else if (applier.isFrequencyBoundaryAvailable() && applier.isFrequencyBoundaryEditable()) {
                    required = true;
                }
            }
        }
        return required;
    }

    /**
     * Builds index-paired value and label lists for each setting. When isBypassOptionAvailable is
     * false, only available=false is set on the returned object.
     */
    public BypassConditionSelectItems composeBypassConditionSelectItems(UpsConfigProxy applier) {
        // Called before any i18nMsg lookup below, each of which reads the inherited language
        // field.
        getCookieLanguage();

        BypassConditionSelectItems bypassConditionSelectItems = new BypassConditionSelectItems();
        bypassConditionSelectItems.setAvailable(isBypassOptionAvailable(applier));
        if (bypassConditionSelectItems.isAvailable()) {
            // One pair of lists, true first with the enabled label, is reused as the same
            // instances for mandatory, overload and bypass at power off.
            List<Boolean> booleanValues = new ArrayList<>();
            List<String> booleanLabels = new ArrayList<>();
            booleanValues.add(true);
            booleanLabels.add(i18nMsg.getString(language, "enabled__config"));
            booleanValues.add(false);
            booleanLabels.add(i18nMsg.getString(language, "disabled__config"));

            // Qualification choices in the fixed order NEVER_BYPASS, VOLT_FREQ, VOLT_ONLY, each
            // paired by position with its label.
            List<Qualification> bypassQualificationValues = new ArrayList<>();
            List<String> bypassQualificationLabels = new ArrayList<>();
            bypassQualificationValues.add(Qualification.NEVER_BYPASS);
            bypassQualificationLabels.add(i18nMsg.getString(language, "never_bypass"));
            bypassQualificationValues.add(Qualification.VOLT_FREQ);
            bypassQualificationLabels.add(i18nMsg.getString(language, "valid_volt_freq"));
            bypassQualificationValues.add(Qualification.VOLT_ONLY);
            bypassQualificationLabels.add(i18nMsg.getString(language, "valid_voltage"));

            bypassConditionSelectItems.setBypassQualificationValues(bypassQualificationValues);
            bypassConditionSelectItems.setBypassQualificationLabels(bypassQualificationLabels);
            bypassConditionSelectItems.setEnableMandatoryValues(booleanValues);
            bypassConditionSelectItems.setEnableMandatoryLabels(booleanLabels);

            List<BypassManually> bypassManuallyValues = new ArrayList<>();
            List<String> bypassManuallyLabels = new ArrayList<>();
            bypassManuallyValues.add(BypassManually.START);
            bypassManuallyLabels.add(i18nMsg.getString(language, "start__config"));
            bypassManuallyValues.add(BypassManually.STOP);
            bypassManuallyLabels.add(i18nMsg.getString(language, "stop__config"));
            bypassConditionSelectItems.setBypassManuallyValues(bypassManuallyValues);
            bypassConditionSelectItems.setBypassManuallyLabels(bypassManuallyLabels);

            // Three-phase units get the fixed constant codes. Other units take their choices from
            // getRangeLowOptions, and when that is null or empty, neither upper-bound values nor
            // labels are set.
            if (applier.isThreePhase()) {
                List<Integer> voltUpperBoundValues = new ArrayList<>();
                List<String> voltUpperBoundLabels = new ArrayList<>();
                for (Integer voltUpperBound : VOLTAGE_UPPER_BOUNDS) {
                    voltUpperBoundValues.add(voltUpperBound);
                }
                for (String voltUpperBoundLabel : VOLTAGE_UPPER_BOUNDS_LABEL) {
                    voltUpperBoundLabels.add(voltUpperBoundLabel + " %");
                }
                bypassConditionSelectItems.setVoltUpperBoundValues(voltUpperBoundValues);
                bypassConditionSelectItems.setVoltUpperBoundLabels(voltUpperBoundLabels);
            } else {
                List<Integer> voltUpperBoundValues = applier.getRangeLowOptions();
                if (voltUpperBoundValues != null && !voltUpperBoundValues.isEmpty()) {
                    bypassConditionSelectItems.setVoltUpperBoundValues(voltUpperBoundValues);
                    ArrayList<String> voltUpperBoundLabels = new ArrayList<>();
                    // The label format depends on isRangeAllAvailable. Value 10 becomes "+10 %";
                    // otherwise value 10 becomes "10 " followed by the localized volts__config
                    // text.
                    if (applier.isRangeAllAvailable()) {
                        voltUpperBoundValues.forEach(volt -> voltUpperBoundLabels.add("+" + volt + " %"));
                    } else {
                        String volts = i18nMsg.getString(language, "volts__config");
                        voltUpperBoundValues.forEach(volt -> voltUpperBoundLabels.add(volt + " " + volts));
                    }
                    bypassConditionSelectItems.setVoltUpperBoundLabels(voltUpperBoundLabels);
                }
            }
            // Mirrors the upper-bound branch, using VOLTAGE_LOWER_BOUNDS on three-phase units and
            // getRangeHighOptions elsewhere.
            if (applier.isThreePhase()) {
                List<Integer> voltLowerBoundValues = new ArrayList<>();
                List<String> voltLowerBoundLabels = new ArrayList<>();
                for (Integer voltLowerBound : VOLTAGE_LOWER_BOUNDS) {
                    voltLowerBoundValues.add(voltLowerBound);
                }
                for (String voltLowerBoundLabel : VOLTAGE_LOWER_BOUNDS_LABEL) {
                    voltLowerBoundLabels.add(voltLowerBoundLabel + " %");
                }
                bypassConditionSelectItems.setVoltLowerBoundValues(voltLowerBoundValues);
                bypassConditionSelectItems.setVoltLowerBoundLabels(voltLowerBoundLabels);
            } else {
                List<Integer> voltLowerBoundValues = applier.getRangeHighOptions();
                if (voltLowerBoundValues != null && !voltLowerBoundValues.isEmpty()) {
                    bypassConditionSelectItems.setVoltLowerBoundValues(voltLowerBoundValues);
                    ArrayList<String> voltLowerBoundLabels = new ArrayList<>();
                    if (applier.isRangeAllAvailable()) {
                        // Percent labels carry a "-" prefix here, so value 15 shows as "-15 %".
                        voltLowerBoundValues.forEach(volt -> voltLowerBoundLabels.add("-" + volt + " %"));
                    } else {
                        String volts = i18nMsg.getString(language, "volts__config");
                        voltLowerBoundValues.forEach(volt -> voltLowerBoundLabels.add(volt + " " + volts));
                    }
                    bypassConditionSelectItems.setVoltLowerBoundLabels(voltLowerBoundLabels);
                }
            }

            bypassConditionSelectItems.setEnableOverloadValues(booleanValues);
            bypassConditionSelectItems.setEnableOverloadLabels(booleanLabels);
            bypassConditionSelectItems.setEnableBypassAtPowerOffValues(booleanValues);
            bypassConditionSelectItems.setEnableBypassAtPowerOffLabels(booleanLabels);

            // The frequency boundary choices don't depend on the phase type; code 1 is labelled
            // "1" followed by the hz__config text.
            List<Integer> frequencyBoundaryValues = new ArrayList<>();
            List<String> frequencyBoundaryLabels = new ArrayList<>();
            String hz = i18nMsg.getString(language, "hz__config");
            for (Integer frequencyBoundary : FREQUENCY_BOUNDARY) {
                frequencyBoundaryValues.add(frequencyBoundary);
            }
            for (String frequencyBoundaryLabel : FREQUENCY_BOUNDARY_LABEL) {
                frequencyBoundaryLabels.add(frequencyBoundaryLabel + " " + hz);
            }
            bypassConditionSelectItems.setFrequencyBoundaryValues(frequencyBoundaryValues);
            bypassConditionSelectItems.setFrequencyBoundaryLabels(frequencyBoundaryLabels);


            // Tolerance choices come from the proxy's getBatteryListC, and each is labelled as
            // value plus " %", for example 5 becomes "5 %". A null or empty list leaves tolerance
            // values and labels unset.
            List<Integer> frequencyToleranceValues = applier.getBatteryListC();
            if (frequencyToleranceValues != null && !frequencyToleranceValues.isEmpty()) {
                bypassConditionSelectItems.setFrequencyToleranceValues(frequencyToleranceValues);
                ArrayList<String> frequencyToleranceLabels = new ArrayList<>();
                frequencyToleranceValues.forEach(frequencyTolerance -> frequencyToleranceLabels.add(frequencyTolerance + " %"));
                bypassConditionSelectItems.setFrequencyToleranceLabels(frequencyToleranceLabels);
            }
        }
        return bypassConditionSelectItems;
    }
}
