/*
 * Builds the status view of one UPS (device 1) as five sections: input, bypass, output, battery
 * and system. It reads two sources: a map of stored status entries keyed by integer, and live
 * state sets from the DeviceStatusSyncer singleton. composeUpsStatus is the entry point. It loads
 * the map and a property flag once, then passes both to each compose method. Each compose method
 * checks a per-section availability predicate before filling anything. The state sets are turned
 * into two things: a severity level by the decide methods, and localized comma-joined text by the
 * text methods. Numbers are formatted with the inherited locale and i18nMsg, and module labels
 * also use the inherited language.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.core.DeviceStatusSyncer;
import com.alroza.ppbe.agent.core.DeviceStatusSyncer.OutletState;
import com.alroza.ppbe.agent.core.DeviceStatusSyncer.PlugState;
import com.alroza.ppbe.agent.core.DeviceStatusSyncer.PlugStateList;
import com.alroza.ppbe.agent.core.DeviceStatusSyncer.ValueSet;
import com.alroza.ppbe.agent.core.FaultTracker;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed singleton. All formatting goes through state inherited from OperatorBase
 * (i18nMsg, locale, language), so every call formats text in whatever language is set when it
 * runs.
 */
@Component
public class UpsStatusOperator extends OperatorBase {
  /**
   * Used for the property lookups in composeUpsStatus and isSystemAvailable. Both always query
   * device id 1.
   */
  @Autowired
  private DbDevicePropertyService dbDevicePropertyService;
  /**
   * Supplies the whole status map for device 1, and every compose method reads from that map.
   */
  @Autowired
  private DbDeviceStatusService dbDeviceStatusService;

  /**
   * Private, so instances come only from the Spring container. The container then injects the two
   * services above.
   */
  private UpsStatusOperator() {
    // for now, do nothing
  }

  /**
   * Outlet indices passed to PlugStateList.getPlugState. They match the two outlet fields, outlet1
   * and outlet2, on the output section.
   */
  static final int OUTLET_1 = 1;
  static final int OUTLET_2 = 2;
  /**
   * Separator appended after each entry by the text builders. Trailing copies are cut off before
   * the text is returned.
   */
  private static final String comma = ",";
  private static final String space = " ";

  /**
   * Fills the input section. State and text come from the utility state set. Each measurement list
   * comes from one map key, and is set only when that entry reports itself available. Every key
   * read here must be present in the map, because a missing key makes the isAvailable call throw
   * NullPointerException. isModularUps is the flag read from property 229 in composeUpsStatus.
   */
  public UpsStatusInput composeInput(boolean isModularUps, Map<Integer, DbDeviceStatus> deviceStatusMap) {
    UpsStatusInput input = new UpsStatusInput();

    // isUtilityAvailable ignores the map and returns true, so this block always runs and the input
    // section is always marked available.
    boolean available = isUtilityAvailable(deviceStatusMap);
    input.setAvailable(available);
    if (available) {
      // Fetched once per section so the state set and the outlet or module lists come from the
      // same syncer instance within this call.
      DeviceStatusSyncer deviceStatusSyncer = DeviceService.getInstance().getDeviceStatus();
      ValueSet utilityState = getUtilityState(deviceStatusSyncer);

      // Utility Status
      input.setState(decideUtilityState(utilityState));
      // getUtilityState returns null when the syncer reports no utility states. In that case the
      // severity stays NORMAL and the text falls back to the unknown message.
      input.setStateText(getUtilityStatusText(utilityState, i18nMsg));

      // Input Voltage
      DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(0);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> voltages = new ArrayList<String>();
        // Produces one formatted string per integer in the entry's list, in list order. Each
        // string is the number plus a space and the localized unit. An empty list yields an empty
        // list, not null.
        values.forEach(v -> voltages.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + " " + i18nMsg.getString("v__status")));
        input.setVoltages(voltages);
      }

      // Input Frequency
      dbDeviceStatus = deviceStatusMap.get(6);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> frequencies = new ArrayList<String>();
        values.forEach(v -> frequencies.add(JspTool.getFloatPoint(v.intValue(), 2, locale) + " " + i18nMsg.getString("hz__status")));
        input.setFrequencies(frequencies);
      }

      // Input Current
      dbDeviceStatus = deviceStatusMap.get(230);
      // Current and power factor are shown only when the flag is set, or when the entry itself
      // reports three-phase support.
      if (dbDeviceStatus.isAvailable() && (isModularUps || dbDeviceStatus.isThreePhaseSupport())) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> currents = new ArrayList<String>();
        values.forEach(v -> currents.add(JspTool.getFloatPoint(v.intValue(), 2, locale) + " " + i18nMsg.getString("a__status")));
        input.setCurrents(currents);
      }

      // Input Power Factor
      dbDeviceStatus = deviceStatusMap.get(231);
      if (dbDeviceStatus.isAvailable() && (isModularUps || dbDeviceStatus.isThreePhaseSupport())) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> powerFactors = new ArrayList<String>();
        // Power factors are dimensionless, so no unit text is appended.
        values.forEach(v -> powerFactors.add(JspTool.getFloatPoint(v.intValue(), 2, locale)));
        input.setPowerFactors(powerFactors);
      }
    }
    return input;
  }

  /**
   * Fills the output section, following the same pattern as composeInput. It adds three things:
   * load with optional watt and VA lists, the two outlet states from the live plug list, and
   * active, apparent and reactive power lists. isOutputAvailable always returns true, so this
   * section is always composed. Every map key read here must be present in the map.
   */
  public UpsStatusOutput composeOutput(boolean isModularUps, Map<Integer, DbDeviceStatus> deviceStatusMap) {
    UpsStatusOutput output = new UpsStatusOutput();

    boolean available = isOutputAvailable(deviceStatusMap);
    output.setAvailable(available);

    if (available) {
      DeviceStatusSyncer deviceStatusSyncer = DeviceService.getInstance().getDeviceStatus();
      ValueSet outputState = getOutputState(deviceStatusSyncer);
      String outputStateText = getOutputStateText(outputState, i18nMsg);
      // Severity and text are computed from the same state set. A null state set yields NORMAL and
      // the unknown text.
      UpsPresentState outputPresentState = decideOutputState(outputState);

      // State and text are set together or not at all, so the view never shows a severity without
      // its text.
      if (outputStateText != null) {
        output.setStateText(outputStateText);
        output.setState(outputPresentState);
      }

      // Output Voltage
      DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(1);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> voltages = new ArrayList<String>();
        values.forEach(v -> voltages.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + " " + i18nMsg.getString("v__status")));
        output.setVoltages(voltages);
      }

      // Output Frequency
      dbDeviceStatus = deviceStatusMap.get(7);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> frequencies = new ArrayList<String>();
        values.forEach(v -> frequencies.add(JspTool.getFloatPoint(v.intValue(), 2, locale) + " " + i18nMsg.getString("hz__status")));
        output.setFrequencies(frequencies);
      }

      // Output Load
      dbDeviceStatus = deviceStatusMap.get(2);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> loads = new ArrayList<String>();
        values.forEach(v -> loads.add(JspTool.getFloatPoint(v.intValue(), 0, locale) + " %"));
        output.setLoads(loads);

        // The watt and VA lists are filled only when the flag is off and the load entry lacks
        // three-phase support. They reuse the load entry's availability check as their gate, and
        // values is reassigned to each entry's own list.
        if (!isModularUps && !dbDeviceStatus.isThreePhaseSupport()) {
          // Output Load Real Pwr (W)
          dbDeviceStatus = deviceStatusMap.get(376);
          List<String> watts = new ArrayList<String>();
          values = dbDeviceStatus.getIntListValue();
          values.forEach(v -> watts.add(JspTool.getFloatPoint(v.intValue(), 0, locale) + " " + i18nMsg.getString("watts__status")));
          output.setWatts(watts);

          // Output Load Apparent Pwr (VA)
          dbDeviceStatus = deviceStatusMap.get(377);
          List<String> vas = new ArrayList<String>();
          values = dbDeviceStatus.getIntListValue();
          values.forEach(v -> vas.add(JspTool.getFloatPoint(v.intValue(), 0, locale) + " " + i18nMsg.getString("va__status")));
          output.setVas(vas);
        }
      }

      // Output Current
      dbDeviceStatus = deviceStatusMap.get(10);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> currents = new ArrayList<String>();
        values.forEach(v -> currents.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + " " + i18nMsg.getString("a__status")));
        output.setCurrents(currents);
      }

      // Output Power Factor
      dbDeviceStatus = deviceStatusMap.get(236);
      if (dbDeviceStatus.isAvailable() && (isModularUps || dbDeviceStatus.isThreePhaseSupport())) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> powerFactors = new ArrayList<String>();
        values.forEach(v -> powerFactors.add(JspTool.getFloatPoint(v.intValue(), 2, locale)));
        output.setPowerFactors(powerFactors);
      }

      // Outlets
      final PlugStateList plugStateList = deviceStatusSyncer.getPlugStateList();
      if (plugStateList.isAvailable()) {
        // A missing plug (null) or an unavailable plug leaves that outlet field unset. So does a
        // status outside 0..3, because getOutletStatusText then returns null.
        PlugState plug = plugStateList.getPlugState(OUTLET_1);
        if ((plug != null) && plug.isAvailable()) {
          String statusText = getOutletStatusText(plug.status(), i18nMsg);
          if (statusText != null) {
            output.setOutlet1(statusText);
          }
        }

        plug = plugStateList.getPlugState(OUTLET_2);
        if ((plug != null) && plug.isAvailable()) {
          String statusText = getOutletStatusText(plug.status(), i18nMsg);
          if (statusText != null) {
            output.setOutlet2(statusText);
          }
        }
      }

      // Output Active Power (kW)
      dbDeviceStatus = deviceStatusMap.get(237);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> activePowers = new ArrayList<String>();
        // The kilowatt, kVA and kvar unit strings are concatenated directly after the number, with
        // no space in between.
        values.forEach(v -> activePowers.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + i18nMsg.getString("kw__information")));
        output.setActivePowers(activePowers);
      }

      // Output Apparent Power (kVA)
      dbDeviceStatus = deviceStatusMap.get(238);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> apparentPowers = new ArrayList<String>();
        values
            .forEach(v -> apparentPowers.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + i18nMsg.getString("kva__information")));
        output.setApparentPowers(apparentPowers);
      }

      // Output Reactive Power (kvar)
      dbDeviceStatus = deviceStatusMap.get(239);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> reactivePowers = new ArrayList<String>();
        values
            .forEach(v -> reactivePowers.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + i18nMsg.getString("kvar__information")));
        output.setReactivePowers(reactivePowers);
      }
    }

    return output;
  }

  /**
   * Fills the battery section. Capacity, runtime, charge time and temperature are single integers.
   * Voltage and current are lists. Voltage has two shapes: when the flag is set it gives a
   * high/low pair, otherwise a single value. The runtime also carries the syncer's
   * insufficient-runtime flag.
   */
  public UpsStatusBattery composeBattery(boolean isModularUps, Map<Integer, DbDeviceStatus> deviceStatusMap) {
    UpsStatusBattery battery = new UpsStatusBattery();

    // True when at least one of the six battery keys is available, so a battery section with only
    // a temperature reading is still shown.
    boolean available = isBatteryAvailable(deviceStatusMap);
    battery.setAvailable(available);
    if (available) {
      DeviceStatusSyncer deviceStatusSyncer = DeviceService.getInstance().getDeviceStatus();
      ValueSet batteryState = getBatteryState(deviceStatusSyncer);
      String batteryStateText = getBatteryStateText(batteryState, i18nMsg);
      UpsPresentState batteryPresentState = decideBatteryState(batteryState);
      if (batteryStateText != null) {
        battery.setStateText(batteryStateText);
        battery.setState(batteryPresentState);
      }

      // Capacity
      DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(3);
      // A capacity of 80 becomes the formatted number followed by " %". The capacity is skipped if
      // the formatter returns null.
      if (dbDeviceStatus.isAvailable()) {
        int value = dbDeviceStatus.getIntValue();
        String formatedValue = JspTool.getFloatPoint(value, 0, locale);
        if (formatedValue != null) {
          battery.setCapacity(formatedValue + " %");
        }
      }

      // Voltage
      dbDeviceStatus = deviceStatusMap.get(4);
      if (dbDeviceStatus.isAvailable()) {
        // In the flag-set case the list must hold at least two elements, because get(1) on a
        // shorter list throws. Null elements skip both voltage strings together.
        if (isModularUps) {
          List<Integer> values = dbDeviceStatus.getIntListValue();
          // The first element becomes the "+" voltage and the second the "-" voltage, so their
          // order in the stored list matters.
          Integer oValue1 = values.get(0);
          Integer oValue2 = values.get(1);
          if ((oValue1 != null) && (oValue2 != null)) {
            String formatedValue1 = JspTool.getFloatPoint(oValue1.intValue(), 1, locale);
            String formatedValue2 = JspTool.getFloatPoint(oValue2.intValue(), 1, locale);
            battery.setHighVoltage("+ " + formatedValue1 + " " + i18nMsg.getString("v__status"));
            battery.setLowVoltage("- " + formatedValue2 + " " + i18nMsg.getString("v__status"));
          }
        } else {
          // Only the first element is used. The list must be non-empty when the entry is
          // available.
          String formatedValue = JspTool.getFloatPoint(dbDeviceStatus.getIntListValue().get(0).intValue(), 1, locale);
          if (formatedValue != null) {
            battery.setVoltage(formatedValue + " " + i18nMsg.getString("v__status"));
          }
        }
      }

      // Current
      dbDeviceStatus = deviceStatusMap.get(240);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        // Same pairing as the voltage branch, but applied regardless of the flag. At least two
        // list elements are required here too.
        Integer oValue1 = values.get(0);
        Integer oValue2 = values.get(1);
        if ((oValue1 != null) && (oValue2 != null)) {
          String formatedValue1 = JspTool.getFloatPoint(oValue1.intValue(), 1, locale);
          String formatedValue2 = JspTool.getFloatPoint(oValue2.intValue(), 1, locale);
          battery.setHighCurrent("+ " + formatedValue1 + " " + i18nMsg.getString("a__status"));
          battery.setLowCurrent("- " + formatedValue2 + " " + i18nMsg.getString("a__status"));
        }
      }

      // Run Time
      dbDeviceStatus = deviceStatusMap.get(8);
      if (dbDeviceStatus.isAvailable()) {
        int value = dbDeviceStatus.getIntValue();
        // The runtime is in seconds. For example, 3725 gives 3725 / 3600 = 1 hour and 3725 % 3600
        // / 60 = 125 / 60 = 2 minutes, and the remaining 5 seconds are dropped from the formatted
        // text.
        int hour = getRuntimeHour(value);
        int minute = getRuntimeMinute(value);

        boolean remainingRuntimeInsufficient = deviceStatusSyncer.getRuntimeInsufficient().value();
        // The zero-runtime marker is set only for the flag-set case with a value of zero or less.
        // It is explicitly reset to false otherwise, so a reused object would not keep a stale
        // true.
        if (isModularUps && (value <= 0)) {
          battery.setModularUpsRuntimeZero(true);
        } else {
          battery.setModularUpsRuntimeZero(false);
        }

        // The raw seconds are stored next to the formatted text, so the view can use either one.
        battery.setRemainingRunTimeInSecs(value);
        battery.setRemainingRunTimeFormated(hour + i18nMsg.getString("hr__status") + " " + minute
            + i18nMsg.getString("min__status"));
        battery.setRemainingRuntimeInsufficient(remainingRuntimeInsufficient);
      }

      // Charge Time
      dbDeviceStatus = deviceStatusMap.get(9);
      if (dbDeviceStatus.isAvailable()) {
        // Charge time uses the same seconds-to-hours-and-minutes split as the runtime. It has no
        // insufficiency or zero handling.
        int value = dbDeviceStatus.getIntValue();
        int hour = getRuntimeHour(value);
        int minute = getRuntimeMinute(value);
        battery.setChargeTimeInSecs(value);
        battery.setChargeTimeFormated(hour + i18nMsg.getString("hr__status") + " " + minute
            + i18nMsg.getString("min__status"));
      }

      // Battery Temperature
      dbDeviceStatus = deviceStatusMap.get(245);
      if (dbDeviceStatus.isAvailable()) {
        battery.setTemperatureCelsius(JspTool.getFloatPoint(dbDeviceStatus.getIntValue(), 1, locale) + " " + i18nMsg.getString("c__status"));
      }
    }

    return battery;
  }

  /**
   * Fills the bypass section with voltage, current, frequency and power-factor lists. The section
   * is composed only when at least one of those four keys is available. As in composeInput, power
   * factor also requires the flag or three-phase support.
   */
  public UpsStatusBypass composeBypass(boolean isModularUps, Map<Integer, DbDeviceStatus> deviceStatusMap) {
    UpsStatusBypass bypass = new UpsStatusBypass();

    // Any one of the four bypass entries being available is enough to mark the whole section
    // available and compose its state text.
    boolean available = isBypassAvailable(deviceStatusMap);
    bypass.setAvailable(available);
    if (available) {
      DeviceStatusSyncer deviceStatusSyncer = DeviceService.getInstance().getDeviceStatus();
      ValueSet bypassState = getBypassState(deviceStatusSyncer);
      String bypassStateText = getBypassStateText(bypassState, i18nMsg);
      UpsPresentState bypassPresentState = decideBypassState(bypassState);
      if (bypassStateText != null) {
        bypass.setStateText(bypassStateText);
        bypass.setState(bypassPresentState);
      }

      // Voltage
      DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(232);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> voltages = new ArrayList<String>();
        values.forEach(v -> voltages.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + " " + i18nMsg.getString("v__status")));
        bypass.setVoltages(voltages);
      }

      // Current
      dbDeviceStatus = deviceStatusMap.get(234);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> currents = new ArrayList<String>();
        values.forEach(v -> currents.add(JspTool.getFloatPoint(v.intValue(), 1, locale) + " " + i18nMsg.getString("a__status")));
        bypass.setCurrents(currents);
      }

      // Frequency
      dbDeviceStatus = deviceStatusMap.get(233);
      if (dbDeviceStatus.isAvailable()) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> frequencies = new ArrayList<String>();
        values.forEach(v -> frequencies.add(JspTool.getFloatPoint(v.intValue(), 2, locale) + " " + i18nMsg.getString("hz__status")));
        bypass.setFrequencies(frequencies);
      }

      // Power Factor
      dbDeviceStatus = deviceStatusMap.get(235);
      // Power factor here follows the same flag-or-three-phase rule as the input and output power
      // factors.
      if (dbDeviceStatus.isAvailable() && (isModularUps || dbDeviceStatus.isThreePhaseSupport())) {
        List<Integer> values = dbDeviceStatus.getIntListValue();
        List<String> powerFactors = new ArrayList<String>();
        values.forEach(v -> powerFactors.add(JspTool.getFloatPoint(v.intValue(), 2, locale)));
        bypass.setPowerFactors(powerFactors);
      }
    }

    return bypass;
  }

  /**
   * Fills the system section. Hardware fault presence, the fault code and the current event-log
   * faults are gathered first, because getSystemStateText embeds the code and the event
   * descriptions in the fault text. Temperature is given in Celsius and Fahrenheit. When the flag
   * is set, the maintenance break value and one entry per module are added.
   */
  public UpsStatusSystem composeSystem(boolean isModularUps, Map<Integer, DbDeviceStatus> deviceStatusMap) {
    UpsStatusSystem system = new UpsStatusSystem();

    // Returns false whenever the device properties mark system status disabled, whatever the map
    // holds.
    boolean available = isSystemAvailable(deviceStatusMap);
    system.setAvailable(available);
    if (available) {
      DeviceStatusSyncer deviceStatusSyncer = DeviceService.getInstance().getDeviceStatus();

      // Check if hardware fault is available
      DbDeviceStatus dbDeviceStatus = deviceStatusMap.get(18);
      // The flag is only ever set to true here. When the entry is unavailable it is left at the
      // object's default.
      if (dbDeviceStatus.isAvailable()) {
        system.setHardwareFaultAvailable(true);
      }

      // Get hardware fault code
      String hardwareFaultCode = "";
      // The raw value string of this entry is passed on as the hardware fault description. It
      // stays "" when the entry is unavailable, which suppresses the parenthesised code in the
      // fault text.
      dbDeviceStatus = deviceStatusMap.get(334);
      if (dbDeviceStatus.isAvailable()) {
        system.setHardwareCodeAvailable(true);
        hardwareFaultCode = dbDeviceStatus.getValue();
      }

      // Get event logs
      FaultTracker eventLog = DeviceService.getInstance().getDeviceProperties().getEventLog();
      // The list must be non-null. An empty list keeps upsEventCodeDescription as "", and
      // getSystemStateText then omits the parentheses.
      List<String> eventLogEntries = eventLog.getCurrentFaults();
      String upsEventCodeDescription = "";
      // All current faults are described in one string by the fault tracker, rather than one
      // string per entry.
      if (!eventLogEntries.isEmpty()) {
        system.setEventCodeAvailable(true);
        upsEventCodeDescription = eventLog.describeAllFaults(eventLogEntries);
      }

      // Get system state
      ValueSet systemState = getSystemState(deviceStatusSyncer);
      // Must run after the hardware code and event description are known, because both are
      // embedded in the fault parts of the text.
      String systemStateText = getSystemStateText(systemState, hardwareFaultCode, upsEventCodeDescription, i18nMsg);
      UpsPresentState systemPresentState = decideSystemState(systemState);
      if (systemStateText != null) {
        system.setStateText(systemStateText);
        system.setState(systemPresentState);
      }
      // Set even when the code is "", so the view always receives a value.
      system.setOriginalHardwareFaultCode(hardwareFaultCode);

      // Get temperature
      dbDeviceStatus = deviceStatusMap.get(5);
      if (dbDeviceStatus.isAvailable()) {
        // The same integer feeds both the Celsius text and the Fahrenheit calculation below.
        int value = dbDeviceStatus.getIntValue();
        String c = JspTool.getFloatPoint(value, 1, locale);
        system.setTemperatureCelsius(c);

        // Integer arithmetic: value * 9 / 5 truncates before 32000 is added. For example, 25000
        // gives 45000 + 32000 = 77000, and 25001 gives 225009 / 5 = 45001 + 32000 = 77001. Casting
        // to float and calling String.valueOf produces text such as "77000.0".
        String temp = String.valueOf((float) ((value * 9 / 5) + 32000));
        // Drops everything from the last '.' onward, so "77000.0" becomes "77000" before the
        // string overload of getFloatPoint formats it.
        temp = temp.substring(0, temp.lastIndexOf('.'));
        String f = JspTool.getFloatPoint(temp, 1, locale);
        system.setTemperatureFahrenheit(f);
        system.setTemperatureFormated(c + " " + i18nMsg.getString("c__status") + "/" + f + " "
            + i18nMsg.getString("f__status"));
      }

      // The maintenance break and modules are read only when the flag is set. Otherwise the
      // modules list on the system object is never assigned here.
      if (isModularUps) {
        // Get maintenance break
        dbDeviceStatus = deviceStatusMap.get(241);
        if (dbDeviceStatus.isAvailable()) {
          system.setMaintenanceBreak(dbDeviceStatus.getBooleanValue());
        }

        // Get modules
        List<Module> modules = new ArrayList<Module>();
        // An unavailable module list still results in an empty list being set below, rather than
        // leaving modules unset.
        if (deviceStatusSyncer.getModuleStateList().isAvailable()) {
          // Module ids are 1-based and run up to and including size(). The same id is used as the
          // label suffix and as the lookup index.
          for (int id = 1; id <= deviceStatusSyncer.getModuleStateList().size(); ++id) {
            Module module = new Module();
            module.setId(id);
            module.setLabel(i18nMsg.getString("module__status") + " " + id);
            // Each lookup must return a non-null state, because decideModuleState dereferences it
            // immediately.
            OutletState moduleState = deviceStatusSyncer.getModuleStateList().getOutletState(id);
            module.setState(decideModuleState(moduleState));
            modules.add(module);
          }
        }

        system.setModules(modules);
      }
    }

    return system;
  }

  /**
   * Assembles the full status for device 1. It records whether communication is available and
   * reads property 229 as the flag passed to every compose method. It loads the status map once
   * and shares it across all five sections, which are composed in the order input, bypass, output,
   * battery, system.
   */
  public UpsStatus composeUpsStatus() {
    // Runs before anything in this call reads the inherited i18nMsg, locale or language fields.
    getCookieLanguage();
    UpsStatus status = new UpsStatus();
    status.setDeviceId(DeviceService.getInstance().getDeviceId());
    // The communication flag is copied from the config store. The sections below are still
    // composed either way.
    if (!AgentController.getInstance().getConfigStore().getDeviceSettings().getCommunicationSettings()
        .getCommunicationAvailable().value()) {
      status.setCommunicationAvaiable(false);
    } else {
      status.setCommunicationAvaiable(true);
    }

    // The flag is true only when property 229 is available and its boolean value is true. It is
    // what each compose method receives as isModularUps.
    DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
    boolean onlyPhase = (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue());
    status.setOnlyPhaseArch(onlyPhase);

    // One map per call, so all five sections see the same snapshot of stored status values.
    Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

    status.setInput(composeInput(onlyPhase, dbDeviceStatusMap));
    status.setBypass(composeBypass(onlyPhase, dbDeviceStatusMap));
    status.setOutput(composeOutput(onlyPhase, dbDeviceStatusMap));
    status.setBattery(composeBattery(onlyPhase, dbDeviceStatusMap));
    status.setSystem(composeSystem(onlyPhase, dbDeviceStatusMap));
    return status;
  }

  /**
   * Always true, so composeInput never returns an unavailable section.
   */
  private boolean isUtilityAvailable(Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    return true;
  }

  /**
   * Always true, so composeOutput never returns an unavailable section.
   */
  private boolean isOutputAvailable(Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    return true;
  }

  /**
   * True when any of the four bypass keys is available. Each key must be present in the map,
   * because a missing key throws before the next one is checked.
   */
  private boolean isBypassAvailable(Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    if (dbDeviceStatusMap.get(232).isAvailable()
        || dbDeviceStatusMap.get(234).isAvailable()
        || dbDeviceStatusMap.get(233).isAvailable()
        || dbDeviceStatusMap.get(235).isAvailable()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * True when any of the six battery keys is available. The check short-circuits at the first
   * available entry.
   */
  private boolean isBatteryAvailable(Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    if (dbDeviceStatusMap.get(3).isAvailable()
        || dbDeviceStatusMap.get(4).isAvailable()
        || dbDeviceStatusMap.get(240).isAvailable()
        || dbDeviceStatusMap.get(8).isAvailable()
        || dbDeviceStatusMap.get(9).isAvailable()
        || dbDeviceStatusMap.get(245).isAvailable()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Disabled system status wins outright. After that, any one of the three status keys or property
   * 382 being available makes the section available. Property 382 is only tested for availability
   * here and its value is not used.
   */
  private boolean isSystemAvailable(Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    if (DeviceService.getInstance().getDeviceProperties().isSystemStatusDisabled()) {
      return false;
    }

    // Looked up on every call, even when a status entry alone would already decide the result.
    DbDeviceProperty maxPowerReachedProperty = dbDevicePropertyService
        .getDbDeviceProperty(1L, 382);

    if (dbDeviceStatusMap.get(18).isAvailable()
        || dbDeviceStatusMap.get(334).isAvailable()
        || dbDeviceStatusMap.get(5).isAvailable()
        || maxPowerReachedProperty.isAvailable()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the syncer's utility set only when it reports itself available, otherwise null. The
   * decide and text methods treat null as unknown.
   */
  private ValueSet getUtilityState(DeviceStatusSyncer deviceStatusSyncer) {
    if (deviceStatusSyncer.getUtilityStates().isAvailable()) {
      return deviceStatusSyncer.getUtilityStates();
    } else {
      return null;
    }
  }

  private ValueSet getOutputState(DeviceStatusSyncer deviceStatusSyncer) {
    if (deviceStatusSyncer.getOutputStates().isAvailable()) {
      return deviceStatusSyncer.getOutputStates();
    } else {
      return null;
    }
  }

  private ValueSet getBypassState(DeviceStatusSyncer deviceStatusSyncer) {
    if (deviceStatusSyncer.getBypassStates().isAvailable()) {
      return deviceStatusSyncer.getBypassStates();
    } else {
      return null;
    }
  }

  private ValueSet getBatteryState(DeviceStatusSyncer deviceStatusSyncer) {
    if (deviceStatusSyncer.getBatteryStates().isAvailable()) {
      return deviceStatusSyncer.getBatteryStates();
    } else {
      return null;
    }
  }

  private ValueSet getSystemState(DeviceStatusSyncer deviceStatusSyncer) {
    if (deviceStatusSyncer.getSystemStates().isAvailable()) {
      return deviceStatusSyncer.getSystemStates();
    } else {
      return null;
    }
  }

  /**
   * Maps utility codes to severity, with critical codes checked first so they win. For example, a
   * set holding 1 and 7 gives CRITICAL, a set holding only 1 gives WARNNING, and a set holding
   * only 0 stays NORMAL. A null or empty set is NORMAL.
   */
  private UpsPresentState decideUtilityState(ValueSet deviceStatus) {
    UpsPresentState upsPresentState = UpsPresentState.NORMAL;
    if ((deviceStatus == null) || deviceStatus.getValues().isEmpty()) {
      return upsPresentState;
    }

    // Codes not listed in either branch, including 0, leave the default NORMAL in place.
    if (deviceStatus.contains(6)
        || deviceStatus.contains(7)) {
      upsPresentState = UpsPresentState.CRITICAL;
    } else if (deviceStatus.contains(2)
        || deviceStatus.contains(3)
        || deviceStatus.contains(4)
        || deviceStatus.contains(5)
        || deviceStatus.contains(8)
        || deviceStatus.contains(1)) {
      upsPresentState = UpsPresentState.WARNNING;
    }

    return upsPresentState;
  }

  /**
   * Critical codes are 2, 3, 5 and 11. Warning codes are 1 and 6 through 10. Any other code, such
   * as 0 or 4, leaves NORMAL. For example, {1, 5} gives CRITICAL because the critical branch is
   * tested first.
   */
  private UpsPresentState decideOutputState(ValueSet deviceStatus) {
    UpsPresentState upsPresentState = UpsPresentState.NORMAL;
    if ((deviceStatus == null) || deviceStatus.getValues().isEmpty()) {
      return upsPresentState;
    }

    if (deviceStatus.contains(2)
        || deviceStatus.contains(3)
        || deviceStatus.contains(5)
        || deviceStatus.contains(11)) {
      upsPresentState = UpsPresentState.CRITICAL;
    } else if (deviceStatus.contains(1)
        || deviceStatus.contains(6)
        || deviceStatus.contains(7)
        || deviceStatus.contains(8)
        || deviceStatus.contains(9)
        || deviceStatus.contains(10)) {
      upsPresentState = UpsPresentState.WARNNING;
    }

    return upsPresentState;
  }

  /**
   * Only code 8 is critical. Codes 1 to 7 are warnings. Code 0 alone, an empty set or null gives
   * NORMAL.
   */
  private UpsPresentState decideBypassState(ValueSet deviceStatus) {
    UpsPresentState upsPresentState = UpsPresentState.NORMAL;
    if ((deviceStatus == null) || deviceStatus.getValues().isEmpty()) {
      return upsPresentState;
    }

    if (deviceStatus.contains(8)) {
      upsPresentState = UpsPresentState.CRITICAL;
    } else if (deviceStatus.contains(2)
        || deviceStatus.contains(3)
        || deviceStatus.contains(4)
        || deviceStatus.contains(5)
        || deviceStatus.contains(1)
        || deviceStatus.contains(6)
        || deviceStatus.contains(7)) {
      upsPresentState = UpsPresentState.WARNNING;
    }

    return upsPresentState;
  }

  /**
   * Critical codes are 4, 6, 9 and 10. Warning codes are 7, 11 and 12. Everything else, including
   * 0, 1, 2 and 8, stays NORMAL.
   */
  private UpsPresentState decideBatteryState(ValueSet deviceStatus) {
    UpsPresentState upsPresentState = UpsPresentState.NORMAL;
    if ((deviceStatus == null) || deviceStatus.getValues().isEmpty()) {
      return upsPresentState;
    }

    if (deviceStatus.contains(9)
        || deviceStatus.contains(10)
        || deviceStatus.contains(4)
        || deviceStatus.contains(6)) {
      upsPresentState = UpsPresentState.CRITICAL;
    } else if (deviceStatus.contains(12)
        || deviceStatus.contains(11)
        || deviceStatus.contains(7)) {
      upsPresentState = UpsPresentState.WARNNING;
    }

    return upsPresentState;
  }

  /**
   * Critical codes are 1, 8, 9, 10, 11, 13 and 14. Warning codes are 12 and 15. Code 0 and any
   * unlisted code stay NORMAL.
   */
  private UpsPresentState decideSystemState(ValueSet deviceStatus) {
    UpsPresentState upsPresentState = UpsPresentState.NORMAL;
    if ((deviceStatus == null) || deviceStatus.getValues().isEmpty()) {
      return upsPresentState;
    }

    if (deviceStatus.contains(1)
        || deviceStatus.contains(8)
        || deviceStatus.contains(10)
        || deviceStatus.contains(11)
        || deviceStatus.contains(9)
        || deviceStatus.contains(13)
        || deviceStatus.contains(14)) {
      upsPresentState = UpsPresentState.CRITICAL;
    } else if (deviceStatus.contains(12)
        || deviceStatus.contains(15)) {
      upsPresentState = UpsPresentState.WARNNING;
    }

    return upsPresentState;
  }

  /**
   * Builds the utility text by appending each present code's message followed by a comma, in this
   * fixed order rather than the set's order. For example, codes {2, 0} give "normal,blackout," and
   * then "normal,blackout" once the trailing comma is cut. A non-empty set with none of these
   * codes returns "" instead of the unknown text.
   */
  private String getUtilityStatusText(ValueSet deviceStatus, i18nMessages i18nMsg) {
    String statusText = i18nMsg.getString("unknown__status");

    // Null or empty sets keep the unknown message as the result.
    if ((deviceStatus != null) && !deviceStatus.getValues().isEmpty()) {
      StringBuffer text = new StringBuffer();
      if (deviceStatus.contains(0)) {
        text.append(i18nMsg.getString("normal__status")).append(comma);
      }

      if (deviceStatus.contains(2)) {
        text.append(i18nMsg.getString("blackout__status")).append(comma);
      }

      if (deviceStatus.contains(3)) {
        text.append(i18nMsg.getString("over_voltage")).append(comma);
      }

      if (deviceStatus.contains(4)) {
        text.append(i18nMsg.getString("under_voltage")).append(comma);
      }

      if (deviceStatus.contains(5)) {
        text.append(i18nMsg.getString("frequency_failure")).append(comma);
      }

      if (deviceStatus.contains(6)) {
        text.append(i18nMsg.getString("wiring_fault__status")).append(comma);
      }

      if (deviceStatus.contains(1)) {
        text.append(i18nMsg.getString("power_failure__status")).append(comma);
      }

      if (deviceStatus.contains(8)) {
        text.append(i18nMsg.getString("generator_detected__status")).append(comma);
      }

      if (deviceStatus.contains(7)) {
        text.append(i18nMsg.getString("no_neutral__status")).append(comma);
      }

      // trim runs before the last-character cut. The text ends in a comma rather than a space, so
      // the cut removes exactly that comma.
      statusText = text.toString().trim();
      // The empty check guards substring against a length of zero.
      return statusText = statusText.isEmpty() ? statusText : statusText.substring(0, statusText.length() - 1);
    }
    return statusText;
  }

  /**
   * Same comma-join and trailing-cut scheme as the utility text. Codes 1 and 4 both map to the
   * same bypass message, and that message is appended once even when both are present.
   */
  private String getOutputStateText(ValueSet deviceStatus, i18nMessages i18nMsg) {
    String statusText = i18nMsg.getString("unknown__status");

    if ((deviceStatus != null) && !deviceStatus.getValues().isEmpty()) {
      StringBuffer text = new StringBuffer();
      if (deviceStatus.contains(0)) {
        text.append(i18nMsg.getString("normal__status")).append(comma);
      }
      if (deviceStatus.contains(1)
          || deviceStatus.contains(4)) {
        text.append(i18nMsg.getString("bypass__status")).append(comma);
      }
      if (deviceStatus.contains(9)) {
        text.append(i18nMsg.getString("manual_bypass__status")).append(comma);
      }
      if (deviceStatus.contains(2)) {
        text.append(i18nMsg.getString("no_output__status")).append(comma);
      }
      if (deviceStatus.contains(3)) {
        text.append(i18nMsg.getString("shorted_circuit__status")).append(comma);
      }
      if (deviceStatus.contains(5)) {
        text.append(i18nMsg.getString("overload__status")).append(comma);
      }
      if (deviceStatus.contains(6)) {
        text.append(i18nMsg.getString("boost__status")).append(comma);
      }
      if (deviceStatus.contains(7)) {
        text.append(i18nMsg.getString("buck__status")).append(comma);
      }
      if (deviceStatus.contains(8)) {
        text.append(i18nMsg.getString("eco_mode__status")).append(comma);
      }
      if (deviceStatus.contains(10)) {
        text.append(i18nMsg.getString("epo__status")).append(comma);
      }
      if (deviceStatus.contains(11)) {
        text.append(i18nMsg.getString("inverter_power_insufficient")).append(comma);
      }

      // Text such as "normal,eco mode," becomes "normal,eco mode". A set with no listed code
      // yields "".
      statusText = text.toString().trim();
      statusText = statusText.isEmpty() ? statusText : statusText.substring(0, statusText.length() - 1);
    }
    return statusText;
  }

  /**
   * Joins battery messages with ", " in the fixed order of the calls below. Instead of cutting a
   * trailing separator, it counts down the entries that remain so the last one gets no separator.
   * For example, {8, 2}: size 2, code 8 appends its message and ", " (2 > 1), then code 2 appends
   * its message only (1 > 1 is false), giving "normal, charging".
   */
  private String getBatteryStateText(ValueSet deviceStatus, i18nMessages i18nMsg) {
    String statusText = i18nMsg.getString("unknown__status");

    if ((deviceStatus != null) && !deviceStatus.getValues().isEmpty()) {
      StringBuffer text = new StringBuffer();
      // The starting count is the number of codes in the set. This count only matches the appended
      // entries when every code in the set is one that is checked below.
      int size = deviceStatus.getValues().size();
      // Code 8 is checked first, so its message leads the text whenever it is present.
      size = appendTempString(deviceStatus, 8, i18nMsg, "normal__status", text, size, 1);
      size = appendTempString(deviceStatus, 0, i18nMsg, "fully_charged", text, size, 1);
      size = appendTempString(deviceStatus, 1, i18nMsg, "discharging__status", text, size, 1);
      size = appendTempString(deviceStatus, 2, i18nMsg, "charging__status", text, size, 1);
      // Codes 3 and 5 use threshold 0. When either is the last counted entry, it is still followed
      // by ", ".
      size = appendTempString(deviceStatus, 3, i18nMsg, "warning__status", text, size, 0);
      size = appendTempString(deviceStatus, 4, i18nMsg, "capacity_critically_low", text, size, 1);
      size = appendTempString(deviceStatus, 5, i18nMsg, "battery_need_replace", text, size, 0);
      size = appendTempString(deviceStatus, 6, i18nMsg, "not_present__status", text, size, 1);
      size = appendTempString(deviceStatus, 7, i18nMsg, "testing__status", text, size, 1);
      size = appendTempString(deviceStatus, 9, i18nMsg, "exhausted__status", text, size, 1);
      size = appendTempString(deviceStatus, 12, i18nMsg, "boost_charging__status", text, size, 1);
      size = appendTempString(deviceStatus, 10, i18nMsg, "reversed__status", text, size, 1);
      size = appendTempString(deviceStatus, 11, i18nMsg, "float_charging__status", text, size, 1);
      size = appendTempString(deviceStatus, 13, i18nMsg, "charger__failure", text, size, 1);
      size = appendTempString(deviceStatus, 14, i18nMsg, "fs__bvover", text, size, 1);
      appendTempString(deviceStatus, 15, i18nMsg, "fs__bvunder", text, size, 1);

      // The returned text is the whole buffer, with separators already decided by
      // appendTempString. A set with no listed code returns "".
      statusText = text.toString();
      statusText = statusText.substring(0, text.length());
    }

    return statusText;
  }

  /**
   * Joins system messages with ", " and cuts the final two characters. The fault part for code 1
   * lists its detail codes after " : " and can add the hardware fault code in parentheses. The
   * fault part for codes 14 or 15 can add the event descriptions in parentheses.
   * upsEventCodeDescription must be non-null, because isEmpty is called on it.
   */
  private String getSystemStateText(ValueSet deviceStatus, String hardwareFaultCodeDescription,
      String upsEventCodeDescription, i18nMessages i18nMsg) {
    String statusText = i18nMsg.getString("unknown__status");

    // Every entry appended below ends in ", ". Cutting two characters at the end therefore removes
    // exactly one separator.
    if ((deviceStatus != null) && !deviceStatus.getValues().isEmpty()) {
      StringBuffer text = new StringBuffer();
      if (deviceStatus.contains(0)) {
        text.append(i18nMsg.getString("normal__status")).append(comma).append(space);
      }
      if (deviceStatus.contains(9)) {
        text.append(i18nMsg.getString("module_failure")).append(comma).append(space);
      }
      if (deviceStatus.contains(14)
          || deviceStatus.contains(15)) {
        text.append(i18nMsg.getString("fault__status"));
        // The event description, when present, is shown in parentheses before the separator.
        if (!upsEventCodeDescription.isEmpty()) {
          text.append("(");
          text.append(upsEventCodeDescription);
          text.append(")");
        }
        text.append(comma).append(space);
      }
      // Code 1 produces "fault" followed by its detail messages, for example "fault : A, B (code),
      // " when two detail codes and a hardware code are present.
      if (deviceStatus.contains(1)) {
        text.append(i18nMsg.getString("fault__status"));
        // The fault code itself is excluded from the count. When codes besides 1 are present that
        // are not details 2 to 7 (for example 8), they are still counted, so the last detail can
        // keep a trailing ", ".
        int size = deviceStatus.getValues().size() - 1;
        // number of detail entries besides the fault state itself
        int i = size;
        // The colon is written only when at least one other code is present, so a set holding only
        // 1 gives plain "fault".
        if (i > 0) {
          text.append(" : ");
        }
        size = appendTempString(deviceStatus, 2, i18nMsg, "fs__fe", text, size, 1);
        size = appendTempString(deviceStatus, 3, i18nMsg, "fs__bvover", text, size, 1);
        size = appendTempString(deviceStatus, 4, i18nMsg, "fs__bvunder", text, size, 1);
        size = appendTempString(deviceStatus, 5, i18nMsg, "fs__rf", text, size, 1);
        size = appendTempString(deviceStatus, 6, i18nMsg, "fs__ef", text, size, 1);
        appendTempString(deviceStatus, 7, i18nMsg, "charger__failure", text, size, 1);
        // Uses the starting count i, not the decremented size, so the hardware code is appended
        // whenever other codes exist, even if none of them was a detail code.
        if ((i > 0) && (hardwareFaultCodeDescription != null) && !hardwareFaultCodeDescription.isEmpty()) {
          text.append(space).append("(");
          text.append(hardwareFaultCodeDescription);
          text.append(")");
        }
        text.append(comma).append(space);
      }
      if (deviceStatus.contains(8)) {
        text.append(i18nMsg.getString("overheat__status")).append(comma).append(space);
      }
      if (deviceStatus.contains(10)) {
        text.append(i18nMsg.getString("bypass_fault__status")).append(comma).append(space);
      }
      if (deviceStatus.contains(11)) {
        text.append(i18nMsg.getString("bypass_fan_fault")).append(comma).append(space);
      }
      if (deviceStatus.contains(12)) {
        text.append(i18nMsg.getString("redundancy_lost__status")).append(comma).append(space);
      }
      if (deviceStatus.contains(13)) {
        text.append(i18nMsg.getString("unable_recover")).append(comma).append(space);
      }
      statusText = text.toString();
      // A set with no listed code gives "" rather than the unknown text.
      statusText = statusText.isEmpty() ? "" : statusText.substring(0, statusText.length() - 2);
    }

    return statusText;
  }

  /**
   * Same comma-join and trailing-cut scheme as the utility text. The order differs: code 0
   * (normal) comes near the end, after the fault messages, rather than first.
   */
  private String getBypassStateText(ValueSet deviceStatus, i18nMessages i18nMsg) {
    String statusText = i18nMsg.getString("unknown__status");

    if ((deviceStatus != null) && !deviceStatus.getValues().isEmpty()) {
      StringBuffer text = new StringBuffer();
      if (deviceStatus.contains(1)) {
        text.append(i18nMsg.getString("power_failure__status")).append(comma);
      }
      if (deviceStatus.contains(4)) {
        text.append(i18nMsg.getString("under_voltage")).append(comma);
      }
      if (deviceStatus.contains(3)) {
        text.append(i18nMsg.getString("over_voltage")).append(comma);
      }
      if (deviceStatus.contains(6)) {
        text.append(i18nMsg.getString("wrong_phase_sequence")).append(comma);
      }
      if (deviceStatus.contains(7)) {
        text.append(i18nMsg.getString("overload__status")).append(comma);
      }
      if (deviceStatus.contains(8)) {
        text.append(i18nMsg.getString("extended_overload")).append(comma);
      }
      if (deviceStatus.contains(5)) {
        text.append(i18nMsg.getString("frequency_failure")).append(comma);
      }
      if (deviceStatus.contains(0)) {
        text.append(i18nMsg.getString("normal__status")).append(comma);
      }
      if (deviceStatus.contains(2)) {
        text.append(i18nMsg.getString("blackout__status")).append(comma);
      }

      statusText = text.toString().trim();
      statusText = statusText.isEmpty() ? statusText : statusText.substring(0, statusText.length() - 1);
    }
    return statusText;
  }

  /**
   * Maps a plug status of 0 to 3 to off, on, pending off and pending on.
   */
  private String getOutletStatusText(int state, i18nMessages i18nMsg) {
    String statusText = null;
    switch (state) {
      case 0:
        statusText = i18nMsg.getString("off__status");
        break;

      case 1:
        statusText = i18nMsg.getString("on__status");
        break;

      case 2:
        statusText = i18nMsg.getString("pending_off");
        break;

      case 3:
        statusText = i18nMsg.getString("pending_on");
        break;

      // Any other status returns null, which composeOutput treats as "leave the outlet unset".
      default:
        break;
    }

    return statusText;
  }

  // Appends the message when the state is present, followed by a separator while the
  // remaining count is above the threshold; returns the remaining count after this entry.
  private int appendTempString(ValueSet deviceStatus, int deviceStatusKey, i18nMessages i18nMsg,
      String messageKey, StringBuffer stringBuffer, int size, int threshold) {
    // Codes absent from the set neither append text nor change the count, so the count only falls
    // for entries actually written.
    if (deviceStatus.contains(deviceStatusKey)) {
      stringBuffer.append(i18nMsg.getString(messageKey));
      // With threshold 1, the last remaining counted entry gets no separator. With threshold 0,
      // even the last one gets ", ".
      if (size > threshold) {
        stringBuffer.append(comma).append(space);
      }
      size = size - 1;
    }
    return size;
  }

  /**
   * Integer division truncates toward zero. For example, 7199 seconds gives 1, and -90 gives 0.
   */
  private int getRuntimeHour(int value) {
    return value / 3600;
  }

  /**
   * Minutes within the current hour. For example, 7199 % 3600 = 3599, and 3599 / 60 = 59. A
   * negative input such as -90 gives -1.
   */
  private int getRuntimeMinute(int value) {
    return value % 3600 / 60;
  }

  /**
   * Lists the module's message keys in a fixed order, then localizes and joins them with ", ". The
   * relay checks are made in the order eight, two, five, six, seven, three, offline, one, four. A
   * module with none of these flags is labelled normal. moduleState must be non-null.
   */
  private String decideModuleState(OutletState moduleState) {
    List<String> strStates = new ArrayList<>();
    StringBuffer stringBuffer = new StringBuffer();

    if (moduleState.isRelayEight()) {
      strStates.add("fan_fault");
    }
    if (moduleState.isRelayTwo()) {
      strStates.add("inverter_fault");
    }
    if (moduleState.isRelayFive()) {
      strStates.add("inverter_overheat");
    }
    if (moduleState.isRelaySix()) {
      strStates.add("inverter_overload");
    }
    if (moduleState.isRelaySeven()) {
      strStates.add("inverter_extended_overload");
    }
    if (moduleState.isRelayThree()) {
      strStates.add("inverter_protected");
    }
    if (moduleState.isOffline()) {
      strStates.add("offline__status");
    }
    if (moduleState.isRelayOne()) {
      strStates.add("rectifier_fault");
    }
    if (moduleState.isRelayFour()) {
      strStates.add("rectifier_overheat");
    }
    // Guarantees at least one entry, so the final two-character cut below never runs on an empty
    // string.
    if (strStates.isEmpty()) {
      strStates.add("normal__status");
    }

    for (String state : strStates) {
      // Uses the two-argument getString with the inherited language, unlike the other text
      // builders, which call the one-argument form.
      stringBuffer.append(i18nMsg.getString(language, state)).append(comma).append(space);
    }

    String result = stringBuffer.toString();
    // Removes the ", " added after the last entry. For example, "fan fault, inverter fault, "
    // becomes "fan fault, inverter fault".
    result = result.substring(0, result.length() - 2);

    return result;
  }
}
