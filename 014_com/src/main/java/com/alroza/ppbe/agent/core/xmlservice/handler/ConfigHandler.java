package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentActions;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.ConfigValidator;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.OutletRegistry;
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

	@Override
	public Object fetchDevices(RequestContext context, Object argument) throws RequestException {
		
		// Only two commands are handled. Any other command falls through to the localized error at
		// the end.
		if (context.getRequest().getCommand().equals("facility.ups.config.present")) {

			Target target = (Target)argument;		
			
			Config config = new Config();
			config.setFacilityId(target.getFacilityId()); 	
			
			Input input = new Input();
			Output output = new Output();
			Battery battery = new Battery();
			System system= new System();
			
			config.setInput(input);
			config.setOutput(output);
			config.setBattery(battery);
			config.setSystem(system);
				
			OutletRegistry registry = AgentContext.getInstance().getOutletRegistry();
			ConfigValidator validator = new ConfigValidator();
			
			//Input
			if (registry.getHighTransferVoltage().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getHighTransferVoltage().getValue());
				
				value.setConfigurable(registry.getHighTransferVoltage().isConfigurable()); 
				
				// With no accept list, the current value is the only accepted value, so the client
				// is offered no other choice. The same rule holds for every threshold below.
				if (registry.getHighTransferVoltageAccepts().isDefined()) {
					for (Integer v : registry.getHighTransferVoltageAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getHighTransferVoltage().getValue());
				}
				
				input.setHighTransferVoltage(value);
			}
			
			if (registry.getLowTransferVoltage().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getLowTransferVoltage().getValue());
				
				value.setConfigurable(registry.getLowTransferVoltage().isConfigurable()); 
				
				if (registry.getLowTransferVoltageAccepts().isDefined()) {
					for (Integer v : registry.getLowTransferVoltageAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getLowTransferVoltage().getValue());
				}
				
				input.setLowTransferVoltage(value);
			}
			
			if (registry.getHighTransferFrequency().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getHighTransferFrequency().getValue());
				
				value.setConfigurable(registry.getHighTransferFrequency().isConfigurable()); 
				
				
				if (registry.getHighTransferFrequencyAccepts().isDefined()) {
					for (Integer v : registry.getHighTransferFrequencyAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getHighTransferFrequency().getValue());
				}
				
				input.setHighTransferFrequency(value);
			}
			
			if (registry.getLowTransferFrequency().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getLowTransferFrequency().getValue());
				
				value.setConfigurable(registry.getLowTransferFrequency().isConfigurable()); 
				
				if (registry.getLowTransferFrequencyAccepts().isDefined()) {
					for (Integer v : registry.getLowTransferFrequencyAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getLowTransferFrequency().getValue());
				}
				
				input.setLowTransferFrequency(value);
			}
			
			if (registry.getHighBypassVoltage().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getHighBypassVoltage().getValue());
				
				value.setConfigurable(registry.getHighBypassVoltage().isConfigurable()); 
				
				if (registry.getHighBypassVoltageAccepts().isDefined()) {
					for (Integer v : registry.getHighBypassVoltageAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getHighBypassVoltage().getValue());
				}
				
				input.setHighBypassVoltage(value);
			}
			
			if (registry.getLowBypassVoltage().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getLowBypassVoltage().getValue());
				
				value.setConfigurable(registry.getLowBypassVoltage().isConfigurable()); 
				
				if (registry.getLowBypassVoltageAccepts().isDefined()) {
					for (Integer v : registry.getLowBypassVoltageAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getLowBypassVoltage().getValue());
				}
				
				input.setLowBypassVoltage(value);
			}
			

			//Output
			if (registry.getOutputVoltage().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOutputVoltage().getValue());
				
				value.setConfigurable(registry.getOutputVoltage().isConfigurable()); 
				
				if (registry.getOutputVoltageAccepts().isDefined()) {
					for (Integer v : registry.getOutputVoltageAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOutputVoltage().getValue());
				}
				
				output.setVoltage(value);
			}
			
			if (registry.getOfflineVoltage().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getOfflineVoltage().getValue());
				
				value.setConfigurable(registry.getOfflineVoltage().isConfigurable()); 
				
				if (registry.getOfflineVoltageAccepts().isDefined()) {
					for (Integer v : registry.getOfflineVoltageAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getOfflineVoltage().getValue());
				}
				
				output.setOfflineVoltage(value);
			}
			
			if (registry.getOutlets().isDefined()) {
				// The loop starts at 1 and runs while length >= i+1, so only indices 1 to length-1
				// are reported. For example, length 4 gives outlets 1, 2 and 3. Disabled outlets
				// are omitted entirely.
				for (int i = 1; registry.getOutlets().getOutlets().length >= (i+1); i++) {
					if (registry.getOutlets().getOutlet(i).isEnabled()) {
						OutletThreshold oValue = new OutletThreshold();
						oValue.setId(i);
						
						// Each outlet field is set only when supported. An unsupported field stays
						// unset in the reply rather than being zeroed.
						if (validator.isSupported(registry.getOutlets().getOutlet(i).getOnTime())) {
							// The registry value is widened to long to fit the OutletThreshold
							// field.
							oValue.setOnTime(Integer.valueOf(registry.getOutlets().getOutlet(i).getOnTime().getValue()).longValue());
						}
						
						if (validator.isSupported(registry.getOutlets().getOutlet(i).getOffTime())) {
							oValue.setOffTime(Integer.valueOf(registry.getOutlets().getOutlet(i).getOffTime().getValue()).longValue());
						}
						
						if (validator.isSupported(registry.getOutlets().getOutlet(i).getOffCapacity())) {
							oValue.setOffCapacity(registry.getOutlets().getOutlet(i).getOffCapacity().getValue());
						}
						
						output.getOutletThreshold().add(oValue);
					}
				}
			}
			
			if (validator.isSupported(registry.getOverloadBypass())) {
				output.setOverloadBypass(registry.getOverloadBypass().getValue());
			}
			
			if (validator.isSupported(registry.getBypassInShut())) {
				output.setBypassInShut(registry.getBypassInShut().getValue());
			}
			
			if (validator.isSupported(registry.getForceBypass())) {
				output.setForceBypass(registry.getForceBypass().getValue());
			}
			
			if (validator.isSupported(registry.getAutoRestart())) {
				output.setAutoRestart(registry.getAutoRestart().getValue());
			}
			
			if (validator.isSupported(registry.getColdStart())) {
				output.setColdStart(registry.getColdStart().getValue());
			}
			
			if (validator.isSupported(registry.getShortRecover())) {
				output.setShortRecover(registry.getShortRecover().getValue());
			}
			
			if (validator.isSupported(registry.getForceReboot())) {
				output.setForceReboot(registry.getForceReboot().getValue());
			}
			
			// Unlike the other thresholds, restore recharge time carries no configurable flag and
			// no accept list.
			if (validator.isSupported(registry.getRestoreRechargeTime())) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getRestoreRechargeTime().getValue());
				output.setRestoreRechargeTime(value);
			}
			
			if (validator.isSupported(registry.getRestoreRechargeCapacity())) {
				output.setRestoreRechargeCapacity(registry.getRestoreRechargeCapacity().getValue());
			}
			
			// The working-frequency element is created lazily. It is emitted only if at least one
			// of mode, tolerance or frequency is supported, so clients must handle its absence.
			WorkingFrequency wfValue = null;
			
			if (validator.isSupported(registry.getFollowUpMode())) {
				wfValue = new WorkingFrequency();
				
				// A true follow-up flag maps to FOLLOW_UP and false maps to FIXED.
				if (registry.getFollowUpMode().getValue()) {
					wfValue.setMode(FrequencyMode.FOLLOW_UP);
				} else {
					wfValue.setMode(FrequencyMode.FIXED);
				}
			}
			
			if (validator.isSupported(registry.getFrequencyTolerance())) {
				if (wfValue == null) {
					wfValue = new WorkingFrequency();
				}
				
				wfValue.setTolerance(registry.getFrequencyTolerance().getValue());
			}
			
			if (validator.isSupported(registry.getFrequency())) {
				if (wfValue == null) {
					wfValue = new WorkingFrequency();
				}
				
				wfValue.setFrequency(registry.getFrequency().getValue());
			}
			
			if (wfValue != null) {
				output.setWorkingFrequency(wfValue);
			}

			//Battery
			if (validator.isSupported(registry.getPreventOverDischarge())) {
				battery.setPreventOverDischarge(registry.getPreventOverDischarge().getValue());
			}
			
			if (validator.isSupported(registry.getEnergySave())) {
				battery.setEnergySave(registry.getEnergySave().getValue());
			}
			
			if (registry.getCriticalCapacity().isDefined()) {
				TransferThreshold value = new TransferThreshold();
				value.setValue(registry.getCriticalCapacity().getValue());
				
				value.setConfigurable(registry.getCriticalCapacity().isConfigurable()); 
				
				if (registry.getCriticalCapacityAccepts().isDefined()) {
					for (Integer v : registry.getCriticalCapacityAccepts().getValues()) {
						value.getAcceptList().add(v);
					}
				}else{
					value.getAcceptList().add(registry.getCriticalCapacity().getValue());
				}
				
				battery.setCriticalCapacity(value);
			}
			
			if (validator.isSupported(registry.getTestPeriod())) {
				battery.setTestPeriod(Integer.valueOf(registry.getTestPeriod().getValue()).longValue());
			}
			
			if (validator.isSupported(registry.getExternalBatteryCabinet())) {
				battery.setExternalBatteryCabinet(registry.getExternalBatteryCabinet().getValue());
			}
			
			//System
			if (validator.isSupported(registry.getEnableAlarm())) {
				system.setEnableAlarm(registry.getEnableAlarm().getValue());
			}
			
			if (validator.isSupported(registry.getOverload())) {
				system.setOverload(registry.getOverload().getValue());
			}
			
			return config;
		} else 	if (context.getRequest().getCommand().equals("facility.ups.config.setup")) {
			AgentActions actions = AgentContext.getInstance().getAgentActions();
			OutletRegistry registry = AgentContext.getInstance().getOutletRegistry();
			ConfigValidator validator = new ConfigValidator();
			
			// The argument must be a Config. Any section may be null and is then skipped.
			Config config = (Config)argument;
			
			if (config.getInput() != null) {
				Input input = config.getInput();
				
				if (input.getHighTransferVoltage() != null) {
					if (validator.isSupported(registry.getHighTransferVoltage())) {
						actions.setHighTransferVoltage(input.getHighTransferVoltage().getValue());
					}
				}

				if (input.getLowTransferVoltage() != null) {
					if (validator.isSupported(registry.getLowTransferVoltage())) {
						actions.setLowTransferVoltage(input.getLowTransferVoltage().getValue());
					}
				}

				if (input.getHighTransferFrequency() != null) {
					if (validator.isSupported(registry.getHighTransferFrequency())) {
						actions.setHighTransferFrequency(input.getHighTransferFrequency().getValue());
					}
				}

				if (input.getLowTransferFrequency() != null) {
					if (validator.isSupported(registry.getLowTransferFrequency())) {
						actions.setLowTransferFrequency(input.getLowTransferFrequency().getValue());
					}
				}

				if (input.getHighBypassVoltage() != null) {
					if (validator.isSupported(registry.getHighBypassVoltage())) {
						actions.setHighBypassVoltage(input.getHighBypassVoltage().getValue());
					}
				}

				if (input.getLowBypassVoltage() != null) {
					if (validator.isSupported(registry.getLowBypassVoltage())) {
						actions.setLowBypassVoltage(input.getLowBypassVoltage().getValue());
					}
				}

			}

			if (config.getOutput() != null) {
				Output output = config.getOutput();

				if (output.getVoltage() != null) {
					if (validator.isSupported(registry.getOutputVoltage())) {
						actions.setOutputVoltage(output.getVoltage().getValue());
					}
				}

				if (output.getOfflineVoltage() != null) {
					if (validator.isSupported(registry.getOfflineVoltage())) {
						actions.setOfflineVoltage(output.getOfflineVoltage().getValue());
					}
				}

				if (output.getOutletThreshold() != null) {
					for (OutletThreshold outletThreshold : output.getOutletThreshold()) {
						int index = outletThreshold.getId();
						if (registry.getOutlets().isDefined()) {
							// Outlet ids at or beyond the registry's outlet array length are
							// ignored, as are disabled outlets.
							if (registry.getOutlets().getOutlets().length >= (index + 1)) {
								if (registry.getOutlets().getOutlet(index).isEnabled()) {
									if (outletThreshold.getOffCapacity() != null) {
										// A positive value enables the threshold. Zero or a
										// negative value disables it, but the value is still
										// passed on.
										actions.setOutletOffCapacity(index, outletThreshold.getOffCapacity() > 0, outletThreshold.getOffCapacity());
									}

									if (outletThreshold.getOffTime() != null) {
										actions.setOutletOffTime(index, outletThreshold.getOffTime() > 0, outletThreshold.getOffTime().intValue());
									}

									if (outletThreshold.getOnTime() != null) {
										actions.setOutletOnTime(index, outletThreshold.getOnTime() > 0, outletThreshold.getOnTime().intValue());
									}
								}
							}
						}
					}
				}

				if (output.isOverloadBypass() != null) {
					if (validator.isSupported(registry.getOverloadBypass())) {
						actions.setOverloadBypass(output.isOverloadBypass());
					}
				}

				if (output.isBypassInShut() != null) {
					if (validator.isSupported(registry.getBypassInShut())) {
						actions.setBypassInShut(output.isBypassInShut());
					}
				}

				if (output.isForceBypass() != null) {
					if (validator.isSupported(registry.getForceBypass())) {
						actions.setForceBypass(output.isForceBypass());
					}
				}

				if (output.isAutoRestart() != null) {
					if (validator.isSupported(registry.getAutoRestart())) {
						actions.setAutoRestart(output.isAutoRestart());
					}
				}

				if (output.isColdStart() != null) {
					if (validator.isSupported(registry.getColdStart())) {
						actions.setColdStart(output.isColdStart());
					}
				}

				if (output.isShortRecover() != null) {
					if (validator.isSupported(registry.getShortRecover())) {
						actions.setShortRecover(output.isShortRecover());
					}
				}

				if (output.isForceReboot() != null) {
					if (validator.isSupported(registry.getForceReboot())) {
						actions.setForceReboot(output.isForceReboot());
					}
				}

				if (output.getRestoreRechargeTime() != null) {
					if (validator.isSupported(registry.getRestoreRechargeTime())) {
						actions.setRestoreRechargeTime(output.getRestoreRechargeTime().getValue());
					}
				}

				if (output.getRestoreRechargeCapacity() != null) {
					if (validator.isSupported(registry.getRestoreRechargeCapacity())) {
						actions.setRestoreRechargeCapacity(output.getRestoreRechargeCapacity());
					}
				}

				if (output.getWorkingFrequency() != null) {
					// Frequency and tolerance are applied only when follow-up mode itself is
					// supported, even if they are supported separately.
					if (validator.isSupported(registry.getFollowUpMode())) {
						// The mode decides which field is applied. FIXED sends only the frequency
						// and FOLLOW_UP sends only the tolerance; the other field in the request
						// is ignored.
						switch (output.getWorkingFrequency().getMode()) {
							case FIXED:
								actions.setFollowUpMode(false);
								
								if (validator.isSupported(registry.getFrequency())) {
									actions.setFrequency(output.getWorkingFrequency().getFrequency());
								}
								
								break;
							case FOLLOW_UP:
								actions.setFollowUpMode(true);
								
								if (validator.isSupported(registry.getFrequencyTolerance())) {
									actions.setTolerance(output.getWorkingFrequency().getTolerance());
								}
								
								break;
						}
					}
				}

			}

			if (config.getBattery() != null) {
				Battery battery = config.getBattery();

				if (battery.isPreventOverDischarge() != null) {
					if (validator.isSupported(registry.getPreventOverDischarge())) {
						actions.setPreventOverDischarge(battery.isPreventOverDischarge());
					}
				}

				if (battery.isEnergySave() != null) {
					if (validator.isSupported(registry.getEnergySave())) {
						actions.setEnergySave(battery.isEnergySave());
					}
				}
				if (battery.getCriticalCapacity() != null) {
					if (validator.isSupported(registry.getCriticalCapacity())) {
						actions.setCriticalCapacity(battery.getCriticalCapacity().getValue());
					}
				}

				if (battery.getTestPeriod() != null) {
					if (validator.isSupported(registry.getTestPeriod())) {
						actions.setTestPeriod(battery.getTestPeriod().intValue());
					}
				}

				if (battery.getExternalBatteryCabinet() != null) {
					if (validator.isSupported(registry.getExternalBatteryCabinet())) {
						actions.setExternalBatteryCabinet(battery.getExternalBatteryCabinet());
					}
				}

			}

			if (config.getSystem() != null) {
				System system = config.getSystem();

				if (system.isEnableAlarm() != null) {
					if (validator.isSupported(registry.getEnableAlarm())) {
						actions.setEnableAlarm(system.isEnableAlarm());
					}
				}

				if (system.getOverload() != null) {
					if (validator.isSupported(registry.getOverload())) {
						actions.setOverload(system.getOverload());
					}
				}
			}

			// Commit only when the request carried at least one setting
			boolean commit = false;

			if (config.getInput() != null) {
				Input input = config.getInput();

				// Presence is tested, not support. A request whose settings are all unsupported
				// still commits and reports success.
				if (input.getHighTransferVoltage() != null || input.getLowTransferVoltage() != null || input.getHighTransferFrequency() != null || input.getLowTransferFrequency() != null || input.getHighBypassVoltage() != null || input.getLowBypassVoltage() != null) {
					commit = true;
				}
			}

			// Once commit is true the remaining sections are not examined. The order of the checks
			// does not affect the result.
			if (commit == false) {
				if (config.getOutput() != null) {
					Output output = config.getOutput();

					if (output.getVoltage() != null || output.getOfflineVoltage() != null || output.getOutletThreshold() != null || output.isOverloadBypass() != null || output.isBypassInShut() != null || output.isForceBypass() != null || output.isAutoRestart() != null || output.isColdStart() != null || output.isShortRecover() != null || output.isForceReboot() != null || output.getRestoreRechargeTime() != null || output.getRestoreRechargeCapacity() != null || output.getWorkingFrequency() != null) {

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

			// A setup request with no settings at all does not commit. It falls through to the
			// unknown-command error below instead of returning Successful.
			if (commit) {
				// Setting changes are sent to the device only here. Everything applied above takes
				// effect in this single commit.
				actions.commit();
				return new Successful();
			}
		}

		// The locale is read from the session under the Struts locale key. The message bundle is
		// switched to it before the error text is fetched.
		Locale locale = (Locale)context.getHandler().getAttribute("org.apache.struts.action.LOCALE");
		
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);

		// Code 20 is used both for unrecognised commands and for empty setup requests.
		throw new RequestException(20, messages.getString("cant_handle_unknown_command"));
	
	}

}
