package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.Persist;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Internal representation of the UPS configuration settings.
 */
public class DeviceProperties {

	/**
	 * Location of the configuration file for storing UPS device properties.
	 */
	final static String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";

	/**
	 * A string setting whose set pads the value to at least six characters. Longer text is stored
	 * as given and is never truncated.
	 */
	public class DateField extends StringSetting {

		DateField(boolean configurable, boolean instant) {
			super(configurable, instant);
		}

		/**
		 * Stores the value left-padded with zeros to six characters.
		 */
		@Override
		public synchronized void set(Object value) {

			// String.valueOf turns a null value into the text "null", which has four characters
			// and so is stored as "00null". Whitespace is trimmed before the length check, so " 42
			// " counts as two characters.
			String text = String.valueOf(value).trim();
			String textZeros = "";
			// Example: "715" has length 3, so three zeros are added, giving "000715". "1234567" is
			// already longer than six and is kept whole. A blank value becomes "000000".
			if (text.length() < 6) {
				for (int i = 0; i < 6 - text.length(); i++) {
					textZeros += "0";
				}
			}
			// This padded text is what cacheKey later writes under the replacedDate element.
			setValue(textZeros + text);
			// reload runs on every set, even when the value did not change. Because set is
			// synchronized, it runs while this object's monitor is still held.
			AgentContext.instance.reload();
		}

	}

	/**
	 * A gated flag that also carries an integer fixed at construction. Nothing in this class
	 * changes expectedValue afterwards.
	 */
	public class ValueMatcher extends GatedFlag {
		
		private int expectedValue;
		
		ValueMatcher(boolean configurable, boolean instant, int expected) {
			super(configurable, instant);
			this.expectedValue = expected;
		}
		
		/**
		 * An expected value of zero matches any value.
		 */
		public boolean matches(int value) {
		    // Zero acts as a wildcard, so a matcher built with 0 accepts every input, negative
		    // values included. Example: flagEighteen expects 3, so matches(3) is true and
		    // matches(2) is false.
		    if(expectedValue == value || expectedValue == 0) {
		        return true;
		    }
		    return false;
		}
	}

	/**
	 * The ConditionalIntSetting instances here all take 2 as their third argument, except
	 * counterThree, which takes 3.
	 */
	final ConditionalIntSetting
        batteryPackAmount
            = new ConditionalIntSetting(true, false, 2);

	/**
	 * batteryPackAmount, externalCabinetCount, batteryLevel and boolFour are the only settings
	 * given false as the second constructor argument. All others pass true.
	 */
	final IntSetting externalCabinetCount = new IntSetting(true, false);

	final ChoiceSetting batteryLevel = new ChoiceSetting(true, false);

	/**
	 * boolFour is the only setting whose first constructor argument is false.
	 */
	final BooleanSetting boolFour = new BooleanSetting(false, false);

	final IntSetting batteryTestPeriod = new IntSetting(true, true);

	/**
	 * flagEighteen is persisted under the outputVolt element, not under a name of its own. Many
	 * settings use element names that differ from their field names. The element strings define
	 * the file format, so renaming a field is harmless, but changing an element string stops
	 * existing files from being read into that setting.
	 */
	final ValueMatcher flagEighteen = new ValueMatcher(true, true, 3);

	final ConditionalIntSetting configuredOutputVolt 
		= new ConditionalIntSetting(true, true, 2);
	
	final IntSetting ambientTemp = new IntSetting(true, true);

	final ConditionalIntSetting
        counterThree
            = new ConditionalIntSetting(true, true, 3);

	final IntSetting batteryOutputVolt = new IntSetting(true, true);

	final IntSetting bypassActive = new IntSetting(true, true);

	final IntSetting coolingFlag = new IntSetting(true, true);

	final IntSetting batteryCriticalThreshold = new IntSetting(true, true);

	final IntSetting alarmActive = new IntSetting(true, true);

	final IntSetting batteryRestoreRuntime = new IntSetting(true, true);

	final IntSetting buzzerFlag = new IntSetting(true, true);

	final IntSetting alarmFlag2 = new IntSetting(true, true);

	final BooleanSetting buzzerAllow = new BooleanSetting(true, true);

	final BooleanSetting ecoEnabled = new BooleanSetting(true, true);

	final BooleanSetting autoRestore = new BooleanSetting(true, true);

	final BooleanSetting autorestartAllow = new BooleanSetting(true, true);

	final BooleanSetting avoidOverrunAllow = new BooleanSetting(true, true);

	final BooleanSetting enableFlagG = new BooleanSetting(true, true);

	final BooleanSetting enableFlagH = new BooleanSetting(true, true);

	final BooleanSetting enableFlagI = new BooleanSetting(true, true);

	final BooleanSetting overloadBypassAllow = new BooleanSetting(true, true);

	final BooleanSetting forceBypassAllow = new BooleanSetting(true, true);

	final BooleanSetting detectWiringFaultAllow = new BooleanSetting(true, true);

	final IntSetting delayA = new IntSetting(true, true);

	final BooleanSetting enableFlagM = new BooleanSetting(true, true);

	final BooleanSetting emergencyPower = new BooleanSetting(true, true);

	final IntSetting delayB = new IntSetting(true, true);

	final IntSetting delayC = new IntSetting(true, true);

	final IntSetting bypassQualification = new IntSetting(true, true);

	final IntSetting battery2LineDelay = new IntSetting(true, true);

	final IntSetting detectedLowFreq = new IntSetting(true, true);

	final IntSetting detectedHighFreq = new IntSetting(true, true);

	final IntSetting bypassLowVolt = new IntSetting(true, true);

	final IntSetting bypassHighVolt = new IntSetting(true, true);

	final BooleanSetting bypassWhenOff = new BooleanSetting(true, true);

	final ConditionalIntSetting
		batteryTestLevel
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		limitG
			= new ConditionalIntSetting(true, true, 2);

	final DateField cacheKey = new DateField(true, true);

	final IntSetting bypassFrequencyTolerance = new IntSetting(true, true);

	final OutletList outlets = new OutletList();
	
	final ConditionalIntSetting
		bypassDelay
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		limitI
			= new ConditionalIntSetting(true, true, 2);

	final IntSetting delayE = new IntSetting(true, true);

	final ConditionalIntSetting
		frequencyBoundary
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		batteryAHAmount
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		floatChargeCellVoltage
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		boostChargeCellVoltage
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		boostChargeTimeLimit
			= new ConditionalIntSetting(true, true, 2);

	final IntSetting boostChargePeriod
		= new IntSetting(true, true);		

	final ConditionalIntSetting
		chargeCurrentLimit
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
		compensateCharging
			= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
	limitP
		= new ConditionalIntSetting(true, true, 2);

	final ConditionalIntSetting
	limitQ
		= new ConditionalIntSetting(true, true, 2);

	final IntSetting commandPending
		= new IntSetting(true, true);
	
	final ConditionalIntSetting
		detectingPeriod
		= new ConditionalIntSetting(true, true, 2);
	
	final ConditionalIntSetting
		detectingDuration
		= new ConditionalIntSetting(true, true, 2);
	
	final IntSetting
		delayG = new IntSetting(true, true);

	final IntSetting
		delayH = new IntSetting(true, true);
	
	final IntSetting
		cabinetId = new IntSetting(true, true);
	
	final IntSetting
		autoSave = new IntSetting(true, true);
	
	/**
	 * Writes and reads every setting as one child element of the node it is given. To add a
	 * setting, create, append and write its element in store and add a matching branch in restore.
	 * A setting left out of either side is silently lost on the round trip.
	 */
	private Persist devicePersist = new Persist() {
		
		// Every element is created and appended first, and only then filled. The append order
		// fixes the element order in the written file. restore matches children by name, so that
		// order does not affect reading.
		public void store(Node node, Document document) {
			
			try {
				
				Element
				
				outletsNode = document.createElement("outlets"),
				
				outputVoltNode = document.createElement("outputVolt"),
           	
            	configuredOutputVoltNode = document.createElement("configuredOutputVolt"),
            	
            	voltSensitivityNode = document.createElement("voltSensitivity"),
            	
            	batteryOutputVoltNode = document.createElement("batteryOutputVolt"),
            	
            	highTransferVoltNode = document.createElement("highTransferVolt"),
            	
            	lowTransferVoltNode = document.createElement("lowTransferVolt"),
            	
            	autorestartAllowNode = document.createElement("autorestartAllow"),
            	
            	coldstartAllowNode = document.createElement("coldstartAllow"),
            	
            	batteryTestPeriodNode = document.createElement("batteryTestPeriod"),
            	
            	buzzerAllowNode = document.createElement("buzzerAllow"),
            	
            	avoidOverrunAllowNode = document.createElement("avoidOverrunAllow"),
            	
            	energySavingAllowNode = document.createElement("energySavingAllow"),
            	
            	shortedRestoreAllowNode = document.createElement("shortedRestoreAllow"),
            	
            	overloadBypassAllowNode = document.createElement("overloadBypassAllow"),
            	
            	forceRebootAllowNode = document.createElement("forceRebootAllow"),
            	
            	forceBypassAllowNode = document.createElement("forceBypassAllow"),
            	
            	freqFollowupAllowNode = document.createElement("freqFollowupAllow"),
            	
            	outputFreqNode = document.createElement("outputFreq"),
            	
            	modularUPSNode = document.createElement("modularUPS"),
            	
            	detectedHighFreqNode = document.createElement("detectedHighFreq"),
            	
            	detectedLowFreqNode = document.createElement("detectedLowFreq"),
            	
            	bypassHighVoltNode = document.createElement("bypassHighVolt"),
            	
            	bypassLowVoltNode = document.createElement("bypassLowVolt"),
            	
            	highBypassVoltWindowNode = document.createElement("highBypassVoltWindow"),
            	
            	lowBypassVoltWindowNode = document.createElement("lowBypassVoltWindow"),
            	
            	overloadThresholdNode = document.createElement("overloadThreshold"),
            	
            	batteryRestoreCapacityNode = document.createElement("batteryRestoreCapacity"),
            	
            	batteryRestoreRuntimeNode = document.createElement("batteryRestoreRuntime"),
            	
            	turnOnDelayNode = document.createElement("turnOnDelay"),
            	
            	bypassWhenOffNode = document.createElement("bypassWhenOff"),
            	
            	listBatteryCriticalThresholdNode = document.createElement("listBatteryCriticalThreshold"),
            	
            	batteryCriticalThresholdNode = document.createElement("batteryCriticalThreshold"),
            	
            	externalCabinetCountNode = document.createElement("externalCabinetCount"),
            	
            	replacedDateNode = document.createElement("replacedDate"),
            	
            	detectWiringFaultAllowNode = document.createElement("detectWiringFaultAllow"),
            	
            	enterECOModeThresholdNode = document.createElement("enterECOModeThreshold"),
            	
            	enterManualBypassAllowNode = document.createElement("enterManualBypassAllow"),
            	
            	enterGeneratorModeAllowNode = document.createElement("enterGeneratorModeAllow"),
            	
            	screenSaverDelayNode = document.createElement("screenSaverDelay"),
            	
            	dryRelayFunctionNode = document.createElement("dryRelayFunction"),
            	
            	bypassQualificationNode = document.createElement("bypassQualification"),
            	
            	battery2LineDelayNode = document.createElement("battery2LineDelay"),
            	
            	threePhaseFollowUpToleranceNode = document.createElement("threePhaseFollowUpTolerance"),
	            	
	            threePhaseFollowUpSpeedNode = document.createElement("threePhaseFollowUpSpeed"),
	            	
	            ecoParallelNode = document.createElement("ecoParallel"),
	            	
	            restoreModeNode = document.createElement("restoreMode"),
            	
	            frequencyBoundaryNode = document.createElement("frequencyBoundary"),
	            	
	            batteryPackAmountNode = document.createElement("batteryPackAmount"),
            	
	            batteryAHAmountNode = document.createElement("batteryAHAmount"),
	            floatChargeCellVoltageNode = document.createElement("floatChargeCellVoltage"),
	            boostChargeCellVoltageNode = document.createElement("boostChargeCellVoltage"),
	            boostChargeTimeLimitNode = document.createElement("boostChargeTimeLimit"),
	            boostChargePeriodNode = document.createElement("boostChargePeriod"),
	            
	            chargeCurrentLimitNode = document.createElement("chargeCurrentLimit"),
	            compensateChargingNode = document.createElement("compensateCharging"),
	            stopDischargeCellVoltage06CNode = document.createElement("stopDischargeCellVoltage06C"),
	            stopDischargeCellVoltage015CNode = document.createElement("stopDischargeCellVoltage015C"),
	            dischargeDurationLimitNode = document.createElement("dischargeDurationLimit"),
            	
	            detectingPeriodNode = document.createElement("detectingPeriod"),
	            detectingDurationNode = document.createElement("detectingDuration"),
            	
	            lcdBackLightSavingNode = document.createElement("lcdBackLightSaving"),
	            
	            redundantQuantityNode = document.createElement("redundantQuantity"),
	            
	            cabinetIdNode = document.createElement("cabinetId"),
	            
	            bypassFrequencyToleranceNode = document.createElement("bypassFrequencyTolerance")
	            	
            	
            	;
			
			// Children are only appended here and existing children of node are never removed.
			// Calling store twice on the same node therefore yields two elements of each name.
			node.appendChild(outletsNode);
	     	
	     	node.appendChild(outputVoltNode);
	     	
			node.appendChild(configuredOutputVoltNode);
			
			node.appendChild(voltSensitivityNode);

			node.appendChild(batteryOutputVoltNode);

			node.appendChild(highTransferVoltNode);

			node.appendChild(lowTransferVoltNode);

			node.appendChild(autorestartAllowNode);

			node.appendChild(coldstartAllowNode);

			node.appendChild(batteryTestPeriodNode);

			node.appendChild(buzzerAllowNode);

			node.appendChild(avoidOverrunAllowNode);

			node.appendChild(energySavingAllowNode);

			node.appendChild(shortedRestoreAllowNode);

			node.appendChild(overloadBypassAllowNode);

			node.appendChild(forceRebootAllowNode);

			node.appendChild(forceBypassAllowNode);

			node.appendChild(freqFollowupAllowNode);

			node.appendChild(outputFreqNode);

			node.appendChild(modularUPSNode);

			node.appendChild(detectedHighFreqNode);

			node.appendChild(detectedLowFreqNode);

			node.appendChild(bypassHighVoltNode);
			
			node.appendChild(bypassLowVoltNode);

			node.appendChild(highBypassVoltWindowNode);

			node.appendChild(lowBypassVoltWindowNode);
			
			node.appendChild(overloadThresholdNode);

			node.appendChild(batteryRestoreCapacityNode);

			node.appendChild(batteryRestoreRuntimeNode);

			node.appendChild(turnOnDelayNode);

			node.appendChild(bypassWhenOffNode);

			node.appendChild(listBatteryCriticalThresholdNode);

			node.appendChild(batteryCriticalThresholdNode);

			node.appendChild(externalCabinetCountNode);

			node.appendChild(replacedDateNode);

			node.appendChild(detectWiringFaultAllowNode);

			node.appendChild(enterECOModeThresholdNode);

			node.appendChild(enterManualBypassAllowNode);

			node.appendChild(enterGeneratorModeAllowNode);

			node.appendChild(screenSaverDelayNode);

			node.appendChild(dryRelayFunctionNode);

			node.appendChild(bypassQualificationNode);
			
			node.appendChild(battery2LineDelayNode);
			
			node.appendChild(threePhaseFollowUpToleranceNode);
			
			node.appendChild(threePhaseFollowUpSpeedNode);
			
			node.appendChild(ecoParallelNode);
			
			node.appendChild(restoreModeNode);
			
			node.appendChild(frequencyBoundaryNode);
			
			node.appendChild(batteryPackAmountNode);
			
			node.appendChild(batteryAHAmountNode);
			
			node.appendChild(floatChargeCellVoltageNode);
		    
			node.appendChild(boostChargeCellVoltageNode);
		    
			node.appendChild(boostChargeTimeLimitNode);
			
			node.appendChild(boostChargePeriodNode);
		    
		    node.appendChild(chargeCurrentLimitNode);
		    
		    node.appendChild(compensateChargingNode);
		    
		    node.appendChild(stopDischargeCellVoltage06CNode);
		    
		    node.appendChild(stopDischargeCellVoltage015CNode);
			
			node.appendChild(dischargeDurationLimitNode);
			
			node.appendChild(detectingPeriodNode);
			
			node.appendChild(detectingDurationNode);
			
			node.appendChild(lcdBackLightSavingNode);
			
			node.appendChild(redundantQuantityNode);
			
			node.appendChild(cabinetIdNode);
			
			node.appendChild(bypassFrequencyToleranceNode);
	     	
	     	// Values are written only after all elements are attached. A DOMException from any
	     	// writeXml skips every write after it, leaving those elements attached but empty.
	     	outlets.writeXml(outletsNode, document);
	     	
	     	flagEighteen.writeXml(outputVoltNode, document);
	     	
	     	configuredOutputVolt.writeXml(configuredOutputVoltNode, document);

	     	ambientTemp.writeXml(voltSensitivityNode, document);

	     	batteryOutputVolt.writeXml(batteryOutputVoltNode, document);

	     	bypassActive.writeXml(highTransferVoltNode, document);

	     	coolingFlag.writeXml(lowTransferVoltNode, document);

	     	autorestartAllow.writeXml(autorestartAllowNode, document);

	     	autoRestore.writeXml(coldstartAllowNode, document);

	     	batteryTestPeriod.writeXml(batteryTestPeriodNode, document);

	     	buzzerAllow.writeXml(buzzerAllowNode, document);

	     	enableFlagI.writeXml(avoidOverrunAllowNode, document);

	     	avoidOverrunAllow.writeXml(energySavingAllowNode, document);

	     	enableFlagG.writeXml(shortedRestoreAllowNode, document);

	     	overloadBypassAllow.writeXml(overloadBypassAllowNode, document);

	     	ecoEnabled.writeXml(forceRebootAllowNode, document);

	     	forceBypassAllow.writeXml(forceBypassAllowNode, document);

	     	enableFlagH.writeXml(freqFollowupAllowNode, document);

		    counterThree.writeXml(outputFreqNode, document);

		    boolFour.writeXml(modularUPSNode, document);

		    detectedHighFreq.writeXml(detectedHighFreqNode, document);

		    detectedLowFreq.writeXml(detectedLowFreqNode, document);

		    bypassHighVolt.writeXml(bypassHighVoltNode, document);

		    bypassLowVolt.writeXml(bypassLowVoltNode, document);

		    batteryTestLevel.writeXml(highBypassVoltWindowNode, document);

		    limitG.writeXml(lowBypassVoltWindowNode, document);

		    alarmFlag2.writeXml(overloadThresholdNode, document);

		    alarmActive.writeXml(batteryRestoreCapacityNode, document);

		    batteryRestoreRuntime.writeXml(batteryRestoreRuntimeNode, document);

		    buzzerFlag.writeXml(turnOnDelayNode, document);

		    bypassWhenOff.writeXml(bypassWhenOffNode, document);

		    batteryLevel.writeXml(listBatteryCriticalThresholdNode, document);

		    batteryCriticalThreshold.writeXml(batteryCriticalThresholdNode, document);

		    externalCabinetCount.writeXml(externalCabinetCountNode, document);

		    cacheKey.writeXml(replacedDateNode, document);

		    detectWiringFaultAllow.writeXml(detectWiringFaultAllowNode, document);

		    delayA.writeXml(enterECOModeThresholdNode, document);

		    enableFlagM.writeXml(enterManualBypassAllowNode, document);

		    emergencyPower.writeXml(enterGeneratorModeAllowNode, document);

		    delayB.writeXml(screenSaverDelayNode, document);

		    delayC.writeXml(dryRelayFunctionNode, document);

		    bypassQualification.writeXml(bypassQualificationNode, document);

		    battery2LineDelay.writeXml(battery2LineDelayNode, document);

		    limitI.writeXml(threePhaseFollowUpToleranceNode, document);

		    bypassDelay.writeXml(threePhaseFollowUpSpeedNode, document);

		    autoSave.writeXml(ecoParallelNode, document);

		    delayE.writeXml(restoreModeNode, document);

		    frequencyBoundary.writeXml(frequencyBoundaryNode, document);

		    batteryPackAmount.writeXml(batteryPackAmountNode, document);

		    batteryAHAmount.writeXml(batteryAHAmountNode, document);

		    floatChargeCellVoltage.writeXml(floatChargeCellVoltageNode, document);

		    boostChargeCellVoltage.writeXml(boostChargeCellVoltageNode, document);

		    boostChargeTimeLimit.writeXml(boostChargeTimeLimitNode, document);
		    
		    boostChargePeriod.writeXml(boostChargePeriodNode, document);
		    
		    chargeCurrentLimit.writeXml(chargeCurrentLimitNode, document);

		    compensateCharging.writeXml(compensateChargingNode, document);
		    
		    limitP.writeXml(stopDischargeCellVoltage06CNode, document);
		    
		    limitQ.writeXml(stopDischargeCellVoltage015CNode, document);
			
		    commandPending.writeXml(dischargeDurationLimitNode, document);
			
			detectingPeriod.writeXml(detectingPeriodNode, document);
			
			detectingDuration.writeXml(detectingDurationNode, document);
			
			delayG.writeXml(lcdBackLightSavingNode, document);
			
			delayH.writeXml(redundantQuantityNode, document);
			
			cabinetId.writeXml(cabinetIdNode, document);
			
			bypassFrequencyTolerance.writeXml(bypassFrequencyToleranceNode, document);
		
		} catch (DOMException e) {
			// The exception is logged at level 4 and swallowed. The caller gets no exception and
			// cannot tell that the node may be incomplete.
			Logger.println(
					4,
					e.getMessage() + " at class:DeviceProperties"
					);
		}
	}
	
	// Children are matched by node name only. Unrecognised names, whitespace text nodes and
	// comment nodes fall through every branch and are ignored. A setting whose element is absent
	// is not touched here, so it keeps the value it held before.
	public void restore(Node node) {
		
		String nodeStr;
		
		// The child list is taken before node is reassigned below, so the loop keeps walking the
		// original parent's children.
		NodeList list = node.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {
		
			// The parameter is reused for the current child and no longer refers to the parent
			// after this line.
			node = list.item(i);
			
			nodeStr = node.getNodeName();
			
			// Each element name maps to exactly one setting. If a name appears more than once,
			// readXml is called for every occurrence in document order.
			if(nodeStr.equals("outlets")){
				
				outlets.readXml(node);
			
			}else if(nodeStr.equals("outputVolt")){
				
				flagEighteen.readXml(node);
				
			}else if(nodeStr.equals("configuredOutputVolt")){
				
				configuredOutputVolt.readXml(node);
				
			}else if(nodeStr.equals("voltSensitivity")){
				
				ambientTemp.readXml(node);
				
			}else if(nodeStr.equals("batteryOutputVolt")){
				
				batteryOutputVolt.readXml(node);
				
			}else if(nodeStr.equals("highTransferVolt")){
				
				bypassActive.readXml(node);
				
			}else if(nodeStr.equals("lowTransferVolt")){
				
				coolingFlag.readXml(node);
				
			}else if(nodeStr.equals("autorestartAllow")){
				
				autorestartAllow.readXml(node);	
				
			}else if(nodeStr.equals("coldstartAllow")){
				
				autoRestore.readXml(node);
				
			}else if(nodeStr.equals("batteryTestPeriod")){
				
				batteryTestPeriod.readXml(node);	
				
			}else if(nodeStr.equals("buzzerAllow")){
				
				buzzerAllow.readXml(node);
				
			}else if(nodeStr.equals("avoidOverrunAllow")){
				
				avoidOverrunAllow.readXml(node);
				
			}else if(nodeStr.equals("energySavingAllow")){
				
				enableFlagG.readXml(node);
				
			}else if(nodeStr.equals("shortedRestoreAllow")){ 
				
				enableFlagI.readXml(node);
				
			}else if(nodeStr.equals("overloadBypassAllow")){
				
				overloadBypassAllow.readXml(node);
				
			}else if(nodeStr.equals("forceRebootAllow")){
				
				ecoEnabled.readXml(node);
				
			}else if(nodeStr.equals("forceBypassAllow")){
				
				forceBypassAllow.readXml(node);	
				
			}else if(nodeStr.equals("freqFollowupAllow")){
				
				enableFlagH.readXml(node);
				
			}else if(nodeStr.equals("outputFreq")){
				
				counterThree.readXml(node);
				
			}else if(nodeStr.equals("modularUPS")){
				
				boolFour.readXml(node);
				
			}else if(nodeStr.equals("detectedHighFreq")){

				detectedHighFreq.readXml(node);
				
			}else if(nodeStr.equals("detectedLowFreq")){ 
				
				detectedLowFreq.readXml(node);
				
			}else if(nodeStr.equals("bypassHighVolt")){
				
				bypassHighVolt.readXml(node);
				
			}else if(nodeStr.equals("bypassLowVolt")){
				
				bypassLowVolt.readXml(node);
				
			}else if(nodeStr.equals("highBypassVoltWindow")){
				
				batteryTestLevel.readXml(node);	
				
			}else if(nodeStr.equals("lowBypassVoltWindow")){
				
				limitG.readXml(node);
				
			}else if(nodeStr.equals("overloadThreshold")){
				
				alarmFlag2.readXml(node);
				
			}else if(nodeStr.equals("batteryRestoreCapacity")){
				
				alarmActive.readXml(node);
				
			}else if(nodeStr.equals("batteryRestoreRuntime")){
				
				batteryRestoreRuntime.readXml(node);
				
			}else if(nodeStr.equals("turnOnDelay")){ 
			
				buzzerFlag.readXml(node);
				
			}else if(nodeStr.equals("bypassWhenOff")){
				
				bypassWhenOff.readXml(node);
				
			}else if(nodeStr.equals("listBatteryCriticalThreshold")){
				
				batteryLevel.readXml(node);
				
			}else if(nodeStr.equals("batteryCriticalThreshold")){
				
				batteryCriticalThreshold.readXml(node);
				
			}else if(nodeStr.equals("externalCabinetCount")){   
				
				externalCabinetCount.readXml(node);
				
			}else if(nodeStr.equals("replacedDate")){
				
				cacheKey.readXml(node);
				
			}else if(nodeStr.equals("detectWiringFaultAllow")){
				
				detectWiringFaultAllow.readXml(node);
				
			}else if(nodeStr.equals("enterECOModeThreshold")){
				
				delayA.readXml(node);
				
			}else if(nodeStr.equals("enterManualBypassAllow")){
				
				enableFlagM.readXml(node);
				
			}else if(nodeStr.equals("enterGeneratorModeAllow")){
				
				emergencyPower.readXml(node);
				
			}else if(nodeStr.equals("screenSaverDelay")){
				
				delayB.readXml(node);
				
			}else if(nodeStr.equals("dryRelayFunction")){
				
				delayC.readXml(node);
				
			}else if(nodeStr.equals("bypassQualification")){ 
				
				bypassQualification.readXml(node);
				
			}else if(nodeStr.equals("battery2LineDelay")){ 
				
				battery2LineDelay.readXml(node);
						
			}else if(nodeStr.equals("threePhaseFollowUpTolerance")){ 
				
				limitI.readXml(node);
					
			}else if(nodeStr.equals("threePhaseFollowUpSpeed")){ 
				bypassDelay.readXml(node);
				
			}else if(nodeStr.equals("ecoParallel")){ 
				
				autoSave.readXml(node);
				
			}else if(nodeStr.equals("restoreMode")){ 
				
				delayE.readXml(node);
				
			}else if(nodeStr.equals("frequencyBoundary")){ 
				
				frequencyBoundary.readXml(node);
					
			}else if (nodeStr.equals("batteryPackAmount")) {
				
				batteryPackAmount.readXml(node);
				
			}else if(nodeStr.equals("batteryAHAmount")){	
				
				batteryAHAmount.readXml(node);
				
			}else if(nodeStr.equals("floatChargeCellVoltage")){
				
				floatChargeCellVoltage.readXml(node);
				
			}else if(nodeStr.equals("boostChargeCellVoltage")){
				
				boostChargeCellVoltage.readXml(node);
				
			}else if(nodeStr.equals("boostChargeTimeLimit")){
				
				boostChargeTimeLimit.readXml(node);
				
			}else if(nodeStr.equals("boostChargePeriod")){	
				
				boostChargePeriod.readXml(node);
				
			}else if(nodeStr.equals("chargeCurrentLimit")){	
				
				chargeCurrentLimit.readXml(node);
				
			}else if(nodeStr.equals("compensateCharging")){
				
				compensateCharging.readXml(node);
				
			}else if(nodeStr.equals("stopDischargeCellVoltage06C")){ 
				
				limitP.readXml(node);
				
			}else if(nodeStr.equals("stopDischargeCellVoltage015C")){	
				
				limitQ.readXml(node);
				
			}else if(nodeStr.equals("dischargeDurationLimit")){	
							
				commandPending.readXml(node);
				
			}else if(nodeStr.equals("detectingPeriod")){
				
				detectingPeriod.readXml(node);
				
			}else if(nodeStr.equals("detectingDuration")){
				
				detectingDuration.readXml(node);
				
			}else if(nodeStr.equals("lcdBackLightSaving")){
				
				delayG.readXml(node);
				
			}else if(nodeStr.equals("redundantQuantity")){
				delayH.readXml(node);
				
			}else if(nodeStr.equals("cabinetId")){
				
				cabinetId.readXml(node);
				
			}else if(nodeStr.equals("bypassFrequencyTolerance")){
				bypassFrequencyTolerance.readXml(node);
			}
			
		}
	}
	
	} ;

}
