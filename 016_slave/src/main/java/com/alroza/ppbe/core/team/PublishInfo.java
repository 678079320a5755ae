package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.status.publish.AgentType;
import com.alroza.ppbe.core.xml.status.publish.AtsSource;
import com.alroza.ppbe.core.xml.status.publish.EnvironmentContact;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.core.xml.status.publish.UpsType;

import java.util.List;

/**
 * A publish document read by meaning: each member reads the one-letter field (or status letter)
 * of the publish classes that carries it, through PublishWrapper. The letters follow the status
 * constants of Publish and the events each status raises. As in PublishWrapper, a has* check goes
 * before the matching get* or is*.
 */
public class PublishInfo extends PublishWrapper {

	public PublishInfo(Publish publish) {
		super(publish);
	}

	// Data: presence, agent kind, load list count (llc), the shutdown window (mst, mdt) and the shutdown flags (bs, ro).
	public boolean hasStatusData() {
		return hasData();
	}
	public boolean hasSystemData() {
		return hasSys();
	}
	public boolean isUps() {
		return getData().getAgen() != AgentType.PDU;
	}
	public boolean isPdu() {
		return getData().getAgen() == AgentType.PDU;
	}
	public int getLoadCount() {
		return getLlcValue() == null ? 0 : getLlcValue();
	}
	public boolean hasWindowStart() {
		return hasMst();
	}
	public Integer getWindowStart() {
		return getMst2();
	}
	public boolean hasWindowEnd() {
		return hasMdt();
	}
	public Integer getWindowEnd() {
		return getMdt2();
	}
	public boolean hasSdo() {
		return hasBs();
	}
	public Boolean getSdo() {
		return getBs();
	}
	public boolean hasSdb() {
		return hasRo();
	}
	public Boolean getSdb() {
		return getRo();
	}

	// System (sys): n name, l location, o contact, e serial number, m model, v firmware, a UPS type, k PDU type, bks bank controls, sw switches, s status (f hardware fault, h overheat, b bypass fault: events 26/27, 85/86, 141/142), f hardware (f fan fault), c local communication.
	public boolean hasName() {
		return hasSysN();
	}
	public String getName() {
		return getSysN();
	}
	public boolean hasLocation() {
		return hasSysL();
	}
	public String getLocation() {
		return getSysL();
	}
	public boolean hasContact() {
		return hasSysO();
	}
	public String getContact() {
		return getSysO();
	}
	public String getSerialNo() {
		return getSysE();
	}
	public String getUpsModel() {
		return getSysM();
	}
	public String getHardwareVersion() {
		return getSysV();
	}
	public UpsType getUpsType() {
		return getSysA();
	}
	public String getPduType() {
		return getSysK();
	}
	public boolean hasBank() {
		return hasSysBks();
	}
	public String getBank() {
		return getSysBks();
	}
	public boolean hasSw() {
		return hasSysSw();
	}
	public String getSw() {
		return getSysSw();
	}
	public boolean hasSystemStatus() {
		return hasSysS();
	}
	public String getSystemStatus() {
		return getSysS();
	}
	public boolean hasSystemTemperature() {
		return hasSysT();
	}
	public Float getSystemTemperature() {
		return getSysT();
	}
	public boolean isNetworkFault() {
		return sysStatusHasH();
	}
	public boolean isSystemOverheat() {
		return sysStatusHasH();
	}
	public boolean isFanFault() {
		return hasSysF() && sysFHasF();
	}
	// No field of the document carries a charger fault.
	public boolean isChargerFault() {
		return false;
	}
	public boolean hasAcStatus() {
		return hasSysS();
	}
	public boolean isAcRestored() {
		return sysStatusHasB();
	}
	public boolean hasLocalCommunication() {
		return hasSysC();
	}
	public boolean isLocalCommunicationEstablished() {
		return isSysC();
	}

	// Input (inp): s status (g good, p power fail, h high, l low voltage), v voltage, f frequency, z rated frequency, u rated voltage, a maximum current, src the ATS sources.
	public boolean hasInput() {
		return hasInp();
	}
	public boolean hasInputStatus() {
		return hasInpS();
	}
	public String getInputStatus() {
		return getInpS();
	}
	// As StatusUpdater uses them: "normal" starts the power event (powerOn, event 5 Utility power failure,
	// 14 with a battery to replace), "failure" ends it (event 6 Utility power has restored).
	public boolean isInputNormal() {
		return inpSHasP();
	}
	public boolean isInputFailure() {
		return inpSHasG();
	}
	public boolean isInputOverVoltage() {
		return getInpS().contains("h");
	}
	public boolean isInputUnderVoltage() {
		return getInpS().contains("l");
	}
	public boolean hasInputVoltage() {
		return hasInpV();
	}
	public String getInputVoltage() {
		return getInpV();
	}
	public boolean hasInputFrequency() {
		return hasInpF();
	}
	public Float getInputFrequency() {
		return getInpF();
	}
	public boolean hasRatingFrequency() {
		return hasInpZ();
	}
	public String getRatingFrequency() {
		return getInpZ();
	}
	public boolean hasRatingVoltage() {
		return hasInpU();
	}
	public String getRatingVoltage() {
		return getInpU();
	}
	public boolean hasMaxCurrent() {
		return hasInpA();
	}
	public Float getMaxCurrent() {
		return getInpA();
	}
	public boolean hasAtsSource() {
		return hasInpSrc();
	}
	public List<AtsSource> getAtsSources() {
		return getInpSrc();
	}
	public boolean getSourceSelect(AtsSource source) {
		return Boolean.TRUE.equals(getSourceC(source));
	}
	public boolean getSourcePreferred(AtsSource source) {
		return Boolean.TRUE.equals(getSourceP(source));
	}
	public String getSourceStatus(AtsSource source) {
		return getSourceS(source);
	}
	public Float getSourceVoltage(AtsSource source) {
		return getSourceV(source);
	}
	public Float getSourceFrequency(AtsSource source) {
		return getSourceF(source);
	}

	// Output (out): s status (o overload, r bypass overload, p bypass, m emergency power off, f bypass power failure, c inverter capacity insufficient, q bypass phase sequence error: events 23, 19, 21, 145, 148, 150, 131), v voltage, f frequency, l load, w watt, ap current, jt/jb current total and per bank, wt/wb load total and per bank, u rated voltage, g rated power, p VA, b receptacles per bank, o outlet states, i outlet banks, so outlet load states, y outlet off delays, x non-critical load runtimes, z abilities.
	public boolean hasOutput() {
		return hasOut();
	}
	public boolean hasOutputStatus() {
		return hasOutS();
	}
	public String getOutputStatus() {
		return getOutS();
	}
	public boolean isOutputAlarm() {
		return outSHasO();
	}
	public boolean isLowLoad() {
		return outSHasR();
	}
	public boolean isOverload() {
		return outSHasP();
	}
	public boolean isInverterLocked() {
		return outSHasM();
	}
	public boolean isHumidityProtect() {
		return outSHasF();
	}
	public boolean isTemperatureProtect() {
		return outSHasC();
	}
	public boolean isOverVoltage() {
		return outSHasQ();
	}
	public boolean hasOutputVoltage() {
		return hasOutV();
	}
	public Float getOutputVoltage() {
		return getOutV();
	}
	public boolean hasOutputFrequency() {
		return hasOutF();
	}
	public Float getOutputFrequency() {
		return getOutF();
	}
	public boolean hasOutputLoad() {
		return hasOutL();
	}
	public Integer getOutputLoad() {
		return getOutL();
	}
	public boolean hasOutputWatt() {
		return hasOutW();
	}
	public Float getOutputWatt() {
		return getOutW();
	}
	public boolean hasOutputCurrent() {
		return hasOutAp();
	}
	public Float getOutputCurrent() {
		return getOutAp();
	}
	public boolean hasOutputCurrentTotal() {
		return hasOutJt();
	}
	public Float getOutputCurrentTotal() {
		return getOutJt();
	}
	public boolean hasOutputCurrentBank() {
		return hasOutJb();
	}
	public String getOutputCurrentBank() {
		return getOutJb();
	}
	public boolean hasOutputLoadTotal() {
		return hasOutWt();
	}
	public Float getOutputLoadTotal() {
		return getOutWt();
	}
	public boolean hasOutputLoadBank() {
		return hasOutWb();
	}
	public String getOutputLoadBank() {
		return getOutWb();
	}
	public boolean hasOutputRatingVoltage() {
		return hasOutU();
	}
	public String getOutputRatingVoltage() {
		return getOutU();
	}
	public boolean hasRatingPower() {
		return hasOutG();
	}
	public Integer getRatingPower() {
		return getOutG();
	}
	public boolean hasVa() {
		return hasOutP();
	}
	public Integer getVa() {
		return getOutP();
	}
	public boolean hasReceptacleStatus() {
		return hasOutB();
	}
	public String getReceptacleStatus() {
		return getOutB();
	}
	public boolean hasOutletStatus() {
		return hasOutO();
	}
	public String getOutletStatus() {
		return getOutO();
	}
	public boolean hasOutletIoStatus() {
		return hasOutO();
	}
	public String getOutletIoStatus() {
		return getOutO();
	}
	public boolean hasOutletBank() {
		return hasOutI();
	}
	public String getOutletBank() {
		return getOutI();
	}
	public boolean hasOutletAlarm() {
		return hasOutSo();
	}
	public String getOutletAlarm() {
		return getOutSo();
	}
	public boolean hasOutletOffDelay() {
		return hasOut() && getData().getOut().getY() != null;
	}
	public String getOutletOffDelay() {
		return getData().getOut().getY();
	}
	public boolean hasNclRuntime() {
		return hasOutX();
	}
	public String getNclRuntime() {
		return getOutX();
	}
	public boolean hasAbility() {
		return hasOutZ();
	}
	public String getAbility() {
		return getOutZ();
	}

	// Battery (batt): s status (l low, c charging, d discharging, m missing, q quick test, p deep test, e exhausted, r reversed connection: events 14, 12, 16, 35, 116, 129), v voltage, c capacity, t remaining runtime in minutes, e/x external cabinets and packs, d replaced date.
	public boolean hasBattery() {
		return hasBatt();
	}
	public boolean hasBatteryStatus() {
		return hasBattS();
	}
	public String getBatteryStatus() {
		return getBattS();
	}
	public boolean isBatteryLow() {
		return battSHasL();
	}
	public boolean isBatteryReplace() {
		return battSHasL();
	}
	public boolean isBatteryCharging() {
		return battSHasC();
	}
	public boolean isBatteryDischarging() {
		return battSHasD();
	}
	public boolean isBatteryMissing() {
		return battSHasM();
	}
	public boolean isBatteryFault() {
		return battSHasQ();
	}
	public boolean isBatteryExhausted() {
		return battSHasP();
	}
	public boolean isBatteryNumberAbnormal() {
		return battSHasE();
	}
	public boolean isBatteryTypeAbnormal() {
		return battSHasR();
	}
	public boolean hasBatteryVoltage() {
		return hasBattV();
	}
	public Float getBatteryVoltage() {
		return getBattV();
	}
	public boolean hasBatteryCapacity() {
		return hasBattC();
	}
	public Integer getBatteryCapacity() {
		return getBattC();
	}
	public boolean hasRemainingRuntime() {
		return hasBattT();
	}
	public Integer getRemainingRuntime() {
		return getBattT();
	}
	public boolean hasExternalCabinetCount() {
		return hasBattE();
	}
	public Integer getExternalCabinetCount() {
		return getBattE();
	}
	public boolean hasExternalPackCount() {
		return hasBattX();
	}
	public Integer getExternalPackCount() {
		return getBattX();
	}
	public String getReplacedDate() {
		return getBattD();
	}

	// Environment (env: s status r no response, h/l temperature high/low, g/w humidity high/low; t temperature in tenths, h humidity, cs contacts) and module (mod s: o overload, h rectifier overheat, i inverter overheat, p inverter protected, r rectifier fault, f inverter fault: events 154, 123, 125, 127, 133, 135).
	public boolean hasEnvironment() {
		return hasEnv();
	}
	public boolean hasEnvironmentStatus() {
		return hasEnvS();
	}
	public String getEnvironmentStatus() {
		return getEnvS();
	}
	public boolean isEnvironmentSensorLost() {
		return envSHasR();
	}
	public boolean isTemperatureHigh() {
		return envSHasH();
	}
	public boolean isTemperatureLow() {
		return envSHasL();
	}
	public boolean isHumidityHigh() {
		return envSHasG();
	}
	public boolean isHumidityLow() {
		return envSHasW();
	}
	public boolean hasTemperature() {
		return hasEnvT();
	}
	public Integer getTemperature() {
		return getEnvT();
	}
	public boolean hasHumidity() {
		return hasEnvH();
	}
	public int getHumidity() {
		return getEnvH().intValue();
	}
	public boolean hasContacts() {
		return hasEnvCS();
	}
	public List<EnvironmentContact> getContacts() {
		return getEnvCS();
	}
	public boolean hasModule() {
		return hasMod();
	}
	public boolean hasModuleStatus() {
		return hasModS();
	}
	public boolean isModuleCountExceeded() {
		return modSHasO();
	}
	public boolean isModuleTypeInconsistent() {
		return modSHasH();
	}
	public boolean isRatedPowerInconsistent() {
		return modSHasI();
	}
	public boolean isBoostModuleInconsistent() {
		return modSHasP();
	}
	public boolean isBuckModuleInconsistent() {
		return modSHasR();
	}
	public boolean isCommRateInconsistent() {
		return modSHasF();
	}
	public boolean isOverloadModelInconsistent() {
		return modSHasM();
	}
}
