/*
 * Connects the agent's device settings to a parameter buffer. Each setter ignores a null argument,
 * checks the matching entry in the shared DeviceProperties for isSet and usually isEnabled, and
 * forwards the value to the buffer, sometimes rescaled or mapped from an enum. Getters read the
 * same entries back as strings, one-item or full option lists, or booleans, and return null when
 * an entry is unset. Slot methods turn 1-based slot numbers into history-log items and outlet ids.
 * syncAll restores a saved configuration into a fresh DeviceProperties, replays its pending
 * entries through the setters, calls finishRestore whether or not the restore succeeded, and ends
 * with isCharging.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.develop.utility.jsp.Arith;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.FrequencyMode;
import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Qualification;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Sensitivity;
import com.alroza.ppbe.core.cache.CacheRegistry;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Every field is obtained from AgentContext.getInstance() at construction, so the class holds no
 * setting values of its own and only reads and forwards them.
 */
public class ConfigSyncer {
	/**
	 * Entries queried by every setter gate and every getter. This class never writes to it
	 * directly; all changes go through device.
	 */
	private DeviceProperties settings  = AgentContext.getInstance().getQueue();
	/**
	 * Target of every write. It stays null unless the constructor gets online = true, so setters
	 * whose gates pass, the action methods, isCharging, isReady, getStatusMap and getCurrentMode
	 * all need an online instance.
	 */
	private ParameterBuffer device;
	/**
	 * Source of the type entries and the OLS flag consulted by isOlsCompatible.
	 */
	private AgentServices profiles = AgentContext.getInstance().getUnits();
	
	static final int MODE_NONE = 0;
	/**
	 * One week in seconds is 7 × 24 × 60 × 60 = 604800. The two-, three- and four-week values are
	 * multiples of it, for example WEEKS_FOUR = 2419200.
	 */
	static final int WEEK_ONE = 1 * 7 * 24 * 60 * 60;
	static final int WEEKS_TWO = 2 * WEEK_ONE;
	static final int WEEKS_THREE = 3 * WEEK_ONE;
	static final int WEEKS_FOUR = 4 * WEEK_ONE;
	/**
	 * Sensitivity codes sent by setSensitivity: HIGH maps to LEVEL_HIGH (2), MEDIUM to LEVEL_LOW
	 * (1) and LOW to LEVEL_OFF (0).
	 */
	static final int LEVEL_OFF = 0;
	static final int LEVEL_LOW = 1;
	static final int LEVEL_HIGH = 2;
	static final int STATE_OFF = 0;
	static final int STATE_ON = 1;
	static final int STATE_AUTO = 2;
	static final int SCHEDULE_NONE = 0;
	static final int SCHEDULE_DAILY = 1;
	static final int SCHEDULE_WEEKLY = 2;
	static final int SCHEDULE_MONTHLY = 3;
	static final int SCHEDULE_YEARLY = 4;
	static final int PRIORITY_NONE = 0;
	static final int PRIORITY_LOW = 1;
	static final int PRIORITY_HIGH = 2;
	static final int FIVE_LIMIT = 5;
	
	/**
	 * getUptimeText, getUptimeSeconds and getRuntimeSeconds divide a stored value by MS_PER_SECOND
	 * once it reaches this threshold. For example, 15000 becomes "15", while 9999 is returned
	 * unchanged.
	 */
	static final int THRESHOLD_MIN = 10000;
	static final int MS_PER_SECOND = 1000;
	
	// Transfer mode codes: 4 and 6 mean enabled, 1 and 2 disabled; 2 and 6 carry the extra flag.
	public static final int MODE_ENABLED_FLAGGED = 6;
	public static final int MODE_ENABLED = 4;
	public static final int MODE_DISABLED_FLAGGED = 2;
	public static final int MODE_DISABLED = 1;
	
	
	/**
	 * Pass false for an instance used only for reads. Getters that touch only settings, profiles
	 * or AgentContext still work, but any path that reaches device would dereference null.
	 */
	public ConfigSyncer(boolean online) {		
		if (online) {
			device = AgentContext.getInstance().getOptions();
		}	
	}
		
	/**
	 * Gate pattern shared by most setters: a null argument is ignored, the matching settings entry
	 * must report isSet and then isEnabled, and only then is device written. An unset or disabled
	 * entry drops the value without any signal. Here the entry is getSetupTask.
	 */
	public void setLowerLimit(Integer value) {
		if (value == null) {
			return;
		}
	
		if (settings.getSetupTask().isSet()){
			if ( settings.getSetupTask().isEnabled()) {
				device.setLowerLimit(value);
			}
		}
	}
	public void setUpperLimit( Integer value ) {
		if (value == null) {
			return;
		}
	 
		// The presence check reads configuredOutputVolt while the enable check reads
		// getReportCounter. Both must pass before device.setUpperLimit runs.
		if (settings.configuredOutputVolt.isSet()) {
			if ( settings.getReportCounter().isEnabled()) {
				device.setUpperLimit(value);
			}
		}
	}
	/**
	 * Maps the enum onto the LEVEL_* codes. Only getStopFlag().isSet() is checked, not isEnabled,
	 * and any constant other than the three listed writes nothing.
	 */
	public void setSensitivity( Sensitivity value ) {
		if (value == null) {
			return;
		}
	 
		if (settings.getStopFlag().isSet()) {
			switch ( value ) {
				case HIGH:  device.setSensitivity(LEVEL_HIGH); break;
				case MEDIUM: device.setSensitivity(LEVEL_LOW); break;
				case LOW: device.setSensitivity(LEVEL_OFF); break;
				default: break;
			}
		}
	}
	
	/**
	 * Raw variant used by syncAll. The stored level is forwarded as is, with no mapping or range
	 * check, under the same presence-only gate as setSensitivity.
	 */
	public void setSensitivityLevel( int value ) {
		if (settings.getStopFlag().isSet()) {
			device.setSensitivity(value);
		}
	}
	
	public void setDelay(Integer value) {
		if (value == null) {
			return;
		}
		if (settings.getDelayText().isSet()) {		
			if ( settings.getDelayText().isEnabled()) { 
				device.setDelay(value);
			}
		}
	}
	
	public void setTimeout(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimeoutText().isSet()) {
		
			if ( settings.getTimeoutText().isEnabled()) {
				device.setTimeout(value);
			}
		}
	}
		
	public void setRetryCount(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getRetryText().isSet()) {
		
			if ( settings.getRetryText().isEnabled()) {
				device.setRetryCount(value);
			}
		}
	}
	
	/**
	 * The boolean setters from here down to setDisplayEnabled follow the same two-step gate, each
	 * on its own settings entry.
	 */
	public void setAutoTest(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getAutoTestText().isSet()) {
		
			if ( settings.getAutoTestText().isEnabled()) {
				device.setAutoTest(value);
			}
		}
	}
	
	public void setAutoRestart(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getAutoRestartText().isSet()) {
		
			if ( settings.getAutoRestartText().isEnabled()) {
				// The null check above is what keeps Boolean.valueOf from unboxing a null here.
				device.setAutoRestart(Boolean.valueOf(value));
			}
		}
	}
	
	
	public void setPeriod(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getPeriodText().isSet()) {
		
			if ( settings.getPeriodText().isEnabled()) {
				device.setPeriod(value);
			}
		}
	}
	
	public void setAlarmEnabled(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getAlarmEnabledText().isSet()) {
		
			if ( settings.getAlarmEnabledText().isEnabled()) {
				device.setAlarmEnabled(value);
			}
		}
	}
	
	public void setBuzzerEnabled(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getBuzzerEnabledText().isSet()) {
		
			if ( settings.getBuzzerEnabledText().isEnabled()) {
				device.setBuzzerEnabled(value);
			}
		}
	}
	
	public void setTestMode(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTestModeText().isSet()) {
		
			if ( settings.getTestModeText().isEnabled()) {
				device.setTestMode(value);
			}
		}
	}
	
	public void setWarningEnabled(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getWarningText().isSet()) {
		
			if ( settings.getWarningText().isEnabled()) {
				device.setWarningEnabled(value);
			}
		}
	}	

	public void setAutoReset(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getAutoResetText().isSet()) {
		
			if ( settings.getAutoResetText().isEnabled()) {
				device.setAutoReset(value);
			}
		}
	}
	public void setLoggingEnabled(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getLoggingText().isSet()) {
		
			if ( settings.getLoggingText().isEnabled()) {
				device.setLoggingEnabled(value);
			}
		}
	}
	public void setDisplayEnabled(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getDisplayText().isSet()) {
		
			if ( settings.getDisplayText().isEnabled()) {
				device.setDisplayEnabled(value);
			}
		}
	}	

	/**
	 * Only the enableFlagH presence check gates this. FOLLOWUP turns follow-up on, FIXED turns it
	 * off, and any other constant writes nothing.
	 */
	public void setFrequencyMode( FrequencyMode value ) {
		if (value == null) {
			return;
		}
	 
		if (settings.enableFlagH.isSet()) {
		
			switch( value ) {
				case FOLLOWUP: device.setFollowUpEnabled(true); break;
				case FIXED:  device.setFollowUpEnabled(false); break;
				default: break;
			}
		}
	}
	
	/**
	 * Boolean form of setFrequencyMode with the same presence-only gate. syncAll feeds it the flag
	 * of the getMinimumText entry.
	 */
	public void setFollowUpEnabled(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.enableFlagH.isSet()) {
			device.setFollowUpEnabled(value);
		}
	}
	
	/**
	 * Presence is checked on getMinimumText, but the write is gated by getCountText being set and
	 * enabled. A value is dropped unless both entries exist.
	 */
	public void setMinimumLevel(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getMinimumText().isSet()) {
		
			if ( settings.getCountText().isSet() &&  settings.getCountText().isEnabled()) {
				device.setMinimumLevel(value);
			}
		}
	}

	/**
	 * Besides getMaximumText being set and enabled, one of two conditions must hold: the
	 * outlet-present flag is true, or getMinimumText is set. For example, a false flag with the
	 * minimum unset drops the value.
	 */
	public void setMaximumLevel(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getMaximumText().isSet()) {
		
			if ( settings.getMaximumText().isEnabled()
					&& (settings.getOutletPresent().getFlag() || settings.getMinimumText().isSet())) {
				device.setMaximumLevel(Integer.valueOf(value));		
			}
		}
	}

	public void setPowerRating(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getPowerText().isSet()) {
		
			if ( settings.getPowerText().isEnabled()) {
				device.setPowerRating(Integer.valueOf(value));		
			}
		}
	}
	
	public void setBatteryCount(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getBatteryText().isSet()) {
		
			if ( settings.getBatteryText().isEnabled()) {
				device.setBatteryCount(value);		
			}
		}
	}
	
	/**
	 * Flag is written as the upper bound and lower as the lower bound. The primary load pair wins
	 * when getLoadText and getLoadRangeText are both set and enabled, and it is written as two
	 * separate calls. Only when it fails is the second pair checked, which writes both bounds in
	 * one setRange call. Nothing is written if neither pair qualifies.
	 */
	public void setRange(Integer Flag, Integer lower) {
		if (Flag == null || lower== null) {
			return;
		}
	 
		if (settings.getLoadText().isSet() && settings.getLoadText().isEnabled()
				&& settings.getLoadRangeText().isSet() && settings.getLoadRangeText().isEnabled()) {
			device.setRangeLower((lower));	
			device.setRangeUpper(Flag);	
		} else if (settings.getLoadSetSecond().isSet() && settings.getLoadSetSecond().isEnabled()
				&& settings.getLoadRangeSecond().isSet() && settings.getLoadRangeSecond().isEnabled()) {
			device.setRange(Flag, lower);	
		}
	}
	
	public void setCurrentLimit(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getCurrentValue().isSet()) {
		
			if ( settings.getCurrentValue().isEnabled()) {
				device.setCurrentLimit(value);		
			}
		}
	}
	
	/**
	 * Charge time, discharge time and cycle count each gate on the entry of the same name and
	 * forward the value unchanged.
	 */
	public void setChargeTime( Integer value ) {
		if (value == null) {
			return;
		}
		if (settings.getChargeTime().isSet()) {
			if ( settings.getChargeTime().isEnabled()) {
				device.setChargeTime(value);	
			}
		}
	}
	public void setDischargeTime( Integer value ) {
		if (value == null) {
			return;
		}
		if (settings.getDischargeTime().isSet()) {
			if ( settings.getDischargeTime().isEnabled()) {
				device.setDischargeTime(value);		
			}
		}
	}
	public void setCycleCount( Integer value ) {
		if (value == null) {
			return;
		}
		if (settings.getCycleCount().isSet()) {
			if ( settings.getCycleCount().isEnabled()) {
				device.setCycleCount(value);		
			}
		}
	}
	
	/**
	 * Direct pass-through actions with no settings gate, so they reach device whenever they are
	 * called.
	 */
	public void startTest() { device.startTest(); }
	public void stopTest() { device.stopTest(); }
	public void clearAlarms() { device.clearAlarms(); }
	public void applyDefaults() { device.applyDefaults(); }
	public void commitChanges() { device.commitChanges(); }
	public void setSelfTest(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getSelfTestLog().isSet()) {
		
			if ( settings.getSelfTestLog().isEnabled()) {
				device.setSelfTest(value);		
			}
		}
	}
	/**
	 * Presence is taken from the outlet count list, while the enable check reads getOutletCount
	 * itself.
	 */
	public void setOutletDelay( Integer value ) {
		if (value == null) {
			return;
		}
		if (settings.getOutletCountList().isSet()) {
			if ( settings.getOutletCount().isEnabled()) {
				device.setOutletDelay(value);		
			}
		}
	}
	public void setPowerSaveTime( Integer value ) {
		if (value == null) {
			return;
		}
		if (settings.getMeterText().isSet()) {
			if ( settings.getMeterText().isEnabled()) {
				device.setPowerSaveTime(value);		
			}
		}
	}
	/**
	 * The event level arrives as text and is parsed with Integer.parseInt, which throws
	 * NumberFormatException for non-numeric input such as "3a". This only happens once the
	 * event-log entry is set and enabled.
	 */
	public void setFromString( String value ) {
		if (value == null) {
			return;
		}
		if (settings.getEventLog().isSet()) {
			if ( settings.getEventLog().isEnabled()) {
				device.setEventLevel(Integer.parseInt(value));		
			}
		}
	}
	/**
	 * Gated by getFlagText. getFlagText() further down reads the same entry's flag back as text.
	 */
	public void setEcoMode(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getFlagText().isSet()) {
		
			if ( settings.getFlagText().isEnabled()) {
				device.setEcoMode(value);		
			}
		}
	}
	/**
	 * Writes the overload limit as given. getCurrentValue may later report a larger server
	 * override instead of the stored limit.
	 */
	public void setOverloadLimit(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getOverloadLimit().isSet()) {
		
			if ( settings.getOverloadLimit().isEnabled()) {
				device.setOverloadLimit(value);		
			}
		}
	}
	public void setRemoteControl(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getAlarmText().isSet()) {
		
			if ( settings.getAlarmText().isEnabled()) {
				device.setRemoteControl(value);		
			}
		}
	}
	public void setSilentMode(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getCheckText().isSet()) {
		
			if ( settings.getCheckText().isEnabled()) {
				device.setSilentMode(value);		
			}
		}
	}
	
	public void setSensorOffset(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getCycleText().isSet()) {
		
			if ( settings.getCycleText().isEnabled()) {
				device.setSensorOffset(value);		
			}
		}
	}		
	/**
	 * Enum to relay code: UTILITY_FAILURE 0, LOW_BATTERY 1, ALARM 2, BYPASS 3, UPS_FAULT 4. Any
	 * other constant writes nothing.
	 */
	public void setDryRelayFunction(DryRelayFunction value) {

		if (value == null) {
			return;
		}

		if (settings.getDryRelayText().isSet()) {

			if ( settings.getDryRelayText().isEnabled()) {
	
				switch(value) {
					case ALARM : device.setDryRelayFunction( 2 ); break;
					case BYPASS: device.setDryRelayFunction( 3 ); break;
					case LOW_BATTERY: device.setDryRelayFunction( 1 ); break;
					case UPS_FAULT: device.setDryRelayFunction( 4 ); break;
					case UTILITY_FAILURE: device.setDryRelayFunction( 0 ); break;
					default: break;
				}
			}										
		}
	}
	/**
	 * Raw-code variant with no null check, since the argument is a primitive. syncAll passes the
	 * saved dry-relay value here, bypassing the enum mapping.
	 */
	public void setDryRelayIndex( int value) {
		if (settings.getDryRelayText().isSet()) {
			if (settings.getDryRelayText().isEnabled()) {
				device.setDryRelayFunction(value);
			}
		}
	}
	
	/**
	 * NEVER_BYPASS sends 0, VOLT_FREQ 1 and VOLT_ONLY 2. setQualificationIndex below forwards a
	 * raw code with no mapping at all.
	 */
	public void setQualification(Qualification value) {
		if (value == null) {
			return;
		}
		if (settings.getQualificationText().isSet()) {
			if (settings.getQualificationText().isEnabled()) {
				switch (value) {
				case VOLT_ONLY:
					device.setQualification(2);
					break;
				case VOLT_FREQ:
					device.setQualification(1);
					break;
				case NEVER_BYPASS:
					device.setQualification(0);
					break;
				default:
					break;
				}
			}
		}
	}
	public void setQualificationIndex(int value) {
		if (settings.getQualificationText().isSet()) {
			if (settings.getQualificationText().isEnabled()) {
				device.setQualification(value);
			}
		}
	}
	
	/**
	 * Gated by the sensor-enable entry, which getHysteresisText also reads back as the current
	 * value.
	 */
	public void setHysteresis(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getSensorEnable().isSet()) {
		
			if ( settings.getSensorEnable().isEnabled()) {
				device.setHysteresis(value);		
			}
		}
	}
	
	/**
	 * Scales volts to tenths before sending: 230.5F × 10 = 2305. The int cast truncates toward
	 * zero, so digits past the first decimal are lost; 230.56F becomes 2305. getNominalText
	 * divides by 10 to reverse this.
	 */
	public void setNominalVoltage(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getNominalText().isSet()) {
		
			if ( settings.getNominalText().isEnabled()) {
				device.setNominalVoltage((int)(value * 10.0F));		
			}
		}
	}
	/**
	 * Takes a value already in tenths. syncAll uses this form so a stored number is not multiplied
	 * a second time.
	 */
	public void setNominalVoltageRaw(int value) {
		if (settings.getNominalText().isSet()) {
			if ( settings.getNominalText().isEnabled()) {
				device.setNominalVoltage(value);		
			}
		}
	}
	
	/**
	 * Same tenths scaling as setNominalVoltage, gated by getOutputText instead.
	 */
	public void setOutputVoltage(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getOutputText().isSet()) {
		
			if ( settings.getOutputText().isEnabled()) {
				device.setOutputVoltage((int)(value * 10.0F));		
			}
		}
	}
	public void setOutputVoltageRaw(int value) {
		if (settings.getOutputText().isSet()) {
			if ( settings.getOutputText().isEnabled()) {
				device.setOutputVoltage(value);		
			}
		}
	}
	
	/**
	 * Switches the enabled half of the transfer code while keeping the current flagged half. For
	 * example, current 2 with value 1 sends 6, and current 4 with value 0 sends 1. A current value
	 * outside 1, 2, 4 and 6 is treated as unflagged. Any value other than 0 or 1 is forwarded
	 * unchanged.
	 */
	public void setTransferMode(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerTwenty().isSet()) {
		
			if ( settings.getTimerTwenty().isEnabled()) {
				// Value 1 asks for an enabled code, and value 0 below asks for a disabled code;
				// the current stored code decides which of the pair is sent.
				if (value == 1) {
					if (settings.getTimerTwenty().getValue() == 6 || settings.getTimerTwenty().getValue() == 2) {
						device.setTransferMode(6); 
					} else if (settings.getTimerTwenty().getValue() == 4 || settings.getTimerTwenty().getValue() == 1) {
						device.setTransferMode(4); 
					} else {
						device.setTransferMode(4); 
					}
				} else if (value == 0) {
					if (settings.getTimerTwenty().getValue() == 6 || settings.getTimerTwenty().getValue() == 2) {
						device.setTransferMode(2); 
					} else if (settings.getTimerTwenty().getValue() == 4 || settings.getTimerTwenty().getValue() == 1) {
						device.setTransferMode(1); 
					} else {
						device.setTransferMode(1); 
					}
					
				} else {
					device.setTransferMode(value); 
				}
			}
		}
	}	
	/**
	 * Boolean form of setTransferMode. True sends 6 when the current code is 6 or 2, and 4
	 * otherwise. False sends 2 or 1 on the same test, so the flagged half follows the current
	 * code.
	 */
	public void setTransferModeFlag(Boolean value) {
		if (value == null) {
			return;
		}
		if (settings.getTimerTwenty().isSet()) {
		
			if ( settings.getTimerTwenty().isEnabled()) {
				if (value) {
					if (settings.getTimerTwenty().getValue() == 6 || settings.getTimerTwenty().getValue() == 2) {
						device.setTransferMode(6); 
					} else {
						device.setTransferMode(4); 
					}
				} else {
					if (settings.getTimerTwenty().getValue() == 6 || settings.getTimerTwenty().getValue() == 2) {
						device.setTransferMode(2); 
					} else {
						device.setTransferMode(1); 
					}
				}
			}
		}
	}
	/**
	 * The timer-numbered entries from here on each gate one scalar setter. Their getters further
	 * down add an isSystemReady check, which these setters do not use.
	 */
	public void setRatedPower(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerThree().isSet()) {
		
			if ( settings.getTimerThree().isEnabled()) {
				device.setRatedPower((value));		
			}
		}
	}
	public void setBypassLimit(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerFour().isSet()) {
		
			if ( settings.getTimerFour().isEnabled()) {
				device.setBypassLimit(value);		
			}
		}
	}
	public void setVoltageWindow(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getCounter().isSet()) {
		
			if ( settings.getCounter().isEnabled()) {
				device.setVoltageWindow(value);		
			}
		}
	}
	public void setFrequencyWindow(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerFive().isSet()) {
		
			if ( settings.getTimerFive().isEnabled()) {
				device.setFrequencyWindow(value);		
			}
		}
	}
	/**
	 * The float goes through its decimal string before scaling, so the double handed to Arith.mul
	 * is the short decimal form: 0.1F becomes 0.1, not the widened 0.10000000149011612. The scaled
	 * result is truncated by the int cast. getFrequencyToleranceText divides by 100 to show it, so
	 * a stored 50 reads back as 0.5.
	 */
	public void setFrequencyTolerance(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerSix().isSet()) {
		
			if ( settings.getTimerSix().isEnabled()) {
				int freq =  (int)Arith.mul(Double.valueOf(String.valueOf(value)), 
		                Double.valueOf("100"));
				device.setFrequencyTolerance( freq );		
			}
		}
	}
	/**
	 * Takes a value already in hundredths, as restored by syncAll, and forwards it without
	 * scaling.
	 */
	public void setFrequencyToleranceRaw(int value) {
		if (settings.getTimerSix().isSet()) {
			if ( settings.getTimerSix().isEnabled()) {
				device.setFrequencyTolerance( value );		
			}
		}
	}
	/**
	 * Same string-then-scale-by-100 conversion as setFrequencyTolerance, gated by getTimerSeven.
	 */
	public void setLowVoltageThreshold(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerSeven().isSet()) {
		
			if ( settings.getTimerSeven().isEnabled()) {
				int freq =  (int)Arith.mul(Double.valueOf(String.valueOf(value)), 
		                Double.valueOf("100"));
				device.setLowVoltageThreshold( freq );		
			}
		}
	}
	public void setLowVoltageRaw(int value) {
		if (settings.getTimerSeven().isSet()) {
			if ( settings.getTimerSeven().isEnabled()) {
				device.setLowVoltageThreshold( value );		
			}
		}
	}
	public void setBatteryTemperature(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerEight().isSet()) {
		
			if ( settings.getTimerEight().isEnabled()) {
				device.setBatteryTemperature(value);		
			}
		}
	}
	/**
	 * Zero is treated like null and skipped, so a delay of 0 can never be sent through this
	 * setter.
	 */
	public void setAlarmDelay(Integer value) {
		if (value == null || value == 0) {
			return;
		}
	 
		if (settings.getTimerNine().isSet()) {
		
			if ( settings.getTimerNine().isEnabled()) {
				device.setAlarmDelay( value );		
			}
		}
	}
	public void setRunTime(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerTen().isSet()) {
		
			if ( settings.getTimerTen().isEnabled()) {
				device.setRunTime( value);		
			}
		}
	}
	/**
	 * Same hundredths conversion as setFrequencyTolerance, gated by getTimerEleven.
	 */
	public void setHighVoltageThreshold(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerEleven().isSet()) {
		
			if ( settings.getTimerEleven().isEnabled()) {
				int freq =  (int)Arith.mul(Double.valueOf(String.valueOf(value)), 
		                Double.valueOf("100"));
				device.setHighVoltageThreshold(freq);		
			}
		}
	}
	public void setHighVoltageRaw(int value) {
		if (settings.getTimerEleven().isSet()) {
			if ( settings.getTimerEleven().isEnabled()) {
				device.setHighVoltageThreshold(value);		
			}
		}
	}
	/**
	 * Same hundredths conversion, gated by getTimerTwelve. setChargeVoltageRaw below takes the
	 * already scaled number.
	 */
	public void setChargeVoltage(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerTwelve().isSet()) {
		
			if ( settings.getTimerTwelve().isEnabled()) {
				int freq =  (int)Arith.mul(Double.valueOf(String.valueOf(value)), 
		                Double.valueOf("100"));
				device.setChargeVoltage(freq);		
			}
		}
	}
	public void setChargeVoltageRaw(int value) {
		if (settings.getTimerTwelve().isSet()) {
			if ( settings.getTimerTwelve().isEnabled()) {
				device.setChargeVoltage(value);		
			}
		}
	}
	/**
	 * Same hundredths conversion, gated by getTimerThirteen.
	 */
	public void setFloatVoltage(Float value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerThirteen().isSet()) {
		
			if ( settings.getTimerThirteen().isEnabled()) {
				int freq =  (int)Arith.mul(Double.valueOf(String.valueOf(value)), 
		                Double.valueOf("100"));
				
				device.setFloatVoltage(freq);		
			}
		}
	}
	public void setFloatVoltageRaw(int value) {
		if (settings.getTimerThirteen().isSet()) {
			if ( settings.getTimerThirteen().isEnabled()) {
				device.setFloatVoltage(value);		
			}
		}
	}
	/**
	 * As with setAlarmDelay, a 0 argument is ignored along with null.
	 */
	public void setShutdownDelay(Integer value) {
		if (value == null || value == 0) {
			return;
		}
	 
		if (settings.getTimerFourteen().isSet()) {
		
			if ( settings.getTimerFourteen().isEnabled()) {
				device.setShutdownDelay(value);		
			}
		}
	}
	public void setRestartDelay(Integer value) {
		if (value == null || value == 0) { 
			return;
		}
	 
		if (settings.getTimerFifteen().isSet()) {
		
			if ( settings.getTimerFifteen().isEnabled()) {
				device.setRestartDelay(value);		
			}
		}
	}
	public void setWakeupDelay(Integer value) {
 
		if (value == null || value == 0) { 
			return;
		}
		if (settings.getTimerSixteen().isSet()) {
		
			if ( settings.getTimerSixteen().isEnabled()) {
				device.setWakeupDelay(value);		
			}
		}
	}
	/**
	 * getSleepText shows a stored 0 as 60, but a 0 passed here is dropped rather than written.
	 */
	public void setSleepDelay( Integer value ) {
		if (value == null || value == 0) {  
			return;
		}
	 
		if (settings.getTimerSeventeen().isSet()) {
		
			if ( settings.getTimerSeventeen().isEnabled()) {
				device.setSleepDelay(value);		
			}
		}
	}
	public void setBeepInterval(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerEighteen().isSet()) {
		
			if ( settings.getTimerEighteen().isEnabled()) {
				device.setBeepInterval(value);		
			}
		}
	}
	public void setAlarmVolume(Integer value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getTimerNineteen().isSet()) {
		
			if ( settings.getTimerNineteen().isEnabled()) {
				device.setAlarmVolume(value);		
			}
		}
	}
	/**
	 * No settings gate applies. BOOST_CHARGE and FLOAT_CHARGE start the matching charge on device,
	 * while NONE or any other constant does nothing.
	 */
	public void setManualCharge(ManualCharge value) {
		if (value == null) {
			return;
		}
	 	
		switch ( value  ) {
			case BOOST_CHARGE: device.startBoostCharge(); break;
			case FLOAT_CHARGE: device.startFloatCharge(); break;
			default: break;
		}
	}	
	/**
	 * Gated by the exit-flag entry, which getStatusText reads back.
	 */
	public void setMode(Integer value) {
		if (value == null) {
			return;
		}
		if (settings.getExitFlag().isSet()) {
			if ( settings.getExitFlag().isEnabled()) {
				device.setMode(value);		
			}
		}
	} 
	
	/**
	 * Gated by the bypass flag; getExtraText returns that flag as text.
	 */
	public void setExtraOption(Boolean value) {
		if (value == null) {
			return;
		}
	 
		if (settings.getBypassFlag().isSet()) {
		
			if ( settings.getBypassFlag().isEnabled()) {
				device.setExtraOption(Boolean.valueOf(value));		
			}
		}
	}
	/**
	 * Returns whatever device.sendPendingChanges reports. syncAll returns this as its own result.
	 */
	public boolean isCharging() { return device.sendPendingChanges(); }
	
	/**
	 * Reports device.isShutdownRequested(), with no settings check.
	 */
	public boolean isReady() { return device.isShutdownRequested(); }
	public Map<Integer, Integer> getStatusMap() { return device.getResponseValues(); }
	
	/**
	 * String form of the setup-task value, or null when it is unset. getPrimaryList parses it back
	 * with Integer.valueOf.
	 */
	public String getPrimaryValue() {
		String r = null;
		if (settings.getSetupTask().isSet()) {
			r = String.valueOf( settings.getSetupTask().getValue());
		}
		
		return r;
	}
	/**
	 * Secondary counterpart of getPrimaryValue, reading the report-counter entry.
	 */
	public String getSecondaryValue() {
		String r = null;
		if (settings.getReportCounter().isSet()) {
			r = String.valueOf( settings.getReportCounter().getValue());
		}
		      
		return r;
	}
	
	public boolean isPrimaryEnabled() {
		return settings.getSetupTask().isEnabled();
	}
	public boolean isSecondaryEnabled() {
		return settings.getReportCounter().isEnabled();
	}
	
	/**
	 * Reports getSetupTask().isLocked(); none of the setters consult this.
	 */
	public boolean isPrimaryFlagged() {
		return settings.getSetupTask().isLocked();
	}
	
	/**
	 * Prefers the full input-rate option list. When only the setup-task value exists, a one-item
	 * list holds it. Returns null when neither is set.
	 */
	public Vector<Integer> getPrimaryList() {
		Vector<Integer> r = null;
		
		if (settings.getInputRate().isSet()) {
			r = settings.getInputRate().getItems();
		} else if (settings.getSetupTask().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getPrimaryValue()));
		}
		
		return r;
	}
	/**
	 * Offers the nominal value ± 10 in steps of 1, inclusive. A setup-task value of 230 gives 220
	 * through 240, which is 21 entries. Returns null unless isSystemReady holds and the setup task
	 * is set.
	 */
	public Vector<Integer> getPrimaryRange() {

		Vector<Integer> values = null;

		if (isSystemReady() && settings.getSetupTask().isSet()) {
			Integer nominalValue = settings.getSetupTask().getValue();
			int minNom = nominalValue - 10;
			int maxNom = nominalValue + 10;

			values = new Vector<Integer>();

			for (int i = minNom; i <= maxNom; i++) {
				values.add(i);
			}
		}

		return values;
	}
	
	/**
	 * Returns the stop-flag value as text; this is the entry that setSensitivity gates on.
	 */
	public String getSensitivityText() {
		String r = null;
		
		if (settings.getStopFlag().isSet()) { 
			r = String.valueOf(settings.getStopFlag().getValue());		
		}
		
		return r;
	}
	
	public String getDelayText() {
		String r = null;
		if (settings.getDelayText().isSet()) {
			r = String.valueOf(settings.getDelayText().getValue());			
		}
		
		return r;
	}
	/**
	 * Same fallback as getPrimaryList: the outlet set B list, else one item parsed from
	 * getDelayText, else null.
	 */
	public Vector<Integer> getDelayList() {
		Vector<Integer> r = null;
		
		if (settings.getOutletSetB().isSet()) {
			r = settings.getOutletSetB().getItems();
		} else if (settings.getDelayText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getDelayText()));
		}
		
		return r;
	}
	public String getTimeoutText() {
		String r = null;
		
		if (settings.getTimeoutText().isSet()) {
			r = String.valueOf(settings.getTimeoutText().getValue());			
		}
		
		return r;
	}
	public Vector<Integer> getTimeoutList() {
		Vector<Integer> r = null;
		
		if (settings.getOutletList().isSet()) {
			r = settings.getOutletList().getItems();
		} else if (settings.getTimeoutText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getTimeoutText()));
		}
		
		return r;
	}
	public String getRetryText() {
		String r = null;
		
		if (settings.getRetryText().isSet()) {
			r = String.valueOf(settings.getRetryText().getValue());			
		}
		
		return r;
	}
	public Vector<Integer> getRetryList() {
		Vector<Integer> r = null;
		
		if (settings.getPortList().isSet()) {
			r = settings.getPortList().getItems();
		} else if (settings.getRetryText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getRetryText()));
		}
		
		return r;
	}
	
	/**
	 * The flag getters from here return String.valueOf(flag), which is "true" or "false", or null
	 * when the entry is unset.
	 */
	public String getAutoTestText() {
		String r = null;
		
		if (settings.getAutoTestText().isSet()) {
			r = String.valueOf( settings.getAutoTestText().getFlag());						
		}
		
		return r;
	}
	
	public String getAutoRestartText() {
		String r = null;
		
		if (settings.getAutoRestartText().isSet()) {
			r = String.valueOf( settings.getAutoRestartText().getFlag());			
		}
		
		return r;
	}
	
	public String getPeriodText() {
		String r = null;
		
		if (settings.getPeriodText().isSet()) {
			r = String.valueOf( settings.getPeriodText().getValue());			
		}
		
		return r;
	}
	
	/**
	 * Spells the flag out as "true" or "false" by hand, which gives the same text as
	 * String.valueOf(boolean) in the sibling getters.
	 */
	public String getAlarmEnabledText() {
		String r = null;
		
		if (settings.getAlarmEnabledText().isSet()) {
			if (settings.getAlarmEnabledText().getFlag()) {
				r = "true";
			} else {
				r = "false";
			}
		}
		
		return r;
	}
	
	public String getBuzzerEnabledText() {
		String r = null;
		
		if (settings.getBuzzerEnabledText().isSet()) {
			r = String.valueOf( settings.getBuzzerEnabledText().getFlag());			
		}
		
		return r;
	}
	
	public String getTestModeText() {
		String r = null;
		
		if (settings.getTestModeText().isSet()) {
			r = String.valueOf( settings.getTestModeText().getFlag());			
		}
		
		return r;
	}
	
	public String getWarningText() {
		String r = null;
		
		if (settings.getWarningText().isSet()) {
			r = String.valueOf( settings.getWarningText().getFlag());			
		}
		
		return r;
	}
	public String getAutoResetText() {
		String r = null;
		
		if (settings.getAutoResetText().isSet()) {
			r = String.valueOf( settings.getAutoResetText().getFlag());			
		}
		
		return r;
	}
	public String getLoggingText() {
		String r = null;
		
		if (settings.getLoggingText().isSet()) {
			r = String.valueOf( settings.getLoggingText().getFlag());			
		}
		
		return r;
	}
	public String getDisplayText() {
		String r = null;
		
		if (settings.getDisplayText().isSet()) {
			r = String.valueOf( settings.getDisplayText().getFlag());			
		}
		
		return r;
	}
	/**
	 * Returns the flag of the getMinimumText entry as text.
	 */
	public String getRangeText() {
		String r = null;
		
		if (settings.getMinimumText().isSet()) {
			r = String.valueOf( settings.getMinimumText().getFlag());			
		}
		
		return r;
	}

	public String getCountText() {
		String r = null;
		
		if (settings.getCountText().isSet()) {
			r = String.valueOf( (settings.getCountText().getValue()));			
		}
		
		return r;
	}
	
	/**
	 * Returns the value of the getMaximumText entry as text.
	 */
	public String getMinimumText() {
		String r = null;
		
		if (settings.getMaximumText().isSet()) {
			r = String.valueOf( (settings.getMaximumText().getValue()));			
		}
		
		return r;
	}
	public String getPowerText() {
		String r = null;
		
		if (settings.getPowerText().isSet()) {
			r = String.valueOf( (settings.getPowerText().getValue()));			
		}
		
		return r;
	}
	
	/**
	 * Power option list first, else the single power value as a one-item list.
	 */
	public Vector<Integer> getPowerList() {
		Vector<Integer> r = null;
		
		if (settings.getPowerList().isSet()) {
			r = settings.getPowerList().getItems();
		} else if (settings.getPowerText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getPowerText()));
		}
		
		return r;
	}
	public String getBatteryText() {
		String r = null;
		
		if (settings.getBatteryText().isSet()) {
			r = String.valueOf( settings.getBatteryText().getValue());			
		}
		
		return r;
	}
	public Vector<Integer> getBatteryList() {
		Vector<Integer> r = null;
		
		if (settings.getBatteryList().isSet()) {
			r = settings.getBatteryList().getItems();
		} else if (settings.getBatteryText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getBatteryText()));
		}
		
		return r;
	} 
	/**
	 * Falls back to the second load set when the primary load entry is unset, so the text shows
	 * whichever set exists, primary first.
	 */
	public String getLoadText() {
		String r = null;
		
		if (settings.getLoadText().isSet()) {
			r = String.valueOf( settings.getLoadText().getValue());			
		} else if ( settings.getLoadSetSecond().isSet() ) {
			r = String.valueOf( settings.getLoadSetSecond().getValue());			
		}
		
		return r;
	}
	/**
	 * Four-step precedence: the load list, then one item from the primary load text, then the
	 * alternate list, then one item from the second load set. In the last case getLoadText already
	 * falls back to the second set because the primary text is unset, so the parsed value comes
	 * from getLoadSetSecond.
	 */
	public Vector<Integer> getLoadList() {
		Vector<Integer> r = null;
		boolean a = settings.getLoadList().isSet();
		boolean b = settings.getLoadText().isSet();
		
		if ( ! a && ! b ) {
			boolean c = settings.getAlternateList().isSet();
			boolean d = settings.getLoadSetSecond().isSet();
			if (! c && ! d ) {
				r = null;
			} else if (c) {
				r = settings.getAlternateList().getItems();
			} else if (d){
				r = new Vector<Integer>();
				r.add(Integer.valueOf(getLoadText()));
			}
			
		} else {
			if (a) {
				r = settings.getLoadList().getItems();
			} else if (b) {
				r = new Vector<Integer>();
				r.add(Integer.valueOf(getLoadText()));
			}
		} 
		 
		
		return r;
	}
	public String getLoadRangeText() {
		String r = null;
		
		if (settings.getLoadRangeText().isSet()) {
			r = String.valueOf( settings.getLoadRangeText().getValue());			
		} else if ( settings.getLoadRangeSecond().isSet()) {

			r = String.valueOf( settings.getLoadRangeSecond().getValue());
	
		}
		
		return r;
	}	
	/**
	 * Same four-step precedence as getLoadList, applied to the load-range entries and
	 * getLoadRangeText.
	 */
	public Vector<Integer> getLoadRangeList() {
		Vector<Integer> r = null;
		boolean a = settings.getLoadRangeList().isSet();
		boolean b = settings.getLoadRangeText().isSet();
		
		if ( ! a && ! b ) {
			boolean c = settings.getAlternateRangeList().isSet();
			boolean d = settings.getLoadRangeSecond().isSet();
			if (! c &&  ! d ) {
				r = null;
			} else if (c) {
				r = settings.getAlternateRangeList().getItems();
			} else if (d){
				r = new Vector<Integer>();
				r.add(Integer.valueOf(getLoadRangeText()));
			}
			
		} else {
			if (a) {
				r = settings.getLoadRangeList().getItems();
			} else if (b) {
				r = new Vector<Integer>();
				r.add(Integer.valueOf(getLoadRangeText()));
			}
		}
		
		return r;
	}
	/**
	 * Group list first, else the cycle-text value as one item.
	 */
	public Vector<Integer> getNameList() {
		Vector<Integer> r = null;
		
		if (settings.getGroupList().isSet()) {
			r = settings.getGroupList().getItems();
		} else if (settings.getCycleText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getCycleText()));
		}
		
		return r;
	} 
	public Vector<Integer> getIdList() {
		Vector<Integer> r = null;
		
		if (settings.getZoneList().isSet()) {
			r = settings.getZoneList().getItems();
		} else if (settings.getDryRelayText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getDryRelayText()));
		}
		
		return r;
	}  
	public Vector<Integer> getQualificationList() {
		Vector<Integer> r = null;
		
		if (settings.getQualificationList().isSet()) {
			r = settings.getQualificationList().getItems();
		} else if (settings.getQualificationText().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getQualificationText()));
		}
		
		return r;
	}
	/**
	 * Gated on the sensor-enable entry rather than on the hysteresis list's own isSet.
	 */
	public Vector<Integer> getHysteresisList() {
		Vector<Integer> r = null;
		
		if (settings.getSensorEnable().isSet()) {
			r = settings.getHysteresisList().getItems();
		}
		
		return r;
	}
	public String getHysteresisText() {
		String r = null;
		
		if (settings.getSensorEnable().isSet()) {
			r = String.valueOf( settings.getSensorEnable().getValue());			
		}
		
		return r;
	}
	/**
	 * getSecondLoadList and getAlternateLoadList read the same alternate list. Likewise, both
	 * second range-text getters read getLoadRangeSecond.
	 */
	public Vector<Integer> getSecondLoadList() {
		Vector<Integer> r = null;
		
		if (settings.getAlternateList().isSet()) {
			r = settings.getAlternateList().getItems();
		}
		
		return r;
	}
	public String getSecondLoadRangeText() {
		String r = null;
		
		if (settings.getLoadRangeSecond().isSet()) {
			r = String.valueOf( settings.getLoadRangeSecond().getValue());			
		}
		
		return r;
	}
	public Vector<Integer> getAlternateLoadList() {
		Vector<Integer> r = null;
		
		if (settings.getAlternateList().isSet()) {
			r = settings.getAlternateList().getItems();
		}
		
		return r;
	}
	public String getAlternateLoadRangeText() {
		String r = null;
		
		if (settings.getLoadRangeSecond().isSet()) {
			r = String.valueOf( settings.getLoadRangeSecond().getValue());			
		}
		
		return r;
	}
	public Vector<Integer> getSlotList() {
		Vector<Integer> r = null;
		
		if (settings.getSlotList().isSet()) {
			r = settings.getSlotList().getItems();
		}
		
		return r;
	}
	public Vector<Integer> getSlotZoneList() {
		Vector<Integer> r = null;
		
		if (settings.getSlotZoneList().isSet()) {
			r = settings.getSlotZoneList().getItems();
		}
		
		return r;
	}
	public String getCurrentText() {
		String r = null;
		
		if (settings.getCurrentValue().isSet()) {
			r = String.valueOf( settings.getCurrentValue().getValue());			
		}
		
		return r;
	}
	public String getChargeTimeText() {
		String r = null;
		
		if (settings.getChargeTime().isSet()) {
			r = String.valueOf( settings.getChargeTime().getValue());			
		}
		
		return r;
	}
	public String getDischargeTimeText() {
		String r = null;
		
		if (settings.getDischargeTime().isSet()) {
			r = String.valueOf( settings.getDischargeTime().getValue());			
		}
		
		return r;
	}
	public String getCycleCountText() {
		String r = null;
		
		if (settings.getCycleCount().isSet()) {
			r = String.valueOf( settings.getCycleCount().getValue());			
		}
		
		return r;
	}
	/**
	 * Returns the address entry's value directly, with no String.valueOf conversion.
	 */
	public String getAddressText() {
		String r = null;
		
		if (settings.getAddressText().isSet()) {
			r = settings.getAddressText().getValue();			
		}
		
		return r;
	}
	public String getHostName() {  
		String r = null;
		
		if (settings.getHostText().isSet()) {
			r = settings.getHostText().getValue();			
		}
		
		return r;
	}
	/**
	 * Stored values of at least THRESHOLD_MIN are divided by 1000 with integer division; smaller
	 * ones are shown as stored. For example, 12345 gives "12" and 500 gives "500".
	 */
	public String getUptimeText() {
		String r = null;
		
		if (isLongDuration()) {
			r = String.valueOf( settings.getDurationSeconds().getValue() / MS_PER_SECOND);			
		} else if (settings.getDurationSeconds().isSet()) {
			r = String.valueOf( settings.getDurationSeconds().getValue());			
		}
		
		return r;
	}
	
	public String getVersionText() {
		String r = null;
		
		if (settings.getVersionText().isSet()) {
			r = String.valueOf( settings.getVersionText().getValue());			
		}
		
		return r;
	}
	/**
	 * Reports whether the version flag is set, which is a different entry from the one
	 * getVersionText reads.
	 */
	public boolean isVersionKnown() {
		return settings.getVersionFlag().isSet();
	}
	
	public String getSerialText() {
		String r = null;
		
		if (settings.getSerialText().isSet()) {
			r = String.valueOf( settings.getSerialText().getValue());			
		}
		
		return r;
	}
	/**
	 * With more than two items the summary is "first~last"; for example, [100, 110, 120] gives
	 * "100~120". A list of one or two items gives "0". Without an input-rate list the single range
	 * value is used, and the result is null when neither is set.
	 */
	public String getRangeSummary() {
				
		String summary = null;
	    
	    if (settings.getInputRate().isSet()) {
	    	Vector<Integer> values = settings.getInputRate().getItems();
	    	
	    	StringBuffer range = new StringBuffer();
	    	
	    	if( values.size() > 2) {
	    		range.append(values.get(0));
	    		range.append("~");
	    		range.append(values.get( values.size() - 1));
	    	} else {
	    		range.append(0); 
	    	}

	    	summary = range.toString();
	    	
	    } else if (settings.getRangeValue().isSet()) { 
	    	summary = String.valueOf(settings.getRangeValue().getValue());
	    }
	      
	      return summary;
	}
	
	public String getModelText() {
		String v = null;
		if (settings.getModelText().isSet()) {
			v = String.valueOf( settings.getModelText().getValue());			
		}
		
		return v;
	}
	
	public String getModelName() {
		String name = null;
		if (settings.getModelName().isSet()) {
			name = String.valueOf( settings.getModelName().getValue());			
		} 
		return name;
	}
	
	public boolean isModelKnown() {
		return settings.getModelText().isSet(); 
	}
	public boolean isModelNameKnown() {
		return settings.getModelName().isSet(); 
	}
	
	/**
	 * Same threshold rule as getUptimeText, applied to the uptime-seconds entry.
	 */
	public String getUptimeSeconds() {
		String r = null;

		if (isLongUptime()) {
			r = String.valueOf(settings.getUptimeSeconds().getValue()
					/ MS_PER_SECOND);
		} else if (settings.getUptimeSeconds().isSet()) {
			r = String.valueOf(settings.getUptimeSeconds().getValue());
		}

		return r;
	}
	
	public String getRuntimeSeconds() {
		String runtime = null;

		if (isLongRuntime()) {
			runtime = String.valueOf(settings.getRuntimeSeconds().getValue()
					/ MS_PER_SECOND);
		} else if (settings.getRuntimeSeconds().isSet()) {
			runtime = String.valueOf(settings.getRuntimeSeconds().getValue());
		}

		return runtime;
	}

	/**
	 * True only for a set duration of 10000 or more. An unset entry gives false, which keeps
	 * getUptimeText from dividing an unset value.
	 */
	public boolean isLongDuration() {
		boolean test = false;

		if (settings.getDurationSeconds().isSet()
				&& settings.getDurationSeconds().getValue() >= THRESHOLD_MIN) {
			test = true;
		}

		return test;
	}

	public boolean isLongUptime() {
		boolean test = false;
		if (settings.getUptimeSeconds().isSet()
				&& settings.getUptimeSeconds().getValue() >= THRESHOLD_MIN) {
			test = true;
		}
		return test;
	}

	public boolean isLongRuntime() {
		boolean test = false;
		if (settings.getRuntimeSeconds().isSet()
				&& settings.getRuntimeSeconds().getValue() >= THRESHOLD_MIN) {
			test = true;
		}
		return test;
	}

	public boolean isEnabledZ() {
		return settings.getValueZ().isSet();
	}

	public boolean isEnabledA() {
		return settings.getValueA().isSet();
	}

	/**
	 * Reads the value without an isSet check; isEnabledZ reports whether the entry is set.
	 */
	public int getValueZ() {
		return settings.getValueZ().getValue();
	}

	public int getValueA() {
		return settings.getValueA().getValue();
	}

	public int getValueB() {
		return settings.getValueB().getValue();
	}

	public int getValueC() {
		return settings.getValueC().getValue();
	}
	
	public String getAlternateText() {
		String r = null;
		if (settings.getSelfTestLog().isSet()) {
			r = String.valueOf(settings.getSelfTestLog().getFlag());
		}  
		
		return r;
	}

	/**
	 * Outlet count list first, else one item parsed from getAlternateValueText, which holds the
	 * outlet count value.
	 */
	public Vector<Integer> getAlternateList() {
		Vector<Integer> r = null;
		
		if (settings.getOutletCountList().isSet()) {
			r = settings.getOutletCountList().getItems();
		} else if (settings.getOutletCount().isSet()) {
			r = new Vector<Integer>();
			r.add(Integer.valueOf(getAlternateValueText()));
		}
		
		return r;
	} 
	
	public String getAlternateValueText() {
		String r = null;
		if (settings.getOutletCount().isSet()) {
			r = String.valueOf( settings.getOutletCount().getValue());			
		}
		
		return r;
	}
	/**
	 * Unlike most text getters, this one also requires the entry to be enabled.
	 */
	public String getMeterText() {
		String r = null;
		
		if (settings.getMeterText().isSet() && settings.getMeterText().isEnabled() ) {
			r = String.valueOf( settings.getMeterText().getValue());			
		} 
		
		return r;
	}

	public Vector<Integer> getMeterList() {
		Vector<Integer> r = null;
		
		if (settings.getMeterList().isSet()) {
			r = settings.getMeterList().getItems();
		}
		
		return r;
	}
	
	public String getFlagText() {
		String r = null;
		if (settings.getFlagText().isSet()) {
			r = String.valueOf( settings.getFlagText().getFlag());			
		}
		
		return r;
	}
	
	/**
	 * Takes the larger of the stored overload limit and the server override when an override is
	 * active. For example, limit 80 with override 90 gives 90, and with override 70 gives 80.
	 * Returns null when the overload limit is unset.
	 */
	public Integer getCurrentValue() {
		Integer r = null;
	
		if (settings.getOverloadLimit().isSet()) {
			
			if (AgentContext.getInstance().getServerInfo().isOverridden()) {
				
				int idx = AgentContext.getInstance().getServerInfo().getOverrideValue();
				
				r = Math.max(settings.getOverloadLimit().getValue(), idx);
			
			} else {
			
				r =  settings.getOverloadLimit().getValue();
			
			}
		}
		
		return r;
	}
	
	public String getAlarmText() {
		String r = null;
		if (settings.getAlarmText().isSet()) {
			r = String.valueOf( settings.getAlarmText().getFlag());			
		}
		
		return r;
	}
	
	public String getCheckText() {
		String r = null;
		if (settings.getCheckText().isSet()) {
			r = String.valueOf( settings.getCheckText().getFlag());			
		}
		
		return r;
	}
	
	public String getCycleText() {
		String r = null;
		if (settings.getCycleText().isSet()) {
			r = String.valueOf( settings.getCycleText().getValue());			
		}
		
		return r;
	} 
	
	public String getDryRelayText() {
		String r = null;
		if (settings.getDryRelayText().isSet()) {
			r = String.valueOf( settings.getDryRelayText().getValue());			
		}
		
		return r;
	} 
	
	public String getQualificationText() {
		String r = null;
		if (settings.getQualificationText().isSet()) {
			r = String.valueOf( settings.getQualificationText().getValue());			
		}
		
		return r;
	}
	
	/**
	 * From here to isNameEnabled, each predicate reports one settings entry's isEnabled. isRangeA
	 * and isRangeB join the primary and second load entries with OR.
	 */
	public boolean isAtLevel() { return settings.getStopFlag().isEnabled(); }
	 
	public boolean isValueZ() { return settings.getTimeoutText().isEnabled(); }
	
	public boolean isValueA() { return settings.getRetryText().isEnabled(); }
	
	public boolean isValueY() { return settings.getPowerText().isEnabled(); }
	
	public boolean isValueX() { return settings.getBatteryText().isEnabled(); }
	
	public boolean isRangeA() { 
		return settings.getLoadText().isEnabled() || settings.getLoadSetSecond().isEnabled() ;
	}
	
	public boolean isRangeB() {
		return settings.getLoadRangeText().isEnabled() || settings.getLoadRangeSecond().isEnabled();
	}
	
	public boolean isFlagged() { return settings.getAutoRestartText().isEnabled(); }
	
	public boolean isFlagEnabled() {  return settings.getAutoTestText().isEnabled();  }
	
	public boolean isValueW() {  return settings.getWarningText().isEnabled();  }
	
	public boolean isValueV() {  return settings.getAutoResetText().isEnabled();  }
	
	public boolean isStateZ() {  return settings.getDisplayText().isEnabled(); }
	
	public boolean isStateA() {  return settings.getLoggingText().isEnabled(); }
	
	public boolean isAltFlagged() {  return settings.getDelayText().isEnabled(); }
	
	public boolean isRangeC() {  return settings.getMinimumText().isEnabled(); }
	
	public boolean isRangeD() {  return settings.getCountText().isEnabled(); }
	
	public boolean isOutletEnabled() {return settings.getMaximumText().isEnabled(); } 
	
	public boolean isAltEnabled() {return settings.getSelfTestLog().isEnabled(); }
	
	public boolean isMeterEnabled() { return settings.getBuzzerEnabledText().isEnabled(); }
	
	public boolean isCheckEnabled() {  return settings.getTestModeText().isEnabled(); }
	
	public boolean isValueEnabled() {  return settings.getPeriodText().isEnabled(); }
	
	public boolean isCycleEnabled() {  return settings.getChargeTime().isEnabled(); }
	
	public boolean isCycleAEnabled() { return settings.getDischargeTime().isEnabled(); }
	
	public boolean isCycleBEnabled() { return settings.getCycleCount().isEnabled(); }
	
	public boolean isValueYEnabled() { return settings.getOutletCount().isEnabled(); }
	
	public boolean isValueMEnabled() { return settings.getMeterText().isEnabled(); }
	
	public boolean isFlagEnabledB() { return settings.getAlarmEnabledText().isEnabled(); }
	
	public boolean isModeEnabled() { return settings.getCurrentValue().isEnabled(); }
	
	public boolean isStatusEnabled() { return settings.getFlagText().isEnabled(); }
	
	public boolean isRecordEnabled() { return settings.getOverloadLimit().isEnabled(); }
	
	public boolean isRecordFlagged() { return settings.getAlarmText().isEnabled(); }
	
	public boolean isRecordCheck() { return settings.getCheckText().isEnabled(); }
	
	public boolean isRecordRange() { return settings.getCycleText().isEnabled(); }
	
	public boolean isRecordRangeB() { return settings.getDryRelayText().isEnabled(); }
	
	public boolean isRecordFlag() { return settings.getQualificationText().isEnabled(); }

	public boolean isOutletSet() { return settings.getSensorEnable().isEnabled(); } 
	
	public boolean isRangeCSet() { return settings.getLoadSetSecond().isEnabled(); } 
	
	public boolean isRangeDSet() { return settings.getLoadRangeSecond().isEnabled(); }
	
	public boolean isFlagSetB() { return settings.getEventLog().isEnabled(); }
	
	public boolean isNameEnabled() { return settings.getNameEnabled().isEnabled(); }
	
	/**
	 * From here most predicates report isSet instead of isEnabled. isRangeAny and isRangeAnyB join
	 * the two load sets with OR.
	 */
	public boolean isCycleCSet() { return settings.getStopFlag().isSet(); } 
	
	public boolean isTestSet() { return settings.getTimeoutText().isSet(); }
	
	public boolean isAutoRestartSet() { return settings.getRetryText().isSet(); }
	
	public boolean isValueYSet() { return settings.getPowerText().isSet(); }
	
	public boolean isValueXSet() { return settings.getBatteryText().isSet(); }
	
	public boolean isRangeAny() {  
		return settings.getLoadText().isSet() || settings.getLoadSetSecond().isSet() ;
	}
	
	public boolean isRangeAnyB() {
		return settings.getLoadRangeText().isSet() || settings.getLoadRangeSecond().isSet();
	} 
	
	public boolean isFlagSet() { return settings.getAutoRestartText().isSet(); }
	
	public boolean isFlagSetC() {  return settings.getAutoTestText().isSet();  }
	
	public boolean isMeterSet() {  return settings.getWarningText().isSet();  }
	
	public boolean isMeterSetB() {  return settings.getAutoResetText().isSet();  }
	
	public boolean isStateSet() {  return settings.getDisplayText().isSet(); }
	
	public boolean isStatusSet() {  return settings.getLoggingText().isSet(); }
	
	public boolean isUptimeSet() { return settings.getSetupTask().isSet(); }
	
	public boolean isRuntimeSet() { return settings.getReportCounter().isSet(); }
	
	public boolean isValueSet() { return settings.getDelayText().isSet(); }
	
	public boolean isCycleSet() { return settings.getMinimumText().isSet(); }
	
	public boolean isCountSet() { return settings.getCountText().isSet(); }
	
	public boolean isOutletSetB() { return settings.getMaximumText().isSet(); } 
	
	public boolean isAltSet() { return settings.getSelfTestLog().isSet(); }
	
	public boolean isNameSet() { return settings.getBuzzerEnabledText().isSet(); }
	
	public boolean isCheckSet() {  return settings.getTestModeText().isSet(); }
	
	public boolean isValueSetB() { return settings.getPeriodText().isSet(); }
	
	public boolean isCycleSetB() {  return settings.getChargeTime().isSet(); }
	
	public boolean isCycleSetC() {  return settings.getDischargeTime().isSet(); }
	
	public boolean isCycleSetD() { return settings.getCycleCount().isSet(); }
	
	public boolean isValueAndCount() { 
		return settings.getOutletCount().isSet() && settings.getOutletCountList().isSet();
	}
	
	public boolean isMeterValid() {  return settings.getMeterText().isSet() 
			&& settings.getMeterText().isEnabled();  }
	
	public boolean isFlagPresent() { return settings.getAlarmEnabledText().isSet(); }
	
	public boolean isCountPresent() { return settings.getCurrentValue().isSet(); }
	
	public boolean isRoutePresent() { return settings.getAddressText().isSet(); }
	public boolean isRouteEnabled() { return settings.getHostText().isSet(); }
	
	public boolean isTimePresent() { return settings.getDurationSeconds().isSet();  }
	
	public boolean isLoadPresent() { return settings.getVersionText().isSet();  }
	
	public boolean isSourcePresent() { return settings.getSerialText().isSet();    }
	
	public boolean isTargetPresent() { return settings.getRangeValue().isSet();    }
	
	public boolean isFramePresent() { return settings.getUptimeSeconds().isSet();    }
	
	public boolean isPacketPresent() { return settings.getRuntimeSeconds().isSet();  }
	
	/**
	 * True when either the A or the Z value entry is set.
	 */
	public boolean isTimedOrDelayed() { return isEnabledA() || isEnabledZ(); }
	
	public boolean isGroupPresent() { return settings.getSlotList().isSet();     }
	
	/**
	 * Looks up the outlet state map by boxed slot number. A missing slot, or one that is busy or
	 * active, counts as not idle.
	 */
	public boolean isSlotIdle(int slot) {
		HashMap map = AgentContext.getInstance().getProperties().getOutletStateMap();
		if (map.containsKey(slot)) {
			CacheRegistry.Entry entry = (CacheRegistry.Entry) map.get(slot);
			if (!entry.isBusy() && !entry.isActive()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Slots are 1-based: slot n reads history item n-1, and only when the array holds at least n
	 * items; slot 3, for example, needs length 3. Otherwise the result is false.
	 */
	public boolean isSlotMonitored(int slot) {
		if (settings.getHistoryLog().isSet()) {
			int index = slot - 1;
			if (settings.getHistoryLog().getItems().length >= index + 1) {
				return settings.getHistoryLog().getItem(index).isMonitored();
			}
		}
		return false;
	}
	
	/**
	 * Same bounds rule as isSlotMonitored. In addition, a null item returns false, and any
	 * exception from isSwitchable is logged and reported as false. Every per-slot getter and
	 * setter below starts with this check.
	 */
	public boolean isSlotSwitchable(int slot) {
		if (settings.getHistoryLog().isSet()) {
			int index = slot - 1;
			if (settings.getHistoryLog().getItems().length >= index + 1) {
				if (settings.getHistoryLog().getItem(index) == null) {
					return false;
				}
				try {
					return settings.getHistoryLog().getItem(index).isSwitchable();
				} catch (Exception e) {
					Logger.println(e);
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * True only when the state map has the slot and its entry is active. Map values are cast to
	 * CacheRegistry.Entry.
	 */
	public boolean isSlotActive(int slot) {
		HashMap map = AgentContext.getInstance().getProperties().getOutletStateMap();
		if (map.containsKey(slot) && ((CacheRegistry.Entry) map.get(slot)).isActive()) {
			return true;
		}
		return false;
	}
	
	public boolean isSlotsPresent() { return settings.getHistoryLog().isSet();    }
	
	public boolean isNamePresent() {    return settings.getEventLog().isSet();    }
	
	public boolean isPowerSet() {   return settings.getFlagText().isSet();    }
	
	public boolean isFloatSet() {  return settings.getOverloadLimit().isSet();    }

	public boolean isRecordSet() {  return settings.getAlarmText().isSet();     }
	
	public boolean isRecordSetB() {  return settings.getCheckText().isSet();    }
	
	public boolean isRangeSet() {  return settings.getCycleText().isSet();    }
	
	public boolean isRangeSetB() {  return settings.getDryRelayText().isSet();    }
	
	public boolean isFlagSetC2() {  return settings.getQualificationText().isSet();  }
	
	public boolean isRangeDPresent() {  return settings.getLoadRangeSecond().isSet();    }
	
	public boolean isSlotFlagA() {  return settings.getLoadSetSecond().isSet(); }
	
	public boolean isSlotFlagB() {  return settings.getSensorEnable().isSet(); }
	
	public boolean isSlotFlagC() {  return settings.getNameEnabled().isSet(); }
	
	/**
	 * Counts outlets that are switchable or, failing that, monitored, so an outlet that is both is
	 * counted once. Items (switchable), (monitored) and (neither) give "2". Returns null when no
	 * history log is set.
	 */
	public String getSlotCountActive() { 
		if (isSlotsPresent()) {
			int count = 0;
			for (int i = 0; i < settings.getHistoryLog().getItems().length; i++) {
				DeviceProperties.Outlet outlet = settings.getHistoryLog().getItem(i);
				if (outlet.isSwitchable()) {
					count++;
				} else if (outlet.isMonitored()) {
					count++;
				}
			}
			return String.valueOf(count);
		}
		return null;
	}
	
	/**
	 * Counts outlets that are switchable but not monitored. Items (switchable only) and
	 * (switchable and monitored) give "1".
	 */
	public String getSlotCountEnabled() { 
		if (isSlotsPresent()) {
			int count = 0;
			for (int i = 0; i < settings.getHistoryLog().getItems().length; i++) {
				DeviceProperties.Outlet outlet = settings.getHistoryLog().getItem(i);
				if (outlet.isSwitchable() && !outlet.isMonitored()) {
					count++;
				}
			}
			return String.valueOf(count);
		}
		return null;
	}
	
	/**
	 * Returns the off-level value of the slot's item, or null unless the slot is switchable and
	 * that value is set.
	 */
	public Integer getSlotValueD(int slot) {
		if (isSlotSwitchable(slot) && isSlotValueDSet(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOffLevel().getValue();
		}
		return null;
	}
	
	/**
	 * Off-time counterpart of getSlotValueD, returning null under the same conditions.
	 */
	public Integer getSlotValueB(int slot) {
		if (isSlotSwitchable(slot) && isSlotValueBSet(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOffTime().getValue();
		}
		return null;
	}
	
	public Integer getSlotValueE(int slot) {
		if (isSlotSwitchable(slot) && isSlotValueESet(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOnTime().getValue();
		}
		return null;
	}
	
	/**
	 * A null value is replaced with the current off level. getSlotValueD returns its explicit null
	 * only when the slot is not switchable or the off level is unset, and the same guard below
	 * then skips the write. The device is addressed by the outlet's own id, not by the slot
	 * number.
	 */
	public void setSlotValueD(int slot, boolean enabled, Integer value) {
		if (value == null) {
			value = getSlotValueD(slot);
		}
		if (isSlotSwitchable(slot) && isSlotValueDSet(slot)) {
			device.setOutletOffLevel(settings.getHistoryLog().getItem(slot - 1).getId(), enabled, value.intValue());
		}
	}
	
	/**
	 * Same fallback and guard as setSlotValueD, applied to the off time.
	 */
	public void setSlotValueB(int slot, boolean enabled, Integer value) {
		if (value == null) {
			value = getSlotValueB(slot);
		}
		if (isSlotSwitchable(slot) && isSlotValueBSet(slot)) {
			device.setOutletOffTime(settings.getHistoryLog().getItem(slot - 1).getId(), enabled, value.intValue());
		}
	}
	
	/**
	 * Same fallback and guard as setSlotValueD, applied to the on time.
	 */
	public void setSlotValueE(int slot, boolean enabled, Integer value) {
		if (value == null) {
			value = getSlotValueE(slot);
		}
		if (isSlotSwitchable(slot) && isSlotValueESet(slot)) {
			device.setOutletOnTime(settings.getHistoryLog().getItem(slot - 1).getId(), enabled, value.intValue());
		}
	}
	
	/**
	 * Enabled state of the slot's off level; false for slots that are not switchable.
	 */
	public boolean isSlotValueDEnabled(int slot) {
		if (isSlotSwitchable(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOffLevel().isEnabled();
		}
		return false;
	}
	
	public boolean isSlotValueBEnabled(int slot) {
		if (isSlotSwitchable(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOffTime().isEnabled();
		}
		return false;
	}
	
	public boolean isSlotValueEEnabled(int slot) {
		if (isSlotSwitchable(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOnTime().isEnabled();
		}
		return false;
	}
	
	/**
	 * These three presence checks form the second half of each per-slot getter and setter guard.
	 */
	public boolean isSlotValueDSet(int slot) {
		if (isSlotSwitchable(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOffLevel().isSet();
		}
		return false;
	}
	
	public boolean isSlotValueBSet(int slot) {
		if (isSlotSwitchable(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOffTime().isSet();
		}
		return false;
	}
	
	public boolean isSlotValueESet(int slot) {
		if (isSlotSwitchable(slot)) {
			return settings.getHistoryLog().getItem(slot - 1).getOnTime().isSet();
		}
		return false;
	}
	
	/**
	 * Reads the primary state flag without an isSet check, unlike isCommonStateOn.
	 */
	public boolean isPrimaryStateOn() { return settings.getPrimaryState().getFlag(); }
	
	public boolean isSecondaryStateOn() { return settings.getSecondaryState().getFlag(); }
	
	public boolean isCommonStateOn() {
		return settings.getCommonState().isSet() && settings.getCommonState().getFlag();
	}
	
	/**
	 * Returns the state text value without an isSet check; isStateAvailable reports whether it is
	 * present.
	 */
	public String getStateText() {
		return settings.getStateText().getValue();
	}
	
	public boolean isStateAvailable()  { return settings.getStateText().isSet(); }
	
	public String getStateSummary() {
		return settings.getStateSummary().getValue();
	}
	
	public boolean isStateSummaryAvailable() { return settings.getStateSummary().isSet(); }
	
	/**
	 * Exposes the shared settings object itself rather than a copy made here.
	 */
	public DeviceProperties getSettings() { return settings; }
	

	/**
	 * Any family not starting with "OLS", including a null family, counts as compatible. For an
	 * OLS family the result is true when types.contains matches 1 or 9 and the OLS flag is
	 * enabled, or when it matches 2; otherwise it is false.
	 */
	public boolean isOlsCompatible() {
		
		boolean status = true;
		
		String type = AgentContext.getInstance().getProperties().getFamily();
		
		if ( type != null && type.startsWith("OLS")) {
			
			ArrayList<AgentServices.Entry> types = getConfigEntries();
		
			if ((types.contains(Integer.valueOf(1)) || types.contains( Integer.valueOf(9)))  
					&& isOlsFlagSet() ) {
						status = true;
			} else if (types.contains(Integer.valueOf(2)) ) {
				status = true;
			} else {
				status = false;
			}
			
		}	
		
		return status;
	}
	/**
	 * Returns null when the type entries are not available.
	 */
	private ArrayList<AgentServices.Entry> getConfigEntries() {
		ArrayList<AgentServices.Entry>  list = null;
		
		if (profiles.getTypeEntries().isAvailable() ) {
			list = profiles.getTypeEntries().getEntries();
		}
		
		return list;
	}
	
	/**
	 * Mirrors profiles.getOlsFlag().isEnabled().
	 */
	private boolean isOlsFlagSet() {
		boolean status = false;
		status =  this.profiles.getOlsFlag().isEnabled();
		return status;
	}

	/**
	 * True only when the outlet-present entry is set and its flag is true. The getters from
	 * getNominalText to getAlarmVolumeText, and getPrimaryRange, all require it.
	 */
	public boolean isSystemReady() {
		boolean status = false;
		
		if (settings.getOutletPresent().isSet()) {
			status =  settings.getOutletPresent().getFlag();	
		}
		
		return status;
	}
	
	/**
	 * Converts stored tenths back to volts: 2305 / 10F gives "230.5", and 2300 gives "230.0"
	 * because float formatting keeps one decimal.
	 */
	public String getNominalText() {
		String r = null;
		
		if (isSystemReady() && settings.getNominalText().isSet()) {
			r = String.valueOf(settings.getNominalText().getValue() / 10F);			
		}
		
		return r;
	}
	public String getOutputText() {
		String r = null;
		
		if (isSystemReady() && settings.getOutputText().isSet()) {
			r = String.valueOf(settings.getOutputText().getValue() / 10F);			
		}
		
		return r;
	}
	/**
	 * Reduces the transfer code to the switch state: 4 or 6 give "1", 1 or 2 give "0", and
	 * anything else is shown raw. getModeText reports the flagged half instead.
	 */
	public String getTransferText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerTwenty().isSet()) {
			if (settings.getTimerTwenty().getValue() == 4 || settings.getTimerTwenty().getValue() == 6) {
				r = String.valueOf( 1 );
			} else if (settings.getTimerTwenty().getValue() == 1 || settings.getTimerTwenty().getValue() == 2) { 
				r = String.valueOf( 0 );
			} else {
				r = String.valueOf( settings.getTimerTwenty().getValue());
			}
		}
		
		return r;
	}
	/**
	 * From here the timer getters return the stored value as text once isSystemReady holds. Only
	 * the voltage and tolerance getters rescale it.
	 */
	public String getRatedText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerThree().isSet()) {
			r = String.valueOf(settings.getTimerThree().getValue());			
		}
		
		return r;
	}
	public String getBypassText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerFour().isSet()) {
			r = String.valueOf(settings.getTimerFour().getValue());			
		}
		
		return r;
	}
	public String getVoltageWindowText() {
		String r = null;
		
		if (isSystemReady() && settings.getCounter().isSet()) {
			r = String.valueOf(settings.getCounter().getValue());			
		}
		
		return r;
	}
	public String getFrequencyWindowText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerFive().isSet()) {
			r = String.valueOf(settings.getTimerFive().getValue());			
		}
		
		return r;
	}
	/**
	 * Converts hundredths back to units with Arith.div, the inverse of the scaling in
	 * setFrequencyTolerance.
	 */
	public String getFrequencyToleranceText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerSix().isSet()) {
			r = String.valueOf( Arith.div( settings.getTimerSix().getValue(), Double.valueOf("100").doubleValue()));			
		}
		
		return r;
	}
	public String getLowVoltageText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerSeven().isSet()) {
			r = String.valueOf( Arith.div(settings.getTimerSeven().getValue(), Double.valueOf("100").doubleValue()));			
		}
		
		return r;
	}
	public String getBatteryTempText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerEight().isSet()) {
			r = String.valueOf(settings.getTimerEight().getValue());			
		}
		
		return r;
	}
	public String getAlarmDelayText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerNine().isSet()) {
			r = String.valueOf(settings.getTimerNine().getValue());			
		}
		
		return r;
	}
	public String getRunTimeText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerTen().isSet()) {
			r = String.valueOf(settings.getTimerTen().getValue());			
		}
		
		return r;
	}
	public String getHighVoltageText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerEleven().isSet()) {
			r = String.valueOf( Arith.div(settings.getTimerEleven().getValue(), Double.valueOf("100").doubleValue()));			
		}
		
		return r;
	}
	public String getChargeVoltageText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerTwelve().isSet()) {
			r = String.valueOf( Arith.div(settings.getTimerTwelve().getValue(), Double.valueOf("100").doubleValue()));			
		}
		
		return r;
	}
	public String getFloatVoltageText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerThirteen().isSet()) {
			r = String.valueOf( Arith.div(settings.getTimerThirteen().getValue(), Double.valueOf("100").doubleValue()));			
		}
		
		return r;
	}
	public String getShutdownText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerFourteen().isSet()) {
			r = String.valueOf(settings.getTimerFourteen().getValue());			
		}
		return r;
	}
	public String getRestartText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerFifteen().isSet()) {
			r = String.valueOf(settings.getTimerFifteen().getValue());			
		}
		
		return r;
	}
	public String getWakeupText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerSixteen().isSet()) {
			r = String.valueOf(settings.getTimerSixteen().getValue());			
		}
		
		return r;
	}
	/**
	 * A stored 0 is shown as 60; any other value is shown as stored.
	 */
	public String getSleepText() {
		String r = null;
		if (isSystemReady() && settings.getTimerSeventeen().isSet()) {
			int timer = settings.getTimerSeventeen().getValue();
			
			if (timer == 0) { timer = 60; }
			r = String.valueOf( timer );			
		}
		
		return r;
	}
	public String getBeepText() {
		String r = null;
		if (isSystemReady() && settings.getTimerEighteen().isSet()) {
			r = String.valueOf(settings.getTimerEighteen().getValue());			
		}
		
		return r;
	}
	/**
	 * Returns "true" for the flagged codes 2 and 6, and "false" for every other set value.
	 */
	public String getModeText() {
		String r = null;
		
		if (isSystemReady() && settings.getTimerTwenty().isSet()) {
		
			if (settings.getTimerTwenty().getValue() == 2 || settings.getTimerTwenty().getValue() == 6 ) {
				r = String.valueOf( true );
			} else {
				r = String.valueOf( false );
			}
			
		}
		return r;
	}
	public String getAlarmVolumeText() {
		String r = null;
		if (isSystemReady() && settings.getTimerNineteen().isSet()) {
			r = String.valueOf(settings.getTimerNineteen().getValue());			
		}
		
		return r;
	}
	public String getExtraText() {
		String r = null;
		
		if (settings.getBypassFlag().isSet()) {
			r = String.valueOf( settings.getBypassFlag().getFlag());			
		}
		
		return r;
	}
	/**
	 * Reports the ordinal of the first enabled charge state, checked in the order boost, float,
	 * none. When none is enabled the NONE ordinal is returned, so the result is never null.
	 */
	public String getManualChargeText() {
		String r = String.valueOf(  ManualCharge.NONE.ordinal() );
		
		if (AgentContext.getInstance().getUnits().isBoostCharge().isEnabled()) {
			r = String.valueOf(  ManualCharge.BOOST_CHARGE.ordinal() );
		} else if (AgentContext.getInstance().getUnits().isFloatCharge().isEnabled()) {
			r = String.valueOf( ManualCharge.FLOAT_CHARGE.ordinal() );
		} else if (AgentContext.getInstance().getUnits().isNoCharge().isEnabled()) {
			r = String.valueOf( ManualCharge.NONE.ordinal() );
		} else {
			r = String.valueOf( ManualCharge.NONE.ordinal() );
		}
		
		return r;
	}
	/**
	 * Returns device.getAgentId(), so it needs an online instance.
	 */
	public int getCurrentMode() {  return device.getAgentId();  }
	public String getStatusText() {
		String r = null;
		if (settings.getExitFlag().isSet()) {
			r = String.valueOf(settings.getExitFlag().getValue());			
		}
		
		return r;
	}
	/**
	 * Battery status items, or null when unset; there is no single-value fallback.
	 */
	public Vector<Integer> getStatusList() {
		Vector<Integer> r = null;
		
		if (settings.getBatteryStatus().isSet()) {
			r = settings.getBatteryStatus().getItems();
		}
		
		return r;
	}
	
	/**
	 * Builds a fresh DeviceProperties only to ask whether its config file exists; the shared
	 * settings are not consulted.
	 */
	public boolean isRemoteReady() {
		DeviceProperties tmpObj = new DeviceProperties();
		boolean chk = tmpObj.isConfigFileExists();	
		
		return chk;
	}
	
	// Re-applies every pending setting of a freshly restored configuration.
	public boolean syncAll() {
		
		// A separate DeviceProperties holds the restored values, and its entries decide what to
		// replay. Each setter still checks the live settings, so a value is sent only when both
		// agree it is set and enabled.
		DeviceProperties tmpObj = new DeviceProperties();
		
		// Only a return of 0 leads to replay; any other code skips straight to finishRestore.
		int ret = tmpObj.restoreConfigs();
		
	
		if (ret == 0) {
		
			// Outlet timing is replayed first. Items hold zero-based ids, so id + 1 gives the
			// 1-based slot number the slot setters expect: id 0 becomes slot 1, which reads
			// history item 0.
			for (int i = 0; i < tmpObj.getHistoryLog().getItems().length; i++ ) {
	
				if (tmpObj.getHistoryLog().getItems()[i].isSwitchable()) {
					if (tmpObj.getHistoryLog().getItems()[i].getOffLevel().isSet()) {
					
						// An off level of 0 is sent with enabled false, and any other value with
						// enabled true. The value itself is sent either way.
						boolean local = (tmpObj.getHistoryLog().getItems()[i].getOffLevel() != null 
								&& tmpObj.getHistoryLog().getItems()[i].getOffLevel().getValue() != 0)  ;	
					
						setSlotValueD( tmpObj.getHistoryLog().getItems()[i].getId() + 1, local, 
						Integer.valueOf( tmpObj.getHistoryLog().getItems()[i].getOffLevel().getValue() ));				
					}
				}
				if (tmpObj.getHistoryLog().getItems()[i].isSwitchable() ) {
					if (tmpObj.getHistoryLog().getItems()[i].getOffTime().isSet())	{
						// For off time the disabled marker is -1, not 0: -1 sends enabled false,
						// and any other value sends enabled true.
						boolean local = (tmpObj.getHistoryLog().getItems()[i].getOffTime() != null 
								&& tmpObj.getHistoryLog().getItems()[i].getOffTime().getValue() != -1);			
				
						setSlotValueB(  tmpObj.getHistoryLog().getItems()[i].getId() + 1, 
								local, Integer.valueOf( tmpObj.getHistoryLog().getItems()[i].getOffTime().getValue() ));					
					}
				}
				if (tmpObj.getHistoryLog().getItems()[i].isSwitchable()) {
					if (tmpObj.getHistoryLog().getItems()[i].getOnTime().isSet()) {
						// On time uses the same -1 marker as off time.
						boolean local = (tmpObj.getHistoryLog().getItems()[i].getOnTime() != null 
								&& tmpObj.getHistoryLog().getItems()[i].getOnTime().getValue() != -1);			
				
						setSlotValueE(  tmpObj.getHistoryLog().getItems()[i].getId() + 1, 
								local, Integer.valueOf( tmpObj.getHistoryLog().getItems()[i].getOnTime().getValue() ));				
					}
				}
				
			}
	
			// Scalar settings follow in this fixed order. Each is replayed only if the restored
			// entry is pending, set and enabled.
			if (tmpObj.getSetupTask().isPending() ) {  
				if (tmpObj.getSetupTask().isSet()) {
					if ( tmpObj.getSetupTask().isEnabled()) {
						setLowerLimit( Integer.valueOf( tmpObj.getSetupTask().getValue()));
					}
				}
			}
	
			if (tmpObj.getReportCounter().isPending() ) {  
				if (tmpObj.getReportCounter().isSet()) {
					if ( tmpObj.getReportCounter().isEnabled()) {
						setUpperLimit( Integer.valueOf( tmpObj.getReportCounter().getValue()));
					}
				}
			}
		
			// The stop flag goes through setSensitivityLevel, so the stored code is sent without
			// the enum mapping.
			if (tmpObj.getStopFlag().isPending() ) { 
				if (tmpObj.getStopFlag().isSet()) {
					if ( tmpObj.getStopFlag().isEnabled()) {
						setSensitivityLevel( tmpObj.getStopFlag().getValue() );
					}
				}
			}
	
			if (tmpObj.getDelayText().isPending() ) { 
				if (tmpObj.getDelayText().isSet()) {
					if ( tmpObj.getDelayText().isEnabled()) {
						setDelay( Integer.valueOf( tmpObj.getDelayText().getValue()));
					}
				}
			}
	
			if (tmpObj.getTimeoutText().isPending() ) {
				if (tmpObj.getTimeoutText().isSet()) {
					if ( tmpObj.getTimeoutText().isEnabled()) {
						setTimeout( Integer.valueOf( tmpObj.getTimeoutText().getValue()));
					}
				}
			}
	
			if (tmpObj.getRetryText().isPending() ) { 
				if (tmpObj.getRetryText().isSet()) {
					if ( tmpObj.getRetryText().isEnabled()) {
						setRetryCount( Integer.valueOf( tmpObj.getRetryText().getValue()));
					}
				}
			}
	
			if (tmpObj.getAutoTestText().isPending() ) { 
				if (tmpObj.getAutoTestText().isSet()) {
					if ( tmpObj.getAutoTestText().isEnabled()) {
						setAutoTest( Boolean.valueOf( tmpObj.getAutoTestText().getFlag()));
					}
				}
			}
		
			if (tmpObj.getAutoRestartText().isPending() ) { 
				if (tmpObj.getAutoRestartText().isSet()) {
					if ( tmpObj.getAutoRestartText().isEnabled()) {
						setAutoRestart( Boolean.valueOf( tmpObj.getAutoRestartText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getPeriodText().isPending() ) {  
				if (tmpObj.getPeriodText().isSet()) {
					if ( tmpObj.getPeriodText().isEnabled()) {
						setPeriod( Integer.valueOf( tmpObj.getPeriodText().getValue()));
					}
				}
			}
	
			if (tmpObj.getAlarmEnabledText().isPending() ) {
				if (tmpObj.getAlarmEnabledText().isSet()) {
					if ( tmpObj.getAlarmEnabledText().isEnabled()) {
						setAlarmEnabled( Boolean.valueOf( tmpObj.getAlarmEnabledText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getBuzzerEnabledText().isPending() ) { 
				if (tmpObj.getBuzzerEnabledText().isSet()) {
					if ( tmpObj.getBuzzerEnabledText().isEnabled()) {
						setBuzzerEnabled( Boolean.valueOf( tmpObj.getBuzzerEnabledText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getTestModeText().isPending() ) {  
				if (tmpObj.getTestModeText().isSet()) {
					if ( tmpObj.getTestModeText().isEnabled()) {
						setTestMode( Boolean.valueOf( tmpObj.getTestModeText().getFlag()));
					}
				}
			}

			if (tmpObj.getWarningText().isPending() ) {  
				if (tmpObj.getWarningText().isSet()) {
					if ( tmpObj.getWarningText().isEnabled()) {
						setWarningEnabled( Boolean.valueOf( tmpObj.getWarningText().getFlag()));
					}
				}
			}	

			if (tmpObj.getAutoResetText().isPending() ) { 
				if (tmpObj.getAutoResetText().isSet()) {
					if ( tmpObj.getAutoResetText().isEnabled()) {
						setAutoReset( Boolean.valueOf( tmpObj.getAutoResetText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getLoggingText().isPending() ) {  
				if (tmpObj.getLoggingText().isSet()) {
					if ( tmpObj.getLoggingText().isEnabled()) {
						setLoggingEnabled( Boolean.valueOf( tmpObj.getLoggingText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getDisplayText().isPending() ) {   
				if (tmpObj.getDisplayText().isSet()) {
					if ( tmpObj.getDisplayText().isEnabled()) {
						setDisplayEnabled( Boolean.valueOf( tmpObj.getDisplayText().getFlag()));
					}
				}
			}
		
			// The minimum-text flag is replayed through setFollowUpEnabled, whose gate is the live
			// enableFlagH entry.
			if (tmpObj.getMinimumText().isPending() ) {  
				if (tmpObj.getMinimumText().isSet()) {
					if ( tmpObj.getMinimumText().isEnabled()) {
						setFollowUpEnabled(Boolean.valueOf( tmpObj.getMinimumText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getCountText().isPending() ) {
				if (tmpObj.getCountText().isSet()) {
					if ( tmpObj.getCountText().isEnabled()) {
						setMinimumLevel( Integer.valueOf( tmpObj.getCountText().getValue()));
					}
				}
			}

			if (tmpObj.getMaximumText().isPending() ) {
				if (tmpObj.getMaximumText().isSet()) {
					if ( tmpObj.getMaximumText().isEnabled()) {
						setMaximumLevel( Integer.valueOf( tmpObj.getMaximumText().getValue()));
					}
				}
			}
	
			if (tmpObj.getPowerText().isPending() ) { 
				if (tmpObj.getPowerText().isSet()) {
					if ( tmpObj.getPowerText().isEnabled()) {
						setPowerRating(Integer.valueOf( tmpObj.getPowerText().getValue()));
					}
				}
			}
	
			if (tmpObj.getBatteryText().isPending() ) {  
				if (tmpObj.getBatteryText().isSet()) {
					if ( tmpObj.getBatteryText().isEnabled()) {
						setBatteryCount(Integer.valueOf( tmpObj.getBatteryText().getValue()));
					}
				}
			}
		
			// Both halves of a load pair must be pending. Each pair calls setRange with the load
			// value as the upper bound and the range value as the lower bound. setRange then
			// re-checks the live entries and prefers the primary pair, so the second pair's values
			// also go to setRangeLower and setRangeUpper when the live primary pair is set and
			// enabled.
			if (tmpObj.getLoadText().isPending() && tmpObj.getLoadRangeText().isPending()) {  
				if (tmpObj.getLoadText().isSet() && tmpObj.getLoadText().isEnabled()
						&& tmpObj.getLoadRangeText().isSet() && tmpObj.getLoadRangeText().isEnabled()) {
					setRange(Integer.valueOf( tmpObj.getLoadText().getValue()),
							Integer.valueOf( tmpObj.getLoadRangeText().getValue()));
				}
			}
	
			if (tmpObj.getLoadSetSecond().isPending() && tmpObj.getLoadRangeSecond().isPending()) {  
				if (tmpObj.getLoadSetSecond().isSet() && tmpObj.getLoadSetSecond().isEnabled()
						&& tmpObj.getLoadRangeSecond().isSet() && tmpObj.getLoadRangeSecond().isEnabled()) {
					setRange(Integer.valueOf( tmpObj.getLoadSetSecond().getValue()),
							Integer.valueOf( tmpObj.getLoadRangeSecond().getValue()));
				}
			}
	
			if (tmpObj.getCurrentValue().isPending() ) { 
				if (tmpObj.getCurrentValue().isSet()) {
					if ( tmpObj.getCurrentValue().isEnabled()) {
						setCurrentLimit( Integer.valueOf( tmpObj.getCurrentValue().getValue()));
					}
				}
			}
			
			if (tmpObj.getChargeTime().isPending() ) { 
				if (tmpObj.getChargeTime().isSet()) {
					if ( tmpObj.getChargeTime().isEnabled()) {
						setChargeTime( Integer.valueOf( tmpObj.getChargeTime().getValue()));
					}
				}
			}
			
			if (tmpObj.getDischargeTime().isPending() ) { 
				if (tmpObj.getDischargeTime().isSet()) {
					if ( tmpObj.getDischargeTime().isEnabled()) {
						setDischargeTime( Integer.valueOf( tmpObj.getDischargeTime().getValue()));
					}
				}
			}
	
			if (tmpObj.getCycleCount().isPending() ) { 
				if (tmpObj.getCycleCount().isSet()) {
					if ( tmpObj.getCycleCount().isEnabled()) {
						setCycleCount( Integer.valueOf( tmpObj.getCycleCount().getValue()));
					}
				}
			}
			
			if (tmpObj.getSelfTestLog().isPending() ) { 
				if (tmpObj.getSelfTestLog().isSet()) {
					if ( tmpObj.getSelfTestLog().isEnabled()) {
						setSelfTest( Boolean.valueOf( tmpObj.getSelfTestLog().getFlag()));
					}
				}
			}
		
			if (tmpObj.getOutletCount().isPending() ) { 
				if (tmpObj.getOutletCount().isSet()) {
					if ( tmpObj.getOutletCount().isEnabled()) {
						setOutletDelay( Integer.valueOf( tmpObj.getOutletCount().getValue()));
					}
				}
			}
	
			if (tmpObj.getMeterText().isPending() ) {  
				if (tmpObj.getMeterText().isSet()) {
					if ( tmpObj.getMeterText().isEnabled()) {
						setPowerSaveTime( Integer.valueOf( tmpObj.getMeterText().getValue()));
					}
				}
			}
						
			// The event-log value is passed as text and parsed inside setFromString.
			if (tmpObj.getEventLog().isPending() ) { 
				if (tmpObj.getEventLog().isSet()) {
					if ( tmpObj.getEventLog().isEnabled()) {
						setFromString( tmpObj.getEventLog().getValue());
					}
				}
			}

			if (tmpObj.getFlagText().isPending() ) {  
				if (tmpObj.getFlagText().isSet()) {
					if ( tmpObj.getFlagText().isEnabled()) {
						setEcoMode(Boolean.valueOf( tmpObj.getFlagText().getFlag()));
					}
				}
			}
		
			if (tmpObj.getOverloadLimit().isPending() ) { 
				if (tmpObj.getOverloadLimit().isSet()) {
					if ( tmpObj.getOverloadLimit().isEnabled()) {
						setOverloadLimit( Integer.valueOf( tmpObj.getOverloadLimit().getValue()));
					}
				}
			}
	
			if (tmpObj.getAlarmText().isPending() ) {
				if (tmpObj.getAlarmText().isSet()) {
					if ( tmpObj.getAlarmText().isEnabled()) {
						setRemoteControl(Boolean.valueOf( tmpObj.getAlarmText().getFlag()));
					}
				}
			}
	
			if (tmpObj.getCheckText().isPending() ) { 
				if (tmpObj.getCheckText().isSet()) {
					if ( tmpObj.getCheckText().isEnabled()) {
						setSilentMode(Boolean.valueOf( tmpObj.getCheckText().getFlag()));
					}
				}
			}
		
			if (tmpObj.getCycleText().isPending() ) {  
				if (tmpObj.getCycleText().isSet()) {
					if ( tmpObj.getCycleText().isEnabled()) {
						setSensorOffset(Integer.valueOf( tmpObj.getCycleText().getValue()));
					}
				}
			}
		
			// Dry relay and qualification are replayed as raw codes, skipping the enum mapping.
			if (tmpObj.getDryRelayText().isPending() ) {
				if (tmpObj.getDryRelayText().isSet()) {
					if ( tmpObj.getDryRelayText().isEnabled()) {
						setDryRelayIndex(tmpObj.getDryRelayText().getValue());
					}
				}
			}
		
			if (tmpObj.getQualificationText().isPending() ) {
				if (tmpObj.getQualificationText().isSet()) {
					if ( tmpObj.getQualificationText().isEnabled()) {
						setQualificationIndex(tmpObj.getQualificationText().getValue());
					}
				}
			}
	
			if (tmpObj.getSensorEnable().isPending() ) { 
				if (tmpObj.getSensorEnable().isSet()) {
					if ( tmpObj.getSensorEnable().isEnabled()) {
						setHysteresis(Integer.valueOf( tmpObj.getSensorEnable().getValue()));
					}
				}
			}
		
			// Nominal and output voltages, and later the timer six, seven, eleven, twelve and
			// thirteen values, are restored already scaled. They go through the Raw setters so
			// they are not scaled again.
			if (tmpObj.getNominalText().isPending()) {
				if (tmpObj.getNominalText().isSet()) {
					if ( tmpObj.getNominalText().isEnabled()) {
						setNominalVoltageRaw( tmpObj.getNominalText().getValue());
					}
				}
			}
		
			if (tmpObj.getOutputText().isPending()) {  
				if (tmpObj.getOutputText().isSet()) {
					if ( tmpObj.getOutputText().isEnabled()) {
						setOutputVoltageRaw( tmpObj.getOutputText().getValue());
					}
				}
			}
		
			// The stored transfer code goes to setTransferMode, which remaps 0 and 1 against the
			// live current code and forwards other values unchanged.
			if (tmpObj.getTimerTwenty().isPending()) {
				if (tmpObj.getTimerTwenty().isSet()) {
					if ( tmpObj.getTimerTwenty().isEnabled()) {
						setTransferMode( Integer.valueOf( tmpObj.getTimerTwenty().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerThree().isPending()) {
				if (tmpObj.getTimerThree().isSet()) {
					if ( tmpObj.getTimerThree().isEnabled()) {
						setRatedPower( Integer.valueOf( tmpObj.getTimerThree().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerFour().isPending()) {
				if (tmpObj.getTimerFour().isSet()) {
					if ( tmpObj.getTimerFour().isEnabled()) {
						setBypassLimit( Integer.valueOf( tmpObj.getTimerFour().getValue()));
					}
				}
			}
		
			if (tmpObj.getCounter().isPending()) {
				if (tmpObj.getCounter().isSet()) {
					if ( tmpObj.getCounter().isEnabled()) {
						setVoltageWindow( Integer.valueOf( tmpObj.getCounter().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerFive().isPending()) {
				if (tmpObj.getTimerFive().isSet()) {
					if ( tmpObj.getTimerFive().isEnabled()) {
						setFrequencyWindow( Integer.valueOf( tmpObj.getTimerFive().getValue()) );
					}
				}
			}
		
			if (tmpObj.getTimerSix().isPending()) {
				if (tmpObj.getTimerSix().isSet()) {
					if ( tmpObj.getTimerSix().isEnabled()) {
						setFrequencyToleranceRaw( tmpObj.getTimerSix().getValue() );
					}
				}
			}
		
			if (tmpObj.getTimerSeven().isPending()) {
				if (tmpObj.getTimerSeven().isSet()) {
					if ( tmpObj.getTimerSeven().isEnabled()) {
						setLowVoltageRaw( tmpObj.getTimerSeven().getValue());
					}
				}
			}
		
			if (tmpObj.getTimerEight().isPending()) {
				if (tmpObj.getTimerEight().isSet()) {
					if ( tmpObj.getTimerEight().isEnabled()) {
						setBatteryTemperature( Integer.valueOf( tmpObj.getTimerEight().getValue()));
					}
				}
			}
		
			// setAlarmDelay drops a restored 0, as do the shutdown, restart, wakeup and sleep
			// delays below.
			if (tmpObj.getTimerNine().isPending()) {
				if (tmpObj.getTimerNine().isSet()) {
					if ( tmpObj.getTimerNine().isEnabled()) {
						setAlarmDelay( Integer.valueOf( tmpObj.getTimerNine().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerTen().isPending()) {
				if (tmpObj.getTimerTen().isSet()) {
					if ( tmpObj.getTimerTen().isEnabled()) {
						setRunTime( Integer.valueOf( tmpObj.getTimerTen().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerEleven().isPending()) {
				if (tmpObj.getTimerEleven().isSet()) {
					if ( tmpObj.getTimerEleven().isEnabled()) {
						setHighVoltageRaw(  tmpObj.getTimerEleven().getValue());
					}
				}
			}
		
			if (tmpObj.getTimerTwelve().isPending()) {
				if (tmpObj.getTimerTwelve().isSet()) {
					if ( tmpObj.getTimerTwelve().isEnabled()) {
						setChargeVoltageRaw( tmpObj.getTimerTwelve().getValue());
					}
				}
			}
		
			if (tmpObj.getTimerThirteen().isPending()) {
				if (tmpObj.getTimerThirteen().isSet()) {
					if ( tmpObj.getTimerThirteen().isEnabled()) {
						setFloatVoltageRaw( tmpObj.getTimerThirteen().getValue());
					}
				}
			}
		
			if (tmpObj.getTimerFourteen().isPending()) {
				if (tmpObj.getTimerFourteen().isSet()) {
					if ( tmpObj.getTimerFourteen().isEnabled()) {
						setShutdownDelay( Integer.valueOf( tmpObj.getTimerFourteen().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerFifteen().isPending()) {
				if (tmpObj.getTimerFifteen().isSet()) {
					if ( tmpObj.getTimerFifteen().isEnabled()) {
						setRestartDelay( Integer.valueOf( tmpObj.getTimerFifteen().getValue()) );
					}
				}
			}
		
			if (tmpObj.getTimerSixteen().isPending()) {
				if (tmpObj.getTimerSixteen().isSet()) {
					if ( tmpObj.getTimerSixteen().isEnabled()) {
						setWakeupDelay( Integer.valueOf( tmpObj.getTimerSixteen().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerSeventeen().isPending()) {
				if (tmpObj.getTimerSeventeen().isSet()) {
					if ( tmpObj.getTimerSeventeen().isEnabled()) {
						setSleepDelay( Integer.valueOf( tmpObj.getTimerSeventeen().getValue()));
					}
				}
			}
		
			if (tmpObj.getTimerEighteen().isPending()) {
				if (tmpObj.getTimerEighteen().isSet()) {
					if ( tmpObj.getTimerEighteen().isEnabled()) {
						setBeepInterval( Integer.valueOf( tmpObj.getTimerEighteen().getValue()));
					}
				}
			}
			
			if (tmpObj.getTimerNineteen().isPending()) {
				if (tmpObj.getTimerNineteen().isSet()) {
					if ( tmpObj.getTimerNineteen().isEnabled()) {
						setAlarmVolume( Integer.valueOf( tmpObj.getTimerNineteen().getValue()));
					}
				}
			}
		
			if (tmpObj.getExitFlag().isPending()) {
				if (tmpObj.getExitFlag().isSet()) {
					if ( tmpObj.getExitFlag().isEnabled()) {
						setMode( Integer.valueOf( tmpObj.getExitFlag().getValue()));
					}
				}
			}
		}
		
		// Runs after the replay, and also when restoreConfigs returned a non-zero code.
		tmpObj.finishRestore();
		
		// The result comes from device.sendPendingChanges() through isCharging, so this call also
		// needs an online instance.
		return isCharging();
	}
}
