/*
 * Presents one stored device of a power supply, chosen by its order (master, slave or slave
 * parallel), to the web layer. The constructor loads the device and its property record once
 * through Spring-managed services. Identity, outlet, bank and model methods answer from those
 * stored records. The fault and sensor methods query SlaveDeviceService's status tracker on each
 * call, so they reflect current connection state.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDevicePropertyBank;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.List;

public class DevicePropertyProxy
{
	private DbDeviceService dbDeviceService;
	private DbDevicePropertyService dbDevicePropertyService;
	private DbDevicePropertyBankService dbDevicePropertyBankService;
	/**
	 * Both stay null until the constructor's switch fills them, and every accessor below reads
	 * them without a null check.
	 */
	private DbDeviceProperty deviceProperties = null;
	private DbDevice device = null;
	
	/**
	 * These order values are the switch keys. Each one maps to a stored device role one higher: 0
	 * to 1, 1 to 2 and 2 to 3.
	 */
	public static final int ORDER_MASTER_DEVICE = 0;
	public static final int ORDER_SLAVE_DEVICE = 1;
	public static final int ORDER_SLAVE_PARALLEL_DEVICE = 2;
	static final int KILO_UNIT_VALUE = 1000;
	static final int KILO_UNIT_DISPLAY_VALUE_SIZE = 5;
	
	public DevicePropertyProxy(int powerSupplyIndex, int deviceOrder)
	{
		dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
		dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
		dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
		// device roles: 1 = master, 2 = slave, 3 = slave parallel
		switch(deviceOrder)
		{
			case ORDER_MASTER_DEVICE:
				device = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 1);
				deviceProperties = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), powerSupplyIndex);
				break;
			case ORDER_SLAVE_DEVICE:
				device = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 2);
				deviceProperties = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), powerSupplyIndex);
				break;
			case ORDER_SLAVE_PARALLEL_DEVICE:
				device = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 3);
				deviceProperties = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), powerSupplyIndex);
				break;
		}
	}

	/**
	 * Defaults to bank 1. The loop then checks every bank of this property record and keeps the
	 * last one whose outlet list holds the device's connect outlet. For example, with bank 1
	 * holding outlets 1 to 3 and bank 2 holding 4 to 6, outlet 5 gives 2, and outlet 9 gives 1.
	 */
	public int getBankId()
	{
		int bankId = 1;
		int connectOutlet = device.getConnectOutlet();
		List<DbDevicePropertyBank> bankList = dbDevicePropertyBankService
		        .getDevicePropertyBankByDevicePropertyId(deviceProperties.getId());
		for (int loop = 0; loop < bankList.size(); loop++)
		{
			if (bankList.get(loop).getOutlets().contains(connectOutlet))
			{
				bankId = bankList.get(loop).getBankId();
			}
		}
		return bankId;
	}

	public int getOutletId()
	{
		return device.getConnectOutlet();
	}

	/**
	 * Prefers the name joined with the address, so name A and address B give "A || B". An empty
	 * address gives just the name. With no name, the address is returned as it is, and only a null
	 * address gives "".
	 */
	public String getIdentify()
	{
		if(deviceProperties.getName() != null && !deviceProperties.getName().equals(""))
		{
			if(device.getAddress() != null && !device.getAddress().equals(""))
			{
				return deviceProperties.getName() + " || " + device.getAddress();
			}
			else
			{
				return deviceProperties.getName();
			}
		}
		else
		{
			if(device.getAddress() != null)
			{
				return device.getAddress();
			}
			else
			{
				return "";
			}
		}
	}

	/**
	 * The tracker is looked up by the device's power supply id and id on each call, not cached, so
	 * the answer follows the live connection.
	 */
	public boolean isBankShutdownTimeInsufficient()
	{
		return SlaveDeviceService.getInstance().getConnections()
				.getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).isBankShutdownTimeInsufficient();
	}

	/**
	 * Any value from the property record that is zero or less is reported as 0, so -1 becomes 0.
	 */
	public int getAloneOutletNumber()
    {
    	int aloneOutletNumber = 0;
    	if(deviceProperties.getAloneOutletNumber() > 0)
    	{
    		aloneOutletNumber = deviceProperties.getAloneOutletNumber();
    	}
        return aloneOutletNumber;
    }

    public boolean isEnvironmentSensorLost()
    {
    	return SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).isEnvironmentSensorLost();
    }
	
    /**
     * Comes from the stored property record, while isEnvironmentSensorLost comes from the live
     * tracker, so a sensor can be installed and also lost.
     */
    public boolean isEnvironmentSensorInstall()
    {
    	return deviceProperties.isEnvironmentInstall();
    }

	public boolean isOutletShutdownTimeInsufficient()
	{
		return SlaveDeviceService.getInstance().getConnections()
				.getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).isOutletShutdownTimeInsufficient();
	}

	public boolean isSystemHardwareFault()
	{
		return SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).isSystemHardwareFault();
	}

	/**
	 * Passes through the int value from the status snapshot unchanged, without turning it into a
	 * boolean.
	 */
	public int isBothSourcePower()
	{
		return SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).getStatusSnapshot().isBothSourcePowerFailure();
	}

	public boolean isSwitchToRedundant()
	{
		return SlaveDeviceService.getInstance().getConnections()
				.getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).getStatusSnapshot().isSwitchToRedundant();
	}
	
	public boolean isRedundantPowerFailure()
	{
		return SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId().intValue()).getStatusSnapshot().isRedundantPowerFailure();
	}
	
	/**
	 * Returns null unless the device is marked available and the stored model text is neither null
	 * nor empty.
	 */
	public String getModelName(){
		if(device.isAvailable()
				&& deviceProperties.getUpsModel() != null 
				&& !deviceProperties.getUpsModel().equals("")) 
		{
			return deviceProperties.getUpsModel();
		}
		else 
		{
			return null;
		}
		
	}
}
