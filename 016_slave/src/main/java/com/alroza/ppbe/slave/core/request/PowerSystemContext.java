/*
 * Groups fixed device-type names, power-system type codes and status codes with one
 * PowerSystemState per instance. Five database service beans are looked up through
 * SpringUtilClient each time an instance is created. No methods are defined here, so the state and
 * services are reached through package access.
 */
package com.alroza.ppbe.slave.core.request;

import com.alroza.ppbe.slave.core.json.power.config.connect.agent.PowerSystemState;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

public class PowerSystemContext {
	
	/**
	 * These fields are filled during construction, so an instance can only be created once
	 * SpringUtilClient can supply the beans.
	 */
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	private DbDevicePropertyBankService dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	public static final String UPS_NAME = "UPS";
	public static final String PDU_NAME = "PDU";
	public static final String ATS_NAME = "ATS";
	public static final String EMPTY_NAME = "";
	
	/**
	 * Power-system type codes are shorts starting at 0 for unknown.
	 */
	public	static final short POWER_SYSTEM_TYPE_UNKNOWN  = 0;
	public	static final short POWER_SYSTEM_TYPE_AGENT    = 1;
	public	static final short POWER_SYSTEM_TYPE_RMC_PMU  = 2;
	public	static final short POWER_SYSTEM_TYPE_EPDU     = 3;
	
	/**
	 * Status codes run from 0 (normal) to 5 (unknown), with -1 kept for invalid.
	 */
	public	static final int STATUS_NORMAL          = 0;
	public	static final int STATUS_WARNING         = 1;
	public	static final int STATUS_ALARM           = 2;
	public	static final int STATUS_FAULT           = 3;
	public	static final int STATUS_OFFLINE         = 4;
	public	static final int STATUS_UNKNOWN         = 5;
	public	static final int STATUS_INVALID         = -1;
	
	/**
	 * Each instance owns its own state object, created empty when the instance is built.
	 */
	PowerSystemState state = new PowerSystemState();


}
