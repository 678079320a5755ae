/*
 * Builds the status view of one UPS, device id 1, for the web layer. composeUpsStatus reads one
 * device property to set onlyPhaseArch and loads the stored status map, then passes both to five
 * compose methods that fill the input, bypass, output, battery and system sections. Each section
 * first asks an is…Available helper whether to fill itself, then combines live state sets from the
 * shared SystemState's DeviceStatusPoller with readings taken from the map. A decide… method ranks
 * a state set as NORMAL, WARNNING or CRITICAL, and a matching …Text method turns the same set into
 * a localized, joined label string. Numbers are formatted by JspTool.getFloatPoint with the
 * inherited locale and get localized unit labels from the inherited i18nMsg.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceConfigSync.OutletEntry;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.core.DeviceStatusPoller.ModuleState;
import com.alroza.ppbe.agent.core.DeviceStatusPoller.OutletState;
import com.alroza.ppbe.agent.core.DeviceStatusPoller.StateSet;
import com.alroza.ppbe.agent.core.FaultTracker;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.cloud.CloudService;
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

import powerpanel.business.cloud.database.model.UpsBHIinfo;

/**
 * A Spring component. Each public compose method can also be called on its own, given the
 * onlyPhaseArch flag and status map that composeUpsStatus would pass. Every compose method expects
 * an entry for each key it reads, because a missing key makes Map.get return null and the
 * following isAvailable call would throw.
 */
@Component
public class UpsStatusOperator extends OperatorBase {

	/**
	 * Supplies the device property that composeUpsStatus turns into the onlyPhaseArch flag.
	 */
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;

	/**
	 * Supplies the status readings for device 1, keyed by integer id, that all five compose
	 * methods read.
	 */
	@Autowired
	private DbDeviceStatusService dbDeviceStatusService;

	/**
	 * Separator placed after each state label in the utility, output and bypass texts; the
	 * trailing one is cut off once all labels are joined.
	 */
	private static final String comma = ",";
	/**
	 * Goes between a formatted number and its unit label, and between text parts such as hours and
	 * minutes.
	 */
	private static final String space = " ";

	/**
	 * Spring creates the instance through this private constructor by reflection. The autowired
	 * services are injected only after construction, so they are still null while the constructor
	 * runs.
	 */
	private UpsStatusOperator() {
		super();
	}

	/**
	 * Fills the input section. isUtilityAvailable returns true, so the state and every reading are
	 * tried on each call. Each reading list is set only when its entry reports available, so an
	 * unavailable reading leaves that field unset on the returned object instead of setting an
	 * empty list.
	 */
	public UpsStatusInput composeInput(boolean onlyPhaseArch, Map<Integer, DbDeviceStatus> statusMap) {
		UpsStatusInput input = new UpsStatusInput();

		input.setAvailable(isUtilityAvailable(statusMap));
		if (input.isAvailable()) {
			DeviceStatusPoller systemStates = SystemState.getInstance().getDeviceStatus();
			// This is null when the poller's transfer states are unavailable. decideUtilityState
			// then yields NORMAL and getUtilityStatusText yields the localized unknown label.
			DeviceStatusPoller.StateSet upsSetState = getUtilityState(systemStates);
			UpsPresentState upsSetResult = decideUtilityState(upsSetState);
			String upsSetStateText = getUtilityStatusText(upsSetState, i18nMsg);

			input.setState(upsSetResult);
			input.setStateText(upsSetStateText);

			// Each value in an entry's int list becomes one string with its unit label appended,
			// in list order; a list of three values gives three strings.
			DbDeviceStatus voltage = statusMap.get(0);
			if (voltage.isAvailable()) {
				ArrayList<String> voltages = new ArrayList<String>();

				voltage.getIntListValue().forEach(v -> {
					voltages.add(JspTool.getFloatPoint(v, 1, locale) + space
							+ i18nMsg.getString("v__status"));
				});

				input.setVoltages(voltages);
			}

			DbDeviceStatus frequency = statusMap.get(6);
			if (frequency.isAvailable()) {
				ArrayList<String> frequencys = new ArrayList<String>();

				frequency.getIntListValue().forEach(freq -> {
					frequencys.add(JspTool.getFloatPoint(freq, 2, locale) + space
							+ i18nMsg.getString("hz__status"));
				});

				input.setFrequencies(frequencys);
			}

			DbDeviceStatus iauuts = statusMap.get(230);
			if (iauuts.isAvailable()) {
				// When onlyPhaseArch is true, the entry's own three-phase flag is ignored and the
				// currents are always listed. Otherwise they are listed only for entries that
				// report three-phase support.
				boolean threePhaseSupport = onlyPhaseArch ? true : iauuts.isThreePhaseSupport();

				if (threePhaseSupport) {
					ArrayList<String> currents = new ArrayList<String>();

					iauuts.getIntListValue().forEach(curr -> {
						currents.add(JspTool.getFloatPoint(curr, 2, locale) + space
								+ i18nMsg.getString("a__status"));
					});

					input.setCurrents(currents);
				}
			}

			DbDeviceStatus powerfactoriauuts = statusMap.get(231);
			if (powerfactoriauuts.isAvailable()) {
				// Power factors follow the same three-phase rule as the currents above but carry
				// no unit label.
				boolean threePhaseSupport = onlyPhaseArch ? true : powerfactoriauuts.isThreePhaseSupport();

				if (threePhaseSupport) {

					ArrayList<String> powerFactors = new ArrayList<String>();

					powerfactoriauuts.getIntListValue().forEach(powerFactor -> {
						powerFactors.add(
								JspTool.getFloatPoint(powerFactor, 2, locale));
					});

					input.setPowerFactors(powerFactors);
				}
			}
		}

		return input;
	}

	/**
	 * Fills the output section, which isOutputAvailable always marks available. The steps are the
	 * state and its text, the voltage, frequency, load and current lists, then the power factors,
	 * the per-bank status of banks that are off, and the active, apparent and reactive power
	 * lists.
	 */
	public UpsStatusOutput composeOutput(boolean onlyPhaseArch, Map<Integer, DbDeviceStatus> statusMap) {
		UpsStatusOutput output = new UpsStatusOutput();

		output.setAvailable(isOutputAvailable(statusMap));
		if (output.isAvailable()) {
			DeviceStatusPoller systemStates = SystemState.getInstance().getDeviceStatus();
			// This is null when output states are unavailable; the text method then returns the
			// unknown label, and the state defaults to NORMAL.
			DeviceStatusPoller.StateSet upsSetState = getOutputState(systemStates);
			String upsSetStateText = getOutputStateText(upsSetState, i18nMsg);
			UpsPresentState upsSetResult = decideOutputState(upsSetState);

			// State and text are set together, so a null text leaves both unset.
			if (upsSetStateText != null) {
				output.setStateText(upsSetStateText);
				output.setState(upsSetResult);
			}

			DbDeviceStatus voltage = statusMap.get(1);
			if (voltage.isAvailable()) {
				ArrayList<String> voltages = new ArrayList<String>();

				voltage.getIntListValue().forEach(v -> {
					voltages.add(JspTool.getFloatPoint(v, 1, locale) + space
							+ i18nMsg.getString("v__status"));
				});

				output.setVoltages(voltages);
			}

			DbDeviceStatus frequency = statusMap.get(7);
			if (frequency.isAvailable()) {
				ArrayList<String> frequencys = new ArrayList<String>();

				frequency.getIntListValue().forEach(f -> {
					frequencys.add(JspTool.getFloatPoint(f, 2, locale) + space
							+ i18nMsg.getString("hz__status"));
				});

				output.setFrequencies(frequencys);
			}

			DbDeviceStatus load = statusMap.get(2);
			if (load.isAvailable()) {
				ArrayList<String> loads = new ArrayList<String>();

				load.getIntListValue().forEach(l -> {
					// Loads use precision 0 and a literal percent sign rather than a localized
					// unit key.
					loads.add(JspTool.getFloatPoint(l, 0, locale) + " %");
				});

				output.setLoads(loads);

				// The watt and VA lists are filled only for units treated as single-phase. That
				// means onlyPhaseArch is false and the load entry reports no three-phase support.
				// For three-phase units these fields stay unset.
				boolean threePhaseSupport = onlyPhaseArch ? true : load.isThreePhaseSupport();
				if (!threePhaseSupport) {
					// 為單相機種

					DbDeviceStatus watt = statusMap.get(376);
					ArrayList<String> wattList = new ArrayList<String>();
					watt.getIntListValue().forEach(w -> {
						wattList.add(JspTool.getFloatPoint(w, 0, locale) + space
								+ i18nMsg.getString("watts__status"));
					});
					output.setWatts(wattList);

					DbDeviceStatus va = statusMap.get(377);
					ArrayList<String> vaList = new ArrayList<String>();
					va.getIntListValue().forEach(v -> {
						vaList.add(JspTool.getFloatPoint(v, 0, locale) + space
								+ i18nMsg.getString("va__status"));
					});
					output.setVas(vaList);
				}
			}

			DbDeviceStatus current = statusMap.get(10);
			if (current.isAvailable()) {
				ArrayList<String> currents = new ArrayList<String>();

				current.getIntListValue().forEach(c -> {
					currents.add(JspTool.getFloatPoint(c, 1, locale) + space
							+ i18nMsg.getString("a__status"));
				});

				output.setCurrents(currents);
			}

			DbDeviceStatus powerFactorlop = statusMap.get(236);
			if (powerFactorlop.isAvailable()) {
				boolean threePhaseSupport = onlyPhaseArch ? true : powerFactorlop.isThreePhaseSupport();

				if (threePhaseSupport) {

					ArrayList<String> powerFactors = new ArrayList<String>();

					powerFactorlop.getIntListValue().forEach(powerFactor -> {
						powerFactors.add(
								JspTool.getFloatPoint(powerFactor, 2, locale));
					});

					output.setPowerFactors(powerFactors);
				}
			}

			// NCL-bank-level
			DeviceStatusPoller.ModuleGroup moduleGroup = systemStates.getModuleGroup();
			// Bank entries are built only when the poller's module group is available. The
			// individual-bank-control flag is read once and copied into every entry.
			if (moduleGroup.isAvailable()) {
				boolean individualBankOn = SystemState.getInstance().isIndividualBankControlUps();
				OutletEntry[] banks = SystemState.getInstance().getBanks();

				// Bank position i is also used as the module index, so banks and modules must line
				// up by position. Only banks reported not on can produce an entry.
				for (int i = 0; i < banks.length; i++) {
					if (!banks[i].isOn()) {
						// A null module, an unavailable module or an unmapped level all skip the
						// bank without adding an entry.
						ModuleState moduleState = moduleGroup.getModule(i);
						if (moduleState != null) {
							if (moduleState.isAvailable()) {
								// Levels 0 to 3 map to the off, on, pending-off and pending-on
								// labels. Any other level gives null, and the bank is skipped.
								String stateText = getOutletStatusText(moduleState.getLevelValue(), i18nMsg);
								if (stateText != null) {
									NclStatus ncl = new NclStatus();
									// The entry is identified by the bank's off index, not by its
									// loop position.
									ncl.setPresentId(banks[i].getOffIndex());
									ncl.setStateText(stateText);
									ncl.setIndividualBankControlUps(individualBankOn);

									// The list is created only on the first qualifying bank, so
									// getNcls stays null when no bank qualifies.
									if (output.getNcls() == null) {
										output.setNcls(new ArrayList<NclStatus>());
									}
									output.getNcls().add(ncl);
								}
							}
						}
					}
				}
			}

			DbDeviceStatus realPower = statusMap.get(237);
			if (realPower.isAvailable()) {
				ArrayList<String> realPowerList = new ArrayList<String>();

				realPower.getIntListValue().forEach(value -> {
					// Unlike the other readings, no space is placed between the number and the kW
					// label; the same holds for kVA and kvar below.
					realPowerList.add(JspTool.getFloatPoint(value, 1, locale) + i18nMsg.getString("kw__information"));
				});

				output.setActivePowers(realPowerList);
			}

			DbDeviceStatus apparentPower = statusMap.get(238);
			if (apparentPower.isAvailable()) {
				ArrayList<String> apparentPowerList = new ArrayList<String>();

				apparentPower.getIntListValue().forEach(value -> {
					apparentPowerList
							.add(JspTool.getFloatPoint(value, 1, locale) + i18nMsg.getString("kva__information"));

				});

				output.setApparentPowers(apparentPowerList);
			}

			DbDeviceStatus reactivePower = statusMap.get(239);
			if (reactivePower.isAvailable()) {
				ArrayList<String> reactivePowerList = new ArrayList<String>();

				reactivePower.getIntListValue().forEach(value -> {
					reactivePowerList
							.add(JspTool.getFloatPoint(value, 1, locale) + i18nMsg.getString("kvar__information"));
				});

				output.setReactivePowers(reactivePowerList);
			}
		}

		return output;
	}

	/**
	 * Fills the battery section when any of its six readings is available. The state and text come
	 * from the poller's battery states. Capacity, voltage, current, runtime, charge time and
	 * temperature come from the map. The health index comes from the cloud service only when the
	 * agent reports an established connection.
	 */
	public UpsStatusBattery composeBattery(boolean onlyPhaseArch, Map<Integer, DbDeviceStatus> statusMap) {

		UpsStatusBattery battery = new UpsStatusBattery();

		battery.setAvailable(isBatteryAvailable(statusMap));

		if (battery.isAvailable()) {
			DeviceStatusPoller systemStates = SystemState.getInstance().getDeviceStatus();
			DeviceStatusPoller.StateSet batteryState = getBatteryState(systemStates);
			String batteryStateText = getBatteryStateText(batteryState, i18nMsg);
			// Battery states are ranked critical before warning, as in decideBatteryState; the
			// text lists every recognized state present.
			UpsPresentState batteryResult = decideBatteryState(batteryState);

			if (batteryStateText != null) {
				battery.setStateText(batteryStateText);
				battery.setState(batteryResult);
			}

			DbDeviceStatus batteryCapacity = statusMap.get(3);
			if (batteryCapacity.isAvailable()) {
				// Capacity is a single value with precision 0 and a literal percent sign, set only
				// when formatting returns non-null.
				String capacity = JspTool.getFloatPoint(batteryCapacity.getIntValue(), 0,
						locale);
				if (capacity != null)
					battery.setCapacity(capacity + " %");
			}

			DbDeviceStatus battVoltage = statusMap.get(4);
			if (battVoltage.isAvailable()) {
				// With onlyPhaseArch, the first two list values become the "+" high voltage and
				// the "-" low voltage. Both must be non-null or neither is set. Otherwise only the
				// first value is shown as a single voltage.
				if (onlyPhaseArch) {
					Integer highVoltage = battVoltage.getIntListValue().get(0);
					Integer lowVoltage = battVoltage.getIntListValue().get(1);

					if (highVoltage != null) {
						if (lowVoltage != null) {
							battery.setHighVoltage(
									"+ " + JspTool.getFloatPoint(highVoltage, 1, locale) + space
											+ i18nMsg.getString("v__status"));
							battery.setLowVoltage("- " + JspTool.getFloatPoint(lowVoltage, 1, locale) + space
									+ i18nMsg.getString("v__status"));
						}
					}
				} else {
					String voltage = JspTool.getFloatPoint(battVoltage.getIntListValue().get(0), 1,
							locale);
					if (voltage != null)
						battery.setVoltage(voltage + space + i18nMsg.getString("v__status"));
				}
			}

			DbDeviceStatus bc = statusMap.get(240);
			if (bc.isAvailable()) {
				// The first two values become the "+" high current and "-" low current, and both
				// are set only when both are non-null.
				Integer highCurrent = bc.getIntListValue().get(0);
				Integer lowCurrent = bc.getIntListValue().get(1);

				if (highCurrent != null) {
					if (lowCurrent != null) {
						battery.setHighCurrent("+ " + JspTool.getFloatPoint(highCurrent, 1, locale) + space
								+ i18nMsg.getString("a__status"));
						battery.setLowCurrent("- " + JspTool.getFloatPoint(lowCurrent, 1, locale) + space
								+ i18nMsg.getString("a__status"));
					}
				}
			}

			DbDeviceStatus runTime = statusMap.get(8);
			if (runTime.isAvailable()) {
				int time = runTime.getIntValue();

				// Runtime is in seconds and split by truncating division. For example, 5430 gives
				// 1 hour and (5430 % 3600) / 60 = 30 minutes; the leftover 30 seconds are dropped
				// from the text but kept in remainingRunTimeInSecs.
				int hour = getRuntimeHour(time);
				int minute = getRuntimeMinute(time);
				boolean isOnBattery = systemStates.getPowerState().value();

				// The zero-runtime flag is true only with onlyPhaseArch and a runtime of 0 or
				// less; every other case sets it false.
				if (onlyPhaseArch) {
					if (time <= 0) {
						battery.setModularUpsRuntimeZero(true);
					} else {
						battery.setModularUpsRuntimeZero(false);
					}
				} else {
					// 沒特別說明, 就default給false
					battery.setModularUpsRuntimeZero(false);
				}

				battery.setRemainingRunTimeInSecs(time);
				battery.setRemainingRunTimeFormated(
						hour + i18nMsg.getString("hr__status") + space + minute + i18nMsg.getString("min__status"));
				// The insufficient-runtime flag copies the power state value read above, not the
				// runtime itself.
				battery.setRemainingRuntimeInsufficient(isOnBattery);
			}

			DbDeviceStatus chargeTime = statusMap.get(9);
			if (chargeTime.isAvailable()) {
				int time = chargeTime.getIntValue();

				// Charge time uses the same hour and minute split as runtime, e.g. 3599 gives 0
				// hours and 59 minutes.
				int hour = getRuntimeHour(time);
				int minute = getRuntimeMinute(time);

				battery.setChargeTimeInSecs(time);
				battery.setChargeTimeFormated(
						hour + i18nMsg.getString("hr__status") + space + minute + i18nMsg.getString("min__status"));
			}

			DbDeviceStatus temperature = statusMap.get(245);
			if (temperature.isAvailable()) {
				battery.setTemperatureCelsius(
						JspTool.getFloatPoint(temperature.getIntValue(), 1, locale) + space
								+ i18nMsg.getString("c__status"));
			}

			// BHI is cleared first, so it stays null unless every check below passes.
			battery.setBHI(null);
			boolean cloudIsConnected = AgentController.getInstance().getDeviceContext().getSelfTest()
					.getCommunicationState().getEstablished().value();

			if (cloudIsConnected) {
				UpsBHIinfo bhiInfo = CloudService.getInstance().getUpsBhiInfo();
				if (bhiInfo != null) {
					if (bhiInfo.getBHI_Enable()) {
						// BHI is set only when the cloud link is established, the info exists, BHI
						// is enabled and the value is zero or more. A negative value leaves it
						// null.
						if (bhiInfo.getBHI().intValue() >= 0) {
							battery.setBHI(bhiInfo.getBHI());
						}
					}
				}
			}

		}

		return battery;
	}

	/**
	 * Fills the bypass section when at least one of its four readings is available. The state
	 * comes from the poller's bypass states, and each reading list is set only when its entry is
	 * available.
	 */
	public UpsStatusBypass composeBypass(boolean onlyPhaseArch, Map<Integer, DbDeviceStatus> statusMap) {
		UpsStatusBypass bypass = new UpsStatusBypass();

		bypass.setAvailable(isBypassAvailable(statusMap));

		if (bypass.isAvailable()) {
			DeviceStatusPoller systemStates = SystemState.getInstance().getDeviceStatus();
			DeviceStatusPoller.StateSet bypassState = getBypassState(systemStates);
			String bypassStateText = getBypassStateText(bypassState, i18nMsg);
			UpsPresentState bypassResult = decideBypassState(bypassState);

			if (bypassStateText != null) {
				bypass.setStateText(bypassStateText);
				bypass.setState(bypassResult);
			}

			DbDeviceStatus normalv = statusMap.get(232);
			if (normalv.isAvailable()) {
				ArrayList<String> voltages = new ArrayList<String>();

				normalv.getIntListValue().forEach(vol -> {
					voltages.add(JspTool.getFloatPoint(vol, 1, locale) + space
							+ i18nMsg.getString("v__status"));
				});

				bypass.setVoltages(voltages);
			}

			DbDeviceStatus bypassCurrent = statusMap.get(234);
			if (bypassCurrent.isAvailable()) {
				ArrayList<String> currents = new ArrayList<String>();

				bypassCurrent.getIntListValue().forEach(current -> {
					currents.add(JspTool.getFloatPoint(current, 1, locale) + space
							+ i18nMsg.getString("a__status"));
				});

				bypass.setCurrents(currents);
			}

			DbDeviceStatus bypassFrequency = statusMap.get(233);
			if (bypassFrequency.isAvailable()) {
				ArrayList<String> frequencys = new ArrayList<String>();

				bypassFrequency.getIntListValue().forEach(freq -> {
					frequencys.add(JspTool.getFloatPoint(freq, 2, locale) + space
							+ i18nMsg.getString("hz__status"));
				});

				bypass.setFrequencies(frequencys);
			}

			DbDeviceStatus powerFactorByp = statusMap.get(235);
			if (powerFactorByp.isAvailable()) {
				// Power factors are forced on with onlyPhaseArch and otherwise need the entry's
				// own three-phase flag, as for input and output.
				boolean threePhaseSupport = onlyPhaseArch ? true : powerFactorByp.isThreePhaseSupport();

				if (threePhaseSupport) {
					ArrayList<String> powerFactors = new ArrayList<String>();

					powerFactorByp.getIntListValue().forEach(pw -> {
						powerFactors.add(JspTool.getFloatPoint(pw, 2, locale));
					});

					bypass.setPowerFactors(powerFactors);
				}
			}
		}

		return bypass;
	}

	/**
	 * Fills the system section when the hardware fault, hardware code or temperature entry is
	 * available. It gathers the hardware code and the fault tracker's current-fault description
	 * before building the text, because getSystemStateText embeds both. With onlyPhaseArch it also
	 * adds the maintenance-break flag and one entry per module.
	 */
	public UpsStatusSystem composeSystem(boolean onlyPhaseArch, Map<Integer, DbDeviceStatus> statusMap) {
		UpsStatusSystem system = new UpsStatusSystem();

		system.setAvailable(isSystemAvailable(statusMap));
		if (system.isAvailable()) {
			DeviceStatusPoller systemStates = SystemState.getInstance().getDeviceStatus();

			DbDeviceStatus hwfault = statusMap.get(18);
			if (hwfault.isAvailable()) {
				system.setHardwareFaultAvailable(true);
			}

			// The code stays empty when its entry is unavailable. That empty string is still
			// passed into the text and stored on the result.
			String originalHardwareFaultCode = "";
			DbDeviceStatus hwcode = statusMap.get(334);
			if (hwcode.isAvailable()) {
				system.setHardwareCodeAvailable(true);
				originalHardwareFaultCode = hwcode.getValue();
			}

			String faultQueueDescription = "";
			FaultTracker faultTracker = SystemState.getInstance().getDeviceProperties().getHardwareStatus();
			List<String> faults = faultTracker.getCurrentFaults();
			// An empty fault list leaves the event-code flag false and the description empty. The
			// text method then shows the fault label without parentheses.
			if (!faults.isEmpty()) {
				system.setEventCodeAvailable(true);
				faultQueueDescription = faultTracker.describeAllFaults(faults);
			}

			StateSet systemState = getSystemState(systemStates);
			String systemStateText = getSystemStateText(systemState, originalHardwareFaultCode, faultQueueDescription,
					i18nMsg);

			UpsPresentState systemResult = decideSystemState(systemState);

			if (systemStateText != null) {
				system.setStateText(systemStateText);
				system.setState(systemResult);
			}

			system.setOriginalHardwareFaultCode(originalHardwareFaultCode);

			DbDeviceStatus temperature = statusMap.get(5);
			if (temperature.isAvailable()) {
				int tem = temperature.getIntValue();
				String temperatureCelsius = JspTool.getFloatPoint(tem, 1, locale);
				system.setTemperatureCelsius(temperatureCelsius);
				// Integer arithmetic truncates before the float cast. For example, tem = 25001
				// gives 25001 * 9 / 5 = 45001, plus 32000 = 77001, rendered "77001.0". The
				// substring up to the last '.' gives "77001", which is then formatted with the
				// same precision as Celsius.
				String temperatureFahrenheit = String.valueOf((float) (tem * 9 / 5 + 32000));
				temperatureFahrenheit = JspTool.getFloatPoint(
						temperatureFahrenheit.substring(0, temperatureFahrenheit.lastIndexOf('.')), 1, locale);
				system.setTemperatureFahrenheit(temperatureFahrenheit);

				system.setTemperatureFormated(temperatureCelsius + space + i18nMsg.getString("c__status") + "/"
						+ temperatureFahrenheit + space + i18nMsg.getString("f__status"));
			}

			if (onlyPhaseArch) {
				DbDeviceStatus mbb = statusMap.get(241);
				if (mbb.isAvailable()) {
					system.setMaintenanceBreak(mbb.getBooleanValue());
				}

				List<Module> modules = new ArrayList<Module>();
				if (systemStates.getOutletGroup().isAvailable()) {
					// Modules are numbered from 1 to the outlet count inclusive. Each id is passed
					// straight to getOutlet, and the label is the localized module word followed
					// by the id.
					for (int i = 1; i <= systemStates.getOutletGroup().getOutletCount(); i++) {
						Module module = new Module();
						module.setId(i);
						module.setLabel(i18nMsg.getString("module__status") + space + i);
						OutletState moduleState = systemStates.getOutletGroup().getOutlet(i);
						module.setState(decideModuleState(moduleState));
						modules.add(module);
					}
				}
				// The module list is set even when the outlet group is unavailable, in which case
				// it is empty rather than null.
				system.setModules(modules);

			}
		}

		return system;
	}

	/**
	 * Entry point that builds the whole status for device 1. Each section method reads SystemState
	 * and the same status map, so all five sections reflect one load of the map.
	 */
	public UpsStatus composeUpsStatus() {
		// Runs before any text is built, because every compose method reads the inherited locale,
		// language and i18nMsg fields.
		getCookieLanguage();

		UpsStatus upsStatus = new UpsStatus();
		upsStatus.setDeviceId(SystemState.getInstance().getDeviceId());

		boolean cloudIsConnected = AgentController.getInstance().getDeviceContext().getSelfTest()
				.getCommunicationState().getEstablished().value();
		if (!cloudIsConnected) {
			upsStatus.setCommunicationAvaiable(false);
		} else {
			upsStatus.setCommunicationAvaiable(true);
		}

		DbDeviceProperty himoByTemp = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
		// onlyPhaseArch is true only when property 229 is available and holds true; an unavailable
		// property counts as false.
		boolean onlyPhaseArch = himoByTemp.isAvailable() && himoByTemp.getBooleanValue();

		upsStatus.setOnlyPhaseArch(onlyPhaseArch);
		Map<Integer, DbDeviceStatus> statusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

		// The five sections are independent, so their call order does not change the result; each
		// gets the same flag and map.
		upsStatus.setInput(composeInput(onlyPhaseArch, statusMap));
		upsStatus.setBypass(composeBypass(onlyPhaseArch, statusMap));
		upsStatus.setOutput(composeOutput(onlyPhaseArch, statusMap));
		upsStatus.setBattery(composeBattery(onlyPhaseArch, statusMap));
		upsStatus.setSystem(composeSystem(onlyPhaseArch, statusMap));

		return upsStatus;
	}

	// 往底下是private

	private boolean isUtilityAvailable(Map<Integer, DbDeviceStatus> statusMap) {
		// Does not consult the map, so the input section is marked available on every call.
		return true;
	}

	private boolean isOutputAvailable(Map<Integer, DbDeviceStatus> statusMap) {
		// Likewise returns true whatever the map holds, so the output section is always filled.
		return true;
	}

	private boolean isBypassAvailable(Map<Integer, DbDeviceStatus> statusMap) {
		// The section counts as unavailable only when all four bypass readings are unavailable;
		// any one available reading is enough to fill it.
		if (!statusMap.get(232).isAvailable() &&
				!statusMap.get(234).isAvailable() &&
				!statusMap.get(233).isAvailable() &&
				!statusMap.get(235).isAvailable()) {
			return false;
		}

		return true;
	}

	private boolean isBatteryAvailable(Map<Integer, DbDeviceStatus> statusMap) {
		// Battery is unavailable only when all six of its readings are unavailable, i.e. the same
		// keys composeBattery reads.
		if (!statusMap.get(3).isAvailable() &&
				!statusMap.get(4).isAvailable() &&
				!statusMap.get(240).isAvailable() &&
				!statusMap.get(8).isAvailable() &&
				!statusMap.get(9).isAvailable() &&
				!statusMap.get(245).isAvailable()) {
			return false;
		}

		return true;
	}

	private boolean isSystemAvailable(Map<Integer, DbDeviceStatus> statusMap) {
		// The system section needs at least one of the hardware fault, hardware code or
		// temperature entries.
		if (!statusMap.get(18).isAvailable() &&
				!statusMap.get(334).isAvailable() &&
				!statusMap.get(5).isAvailable()) {
			return false;
		}

		return true;
	}

	/**
	 * Each get…State helper returns the poller's state set when it is available and null
	 * otherwise. The decide and text methods treat null and an empty set alike.
	 */
	private StateSet getUtilityState(DeviceStatusPoller systemStates) {
		if (systemStates.getTransferStates().isAvailable()) {
			return systemStates.getTransferStates();
		}

		return null;
	}

	private StateSet getOutputState(DeviceStatusPoller systemStates) {
		if (systemStates.getOutputStates().isAvailable()) {
			return systemStates.getOutputStates();
		}

		return null;
	}

	private StateSet getBypassState(DeviceStatusPoller systemStates) {
		if (systemStates.getBypassStates().isAvailable()) {
			return systemStates.getBypassStates();
		}

		return null;
	}

	private StateSet getBatteryState(DeviceStatusPoller systemStates) {
		if (systemStates.getBatteryStates().isAvailable()) {
			return systemStates.getBatteryStates();
		}

		return null;
	}

	private StateSet getSystemState(DeviceStatusPoller systemStates) {
		if (systemStates.getAlarmStates().isAvailable()) {
			return systemStates.getAlarmStates();
		}

		return null;
	}

	private UpsPresentState decideUtilityState(StateSet upsSetState) {
		// Critical ids are checked before warning ids, so a set holding 2 and 6 gives CRITICAL. A
		// set holding only ids in neither group, such as 0, stays NORMAL.
		UpsPresentState upsSetResult = UpsPresentState.NORMAL;

		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				// critical
				if (upsSetState.hasState(6)
						|| upsSetState.hasState(7)) {
					upsSetResult = UpsPresentState.CRITICAL;
				} // warning
				else if (upsSetState.hasState(2)
						|| upsSetState.hasState(3)
						|| upsSetState.hasState(4)
						|| upsSetState.hasState(5)
						|| upsSetState.hasState(8)
						|| upsSetState.hasState(1)) {
					upsSetResult = UpsPresentState.WARNNING;
				}
			}
		}

		return upsSetResult;
	}

	private UpsPresentState decideOutputState(StateSet upsSetState) {
		// Output ranking follows the same precedence. For example, a set with 1 and 5 is CRITICAL
		// because 5 is a critical id.
		UpsPresentState upsSetResult = UpsPresentState.NORMAL;

		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				// critical
				if (upsSetState.hasState(2)
						|| upsSetState.hasState(3)
						|| upsSetState.hasState(5)
						|| upsSetState.hasState(11)) {
					upsSetResult = UpsPresentState.CRITICAL;
				} // warning
				else if (upsSetState.hasState(1)
						|| upsSetState.hasState(6)
						|| upsSetState.hasState(7)
						|| upsSetState.hasState(8)
						|| upsSetState.hasState(9)
						|| upsSetState.hasState(10)) {
					upsSetResult = UpsPresentState.WARNNING;
				}
			}
		}

		return upsSetResult;
	}

	private UpsPresentState decideBypassState(StateSet upsSetState) {
		// Only id 8 makes bypass critical. Ids 1 to 7 give a warning, and 0 alone stays NORMAL.
		UpsPresentState upsSetResult = UpsPresentState.NORMAL;

		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				// critical
				if (upsSetState.hasState(8)) {
					upsSetResult = UpsPresentState.CRITICAL;
				} // warning
				else if (upsSetState.hasState(2)
						|| upsSetState.hasState(3)
						|| upsSetState.hasState(4)
						|| upsSetState.hasState(5)
						|| upsSetState.hasState(1)
						|| upsSetState.hasState(6)
						|| upsSetState.hasState(7)) {
					upsSetResult = UpsPresentState.WARNNING;
				}
			}
		}

		return upsSetResult;
	}

	private UpsPresentState decideBatteryState(StateSet upsSetState) {
		// Battery ids 4, 6, 9 and 10 are critical, while 7, 11 and 12 warn. Ids such as 0 or 2
		// leave it NORMAL.
		UpsPresentState upsSetResult = UpsPresentState.NORMAL;

		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				// critical
				if (upsSetState.hasState(9)
						|| upsSetState.hasState(10)
						|| upsSetState.hasState(4)
						|| upsSetState.hasState(6)) {
					upsSetResult = UpsPresentState.CRITICAL;
				}
				// warning
				else if (upsSetState.hasState(12)
						|| upsSetState.hasState(11)
						|| upsSetState.hasState(7)) {
					upsSetResult = UpsPresentState.WARNNING;
				}
			}
		}

		return upsSetResult;
	}

	private UpsPresentState decideSystemState(StateSet upsSetState) {
		// Seven ids are critical, including 14, and only 12 and 15 warn. A set with 15 and 1 is
		// therefore CRITICAL.
		UpsPresentState upsSetResult = UpsPresentState.NORMAL;

		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				// critical
				if (upsSetState.hasState(1)
						|| upsSetState.hasState(8)
						|| upsSetState.hasState(10)
						|| upsSetState.hasState(11)
						|| upsSetState.hasState(9)
						|| upsSetState.hasState(13)
						|| upsSetState.hasState(14)) {
					upsSetResult = UpsPresentState.CRITICAL;
				} // warning
				else if (upsSetState.hasState(12)
						|| upsSetState.hasState(15)) {
					upsSetResult = UpsPresentState.WARNNING;
				}
			}
		}

		return upsSetResult;
	}

	/**
	 * Appends one label plus a comma for each recognized id, in the fixed order shown rather than
	 * by id. A null or empty set gives the unknown label.
	 */
	private String getUtilityStatusText(StateSet upsSetState, i18nMessages i18nMsg) {
		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				StringBuffer tmp = new StringBuffer();

				if (upsSetState.hasState(0)) {
					tmp.append(i18nMsg.getString("normal__status")).append(comma);
				}
				if (upsSetState.hasState(2)) {
					tmp.append(i18nMsg.getString("blackout__status")).append(comma);
				}
				if (upsSetState.hasState(3)) {
					tmp.append(i18nMsg.getString("over_voltage")).append(comma);
				}
				if (upsSetState.hasState(4)) {
					tmp.append(i18nMsg.getString("under_voltage")).append(comma);
				}
				if (upsSetState.hasState(5)) {
					tmp.append(i18nMsg.getString("frequency_failure")).append(comma);
				}
				if (upsSetState.hasState(6)) {
					tmp.append(i18nMsg.getString("wiring_fault__status")).append(comma);
				}
				if (upsSetState.hasState(1)) {
					tmp.append(i18nMsg.getString("power_failure__status")).append(comma);
				}
				if (upsSetState.hasState(8)) {
					tmp.append(i18nMsg.getString("generator_detected__status")).append(comma);
				}
				if (upsSetState.hasState(7)) {
					tmp.append(i18nMsg.getString("no_neutral__status")).append(comma);
				}

				// After trimming, the last character is the trailing comma and is removed. For
				// example, ids 0 and 2 give the normal and blackout labels joined by a bare comma.
				// A non-empty set with no recognized id yields an empty string, not the unknown
				// label.
				String upsSetStateText = tmp.toString().trim();
				if (!upsSetStateText.isEmpty()) {
					upsSetStateText = (String) upsSetStateText.subSequence(0, upsSetStateText.length() - 1);
				}

				return upsSetStateText;
			}
		}

		return i18nMsg.getString("unknown__status");
	}

	private String getOutputStateText(StateSet upsSetState, i18nMessages i18nMsg) {
		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				StringBuffer tmp = new StringBuffer();

				if (upsSetState.hasState(0)) {
					tmp.append(i18nMsg.getString("normal__status")).append(comma);
				}
				// Ids 1 and 4 share the bypass label, so a set holding both shows it once.
				if (upsSetState.hasState(1)
						|| upsSetState.hasState(4)) {
					tmp.append(i18nMsg.getString("bypass__status")).append(comma);
				}
				if (upsSetState.hasState(9)) {
					tmp.append(i18nMsg.getString("manual_bypass__status")).append(comma);
				}
				if (upsSetState.hasState(2)) {
					tmp.append(i18nMsg.getString("no_output__status")).append(comma);
				}
				if (upsSetState.hasState(3)) {
					tmp.append(i18nMsg.getString("shorted_circuit__status")).append(comma);
				}
				if (upsSetState.hasState(5)) {
					tmp.append(i18nMsg.getString("overload__status")).append(comma);
				}
				if (upsSetState.hasState(6)) {
					tmp.append(i18nMsg.getString("boost__status")).append(comma);
				}
				if (upsSetState.hasState(7)) {
					tmp.append(i18nMsg.getString("buck__status")).append(comma);
				}
				if (upsSetState.hasState(8)) {
					tmp.append(i18nMsg.getString("eco_mode__status")).append(comma);
				}
				if (upsSetState.hasState(10)) {
					tmp.append(i18nMsg.getString("epo__status")).append(comma);
				}
				if (upsSetState.hasState(11)) {
					tmp.append(i18nMsg.getString("inverter_power_insufficient")).append(comma);
				}

				// The trailing comma is removed the same way as in the utility text.
				String upsSetStateText = tmp.toString().trim();
				if (!upsSetStateText.isEmpty()) {
					upsSetStateText = upsSetStateText.substring(0, upsSetStateText.length() - 1);
				}

				return upsSetStateText;
			}
		}

		return i18nMsg.getString("unknown__status");
	}

	private String getBatteryStateText(StateSet upsSetState, i18nMessages i18nMsg) {
		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				StringBuffer tmp = new StringBuffer();
				// remain starts at the set's size. appendTempString adds ", " after a label while
				// more than one state is still counted, so the last recognized state in this call
				// order gets no separator.
				int remain = upsSetState.getStates().size();
				int superDivine = 1;

				// Call order decides label order: id 8 comes first and 12 precedes 10 and 11.
				remain = appendTempString(upsSetState, 8, i18nMsg, "normal__status", tmp, remain,
						superDivine);
				remain = appendTempString(upsSetState, 0, i18nMsg, "fully_charged", tmp,
						remain, superDivine);
				remain = appendTempString(upsSetState, 1, i18nMsg, "discharging__status",
						tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 2, i18nMsg, "charging__status", tmp,
						remain, superDivine);
				remain = appendTempString(upsSetState, 3, i18nMsg, "warning__status", tmp,
						remain, superDivine);
				remain = appendTempString(upsSetState, 4, i18nMsg,
						"capacity_critically_low", tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 5, i18nMsg,
						"battery_need_replace", tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 6, i18nMsg, "not_present__status",
						tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 7, i18nMsg, "testing__status", tmp,
						remain, superDivine);
				remain = appendTempString(upsSetState, 9, i18nMsg, "exhausted__status", tmp,
						remain, superDivine);
				remain = appendTempString(upsSetState, 12, i18nMsg, "boost_charging__status",
						tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 10, i18nMsg, "reversed__status", tmp,
						remain, superDivine);
				remain = appendTempString(upsSetState, 11, i18nMsg, "float_charging__status",
						tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 13, i18nMsg, "charger__failure",
						tmp, remain, superDivine);
				remain = appendTempString(upsSetState, 14, i18nMsg, "fs__bvover", tmp, remain,
						superDivine);
				appendTempString(upsSetState, 15, i18nMsg, "fs__bvunder", tmp, remain,
						superDivine);

				// No trailing separator is removed here, because appendTempString already omits it
				// after the final counted state.
				String upsSetStateText = tmp.toString();

				upsSetStateText = upsSetStateText.substring(0,
						upsSetStateText.length());
				return upsSetStateText;
			}
		}
		return i18nMsg.getString("unknown__status");
	}

	/**
	 * Joins localized system labels with ", " in a fixed order. It embeds the hardware code after
	 * the fault details, or the fault-queue description, as described by the comment inside. A
	 * null or empty set gives the unknown label.
	 */
	private String getSystemStateText(StateSet upsSetState, String mlHardwareFaultCode,
			String upsEventCodeDescrition,
			i18nMessages i18nMsg) {
		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				StringBuffer tmp = new StringBuffer();

				if (upsSetState.hasState(0)) {
					// Unlike the other texts, each label here is followed by a comma and a space,
					// and the final two characters are cut at the end.
					tmp.append(i18nMsg.getString("normal__status")).append(comma).append(space);
				}
				if (upsSetState.hasState(9)) {
					tmp.append(i18nMsg.getString("module_failure")).append(comma).append(space);
				}
				// States 14 and 15 switch the fault text to the fault-queue description, and the
				// state 1 details and hardware code are then not shown. In that branch the fault
				// text is written even without state 1, with the description in parentheses when
				// there is one.
				if (!upsSetState.hasState(14) && !upsSetState.hasState(15)) {
					if (upsSetState.hasState(1)) {
						tmp.append(i18nMsg.getString("fault__status"));

						// The count excludes the fault state itself. For states {1, 2, 3}, remain
						// is 2, so " : " is added. Id 2's label gets ", " while id 3's does not,
						// and the code suffix follows.
						int remain = upsSetState.getStates().size() - 1;
						int superDivine = 1;

						if (remain > 0)
							tmp.append(" : ");

						// the count left after the details is not used; the code suffix depends on the initial count
						int detailRemain = appendTempString(upsSetState, 2, i18nMsg, "fs__fe", tmp,
								remain,
								superDivine);
						detailRemain = appendTempString(upsSetState, 3, i18nMsg, "fs__bvover", tmp,
								detailRemain,
								superDivine);
						detailRemain = appendTempString(upsSetState, 4, i18nMsg, "fs__bvunder", tmp,
								detailRemain,
								superDivine);
						detailRemain = appendTempString(upsSetState, 5, i18nMsg, "fs__rf", tmp,
								detailRemain,
								superDivine);
						detailRemain = appendTempString(upsSetState, 6, i18nMsg, "fs__ef", tmp,
								detailRemain,
								superDivine);
						appendTempString(upsSetState, 7, i18nMsg, "charger__failure", tmp,
								detailRemain,
								superDivine);

						// The code is shown in parentheses only when some other state accompanies
						// the fault, even if the code string is empty.
						if (remain > 0) {
							tmp.append(" (");
							tmp.append(mlHardwareFaultCode);
							tmp.append(")");
						}

						tmp.append(comma).append(space);
					}
				} else {
					tmp.append(i18nMsg.getString("fault__status"));

					if (!upsEventCodeDescrition.isEmpty()) {
						tmp.append("(");
						tmp.append(upsEventCodeDescrition);
						tmp.append(")");
					}
					tmp.append(comma).append(space);
				}
				if (upsSetState.hasState(8)) {
					tmp.append(i18nMsg.getString("overheat__status")).append(comma).append(space);
				}
				if (upsSetState.hasState(10)) {
					tmp.append(i18nMsg.getString("bypass_fault__status")).append(comma).append(space);
				}
				if (upsSetState.hasState(11)) {
					tmp.append(i18nMsg.getString("bypass_fan_fault")).append(comma).append(space);
				}
				if (upsSetState.hasState(12)) {
					tmp.append(i18nMsg.getString("redundancy_lost__status")).append(comma).append(space);
				}
				if (upsSetState.hasState(13)) {
					tmp.append(i18nMsg.getString("unable_recover")).append(comma).append(space);
				}

				String upsSetStateText = tmp.toString();
				// This is reached when the set holds none of the recognized ids.
				if (upsSetStateText.isEmpty()) {
					return "";
				}

				// Drops the trailing ", ". For example, ids 0 and 8 give the normal label, ", ",
				// and the overheat label.
				upsSetStateText = upsSetStateText.substring(0, upsSetStateText.length() - 2);

				return upsSetStateText;
			}
		}

		return i18nMsg.getString("unknown__status");
	}

	/**
	 * Labels are appended in the order shown, not by id, so the normal label for id 0 comes after
	 * any fault labels. The trailing comma is removed as in the utility text.
	 */
	private String getBypassStateText(StateSet upsSetState, i18nMessages i18nMsg) {
		if (upsSetState != null) {
			if (!upsSetState.getStates().isEmpty()) {
				StringBuffer tmp = new StringBuffer();

				if (upsSetState.hasState(1)) {
					tmp.append(i18nMsg.getString("power_failure__status")).append(comma);
				}
				if (upsSetState.hasState(4)) {
					tmp.append(i18nMsg.getString("under_voltage")).append(comma);
				}
				if (upsSetState.hasState(3)) {
					tmp.append(i18nMsg.getString("over_voltage")).append(comma);
				}
				if (upsSetState.hasState(6)) {
					tmp.append(i18nMsg.getString("wrong_phase_sequence")).append(comma);
				}
				if (upsSetState.hasState(7)) {
					tmp.append(i18nMsg.getString("overload__status")).append(comma);
				}
				if (upsSetState.hasState(8)) {
					tmp.append(i18nMsg.getString("extended_overload")).append(comma);
				}
				if (upsSetState.hasState(5)) {
					tmp.append(i18nMsg.getString("frequency_failure")).append(comma);
				}
				if (upsSetState.hasState(0)) {
					tmp.append(i18nMsg.getString("normal__status")).append(comma);
				}
				if (upsSetState.hasState(2)) {
					tmp.append(i18nMsg.getString("blackout__status")).append(comma);
				}

				String upsSetStateText = tmp.toString().trim();
				if (!upsSetStateText.isEmpty()) {
					upsSetStateText = upsSetStateText.substring(0, upsSetStateText.length() - 1);
				}

				return upsSetStateText;
			}
		}

		return i18nMsg.getString("unknown__status");
	}

	/**
	 * Maps a bank level of 0 to 3 to a localized on, off or pending label. Any other value returns
	 * null, which the caller treats as "skip this bank".
	 */
	private String getOutletStatusText(int tempValue, i18nMessages i18nMsg) {
		String upsSetStateText = null;

		switch (tempValue) {
		case 1:
			upsSetStateText = i18nMsg.getString("on__status");
			break;
		case 0:
			upsSetStateText = i18nMsg.getString("off__status");
			break;
		case 3:
			upsSetStateText = i18nMsg.getString("pending_on");
			break;
		case 2:
			upsSetStateText = i18nMsg.getString("pending_off");
			break;
		}

		return upsSetStateText;
	}

	/**
	 * Appends the label for tempSP when present, plus ", " if remain exceeds superDivine, then
	 * decrements remain. It returns the updated count, so callers must feed each result into the
	 * next call. Example with remain 2 and superDivine 1: the first present state appends its
	 * label and ", ", returning 1; the next appends no separator.
	 */
	private int appendTempString(StateSet upsSetState, int tempSP, i18nMessages i18nMsg, String key, StringBuffer tmp,
			int remain, int superDivine) {
		if (upsSetState.hasState(tempSP)) {
			tmp.append(i18nMsg.getString(key));

			if (remain > superDivine)
				tmp.append(", ");

			remain--;
		}

		return remain;
	}

	private int getRuntimeHour(int time) {
		// Whole hours by integer division: 7199 seconds gives 1.
		return time / 3600;
	}

	private int getRuntimeMinute(int time) {
		// Minutes left after whole hours, truncated: 7199 gives 3599 / 60 = 59.
		return (time % 3600) / 60;
	}

	/**
	 * Collects one message key per set flag in fixed order, falling back to the normal key when
	 * none is set. It returns the localized labels joined by ", ". The final two characters are
	 * cut, which is safe because the list always holds at least one key.
	 */
	private String decideModuleState(OutletState moduleState) {

		List<String> stateList = new ArrayList<String>();
		if (moduleState.isTripped()) {
			stateList.add("fan_fault");
		}
		if (moduleState.isOverload()) {
			stateList.add("inverter_fault");
		}
		if (moduleState.isUnderVoltage()) {
			stateList.add("inverter_overheat");
		}
		if (moduleState.isOverVoltage()) {
			stateList.add("inverter_overload");
		}
		if (moduleState.isFuseBlown()) {
			stateList.add("inverter_extended_overload");
		}
		if (moduleState.isLowLoad()) {
			stateList.add("inverter_protected");
		}
		if (moduleState.isPowerOn()) {
			stateList.add("offline__status");
		}
		if (moduleState.isPowerOff()) {
			stateList.add("rectifier_fault");
		}
		if (moduleState.isHighLoad()) {
			stateList.add("rectifier_overheat");
		}

		if (stateList.isEmpty()) {
			stateList.add("normal__status");
		}

		StringBuffer tmp = new StringBuffer();
		for (String key : stateList) {
			// Looks each key up with the inherited language field as well as the key, unlike the
			// other text methods, which call getString with only the key.
			tmp.append(i18nMsg.getString(language, key)).append(", ");
		}
		String result = tmp.toString();

		return result.substring(0, result.length() - 2);
	}

}
