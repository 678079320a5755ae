package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.PanelUpdateListener;

import java.util.Map;

/**
 * Represents the logic used by the agent to update the web
 * interface with the latest information from the panel.
 * 
 */
public class PanelStatusUpdater implements PanelUpdateListener 
{
	/**
	 * Field initializers run before the constructor body, so both services are looked up once for
	 * each new instance, when it is built.
	 */
	private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	private DeviceService agent;
	
	/**
	 * Instantiates a new PanelStatusUpdater for the specified device service.
	 * 
	 * @param agent The device service providing the current device status.
	 */
	public PanelStatusUpdater(DeviceService agent)
	{
		// Must not be null: every refresh reads the device status through it.
		this.agent = agent;
	}

	/**
	 * Recomputes every item's hidden and enabled flags on each call, for device 1 only, so no
	 * earlier refresh state carries over, apart from items this method only ever shows.
	 */
	@Override
	public void refreshPanelState(EventRegistry registry) 
	{
		// Every id read from this map below must be present. A missing entry gives null, and the
		// first isAvailable call on it throws before any later item is updated.
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		
		//frequently used cached status
		DbDeviceStatus dbGenAvailableStatus = dbDeviceStatusMap.get(31);
		DbDeviceStatus dbGratingAvailableStatus = dbDeviceStatusMap.get(313);
		// Unlike its neighbours, this status is looked up on its own rather than taken from the
		// map above.
		DbDeviceStatus dbPLNAvailableStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 250);
		DbDeviceStatus dbMaintBypassAvailableStatus = dbDeviceStatusMap.get(30);
		DbDeviceStatus dbBypassAvailableStatus = dbDeviceStatusMap.get(312);
		DbDeviceStatus dbConverterAvailableStatus = dbDeviceStatusMap.get(34);
		DbDeviceStatus dbInverterAvailableStatus = dbDeviceStatusMap.get(32);
		DbDeviceStatus dbFrontFanAvailableStatus = dbDeviceStatusMap.get(308);
		DbDeviceStatus dbMiddleFanAvailableStatus = dbDeviceStatusMap.get(306);
		DbDeviceStatus dbRearFanAvailableStatus = dbDeviceStatusMap.get(307);
		DbDeviceStatus dbLowDcBusAvailableStatus = dbDeviceStatusMap.get(247);
		DbDeviceStatus dbHighDcBusAvailableStatus = dbDeviceStatusMap.get(246);
		DbDeviceStatus dbOutputAvailableStatus = dbDeviceStatusMap.get(29);
		DbDeviceStatus dbCommunicationAvailableStatus = dbDeviceStatusMap.get(18);
		DbDeviceStatus dbInterfaceAvailableStatus = dbDeviceStatusMap.get(8);
		

		//======MENUS===========
		
		if (dbGenAvailableStatus.isAvailable()) 
		{
			//Real Time
			registry.getItem(21).setHidden(false);
			
			//Real Time - Information
			registry.getItem(22).setEnabled(true);
		} 
		else 
		{
			//Real Time
			registry.getItem(21).setHidden(true);
			
			//Real Time - Information
			registry.getItem(22).setEnabled(false);
		}
		
		//Status
		if (dbHighDcBusAvailableStatus.isAvailable()) 
		{
			registry.getItem(116).setHidden(false);
		} 
		else 
		{
			registry.getItem(116).setHidden(true);
		}
		
		//Output
		if (dbMiddleFanAvailableStatus.isAvailable()) 
		{
			registry.getItem(145).setHidden(false);
		} 
		else 
		{
			registry.getItem(145).setHidden(true);
		}
		
		// Output availability comes from the agent's live status, not from the database map. The
		// same call is repeated in several blocks below.
		if (agent.getDeviceStatus().getOutputStatus().isAvailable()) 
		{
			//Load
			registry.getItem(156).setHidden(false);
			registry.getItem(157).setEnabled(true);
			
			//Power
			registry.getItem(146).setHidden(false);
			registry.getItem(147).setEnabled(true);
		} 
		else 
		{
			//Load
			registry.getItem(156).setHidden(true);
			registry.getItem(157).setEnabled(false);
			
			//Power
			registry.getItem(146).setHidden(true);
			registry.getItem(147).setEnabled(false);
		}
		
		//Alarms & Interface
		registry.getItem(80).setHidden(false);
		
		//-----Settings-----
		registry.getItem(34).setHidden(false);
		
		//-----Maint Bypass Voltage Info-----
		if (dbGratingAvailableStatus.isAvailable()) 
		{
			// There is no else branch, so items 148 and 149 keep whatever state they had when this
			// status is unavailable.
			registry.getItem(148).setHidden(false);
			registry.getItem(149).setEnabled(true);
		}
		
		if (dbFrontFanAvailableStatus.isAvailable()) 
		{
			//-----Panel Voltage Info-----
			registry.getItem(150).setHidden(false);
			registry.getItem(151).setEnabled(true);
		} 
		else 
		{
			//-----Panel Voltage Info-----
			registry.getItem(150).setHidden(true);
			registry.getItem(151).setEnabled(false);
		}
		
		if (dbRearFanAvailableStatus.isAvailable()) 
		{
			//-----Input Voltage Info-----
			registry.getItem(152).setHidden(false);
			registry.getItem(153).setEnabled(true);
		} 
		else 
		{
			//-----Input Voltage Info-----
			registry.getItem(152).setHidden(true);
			registry.getItem(153).setEnabled(false);
		}
	
		
		//-----Battery Information-----
		DbDeviceProperty dbBatteryInstalledProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 204);
		
		// The parent battery item stays visible if either source is available. The two blocks
		// below then enable its status items and its config items separately.
		if (dbPLNAvailableStatus.isAvailable() || dbBatteryInstalledProperty.isAvailable()) 
		{
			registry.getItem(117).setHidden(false);
			registry.getItem(118).setEnabled(true);
		} 
		else 
		{
			registry.getItem(117).setHidden(true);
			registry.getItem(118).setEnabled(false);
		}
		
		//-----Battery Information - Status-----
		if (dbPLNAvailableStatus.isAvailable()) 
		{
			registry.getItem(119).setEnabled(true);
			registry.getItem(120).setEnabled(true);
		} 
		else 
		{
			registry.getItem(119).setEnabled(false);
			registry.getItem(120).setEnabled(false);
		}
		
		//-----Battery Information - Config-----
		if (dbBatteryInstalledProperty.isAvailable()) 
		{
			registry.getItem(99).setEnabled(true);
			registry.getItem(100).setEnabled(true);
		} 
		else 
		{
			registry.getItem(99).setEnabled(false);
			registry.getItem(100).setEnabled(false);
		}
		
		// If all status are unavailable, hide the status menu item.
		if (!dbConverterAvailableStatus.isAvailable() &&
			!dbMaintBypassAvailableStatus.isAvailable() &&
			!agent.getDeviceStatus().getOutputStatus().isAvailable() &&
			!dbInverterAvailableStatus.isAvailable() &&
			!dbLowDcBusAvailableStatus.isAvailable() &&
			!dbBypassAvailableStatus.isAvailable()) 
		{
			// The parent status item is hidden only when all six sources are unavailable. Any one
			// of them being available keeps it shown.
			registry.getItem(121).setHidden(true);
			registry.getItem(122).setEnabled(false);
		} 
		else 
		{
			registry.getItem(121).setHidden(false);
			registry.getItem(122).setEnabled(true);
		}
		
		//-----Converter Status-----
		if (dbConverterAvailableStatus.isAvailable()) 
		{
			registry.getItem(23).setEnabled(true);
			registry.getItem(24).setEnabled(true);
		}
		else 
		{
			registry.getItem(23).setEnabled(false);
			registry.getItem(24).setEnabled(false);
		}
		
		//-----Bypass Status-----
		if (dbMaintBypassAvailableStatus.isAvailable()) 
		{
			registry.getItem(19).setEnabled(true);
			registry.getItem(20).setEnabled(true);
		} 
		else 
		{
			registry.getItem(19).setEnabled(false);
			registry.getItem(20).setEnabled(false);
		}
		
		if (agent.getDeviceStatus().getOutputStatus().isAvailable()) 
		{
			//-----Output Status-----
			registry.getItem(154).setEnabled(true);
			registry.getItem(155).setEnabled(true);
			
			//-----Output Config-----
			registry.getItem(133).setEnabled(true);
			registry.getItem(134).setEnabled(true);
			
			//-----Load Info-----
			registry.getItem(125).setEnabled(true);
			registry.getItem(126).setEnabled(true);
			
			//-----Load Test-----
			registry.getItem(127).setEnabled(true);
			registry.getItem(128).setEnabled(true);
		} 
		else 
		{
			//-----Output Status-----
			registry.getItem(154).setEnabled(false);
			registry.getItem(155).setEnabled(false);
			
			//-----Output Config-----
			registry.getItem(133).setEnabled(false);
			registry.getItem(134).setEnabled(false);
			
			//-----Load Info-----
			registry.getItem(125).setEnabled(false);
			registry.getItem(126).setEnabled(false);
			
			//-----Load Test-----
			registry.getItem(127).setEnabled(false);
			registry.getItem(128).setEnabled(false);
		}
		
		//-----Inverter Status-----
		if (dbInverterAvailableStatus.isAvailable()) 
		{
			registry.getItem(91).setEnabled(true);
			registry.getItem(92).setEnabled(true);
		} 
		else 
		{
			registry.getItem(91).setEnabled(false);
			registry.getItem(92).setEnabled(false);
		}
		
		//-----Low DC Bus Status-----
		if (dbLowDcBusAvailableStatus.isAvailable()) 
		{
			registry.getItem(129).setEnabled(true);
			registry.getItem(130).setEnabled(true);
		} 
		else 
		{
			registry.getItem(129).setEnabled(false);
			registry.getItem(130).setEnabled(false);
		}
		
		if (dbBypassAvailableStatus.isAvailable()) 
		{
			registry.getItem(131).setEnabled(true);
			registry.getItem(132).setEnabled(true);
		} 
		else 
		{
			registry.getItem(131).setEnabled(false);
			registry.getItem(132).setEnabled(false);
		}
		
		//--------SUB MENUS----------
		
		//-----Model-----
		registry.getItem(110).setHidden(false);
		// From here up to the power-steering block, items are shown or enabled on every refresh
		// regardless of device status.
		registry.getItem(111).setEnabled(true);
		
		//-----Firmware-----
		registry.getItem(112).setHidden(false);
		registry.getItem(113).setEnabled(true);
		
		//-----UPS SYSTEM INFO-----
		registry.getItem(16).setHidden(false);
		registry.getItem(18).setHidden(false);
		
		registry.getItem(17).setHidden(false);
		registry.getItem(97).setHidden(false);
		
		//-----PHASE TYPE SUB MENU----
		registry.getItem(28).setHidden(false);
		registry.getItem(29).setEnabled(true);
		
		//-----BATTERY ATTRIBUTES------
		registry.getItem(30).setHidden(false);
		registry.getItem(31).setEnabled(true);
		
		//-----PANEL VOLTAGE SPEC-------
		registry.getItem(35).setHidden(false);
		registry.getItem(37).setHidden(false);
		registry.getItem(36).setHidden(false);
		registry.getItem(98).setHidden(false);
		
		//------SOFTWARE SETTINGS-----
		registry.getItem(25).setHidden(false);
		registry.getItem(101).setHidden(false);
		
		//------BYPASS ------
		registry.getItem(102).setEnabled(true);
		
		//GAPC
		registry.getItem(114).setHidden(false);
		registry.getItem(115).setHidden(false);
		
		//PLN
		registry.getItem(188).setHidden(false);
		
		registry.getItem(186).setEnabled(true);
		registry.getItem(187).setEnabled(true);
		
		//-----NETWORK SETTINGS-----
		registry.getItem(2).setHidden(false);
		registry.getItem(4).setEnabled(true);
		
		//-----FACTORY DEFAULTS----
		registry.getItem(1).setEnabled(true);
		registry.getItem(0).setEnabled(true);
		
		//-----POWER STEERING-----
		
		DbDeviceProperty dbIsPowerSteeringAvailable = dbDevicePropertyService.getDbDeviceProperty(1L, 382);
		
		// Property 382 is read fresh on each refresh, so this block follows any change to it.
		if (dbIsPowerSteeringAvailable.isAvailable()) 
		{
			registry.getItem(203).setHidden(false);
			registry.getItem(204).setEnabled(true);
			
			registry.getItem(205).setHidden(false);
			registry.getItem(206).setEnabled(true);
			registry.getItem(207).setEnabled(true);
			registry.getItem(208).setEnabled(true);
			registry.getItem(209).setEnabled(true);
			registry.getItem(210).setEnabled(true);
		} 
		else 
		{
			registry.getItem(203).setHidden(true);
			registry.getItem(204).setEnabled(false);
			
			registry.getItem(205).setHidden(true);
			registry.getItem(206).setEnabled(false);
			registry.getItem(207).setEnabled(false);
			registry.getItem(208).setEnabled(false);
			registry.getItem(209).setEnabled(false);
			registry.getItem(210).setEnabled(false);
		}
		
		//-----Ambient Sensor Data Status-----
		if (agent.getDeviceStatus().getOutputStatus().isAvailable() || 
			(dbCommunicationAvailableStatus.isAvailable() && agent.getDeviceStatus().getInputStatus().isAvailable())) 
		{
			// Shown when output is available, or when communication and input are both available.
			// This is the same pair of conditions that the grating block requires.
			registry.getItem(26).setHidden(false);
			registry.getItem(27).setEnabled(true);
		} 
		else 
		{
			registry.getItem(26).setHidden(true);
			registry.getItem(27).setEnabled(false);
		}
		
		//-----ECO Mode Settings-----
		if (agent.getDeviceStatus().getOutputStatus().isAvailable()) 
		{
			registry.getItem(133).setEnabled(true);
			registry.getItem(134).setEnabled(true);
			registry.getItem(135).setEnabled(true);
			registry.getItem(136).setEnabled(true);
			registry.getItem(137).setEnabled(true);
			registry.getItem(138).setEnabled(true);
		} 
		else 
		{
			registry.getItem(133).setEnabled(false);
			registry.getItem(134).setEnabled(false);
			registry.getItem(135).setEnabled(false);
			registry.getItem(136).setEnabled(false);
			registry.getItem(137).setEnabled(false);
			registry.getItem(138).setEnabled(false);
		}
		
		
		//---Grating Settings-------
		
		if (dbCommunicationAvailableStatus.isAvailable() &&
			agent.getDeviceStatus().getInputStatus().isAvailable()) 
		{
			// Both communication and the agent's input status must be available. Either one alone
			// disables all six items.
			registry.getItem(143).setEnabled(true);
			registry.getItem(144).setEnabled(true);
			registry.getItem(141).setEnabled(true);
			registry.getItem(142).setEnabled(true);
			registry.getItem(139).setEnabled(true);
			registry.getItem(140).setEnabled(true);
		} 
		else 
		{
			registry.getItem(143).setEnabled(false);
			registry.getItem(144).setEnabled(false);
			registry.getItem(141).setEnabled(false);
			registry.getItem(142).setEnabled(false);
			registry.getItem(139).setEnabled(false);
			registry.getItem(140).setEnabled(false);
		}
		
		//-----------Interface Settings -----------
		
		if (dbInterfaceAvailableStatus.isAvailable()) 
		{
			// The agent's reconnect flag is rewritten on every refresh and follows the interface
			// status: true when it is available, false otherwise.
			agent.setReconnectPending(true);
			
			registry.getItem(32).setHidden(false); //console
			registry.getItem(33).setEnabled(true);
			registry.getItem(81).setHidden(false); //web/snmp
			registry.getItem(82).setEnabled(true);
		} 
		else 
		{
			agent.setReconnectPending(false);
			
			registry.getItem(32).setHidden(true); //console
			registry.getItem(33).setEnabled(false);
			registry.getItem(81).setHidden(true); //web/snmp
			registry.getItem(82).setEnabled(false);
		}
		
		//-----Battery Attribute Panel-----
		registry.getItem(14).setHidden(false);
		registry.getItem(15).setEnabled(true);
		
		if (dbOutputAvailableStatus.isAvailable()) 
		{
			registry.getItem(12).setHidden(false);
			registry.getItem(13).setEnabled(true);
		} 
		else 
		{
			registry.getItem(12).setHidden(true);
			registry.getItem(13).setEnabled(false);
		}
		
		
		//-----OUTPUT UNIT-----
		registry.getItem(5).setHidden(false);
		registry.getItem(6).setEnabled(true);
		
		
		//-----SHORT DELAY-----
		registry.getItem(3).setHidden(false);
		
		//----LOGGING-------
		registry.getItem(11).setHidden(false);
		
		//-----DATETIME----
		registry.getItem(40).setEnabled(true);
	}

	/**
	 * Nothing to prepare; all state is rebuilt in refreshPanelState.
	 */
	@Override
	public void onActivate(EventRegistry registry) {
		
	}

	/**
	 * Nothing to release on deactivation.
	 */
	@Override
	public void onDeactivate(EventRegistry registry) {

	}
	
}
