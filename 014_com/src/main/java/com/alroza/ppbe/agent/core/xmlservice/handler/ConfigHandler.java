/*
 * Serves the two UPS configuration commands for a facility. "facility.ups.config.present" reads
 * the UpsInfo held by AgentContext and builds a Config with input, output, battery and system
 * sections; each setting is included only when its registry item is active or ready.
 * "facility.ups.config.setup" copies each setting present in the incoming Config into the
 * PropertySync runner, only where the matching registry item is ready and active, and then calls
 * send once. Each report field and its setup counterpart use the same registry item, so a pairing
 * changed in one branch must be changed in the other.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.PropertySync;
import com.alroza.ppbe.agent.core.StatusChecker;
import com.alroza.ppbe.agent.core.UpsInfo;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.facility.ups.config.Battery;
import com.alroza.ppbe.core.xml.facility.ups.config.Config;
import com.alroza.ppbe.core.xml.facility.ups.config.FrequencyMode;
import com.alroza.ppbe.core.xml.facility.ups.config.Input;
import com.alroza.ppbe.core.xml.facility.ups.config.OutletThreshold;
import com.alroza.ppbe.core.xml.facility.ups.config.Output;
import com.alroza.ppbe.core.xml.facility.ups.config.Successful;
import com.alroza.ppbe.core.xml.facility.ups.config.System;
import com.alroza.ppbe.core.xml.facility.ups.config.Target;
import com.alroza.ppbe.core.xml.facility.ups.config.TransferThreshold;
import com.alroza.ppbe.core.xml.facility.ups.config.WorkingFrequency;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class ConfigHandler implements RequestHandler {

	/**
	 * Dispatches on the command string. Any other command, and a setup request that carries no
	 * setting at all, ends in the localized RequestException at the bottom.
	 */
	@Override
	public Object handle(RequestContext context, Object argument) throws RequestException {
		
		// Commands are compared as exact strings, so any difference in case or spelling falls
		// through to the error.
		if (context.getRequest().getCommand().equals("facility.ups.config.present")) {

			// The argument type depends on the command: a Target here, and a Config in the setup
			// branch.
			Target target = (Target)argument;		
			
			Config config = new Config();
			config.setFacilityId(target.getFacilityId()); 	
			
			Input input = new Input();
			Output output = new Output();
			Battery battery = new Battery();
			System system= new System();
			
			// The four sections are attached before they are filled, so they are always in the
			// reply, even when empty.
			config.setInput(input);
			config.setOutput(output);
			config.setBattery(battery);
			config.setSystem(system);
				
			// Every report value is read from this one UpsInfo object, so the reply shows what it
			// holds when the request is handled.
			UpsInfo registry = AgentContext.getInstance().getSender();
			StatusChecker validator = new StatusChecker();
			
			//Input
			if (registry.getOutletOnTime().isActive()) {
				// Each threshold carries the current value, a configurable flag taken from
				// isReadable, and an accept list. When the companion list item is active, its
				// values become the accept list; otherwise the list holds only the current value,
				// so a value of 264 with an inactive list gives [264]. These threshold blocks test
				// only isActive, not the StatusChecker.
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutletOnTime().getValue());
				
				value.setConfigurable(registry.getOutletOnTime().isReadable()); 
				
				if (registry.getAlarmList().isActive()) {
					for (Integer v : registry.getAlarmList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOutletOnTime().getValue());
				}
				
				input.setHighTransferVoltage(value);
			}
			
			if (registry.getOutletOffTime().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutletOffTime().getValue());
				
				value.setConfigurable(registry.getOutletOffTime().isReadable()); 
				
				if (registry.getEventList().isActive()) {
					for (Integer v : registry.getEventList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOutletOffTime().getValue());
				}
				
				input.setLowTransferVoltage(value);
			}
			
			// Frequency thresholds take the bank limits crosswise: bank two gives the high and
			// bank one the low transfer frequency. Setup writes them back through setSecondLimit
			// and setFirstLimit.
			if (registry.getBankTwoLimit().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getBankTwoLimit().getValue());
				
				value.setConfigurable(registry.getBankTwoLimit().isReadable()); 
				
				
				if (registry.getStatusList().isActive()) {
					for (Integer v : registry.getStatusList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getBankTwoLimit().getValue());
				}
				
				input.setHighTransferFrequency(value);
			}
			
			if (registry.getBankOneLimit().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getBankOneLimit().getValue());
				
				value.setConfigurable(registry.getBankOneLimit().isReadable()); 
				
				if (registry.getFaultList().isActive()) {
					for (Integer v : registry.getFaultList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getBankOneLimit().getValue());
				}
				
				input.setLowTransferFrequency(value);
			}
			
			// Bypass voltages follow the same pattern: bank four gives the high limit and bank
			// three the low limit, written back as the fourth and third limit.
			if (registry.getBankFourLimit().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getBankFourLimit().getValue());
				
				value.setConfigurable(registry.getBankFourLimit().isReadable()); 
				
				if (registry.getLogList().isActive()) {
					for (Integer v : registry.getLogList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getBankFourLimit().getValue());
				}
				
				input.setHighBypassVoltage(value);
			}
			
			if (registry.getBankThreeLimit().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getBankThreeLimit().getValue());
				
				value.setConfigurable(registry.getBankThreeLimit().isReadable()); 
				
				if (registry.getHistoryList().isActive()) {
					for (Integer v : registry.getHistoryList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getBankThreeLimit().getValue());
				}
				
				input.setLowBypassVoltage(value);
			}
			

			//Output
			if (registry.getOutletDelay().isActive()) {
				// Output voltage and offline voltage come from the outlet delay and outlet timeout
				// items. Their accept lists come from the line fault list and the unused flag
				// item.
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutletDelay().getValue());
				
				value.setConfigurable(registry.getOutletDelay().isReadable()); 
				
				if (registry.getLineFaultList().isActive()) {
					for (Integer v : registry.getLineFaultList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOutletDelay().getValue());
				}
				
				output.setVoltage(value);
			}
			
			if (registry.getOutletTimeout().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutletTimeout().getValue());
				
				value.setConfigurable(registry.getOutletTimeout().isReadable()); 
				
				if (registry.getUnusedFlag().isActive()) {
					for (Integer v : registry.getUnusedFlag().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOutletTimeout().getValue());
				}
				
				output.setOfflineVoltage(value);
			}
			
			if (registry.getOutlets().isActive()) {
				// The loop runs while the array length is at least i+1, so it visits indices 1 to
				// length-1 and never index 0. With four entries it reports outlets 1, 2 and 3.
				for (int i = 1; registry.getOutlets().getOutlets().length >= (i+1); i++) {
					// Only outlets whose H flag is set are reported, each with its array index as
					// id. A time or capacity item that is not ready and active stays unset in that
					// threshold.
					if (registry.getOutlets().getOutlet(i).isOutletFlagH()) {
						OutletThreshold oValue = new OutletThreshold();
						oValue.setId(i);
						
						if (validator.isReadyAndActive(registry.getOutlets().getOutlet(i).getOnTime())) {
							// On and off times are widened to long for OutletThreshold; setup
							// narrows them back with intValue.
							oValue.setOnTime(Integer.valueOf(registry.getOutlets().getOutlet(i).getOnTime().getValue()).longValue());
						}
						
						if (validator.isReadyAndActive(registry.getOutlets().getOutlet(i).getOffTime())) {
							oValue.setOffTime(Integer.valueOf(registry.getOutlets().getOutlet(i).getOffTime().getValue()).longValue());
						}
						
						if (validator.isReadyAndActive(registry.getOutlets().getOutlet(i).getOffLevel())) {
							oValue.setOffCapacity(registry.getOutlets().getOutlet(i).getOffLevel().getValue());
						}
						
						output.getOutletThreshold().add(oValue);
					}
				}
			}
			
			// The boolean output settings below copy each item's flag only when the StatusChecker
			// reports the item ready and active; otherwise the field stays unset.
			if (validator.isReadyAndActive(registry.getOutletSensed())) {
				output.setOverloadBypass(registry.getOutletSensed().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletBypass())) {
				output.setBypassInShut(registry.getOutletBypass().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletReserved())) {
				output.setForceBypass(registry.getOutletReserved().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletAutoOff())) {
				output.setAutoRestart(registry.getOutletAutoOff().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletInverted())) {
				output.setColdStart(registry.getOutletInverted().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletMonitored())) {
				output.setShortRecover(registry.getOutletMonitored().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletPolarity())) {
				output.setForceReboot(registry.getOutletPolarity().getFlag());
			}
			
			// Restore recharge time is wrapped in a TransferThreshold with only its value set,
			// with no accept list or configurable flag.
			if (validator.isReadyAndActive(registry.getOutletPriority())) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutletPriority().getValue());
				output.setRestoreRechargeTime(value);
			}
			
			if (validator.isReadyAndActive(registry.getOutletReboot())) {
				output.setRestoreRechargeCapacity(registry.getOutletReboot().getValue());
			}
			
			// The working frequency is built lazily. Any one of the pulsed, group or level items
			// being ready creates it, and it is attached only if at least one of them was.
			WorkingFrequency wfValue = null;
			
			if (validator.isReadyAndActive(registry.getOutletPulsed())) {
				wfValue = new WorkingFrequency();
				
				// A set pulsed flag means FOLLOW_UP and a clear one means FIXED; setup maps the
				// mode back to the eighth flag the same way.
				if (registry.getOutletPulsed().getFlag()) {
					wfValue.setMode(FrequencyMode.FOLLOW_UP);
				} else {
					wfValue.setMode(FrequencyMode.FIXED);
				}
			}
			
			if (validator.isReadyAndActive(registry.getOutletGroup())) {
				if (wfValue == null) {
					wfValue = new WorkingFrequency();
				}
				
				wfValue.setTolerance(registry.getOutletGroup().getValue());
			}
			
			if (validator.isReadyAndActive(registry.getOutletLevel())) {
				if (wfValue == null) {
					wfValue = new WorkingFrequency();
				}
				
				wfValue.setFrequency(registry.getOutletLevel().getValue());
			}
			
			if (wfValue != null) {
				output.setWorkingFrequency(wfValue);
			}

			//Battery
			if (validator.isReadyAndActive(registry.getOutletAutoOn())) {
				// Battery and system settings use the same ready-and-active check. The exception
				// is critical capacity, which follows the threshold pattern with the warning list
				// as its accept list.
				battery.setPreventOverDischarge(registry.getOutletAutoOn().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletLatched())) {
				battery.setEnergySave(registry.getOutletLatched().getFlag());
			}
			
			if (registry.getOutletStartup().isActive()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutletStartup().getValue());
				
				value.setConfigurable(registry.getOutletStartup().isReadable()); 
				
				if (registry.getWarningList().isActive()) {
					for (Integer v : registry.getWarningList().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOutletStartup().getValue());
				}
				
				battery.setCriticalCapacity(value);
			}
			
			if (validator.isReadyAndActive(registry.getOutletCount())) {
				// Test period is reported as a long and written back in setup with intValue.
				battery.setTestPeriod(Integer.valueOf(registry.getOutletCount().getValue()).longValue());
			}
			
			if (validator.isReadyAndActive(registry.getAudibleAlarm())) {
				battery.setExternalBatteryCabinet(registry.getAudibleAlarm().getValue());
			}
			
			//System
			if (validator.isReadyAndActive(registry.getOutletSwitch())) {
				system.setEnableAlarm(registry.getOutletSwitch().getFlag());
			}
			
			if (validator.isReadyAndActive(registry.getOutletSchedule())) {
				system.setOverload(registry.getOutletSchedule().getValue());
			}
			
			return config;
		} else 	if (context.getRequest().getCommand().equals("facility.ups.config.setup")) {
			// Setup writes into the PropertySync runner but checks each item against the same
			// UpsInfo used for the report. A value is therefore passed on only when the matching
			// registry item is ready and active.
			PropertySync actions = AgentContext.getInstance().getRunner();
			UpsInfo registry = AgentContext.getInstance().getSender();
			StatusChecker validator = new StatusChecker();
			
			Config config = (Config)argument;
			
			// Each section and each field may be absent, and a null makes no setter call. A
			// non-null value whose registry item is not ready is dropped without any error.
			if (config.getInput() != null) {
				Input input = config.getInput();
				
				if (input.getHighTransferVoltage() != null) {
					if (validator.isReadyAndActive(registry.getOutletOnTime())) {
						actions.setFifthInt(input.getHighTransferVoltage().getValue());
					}
				}

				if (input.getLowTransferVoltage() != null) {
					if (validator.isReadyAndActive(registry.getOutletOffTime())) {
						actions.setSixthInt(input.getLowTransferVoltage().getValue());
					}
				}

				if (input.getHighTransferFrequency() != null) {
					if (validator.isReadyAndActive(registry.getBankTwoLimit())) {
						actions.setSecondLimit(input.getHighTransferFrequency().getValue());
					}
				}

				if (input.getLowTransferFrequency() != null) {
					if (validator.isReadyAndActive(registry.getBankOneLimit())) {
						actions.setFirstLimit(input.getLowTransferFrequency().getValue());
					}
				}

				if (input.getHighBypassVoltage() != null) {
					if (validator.isReadyAndActive(registry.getBankFourLimit())) {
						actions.setFourthLimit(input.getHighBypassVoltage().getValue());
					}
				}

				if (input.getLowBypassVoltage() != null) {
					if (validator.isReadyAndActive(registry.getBankThreeLimit())) {
						actions.setThirdLimit(input.getLowBypassVoltage().getValue());
					}
				}

			}

			if (config.getOutput() != null) {
				Output output = config.getOutput();

				if (output.getVoltage() != null) {
					if (validator.isReadyAndActive(registry.getOutletDelay())) {
						actions.setSecondInt(output.getVoltage().getValue());
					}
				}

				if (output.getOfflineVoltage() != null) {
					if (validator.isReadyAndActive(registry.getOutletTimeout())) {
						actions.setThirdInt(output.getOfflineVoltage().getValue());
					}
				}

				// Outlet thresholds are matched to the registry array by id. An id is used only
				// when outlets are active, the array is longer than the id, and that outlet's H
				// flag is set.
				if (output.getOutletThreshold() != null) {
					for (OutletThreshold outletThreshold : output.getOutletThreshold()) {
						int index = outletThreshold.getId();
						if (registry.getOutlets().isActive()) {
							if (registry.getOutlets().getOutlets().length >= (index + 1)) {
								if (registry.getOutlets().getOutlet(index).isOutletFlagH()) {
									if (outletThreshold.getOffCapacity() != null) {
										// Each slot setter gets an enable flag, which is true when
										// the value is positive, plus the value itself. An off
										// capacity of 0 disables the slot, while 30 enables it
										// with 30.
										actions.setSlotSecond(index, outletThreshold.getOffCapacity() > 0, outletThreshold.getOffCapacity());
									}

									if (outletThreshold.getOffTime() != null) {
										actions.setSlotFirst(index, outletThreshold.getOffTime() > 0, outletThreshold.getOffTime().intValue());
									}

									if (outletThreshold.getOnTime() != null) {
										actions.setSlotThird(index, outletThreshold.getOnTime() > 0, outletThreshold.getOnTime().intValue());
									}
								}
							}
						}
					}
				}

				if (output.isOverloadBypass() != null) {
					if (validator.isReadyAndActive(registry.getOutletSensed())) {
						actions.setTenthFlag(output.isOverloadBypass());
					}
				}

				if (output.isBypassInShut() != null) {
					if (validator.isReadyAndActive(registry.getOutletBypass())) {
						actions.setFlagLimit(output.isBypassInShut());
					}
				}

				if (output.isForceBypass() != null) {
					if (validator.isReadyAndActive(registry.getOutletReserved())) {
						actions.setEleventhFlag(output.isForceBypass());
					}
				}

				if (output.isAutoRestart() != null) {
					if (validator.isReadyAndActive(registry.getOutletAutoOff())) {
						actions.setFifthFlag(output.isAutoRestart());
					}
				}

				if (output.isColdStart() != null) {
					if (validator.isReadyAndActive(registry.getOutletInverted())) {
						actions.setFourthFlag(output.isColdStart());
					}
				}

				if (output.isShortRecover() != null) {
					if (validator.isReadyAndActive(registry.getOutletMonitored())) {
						actions.setNinthFlag(output.isShortRecover());
					}
				}

				if (output.isForceReboot() != null) {
					if (validator.isReadyAndActive(registry.getOutletPolarity())) {
						actions.setThirdFlag(output.isForceReboot());
					}
				}

				if (output.getRestoreRechargeTime() != null) {
					if (validator.isReadyAndActive(registry.getOutletPriority())) {
						actions.setNinthInt(output.getRestoreRechargeTime().getValue());
					}
				}

				if (output.getRestoreRechargeCapacity() != null) {
					if (validator.isReadyAndActive(registry.getOutletReboot())) {
						actions.setEighthInt(output.getRestoreRechargeCapacity());
					}
				}

				// A working frequency without a mode changes nothing. FIXED clears the eighth flag
				// and may write the frequency; FOLLOW_UP sets it and may write the tolerance. The
				// frequency is ignored in FOLLOW_UP mode, and the tolerance is ignored in FIXED
				// mode.
				if (output.getWorkingFrequency() != null && output.getWorkingFrequency().getMode() != null) {
					if (validator.isReadyAndActive(registry.getOutletPulsed())) {
						switch (output.getWorkingFrequency().getMode()) {
							case FIXED:
								actions.setEighthFlag(false);
								
								if (validator.isReadyAndActive(registry.getOutletLevel()) && output.getWorkingFrequency().getFrequency() != null) {
									actions.setFourthInt(output.getWorkingFrequency().getFrequency());
								}
								
								break;
							case FOLLOW_UP:
								actions.setEighthFlag(true);
								
								if (validator.isReadyAndActive(registry.getOutletGroup()) && output.getWorkingFrequency().getTolerance() != null) {
									actions.setTenthInt(output.getWorkingFrequency().getTolerance());
								}
								
								break;
						}
					}
				}

			}

			if (config.getBattery() != null) {
				Battery battery = config.getBattery();

				if (battery.isPreventOverDischarge() != null) {
					if (validator.isReadyAndActive(registry.getOutletAutoOn())) {
						actions.setSixthFlag(battery.isPreventOverDischarge());
					}
				}

				if (battery.isEnergySave() != null) {
					if (validator.isReadyAndActive(registry.getOutletLatched())) {
						actions.setSeventhFlag(battery.isEnergySave());
					}
				}
				if (battery.getCriticalCapacity() != null) {
					if (validator.isReadyAndActive(registry.getOutletStartup())) {
						actions.setSeventhInt(battery.getCriticalCapacity().getValue());
					}
				}

				if (battery.getTestPeriod() != null) {
					if (validator.isReadyAndActive(registry.getOutletCount())) {
						actions.setFirstInt(battery.getTestPeriod().intValue());
					}
				}

				if (battery.getExternalBatteryCabinet() != null) {
					if (validator.isReadyAndActive(registry.getAudibleAlarm())) {
						// The external battery cabinet value goes to setLastLimit, paired with the
						// audible alarm item used in the report.
						actions.setLastLimit(battery.getExternalBatteryCabinet());
					}
				}

			}

			if (config.getSystem() != null) {
				System system = config.getSystem();

				if (system.isEnableAlarm() != null) {
					if (validator.isReadyAndActive(registry.getOutletSwitch())) {
						actions.setSecondFlag(system.isEnableAlarm());
					}
				}

				if (system.getOverload() != null) {
					if (validator.isReadyAndActive(registry.getOutletSchedule())) {
						actions.setEleventhInt(system.getOverload());
					}
				}
			}

			// Commit only when the request carried at least one setting
			boolean commit = false;

			// Commit depends on which fields the request carried, not on which setters ran. A
			// request whose values were all dropped for unready items still reaches send.
			if (config.getInput() != null) {
				Input input = config.getInput();

				if (input.getHighTransferVoltage() != null || input.getLowTransferVoltage() != null || input.getHighTransferFrequency() != null || input.getLowTransferFrequency() != null || input.getHighBypassVoltage() != null || input.getLowBypassVoltage() != null) {
					commit = true;
				}
			}

			if (commit == false) {
				if (config.getOutput() != null) {
					Output output = config.getOutput();

					// An outlet threshold list counts only when it is non-empty, while a working
					// frequency counts even when it has no mode.
					if (output.getVoltage() != null || output.getOfflineVoltage() != null || (output.getOutletThreshold() != null && !output.getOutletThreshold().isEmpty()) || output.isOverloadBypass() != null || output.isBypassInShut() != null || output.isForceBypass() != null || output.isAutoRestart() != null || output.isColdStart() != null || output.isShortRecover() != null || output.isForceReboot() != null || output.getRestoreRechargeTime() != null || output.getRestoreRechargeCapacity() != null || output.getWorkingFrequency() != null) {

						commit = true;
					}
				}
			}

			if (commit == false) {
				if (config.getBattery() != null) {
					Battery battery = config.getBattery();

					if (battery.isPreventOverDischarge() != null || battery.isEnergySave() != null || battery.getCriticalCapacity() != null || battery.getTestPeriod() != null || battery.getExternalBatteryCabinet() != null) {
						commit = true;
					}
				}
			}

			if (commit == false) {
				if (config.getSystem() != null) {
					System system = config.getSystem();

					if (system.isEnableAlarm() != null || system.getOverload() != null) {
						commit = true;
					}
				}
			}

			// send runs once, after all the setters. With nothing to commit, execution falls
			// through to the error below.
			if (commit) {
				actions.send();
				return new Successful();
			}
		}

		// The locale comes from the handler's Struts locale attribute and only picks the language
		// of the error text.
		Locale locale = (Locale)context.getHandler().getAttribute("org.apache.struts.action.LOCALE");
		
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);

		// Code 20 is used both for unknown commands and for setup requests that carried no
		// setting.
		throw new RequestException(20, messages.getString("cant_handle_unknown_command"));
	
	}

}
