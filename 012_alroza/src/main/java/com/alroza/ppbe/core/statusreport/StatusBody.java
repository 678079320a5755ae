package com.alroza.ppbe.core.statusreport;

import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;

/**
 * The UPS readings sent with a status report, one slot for each reading of the device status.
 */
public class StatusBody {
	int type;
	final IntValue inputVoltage = new IntValue(), outputVoltage = new IntValue(), ratedPower = new IntValue(),
			loadLevel = new IntValue(), frequency = new IntValue(), batteryVoltage = new IntValue(),
			runtime = new IntValue(), capacity = new IntValue(), temperature = new IntValue(),
			humidity = new IntValue(), settingValue = new IntValue();
	final BoolValue bypass = new BoolValue(), testStatus = new BoolValue(), selfTestStatus = new BoolValue(),
			fan = new BoolValue(), testFlag = new BoolValue(), selfTestFlag = new BoolValue(), alarmA = new BoolValue(),
			alarmB = new BoolValue(), tempFlag = new BoolValue(), sensor = new BoolValue(), flagB1 = new BoolValue(),
			flagB2 = new BoolValue(), flagB3 = new BoolValue(), flagB4 = new BoolValue(), flagB5 = new BoolValue(),
			statusFlagX = new BoolValue(), statusFlagY = new BoolValue();

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public IntValue getInputVoltage() { return inputVoltage; }
	public IntValue getOutputVoltage() { return outputVoltage; }
	public BoolValue getBypass() { return bypass; }
	public BoolValue getTestStatus() { return testStatus; }
	public BoolValue getSelfTestStatus() { return selfTestStatus; }
	public IntValue getRatedPower() { return ratedPower; }
	public IntValue getLoadLevel() { return loadLevel; }
	public IntValue getFrequency() { return frequency; }
	public IntValue getBatteryVoltage() { return batteryVoltage; }
	public BoolValue getFan() { return fan; }
	public BoolValue getTestFlag() { return testFlag; }
	public BoolValue getSelfTestFlag() { return selfTestFlag; }
	public BoolValue getAlarmA() { return alarmA; }
	public BoolValue getAlarmB() { return alarmB; }
	public BoolValue getTempFlag() { return tempFlag; }
	public BoolValue getSensor() { return sensor; }
	public IntValue getRuntime() { return runtime; }
	public IntValue getCapacity() { return capacity; }
	public IntValue getTemperature() { return temperature; }
	public IntValue getHumidity() { return humidity; }
	public BoolValue getFlagB1() { return flagB1; }
	public BoolValue getFlagB2() { return flagB2; }
	public BoolValue getFlagB3() { return flagB3; }
	public BoolValue getFlagB4() { return flagB4; }
	public BoolValue getFlagB5() { return flagB5; }
	public IntValue getSettingValue() { return settingValue; }
	public BoolValue getStatusFlagX() { return statusFlagX; }
	public BoolValue getStatusFlagY() { return statusFlagY; }
}
