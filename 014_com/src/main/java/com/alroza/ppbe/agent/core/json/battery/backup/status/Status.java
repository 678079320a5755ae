/*
 * Holds one snapshot of a UPS's status, split into sections for utility input, output, battery,
 * UPS system, bypass and power modules, each a static nested class that callers fill through
 * setters and read back through getters. Almost every value is a String or a boxed type, so
 * anything never set stays null rather than taking a default. The only logic is
 * Modules.Module.decideState, which turns a set of module fault flags into one localized, comma
 * separated state text using i18nMessages. The device id is the one value the class fills itself,
 * taken from the AgentContext singleton when an instance is created.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.status;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentDevice;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;

/**
 * represents information - obtained from UPS - relevant to represent status of
 * device
 * 
 */
public class Status
{
	/**
	 * Primitive flag, so it reads false until setCommunicationAvaiable is called, unlike the boxed
	 * flags in the nested sections, which read null.
	 */
	protected boolean communicationAvaiable;
	/**
	 * Also a primitive flag that defaults to false; nothing in this class reads it besides its own
	 * getter.
	 */
	protected boolean onlyPhaseArch;

	/**
	 * Read once, when each Status is constructed, and never changed afterwards because there is no
	 * setter. Creating a Status therefore depends on AgentContext.getInstance().getDeviceInfo()
	 * returning an object; if it returns null, the field initializer throws and construction
	 * fails.
	 */
	protected int deviceId = AgentContext.getInstance().getDeviceInfo().getDeviceId();

	/**
	 * Each section starts null and stays null until its setter is called, so readers of a Status
	 * must check every section before using it. Because the section classes are static, they can
	 * be built on their own and attached afterwards.
	 */
	protected Utility utility;
	protected Output output;
	protected Battery battery;
	protected UpsSystem upsSystem;
	protected Bypass bypass;
	protected Modules modules;

	public boolean isCommunicationAvaiable()
	{
		return this.communicationAvaiable;
	}

	public void setCommunicationAvaiable(boolean communicationAvaiable)
	{
		this.communicationAvaiable = communicationAvaiable;
	}

	public boolean isOnlyPhaseArch()
	{
		return this.onlyPhaseArch;
	}

	public void setOnlyPhaseArch(boolean onlyPhaseArch)
	{
		this.onlyPhaseArch = onlyPhaseArch;
	}

	public int getDeviceId()
	{
		return this.deviceId;
	}

	public Utility getUtility()
	{
		return this.utility;
	}

	public void setUtility(Utility utility)
	{
		this.utility = utility;
	}

	public Output getOutput()
	{
		return this.output;
	}

	public void setOutput(Output output)
	{
		this.output = output;
	}

	public Battery getBattery()
	{
		return this.battery;
	}

	public void setBattery(Battery battery)
	{
		this.battery = battery;
	}

	public UpsSystem getUpsSystem()
	{
		return this.upsSystem;
	}

	public void setUpsSystem(UpsSystem upsSystem)
	{
		this.upsSystem = upsSystem;
	}

	public Bypass getBypass()
	{
		return this.bypass;
	}

	public void setBypass(Bypass bypass)
	{
		this.bypass = bypass;
	}
	
	/**
	 * Returns null unless setModules has been called, even though a new Modules object always has
	 * a non-null list.
	 */
	public Modules getModules()
	{
		return modules;
	}

	public void setModules(Modules modules)
	{
		this.modules = modules;
	}

	/**
	 * Wraps the list of per-module entries, so a Status can hold any number of modules, including
	 * none.
	 */
	public static class Modules
	{
		protected ArrayList<Module> modules;

		public Modules()
		{
			// The field has no initializer, so this check always passes in the constructor and
			// every new Modules starts with an empty list instead of null.
			if ( this.modules == null )
			{
				this.modules = new ArrayList<Module>();
			}
		}

		public ArrayList<Module> getModules()
		{
			return modules;
		}

		/**
		 * Stores the given list reference as it is. Passing null makes getModules return null,
		 * undoing the empty list the constructor created.
		 */
		public void setModules(ArrayList<Module> modules)
		{
			this.modules = modules;
		}
		
		/**
		 * One power module, identified by id and label. Its state is either set directly or built
		 * by decideState from fault flags.
		 */
		public static class Module
		{
			protected int id;
			protected String label;
			protected String state;
			
			/**
			 * Message keys passed to i18nMessages.getString by decideState. Each key is looked up,
			 * not shown directly, so renaming one breaks the lookup unless the message bundle
			 * changes too.
			 */
			public static String I18N_NORMAL = "normal__status";
			public static String I18N_OFFLINE = "offline__status";
			public static String I18N_RECTIFIER_FAULT = "rectifier_fault";
			public static String I18N_INVERTER_FAULT = "inverter_fault";
			public static String I18N_INVERTER_PROTECTED = "inverter_protected";
			public static String I18N_RECTIFIER_OVERHEAT = "rectifier_overheat";
			public static String I18N_INVERTER_OVERHEAT = "inverter_overheat";
			public static String I18N_INVERTER_OVERLOAD = "inverter_overload";
			public static String I18N_INVERTER_OVERLOAD_EXPIRED = "inverter_extended_overload";
			public static String I18N_FAN_FAULT = "fan_fault";
			
			
			public int getId()
			{
				return id;
			}

			public String getLabel()
			{
				return label;
			}

			public String getState()
			{
				return state;
			}

			public void setId(int id)
			{
				this.id = id;
			}

			public void setLabel(String label)
			{
				this.label = label;
			}

			public void setState(String state)
			{
				this.state = state;
			}
			
			/**
			 * Builds a comma separated, localized state text from the active
			 * fault flags; "normal" when none is set.
			 */
			public void decideState( AgentDevice.ModuleFaults faults, i18nMessages messages )
			{
				// Collects message keys for every active fault. The key order is fixed by the
				// order of the checks below and becomes the order of the text: fan, the inverter
				// faults, offline, then the rectifier faults.
				ArrayList<String> onlyState = new ArrayList<String>();
				
				// The checks are independent, so several faults can be reported at once. With fan
				// fault and offline both set, the list becomes [fan_fault, offline__status].
				if( faults.isFanFault() )
				{
					onlyState.add( I18N_FAN_FAULT );
				}
				
				if( faults.isInverterFault() )
				{
					onlyState.add( I18N_INVERTER_FAULT );
				}
				
				if( faults.isInverterOverheat() )
				{
					onlyState.add(I18N_INVERTER_OVERHEAT);
				}
				
				if( faults.isInverterOverload() )
				{
					onlyState.add(I18N_INVERTER_OVERLOAD);
				}
				
				if( faults.isInverterExtendedOverload() )
				{
					onlyState.add(I18N_INVERTER_OVERLOAD_EXPIRED);
				}
				
				if( faults.isInverterProtected() )
				{
					onlyState.add(I18N_INVERTER_PROTECTED);
				}
				
				if( faults.isOffline() )
				{
					onlyState.add(I18N_OFFLINE);
				}
				
				if( faults.isRectifierFault() )
				{
					onlyState.add(I18N_RECTIFIER_FAULT);
				}
				
				if( faults.isRectifierOverheat() )
				{
					onlyState.add(I18N_RECTIFIER_OVERHEAT);
				}
				
				// When no flag is set, the normal key is the only entry. This also ensures the
				// list is never empty, so the loop below always appends at least one ", " for the
				// trim step to remove.
				if(onlyState.isEmpty())
				{
					onlyState.add( I18N_NORMAL );
				}
				
				// Each localized text is followed by ", ", including the last one, which leaves a
				// separator at the end for the trim step.
				StringBuffer stateBuffer = new StringBuffer();
				
				for( String stateToShow: onlyState )
				{
					// Whatever getString returns for a key is appended as is; this method does not
					// check the result.
					stateBuffer.append( messages.getString( stateToShow ) ).append( ", ");
				}
				
				String finalStatus = stateBuffer.toString();
				
				// Drops the trailing ", ". For texts "A" and "B" the buffer holds "A, B, " (length
				// 6), and substring(0, 4) gives "A, B". The buffer always has at least one ", ",
				// so its length is at least 2 and the substring cannot go out of range.
				setState( finalStatus.substring( 0, finalStatus.length() - 2 ) );
				
			}
		}
	}
	
	/**
	 * Bypass path readings. Holds both single voltage, current and frequency values and lists of
	 * the same quantities plus power factors; this class does not link the single values to the
	 * lists.
	 */
	public static class Bypass
	{
		protected String state;
		/**
		 * Boxed Boolean, so null means not set. Using the getter result directly in a condition
		 * throws a NullPointerException when it is unset.
		 */
		protected Boolean stateWarning;

		protected String voltage;
		protected String current;
		protected String frequency;

		/**
		 * Lists are stored and returned by reference, so changes a caller makes to a list it
		 * passed in or got back are seen through this object.
		 */
		protected ArrayList<String> voltages;
		protected ArrayList<String> currents;
		protected ArrayList<String> frequencies;
		protected ArrayList<String> powerFactors;

		public String getState()
		{
			return this.state;
		}

		public Boolean getStateWarning()
		{
			return this.stateWarning;
		}

		public ArrayList<String> getVoltages()
		{
			return this.voltages;
		}

		public ArrayList<String> getCurrents()
		{
			return this.currents;
		}

		public ArrayList<String> getFrequencies()
		{
			return this.frequencies;
		}

		public ArrayList<String> getPowerFactors()
		{
			return this.powerFactors;
		}

		public String getVoltage()
		{
			return this.voltage;
		}

		public String getCurrent()
		{
			return this.current;
		}

		public String getFrequency()
		{
			return this.frequency;
		}

		public void setState(String state)
		{
			this.state = state;
		}

		public void setStateWarning(Boolean stateWarning)
		{
			this.stateWarning = stateWarning;
		}

		public void setVoltages(ArrayList<String> voltages)
		{
			this.voltages = voltages;
		}

		public void setCurrents(ArrayList<String> currents)
		{
			this.currents = currents;
		}

		public void setFrequencies(ArrayList<String> frequencies)
		{
			this.frequencies = frequencies;
		}

		public void setPowerFactors(ArrayList<String> powerFactors)
		{
			this.powerFactors = powerFactors;
		}

		public void setVoltage(String voltage)
		{
			this.voltage = voltage;
		}

		public void setCurrent(String current)
		{
			this.current = current;
		}

		public void setFrequency(String frequency)
		{
			this.frequency = frequency;
		}
	}

	/**
	 * Utility input readings, laid out like Bypass but without a single current value; currents
	 * exist only as a list here.
	 */
	public static class Utility
	{

		protected String state;
		/**
		 * Boxed warning flag; null means it was never set, which is different from false.
		 */
		protected Boolean stateWarning;
		protected String voltage;
		protected String frequency;
		protected ArrayList<String> voltages;
		protected ArrayList<String> currents;
		protected ArrayList<String> frequencies;
		protected ArrayList<String> powerFactors;

		public String getState()
		{
			return this.state;
		}

		public void setState(String state)
		{
			this.state = state;
		}

		public Boolean getStateWarning()
		{
			return this.stateWarning;
		}

		public void setStateWarning(Boolean stateWarning)
		{
			this.stateWarning = stateWarning;
		}

		public String getVoltage()
		{
			return this.voltage;
		}

		public void setVoltage(String voltage)
		{
			this.voltage = voltage;
		}

		public String getFrequency()
		{
			return this.frequency;
		}

		public void setFrequency(String frequency)
		{
			this.frequency = frequency;
		}

		public ArrayList<String> getVoltages()
		{
			return this.voltages;
		}

		public void setVoltages(ArrayList<String> voltages)
		{
			this.voltages = voltages;
		}

		public ArrayList<String> getCurrents()
		{
			return this.currents;
		}

		public void setCurrents(ArrayList<String> currents)
		{
			this.currents = currents;
		}

		public ArrayList<String> getFrequencies()
		{
			return this.frequencies;
		}

		public void setFrequencies(ArrayList<String> frequencies)
		{
			this.frequencies = frequencies;
		}

		public ArrayList<String> getPowerFactors()
		{
			return this.powerFactors;
		}

		public void setPowerFactors(ArrayList<String> powerFactors)
		{
			this.powerFactors = powerFactors;
		}

	}

	/**
	 * UPS cabinet readings. Celsius and Fahrenheit temperatures are separate strings and each must
	 * be set on its own; nothing here converts one into the other.
	 */
	public static class UpsSystem
	{
		protected String state;
		protected Boolean stateWarning;
		protected String temperatureCelsius;
		protected String temperatureFahrenheit;
		/**
		 * The three boxed flags here are each null until set, so callers must not assume false
		 * when they are missing.
		 */
		protected Boolean maintenanceBreak;
		protected Boolean systemFaultDueBypass;
		protected Boolean systemFaultDueBypassFan;

		public String getState()
		{
			return this.state;
		}

		public Boolean getStateWarning()
		{
			return this.stateWarning;
		}

		public String getTemperatureCelsius()
		{
			return this.temperatureCelsius;
		}

		public String getTemperatureFahrenheit()
		{
			return this.temperatureFahrenheit;
		}

		public Boolean getMaintenanceBreak()
		{
			return this.maintenanceBreak;
		}

		public Boolean getSystemFaultDueBypass()
		{
			return this.systemFaultDueBypass;
		}

		public Boolean getSystemFaultDueBypassFan()
		{
			return this.systemFaultDueBypassFan;
		}

		public void setState(String state)
		{
			this.state = state;
		}

		public void setStateWarning(Boolean stateWarning)
		{
			this.stateWarning = stateWarning;
		}

		public void setTemperatureCelsius(String temperatureCelsius)
		{
			this.temperatureCelsius = temperatureCelsius;
		}

		public void setTemperatureFahrenheit(String temperatureFahrenheit)
		{
			this.temperatureFahrenheit = temperatureFahrenheit;
		}

		public void setMaintenanceBreak(Boolean maintenanceBreak)
		{
			this.maintenanceBreak = maintenanceBreak;
		}

		public void setSystemFaultDueBypass(Boolean systemFaultDueBypass)
		{
			this.systemFaultDueBypass = systemFaultDueBypass;
		}

		public void setSystemFaultDueBypassFan(Boolean systemFaultDueBypassFan)
		{
			this.systemFaultDueBypassFan = systemFaultDueBypassFan;
		}
	}

	/**
	 * Output readings. Load and watt are numeric boxed types while the other measurements are
	 * strings, and per-phase lists sit beside the single values with no link between them kept
	 * here.
	 */
	public static class Output
	{

		protected String state;
		protected Boolean stateWarning;
		protected String voltage;
		protected String frequency;
		/**
		 * Boxed Short, so the load is null when unset; unboxing it to short then throws.
		 */
		protected Short load;
		protected Integer watt;
		protected String current;
		protected Boolean outputLoadWarning;
		/**
		 * The two outlet values are separate strings set on their own.
		 */
		protected String outlet1;
		protected String outlet2;
		protected String activePower;
		protected String apparentPower;
		protected String reactivePower;

		protected ArrayList<String> voltages;
		protected ArrayList<String> currents;
		protected ArrayList<String> frequencies;
		protected ArrayList<String> powerFactors;
		protected ArrayList<String> loads;
		protected ArrayList<String> activePowers;
		protected ArrayList<String> apparentPowers;
		protected ArrayList<String> reactivePowers;

		/**
		 * Boxed flags, null until set, so a missing reading stays distinct from false.
		 */
		protected Boolean emergencyOff;
		protected Boolean batteryExhausted;

		public String getState()
		{
			return this.state;
		}

		public Boolean getStateWarning()
		{
			return this.stateWarning;
		}

		public String getVoltage()
		{
			return this.voltage;
		}

		public String getFrequency()
		{
			return this.frequency;
		}

		public Short getLoad()
		{
			return this.load;
		}

		public Integer getWatt()
		{
			return this.watt;
		}

		public String getCurrent()
		{
			return this.current;
		}

		public Boolean getOutputLoadWarning()
		{
			return this.outputLoadWarning;
		}

		public String getOutlet1()
		{
			return this.outlet1;
		}

		public String getOutlet2()
		{
			return this.outlet2;
		}

		public String getActivePower()
		{
			return this.activePower;
		}

		public String getApparentPower()
		{
			return this.apparentPower;
		}

		public String getReactivePower()
		{
			return this.reactivePower;
		}

		public ArrayList<String> getVoltages()
		{
			return this.voltages;
		}

		public ArrayList<String> getCurrents()
		{
			return this.currents;
		}

		public ArrayList<String> getFrequencies()
		{
			return this.frequencies;
		}

		public ArrayList<String> getPowerFactors()
		{
			return this.powerFactors;
		}

		public ArrayList<String> getLoads()
		{
			return this.loads;
		}

		public ArrayList<String> getActivePowers()
		{
			return this.activePowers;
		}

		public ArrayList<String> getApparentPowers()
		{
			return this.apparentPowers;
		}

		public ArrayList<String> getReactivePowers()
		{
			return this.reactivePowers;
		}

		public Boolean getEmergencyOff()
		{
			return this.emergencyOff;
		}

		public Boolean getBatteryExhausted()
		{
			return this.batteryExhausted;
		}

		public void setState(String state)
		{
			this.state = state;
		}

		public void setStateWarning(Boolean stateWarning)
		{
			this.stateWarning = stateWarning;
		}

		public void setVoltage(String voltage)
		{
			this.voltage = voltage;
		}

		public void setFrequency(String frequency)
		{
			this.frequency = frequency;
		}

		public void setLoad(Short load)
		{
			this.load = load;
		}

		public void setWatt(Integer watt)
		{
			this.watt = watt;
		}

		public void setCurrent(String current)
		{
			this.current = current;
		}

		public void setOutputLoadWarning(Boolean outputLoadWarning)
		{
			this.outputLoadWarning = outputLoadWarning;
		}

		public void setOutlet1(String outlet1)
		{
			this.outlet1 = outlet1;
		}

		public void setOutlet2(String outlet2)
		{
			this.outlet2 = outlet2;
		}

		public void setActivePower(String activePower)
		{
			this.activePower = activePower;
		}

		public void setApparentPower(String apparentPower)
		{
			this.apparentPower = apparentPower;
		}

		public void setReactivePower(String reactivePower)
		{
			this.reactivePower = reactivePower;
		}

		public void setVoltages(ArrayList<String> voltages)
		{
			this.voltages = voltages;
		}

		public void setCurrents(ArrayList<String> currents)
		{
			this.currents = currents;
		}

		public void setFrequencies(ArrayList<String> frequencies)
		{
			this.frequencies = frequencies;
		}

		public void setPowerFactors(ArrayList<String> powerFactors)
		{
			this.powerFactors = powerFactors;
		}

		public void setLoads(ArrayList<String> loads)
		{
			this.loads = loads;
		}

		public void setActivePowers(ArrayList<String> activePowers)
		{
			this.activePowers = activePowers;
		}

		public void setApparentPowers(ArrayList<String> apparentPowers)
		{
			this.apparentPowers = apparentPowers;
		}

		public void setReactivePowers(ArrayList<String> reactivePowers)
		{
			this.reactivePowers = reactivePowers;
		}

	}

	/**
	 * Battery readings. Runtime and charge time are each kept as separate hour, minute and format
	 * values; this class neither converts nor checks them.
	 */
	public static class Battery
	{

		protected String state;
		protected Boolean stateWarning;
		protected String voltage;
		protected Short capacity;
		/**
		 * Short values that are null until set, like the hour and minute fields below.
		 */
		protected Short runtimeFormat;
		protected Boolean runtimeFormatWarning;
		protected Short runtimeHour;
		protected Short runtimeMinute;
		protected Short chargetimeFormat;
		protected Short chargetimeHour;
		protected Short chargetimeMinute;

		/**
		 * Unlike UpsSystem, the battery section has a Celsius temperature only.
		 */
		protected String temperatureCelsius;
		/**
		 * The high and low voltage and current limits are plain strings with no ordering between
		 * them enforced here.
		 */
		protected String highVoltage;
		protected String lowVoltage;
		protected String highCurrent;
		protected String lowCurrent;

		public void setState(String state)
		{
			this.state = state;
		}

		public void setStateWarning(Boolean stateWarning)
		{
			this.stateWarning = stateWarning;
		}

		public void setVoltage(String voltage)
		{
			this.voltage = voltage;
		}

		public void setCapacity(Short capacity)
		{
			this.capacity = capacity;
		}

		public void setRuntimeFormat(Short runtimeFormat)
		{
			this.runtimeFormat = runtimeFormat;
		}

		public void setRuntimeFormatWarning(Boolean runtimeFormatWarning)
		{
			this.runtimeFormatWarning = runtimeFormatWarning;
		}

		public void setRuntimeHour(Short runtimeHour)
		{
			this.runtimeHour = runtimeHour;
		}

		public void setRuntimeMinute(Short runtimeMinute)
		{
			this.runtimeMinute = runtimeMinute;
		}

		public void setChargetimeFormat(Short chargetimeFormat)
		{
			this.chargetimeFormat = chargetimeFormat;
		}

		public void setChargetimeHour(Short chargetimeHour)
		{
			this.chargetimeHour = chargetimeHour;
		}

		public void setChargetimeMinute(Short chargetimeMinute)
		{
			this.chargetimeMinute = chargetimeMinute;
		}

		public void setTemperatureCelsius(String temperatureCelsius)
		{
			this.temperatureCelsius = temperatureCelsius;
		}

		public void setHighVoltage(String highVoltage)
		{
			this.highVoltage = highVoltage;
		}

		public void setLowVoltage(String lowVoltage)
		{
			this.lowVoltage = lowVoltage;
		}

		public void setHighCurrent(String highCurrent)
		{
			this.highCurrent = highCurrent;
		}

		public void setLowCurrent(String lowCurrent)
		{
			this.lowCurrent = lowCurrent;
		}

		public String getState()
		{
			return this.state;
		}

		/**
		 * Returns a boxed Boolean despite the "is" prefix, so it yields null when never set, and
		 * using it directly in a condition then throws a NullPointerException.
		 */
		public Boolean isStateWarning()
		{
			return this.stateWarning;
		}

		public String getVoltage()
		{
			return this.voltage;
		}

		public Short getCapacity()
		{
			return this.capacity;
		}

		public Short getRuntimeFormat()
		{
			return this.runtimeFormat;
		}

		/**
		 * Same as isStateWarning: a boxed Boolean that may be null.
		 */
		public Boolean isRuntimeFormatWarning()
		{
			return this.runtimeFormatWarning;
		}

		public Short getRuntimeHour()
		{
			return this.runtimeHour;
		}

		public Short getRuntimeMinute()
		{
			return this.runtimeMinute;
		}

		public Short getChargetimeFormat()
		{
			return this.chargetimeFormat;
		}

		public Short getChargetimeHour()
		{
			return this.chargetimeHour;
		}

		public Short getChargetimeMinute()
		{
			return this.chargetimeMinute;
		}

		public String getTemperatureCelsius()
		{
			return this.temperatureCelsius;
		}

		public String getHighVoltage()
		{
			return this.highVoltage;
		}

		public String getLowVoltage()
		{
			return this.lowVoltage;
		}

		public String getHighCurrent()
		{
			return this.highCurrent;
		}

		public String getLowCurrent()
		{
			return this.lowCurrent;
		}
	}
}
