/*
 * Turns one DbStatusRecord into display strings for a data log row, returning "N/A" whenever the
 * primary value a getter needs is null. The constructor fixes a locale from the language code and
 * loads localized messages under it; every getter relies on both. Nothing is cached, so getters
 * read the record afresh and can be called in any order or repeatedly. Multi-phase readings are
 * joined with "/", numbers go through JspTool.getFloatPoint with the locale, and runtime is split
 * into hours and minutes with localized unit labels.
 */
package com.alroza.ppbe.agent.web.model.dataLogs;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.core.team.i18nMessages;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DataLogsDataProcessor {
	private DbStatusRecord record;
	/**
	 * Returned as-is, never localized, so it reads the same in every language.
	 */
	private final String NOT_AVAILABLE = "N/A";
	private i18nMessages i18nMessage;
	private Locale locale;

	/**
	 * The message locale must be set here, before any getter calls getString, or labels would come
	 * from whatever locale the messages object started with.
	 */
	public DataLogsDataProcessor(DbStatusRecord record, String language) {
		this.record = record;
		i18nMessage = LocalMessages.createLocalMessages();
		locale = new Locale(language);
		i18nMessage.setLocale(locale);
	}

	public String getRecordTime() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(this.record.getCreateDate().getTime());
		String date = null;
		// The "aa" marker is rendered by the locale, so the "AM"/"PM" replacements only take
		// effect when the locale prints those exact English markers; otherwise the locale's own
		// marker stays.
		date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", locale)
				.format(new java.util.Date(cal.getTimeInMillis()))
				.replace("AM", i18nMessage.getString("am__logs"))
				.replace("PM", i18nMessage.getString("pm__logs"));
		return date;
	}

	public String getRecordTime24H() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(this.record.getCreateDate().getTime());
		String date = null;
		date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
				.format(new java.util.Date(cal.getTimeInMillis()));
		return date;
	}

	/**
	 * The first phase decides everything: if it is null the result is "N/A" even when phases 2 or
	 * 3 exist. Phases 2 and 3 are appended independently, so with phases 1 and 3 present and 2
	 * null the text holds two values and one slash, and position no longer tells which phase a
	 * value belongs to.
	 */
	public String getInputVolt() {
		StringBuffer volt = new StringBuffer("");
		if (this.record.getUtilityVolt() != null) {
			// intValue drops any fraction before formatting; voltage and frequency pass 1 as the
			// second argument to getFloatPoint, while load and capacity pass 0.
			volt.append(JspTool.getFloatPoint(
					this.record.getUtilityVolt().intValue(), 1, locale));
			if (this.record.getUtilityVoltP2() != null) {
				volt.append("/").append(
						JspTool.getFloatPoint(this.record.getUtilityVoltP2()
								.intValue(), 1, locale));
			}
			if (this.record.getUtilityVoltP3() != null) {
				volt.append("/").append(
						JspTool.getFloatPoint(this.record.getUtilityVoltP3()
								.intValue(), 1, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}

		return volt.toString();
	}

	public String getBypassVolt() {
		StringBuffer volt = new StringBuffer("");
		if (this.record.getBypassVolt() != null) {
			volt.append(JspTool.getFloatPoint(this.record.getBypassVolt()
					.intValue(), 1, locale));
			if (this.record.getBypassVoltP2() != null) {
				volt.append("/").append(
						JspTool.getFloatPoint(this.record.getBypassVoltP2()
								.intValue(), 1, locale));
			}
			if (this.record.getBypassVoltP3() != null) {
				volt.append("/").append(
						JspTool.getFloatPoint(this.record.getBypassVoltP3()
								.intValue(), 1, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return volt.toString();
	}

	public String getOutputVolt() {
		StringBuffer volt = new StringBuffer("");
		if (this.record.getOutputVolt() != null) {
			volt.append(JspTool.getFloatPoint(this.record.getOutputVolt()
					.intValue(), 1, locale));
			if (this.record.getOutputVoltP2() != null) {
				volt.append("/").append(
						JspTool.getFloatPoint(this.record.getOutputVoltP2()
								.intValue(), 1, locale));
			}
			if (this.record.getOutputVoltP3() != null) {
				volt.append("/").append(
						JspTool.getFloatPoint(this.record.getOutputVoltP3()
								.intValue(), 1, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return volt.toString();
	}

	public String getInputFreq() {
		StringBuffer freq = new StringBuffer("");
		if (this.record.getUtilityFreq() != null) {
			freq.append(JspTool.getFloatPoint(this.record.getUtilityFreq()
					.intValue(), 1, locale));
			if (this.record.getUtilityFreqP2() != null) {
				freq.append("/").append(
						JspTool.getFloatPoint(this.record.getUtilityFreqP2()
								.intValue(), 1, locale));
			}
			if (this.record.getUtilityFreqP3() != null) {
				freq.append("/").append(
						JspTool.getFloatPoint(this.record.getUtilityFreqP3()
								.intValue(), 1, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return freq.toString();
	}

	public String getBypassFreq() {
		StringBuffer freq = new StringBuffer("");
		if (this.record.getBypassFreq() != null) {
			freq.append(JspTool.getFloatPoint(this.record.getBypassFreq()
					.intValue(), 1, locale));
			if (this.record.getBypassFreqP2() != null) {
				freq.append("/").append(
						JspTool.getFloatPoint(this.record.getBypassFreqP2()
								.intValue(), 1, locale));
			}
			if (this.record.getBypassFreqP3() != null) {
				freq.append("/").append(
						JspTool.getFloatPoint(this.record.getBypassFreqP3()
								.intValue(), 1, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return freq.toString();
	}

	public String getOutputFreq() {
		StringBuffer freq = new StringBuffer("");
		if (this.record.getOutputFreq() != null) {
			freq.append(JspTool.getFloatPoint(this.record.getOutputFreq()
					.intValue(), 1, locale));
			if (this.record.getOutputFreqP2() != null) {
				freq.append("/").append(
						JspTool.getFloatPoint(this.record.getOutputFreqP2()
								.intValue(), 1, locale));
			}
			if (this.record.getOutputFreqP3() != null) {
				freq.append("/").append(
						JspTool.getFloatPoint(this.record.getOutputFreqP3()
								.intValue(), 1, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return freq.toString();
	}

	/**
	 * Same phase rule as the voltage getters, but each value is formatted with 0 as the second
	 * argument.
	 */
	public String getLoad() {
		StringBuffer load = new StringBuffer("");
		if (this.record.getOutputLoad() != null) {
			load.append(JspTool.getFloatPoint(this.record.getOutputLoad()
					.intValue(), 0, locale));
			if (this.record.getOutputLoadP2() != null) {
				load.append("/").append(
						JspTool.getFloatPoint(this.record.getOutputLoadP2()
								.intValue(), 0, locale));
			}
			if (this.record.getOutputLoadP3() != null) {
				load.append("/").append(
						JspTool.getFloatPoint(this.record.getOutputLoadP3()
								.intValue(), 0, locale));
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return load.toString();
	}

	/**
	 * Capacity is a single reading, so there is no slash joining.
	 */
	public String getCapacity() {
		if (this.record.getBatteryCapacity() != null) {
			return JspTool.getFloatPoint(this.record.getBatteryCapacity()
					.intValue(), 0, locale);
		} else {
			return this.NOT_AVAILABLE;
		}
	}

	/**
	 * Unlike the other readings, battery values are appended through their own toString, with no
	 * locale formatting; the negative-side value is added after "/" only when the main value
	 * exists.
	 */
	public String getBatteryVolt() {
		StringBuffer volt = new StringBuffer("");
		if (this.record.getBatteryVolt() != null) {
			volt.append(this.record.getBatteryVolt());
			if (this.record.getBatteryVoltNegative() != null) {
				volt.append("/").append(this.record.getBatteryVoltNegative());
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return volt.toString();
	}

	public String getBatteryCurrent() {
		StringBuffer amp = new StringBuffer("");
		if (this.record.getBatteryCurrent() != null) {
			amp.append(this.record.getBatteryCurrent());
			if (this.record.getBatteryCurrentNegative() != null) {
				amp.append("/").append(
						this.record.getBatteryCurrentNegative());
			}
		} else {
			return this.NOT_AVAILABLE;
		}
		return amp.toString();
	}

	/**
	 * Treats the remaining runtime as seconds: 5430 gives 5430/60/60 = 1 hour and 5430/60%60 = 30
	 * minutes, shown as 1, the hour label, a space, 30 and the minute label. Leftover seconds are
	 * dropped.
	 */
	public String getRuntime() {
		String runtimeStr;
		if (this.record.getRemainingRuntime() != null) {
			int h = this.record.getRemainingRuntime().intValue() / 60 / 60;
			int m = this.record.getRemainingRuntime().intValue() / 60 % 60;
			runtimeStr = h + i18nMessage.getString("hr__records") + " " + m + i18nMessage.getString("min__records");
		} else {
			runtimeStr = this.NOT_AVAILABLE;
		}

		return runtimeStr;
	}

	/**
	 * Pads to at least eight digits so nonnegative values up to eight digits compare the same way
	 * as text as they do as numbers; a missing runtime becomes -1, formatted as "-00000001", which
	 * keeps it distinct from any real value.
	 */
	public String getRuntimeSource() {
		DecimalFormat df = new DecimalFormat("00000000");

		if (this.record.getRemainingRuntime() != null) {
			return df.format(this.record.getRemainingRuntime());
		} else {
			return df.format(-1L);
		}
	}
}
