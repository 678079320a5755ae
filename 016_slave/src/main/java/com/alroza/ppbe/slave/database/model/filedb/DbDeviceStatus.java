/*
 * Holds one snapshot of a power device's readings as a persisted row, grouped as input, dual input
 * sources A and B, output, bank totals, battery, system and environment with four contacts. The
 * row is tied to its owners by deviceId and powerSupplyId. The id is assigned by the database. The
 * getters and setters only copy fields, so a caller fills the object, persists it, and can call
 * reset to blank every reading before the same instance is filled again.
 */
package com.alroza.ppbe.slave.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

/**
 * Marked as a JAXB root element, a Spring component and a JPA entity at once, so the same class
 * serves as XML payload, injectable bean and table row; JAXB binds through the public
 * getter/setter pairs, so XML names follow the accessors rather than the capitalised field names.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_DEVICE_STATUS")
public class DbDeviceStatus {

	/**
	 * The identity strategy leaves id null on a new object until the database inserts the row and
	 * hands back the generated key.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * These two link the status row to its device and power supply; as primitive ints they default
	 * to 0 and can never be null, and reset leaves both of them unchanged.
	 */
	private int deviceId;
	private int powerSupplyId;
	

	private String Name;
	private String InputStatus;
	/**
	 * The input voltage is held as a String while the other voltages below are Float, so it is
	 * stored as whatever text the setter receives.
	 */
	private String InputVoltage;
	/**
	 * Numeric readings use wrapper types so null can stand for no value; reset returns all of them
	 * to null.
	 */
	private Float InputFrequency;
	/**
	 * The select and preferred flags for sources A and B are primitive booleans, so a row always
	 * stores true or false here and reset can only return them to false.
	 */
	private boolean InputSrcSelectA;
	private boolean InputSrcPreferredA;
	private String InputSrcStatusA;
	private Float InputSrcVoltageA;
	private Float InputSrcFrequencyA;
	private boolean InputSrcSelectB;
	private boolean InputSrcPreferredB;
	private String InputSrcStatusB;
	private Float InputSrcVoltageB;
	private Float InputSrcFrequencyB;
	
	/**
	 * Output readings mix wrappers and Strings; nothing here checks that current, watt and load
	 * agree with one another.
	 */
	private String OutputStatus;
	private Float OutputVoltage;
	private Float OutputFrequency;
	private Float OutputCurrent;
	private Float OutputWatt;
	private Integer OutputLoad;
	private String OutputOutlet;
	
	/**
	 * OutpuyLoadTotal is the field behind getOutputLoadTotal and setOutputLoadTotal; renaming the
	 * field would change the persisted attribute while the accessor names stay the same.
	 */
	private Float OutputCurrentTotal;
	private String OutputCurrentBank;
	private Float OutpuyLoadTotal;
	private String OutputLoadBank;
	
	/**
	 * BatteryCapacity and BatteryRemainingRuntime are Integer while BatteryVoltage is Float, so
	 * callers must convert to these types before storing.
	 */
	private String BatteryStatus;
	private Integer BatteryCapacity;
	private Float BatteryVoltage;
	private Integer BatteryRemainingRuntime;
	
	private String SystemStatus;
	private Float SystemTemperature;
	
	/**
	 * EnvTemperature is an Integer while SystemTemperature is a Float, so the two temperatures are
	 * not stored with the same precision.
	 */
	private String EnvStatus;
	private Integer EnvTemperature;
	private Integer EnvHumidity;

	/**
	 * Each of the four contacts A to D has an Integer stat here and a separate String below; the
	 * two sets are independent and nothing keeps them in step.
	 */
	private Integer EnvContactStatA;
	private Integer EnvContactStatB;
	private Integer EnvContactStatC;
	private Integer EnvContactStatD;

	private String EnvContactA;
	private String EnvContactB;
	private String EnvContactC;
	private String EnvContactD;
	

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getPowerSupplyId() {
		return powerSupplyId;
	}

	public void setPowerSupplyId(int powerSupplyId) {
		this.powerSupplyId = powerSupplyId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getInputStatus() {
		return InputStatus;
	}

	public void setInputStatus(String inputStatus) {
		this.InputStatus = inputStatus;
	}

	public String getInputVoltage() {
		return InputVoltage;
	}

	public void setInputVoltage(String inputVoltage) {
		this.InputVoltage = inputVoltage;
	}

	public Float getInputFrequency() {
		return InputFrequency;
	}

	public void setInputFrequency(Float inputFrequency) {
		this.InputFrequency = inputFrequency;
	}

	/**
	 * Boolean accessors use the get prefix rather than is, so any tool binding these must accept
	 * get-style boolean getters.
	 */
	public boolean getInputSrcSelectA() {
		return InputSrcSelectA;
	}

	public void setInputSrcSelectA(boolean inputSrcSelectA) {
		this.InputSrcSelectA = inputSrcSelectA;
	}

	public boolean getInputSrcPreferredA() {
		return InputSrcPreferredA;
	}

	public void setInputSrcPreferredA(boolean inputSrcPreferredA) {
		this.InputSrcPreferredA = inputSrcPreferredA;
	}

	public String getInputSrcStatusA() {
		return InputSrcStatusA;
	}

	public void setInputSrcStatusA(String inputSrcStatusA) {
		this.InputSrcStatusA = inputSrcStatusA;
	}

	public Float getInputSrcVoltageA() {
		return InputSrcVoltageA;
	}

	public void setInputSrcVoltageA(Float inputSrcVoltageA) {
		this.InputSrcVoltageA = inputSrcVoltageA;
	}

	public Float getInputSrcFrequencyA() {
		return InputSrcFrequencyA;
	}

	public void setInputSrcFrequencyA(Float inputSrcFrequencyA) {
		this.InputSrcFrequencyA = inputSrcFrequencyA;
	}

	public boolean getInputSrcSelectB() {
		return InputSrcSelectB;
	}

	public void setInputSrcSelectB(boolean inputSrcSelectB) {
		this.InputSrcSelectB = inputSrcSelectB;
	}

	public boolean getInputSrcPreferredB() {
		return InputSrcPreferredB;
	}

	public void setInputSrcPreferredB(boolean inputSrcPreferredB) {
		this.InputSrcPreferredB = inputSrcPreferredB;
	}

	public String getInputSrcStatusB() {
		return InputSrcStatusB;
	}

	public void setInputSrcStatusB(String inputSrcStatusB) {
		this.InputSrcStatusB = inputSrcStatusB;
	}

	public Float getInputSrcVoltageB() {
		return InputSrcVoltageB;
	}

	public void setInputSrcVoltageB(Float inputSrcVoltageB) {
		this.InputSrcVoltageB = inputSrcVoltageB;
	}

	public Float getInputSrcFrequencyB() {
		return InputSrcFrequencyB;
	}

	public void setInputSrcFrequencyB(Float inputSrcFrequencyB) {
		this.InputSrcFrequencyB = inputSrcFrequencyB;
	}

	public String getOutputStatus() {
		return OutputStatus;
	}

	public void setOutputStatus(String outputStatus) {
		this.OutputStatus = outputStatus;
	}

	public Float getOutputVoltage() {
		return OutputVoltage;
	}

	public void setOutputVoltage(Float outputVoltage) {
		this.OutputVoltage = outputVoltage;
	}

	public Float getOutputFrequency() {
		return OutputFrequency;
	}

	public void setOutputFrequency(Float outputFrequency) {
		this.OutputFrequency = outputFrequency;
	}

	public Float getOutputCurrent() {
		return OutputCurrent;
	}

	public void setOutputCurrent(Float outputCurrent) {
		this.OutputCurrent = outputCurrent;
	}

	public Float getOutputWatt() {
		return OutputWatt;
	}

	public void setOutputWatt(Float outputWatt) {
		this.OutputWatt = outputWatt;
	}

	public Integer getOutputLoad() {
		return OutputLoad;
	}

	public void setOutputLoad(Integer outputLoad) {
		this.OutputLoad = outputLoad;
	}

	public String getOutputOutlet() {
		return OutputOutlet;
	}

	public void setOutputOutlet(String outputOutlet) {
		this.OutputOutlet = outputOutlet;
	}

	public Float getOutputCurrentTotal() {
		return OutputCurrentTotal;
	}

	public void setOutputCurrentTotal(Float outputCurrentTotal) {
		this.OutputCurrentTotal = outputCurrentTotal;
	}

	public String getOutputCurrentBank() {
		return OutputCurrentBank;
	}

	public void setOutputCurrentBank(String outputCurrentBank) {
		this.OutputCurrentBank = outputCurrentBank;
	}

	/**
	 * Reads and writes the OutpuyLoadTotal field, so the accessor name and the field name differ
	 * by spelling.
	 */
	public Float getOutputLoadTotal() {
		return OutpuyLoadTotal;
	}
	
	public void setOutputLoadTotal(Float outpuyLoadTotal) {
		this.OutpuyLoadTotal = outpuyLoadTotal;
	}

	public String getOutputLoadBank() {
		return OutputLoadBank;
	}
	
	public void setOutputLoadBank(String outputLoadBank) {
		this.OutputLoadBank = outputLoadBank;
	}

	public String getBatteryStatus() {
		return BatteryStatus;
	}

	public void setBatteryStatus(String batteryStatus) {
		this.BatteryStatus = batteryStatus;
	}

	public Integer getBatteryCapacity() {
		return BatteryCapacity;
	}

	public void setBatteryCapacity(Integer batteryCapacity) {
		this.BatteryCapacity = batteryCapacity;
	}

	public Float getBatteryVoltage() {
		return BatteryVoltage;
	}

	public void setBatteryVoltage(Float batteryVoltage) {
		this.BatteryVoltage = batteryVoltage;
	}

	public Integer getBatteryRemainingRuntime() {
		return BatteryRemainingRuntime;
	}

	public void setBatteryRemainingRuntime(Integer batteryRemainingRuntime) {
		this.BatteryRemainingRuntime = batteryRemainingRuntime;
	}

	public String getSystemStatus() {
		return SystemStatus;
	}

	public void setSystemStatus(String systemStatus) {
		this.SystemStatus = systemStatus;
	}

	public Float getSystemTemperature() {
		return SystemTemperature;
	}

	public void setSystemTemperature(Float systemTemperature) {
		this.SystemTemperature = systemTemperature;
	}

	public String getEnvStatus() {
		return EnvStatus;
	}

	public void setEnvStatus(String envStatus) {
		this.EnvStatus = envStatus;
	}

	public Integer getEnvTemperature() {
		return EnvTemperature;
	}

	public void setEnvTemperature(Integer envTemperature) {
		this.EnvTemperature = envTemperature;
	}

	public Integer getEnvHumidity() {
		return EnvHumidity;
	}

	public void setEnvHumidity(Integer envHumidity) {
		this.EnvHumidity = envHumidity;
	}

	public Integer getEnvContactStatA() {
		return EnvContactStatA;
	}

	public void setEnvContactStatA(Integer envContactStatA) {
		this.EnvContactStatA = envContactStatA;
	}

	public Integer getEnvContactStatB() {
		return EnvContactStatB;
	}

	public void setEnvContactStatB(Integer envContactStatB) {
		this.EnvContactStatB = envContactStatB;
	}

	public Integer getEnvContactStatC() {
		return EnvContactStatC;
	}

	public void setEnvContactStatC(Integer envContactStatC) {
		this.EnvContactStatC = envContactStatC;
	}

	public Integer getEnvContactStatD() {
		return EnvContactStatD;
	}

	public void setEnvContactStatD(Integer envContactStatD) {
		this.EnvContactStatD = envContactStatD;
	}

	public String getEnvContactA() {
		return EnvContactA;
	}

	public void setEnvContactA(String envContactA) {
		this.EnvContactA = envContactA;
	}

	public String getEnvContactB() {
		return EnvContactB;
	}

	public void setEnvContactB(String envContactB) {
		this.EnvContactB = envContactB;
	}

	public String getEnvContactC() {
		return EnvContactC;
	}

	public void setEnvContactC(String envContactC) {
		this.EnvContactC = envContactC;
	}

	public String getEnvContactD() {
		return EnvContactD;
	}

	public void setEnvContactD(String envContactD) {
		this.EnvContactD = envContactD;
	}

	/**
	 * Blanks every reading in place while keeping id, deviceId and powerSupplyId, so the same
	 * object can be refilled and saved again as the same row.
	 */
	@Transient
	public void reset() {
		// Name becomes an empty string rather than null, so getName after reset returns a non-null
		// value while every other String reading returns null.
		this.Name = "";
		this.InputStatus = null;
		this.InputVoltage = null;
		this.InputFrequency = null;
		// The four source flags cannot take null, so false is the reset value for them.
		this.InputSrcSelectA = false;
		this.InputSrcPreferredA = false;
		this.InputSrcStatusA = null;
		this.InputSrcVoltageA = null;
		this.InputSrcFrequencyA = null;
		this.InputSrcSelectB = false;
		this.InputSrcPreferredB = false;
		this.InputSrcStatusB = null;
		this.InputSrcVoltageB = null;
		this.InputSrcFrequencyB = null;
	
		// Output, bank, battery, system and environment readings are all cleared to null, so a
		// partial refill leaves the untouched readings absent rather than stale.
		this.OutputStatus = null;
		this.OutputVoltage = null;
		this.OutputFrequency = null;
		this.OutputCurrent = null;
		this.OutputWatt = null;
		this.OutputLoad = null;
		this.OutputOutlet = null;
		
		this.OutputCurrentTotal = null;
		this.OutputCurrentBank = null;
		this.OutpuyLoadTotal = null;
		this.OutputLoadBank = null;
		
		this.BatteryStatus = null;
		this.BatteryCapacity = null;
		this.BatteryVoltage = null;
		this.BatteryRemainingRuntime = null;
		
		this.SystemStatus = null;
		this.SystemTemperature = null;
		
		this.EnvStatus = null;
		this.EnvTemperature = null;
		this.EnvHumidity = null;

		this.EnvContactStatA = null;
		this.EnvContactStatB = null;
		this.EnvContactStatC = null;
		this.EnvContactStatD = null;
		
		this.EnvContactA = null;
		this.EnvContactB = null;
		this.EnvContactC = null;
		this.EnvContactD = null;
	}

}
