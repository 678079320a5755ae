/*
 * Formats one stored status record as display strings for the data log views, in the language
 * given to the constructor. The measurement getters return "N/A" when their main field is null and
 * join the phases that are present with "/". Numbers go through JspTool with the shared Locale,
 * and unit and marker labels come from the message bundle set to that same Locale.
 */
package com.alroza.ppbe.agent.web.model.dataLogs;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.core.team.i18nMessages;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataLogsDataProcessor {

	DbStatusRecord record;
	/**
	 * Returned by the measurement getters when their main field is null; the time getters and
	 * getRuntimeSource never return it.
	 */
	final String NOT_AVAILABLE = "N/A";
	private i18nMessages i18nMessage;
	private Locale locale;
	
	/**
	 * Constructor
	 */
	public DataLogsDataProcessor(DbStatusRecord dbRecord, String language) {
		this.record = dbRecord;
		i18nMessage = LocalMessages.createLocalMessages();

		// This one Locale drives date formatting, JspTool number formatting and bundle lookups, so
		// the language code also selects separators.
		locale = new Locale(language);
		i18nMessage.setLocale(locale);
	}
	
	/**
	 * Get Record Time
	 * @return Record time
	 */
	public String getRecordTime() {
		Calendar cal = Calendar.getInstance();
		// The Calendar round trip yields the same instant as createDate; formatting then uses the
		// JVM's default time zone.
		cal.setTimeInMillis(record.getCreateDate().getTime());
		// A 12-hour clock with a marker, so 13:05:09 renders as 01:05:09 PM before the marker is
		// replaced.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", locale);		
		// Only the literal text "AM" and "PM" is swapped for the localized log labels; a Locale
		// whose own markers differ is left unchanged.
		String date = dataFormat.format(new Date(cal.getTimeInMillis())).replace("AM", i18nMessage.getString("am__logs")
																				)
																		.replace("PM", i18nMessage.getString("pm__logs"));
		
		return date;
	}
	
	/**
	 * Get Record Time (24 hours format)
	 * @return Record time
	 */
	public String getRecordTime24H() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(record.getCreateDate().getTime());
		// HH counts 0 to 23, so 13:05:09 stays 13:05:09 and no marker is produced.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);

		return  dataFormat.format(new Date(cal.getTimeInMillis()));
	}
	
	/**
	 * Get Input Voltage
	 * @return Input Voltage
	 */
	public String getInputVolt() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getUtilityVolt() != null) {
			// Voltages and frequencies use precision 1; phases 2 and 3 are considered only when
			// phase 1 exists.
			valueBuffer.append(JspTool.getFloatPoint(record.getUtilityVolt(), 1, locale)); //Phase 1
			
			if(record.getUtilityVoltP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getUtilityVoltP2(), 1, locale)); //Phase 2
			}

			// Phase 3 is checked separately from phase 2, so a null phase 2 with a present phase 3
			// gives two slash-joined values, the same shape as a two-phase reading.
			if(record.getUtilityVoltP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getUtilityVoltP3(), 1, locale)); //Phase 3
			}
		
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get Bypass Voltage
	 * @return Bypass Voltage
	 */
	public String getBypassVolt() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getBypassVolt() != null) {
			valueBuffer.append(JspTool.getFloatPoint(record.getBypassVolt(), 1, locale)); //Phase 1
		
			if(record.getBypassVoltP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getBypassVoltP2(), 1, locale)); //Phase 2
			}

			if(record.getBypassVoltP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getBypassVoltP3(), 1, locale)); //Phase 3
			}
				
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get Output Voltage
	 * @return Output Voltage
	 */
	public String getOutputVolt() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getOutputVolt() != null) {
			valueBuffer.append(JspTool.getFloatPoint(record.getOutputVolt(), 1, locale)); //Phase 1
				
			if(record.getOutputVoltP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getOutputVoltP2(), 1, locale)); //Phase 2
			}

			if(record.getOutputVoltP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getOutputVoltP3(), 1, locale)); //Phase 3
		}
			
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get Input Frequency
	 * @return Input Frequency
	 */
	public String getInputFreq() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getUtilityFreq() != null) {
			valueBuffer.append(JspTool.getFloatPoint(record.getUtilityFreq(), 1, locale)); //Phase 1
				
			if(record.getUtilityFreqP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getUtilityFreqP2(), 1, locale)); //Phase 2
			}

			if(record.getUtilityFreqP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getUtilityFreqP3(), 1, locale)); //Phase 3
			}
				
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get Bypass frequency
	 * @return Bypass frequency
	 */
	public String getBypassFreq() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getBypassFreq() != null) {
			valueBuffer.append(JspTool.getFloatPoint(record.getBypassFreq(), 1, locale)); //Phase 1
			
			if(record.getBypassFreqP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getBypassFreqP2(), 1, locale)); //Phase 2
			}

			if(record.getBypassFreqP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getBypassFreqP3(), 1, locale)); //Phase 3
			}
			
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;		
	}
	
	/**
	 * Get Output Frequency
	 * @return Output Frequency
	 */
	public String getOutputFreq() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getOutputFreq() != null) {
			valueBuffer.append(JspTool.getFloatPoint(record.getOutputFreq(), 1, locale)); //Phase 1
				
			if(record.getOutputFreqP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getOutputFreqP2(), 1, locale)); //Phase 2
			}

			if(record.getOutputFreqP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getOutputFreqP3(), 1, locale)); //Phase 3
			}
				
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get Load
	 * @return Load
	 */
	public String getLoad() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getOutputLoad() != null) {																										
			// Load uses precision 0, unlike the voltage and frequency getters.
			valueBuffer.append(JspTool.getFloatPoint(record.getOutputLoad(), 0, locale)); //Phase 1
			
			if(record.getOutputLoadP2() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getOutputLoadP2(), 0, locale)); //Phase 2
			}

			if(record.getOutputLoadP3() != null) {
				valueBuffer.append("/").append(JspTool.getFloatPoint(record.getOutputLoadP3(), 0, locale)); //Phase 3
			}
				
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get capacity
	 * @return Capacity
	 */
	public String getCapacity() {		
		// Capacity is a single value with precision 0 and no phase parts.
		if(record.getBatteryCapacity() != null) {
			return JspTool.getFloatPoint(record.getBatteryCapacity(), 0, locale);
		}		
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get battery voltage
	 * @return BatteryVolt
	 */
	public String getBatteryVolt() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getBatteryVolt() != null) {
			// Battery values are appended through their toString rather than JspTool, so they are
			// neither rounded nor formatted for the Locale; the negative reading follows after
			// "/".
			valueBuffer.append(record.getBatteryVolt());
			
			if(record.getBatteryVoltNegative() != null) {
				valueBuffer.append("/").append(record.getBatteryVoltNegative());
			}
			
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get battery current
	 * @return Battery Current
	 */
	public String getBatteryCurrent() {
		StringBuffer valueBuffer = new StringBuffer();
		
		if(record.getBatteryCurrent() != null) {
			valueBuffer.append(record.getBatteryCurrent());
			
			if(record.getBatteryCurrentNegative() != null) {
				valueBuffer.append("/").append(record.getBatteryCurrentNegative());
			}
			
			return valueBuffer.toString();
		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get runtime
	 * @return Runtime
	 */
	public String getRuntime() {

		if(record.getRemainingRuntime() != null) {
			//Unit convert
			int hour = record.getRemainingRuntime() / 60 / 60;
			int min = record.getRemainingRuntime() / 60 % 60;

			// Units come from the bundle, with a single space between the hour and minute parts.
			return (hour + i18nMessage.getString("hr__records") + " " + min + i18nMessage.getString("min__records"));

		}
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Get Runtime Source
	 * @return RuntimeSource
	 */
	public String getRuntimeSource() {
		/* -1 is formatted when no remaining runtime is recorded */
		NumberFormat nf = new DecimalFormat("00000000");
		// The pattern pads to eight digits, so -1 formats as -00000001 and 5430 as 00005430;
		// values longer than eight digits print in full.
		String runtimeSource = nf.format(-1);
		
		if( record.getRemainingRuntime() != null ) {
			runtimeSource = nf.format(record.getRemainingRuntime());
		}

		return runtimeSource;
	}
}
