/*
 * Serves the two UPS configuration commands of the agent's XML request service. For
 * "facility.ups.config.present" it reads the UpsInfo held by AgentContext and builds a Config tree
 * with input, output, battery and system sections. For "facility.ups.config.setup" it walks a
 * received Config, stages each present value on the shared PropertySync, and then calls send once.
 * Both directions pair the same UpsInfo entry with each Config field, and a StatusChecker decides
 * which entries may be read or written. Any other command, and a setup request that carries no
 * setting, ends in RequestException code 20.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.PropertySync;
import com.alroza.ppbe.agent.core.StatusChecker;
import com.alroza.ppbe.agent.core.UpsInfo;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.ups.config.Battery;
import com.alroza.ppbe.core.xml.facility.ups.config.Config;
import com.alroza.ppbe.core.xml.facility.ups.config.FrequencyMode;
import com.alroza.ppbe.core.xml.facility.ups.config.Input;
import com.alroza.ppbe.core.xml.facility.ups.config.OutletThreshold;
import com.alroza.ppbe.core.xml.facility.ups.config.Output;
import com.alroza.ppbe.core.xml.facility.ups.config.Successful;
import com.alroza.ppbe.core.xml.facility.ups.config.Target;
import com.alroza.ppbe.core.xml.facility.ups.config.TransferThreshold;
import com.alroza.ppbe.core.xml.facility.ups.config.WorkingFrequency;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ConfigHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		if (context.getRequest().getCommand().equals("facility.ups.config.present")) {

			// The payload must be a Target for this command, or the cast throws
			// ClassCastException; only its facility id is used.
			Target target = (Target) object;
			Config config = new Config();
			config.setFacilityId(target.getFacilityId());

			Input input = new Input();
			Output output = new Output();
			Battery battery = new Battery();
			com.alroza.ppbe.core.xml.facility.ups.config.System system = new com.alroza.ppbe.core.xml.facility.ups.config.System();

			// All four sections are attached before they are filled, so the returned Config always
			// carries input, output, battery and system objects, even when every field stays
			// unset.
			config.setInput(input);
			config.setOutput(output);
			config.setBattery(battery);
			config.setSystem(system);

			// One UpsInfo and one StatusChecker serve the whole branch, so every field is read
			// from the same snapshot object.
			UpsInfo info = AgentContext.get().getSender();
			StatusChecker checker = new StatusChecker();

			// Threshold pattern: the entry only has to be supported here, which is looser than the
			// ready-and-active test used for flags. When the paired list is also supported, its
			// values become the accept list; otherwise the accept list holds just the current
			// value. For example, a current value of 140 with an unsupported alarm list gives the
			// accept list [140].
			if (info.getOutletOnTime().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getOutletOnTime().getValue());
				threshold.setConfigurable(info.getOutletOnTime().isConfigurable());
				if (info.getAlarmList().isSupported()) {
					for (Integer value : info.getAlarmList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getOutletOnTime().getValue());
				}
				input.setHighTransferVoltage(threshold);
			}

			if (info.getOutletOffTime().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getOutletOffTime().getValue());
				threshold.setConfigurable(info.getOutletOffTime().isConfigurable());
				if (info.getEventList().isSupported()) {
					for (Integer value : info.getEventList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getOutletOffTime().getValue());
				}
				input.setLowTransferVoltage(threshold);
			}

			// Bank limits pair crosswise: bank two feeds the high transfer frequency and bank one
			// the low, and further down bank four feeds the high bypass voltage and bank three the
			// low. The setup branch writes them back through the same pairing.
			if (info.getBankTwoLimit().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getBankTwoLimit().getValue());
				threshold.setConfigurable(info.getBankTwoLimit().isConfigurable());
				if (info.getStatusList().isSupported()) {
					for (Integer value : info.getStatusList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getBankTwoLimit().getValue());
				}
				input.setHighTransferFrequency(threshold);
			}

			if (info.getBankOneLimit().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getBankOneLimit().getValue());
				threshold.setConfigurable(info.getBankOneLimit().isConfigurable());
				if (info.getFaultList().isSupported()) {
					for (Integer value : info.getFaultList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getBankOneLimit().getValue());
				}
				input.setLowTransferFrequency(threshold);
			}

			if (info.getBankFourLimit().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getBankFourLimit().getValue());
				threshold.setConfigurable(info.getBankFourLimit().isConfigurable());
				if (info.getLogList().isSupported()) {
					for (Integer value : info.getLogList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getBankFourLimit().getValue());
				}
				input.setHighBypassVoltage(threshold);
			}

			if (info.getBankThreeLimit().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getBankThreeLimit().getValue());
				threshold.setConfigurable(info.getBankThreeLimit().isConfigurable());
				if (info.getHistoryList().isSupported()) {
					for (Integer value : info.getHistoryList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getBankThreeLimit().getValue());
				}
				input.setLowBypassVoltage(threshold);
			}

			// The output voltages follow the same threshold pattern, and the same fallback to a
			// one-value accept list applies when the paired list is unsupported.
			if (info.getOutletDelay().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getOutletDelay().getValue());
				threshold.setConfigurable(info.getOutletDelay().isConfigurable());
				if (info.getLineFaultList().isSupported()) {
					for (Integer value : info.getLineFaultList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getOutletDelay().getValue());
				}
				output.setVoltage(threshold);
			}

			if (info.getOutletTimeout().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getOutletTimeout().getValue());
				threshold.setConfigurable(info.getOutletTimeout().isConfigurable());
				if (info.getUnusedFlag().isSupported()) {
					for (Integer value : info.getUnusedFlag().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getOutletTimeout().getValue());
				}
				output.setOfflineVoltage(threshold);
			}

			if (info.getOutlets().isSupported()) {
				// outlet ids start at 1
				for (int i = 1; info.getOutlets().getValue().length >= i + 1; i++) {

					// A disabled outlet gets no OutletThreshold at all. An enabled outlet gets an
					// entry carrying its id, and each of its three timers is filled only when that
					// timer is ready and active, so a timer that is not stays null.
					if (info.getOutlets().getOutlet(i).isEnabled()) {
						OutletThreshold threshold = new OutletThreshold();
						threshold.setId(i);

						if (checker.isReadyAndActive(info.getOutlets().getOutlet(i).getOnDelay())) {
							threshold.setOnTime(Long.valueOf(info.getOutlets().getOutlet(i).getOnDelay().getValue()));
						}

						if (checker.isReadyAndActive(info.getOutlets().getOutlet(i).getOffDelay())) {
							threshold.setOffTime(Long.valueOf(info.getOutlets().getOutlet(i).getOffDelay().getValue()));
						}

						if (checker.isReadyAndActive(info.getOutlets().getOutlet(i).getOffCapacity())) {
							threshold.setOffCapacity(info.getOutlets().getOutlet(i).getOffCapacity().getValue());
						}

						output.getOutletThreshold().add(threshold);
					}
				}
			}

			// Simple flags are copied only when their entry is ready and active. Otherwise the
			// Output field stays unset, and it then counts as absent if the Config is sent back
			// for setup.
			if (checker.isReadyAndActive(info.getOutletSensed())) {
				output.setOverloadBypass(info.getOutletSensed().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletBypass())) {
				output.setBypassInShut(info.getOutletBypass().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletReserved())) {
				output.setForceBypass(info.getOutletReserved().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletAutoOff())) {
				output.setAutoRestart(info.getOutletAutoOff().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletInverted())) {
				output.setColdStart(info.getOutletInverted().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletMonitored())) {
				output.setShortRecover(info.getOutletMonitored().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletPolarity())) {
				output.setForceReboot(info.getOutletPolarity().getValue());
			}

			// The restore recharge time reuses TransferThreshold but sets only its value. No
			// configurable flag and no accept list are set, unlike the supported-entry thresholds
			// above.
			if (checker.isReadyAndActive(info.getOutletPriority())) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getOutletPriority().getValue());
				output.setRestoreRechargeTime(threshold);
			}

			if (checker.isReadyAndActive(info.getOutletReboot())) {
				output.setRestoreRechargeCapacity(info.getOutletReboot().getValue());
			}

			// WorkingFrequency is created by whichever of the three entries is ready first, so any
			// subset of them fills it. A true pulsed value selects FOLLOW_UP and false selects
			// FIXED. If only the tolerance entry is ready, the object carries a tolerance and no
			// mode.
			WorkingFrequency frequency = null;
			if (checker.isReadyAndActive(info.getOutletPulsed())) {
				frequency = new WorkingFrequency();
				if (info.getOutletPulsed().getValue()) {
					frequency.setMode(FrequencyMode.FOLLOW_UP);
				} else {
					frequency.setMode(FrequencyMode.FIXED);
				}
			}
			
			if (checker.isReadyAndActive(info.getFrequencyTolerance())) {
				if(frequency == null) {
					frequency = new WorkingFrequency();
				}
				frequency.setTolerance(info.getFrequencyTolerance().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletLevel())) {
				if(frequency == null) {
					frequency = new WorkingFrequency();
				}
				frequency.setFrequency(info.getOutletLevel().getValue());
			}

			// The frequency object is attached only when at least one of the three entries created
			// it, so Output omits it entirely otherwise.
			if (frequency != null) {
				output.setWorkingFrequency(frequency);
			}

			if (checker.isReadyAndActive(info.getOutletAutoOn())) {
				battery.setPreventOverDischarge(info.getOutletAutoOn().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletLatched())) {
				battery.setEnergySave(info.getOutletLatched().getValue());
			}

			// Critical capacity follows the threshold pattern, with the warning list as its accept
			// list.
			if (info.getOutletStartup().isSupported()) {
				TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(info.getOutletStartup().getValue());
				threshold.setConfigurable(info.getOutletStartup().isConfigurable());
				if (info.getWarningList().isSupported()) {
					for (Integer value : info.getWarningList().getValue()) {
						threshold.getAcceptList().add(value);
					}
				} else {
					threshold.getAcceptList().add(info.getOutletStartup().getValue());
				}
				battery.setCriticalCapacity(threshold);
			}

			if (checker.isReadyAndActive(info.getOutletCount())) {
				battery.setTestPeriod(Long.valueOf(info.getOutletCount().getValue()));
			}

			if (checker.isReadyAndActive(info.getAudibleAlarm())) {
				battery.setExternalBatteryCabinet(info.getAudibleAlarm().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletSwitch())) {
				system.setEnableAlarm(info.getOutletSwitch().getValue());
			}

			if (checker.isReadyAndActive(info.getOutletSchedule())) {
				system.setOverload(info.getOutletSchedule().getValue());
			}

			return config;
		}

		// The Config arrives as the payload, and the shared PropertySync collects the changes.
		// Each setter only stages a value, and nothing reaches the device before the single send
		// call near the end.
		if (context.getRequest().getCommand().equals("facility.ups.config.setup")) {

			PropertySync sync = AgentContext.get().getRunner();
			UpsInfo info = AgentContext.get().getSender();
			StatusChecker checker = new StatusChecker();
			Config config = (Config) object;

			// Each input field is written only when the request carries it and its paired UpsInfo
			// entry is ready and active. A field whose entry fails the check is skipped without
			// any error.
			if (config.getInput() != null) {
				Input input = config.getInput();
				if (input.getHighTransferVoltage() != null && checker.isReadyAndActive(info.getOutletOnTime())) {
					sync.setFifthInt(input.getHighTransferVoltage().getValue());
				}

				if (input.getLowTransferVoltage() != null && checker.isReadyAndActive(info.getOutletOffTime())) {
					sync.setSixthInt(input.getLowTransferVoltage().getValue());
				}

				if (input.getHighTransferFrequency() != null && checker.isReadyAndActive(info.getBankTwoLimit())) {
					sync.setSecondLimit(input.getHighTransferFrequency().getValue());
				}

				if (input.getLowTransferFrequency() != null && checker.isReadyAndActive(info.getBankOneLimit())) {
					sync.setFirstLimit(input.getLowTransferFrequency().getValue());
				}

				if (input.getHighBypassVoltage() != null && checker.isReadyAndActive(info.getBankFourLimit())) {
					sync.setFourthLimit(input.getHighBypassVoltage().getValue());
				}

				if (input.getLowBypassVoltage() != null && checker.isReadyAndActive(info.getBankThreeLimit())) {
					sync.setThirdLimit(input.getLowBypassVoltage().getValue());
				}
			}

			if (config.getOutput() != null) {
				Output output = config.getOutput();
				if (output.getVoltage() != null && checker.isReadyAndActive(info.getOutletDelay())) {
					sync.setSecondInt(output.getVoltage().getValue());
				}

				if (output.getOfflineVoltage() != null && checker.isReadyAndActive(info.getOutletTimeout())) {
					sync.setThirdInt(output.getOfflineVoltage().getValue());
				}

				// Outlet thresholds are applied per id. An outlet whose id fails the bounds check,
				// or that is disabled, is skipped without error.
				if (output.getOutletThreshold() != null) {
					for (OutletThreshold threshold : output.getOutletThreshold()) {
						int id = threshold.getId();

						// The bounds test accepts an id only when id + 1 does not exceed the array
						// length. An array of length 4 accepts ids up to 3, matching the range the
						// present branch reports.
						if (info.getOutlets().isSupported() && info.getOutlets().getValue().length >= id + 1 &&
								info.getOutlets().getOutlet(id).isEnabled()) {

							if (threshold.getOffCapacity() != null) {
								// The enable flag comes from the sign of the value. For example,
								// 30 stages (id, true, 30) and 0 stages (id, false, 0).
								sync.setSlotSecond(id, threshold.getOffCapacity() > 0, threshold.getOffCapacity());
							}

							if (threshold.getOffTime() != null) {
								// The long value is narrowed to int with intValue, so a value
								// outside the int range wraps instead of failing.
								sync.setSlotFirst(id, threshold.getOffTime() > 0,
										Long.valueOf(threshold.getOffTime()).intValue());
							}

							if (threshold.getOnTime() != null) {
								sync.setSlotThird(id, threshold.getOnTime() > 0,
										Long.valueOf(threshold.getOnTime()).intValue());
							}
						}
					}
				}

				if (output.isOverloadBypass() != null && checker.isReadyAndActive(info.getOutletSensed())) {
					sync.setTenthFlag(output.isOverloadBypass());
				}

				if (output.isBypassInShut() != null && checker.isReadyAndActive(info.getOutletBypass())) {
					sync.setFlagLimit(output.isBypassInShut());
				}

				if (output.isForceBypass() != null && checker.isReadyAndActive(info.getOutletReserved())) {
					sync.setEleventhFlag(output.isForceBypass());
				}

				if (output.isAutoRestart() != null && checker.isReadyAndActive(info.getOutletAutoOff())) {
					sync.setFifthFlag(output.isAutoRestart());
				}

				if (output.isColdStart() != null && checker.isReadyAndActive(info.getOutletInverted())) {
					sync.setFourthFlag(output.isColdStart());
				}

				if (output.isShortRecover() != null && checker.isReadyAndActive(info.getOutletMonitored())) {
					sync.setNinthFlag(output.isShortRecover());
				}

				if (output.isForceReboot() != null && checker.isReadyAndActive(info.getOutletPolarity())) {
					sync.setThirdFlag(output.isForceReboot());
				}

				if (output.getRestoreRechargeTime() != null && checker.isReadyAndActive(info.getOutletPriority())) {
					sync.setNinthInt(output.getRestoreRechargeTime().getValue());
				}

				if (output.getRestoreRechargeCapacity() != null && checker.isReadyAndActive(info.getOutletReboot())) {
					sync.setEighthInt(output.getRestoreRechargeCapacity());
				}

				// The whole frequency block needs a mode and a ready pulsed entry. Without a mode,
				// neither the frequency nor the tolerance is written, even if both are present.
				if (output.getWorkingFrequency() != null && output.getWorkingFrequency().getMode() != null
						&& checker.isReadyAndActive(info.getOutletPulsed())) {
					switch (output.getWorkingFrequency().getMode()) {
					case FIXED:
						sync.setEighthFlag(false);
						// FIXED clears the mode flag and writes only the frequency. The tolerance
						// in the request is ignored for this mode.
						if(checker.isReadyAndActive(info.getOutletLevel())) {
							sync.setFourthInt(output.getWorkingFrequency().getFrequency());
						}
						break;
					case FOLLOW_UP:
						sync.setEighthFlag(true);
						// FOLLOW_UP sets the mode flag and writes only the tolerance. The
						// frequency in the request is ignored for this mode.
						if(checker.isReadyAndActive(info.getFrequencyTolerance())) {
							sync.setTenthInt(output.getWorkingFrequency().getTolerance());
						}
						break;
					default:
						break;
					}
				}
			}

			if (config.getBattery() != null) {
				Battery battery = config.getBattery();
				if (battery.isPreventOverDischarge() != null && checker.isReadyAndActive(info.getOutletAutoOn())) {
					sync.setSixthFlag(battery.isPreventOverDischarge());
				}

				if (battery.isEnergySave() != null && checker.isReadyAndActive(info.getOutletLatched())) {
					sync.setSeventhFlag(battery.isEnergySave());
				}

				if (battery.getCriticalCapacity() != null && checker.isReadyAndActive(info.getOutletStartup())) {
					sync.setSeventhInt(battery.getCriticalCapacity().getValue());
				}

				if (battery.getTestPeriod() != null && checker.isReadyAndActive(info.getOutletCount())) {
					// The test period is narrowed from long to int before it is staged.
					sync.setFirstInt(battery.getTestPeriod().intValue());
				}

				if (battery.getExternalBatteryCabinet() != null && checker.isReadyAndActive(info.getAudibleAlarm())) {
					sync.setLastLimit(battery.getExternalBatteryCabinet());
				}
			}

			if (config.getSystem() != null) {
				com.alroza.ppbe.core.xml.facility.ups.config.System system = config.getSystem();
				if (system.isEnableAlarm() != null && checker.isReadyAndActive(info.getOutletSwitch())) {
					sync.setSecondFlag(system.isEnableAlarm());
				}
				
				if (system.getOverload() != null && checker.isReadyAndActive(info.getOutletSchedule())) {
					sync.setEleventhInt(system.getOverload());
				}
			}
			
			// send only when the request carried at least one setting
			boolean isChanged = false;
			if(config.getInput() != null) {
				Input input = config.getInput();
				
				if(input.getHighTransferVoltage() != null || 
						input.getLowTransferVoltage() != null || input.getHighTransferFrequency() != null
						|| input.getLowTransferFrequency() != null || 
						input.getHighBypassVoltage() != null || input.getLowBypassVoltage() != null) {
					isChanged = true;
				}
			}
			
			// Once one section has set isChanged, the later sections are not examined.
			if(! isChanged && config.getOutput() != null) {
				Output output = config.getOutput();
				
				if(output.getVoltage() != null || output.getOfflineVoltage() != null
						|| output.getOutletThreshold() != null || output.isOverloadBypass() != null
						|| output.isBypassInShut() != null || output.isForceBypass() != null
						|| output.isAutoRestart() != null || output.isColdStart() != null
						|| output.isShortRecover() != null || output.isForceReboot() != null
						|| output.getRestoreRechargeTime() != null || output.getRestoreRechargeCapacity() != null
						|| output.getWorkingFrequency() != null) {
					isChanged = true;
				}
			}
			
			if(! isChanged && config.getBattery() != null) {
				Battery battery = config.getBattery();
				
				if(battery.isPreventOverDischarge() != null || battery.isEnergySave() != null
						|| battery.getCriticalCapacity() != null || battery.getTestPeriod() != null
						|| battery.getExternalBatteryCabinet() != null) {
					isChanged = true;
				}
			}
			
			if(! isChanged && config.getSystem() != null) {
				com.alroza.ppbe.core.xml.facility.ups.config.System system = config.getSystem();
				
				if(system.isEnableAlarm() != null || system.getOverload() != null) {
					isChanged = true;
				}
			}
			
			// Every setter above needs a non-null field that this test also counts. When isChanged
			// is false, nothing was staged, and the method falls through to the exception.
			if(isChanged) {
				sync.send();
				return new Successful();
			}
		}

		// Reached by any command other than the two handled above, and by a setup request that
		// carries no setting.
		throw new RequestException(20,
				"Can't handle unknown inquire command.");
	}
}
