/*
 * Holds one snapshot of UPS readings and status flags, and converts it to and from a flat XML
 * element. Every reading sits in an IntValue or BoolValue holder whose set flag records whether it
 * was ever assigned, while the record id and timestamp are plain fields. toXml always writes id
 * and time, and writes each holder only when it is set. fromXml reads the same element names back
 * and marks each holder it fills. reset clears the id, the timestamp and every flag so one
 * instance can be refilled, and the public getters return the holder objects themselves.
 */
package com.alroza.ppbe.core.database;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holder fields are created once per record and never reassigned, so references handed out by the
 * getters stay valid across reset and fromXml, which only change their contents.
 */
public class UpsRecord
{
	/**
	 * Record id. It is -1 after construction or reset and is written to XML even at -1. With no
	 * public setter, only fromXml or same-package code assigns it.
	 */
	int           recordId;
	/**
	 * Starts at the long default of 0 and returns to 0 on reset. It is set by setTimestamp or by a
	 * time element in fromXml, and it is serialized unconditionally.
	 */
	long          timestamp;
	
	/**
	 * Constructed unset like every holder. The constructor also stores -1 in it without marking it
	 * set, so toXml still omits log_id until setValue is called.
	 */
	IntValue      logId                    = new IntValue();
	IntValue      utilityVolt              = new IntValue();
	IntValue      utilityFreq              = new IntValue();
	BoolValue     utilityFailure           = new BoolValue();
	BoolValue     utilityFreqFail          = new BoolValue();
	BoolValue     utilityVoltFail          = new BoolValue();
	IntValue      outputVolt               = new IntValue();
	IntValue      outputLoad               = new IntValue();
	IntValue      outputFreq               = new IntValue();
	IntValue      outputCurrent            = new IntValue();
	BoolValue     outputOff                = new BoolValue();
	BoolValue     outputShorted            = new BoolValue();
	BoolValue     outputHasLoad            = new BoolValue();
	BoolValue     outputOverload           = new BoolValue();
	BoolValue     outputFreqFail           = new BoolValue();
	BoolValue     outputVoltFail           = new BoolValue();
	BoolValue     boostActive              = new BoolValue();
	BoolValue     buckActive               = new BoolValue();
	BoolValue     bypassActive             = new BoolValue();
	BoolValue     bypassOverload           = new BoolValue();
	BoolValue     manualOffPending         = new BoolValue();
	BoolValue     manualOnPending          = new BoolValue();
	BoolValue     autoOffPending           = new BoolValue();
	BoolValue     autoOnPending            = new BoolValue();
	IntValue      outlet1State             = new IntValue();
	IntValue      outlet2State             = new IntValue();
	IntValue      batteryCapacity          = new IntValue();
	IntValue      batteryVolt              = new IntValue();
	IntValue      remainingRuntime         = new IntValue();
	IntValue      remainingChargeTime      = new IntValue();
	BoolValue     batteryCapacityLow       = new BoolValue();
	BoolValue     batteryCapacityWarn      = new BoolValue();
	BoolValue     batteryTesting           = new BoolValue();
	BoolValue     batteryCharging          = new BoolValue();
	BoolValue     batteryDischarging       = new BoolValue();
	BoolValue     batteryNeedReplace       = new BoolValue();
	BoolValue     batteryNotPresent        = new BoolValue();
	IntValue      temperature              = new IntValue();
	BoolValue     overheat                 = new BoolValue();
	BoolValue     buzzerBeeping            = new BoolValue();
	BoolValue     hardwareFault            = new BoolValue();
	
	/**
	 * Assigns logId.value directly rather than through setValue, which leaves the set flag false.
	 * getLogId().getValue() then reads -1 while isSet() reports false. Every other holder keeps
	 * its default of 0 or false.
	 */
	public UpsRecord()
	{
		recordId = -1;
		logId.value = -1;
	}

	/**
	 * Accessors return the live holders, so calling setValue on a returned holder changes this
	 * record and makes that field appear in the next toXml output.
	 */
	public int getRecordId()          { return recordId;                   }
	public long getTimestamp()        { return timestamp;                  }
	public IntValue getLogId()        { return logId;                      }
	public IntValue getUtilityVolt()  { return utilityVolt;                }
	public IntValue getUtilityFreq()  { return utilityFreq;                }
	public BoolValue getUtilityFailure()    { return utilityFailure;       }
	public BoolValue getUtilityFreqFail()   { return utilityFreqFail;      }
	public BoolValue getUtilityVoltFail()   { return utilityVoltFail;      }
	public IntValue getOutputVolt()         { return outputVolt;           }
	public IntValue getOutputLoad()         { return outputLoad;           }
	public IntValue getOutputFreq()         { return outputFreq;           }
	public IntValue getOutputCurrent()      { return outputCurrent;        }
	public BoolValue getOutputOff()         { return outputOff;            }
	public BoolValue getOutputShorted()     { return outputShorted;        }
	public BoolValue getOutputHasLoad()     { return outputHasLoad;        }
	public BoolValue getOutputOverload()    { return outputOverload;       }
	public BoolValue getOutputFreqFail()    { return outputFreqFail;       }
	public BoolValue getOutputVoltFail()    { return outputVoltFail;       }
	public BoolValue getBoostActive()       { return boostActive;          }
	public BoolValue getBuckActive()        { return buckActive;           }
	public BoolValue getBypassActive()      { return bypassActive;         }
	public BoolValue getBypassOverload()    { return bypassOverload;       }
	public BoolValue getManualOffPending()  { return manualOffPending;     }
	public BoolValue getManualOnPending()   { return manualOnPending;      }
	public BoolValue getAutoOffPending()    { return autoOffPending;       }
	public BoolValue getAutoOnPending()     { return autoOnPending;        }
	public IntValue getOutlet1State()       { return outlet1State;         }
	public IntValue getOutlet2State()       { return outlet2State;         }
	public IntValue getBatteryCapacity()    { return batteryCapacity;      }
	public IntValue getBatteryVolt()        { return batteryVolt;          }
	public IntValue getRemainingRuntime()   { return remainingRuntime;     }
	public IntValue getRemainingChargeTime(){ return remainingChargeTime;  }
	public BoolValue getBatteryCapacityLow(){ return batteryCapacityLow;   }
	public BoolValue getBatteryCapacityWarn        (){ return batteryCapacityWarn;}
	public BoolValue getBatteryTesting      (){ return batteryTesting;     }
	public BoolValue getBatteryCharging     (){ return batteryCharging;    }
	public BoolValue getBatteryDischarging  (){ return batteryDischarging; }
	public BoolValue getBatteryNeedReplace  (){ return batteryNeedReplace; }
	public BoolValue getBatteryNotPresent   (){ return batteryNotPresent;  }
	public IntValue  getTemperature         (){ return temperature;        }
	public BoolValue getOverheat            (){ return overheat;           }
	public BoolValue getBuzzerBeeping       (){ return buzzerBeeping;      }
	public BoolValue getHardwareFault       (){ return hardwareFault;      }
	
	/**
	 * Prepares the record for reuse: id goes back to -1, timestamp to 0, and every holder's set
	 * flag is cleared, so toXml then emits only id and time. Holder values are not zeroed, so
	 * getValue still returns the previous reading; check isSet first. The constructor's -1 in
	 * logId is not restored either.
	 */
	void reset()
	{
		recordId = -1;
		timestamp = 0;
		
		logId.reset();
		utilityVolt.reset();
		utilityFreq.reset();
		utilityFailure.reset();
		utilityFreqFail.reset();
		utilityVoltFail.reset();
		outputVolt.reset();
		outputLoad.reset();
		outputFreq.reset();
		outputCurrent.reset();
		outputOff.reset();
		outputShorted.reset();
		outputHasLoad.reset();
		outputOverload.reset();
		outputFreqFail.reset();
		outputVoltFail.reset();
		boostActive.reset();
		buckActive.reset();
		bypassActive.reset();
		bypassOverload.reset();
		manualOffPending.reset();
		manualOnPending.reset();
		autoOffPending.reset();
		autoOnPending.reset();
		outlet1State.reset();
		outlet2State.reset();
		batteryCapacity.reset();
		batteryVolt.reset();
		remainingRuntime.reset();
		remainingChargeTime.reset();
		batteryCapacityLow.reset();
		batteryCapacityWarn.reset();
		batteryTesting.reset();
		batteryCharging.reset();
		batteryDischarging.reset();
		batteryNeedReplace.reset();
		batteryNotPresent.reset();
		temperature.reset();
		overheat.reset();
		buzzerBeeping.reset();
		hardwareFault.reset();
	}
	
	/**
	 * Adds one record element and its children directly under doc. Because it goes straight onto
	 * the Document node, doc must not already have a document element. Otherwise the DOM raises
	 * DOMException, the empty catch swallows it, and nothing is reported. Example: id 7, time 1000
	 * and only batteryCapacity set to 85 yield a record element holding id 7, time 1000 and
	 * battery_capacity 85, in that order.
	 */
	void toXml(Document doc)
	{
		try
		{
			// The record element is attached before its children are filled. If a later DOM call
			// throws, the partly built element stays in doc, because the catch does not remove it.
			Element recdNode = doc.createElement("record");
			doc.appendChild(recdNode);
			
			// Every child element is created up front, but only the ones appended below join the
			// tree; the rest stay unattached. These tag names must match the ones fromXml tests
			// for a record to round-trip.
			Element idNode = doc.createElement("id");
			Element timeNode = doc.createElement("time");
			Element logIdNode = doc.createElement("log_id");
			Element utilityVoltNode = doc.createElement("utility_volt");
			Element utilityFreqNode = doc.createElement("utility_freq");
			Element utilityFailureNode = doc.createElement("utility_failure");
			Element utilityFreqFailNode = doc.createElement("utility_freq_fail");
			Element utilityVoltFailNode = doc.createElement("utility_volt_fail");
			Element outputVoltNode = doc.createElement("output_volt");
			Element outputLoadNode = doc.createElement("output_load");
			Element outputFreqNode = doc.createElement("output_freq");
			Element outputCurrentNode = doc.createElement("output_current");
			Element outputOffNode = doc.createElement("output_off");
			Element outputShortedNode = doc.createElement("output_shorted");
			Element outputHasLoadNode = doc.createElement("output_has_load");
			Element outputOverloadNode = doc.createElement("output_overload");
			Element outputFreqFailNode = doc.createElement("output_freq_fail");
			Element outputVoltFailNode = doc.createElement("output_volt_fail");
			Element boostActiveNode = doc.createElement("boost_active");
			Element buckActiveNode = doc.createElement("buck_active");
			Element bypassActiveNode = doc.createElement("bypass_active");
			Element bypassOverloadNode = doc.createElement("bypass_overload");
			Element manualOffPendingNode = doc.createElement("manual_off_pending");
			Element manualOnPendingNode = doc.createElement("manual_on_pending");
			Element autoOffPendingNode = doc.createElement("auto_off_pending");
			Element autoOnPendingNode = doc.createElement("auto_on_pending");
			Element outlet1StateNode = doc.createElement("outlet1_state");
			Element outlet2StateNode = doc.createElement("outlet2_state");
			Element batteryCapacityNode = doc.createElement("battery_capacity");
			Element batteryVoltNode = doc.createElement("battery_volt");
			Element remainingRuntimeNode = doc.createElement("remaining_runtime");
			Element remainingChargeTimeNode = doc.createElement("remaining_charge_time");
			Element batteryCapacityLowNode = doc.createElement("battery_capacity_low");
			Element batteryCapacityWarnNode = doc.createElement("battery_capacity_warn");
			Element batteryTestingNode = doc.createElement("battery_testing");
			Element batteryChargingNode = doc.createElement("battery_charging");
			Element batteryDischargingNode = doc.createElement("battery_discharging");
			Element batteryNeedReplaceNode = doc.createElement("battery_need_replace");
			Element batteryNotPresentNode = doc.createElement("battery_not_present");
			Element temperatureNode = doc.createElement("temperature");
			Element overheatNode = doc.createElement("overheat");
			Element buzzerBeepingNode = doc.createElement("buzzer_beeping");
			Element hardwareFaultNode = doc.createElement("hardware_fault");
			
			// id and time are written without any isSet check, so a fresh or reset record still
			// produces -1 and 0 here.
			recdNode.appendChild(idNode);
			idNode.setTextContent(String.valueOf(recordId));
			
			recdNode.appendChild(timeNode);
			timeNode.setTextContent(String.valueOf(timestamp));
			
			// Each remaining field follows this pattern: it is appended only when isSet is true,
			// in declaration order, with its value rendered by String.valueOf. An IntValue
			// explicitly set to 0 is therefore written, while one never set is omitted.
			if (logId.isSet())
			{
				recdNode.appendChild(logIdNode);
				logIdNode.setTextContent(String.valueOf(logId.getValue()));
			}
			if (utilityVolt.isSet())
			{
				recdNode.appendChild(utilityVoltNode);
				utilityVoltNode.setTextContent(String.valueOf(utilityVolt.getValue()));
			}
			if (utilityFreq.isSet())
			{
				recdNode.appendChild(utilityFreqNode);
				utilityFreqNode.setTextContent(String.valueOf(utilityFreq.getValue()));
			}
			// Boolean holders render as true or false. fromXml parses them back with
			// Boolean.valueOf, so these values round-trip.
			if (utilityFailure.isSet())
			{
				recdNode.appendChild(utilityFailureNode);
				utilityFailureNode.setTextContent(String.valueOf(utilityFailure.getValue()));
			}
			if (utilityFreqFail.isSet())
			{
				recdNode.appendChild(utilityFreqFailNode);
				utilityFreqFailNode.setTextContent(String.valueOf(utilityFreqFail.getValue()));
			}
			if (utilityVoltFail.isSet())
			{
				recdNode.appendChild(utilityVoltFailNode);
				utilityVoltFailNode.setTextContent(String.valueOf(utilityVoltFail.getValue()));
			}
			if (outputVolt.isSet())
			{
				recdNode.appendChild(outputVoltNode);
				outputVoltNode.setTextContent(String.valueOf(outputVolt.getValue()));
			}
			if (outputLoad.isSet())
			{
				recdNode.appendChild(outputLoadNode);
				outputLoadNode.setTextContent(String.valueOf(outputLoad.getValue()));
			}
			if (outputFreq.isSet())
			{
				recdNode.appendChild(outputFreqNode);
				outputFreqNode.setTextContent(String.valueOf(outputFreq.getValue()));
			}
			if (outputCurrent.isSet())
			{
				recdNode.appendChild(outputCurrentNode);
				outputCurrentNode.setTextContent(String.valueOf(outputCurrent.getValue()));
			}
			if (outputOff.isSet())
			{
				recdNode.appendChild(outputOffNode);
				outputOffNode.setTextContent(String.valueOf(outputOff.getValue()));
			}
			if (outputShorted.isSet())
			{
				recdNode.appendChild(outputShortedNode);
				outputShortedNode.setTextContent(String.valueOf(outputShorted.getValue()));
			}
			if (outputHasLoad.isSet())
			{
				recdNode.appendChild(outputHasLoadNode);
				outputHasLoadNode.setTextContent(String.valueOf(outputHasLoad.getValue()));
			}
			if (outputOverload.isSet())
			{
				recdNode.appendChild(outputOverloadNode);
				outputOverloadNode.setTextContent(String.valueOf(outputOverload.getValue()));
			}
			if (outputFreqFail.isSet())
			{
				recdNode.appendChild(outputFreqFailNode);
				outputFreqFailNode.setTextContent(String.valueOf(outputFreqFail.getValue()));
			}
			if (outputVoltFail.isSet())
			{
				recdNode.appendChild(outputVoltFailNode);
				outputVoltFailNode.setTextContent(String.valueOf(outputVoltFail.getValue()));
			}
			if (boostActive.isSet())
			{
				recdNode.appendChild(boostActiveNode);
				boostActiveNode.setTextContent(String.valueOf(boostActive.getValue()));
			}
			if (buckActive.isSet())
			{
				recdNode.appendChild(buckActiveNode);
				buckActiveNode.setTextContent(String.valueOf(buckActive.getValue()));
			}
			if (bypassActive.isSet())
			{
				recdNode.appendChild(bypassActiveNode);
				bypassActiveNode.setTextContent(String.valueOf(bypassActive.getValue()));
			}
			if (bypassOverload.isSet())
			{
				recdNode.appendChild(bypassOverloadNode);
				bypassOverloadNode.setTextContent(String.valueOf(bypassOverload.getValue()));
			}
			if (manualOffPending.isSet())
			{
				recdNode.appendChild(manualOffPendingNode);
				manualOffPendingNode.setTextContent(String.valueOf(manualOffPending.getValue()));
			}
			if (manualOnPending.isSet())
			{
				recdNode.appendChild(manualOnPendingNode);
				manualOnPendingNode.setTextContent(String.valueOf(manualOnPending.getValue()));
			}
			if (autoOffPending.isSet())
			{
				recdNode.appendChild(autoOffPendingNode);
				autoOffPendingNode.setTextContent(String.valueOf(autoOffPending.getValue()));
			}
			if (autoOnPending.isSet())
			{
				recdNode.appendChild(autoOnPendingNode);
				autoOnPendingNode.setTextContent(String.valueOf(autoOnPending.getValue()));
			}
			if (outlet1State.isSet())
			{
				recdNode.appendChild(outlet1StateNode);
				outlet1StateNode.setTextContent(String.valueOf(outlet1State.getValue()));
			}
			if (outlet2State.isSet())
			{
				recdNode.appendChild(outlet2StateNode);
				outlet2StateNode.setTextContent(String.valueOf(outlet2State.getValue()));
			}
			if (batteryCapacity.isSet())
			{
				recdNode.appendChild(batteryCapacityNode);
				batteryCapacityNode.setTextContent(String.valueOf(batteryCapacity.getValue()));
			}
			if (batteryVolt.isSet())
			{
				recdNode.appendChild(batteryVoltNode);
				batteryVoltNode.setTextContent(String.valueOf(batteryVolt.getValue()));
			}
			if (remainingRuntime.isSet())
			{
				recdNode.appendChild(remainingRuntimeNode);
				remainingRuntimeNode.setTextContent(String.valueOf(remainingRuntime.getValue()));
			}
			if (remainingChargeTime.isSet())
			{
				recdNode.appendChild(remainingChargeTimeNode);
				remainingChargeTimeNode.setTextContent(String.valueOf(remainingChargeTime.getValue()));
			}
			if (batteryCapacityLow.isSet())
			{
				recdNode.appendChild(batteryCapacityLowNode);
				batteryCapacityLowNode.setTextContent(String.valueOf(batteryCapacityLow.getValue()));
			}
			if (batteryCapacityWarn.isSet())
			{
				recdNode.appendChild(batteryCapacityWarnNode);
				batteryCapacityWarnNode.setTextContent(String.valueOf(batteryCapacityWarn.getValue()));
			}
			if (batteryTesting.isSet())
			{
				recdNode.appendChild(batteryTestingNode);
				batteryTestingNode.setTextContent(String.valueOf(batteryTesting.getValue()));
			}
			if (batteryCharging.isSet())
			{
				recdNode.appendChild(batteryChargingNode);
				batteryChargingNode.setTextContent(String.valueOf(batteryCharging.getValue()));
			}
			if (batteryDischarging.isSet())
			{
				recdNode.appendChild(batteryDischargingNode);
				batteryDischargingNode.setTextContent(String.valueOf(batteryDischarging.getValue()));
			}
			if (batteryNeedReplace.isSet())
			{
				recdNode.appendChild(batteryNeedReplaceNode);
				batteryNeedReplaceNode.setTextContent(String.valueOf(batteryNeedReplace.getValue()));
			}
			if (batteryNotPresent.isSet())
			{
				recdNode.appendChild(batteryNotPresentNode);
				batteryNotPresentNode.setTextContent(String.valueOf(batteryNotPresent.getValue()));
			}
			if (temperature.isSet())
			{
				recdNode.appendChild(temperatureNode);
				temperatureNode.setTextContent(String.valueOf(temperature.getValue()));
			}
			if (overheat.isSet())
			{
				recdNode.appendChild(overheatNode);
				overheatNode.setTextContent(String.valueOf(overheat.getValue()));
			}
			if (buzzerBeeping.isSet())
			{
				recdNode.appendChild(buzzerBeepingNode);
				buzzerBeepingNode.setTextContent(String.valueOf(buzzerBeeping.getValue()));
			}
			// hardware_fault is the last child. Keeping a new field consistent needs a
			// createElement, a block here, a branch in fromXml, and a line in reset.
			if (hardwareFault.isSet())
			{
				recdNode.appendChild(hardwareFaultNode);
				hardwareFaultNode.setTextContent(String.valueOf(hardwareFault.getValue()));
			}
		}
		catch (DOMException e)
		{
		}
	}
	
	/**
	 * Only public mutator of the plain fields. It touches no set flag, since timestamp has none
	 * and is always serialized.
	 */
	public void setTimestamp(long ts)
	{
		timestamp = ts;
	}
	
	/**
	 * Fills this record from a record element shaped like toXml's output. Nothing is cleared
	 * first, so fields missing from the XML keep whatever values and flags the record already had;
	 * call reset beforehand when loading into a reused instance. A repeated element name
	 * overwrites the earlier value, and unknown names are ignored.
	 */
	void fromXml(Node recdNode)
	{
		// A node with any other name is skipped entirely, and the record is left unchanged.
		if (!recdNode.getNodeName().equals("record"))
		{
			return;
		}
		
		// getChildNodes also returns text nodes such as indentation whitespace. Their DOM names,
		// like #text, match no branch below, so they fall through harmlessly.
		NodeList chdNodes = recdNode.getChildNodes();
		
		for (int i = 0; i < chdNodes.getLength(); i++)
		{
			Node node = chdNodes.item(i);
			String nodeName = node.getNodeName();
			// getTextContent joins all descendant text, so numeric elements must hold bare digits.
			// Surrounding whitespace, an empty element, or an int-overflowing number such as
			// 3000000000 makes Integer.valueOf or Long.valueOf throw NumberFormatException. That
			// exception is not caught, and fields read before it stay updated.
			String nodeVal = node.getTextContent();
			
			// Each branch maps one tag to one field through setValue, which marks the holder set.
			// Boolean.valueOf never throws: it yields true only for true in any letter case and
			// false for anything else, and the holder is still marked set.
			if (nodeName.equals("id"))
				recordId = Integer.valueOf(nodeVal);
			else if (nodeName.equals("time"))
				timestamp = Long.valueOf(nodeVal);
			else if (nodeName.equals("log_id"))
				logId.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("utility_volt"))
				utilityVolt.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("utility_freq"))
				utilityFreq.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("utility_failure"))
				utilityFailure.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("utility_freq_fail"))
				utilityFreqFail.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("utility_volt_fail"))
				utilityVoltFail.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("output_volt"))
				outputVolt.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("output_load"))
				outputLoad.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("output_freq"))
				outputFreq.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("output_current"))
				outputCurrent.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("output_off"))
				outputOff.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("output_shorted"))
				outputShorted.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("output_has_load"))
				outputHasLoad.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("output_overload"))
				outputOverload.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("output_freq_fail"))
				outputFreqFail.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("output_volt_fail"))
				outputVoltFail.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("boost_active"))
				boostActive.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("buck_active"))
				buckActive.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("bypass_active"))
				bypassActive.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("bypass_overload"))
				bypassOverload.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("manual_off_pending"))  
				manualOffPending.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("manual_on_pending"))
				manualOnPending.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("auto_off_pending"))
				autoOffPending.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("auto_on_pending"))
				autoOnPending.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("outlet1_state"))
				outlet1State.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("outlet2_state"))
				outlet2State.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("battery_capacity"))
				batteryCapacity.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("battery_volt"))
				batteryVolt.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("remaining_runtime"))
				remainingRuntime.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("remaining_charge_time"))
				remainingChargeTime.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("battery_capacity_low"))
				batteryCapacityLow.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("battery_capacity_warn"))
				batteryCapacityWarn.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("battery_testing"))
				batteryTesting.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("battery_charging"))
				batteryCharging.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("battery_discharging"))
				batteryDischarging.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("battery_need_replace"))
				batteryNeedReplace.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("battery_not_present"))
				batteryNotPresent.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("temperature"))
				temperature.setValue(Integer.valueOf(nodeVal));
			else if (nodeName.equals("overheat"))
				overheat.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("buzzer_beeping"))
				buzzerBeeping.setValue(Boolean.valueOf(nodeVal));
			else if (nodeName.equals("hardware_fault"))
				hardwareFault.setValue(Boolean.valueOf(nodeVal));
		}
	}
	
	// Tracks whether a value has been assigned, so unset values are left out of the XML
	class FlagBase
	{
		/**
		 * True once a value has been assigned through setValue or a true constructor argument.
		 * Only reset clears it.
		 */
		boolean set;
		
		FlagBase()
		{
			set = false;
		}
		
		/**
		 * Lets a holder start already marked set, with its value still at the type default of 0 or
		 * false.
		 */
		FlagBase(boolean s)
		{
			set = s;
		}
		
		public boolean isSet()
		{
			return set;
		}
		
		/**
		 * Clears only the flag. Subclasses keep their stored value, so a reset holder can still
		 * return an old number from getValue.
		 */
		void reset()
		{
			set = false;
		}
		
		/**
		 * Package-private, so code outside this package cannot raise the flag without also
		 * supplying a value through setValue.
		 */
		void markSet()
		{
			set = true;
		}
	}
	
	/**
	 * Integer holder whose value is 0 until assigned. getValue does not consult isSet, so an unset
	 * holder reads as 0, as -1 for a fresh logId, or as its last value after reset.
	 */
	public class IntValue extends FlagBase
	{
		int value;
		
		IntValue()
		{
		}
		
		IntValue(boolean s)
		{
			super(s);
		}
		
		public int getValue()
		{
			return value;
		}
		
		/**
		 * Raises the flag before storing, so an explicit 0 is distinguishable from a value never
		 * assigned.
		 */
		public void setValue(int v)
		{
			markSet();
			value = v;
		}
	}
	
	/**
	 * Boolean counterpart of IntValue. An unset holder reads false, which looks the same as a
	 * stored false unless isSet is checked.
	 */
	public class BoolValue extends FlagBase
	{
		boolean value;
		
		BoolValue()
		{
		}
		
		BoolValue(boolean s)
		{
			super(s);
		}
		
		public boolean getValue()
		{
			return value;
		}
		
		/**
		 * Once this is called, the field appears in every later toXml output until reset, even
		 * when v is false.
		 */
		public void setValue(boolean v)
		{
			markSet();
			value = v;
		}
	}
}
