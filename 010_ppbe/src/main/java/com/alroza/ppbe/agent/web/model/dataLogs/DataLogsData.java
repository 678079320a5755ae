/*
 * Holds one data log row as ready-made text, with no parsing or validation; each getter matches a
 * same-named getter on DataLogsDataProcessor, so a row can be filled by copying those results
 * field by field. Any field left unset stays null.
 */
package com.alroza.ppbe.agent.web.model.dataLogs;

public class DataLogsData {
	/**
	 * Date and time on a 12-hour clock; the processor's version carries a localized AM/PM marker.
	 */
	private String recordTime;
	/**
	 * The same instant on a 24-hour clock, which has no marker, so it can be compared or sorted as
	 * text more directly than recordTime.
	 */
	private String recordTime24H;
	/**
	 * May hold up to three phase readings joined by "/", or "N/A" when the first phase is missing;
	 * the other voltage, frequency and load fields follow the same shape.
	 */
	private String inputVolt;
	private String bypassVolt;
	private String outputVolt;
	private String inputFreq;
	private String bypassFreq;
	private String outputFreq;
	private String load;
	private String capacity;
	/**
	 * Battery values may hold a second reading after "/", taken from the record's negative-side
	 * value.
	 */
	private String batteryVolt;
	private String batteryCurrent;
	/**
	 * Hours and minutes text with localized unit labels, or "N/A".
	 */
	private String runtime;
	
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	public String getRecordTime24H() {
		return recordTime24H;
	}
	public void setRecordTime24H(String recordTime24H) {
		this.recordTime24H = recordTime24H;
	}
	public String getInputVolt() {
		return inputVolt;
	}
	public void setInputVolt(String inputVolt) {
		this.inputVolt = inputVolt;
	}
	public String getBypassVolt() {
		return bypassVolt;
	}
	public void setBypassVolt(String bypassVolt) {
		this.bypassVolt = bypassVolt;
	}
	public String getOutputVolt() {
		return outputVolt;
	}
	public void setOutputVolt(String outputVolt) {
		this.outputVolt = outputVolt;
	}
	public String getInputFreq() {
		return inputFreq;
	}
	public void setInputFreq(String inputFreq) {
		this.inputFreq = inputFreq;
	}
	public String getBypassFreq() {
		return bypassFreq;
	}
	public void setBypassFreq(String bypassFreq) {
		this.bypassFreq = bypassFreq;
	}
	public String getOutputFreq() {
		return outputFreq;
	}
	public void setOutputFreq(String outputFreq) {
		this.outputFreq = outputFreq;
	}
	public String getLoad() {
		return load;
	}
	public void setLoad(String load) {
		this.load = load;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getBatteryVolt() {
		return batteryVolt;
	}
	public void setBatteryVolt(String batteryVolt) {
		this.batteryVolt = batteryVolt;
	}
	public String getBatteryCurrent() {
		return batteryCurrent;
	}
	public void setBatteryCurrent(String batteryCurrent) {
		this.batteryCurrent = batteryCurrent;
	}
	public String getRuntime() {
		return runtime;
	}
	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}
}
