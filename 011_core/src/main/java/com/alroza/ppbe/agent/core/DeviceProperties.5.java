package com.alroza.ppbe.agent.core;
import java.util.Vector;

import com.alroza.ppbe.agent.core.converse.ConverseMessage;
import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentService;
import com.alroza.ppbe.core.capability.IntFlag;

/**
 * Snapshot of one device's settings, refreshed by applyProperties. Each field is its own lock
 * object, so a reader holding one setting's lock sees that setting's fields together. The object
 * as a whole is never locked, so mid-refresh a reader can see some settings already updated and
 * others still old.
 */
public class DeviceProperties 
{
	/**
	 * Tracks only the maxShutdownDelay reply of the last applyProperties call. It is true when
	 * that entry came back with data and false otherwise. Before the first call it starts true.
	 */
	private boolean lastUpdateOk=true;

	final IntSetting apparentPower = new IntSetting(true,false);
	final IntSetting inputVoltageHigh = new IntSetting(true,false);
	final IntSetting activePower = new IntSetting(true,false);
	final IntSetting outputFrequency = new IntSetting(true,false);

	final IntSetting ackFlag = new IntSetting(true,false);
	final IntSetting batteryVoltage = new IntSetting(true,false);
	final IntSetting batteryCharge = new IntSetting(true,false);
	final IntSetting batteryRuntime = new IntSetting(true,false);

	final IntSetting abortFlag = new IntSetting(true,false);
	final IntSetting idleFlag = new IntSetting(true,false);
	final ConditionalIntSetting batteryPackAmount = new ConditionalIntSetting(true,false,2);
	final IntSetting alarmStatus = new IntSetting(true,false);

	final IntSetting batteryVoltage2 = new IntSetting(true,false);
	final IntSetting batteryLevel2 = new IntSetting(true,false);
	final IntSetting runtimeMinutes = new IntSetting(true,false);
	final IntSetting maxShutdownDelay = new IntSetting(true,false);

	final IntSetting firmwareVersion = new IntSetting(true,false);
	final IntSetting commitFlag = new IntSetting(true,false);
	final IntSetting externalCabinetCount = new IntSetting(true,false);
	final IntSetting currentFlag = new IntSetting(true,false);

	final IntSetting outputFrequency2 = new IntSetting(true,false);
	final IntSetting batteryType = new IntSetting(true,false);

	final StringSetting eventLog = new StringSetting(true,false);
	final StringSetting cycleCounter = new StringSetting(true,false);
	final StringSetting selfTestLog = new StringSetting(true,false);
	final StringSetting manufactureDate = new StringSetting(true,false);

	final ChoiceSetting inputRate = new ChoiceSetting(true,false);
	final ChoiceSetting listOutputFreq = new ChoiceSetting(true,false);
	final ChoiceSetting listInputVolt = new ChoiceSetting(true,false);
	final ChoiceSetting batteryLevel = new ChoiceSetting(true,false);	

	final ChoiceSetting listBatteryVolt = new ChoiceSetting(true,false);
	final ChoiceSetting highBatteryAlarm = new ChoiceSetting(true,false);
	final ChoiceSetting listRuntime = new ChoiceSetting(true,false);
	final ChoiceSetting listEight = new ChoiceSetting(true,false);	

	final ChoiceSetting fixedModelFlagL = new ChoiceSetting(false,false);
	final ChoiceSetting fixedModelFlagM = new ChoiceSetting(false,false);
	final ChoiceSetting faultAlarm = new ChoiceSetting(false,false);
	final ChoiceSetting bypassAlarm = new ChoiceSetting(false,false);

	final ChoiceSetting fixedModelFlagP = new ChoiceSetting(false,false);
	final ChoiceSetting chargerAlarm = new ChoiceSetting(true,false);
	final ChoiceSetting integerList = new ChoiceSetting(true,false);
	final ChoiceSetting autoRestart = new ChoiceSetting(true,false);

	final BooleanSetting autoRestartEnabled = new BooleanSetting(true,false);
	final BooleanSetting boolTwo = new BooleanSetting(true,false);
	final BooleanSetting alarmEnabled = new BooleanSetting(true,false);
	final IntSetting controlFlag = new IntSetting(true,false);

	final BooleanSetting boolFour = new BooleanSetting(false,false);
	final IntSetting batteryTestPeriod = new IntSetting(true,true);	
	final ValueMatcher flagEighteen = new ValueMatcher(true,true,3);
	final ConditionalIntSetting configuredOutputVolt = new ConditionalIntSetting(true,true,2);

	final IntSetting ambientTemp = new IntSetting(true,true);	
	final ConditionalIntSetting counterThree = new ConditionalIntSetting(true,true,3);
	final IntSetting batteryOutputVolt = new IntSetting(true,true);
	final IntSetting bypassActive = new IntSetting(true,true);

	final IntSetting coolingFlag = new IntSetting(true,true);	
	final IntSetting batteryCriticalThreshold = new IntSetting(true,true);
	final IntSetting alarmActive = new IntSetting(true,true);
	final IntSetting batteryRestoreRuntime = new IntSetting(true,true);

	final IntSetting buzzerFlag = new IntSetting(true,true);	
	final IntSetting hvacFlag = new IntSetting(true,true);	
	final IntSetting alarmFlag2 = new IntSetting(true,true);	

	final BooleanSetting autoTest = new BooleanSetting(true,true);
	final BooleanSetting buzzerAllow = new BooleanSetting(true,true);
	final BooleanSetting ecoEnabled = new BooleanSetting(true,true);
	final BooleanSetting autoRestore = new BooleanSetting(true,true);

	final BooleanSetting autorestartAllow = new BooleanSetting(true,true);
	final BooleanSetting avoidOverrunAllow = new BooleanSetting(true,true);
	final BooleanSetting enableFlagG = new BooleanSetting(true,true);
	final BooleanSetting enableFlagH = new BooleanSetting(true,true);

	final BooleanSetting enableFlagI = new BooleanSetting(true,true);
	final BooleanSetting overloadBypassAllow = new BooleanSetting(true,true);
	final BooleanSetting forceBypassAllow = new BooleanSetting(true,true);
	final BooleanSetting detectWiringFaultAllow = new BooleanSetting(true,true);

	final IntSetting delayA = new IntSetting(true,true);
	final BooleanSetting enableFlagM = new BooleanSetting(true,true);
	final BooleanSetting emergencyPower = new BooleanSetting(true,true);
	final IntSetting delayB = new IntSetting(true,true);

	final IntSetting delayC = new IntSetting(true,true);
	final IntSetting bypassQualification = new IntSetting(true,true);
	final IntSetting battery2LineDelay = new IntSetting(true,true);
	final IntSetting detectedLowFreq = new IntSetting(true,true);

	final IntSetting detectedHighFreq = new IntSetting(true,true);
	final IntSetting bypassLowVolt = new IntSetting(true,true);
	final IntSetting bypassHighVolt = new IntSetting(true,true);
	final BooleanSetting bypassWhenOff = new BooleanSetting(true,true);

	final ConditionalIntSetting batteryTestLevel = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting limitG = new ConditionalIntSetting(true,true,2);
	final DateField cacheKey = new DateField(true,true);	
	final IntSetting bypassFlag = new IntSetting(false,false);

	final BooleanSetting boostCommand = new BooleanSetting(false,false);
	final BooleanSetting buzzerSupport = new BooleanSetting(true,true);
	final BooleanSetting enableFlagQ = new BooleanSetting(true,true);
	final BooleanSetting calibrateCommand = new BooleanSetting(true,true);

	final BooleanSetting enableFlagS = new BooleanSetting(true,true);
	final StringSetting ipAddress = new StringSetting(false,false);
	final StringSetting limitTwo = new StringSetting(false,false);
	final IntSetting bypassFrequencyTolerance = new IntSetting(true,true);

	final ChoiceSetting batteryStatus = new ChoiceSetting(true,false);
	final AwarerFlag awarerFlag = new AwarerFlag(true, true);
	final BooleanSetting alarmFlag = new BooleanSetting(true, true);
	final ChoiceSetting eventList = new ChoiceSetting(true, false);
	/**
	 * Outlet settings keyed by outlet id. Every block in applyProperties that touches an outlet
	 * locks this container, not the individual ConfigRegistry.
	 */
	final OutletList outlets = new OutletList();
	
	final ConditionalIntSetting bypassDelay = new ConditionalIntSetting(true,true,2);	
	final ConditionalIntSetting limitI = new ConditionalIntSetting(true,true,2);	
	final IntSetting delayE = new IntSetting(true,true);
	final ConditionalIntSetting frequencyBoundary = new ConditionalIntSetting(true,true,2);

	final ConditionalIntSetting batteryAHAmount = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting floatChargeCellVoltage = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting boostChargeCellVoltage = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting boostChargeTimeLimit = new ConditionalIntSetting(true,true,2);

	final IntSetting boostChargePeriod = new IntSetting(true,true);
	final ConditionalIntSetting chargeCurrentLimit = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting compensateCharging = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting limitP = new ConditionalIntSetting(true,true,2);

	final ConditionalIntSetting limitQ = new ConditionalIntSetting(true,true,2);
	final IntSetting commandPending = new IntSetting(true,true);
	final ConditionalIntSetting detectingPeriod = new ConditionalIntSetting(true,true,2);
	final ConditionalIntSetting detectingDuration = new ConditionalIntSetting(true,true,2);

	final IntSetting delayG = new IntSetting(true,true);
	final IntSetting delayH = new IntSetting(true,true);
	final IntSetting cabinetId = new IntSetting(true,true);
	final IntSetting autoSave = new IntSetting(true,true);

	static final String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";

	/**
	 * Setting whose typeCode is fixed at construction and compared against values passed to
	 * matches(). flagEighteen is built with typeCode 3, so it matches 3 and nothing else.
	 */
	public class ValueMatcher extends ModeSetting
	{
		/**
		 * Set once in the constructor and never changed, so matches() gives the same answer for a
		 * value over the object's life.
		 */
		private int typeCode;

		ValueMatcher(boolean readable, boolean writable, int typeCode)
		{
			super(readable, writable);
			this.typeCode=typeCode;
		}

		// a type code of 0 matches every value
		public boolean matches(int value)
		{
			// With typeCode 3, matches(3) is true and matches(0) or matches(5) is false. With
			// typeCode 0 every value, including negatives, is true.
			if(typeCode!=value&&typeCode!=0)
				return false;
			return true;
		}
	}

	/**
	 * Device type codes compared against the alarmFlag reply in applyProperties. Codes are 0 to 5
	 * and getCode() returns exactly the constructor value.
	 */
	enum DeviceType{
		OTHER(0x00),TITAN(0x01),V1(0x02),V2E(0x03),HID(0x04),INVT(0x05);
		int value;
		private DeviceType(int value){
			this.value=value;
		}

		public int getCode(){
			return value;
		}	
	}

	/**
	 * Queries node nid for all settings through th and copies the replies into the fields. Three
	 * messages fetch values; a fourth fetches configurability. The value read-back starts only
	 * after all three value refreshes, so any entry can be read in any order, except for the
	 * outlet blocks. A reply whose extras are not decimal integers makes Integer.valueOf throw
	 * NumberFormatException. That aborts the rest of the method, and every setting not yet reached
	 * keeps its previous state.
	 */
	void applyProperties(TransactionHelper th, int nid)
	{
		// Every message must get the node id before it is refreshed. Each new ConverseMessage
		// below repeats setNodeId for that reason.
		ConverseMessage m=new ConverseMessage();
		m.setNodeId(nid);

		// The ExchangeEntry objects are the only link between request and read-back; nothing is
		// looked up by id afterwards. An entry must be added to a message to be sent at all, and
		// the block reading it must name the same setting as the id it was built with.
		ExchangeEntry e1=new ExchangeEntry(38);//apparent power
		ExchangeEntry e2=new ExchangeEntry(317);//input voltage high
		ExchangeEntry e3=new ExchangeEntry(39);//active power
		ExchangeEntry e4=new ExchangeEntry(40);//output frequency
		ExchangeEntry e5=new ExchangeEntry(41);//ack flag
		ExchangeEntry e6=new ExchangeEntry(42);//battery voltage
		ExchangeEntry e7=new ExchangeEntry(43);//battery charge
		ExchangeEntry e8=new ExchangeEntry(44);//battery runtime
		ExchangeEntry e9=new ExchangeEntry(45);//abort flag
		ExchangeEntry e10=new ExchangeEntry(46);//idle flag
		ExchangeEntry e11=new ExchangeEntry(47);//battery pack amount
		ExchangeEntry e12=new ExchangeEntry(48);//alarm status
		ExchangeEntry e13=new ExchangeEntry(49);//battery voltage 2
		ExchangeEntry e14=new ExchangeEntry(50);//battery level 2
		ExchangeEntry e15=new ExchangeEntry(51);//runtime minutes
		ExchangeEntry e16=new ExchangeEntry(188);//max shutdown delay
		ExchangeEntry e17=new ExchangeEntry(189);//firmware version
		ExchangeEntry e18=new ExchangeEntry(191);//commit flag
		ExchangeEntry e19=new ExchangeEntry(167);//external cabinet count
		ExchangeEntry e20=new ExchangeEntry(168);//current flag
		ExchangeEntry e21=new ExchangeEntry(169);//output frequency 2
		ExchangeEntry e22=new ExchangeEntry(170);//battery type
		ExchangeEntry e242=new ExchangeEntry(52);//event log
		ExchangeEntry e243=new ExchangeEntry(53);//cycle counter
		ExchangeEntry e244=new ExchangeEntry(54);//self test log
		ExchangeEntry e245=new ExchangeEntry(55);//manufacture date
		ExchangeEntry e246=new ExchangeEntry(56);//input rate
		ExchangeEntry e247=new ExchangeEntry(57);//list output freq
		ExchangeEntry e248=new ExchangeEntry(58);//list input volt
		ExchangeEntry e249=new ExchangeEntry(59);//battery level
		ExchangeEntry e250=new ExchangeEntry(162);//list battery volt
		ExchangeEntry e251=new ExchangeEntry(163);//high battery alarm
		ExchangeEntry e252=new ExchangeEntry(164);//list runtime
		ExchangeEntry e253=new ExchangeEntry(165);//list eight

		ExchangeEntry e257=new ExchangeEntry(209);//fixed model flag L
		ExchangeEntry e258=new ExchangeEntry(206);//fixed model flag M
		ExchangeEntry e259=new ExchangeEntry(211);//fault alarm
		ExchangeEntry e260=new ExchangeEntry(199);//bypass alarm
		ExchangeEntry e261=new ExchangeEntry(200);//fixed model flag P
		ExchangeEntry e262=new ExchangeEntry(213);//charger alarm
		ExchangeEntry e263=new ExchangeEntry(214);//integer list
		ExchangeEntry e264=new ExchangeEntry(202);//auto restart
		ExchangeEntry e265=new ExchangeEntry(61);//auto restart enabled
		ExchangeEntry e266=new ExchangeEntry(62);//bool two
		ExchangeEntry e267=new ExchangeEntry(63);//alarm enabled
		ExchangeEntry e268=new ExchangeEntry(174);//control flag
		ExchangeEntry e269=new ExchangeEntry(65);//battery test period
		ExchangeEntry e270=new ExchangeEntry(66);//flag eighteen
		ExchangeEntry e271=new ExchangeEntry(318);//configured output volt
		ExchangeEntry e272=new ExchangeEntry(175);//ambient temp
		ExchangeEntry e273=new ExchangeEntry(67);//counter 3
		ExchangeEntry e274=new ExchangeEntry(159);//battery output volt
		ExchangeEntry e275=new ExchangeEntry(68);//bypass active
		ExchangeEntry e276=new ExchangeEntry(69);//cooling flag
		ExchangeEntry e277=new ExchangeEntry(70);//battery critical threshold
		ExchangeEntry e278=new ExchangeEntry(71);//alarm active
		ExchangeEntry e279=new ExchangeEntry(72);//battery restore runtime
		ExchangeEntry e280=new ExchangeEntry(178);//buzzer flag
		ExchangeEntry e281=new ExchangeEntry(73);//hvac flag
		ExchangeEntry e282=new ExchangeEntry(74);//alarm flag 2
		ExchangeEntry e283=new ExchangeEntry(75);//auto test
		ExchangeEntry e284=new ExchangeEntry(76);//buzzer allow
		ExchangeEntry e285=new ExchangeEntry(77);//eco enabled
		ExchangeEntry e286=new ExchangeEntry(78);//auto restore
		ExchangeEntry e287=new ExchangeEntry(79);//autorestart allow
		ExchangeEntry e288=new ExchangeEntry(80);//avoid overrun allow
		ExchangeEntry e289=new ExchangeEntry(81);//enable flag g
		ExchangeEntry e290=new ExchangeEntry(82);//enable flag h
		ExchangeEntry e291=new ExchangeEntry(83);//enable flag i
		ExchangeEntry e292=new ExchangeEntry(84);//overload bypass allow
		ExchangeEntry e293=new ExchangeEntry(85);//force bypass allow
		ExchangeEntry e295=new ExchangeEntry(91);//outlet switchable
		ExchangeEntry e296=new ExchangeEntry(92);//outlet off time
		ExchangeEntry e297=new ExchangeEntry(329);//outlet off time max
		ExchangeEntry e298=new ExchangeEntry(94);//outlet off level
		ExchangeEntry e299=new ExchangeEntry(93);//outlet on time
		ExchangeEntry e300=new ExchangeEntry(330);//outlet on time max
		ExchangeEntry e294=new ExchangeEntry(172);//outlet critical load
		ExchangeEntry e301=new ExchangeEntry(140);//detected low freq
		ExchangeEntry e302=new ExchangeEntry(141);//detected high freq
		ExchangeEntry e303=new ExchangeEntry(142);//bypass low volt
		ExchangeEntry e304=new ExchangeEntry(143);//bypass high volt
		ExchangeEntry e305=new ExchangeEntry(148);//bypass when off
		ExchangeEntry e306=new ExchangeEntry(197);//battery test level
		ExchangeEntry e307=new ExchangeEntry(198);//limit g
		ExchangeEntry e308=new ExchangeEntry(212);//battery 2 line delay
		ExchangeEntry e309=new ExchangeEntry(181);//cache key
		ExchangeEntry e310=new ExchangeEntry(323);//bypass flag

		ExchangeEntry e3101=new ExchangeEntry(28);//boost command
		ExchangeEntry e3102=new ExchangeEntry(185);//buzzer support
		ExchangeEntry e3103=new ExchangeEntry(186);//enable flag q
		ExchangeEntry e3110=new ExchangeEntry(224);//calibrate command
		ExchangeEntry e3111=new ExchangeEntry(204);//detect wiring fault allow
		ExchangeEntry e3112=new ExchangeEntry(201);//delay a
		ExchangeEntry e3113=new ExchangeEntry(203);//enable flag m
		ExchangeEntry e3114=new ExchangeEntry(207);//emergency power
		ExchangeEntry e3115=new ExchangeEntry(208);//delay b
		ExchangeEntry e3116=new ExchangeEntry(205);//delay c
		ExchangeEntry e3117=new ExchangeEntry(210);//bypass qualification

		ExchangeEntry e3118=new ExchangeEntry(226);//enable flag s
		ExchangeEntry e311=new ExchangeEntry(227);//ip address
		ExchangeEntry e312=new ExchangeEntry(228);//limit two
		ExchangeEntry e313=new ExchangeEntry(229);//bool four

		ExchangeEntry e320=new ExchangeEntry(265);//bypassDelay
		ExchangeEntry e321=new ExchangeEntry(266);//limitI
		ExchangeEntry e322=new ExchangeEntry(267);//delayE
		ExchangeEntry e323=new ExchangeEntry(268);//frequencyBoundary
		ExchangeEntry e324=new ExchangeEntry(269);//batteryAHAmount
		ExchangeEntry e325=new ExchangeEntry(270);//floatChargeCellVoltage
		ExchangeEntry e326=new ExchangeEntry(271);//boostChargeCellVoltage
		ExchangeEntry e327=new ExchangeEntry(272);//boostChargeTimeLimit
		ExchangeEntry e328=new ExchangeEntry(273);//boostChargePeriod
		ExchangeEntry e329=new ExchangeEntry(274);//chargeCurrentLimit
		ExchangeEntry e330=new ExchangeEntry(275);//compensateCharging
		ExchangeEntry e331=new ExchangeEntry(276);//limitP
		ExchangeEntry e332=new ExchangeEntry(277);//limitQ
		ExchangeEntry e333=new ExchangeEntry(278);//commandPending
		ExchangeEntry e334=new ExchangeEntry(279);//detectingPeriod
		ExchangeEntry e335=new ExchangeEntry(280);//detectingDuration
		ExchangeEntry e336=new ExchangeEntry(281);//delayG
		ExchangeEntry e337=new ExchangeEntry(282);//delayH
		ExchangeEntry e338=new ExchangeEntry(283);//cabinetId
		ExchangeEntry e339=new ExchangeEntry(284);//autoSave
		ExchangeEntry e340 = new ExchangeEntry(320);//bypassFrequencyTolerance
		ExchangeEntry e341=new ExchangeEntry(322);//batteryStatus
		ExchangeEntry e342 = new ExchangeEntry(324);//awarerFlag
		ExchangeEntry e343 = new ExchangeEntry(326);//alarmFlag
		ExchangeEntry e344=new ExchangeEntry(327);//eventList
		// First batch: the plain ints plus the four string fields.
		m.addEntry(e1);
		m.addEntry(e2);
		m.addEntry(e3);
		m.addEntry(e4);

		m.addEntry(e5);
		m.addEntry(e6);
		m.addEntry(e7);
		m.addEntry(e8);

		m.addEntry(e9);
		m.addEntry(e10);
		m.addEntry(e11);
		m.addEntry(e12);
		
		m.addEntry(e13);
		m.addEntry(e14);
		m.addEntry(e15);
		m.addEntry(e16);

		m.addEntry(e17);
		m.addEntry(e18);
		m.addEntry(e19);
		m.addEntry(e20);	

		m.addEntry(e21);
		m.addEntry(e22);
		m.addEntry(e242);
		m.addEntry(e243);	

		m.addEntry(e244);
		m.addEntry(e245);
		
		// refresh fills each entry's position and extras in place. The same entry objects are
		// inspected after the third refresh.
		th.refresh(m);
		// A fresh message is needed per batch; the entries already sent stay referenced by their
		// variables for the read-back.
		m=new ConverseMessage();

		m.setNodeId(nid);	
		// Second batch: the choice lists, the early flags, the string fields read with setValue,
		// the settings later handed to loadIntSetting, and the four settings added last in the
		// class.
		m.addEntry(e246);
		m.addEntry(e247);
		m.addEntry(e248);
		m.addEntry(e249);

		m.addEntry(e250);
		m.addEntry(e251);
		m.addEntry(e252);
		m.addEntry(e253);

		m.addEntry(e257);
		m.addEntry(e258);
		m.addEntry(e259);
		m.addEntry(e260);

		m.addEntry(e261);
		m.addEntry(e262);
		m.addEntry(e263);
		m.addEntry(e264);

		m.addEntry(e265);
		m.addEntry(e266);
		m.addEntry(e267);
		m.addEntry(e268);

		m.addEntry(e311);
		m.addEntry(e312);
		m.addEntry(e313);
		m.addEntry(e320);

		m.addEntry(e321);
		m.addEntry(e322);
		m.addEntry(e323);
		m.addEntry(e324);

		m.addEntry(e325);
		m.addEntry(e326);
		m.addEntry(e327);
		m.addEntry(e328);

		m.addEntry(e329);
		m.addEntry(e330);
		m.addEntry(e331);
		m.addEntry(e332);

		m.addEntry(e333);
		m.addEntry(e334);
		m.addEntry(e335);
		m.addEntry(e336);

		m.addEntry(e337);
		m.addEntry(e338);
		m.addEntry(e339);
		m.addEntry(e340);
		m.addEntry(e341);
		m.addEntry(e342);
		m.addEntry(e343);
		m.addEntry(e344);
		
		th.refresh(m);
		
		// Third batch: the writable settings, the outlet entries, the bypass group and the
		// commands.
		m=new ConverseMessage();
		m.setNodeId(nid);
		m.addEntry(e269);
		m.addEntry(e270);
		m.addEntry(e271);
		m.addEntry(e272);

		m.addEntry(e273);
		m.addEntry(e274);
		m.addEntry(e275);
		m.addEntry(e276);

		m.addEntry(e277);
		m.addEntry(e278);
		m.addEntry(e279);
		m.addEntry(e280);

		m.addEntry(e281);
		m.addEntry(e282);
		m.addEntry(e283);
		m.addEntry(e284);

		m.addEntry(e285);
		m.addEntry(e286);
		m.addEntry(e287);
		m.addEntry(e288);

		m.addEntry(e289);
		m.addEntry(e290);
		m.addEntry(e291);
		m.addEntry(e292);
		m.addEntry(e293);

		// Outlet entries may sit in any order inside the message. What matters is the read-back
		// order, where the switchable block (e295) runs first and defines which outlets exist.
		m.addEntry(e296);
		m.addEntry(e297);
		m.addEntry(e298);
		m.addEntry(e299);
		m.addEntry(e300);
		m.addEntry(e295);
		m.addEntry(e294);

		m.addEntry(e301);
		m.addEntry(e302);
		m.addEntry(e303);
		m.addEntry(e304);

		m.addEntry(e305);
		m.addEntry(e306);
		m.addEntry(e307);
		m.addEntry(e308);
		m.addEntry(e309);
		m.addEntry(e310);

		m.addEntry(e3101);
		m.addEntry(e3102);
		m.addEntry(e3103);

		m.addEntry(e3110);		
		m.addEntry(e3111);
		m.addEntry(e3112);
		m.addEntry(e3113);		

		m.addEntry(e3114);		
		m.addEntry(e3115);
		m.addEntry(e3116);
		m.addEntry(e3117);		

		m.addEntry(e3118);
		
		// After this call all value entries have been answered or not. Everywhere below, an entry
		// counts as answered only when getPosition() is 0 and hasExtras() is true. Otherwise the
		// setting is deactivated.
		th.refresh(m);
		
		//abstract the data now
		if(e1.getPosition()==0&&e1.hasExtras())
		{
			// The lock guards activate and setIntValue as one step, so a reader holding the same
			// lock never sees the setting active with the previous value. The deactivate calls in
			// the else branches run without the lock.
			synchronized(apparentPower)
			{
				apparentPower.activate();
				// Only the first extra is used; any further elements in the reply are ignored.
				apparentPower.setIntValue(Integer.valueOf((String)e1.getExtras().firstElement()));
			}
		}
		else
			apparentPower.deactivate();

		if(e2.getPosition()==0&&e2.hasExtras())
		{
			synchronized(inputVoltageHigh)
			{
				inputVoltageHigh.activate();
				inputVoltageHigh.setIntValue(Integer.valueOf((String)e2.getExtras().firstElement()));
			}
		}
		else
			inputVoltageHigh.deactivate();

		if(e3.getPosition()==0&&e3.hasExtras())
		{
			synchronized(activePower)
			{
				activePower.activate();
				activePower.setIntValue(Integer.valueOf((String)e3.getExtras().firstElement()));
				// The new active power is also pushed to EndpointAgentService as its minimum
				// threshold. This runs on every successful read, including when the value is
				// unchanged.
				EndpointAgentService.getInstance().setMinThreshold(activePower.getIntValue());
			}
		}
		else
			activePower.deactivate();

		if(e4.getPosition()==0&&e4.hasExtras())
		{
			synchronized(outputFrequency)
			{
				outputFrequency.activate();
				outputFrequency.setIntValue(Integer.valueOf((String)e4.getExtras().firstElement()));
			}
		}
		else
			outputFrequency.deactivate();

		if(e5.getPosition()==0&&e5.hasExtras())
		{
			synchronized(ackFlag)
			{
				ackFlag.activate();
				ackFlag.setIntValue(Integer.valueOf((String)e5.getExtras().firstElement()));
			}
		}	
		else
			ackFlag.deactivate();


		if(e6.getPosition()==0&&e6.hasExtras())
		{
			synchronized(batteryVoltage)
			{
				batteryVoltage.activate();
				batteryVoltage.setIntValue(Integer.valueOf((String)e6.getExtras().firstElement()));
			}
		}
		else
			batteryVoltage.deactivate();

		if(e7.getPosition()==0&&e7.hasExtras())
		{
			synchronized(batteryCharge)
			{
				batteryCharge.activate();
				batteryCharge.setIntValue(Integer.valueOf((String)e7.getExtras().firstElement()));

			}
		}
		else
			batteryCharge.deactivate();

		if(e8.getPosition()==0&&e8.hasExtras())
		{
			synchronized(batteryRuntime)
			{
				batteryRuntime.activate();
				batteryRuntime.setIntValue(Integer.valueOf((String)e8.getExtras().firstElement()));
			}
		}
		else
			batteryRuntime.deactivate();


		if(e9.getPosition()==0&&e9.hasExtras())
		{
			synchronized(abortFlag)
			{
				abortFlag.activate();

				abortFlag.setIntValue(Integer.valueOf((String)e9.getExtras().firstElement()));
			}
		}
		else
			abortFlag.deactivate();


		if(e10.getPosition()==0&&e10.hasExtras())
		{
			synchronized(idleFlag)
			{
				idleFlag.activate();
				idleFlag.setIntValue(Integer.valueOf((String)e10.getExtras().firstElement()));
			}
		}
		else
			idleFlag.deactivate();

		if(e11.getPosition()==0&&e11.hasExtras())
		{
			synchronized(batteryPackAmount)
			{
				batteryPackAmount.activate();
				batteryPackAmount.setIntValue(Integer.valueOf((String)e11.getExtras().firstElement()));
			}
		}
		else
			batteryPackAmount.deactivate();

		if(e12.getPosition()==0&&e12.hasExtras())
		{
			synchronized(alarmStatus)
			{
				alarmStatus.activate();
				alarmStatus.setIntValue(Integer.valueOf((String)e12.getExtras().firstElement()));
			}
		}
		else
			alarmStatus.deactivate();

		if(e13.getPosition()==0&&e13.hasExtras())
		{
			synchronized(batteryVoltage2)
			{
				batteryVoltage2.activate();
				batteryVoltage2.setIntValue(Integer.valueOf((String)e13.getExtras().firstElement()));
			}
		}
		else
			batteryVoltage2.deactivate();

		if(e14.getPosition()==0&&e14.hasExtras())
		{
			synchronized(batteryLevel2)
			{
				batteryLevel2.activate();
				batteryLevel2.setIntValue(Integer.valueOf((String)e14.getExtras().firstElement()));
			}
		}
		else
			batteryLevel2.deactivate();

		if(e15.getPosition()==0&&e15.hasExtras())
		{
			synchronized(runtimeMinutes)
			{
				runtimeMinutes.activate();
				runtimeMinutes.setIntValue(Integer.valueOf((String)e15.getExtras().firstElement()));
			}
		}
		else
			runtimeMinutes.deactivate();

		if(e16.getPosition()==0&&e16.hasExtras())
		{
			synchronized(maxShutdownDelay)
			{
				maxShutdownDelay.activate();
				maxShutdownDelay.setIntValue(Integer.valueOf((String)e16.getExtras().firstElement()));
			}
			// This pair of assignments is the only place lastUpdateOk changes. A reply for any
			// other entry does not affect it.
			lastUpdateOk=true;
		}
		else
		{
			maxShutdownDelay.deactivate();
			// A missing maxShutdownDelay reply marks the whole last update as not ok, even if
			// every other entry was answered.
			lastUpdateOk=false;
		}

		if(e17.getPosition()==0&&e17.hasExtras())
		{
			synchronized(firmwareVersion)
			{
				firmwareVersion.activate();
				firmwareVersion.setIntValue(Integer.valueOf((String)e17.getExtras().firstElement()));
			}
		}
		else
			firmwareVersion.deactivate();

		if(e18.getPosition()==0&&e18.hasExtras())
		{
			synchronized(commitFlag)
			{
				commitFlag.activate();
				commitFlag.setIntValue(Integer.valueOf((String)e18.getExtras().firstElement()));
			}
		}
		else
			commitFlag.deactivate();

		if(e19.getPosition()==0&&e19.hasExtras())
		{
			synchronized(externalCabinetCount)
			{
				externalCabinetCount.activate();
				externalCabinetCount.setIntValue(Integer.valueOf((String)e19.getExtras().firstElement()));
			}
		}
		else
			externalCabinetCount.deactivate();

		if(e20.getPosition()==0&&e20.hasExtras())
		{
			synchronized(currentFlag)
			{
				currentFlag.activate();
				currentFlag.setIntValue(Integer.valueOf((String)e20.getExtras().firstElement()));
			}
		}
		else
			currentFlag.deactivate();

		if(e21.getPosition()==0&&e21.hasExtras())
		{
			synchronized(outputFrequency2)
			{
				outputFrequency2.activate();
				outputFrequency2.setIntValue(Integer.valueOf((String)e21.getExtras().firstElement()));
			}
		}
		else
			outputFrequency2.deactivate();
		
		// Although sent in the second batch, eventList is read here; once all refreshes are done
		// the read-back order of non-outlet settings does not matter.
		if(e344.getPosition() == 0 && e344.hasExtras()) {
			synchronized(eventList) {
				eventList.activate();
				// The list is taken from the setting and rewritten in place. Clearing first means
				// a shorter reply never leaves trailing values from the previous call. For
				// example, old values [1,2,3] with reply ["7"] become [7].
				Vector<Integer> evL = eventList.getValues();
				evL.clear();
				for(String x : (Vector<String>)e344.getExtras()) {
					int value = Integer.valueOf(x);		
					evL.add(value);
				}
			}
		}else {
			// On no reply the list is only deactivated, not cleared, so its previous values remain
			// in the vector.
			eventList.deactivate();
		}

		if(e22.getPosition()==0&&e22.hasExtras())
		{
			synchronized(batteryType)
			{
				batteryType.activate();
				batteryType.setIntValue(Integer.valueOf((String)e22.getExtras().firstElement()));
			}
		}
		else
			batteryType.deactivate();

		if(e242.getPosition()==0&&e242.hasExtras())
		{
			synchronized(eventLog)
			{
				eventLog.activate();
				// Joins all extras with single spaces. A reply of ["A","B","C"] stores "A B C". If
				// the extras vector were empty, value would stay null and null would be stored.
				String value=null;
				for(String v:(Vector<String>)e242.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				eventLog.setValue(value);
			}
		}
		else
			eventLog.deactivate();

		if(e243.getPosition()==0&&e243.hasExtras())
		{
			synchronized(cycleCounter)
			{
				cycleCounter.activate();
				String value=null;
				for(String v:(Vector<String>)e243.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				cycleCounter.setValue(value);
			}
		}
		else
			cycleCounter.deactivate();

		if(e244.getPosition()==0&&e244.hasExtras())
		{
			synchronized(selfTestLog)
			{
				selfTestLog.activate();
				String value=null;
				for(String v:(Vector<String>)e244.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				selfTestLog.setValue(value);
			}
		}
		else
			selfTestLog.deactivate();

		if(e245.getPosition()==0&&e245.hasExtras())
		{
			synchronized(manufactureDate)
			{
				manufactureDate.activate();
				String value=null;
				for(String v:(Vector<String>)e245.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				manufactureDate.setValue(value);
			}
		}
		else
			manufactureDate.deactivate();

		if(e246.getPosition()==0&&e246.hasExtras())
		{
			synchronized(inputRate)
			{
				inputRate.activate();
				// Same replace-in-place rule as eventList: cleared, then refilled in reply order.
				// Duplicates in the reply are kept.
				Vector<Integer> ir=inputRate.getValues();
				ir.clear();
				for(String x:(Vector<String>)e246.getExtras())
				{
					int value=Integer.valueOf(x);		
					ir.add(value);
				}
			}
		}
		else
			inputRate.deactivate();

		if(e247.getPosition()==0&&e247.hasExtras())
		{
			synchronized(listOutputFreq)
			{
				listOutputFreq.activate();
				Vector<Integer> of=listOutputFreq.getValues();			
				of.clear();
				for(String x:(Vector<String>)e247.getExtras())
				{
					int value=Integer.valueOf(x);		
					of.add(value);
				}
			}
		}
		else
			listOutputFreq.deactivate();

		if(e248.getPosition()==0&&e248.hasExtras())
		{
			synchronized(listInputVolt)
			{
				listInputVolt.activate();
				Vector<Integer> iv=listInputVolt.getValues();			
				iv.clear();
				for(String x:(Vector<String>)e248.getExtras())
				{
					int value=Integer.valueOf(x);		
					iv.add(value);
				}
			}
		}
		else
			listInputVolt.deactivate();

		if(e249.getPosition()==0&&e249.hasExtras())
		{
			synchronized(batteryLevel)
			{
				batteryLevel.activate();
				Vector<Integer> bl=batteryLevel.getValues();			
				bl.clear();
				for(String x:(Vector<String>)e249.getExtras())
				{
					int value=Integer.valueOf(x);		
					bl.add(value);
				}
			}
		}
		else
			batteryLevel.deactivate();

		if(e250.getPosition()==0&&e250.hasExtras())
		{
			synchronized(listBatteryVolt)
			{
				listBatteryVolt.activate();
				Vector<Integer> bv=listBatteryVolt.getValues();			
				bv.clear();
				for(String x:(Vector<String>)e250.getExtras())
				{
					int value=Integer.valueOf(x);		
					bv.add(value);
				}
			}
		}
		else
			listBatteryVolt.deactivate();

		if(e251.getPosition()==0&&e251.hasExtras())
		{
			synchronized(highBatteryAlarm)
			{
				highBatteryAlarm.activate();
				Vector<Integer> al=highBatteryAlarm.getValues();			
				al.clear();
				for(String x:(Vector<String>)e251.getExtras())
				{
					int value=Integer.valueOf(x);		
					al.add(value);
				}
			}
		}
		else
			highBatteryAlarm.deactivate();

		if(e252.getPosition()==0&&e252.hasExtras())
		{
			synchronized(listRuntime)
			{
				listRuntime.activate();
				Vector<Integer> lr=listRuntime.getValues();			
				lr.clear();
				for(String x:(Vector<String>)e252.getExtras())
				{
					int value=Integer.valueOf(x);		
					lr.add(value);
				}
			}
		}
		else
			listRuntime.deactivate();

		if(e253.getPosition()==0&&e253.hasExtras())
		{
			synchronized(listEight)
			{
				listEight.activate();
				Vector<Integer> le=listEight.getValues();			
				le.clear();
				for(String x:(Vector<String>)e253.getExtras())
				{
					int value=Integer.valueOf(x);		
					le.add(value);
				}
			}
		}
		else
			listEight.deactivate();

		if(e257.getPosition()==0&&e257.hasExtras())
		{
			synchronized(fixedModelFlagL)
			{
				fixedModelFlagL.activate();
				Vector<Integer> fmL=fixedModelFlagL.getValues();			
				fmL.clear();
				for(String x:(Vector<String>)e257.getExtras())
				{
					int value=Integer.valueOf(x);		
					fmL.add(value);
				}
			}
		}
		else
			fixedModelFlagL.deactivate();

		if(e258.getPosition()==0&&e258.hasExtras())
		{
			synchronized(fixedModelFlagM)
			{
				fixedModelFlagM.activate();
				Vector<Integer> fmM=fixedModelFlagM.getValues();			
				fmM.clear();
				for(String x:(Vector<String>)e258.getExtras())
				{
					int value=Integer.valueOf(x);		
					fmM.add(value);
				}
			}
		}
		else
			fixedModelFlagM.deactivate();

		if(e259.getPosition()==0&&e259.hasExtras())
		{
			synchronized(faultAlarm)
			{
				faultAlarm.activate();
				Vector<Integer> fa=faultAlarm.getValues();			
				fa.clear();
				for(String x:(Vector<String>)e259.getExtras())
				{
					int value=Integer.valueOf(x);		
					fa.add(value);
				}
			}
		}
		else
			faultAlarm.deactivate();

		if(e260.getPosition()==0&&e260.hasExtras())
		{
			synchronized(bypassAlarm)
			{
				bypassAlarm.activate();
				Vector<Integer> ba=bypassAlarm.getValues();			
				ba.clear();
				for(String x:(Vector<String>)e260.getExtras())
				{
					int value=Integer.valueOf(x);		
					ba.add(value);
				}
			}
		}
		else
			bypassAlarm.deactivate();

		if(e261.getPosition()==0&&e261.hasExtras())
		{
			synchronized(fixedModelFlagP)
			{
				fixedModelFlagP.activate();
				Vector<Integer> fmp=fixedModelFlagP.getValues();			
				fmp.clear();
				for(String x:(Vector<String>)e261.getExtras())
				{
					int value=Integer.valueOf(x);		
					fmp.add(value);
				}
			}
		}
		else
			fixedModelFlagP.deactivate();

		if(e262.getPosition()==0&&e262.hasExtras())
		{
			synchronized(chargerAlarm)
			{
				chargerAlarm.activate();

				Vector<Integer> ca=chargerAlarm.getValues();			
				ca.clear();
				for(String x:(Vector<String>)e262.getExtras())
				{
					int value=Integer.valueOf(x);		
					ca.add(value);
				}
			}
		}
		else
			chargerAlarm.deactivate();

		if(e263.getPosition()==0&&e263.hasExtras())
		{
			synchronized(integerList)
			{
				integerList.activate();
				Vector<Integer> il=integerList.getValues();			
				il.clear();
				for(String x:(Vector<String>)e263.getExtras())
				{
					int value=Integer.valueOf(x);		
					il.add(value);
				}
			}
		}
		else
			integerList.deactivate();

		if(e264.getPosition()==0&&e264.hasExtras())
		{
			synchronized(autoRestart)
			{
				autoRestart.activate();
				Vector<Integer> ar=autoRestart.getValues();			
				ar.clear();
				for(String x:(Vector<String>)e264.getExtras())
				{
					int value=Integer.valueOf(x);		
					ar.add(value);
				}
			}
		}
		else
			autoRestart.deactivate();			

		if(e265.getPosition()==0&&e265.hasExtras())
		{
			synchronized(autoRestartEnabled)
			{
				autoRestartEnabled.activate();
				// Any nonzero reply, including negatives, becomes true. For example, "2" gives
				// true and "0" gives false.
				int flag=Integer.valueOf((String)e265.getExtras().firstElement());
				autoRestartEnabled.setFlag(flag!=0?true:false);
			}
		}
		else
			autoRestartEnabled.deactivate();

		if(e266.getPosition()==0&&e266.hasExtras())
		{
			synchronized(boolTwo)
			{
				boolTwo.activate();
				int flag=Integer.valueOf((String)e266.getExtras().firstElement());
				boolTwo.setFlag(flag!=0?true:false);
			}
		}
		else
			boolTwo.deactivate();


		if(e267.getPosition()==0&&e267.hasExtras())
		{
			synchronized(alarmEnabled)
			{
				alarmEnabled.activate();

				int flag=Integer.valueOf((String)e267.getExtras().firstElement());
				alarmEnabled.setFlag(flag!=0?true:false);
			}
		}
		else
			alarmEnabled.deactivate();

		if(e268.getPosition()==0&&e268.hasExtras())
		{
			synchronized(controlFlag)
			{
				controlFlag.activate();
				controlFlag.setIntValue(Integer.valueOf((String)e268.getExtras().firstElement()));
			}
		}
		else
			controlFlag.deactivate();

		if(e269.getPosition()==0&&e269.hasExtras())
		{
			synchronized(batteryTestPeriod)
			{
				batteryTestPeriod.activate();
				batteryTestPeriod.setIntValue(Integer.valueOf((String)e269.getExtras().firstElement()));
			}
		}
		else
			batteryTestPeriod.deactivate();

		if(e270.getPosition()==0&&e270.hasExtras())
		{
			synchronized(flagEighteen)
			{
				flagEighteen.activate();
				// This stores the reply as the int value. matches() still compares against the
				// fixed typeCode, not this value.
				flagEighteen.setIntValue(Integer.valueOf((String)e270.getExtras().firstElement()));
			}
		}
		else
			flagEighteen.deactivate();

		if(e271.getPosition()==0&&e271.hasExtras())
		{
			synchronized(configuredOutputVolt)
			{
				configuredOutputVolt.activate();
				configuredOutputVolt.setIntValue(Integer.valueOf((String)e271.getExtras().firstElement()));
			}
		}
		else
			configuredOutputVolt.deactivate();

		if(e272.getPosition()==0&&e272.hasExtras())
		{
			synchronized(ambientTemp)
			{
				ambientTemp.activate();
				ambientTemp.setIntValue(Integer.valueOf((String)e272.getExtras().firstElement()));
			}
		}
		else
			ambientTemp.deactivate();

		if(e273.getPosition()==0&&e273.hasExtras())
		{
			synchronized(counterThree)
			{
				counterThree.activate();
				counterThree.setIntValue(Integer.valueOf((String)e273.getExtras().firstElement()));
			}
		}
		else
			counterThree.deactivate();

		if(e274.getPosition()==0&&e274.hasExtras())
		{
			synchronized(batteryOutputVolt)
			{
				batteryOutputVolt.activate();
				batteryOutputVolt.setIntValue(Integer.valueOf((String)e274.getExtras().firstElement()));
			}
		}
		else
			batteryOutputVolt.deactivate();

		if(e275.getPosition()==0&&e275.hasExtras())
		{
			synchronized(bypassActive)
			{
				bypassActive.activate();
				bypassActive.setIntValue(Integer.valueOf((String)e275.getExtras().firstElement()));
			}
		}
		else
			bypassActive.deactivate();

		if(e276.getPosition()==0&&e276.hasExtras())
		{
			synchronized(coolingFlag)
			{
				coolingFlag.activate();
				coolingFlag.setIntValue(Integer.valueOf((String)e276.getExtras().firstElement()));
			}
		}
		else
			coolingFlag.deactivate();

		if(e277.getPosition()==0&&e277.hasExtras())
		{
			synchronized(batteryCriticalThreshold)
			{
				batteryCriticalThreshold.activate();
				batteryCriticalThreshold.setIntValue(Integer.valueOf((String)e277.getExtras().firstElement()));
			}
		}
		else
			batteryCriticalThreshold.deactivate();

		if(e278.getPosition()==0&&e278.hasExtras())
		{
			synchronized(alarmActive)
			{
				alarmActive.activate();
				alarmActive.setIntValue(Integer.valueOf((String)e278.getExtras().firstElement()));
			}
		}
		else
			alarmActive.deactivate();

		if(e279.getPosition()==0&&e279.hasExtras())
		{
			synchronized(batteryRestoreRuntime)
			{
				batteryRestoreRuntime.activate();
				// Replies from 1 to 59 are rounded down to a multiple of ten. For example, 37
				// becomes 30 and 9 becomes 0. Zero, negatives and values of 60 or more pass
				// through unchanged, so 75 stays 75.
				int r=Integer.valueOf((String)e279.getExtras().firstElement());
				if(r>0&&r<60) 
					r=(r/10)*10;
				batteryRestoreRuntime.setIntValue(r);
			}
		}
		else
			batteryRestoreRuntime.deactivate();

		if(e280.getPosition()==0&&e280.hasExtras())
		{
			synchronized(buzzerFlag)
			{
				buzzerFlag.activate();
				// The reply is clamped to 0..600. For example, -5 becomes 0, 900 becomes 600 and
				// 250 stays 250.
				int b=Integer.valueOf((String)e280.getExtras().firstElement());
				if(b<0) {
					b=0;
				}
				else if(b>600) {
					b=600;
				}
				buzzerFlag.setIntValue(b);
			}
		}
		else
			buzzerFlag.deactivate();

		if(e281.getPosition()==0&&e281.hasExtras())
		{
			synchronized(hvacFlag)
			{
				hvacFlag.activate();
				hvacFlag.setIntValue(Integer.valueOf((String)e281.getExtras().firstElement()));
			}
		}
		else
			hvacFlag.deactivate();

		if(e282.getPosition()==0&&e282.hasExtras())
		{
			synchronized(alarmFlag2)
			{
				alarmFlag2.activate();
				alarmFlag2.setIntValue(Integer.valueOf((String)e282.getExtras().firstElement()));
			}
		}
		else
			alarmFlag2.deactivate();

		if(e283.getPosition()==0&&e283.hasExtras())
		{
			synchronized(autoTest)
			{
				autoTest.activate();
				int flag=Integer.valueOf((String)e283.getExtras().firstElement());
				autoTest.setFlag(flag!=0?true:false);
			}
		}
		else
			autoTest.deactivate();

		if(e284.getPosition()==0&&e284.hasExtras())
		{
			synchronized(buzzerAllow)
			{
				buzzerAllow.activate();
				int flag=Integer.valueOf((String)e284.getExtras().firstElement());
				buzzerAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			buzzerAllow.deactivate();

		if(e285.getPosition()==0&&e285.hasExtras())
		{
			synchronized(ecoEnabled)
			{
				ecoEnabled.activate();
				int flag=Integer.valueOf((String)e285.getExtras().firstElement());
				ecoEnabled.setFlag(flag!=0?true:false);
			}
		}
		else
			ecoEnabled.deactivate();

		if(e286.getPosition()==0&&e286.hasExtras())
		{
			synchronized(autoRestore)
			{
				autoRestore.activate();
				int flag=Integer.valueOf((String)e286.getExtras().firstElement());
				autoRestore.setFlag(flag!=0?true:false);
			}
		}
		else
			autoRestore.deactivate();

		if(e287.getPosition()==0&&e287.hasExtras())
		{
			synchronized(autorestartAllow)
			{
				autorestartAllow.activate();
				int flag=Integer.valueOf((String)e287.getExtras().firstElement());
				autorestartAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			autorestartAllow.deactivate();

		if(e288.getPosition()==0&&e288.hasExtras())
		{
			synchronized(avoidOverrunAllow)
			{
				avoidOverrunAllow.activate();
				int flag=Integer.valueOf((String)e288.getExtras().firstElement());
				avoidOverrunAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			avoidOverrunAllow.deactivate();

		if(e289.getPosition()==0&&e289.hasExtras())
		{
			synchronized(enableFlagG)
			{
				enableFlagG.activate();
				int flag=Integer.valueOf((String)e289.getExtras().firstElement());
				enableFlagG.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagG.deactivate();

		if(e290.getPosition()==0&&e290.hasExtras())
		{
			synchronized(enableFlagH)
			{
				enableFlagH.activate();
				int flag=Integer.valueOf((String)e290.getExtras().firstElement());
				enableFlagH.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagH.deactivate();

		if(e291.getPosition()==0&&e291.hasExtras())
		{
			synchronized(enableFlagI)
			{
				enableFlagI.activate();
				int flag=Integer.valueOf((String)e291.getExtras().firstElement());
				enableFlagI.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagI.deactivate();

		if(e292.getPosition()==0&&e292.hasExtras())
		{
			synchronized(overloadBypassAllow)
			{
				overloadBypassAllow.activate();
				int flag=Integer.valueOf((String)e292.getExtras().firstElement());
				overloadBypassAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			overloadBypassAllow.deactivate();

		if(e293.getPosition()==0&&e293.hasExtras())
		{
			synchronized(forceBypassAllow)
			{
				forceBypassAllow.activate();
				int flag=Integer.valueOf((String)e293.getExtras().firstElement());
				forceBypassAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			forceBypassAllow.deactivate();

		if(e295.getPosition()==0&&e295.hasExtras())
		{
			// The switchable reply defines the outlet set. Outlet ids are the reply indexes
			// 0..n-1. A reply of ["1","0","1"] yields outlets 0, 1 and 2 with switchable true,
			// false and true.
			synchronized(outlets)
			{
				Vector<ConfigRegistry> oList=new Vector<ConfigRegistry>();
				int id=0;
				for(String x:(Vector<String>)e295.getExtras())
				{
					boolean flag=Integer.valueOf(x)!=0?true:false;
					// An existing registry with this id is reused, so values read in earlier calls
					// are carried into the rebuilt map. Only ids with no registry get a new one.
					ConfigRegistry oCfg=outlets.getOutlet(id);
					if(oCfg==null){
						oCfg=new ConfigRegistry();
						oCfg.id=id;
					}
					oCfg.setSwitchable(flag);
					oList.add(oCfg);	
					id++;
				}

				// The map is cleared before refilling, so outlets whose index is at or beyond the
				// new reply length are dropped. Registries are collected first because getOutlet
				// above still reads the old map.
				outlets.outlets.clear();
				for(ConfigRegistry o:oList)
				{
					outlets.outlets.put(o.id, o);
				}

				// An empty switchable reply leaves the map empty and the outlet list inactive.
				if(outlets.outlets.isEmpty() == false) {
					outlets.activate();
				}else {
					outlets.deactivate();
				}
			}
		}
		else
		{
			// With no switchable reply all outlets are removed. The per-outlet blocks that follow
			// then find no outlets and change nothing.
			synchronized(outlets)
			{
				outlets.outlets.clear();
				outlets.deactivate();
			}

		}
		if(e296.getPosition()==0&&e296.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e296.getExtras()){
					// The extras index is the outlet id. Reply elements whose index has no outlet
					// are skipped, and outlets beyond the reply length keep their old off time.
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						oCfg.setOffTime(Integer.valueOf(x));
						oCfg.offTime.activate();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					// A missing off time reply deactivates the value on every current outlet.
					oCfg.offTime.deactivate();
				}
			}
		}

		if(e297.getPosition()==0&&e297.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e297.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						int offTimeMax=Integer.valueOf(x);
						// The max fields are marked active directly rather than through
						// activate(), and this happens before the value is stored.
						oCfg.offTimeMax.active=true;
						oCfg.setOffTimeMax(offTimeMax);
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					// A missing max reply does not deactivate; instead every outlet's off time max
					// is set to 0xffff. Outlets created since the last reply are covered too,
					// since the loop walks the current map.
					oCfg.offTimeMax.setIntValue(0xffff);
				}
			}
		}

		if(e298.getPosition()==0&&e298.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e298.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						oCfg.setOffLevel(Integer.valueOf(x));
						oCfg.offLevel.activate();

					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.offLevel.deactivate();
				}
			}
		}

		if(e299.getPosition()==0&&e299.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e299.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						int onTime=Integer.valueOf(x);
						// Same rounding as batteryRestoreRuntime. Replies from 1 to 59 go down to
						// a multiple of ten, so 45 becomes 40, and 0 or 60 and above are kept.
						if(onTime>0&&onTime<60) 
							onTime=(onTime/10)*10;
						oCfg.setOnTime(onTime);
						oCfg.onTime.activate();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();

				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.onTime.deactivate();
				}
			}
		}

		if(e300.getPosition()==0&&e300.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e300.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						int onTimeMax=Integer.valueOf(x);
						// Same rounding rule as the on time: 12 becomes 10, and 120 stays 120.
						if(onTimeMax>0&&onTimeMax<60) 
							onTimeMax=(onTimeMax/10)*10;
						oCfg.onTimeMax.active=true;
						oCfg.setOnTimeMax(onTimeMax);
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.onTimeMax.setIntValue(0xffff);
				}
			}
		}

		// This block has no else branch. A missing critical load reply leaves the outlets, their
		// criticalLoad values and the outlet activation unchanged.
		if(e294.getPosition()==0&&e294.hasExtras())
		{
			synchronized(outlets)
			{
				Vector<ConfigRegistry> oList=new Vector<ConfigRegistry>();
				int id=0;
				for(String x:(Vector<String>)e294.getExtras())
				{
					boolean flag=Integer.valueOf(x)!=0?true:false;
					ConfigRegistry oCfg=outlets.getOutlet(id);
					// This relies on outlet ids being 0..size-1, which the switchable block
					// guarantees by rebuilding the map from indexes. Indexes inside that range
					// update the existing registry in place.
					if(id+1<=outlets.outlets.size())
					{
						if(oCfg!=null)
						{
							oCfg.criticalLoad=flag;	
						}
					}
					else
					{
						// Indexes past the current outlet count create new registries carrying
						// only criticalLoad. The time and level blocks have already run, so these
						// outlets get none of those values in this call.
						if(oCfg==null){
							oCfg=new ConfigRegistry();
							oCfg.id=id;
							oCfg.criticalLoad=flag;
						}
						oList.add(oCfg);
					}
					id++;
				}

				// The outlet list is deactivated only when outlets exist but the reply list is
				// empty; every other case activates it. If there are no outlets and the reply is
				// empty, it is still activated.
				if(outlets.outlets.isEmpty()==false && e294.getExtras().isEmpty())
				{
					outlets.deactivate();
				}else
					outlets.activate();

				// New registries are merged only when the reply is longer than the current map.
				// With 2 outlets and a 4-element reply, ids 2 and 3 are added.
				if(e294.getExtras().size()>outlets.outlets.size())
				{

					for(ConfigRegistry o:oList)
					{
						outlets.outlets.put(o.id, o);
					}
				}
			}
		}

		if(e301.getPosition()==0&&e301.hasExtras())
		{
			synchronized(detectedLowFreq)
			{
				detectedLowFreq.activate();
				detectedLowFreq.setIntValue(Integer.valueOf((String)e301.getExtras().firstElement()));
			}
		}
		else
			detectedLowFreq.deactivate();

		if(e302.getPosition()==0&&e302.hasExtras())
		{
			synchronized(detectedHighFreq)
			{
				detectedHighFreq.activate();
				detectedHighFreq.setIntValue(Integer.valueOf((String)e302.getExtras().firstElement()));
			}
		}
		else
			detectedHighFreq.deactivate();

		if(e303.getPosition()==0&&e303.hasExtras())
		{
			synchronized(bypassLowVolt)
			{
				bypassLowVolt.activate();
				bypassLowVolt.setIntValue(Integer.valueOf((String)e303.getExtras().firstElement()));
			}
		}
		else
			bypassLowVolt.deactivate();

		if(e304.getPosition()==0&&e304.hasExtras())
		{
			synchronized(bypassHighVolt)
			{
				bypassHighVolt.activate();
				bypassHighVolt.setIntValue(Integer.valueOf((String)e304.getExtras().firstElement()));
			}
		}
		else
			bypassHighVolt.deactivate();

		if(e307.getPosition()==0&&e307.hasExtras())
		{
			synchronized(limitG)
			{
				limitG.activate();
				limitG.setIntValue(Integer.valueOf((String)e307.getExtras().firstElement()));
			}
		}
		else
			limitG.deactivate();

		if(e306.getPosition()==0&&e306.hasExtras())
		{
			synchronized(batteryTestLevel)
			{
				batteryTestLevel.activate();
				batteryTestLevel.setIntValue(Integer.valueOf((String)e306.getExtras().firstElement()));
			}
		}
		else
			batteryTestLevel.deactivate();

		if(e308.getPosition()==0&&e308.hasExtras())
		{
			synchronized(battery2LineDelay)
			{
				battery2LineDelay.activate();
				battery2LineDelay.setIntValue(Integer.valueOf((String)e308.getExtras().firstElement()));
			}
		}
		else
			battery2LineDelay.deactivate();

		if(e305.getPosition()==0&&e305.hasExtras())
		{
			synchronized(bypassWhenOff)
			{
				bypassWhenOff.activate();
				int flag=Integer.valueOf((String)e305.getExtras().firstElement());
				bypassWhenOff.setFlag(flag!=0?true:false);
			}
		}
		else
			bypassWhenOff.deactivate();

		if(e309.getPosition()==0&&e309.hasExtras())
		{
			synchronized(cacheKey)
			{
				cacheKey.activate();
				cacheKey.setValue((String)e309.getExtras().firstElement());
			}
		}
		else
			cacheKey.deactivate();

		if(e310.getPosition()==0&&e310.hasExtras())
		{
			synchronized(bypassFlag)
			{
				bypassFlag.activate();
				bypassFlag.setIntValue(Integer.valueOf((String)e310.getExtras().firstElement()));
			}
		}
		else
			bypassFlag.deactivate();

		if(e3101.getPosition()==0&&e3101.hasExtras())
		{
			synchronized(boostCommand)
			{
				// Only presence of a reply matters here; the reply value is not parsed or stored.
				boostCommand.activate();
			}
		}
		else
			boostCommand.deactivate();

		if(e3102.getPosition()==0&&e3102.hasExtras())
		{
			synchronized(buzzerSupport)
			{
				buzzerSupport.activate();
				int flag=Integer.valueOf((String)e3102.getExtras().firstElement());
				buzzerSupport.setFlag(flag!=0?true:false);
			}
		}
		else
		{
			// Unlike most boolean settings, a missing reply also forces the flag to false, so
			// callers see false rather than the previous flag.
			buzzerSupport.deactivate();
			buzzerSupport.setFlag(false);
		}

		if(e3103.getPosition()==0&&e3103.hasExtras())
		{
			synchronized(enableFlagQ)
			{
				enableFlagQ.activate();
				int flag=Integer.valueOf((String)e3103.getExtras().firstElement());
				enableFlagQ.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagQ.deactivate();

		if(e3110.getPosition()==0&&e3110.hasExtras())
		{
			synchronized(calibrateCommand)
			{
				calibrateCommand.activate();
				int flag=Integer.valueOf((String)e3110.getExtras().firstElement());
				calibrateCommand.setFlag(flag!=0?true:false);
			}
		}
		else
			calibrateCommand.deactivate();

		if(e3111.getPosition()==0&&e3111.hasExtras())
		{
			synchronized(detectWiringFaultAllow)
			{
				detectWiringFaultAllow.activate();
				int flag=Integer.valueOf((String)e3111.getExtras().firstElement());
				detectWiringFaultAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			detectWiringFaultAllow.deactivate();

		if(e3112.getPosition()==0&&e3112.hasExtras())
		{
			synchronized(delayA)
			{
				delayA.activate();
				delayA.setIntValue(Integer.valueOf((String)e3112.getExtras().firstElement()));
			}
		}
		else
			delayA.deactivate();

		if(e3113.getPosition()==0&&e3113.hasExtras())
		{
			synchronized(enableFlagM)
			{
				enableFlagM.activate();
				int flag=Integer.valueOf((String)e3113.getExtras().firstElement());
				enableFlagM.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagM.deactivate();

		if(e3114.getPosition()==0&&e3114.hasExtras())
		{
			synchronized(emergencyPower)
			{
				emergencyPower.activate();
				int flag=Integer.valueOf((String)e3114.getExtras().firstElement());
				emergencyPower.setFlag(flag!=0?true:false);
			}
		}
		else
			emergencyPower.deactivate();

		if(e3115.getPosition()==0&&e3115.hasExtras())
		{
			synchronized(delayB)
			{
				delayB.activate();
				delayB.setIntValue(Integer.valueOf((String)e3115.getExtras().firstElement()));
			}
		}
		else
			delayB.deactivate();

		if(e3116.getPosition()==0&&e3116.hasExtras())
		{
			synchronized(delayC)
			{
				delayC.activate();
				delayC.setIntValue(Integer.valueOf((String)e3116.getExtras().firstElement()));
			}
		}
		else
			delayC.deactivate();

		if(e3117.getPosition()==0&&e3117.hasExtras())
		{
			synchronized(bypassQualification)
			{
				bypassQualification.activate();
				bypassQualification.setIntValue(Integer.valueOf((String)e3117.getExtras().firstElement()));
			}
		}
		else
			bypassQualification.deactivate();

		if(e3118.getPosition()==0&&e3118.hasExtras())
		{
			synchronized(enableFlagS)
			{
				enableFlagS.activate();
				int flag=Integer.valueOf((String)e3118.getExtras().firstElement());
				enableFlagS.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagS.deactivate();

		if(e311.getPosition()==0&&e311.hasExtras())
		{
			synchronized(ipAddress)
			{
				ipAddress.activate();
				ipAddress.setValue((String)e311.getExtras().firstElement());
			}
		}
		else
			ipAddress.deactivate();

		if(e312.getPosition()==0&&e312.hasExtras())
		{
			synchronized(limitTwo)
			{
				limitTwo.activate();
				limitTwo.setValue((String)e312.getExtras().firstElement());
			}
		}
		else
			limitTwo.deactivate();

		if(e313.getPosition()==0&&e313.hasExtras())
		{
			synchronized(boolFour)
			{
				boolFour.activate();
				int flag=Integer.valueOf((String)e313.getExtras().firstElement());
				boolFour.setFlag(flag!=0?true:false);
			}
		}
		else
		{
			// As with buzzerSupport, a missing reply also clears the flag.
			boolFour.deactivate();
			boolFour.setFlag(false);
		}

		if(e327.getPosition()==0&&e327.hasExtras())
		{
			synchronized(boostChargeTimeLimit)
			{
				boostChargeTimeLimit.activate();		
				// The reply is scaled by 3600 before storing, so 4 is stored as 14400. Replies
				// above 596523 overflow int and wrap negative.
				boostChargeTimeLimit.setIntValue(Integer.valueOf((String)e327.getExtras().firstElement())*3600);
			}
		}
		else
			boostChargeTimeLimit.deactivate();

		if(e328.getPosition()==0&&e328.hasExtras())
		{
			synchronized(boostChargePeriod)
			{
				boostChargePeriod.activate();
				// Same 3600 scaling as the time limit, so 2 is stored as 7200.
				boostChargePeriod.setIntValue(Integer.valueOf((String)e328.getExtras().firstElement())*3600);
			}
		}
		else
			boostChargePeriod.deactivate();

		// Plain int settings from the second batch go through loadIntSetting. e327 and e328 are
		// left out because they are read above with their 3600 scaling.
		loadIntSetting(e320,bypassDelay);
		loadIntSetting(e321,limitI);
		loadIntSetting(e322,delayE);
		loadIntSetting(e323,frequencyBoundary);

		loadIntSetting(e324,batteryAHAmount);
		loadIntSetting(e325,floatChargeCellVoltage);
		loadIntSetting(e326,boostChargeCellVoltage);

		loadIntSetting(e329,chargeCurrentLimit);
		loadIntSetting(e330,compensateCharging);
		loadIntSetting(e331,limitP);
		loadIntSetting(e332,limitQ);
		loadIntSetting(e333,commandPending);
		loadIntSetting(e334,detectingPeriod);
		loadIntSetting(e335,detectingDuration);	
		loadIntSetting(e336,delayG);
		loadIntSetting(e337,delayH);
		loadIntSetting(e338,cabinetId);
		loadIntSetting(e339,autoSave);

		if(e340.getPosition()==0&&e340.hasExtras())
		{
			synchronized(bypassFrequencyTolerance)
			{	
				bypassFrequencyTolerance.activate();
				bypassFrequencyTolerance.setIntValue(Integer.valueOf((String)e340.getExtras().firstElement()));
			}
		}
		else
			bypassFrequencyTolerance.deactivate();
		
		if(e341.getPosition()==0&&e341.hasExtras())
		{
			synchronized(batteryStatus)
			{
				batteryStatus.activate();
				Vector<Integer> bs=batteryStatus.getValues();			
				bs.clear();
				for(String x:(Vector<String>)e341.getExtras())
				{
					int value=Integer.valueOf(x);		
					bs.add(value);
				}
			}
		}
		else
			batteryStatus.deactivate();
		
		if(e342.getPosition()==0&&e342.hasExtras())
		{
			synchronized(awarerFlag)
			{
				awarerFlag.activate();
				int flag=Integer.valueOf((String)e342.getExtras().firstElement());
				awarerFlag.setFlag(flag!=0?true:false);
				// update() is called after setFlag, so it runs with the flag just read.
				awarerFlag.update();
			}
		}
		else
			awarerFlag.deactivate();
		
		if(e343.getPosition()==0&&e343.hasExtras())
		{
			synchronized(alarmFlag)
			{
				alarmFlag.activate();
				int aFlag=Integer.valueOf((String)e343.getExtras().firstElement());
				// Reply codes 0, 3, 4 and 5 (OTHER, V2E, HID, INVT) clear the flag. Every other
				// code sets it: 1 and 2, and also undefined codes such as 9 or -1.
				if(aFlag== DeviceProperties.DeviceType.OTHER.getCode() ||aFlag== DeviceProperties.DeviceType.V2E.getCode() || aFlag== DeviceProperties.DeviceType.HID.getCode()||aFlag== DeviceProperties.DeviceType.INVT.getCode()) {
					alarmFlag.setFlag(false);
				}else {
					alarmFlag.setFlag(true);
				}
			}
		}
		else
			alarmFlag.deactivate();
//Check the old value of each data field if it is configurable. If it is configurable ,set the configurable to true.
		m=new ConverseMessage();
		// Fourth and last message: one request per setting asking whether that setting is
		// configurable. These run after the value read-back, so a failure here cannot affect the
		// values stored above.
		m.setNodeId(nid);

		// The e variables are reused, but each now carries the id of a value entry as its single
		// argument. Here e1 carries 66, so its reply belongs to flagEighteen, not apparentPower.
		// The pairing of each entry to its setting below goes by that id, not by the variable
		// name.
		e1=new ExchangeEntry(166);
		e1.getValues().add(new Integer(66));
		e2=new ExchangeEntry(166);
		e2.getValues().add(new Integer(318));
		e3=new ExchangeEntry(166);
		e3.getValues().add(new Integer(175));
		e4=new ExchangeEntry(166);
		e4.getValues().add(new Integer(70));

		e5=new ExchangeEntry(166);
		e5.getValues().add(new Integer(167));
		e6=new ExchangeEntry(166);
		e6.getValues().add(new Integer(168));
		e7=new ExchangeEntry(166);
		e7.getValues().add(new Integer(169));
		e8=new ExchangeEntry(166);
		e8.getValues().add(new Integer(170));
		e9=new ExchangeEntry(166);
		e9.getValues().add(new Integer(68));
		e10=new ExchangeEntry(166);
		e10.getValues().add(new Integer(69));
		e11=new ExchangeEntry(166);
		e11.getValues().add(new Integer(78));
		e12=new ExchangeEntry(166);
		e12.getValues().add(new Integer(79));
		e13=new ExchangeEntry(166);
		e13.getValues().add(new Integer(77));
		e14=new ExchangeEntry(166);
		e14.getValues().add(new Integer(140));
		e15=new ExchangeEntry(166);
		e15.getValues().add(new Integer(141));
		e16=new ExchangeEntry(166);
		e16.getValues().add(new Integer(142));
		e17=new ExchangeEntry(166);
		e17.getValues().add(new Integer(143));
		e18=new ExchangeEntry(166);
		e18.getValues().add(new Integer(159));
		e19=new ExchangeEntry(166);
		e19.getValues().add(new Integer(84));
		e20=new ExchangeEntry(166);
		e20.getValues().add(new Integer(148));
		e21=new ExchangeEntry(166);
		e21.getValues().add(new Integer(85));
		e242=new ExchangeEntry(166);
		e242.getValues().add(new Integer(83));
		e243=new ExchangeEntry(166);
		e243.getValues().add(new Integer(71));
		e244=new ExchangeEntry(166);
		e244.getValues().add(new Integer(72));
		e245=new ExchangeEntry(166);
		e245.getValues().add(new Integer(178));
		e246=new ExchangeEntry(166);
		e246.getValues().add(new Integer(73));
		ExchangeEntry e314=new ExchangeEntry(166);
		e314.getValues().add(new Integer(82));
		e22=new ExchangeEntry(166);
		e22.getValues().add(new Integer(67));
		e247=new ExchangeEntry(166);
		e247.getValues().add(new Integer(80));
		e248=new ExchangeEntry(166);
		e248.getValues().add(new Integer(81));
		e249=new ExchangeEntry(166);
		e249.getValues().add(new Integer(65));
		e250=new ExchangeEntry(166);
		e250.getValues().add(new Integer(76));
		e251=new ExchangeEntry(166);
		e251.getValues().add(new Integer(74));
		e252=new ExchangeEntry(166);
		e252.getValues().add(new Integer(92));
		new ExchangeEntry(166).getValues().add(new Integer(329));
		e257=new ExchangeEntry(166);
		e257.getValues().add(new Integer(94));
		e258=new ExchangeEntry(166);
		e258.getValues().add(new Integer(93));
		new ExchangeEntry(166).getValues().add(new Integer(330));
		e259=new ExchangeEntry(166);
		e259.getValues().add(new Integer(181));
		e260=new ExchangeEntry(166);
		e260.getValues().add(new Integer(323));	
		e261=new ExchangeEntry(166);
		e261.getValues().add(new Integer(181));
		e262=new ExchangeEntry(166);
		e262.getValues().add(new Integer(185));
		e263=new ExchangeEntry(166);
		e263.getValues().add(new Integer(186));
		e264=new ExchangeEntry(166);
		e264.getValues().add(new Integer(224));
		e3112=new ExchangeEntry(166);
		e3112.getValues().add(new Integer(204));
		e3113=new ExchangeEntry(166);
		e3113.getValues().add(new Integer(201));
		e3114=new ExchangeEntry(166);
		e3114.getValues().add(new Integer(203));
		e3115=new ExchangeEntry(166);
		e3115.getValues().add(new Integer(207));
		e3116=new ExchangeEntry(166);
		e3116.getValues().add(new Integer(208));
		e3117=new ExchangeEntry(166);
		e3117.getValues().add(new Integer(205));
		e3118=new ExchangeEntry(166);
		e3118.getValues().add(new Integer(210));
		e265=new ExchangeEntry(166);
		e265.getValues().add(new Integer(226));		
		e266=new ExchangeEntry(166);
		e266.getValues().add(new Integer(198));		
		e267=new ExchangeEntry(166);
		e267.getValues().add(new Integer(197));

		e268=new ExchangeEntry(166);
		e268.getValues().add(new Integer(212));		
		e269=new ExchangeEntry(166);
		e269.getValues().add(new Integer(188));		
		e270=new ExchangeEntry(166);
		e270.getValues().add(new Integer(189));

		e271=new ExchangeEntry(166);
		e271.getValues().add(new Integer(191));		
		e272=new ExchangeEntry(166);
		e272.getValues().add(new Integer(265));		
		e273=new ExchangeEntry(166);
		e273.getValues().add(new Integer(266));

		e274=new ExchangeEntry(166);
		e274.getValues().add(new Integer(267));		
		e275=new ExchangeEntry(166);
		e275.getValues().add(new Integer(268));		
		e276=new ExchangeEntry(166);
		e276.getValues().add(new Integer(269));

		e277=new ExchangeEntry(166);
		e277.getValues().add(new Integer(270));		
		e278=new ExchangeEntry(166);
		e278.getValues().add(new Integer(271));		
		e279=new ExchangeEntry(166);
		e279.getValues().add(new Integer(272));

		e280=new ExchangeEntry(166);
		e280.getValues().add(new Integer(273));		
		e281=new ExchangeEntry(166);
		e281.getValues().add(new Integer(274));		
		e282=new ExchangeEntry(166);
		e282.getValues().add(new Integer(275));

		e283=new ExchangeEntry(166);
		e283.getValues().add(new Integer(276));		
		e284=new ExchangeEntry(166);
		e284.getValues().add(new Integer(277));		
		e285=new ExchangeEntry(166);
		e285.getValues().add(new Integer(278));

		e286=new ExchangeEntry(166);
		e286.getValues().add(new Integer(279));		
		e287=new ExchangeEntry(166);
		e287.getValues().add(new Integer(280));		
		e288=new ExchangeEntry(166);
		e288.getValues().add(new Integer(281));

		e289=new ExchangeEntry(166);
		e289.getValues().add(new Integer(282));		
		e290=new ExchangeEntry(166);
		e290.getValues().add(new Integer(283));		
		e291=new ExchangeEntry(166);
		e291.getValues().add(new Integer(284));

		ExchangeEntry e2930=new ExchangeEntry(166);
		e2930.getValues().add(new Integer(47));
		ExchangeEntry e801=new ExchangeEntry(166);
		e801.getValues().add(new Integer(320));
		ExchangeEntry e802=new ExchangeEntry(166);
		e802.getValues().add(new Integer(324));

		// Only entries added here are sent. A block below that reads an entry left out of this
		// message sees no reply and sets its setting to not configurable.
		m.addEntry(e1);
		m.addEntry(e2);
		m.addEntry(e3);
		m.addEntry(e4);

		m.addEntry(e5);
		m.addEntry(e6);
		m.addEntry(e7);
		m.addEntry(e8);
		m.addEntry(e9);
		m.addEntry(e10);
		m.addEntry(e11);
		m.addEntry(e12);

		m.addEntry(e13);
		m.addEntry(e14);
		m.addEntry(e15);
		m.addEntry(e16);

		m.addEntry(e17);
		m.addEntry(e18);
		m.addEntry(e19);
		m.addEntry(e20);

		m.addEntry(e21);
		m.addEntry(e242);
		m.addEntry(e243);
		m.addEntry(e244);
		
		m.addEntry(e245);
		m.addEntry(e246);
		m.addEntry(e314);
		m.addEntry(e22);

		m.addEntry(e247);
		m.addEntry(e248);
		m.addEntry(e249);
		m.addEntry(e250);

		m.addEntry(e251);
		m.addEntry(e252);
		m.addEntry(e257);
		m.addEntry(e258);

		m.addEntry(e259);
		m.addEntry(e260);
		m.addEntry(e261);
		m.addEntry(e262);

		m.addEntry(e263);
		m.addEntry(e264);
		m.addEntry(e3112);
		m.addEntry(e3113);

		m.addEntry(e3114);
		m.addEntry(e3115);
		m.addEntry(e266);
		m.addEntry(e267);

		m.addEntry(e268);
		m.addEntry(e3116);
		m.addEntry(e3117);
		m.addEntry(e3118);

		m.addEntry(e265);
		m.addEntry(e269);
		m.addEntry(e270);
		m.addEntry(e271);

		m.addEntry(e272);
		m.addEntry(e273);
		m.addEntry(e274);
		m.addEntry(e275);
		m.addEntry(e276);

		m.addEntry(e277);
		m.addEntry(e278);
		m.addEntry(e279);
		m.addEntry(e280);

		m.addEntry(e281);	
		m.addEntry(e282);
		m.addEntry(e283);
		m.addEntry(e284);

		m.addEntry(e285);
		m.addEntry(e286);
		m.addEntry(e287);
		m.addEntry(e288);

		m.addEntry(e289);	
		m.addEntry(e290);
		m.addEntry(e291);
		m.addEntry(e2930);

		m.addEntry(e801);
		m.addEntry(e802);
		
		// After this call every configurability entry is answered or not. Each reply is decoded
		// with IntFlag.
		th.refresh(m);
		//abstract the data now

		if(e1.getPosition()==0&&e1.hasExtras())
		{
			synchronized(flagEighteen)
			{
				// flagEighteen is the only setting that takes three parts from its IntFlag:
				// configurable, enabled and mode. Every other setting takes only configurable.
				int z=Integer.valueOf((String)e1.getExtras().firstElement());
				IntFlag iz=new IntFlag(z);
				flagEighteen.configurable=iz.isConfigurable();
				flagEighteen.setEnabled(iz.isEnabled());
				flagEighteen.mode=iz.getMode();
			}	
		}
		else
		{
			// With no reply, flagEighteen is reset to not configurable, disabled and mode 0. These
			// writes happen without the lock, unlike the success path.
			flagEighteen.configurable=false;
			flagEighteen.setEnabled(false);
			flagEighteen.mode=0;
		}

		if(e2.getPosition()==0&&e2.hasExtras())
		{
			synchronized(configuredOutputVolt)
			{
				int is=Integer.valueOf((String)e2.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				// A missing reply in any of these blocks sets configurable to false. The value
				// read earlier and its active state are left as they are.
				configuredOutputVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			configuredOutputVolt.configurable=false;

		if(e3.getPosition()==0&&e3.hasExtras())
		{
			synchronized(ambientTemp)
			{
				int is=Integer.valueOf((String)e3.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				ambientTemp.configurable=ii.isConfigurable();
			}	
		}
		else
			ambientTemp.configurable=false;

		if(e4.getPosition()==0&&e4.hasExtras())
		{
			synchronized(batteryCriticalThreshold)
			{
				int is=Integer.valueOf((String)e4.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryCriticalThreshold.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryCriticalThreshold.configurable=false;

		if(e5.getPosition()==0&&e5.hasExtras())
		{
			synchronized(externalCabinetCount)
			{
				int is=Integer.valueOf((String)e5.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				externalCabinetCount.configurable=ii.isConfigurable();
			}	
		}
		else
			externalCabinetCount.configurable=false;

		if(e6.getPosition()==0&&e6.hasExtras())
		{
			synchronized(currentFlag)
			{
				int is=Integer.valueOf((String)e6.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				currentFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			currentFlag.configurable=false;

		if(e7.getPosition()==0&&e7.hasExtras())
		{
			synchronized(outputFrequency2)
			{
				int is=Integer.valueOf((String)e7.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				outputFrequency2.configurable=ii.isConfigurable();
			}	
		}
		else
			outputFrequency2.configurable=false;

		if(e8.getPosition()==0&&e8.hasExtras())
		{
			synchronized(batteryType)
			{
				int is=Integer.valueOf((String)e8.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryType.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryType.configurable=false;

		if(e9.getPosition()==0&&e9.hasExtras())
		{
			synchronized(bypassActive)
			{
				int is=Integer.valueOf((String)e9.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassActive.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassActive.configurable=false;

		if(e10.getPosition()==0&&e10.hasExtras())
		{
			synchronized(coolingFlag)
			{
				int is=Integer.valueOf((String)e10.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				coolingFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			coolingFlag.configurable=false;

		if(e11.getPosition()==0&&e11.hasExtras())
		{
			synchronized(autoRestore)
			{
				int is=Integer.valueOf((String)e11.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				autoRestore.configurable=ii.isConfigurable();
			}	
		}
		else
			autoRestore.configurable=false;

		if(e12.getPosition()==0&&e12.hasExtras())
		{
			synchronized(autorestartAllow)
			{
				int is=Integer.valueOf((String)e12.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				autorestartAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			autorestartAllow.configurable=false;

		if(e13.getPosition()==0&&e13.hasExtras())
		{
			synchronized(ecoEnabled)
			{
				int is=Integer.valueOf((String)e13.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				ecoEnabled.configurable=ii.isConfigurable();
			}	
		}
		else
			ecoEnabled.configurable=false;
		
		if(e14.getPosition()==0&&e14.hasExtras())
		{
			synchronized(detectedLowFreq)
			{
				int is=Integer.valueOf((String)e14.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				detectedLowFreq.configurable=ii.isConfigurable();
			}	
		}
		else
			detectedLowFreq.configurable=false;
		
		if(e15.getPosition()==0&&e15.hasExtras())
		{
			synchronized(detectedHighFreq)
			{
				int is=Integer.valueOf((String)e15.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				detectedHighFreq.configurable=ii.isConfigurable();
			}	
		}
		else
			detectedHighFreq.configurable=false;
		
		if(e16.getPosition()==0&&e16.hasExtras())
		{
			synchronized(bypassLowVolt)
			{
				int is=Integer.valueOf((String)e16.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassLowVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassLowVolt.configurable=false;
		
		if(e17.getPosition()==0&&e17.hasExtras())
		{
			synchronized(bypassHighVolt)
			{
				int is=Integer.valueOf((String)e17.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassHighVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassHighVolt.configurable=false;
		
		if(e18.getPosition()==0&&e18.hasExtras())
		{
			synchronized(batteryOutputVolt)
			{
				int is=Integer.valueOf((String)e18.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryOutputVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryOutputVolt.configurable=false;
		
		if(e19.getPosition()==0&&e19.hasExtras())
		{
			synchronized(overloadBypassAllow)
			{
				int is=Integer.valueOf((String)e19.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				overloadBypassAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			overloadBypassAllow.configurable=false;
		
		if(e20.getPosition()==0&&e20.hasExtras())
		{
			synchronized(bypassWhenOff)
			{
				int is=Integer.valueOf((String)e20.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassWhenOff.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassWhenOff.configurable=false;
		
		if(e21.getPosition()==0&&e21.hasExtras())
		{
			synchronized(forceBypassAllow)
			{
				int is=Integer.valueOf((String)e21.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				forceBypassAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			forceBypassAllow.configurable=false;
		
		if(e242.getPosition()==0&&e242.hasExtras())
		{
			synchronized(enableFlagI)
			{
				int is=Integer.valueOf((String)e242.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagI.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagI.configurable=false;
		
		if(e243.getPosition()==0&&e243.hasExtras())
		{
			synchronized(alarmActive)
			{
				int is=Integer.valueOf((String)e243.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				alarmActive.configurable=ii.isConfigurable();
			}	
		}
		else
			alarmActive.configurable=false;
		
		if(e244.getPosition()==0&&e244.hasExtras())
		{
			synchronized(batteryRestoreRuntime)
			{
				int is=Integer.valueOf((String)e244.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryRestoreRuntime.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryRestoreRuntime.configurable=false;
		
		if(e245.getPosition()==0&&e245.hasExtras())
		{
			synchronized(buzzerFlag)
			{
				int is=Integer.valueOf((String)e245.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				buzzerFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			buzzerFlag.configurable=false;
		
		if(e246.getPosition()==0&&e246.hasExtras())
		{
			synchronized(hvacFlag)
			{
				int is=Integer.valueOf((String)e246.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				hvacFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			hvacFlag.configurable=false;
		
		if(e314.getPosition()==0&&e314.hasExtras())
		{
			synchronized(enableFlagH)
			{
				int is=Integer.valueOf((String)e314.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagH.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagH.configurable=false;
		
		if(e22.getPosition()==0&&e22.hasExtras())
		{
			synchronized(counterThree)
			{
				int is=Integer.valueOf((String)e22.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				counterThree.configurable=ii.isConfigurable();
			}	
		}
		else
			counterThree.configurable=false;
		
		if(e247.getPosition()==0&&e247.hasExtras())
		{
			synchronized(avoidOverrunAllow)
			{
				int is=Integer.valueOf((String)e247.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				avoidOverrunAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			avoidOverrunAllow.configurable=false;
		
		if(e248.getPosition()==0&&e248.hasExtras())
		{
			synchronized(enableFlagG)
			{
				int is=Integer.valueOf((String)e248.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagG.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagG.configurable=false;
		
		if(e249.getPosition()==0&&e249.hasExtras())
		{
			synchronized(batteryTestPeriod)
			{
				int is=Integer.valueOf((String)e249.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryTestPeriod.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryTestPeriod.configurable=false;
		
		if(e250.getPosition()==0&&e250.hasExtras())
		{
			synchronized(buzzerAllow)
			{
				int is=Integer.valueOf((String)e250.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				buzzerAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			buzzerAllow.configurable=false;
		
		if(e251.getPosition()==0&&e251.hasExtras())
		{
			synchronized(alarmFlag2)
			{
				int is=Integer.valueOf((String)e251.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				alarmFlag2.configurable=ii.isConfigurable();
			}	
		}
		else
			alarmFlag2.configurable=false;
		
		if(e252.getPosition()==0&&e252.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				// The extras index is the outlet id, as in the value blocks. Reply elements with
				// no matching outlet are skipped, and outlets beyond the reply length keep their
				// previous configurable state.
				for(String x:(Vector<String>)e252.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						IntFlag io=new IntFlag(Integer.valueOf(x));
						oCfg.offTime.configurable=io.isConfigurable();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					// A missing reply marks this field not configurable on every current outlet.
					oCfg.offTime.configurable=false;
				}
			}
		}
		
		if(e257.getPosition()==0&&e257.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e257.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						IntFlag io=new IntFlag(Integer.valueOf(x));
						oCfg.offLevel.configurable=io.isConfigurable();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.offLevel.configurable=false;
				}
			}
		}
		
		if(e258.getPosition()==0&&e258.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e258.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						IntFlag io=new IntFlag(Integer.valueOf(x));
						oCfg.onTime.configurable=io.isConfigurable();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.onTime.configurable=false;
				}
			}
		}
		
		if(e259.getPosition()==0&&e259.hasExtras())
		{
			synchronized(cacheKey)
			{
				int is=Integer.valueOf((String)e259.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				cacheKey.configurable=ii.isConfigurable();
			}	
		}
		else
			cacheKey.configurable=false;
		
		if(e260.getPosition()==0&&e260.hasExtras())
		{
			synchronized(bypassFlag)
			{
				int is=Integer.valueOf((String)e260.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassFlag.configurable=false;
		
		if(e261.getPosition()==0&&e261.hasExtras())
		{
			synchronized(boostCommand)
			{
				int is=Integer.valueOf((String)e261.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				boostCommand.configurable=ii.isConfigurable();
			}	
		}
		else
			boostCommand.configurable=false;
		
		if(e262.getPosition()==0&&e262.hasExtras())
		{
			synchronized(buzzerSupport)
			{
				int is=Integer.valueOf((String)e262.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				buzzerSupport.configurable=ii.isConfigurable();
			}	
		}
		else
			buzzerSupport.configurable=false;
		
		if(e263.getPosition()==0&&e263.hasExtras())
		{
			synchronized(enableFlagQ)
			{
				int is=Integer.valueOf((String)e263.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagQ.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagQ.configurable=false;
		
		if(e264.getPosition()==0&&e264.hasExtras())
		{
			synchronized(calibrateCommand)
			{
				int is=Integer.valueOf((String)e264.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				calibrateCommand.configurable=ii.isConfigurable();
			}	
		}
		else
			calibrateCommand.configurable=false;
		
		if(e3112.getPosition()==0&&e3112.hasExtras())
		{
			synchronized(detectWiringFaultAllow)
			{
				int is=Integer.valueOf((String)e3112.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				detectWiringFaultAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			detectWiringFaultAllow.configurable=false;
		
		if(e3113.getPosition()==0&&e3113.hasExtras())
		{
			synchronized(delayA)
			{
				int is=Integer.valueOf((String)e3113.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				delayA.configurable=ii.isConfigurable();
			}	
		}
		else
			delayA.configurable=false;
		
		if(e3114.getPosition()==0&&e3114.hasExtras())
		{
			synchronized(enableFlagM)
			{
				int is=Integer.valueOf((String)e3114.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagM.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagM.configurable=false;
		
		if(e3115.getPosition()==0&&e3115.hasExtras())
		{
			synchronized(emergencyPower)
			{
				int is=Integer.valueOf((String)e3115.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				emergencyPower.configurable=ii.isConfigurable();
			}	
		}
		else
			emergencyPower.configurable=false;

		if(e3116.getPosition()==0&&e3116.hasExtras())
		{
			synchronized(delayB)
			{
				int is=Integer.valueOf((String)e3116.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				delayB.configurable=ii.isConfigurable();
			}	
		}
		else
			delayB.configurable=false;
		
		if(e3117.getPosition()==0&&e3117.hasExtras())
		{
			synchronized(delayC)
			{
				int is=Integer.valueOf((String)e3117.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				delayC.configurable=ii.isConfigurable();
			}	
		}
		else
			delayC.configurable=false;
		
		if(e3118.getPosition()==0&&e3118.hasExtras())
		{
			synchronized(bypassQualification)
			{
				int is=Integer.valueOf((String)e3118.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassQualification.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassQualification.configurable=false;
		
		if(e265.getPosition()==0&&e265.hasExtras())
		{
			synchronized(enableFlagS)
			{
				int is=Integer.valueOf((String)e265.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagS.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagS.configurable=false;
		
		if(e266.getPosition()==0&&e266.hasExtras())
		{
			synchronized(limitG)
			{
				int is=Integer.valueOf((String)e266.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				limitG.configurable=ii.isConfigurable();
			}	
		}
		else
			limitG.configurable=false;
		
		if(e267.getPosition()==0&&e267.hasExtras())
		{
			synchronized(batteryTestLevel)
			{
				int is=Integer.valueOf((String)e267.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryTestLevel.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryTestLevel.configurable=false;
		
		if(e268.getPosition()==0&&e268.hasExtras())
		{
			synchronized(battery2LineDelay)
			{
				int is=Integer.valueOf((String)e268.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				battery2LineDelay.configurable=ii.isConfigurable();
			}	
		}
		else
			battery2LineDelay.configurable=false;
		
		if(e272.getPosition()==0&&e272.hasExtras())
		{
			synchronized(bypassDelay)
			{
				int is=Integer.valueOf((String)e272.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassDelay.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassDelay.configurable=false;
		
		// The remaining configurability replies go through loadConfigurableFlag, paired with the
		// same settings that loadIntSetting filled above.
		loadConfigurableFlag(e273,limitI);
		loadConfigurableFlag(e274,delayE);
		loadConfigurableFlag(e275,frequencyBoundary);
		loadConfigurableFlag(e276,batteryAHAmount);
		
		loadConfigurableFlag(e277,floatChargeCellVoltage);
		loadConfigurableFlag(e278,boostChargeCellVoltage);
		loadConfigurableFlag(e279,boostChargeTimeLimit);
		loadConfigurableFlag(e280,boostChargePeriod);
		
		loadConfigurableFlag(e281,chargeCurrentLimit);
		loadConfigurableFlag(e282,compensateCharging);
		loadConfigurableFlag(e283,limitP);
		loadConfigurableFlag(e284,limitQ);
		
		loadConfigurableFlag(e285,commandPending);
		loadConfigurableFlag(e286,detectingPeriod);
		loadConfigurableFlag(e287,detectingDuration);
		loadConfigurableFlag(e288,delayG);
		
		loadConfigurableFlag(e289,delayH);
		loadConfigurableFlag(e290,cabinetId);
		loadConfigurableFlag(e291,autoSave);
		// e2930 carries id 47, the batteryPackAmount value id, so its reply decides that setting's
		// configurability.
		loadConfigurableFlag(e2930,batteryPackAmount);
		loadConfigurableFlag(e801,bypassFrequencyTolerance);
		loadConfigurableFlag(e802,awarerFlag);
	}	
}
