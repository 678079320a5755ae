/*
 * Sets the hidden and available flags of numbered entries in an EventCatalog2 from the
 * availability of device 1's status entries, two of its properties and the output and transfer
 * states held by the SystemState. visitCatalog reads the status map once, picks out the entries it
 * needs by key, then walks the menu, settings and sub-menu entries in a fixed order, showing or
 * hiding each group together with its companion item. Where an event id is set in two blocks, the
 * later block wins, so the order of the blocks matters. It also sets the agent's rescan flag from
 * the interface status. The other visitor methods do nothing.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventTable;
import com.alroza.ppbe.core.event.EventVisitor;

import java.util.Map;

/**
 * Represents the logic used by the agent to update the web
 * interface with the latest information from the panel.
 * 
 */
public class PanelStatusUpdater implements EventVisitor 
{
	/**
	 * Both services are looked up through SpringUtilAgent in the field initializers, which run
	 * before the constructor body, so the lookup has to succeed at the time a PanelStatusUpdater
	 * is built.
	 */
	private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	/**
	 * Supplies the output and transfer state availability and receives the rescan flag; it is
	 * queried afresh on every visitCatalog call.
	 */
	private SystemState agent;
	
	/**
	 * Instantiates a new PanelStatusUpdater for the specified system state.
	 * 
	 * @param agent The system state providing the current device status.
	 */
	public PanelStatusUpdater(SystemState agent)
	{
		this.agent = agent;
	}

	/**
	 * Recomputes every item's hidden and available flags on each call, for device 1 only, so no
	 * earlier refresh state carries over, apart from items this method only ever shows.
	 */
	@Override
	public void visitCatalog(EventCatalog2 registry) 
	{
		// Device id 1 is fixed; every status lookup below except key 250 comes from this one map.
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		
		//frequently used cached status
		DbDeviceStatus dbGenAvailableStatus = dbDeviceStatusMap.get(31);
		// Each key looked up in this list must be present: a missing key gives null, and the first
		// isAvailable call on it throws NullPointerException, leaving the events after that point
		// unchanged for this pass.
		DbDeviceStatus dbGratingAvailableStatus = dbDeviceStatusMap.get(313);
		// Key 250 is read with its own service call instead of from the map; it drives the battery
		// blocks below.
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
			registry.getEvent(21).setHidden(false);
			
			//Real Time - Information
			registry.getEvent(22).setAvailable(true);
		} 
		else 
		{
			//Real Time
			registry.getEvent(21).setHidden(true);
			
			//Real Time - Information
			registry.getEvent(22).setAvailable(false);
		}
		
		//Status
		if (dbHighDcBusAvailableStatus.isAvailable()) 
		{
			// Event 116 follows key 246, the entry held in dbHighDcBusAvailableStatus.
			registry.getEvent(116).setHidden(false);
		} 
		else 
		{
			registry.getEvent(116).setHidden(true);
		}
		
		//Output
		if (dbMiddleFanAvailableStatus.isAvailable()) 
		{
			// Event 145 follows key 306, the entry held in dbMiddleFanAvailableStatus.
			registry.getEvent(145).setHidden(false);
		} 
		else 
		{
			registry.getEvent(145).setHidden(true);
		}
		
		// Output state availability comes from the agent, not the status map, and the same check
		// gates several later blocks, including the status menu, ambient sensor and ECO blocks.
		if (agent.getDeviceStatus().getOutputStates().isAvailable()) 
		{
			//Load
			registry.getEvent(156).setHidden(false);
			// The Load and Power groups share this one check, so they always show or hide
			// together.
			registry.getEvent(157).setAvailable(true);
			
			//Power
			registry.getEvent(146).setHidden(false);
			registry.getEvent(147).setAvailable(true);
		} 
		else 
		{
			//Load
			registry.getEvent(156).setHidden(true);
			registry.getEvent(157).setAvailable(false);
			
			//Power
			registry.getEvent(146).setHidden(true);
			registry.getEvent(147).setAvailable(false);
		}
		
		//Alarms & Interface
		registry.getEvent(80).setHidden(false);
		
		//-----Settings-----
		registry.getEvent(34).setHidden(false);
		
		//-----Maint Bypass Voltage Info-----
		if (dbGratingAvailableStatus.isAvailable()) 
		{
			// Items 148 and 149 are hidden and disabled when this status is unavailable.
			registry.getEvent(148).setHidden(false);
			registry.getEvent(149).setAvailable(true);
		}
		else 
		{
			registry.getEvent(148).setHidden(true);
			registry.getEvent(149).setAvailable(false);
		}
		
		if (dbFrontFanAvailableStatus.isAvailable()) 
		{
			//-----Panel Voltage Info-----
			registry.getEvent(150).setHidden(false);
			registry.getEvent(151).setAvailable(true);
		} 
		else 
		{
			//-----Panel Voltage Info-----
			registry.getEvent(150).setHidden(true);
			registry.getEvent(151).setAvailable(false);
		}
		
		if (dbRearFanAvailableStatus.isAvailable()) 
		{
			//-----Input Voltage Info-----
			registry.getEvent(152).setHidden(false);
			registry.getEvent(153).setAvailable(true);
		} 
		else 
		{
			//-----Input Voltage Info-----
			registry.getEvent(152).setHidden(true);
			registry.getEvent(153).setAvailable(false);
		}
	
		
		//-----Battery Information-----
		DbDeviceProperty dbBatteryInstalledProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 204);
		
		// Either source is enough to show 117 and enable 118. Example: status 250 unavailable and
		// property 204 available gives 117 shown, 118 available, 119 and 120 unavailable, 99 and
		// 100 available.
		if (dbPLNAvailableStatus.isAvailable() || dbBatteryInstalledProperty.isAvailable()) 
		{
			registry.getEvent(117).setHidden(false);
			registry.getEvent(118).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(117).setHidden(true);
			registry.getEvent(118).setAvailable(false);
		}
		
		//-----Battery Information - Status-----
		if (dbPLNAvailableStatus.isAvailable()) 
		{
			registry.getEvent(119).setAvailable(true);
			registry.getEvent(120).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(119).setAvailable(false);
			registry.getEvent(120).setAvailable(false);
		}
		
		//-----Battery Information - Config-----
		if (dbBatteryInstalledProperty.isAvailable()) 
		{
			registry.getEvent(99).setAvailable(true);
			registry.getEvent(100).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(99).setAvailable(false);
			registry.getEvent(100).setAvailable(false);
		}
		
		// If all status are unavailable, hide the status menu item.
		if (!dbConverterAvailableStatus.isAvailable() &&
			!dbMaintBypassAvailableStatus.isAvailable() &&
			!agent.getDeviceStatus().getOutputStates().isAvailable() &&
			!dbInverterAvailableStatus.isAvailable() &&
			!dbLowDcBusAvailableStatus.isAvailable() &&
			!dbBypassAvailableStatus.isAvailable()) 
		{
			// Hidden only when all six sources are off; one available source, for example key 34
			// alone, is enough to show 121 and enable 122.
			registry.getEvent(121).setHidden(true);
			registry.getEvent(122).setAvailable(false);
		} 
		else 
		{
			registry.getEvent(121).setHidden(false);
			registry.getEvent(122).setAvailable(true);
		}
		
		//-----Converter Status-----
		if (dbConverterAvailableStatus.isAvailable()) 
		{
			registry.getEvent(23).setAvailable(true);
			registry.getEvent(24).setAvailable(true);
		}
		else 
		{
			registry.getEvent(23).setAvailable(false);
			registry.getEvent(24).setAvailable(false);
		}
		
		//-----Bypass Status-----
		if (dbMaintBypassAvailableStatus.isAvailable()) 
		{
			registry.getEvent(19).setAvailable(true);
			registry.getEvent(20).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(19).setAvailable(false);
			registry.getEvent(20).setAvailable(false);
		}
		
		// Events 133 and 134 set here are set again in the ECO block under the same output-state
		// check, so both writes agree; if either condition is changed on its own, the ECO block's
		// value is the one that stands.
		if (agent.getDeviceStatus().getOutputStates().isAvailable()) 
		{
			//-----Output Status-----
			registry.getEvent(154).setAvailable(true);
			registry.getEvent(155).setAvailable(true);
			
			//-----Output Config-----
			registry.getEvent(133).setAvailable(true);
			registry.getEvent(134).setAvailable(true);
			
			//-----Load Info-----
			registry.getEvent(125).setAvailable(true);
			registry.getEvent(126).setAvailable(true);
			
			//-----Load Test-----
			registry.getEvent(127).setAvailable(true);
			registry.getEvent(128).setAvailable(true);
		} 
		else 
		{
			//-----Output Status-----
			registry.getEvent(154).setAvailable(false);
			registry.getEvent(155).setAvailable(false);
			
			//-----Output Config-----
			registry.getEvent(133).setAvailable(false);
			registry.getEvent(134).setAvailable(false);
			
			//-----Load Info-----
			registry.getEvent(125).setAvailable(false);
			registry.getEvent(126).setAvailable(false);
			
			//-----Load Test-----
			registry.getEvent(127).setAvailable(false);
			registry.getEvent(128).setAvailable(false);
		}
		
		//-----Inverter Status-----
		if (dbInverterAvailableStatus.isAvailable()) 
		{
			registry.getEvent(91).setAvailable(true);
			registry.getEvent(92).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(91).setAvailable(false);
			registry.getEvent(92).setAvailable(false);
		}
		
		//-----Low DC Bus Status-----
		if (dbLowDcBusAvailableStatus.isAvailable()) 
		{
			registry.getEvent(129).setAvailable(true);
			registry.getEvent(130).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(129).setAvailable(false);
			registry.getEvent(130).setAvailable(false);
		}
		
		if (dbBypassAvailableStatus.isAvailable()) 
		{
			registry.getEvent(131).setAvailable(true);
			registry.getEvent(132).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(131).setAvailable(false);
			registry.getEvent(132).setAvailable(false);
		}
		
		//--------SUB MENUS----------
		
		//-----Model-----
		registry.getEvent(110).setHidden(false);
		// From the sub menus down to the network and factory default entries, each call only shows
		// or enables; no status read above affects these ids.
		registry.getEvent(111).setAvailable(true);
		
		//-----Firmware-----
		registry.getEvent(112).setHidden(false);
		registry.getEvent(113).setAvailable(true);
		
		//-----UPS SYSTEM INFO-----
		registry.getEvent(16).setHidden(false);
		registry.getEvent(18).setHidden(false);
		
		registry.getEvent(17).setHidden(false);
		registry.getEvent(97).setHidden(false);
		
		//-----PHASE TYPE SUB MENU----
		registry.getEvent(28).setHidden(false);
		registry.getEvent(29).setAvailable(true);
		
		//-----BATTERY ATTRIBUTES------
		registry.getEvent(30).setHidden(false);
		registry.getEvent(31).setAvailable(true);
		
		//-----PANEL VOLTAGE SPEC-------
		registry.getEvent(35).setHidden(false);
		registry.getEvent(37).setHidden(false);
		registry.getEvent(36).setHidden(false);
		registry.getEvent(98).setHidden(false);
		
		//------SOFTWARE SETTINGS-----
		registry.getEvent(25).setHidden(false);
		registry.getEvent(101).setHidden(false);
		
		//------BYPASS ------
		registry.getEvent(102).setAvailable(true);
		
		//GAPC
		registry.getEvent(114).setHidden(false);
		registry.getEvent(115).setHidden(false);
		
		//PLN
		registry.getEvent(188).setHidden(false);
		
		registry.getEvent(186).setAvailable(true);
		registry.getEvent(187).setAvailable(true);
		
		//-----NETWORK SETTINGS-----
		registry.getEvent(2).setHidden(false);
		registry.getEvent(4).setAvailable(true);
		
		//-----FACTORY DEFAULTS----
		registry.getEvent(1).setAvailable(true);
		registry.getEvent(0).setAvailable(true);
		
		//-----POWER STEERING-----
		
		DbDeviceProperty dbIsPowerSteeringAvailable = dbDevicePropertyService.getDbDeviceProperty(1L, 382);
		
		// Property 382 drives the power steering entries: 203 and 205 are shown or hidden, and 204
		// and 206 to 210 are made available or not.
		if (dbIsPowerSteeringAvailable.isAvailable()) 
		{
			registry.getEvent(203).setHidden(false);
			registry.getEvent(204).setAvailable(true);
			
			registry.getEvent(205).setHidden(false);
			registry.getEvent(206).setAvailable(true);
			registry.getEvent(207).setAvailable(true);
			registry.getEvent(208).setAvailable(true);
			registry.getEvent(209).setAvailable(true);
			registry.getEvent(210).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(203).setHidden(true);
			registry.getEvent(204).setAvailable(false);
			
			registry.getEvent(205).setHidden(true);
			registry.getEvent(206).setAvailable(false);
			registry.getEvent(207).setAvailable(false);
			registry.getEvent(208).setAvailable(false);
			registry.getEvent(209).setAvailable(false);
			registry.getEvent(210).setAvailable(false);
		}
		
		//-----Ambient Sensor Data Status-----
		if (agent.getDeviceStatus().getOutputStates().isAvailable() || 
			(dbCommunicationAvailableStatus.isAvailable() && agent.getDeviceStatus().getTransferStates().isAvailable())) 
		{
			// Shown when output states are available, or when both key 18 and the transfer states
			// are. Example: output unavailable, key 18 available, transfer unavailable gives 26
			// hidden and 27 unavailable.
			registry.getEvent(26).setHidden(false);
			registry.getEvent(27).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(26).setHidden(true);
			registry.getEvent(27).setAvailable(false);
		}
		
		//-----ECO Mode Settings-----
		if (agent.getDeviceStatus().getOutputStates().isAvailable()) 
		{
			registry.getEvent(133).setAvailable(true);
			registry.getEvent(134).setAvailable(true);
			registry.getEvent(135).setAvailable(true);
			registry.getEvent(136).setAvailable(true);
			registry.getEvent(137).setAvailable(true);
			registry.getEvent(138).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(133).setAvailable(false);
			registry.getEvent(134).setAvailable(false);
			registry.getEvent(135).setAvailable(false);
			registry.getEvent(136).setAvailable(false);
			registry.getEvent(137).setAvailable(false);
			registry.getEvent(138).setAvailable(false);
		}
		
		
		//---Grating Settings-------
		
		if (dbCommunicationAvailableStatus.isAvailable() &&
			agent.getDeviceStatus().getTransferStates().isAvailable()) 
		{
			// Unlike the ambient block, output state availability plays no part here; key 18 and
			// the transfer states must both be available.
			registry.getEvent(143).setAvailable(true);
			registry.getEvent(144).setAvailable(true);
			registry.getEvent(141).setAvailable(true);
			registry.getEvent(142).setAvailable(true);
			registry.getEvent(139).setAvailable(true);
			registry.getEvent(140).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(143).setAvailable(false);
			registry.getEvent(144).setAvailable(false);
			registry.getEvent(141).setAvailable(false);
			registry.getEvent(142).setAvailable(false);
			registry.getEvent(139).setAvailable(false);
			registry.getEvent(140).setAvailable(false);
		}
		
		//-----------Interface Settings -----------
		
		if (dbInterfaceAvailableStatus.isAvailable()) 
		{
			// The rescan flag is rewritten on every pass, so it follows only the latest interface
			// status, key 8, and goes back to false as soon as that entry is unavailable.
			agent.setRescanNeeded(true);
			
			registry.getEvent(32).setHidden(false); //console
			registry.getEvent(33).setAvailable(true);
			registry.getEvent(81).setHidden(false); //web/snmp
			registry.getEvent(82).setAvailable(true);
		} 
		else 
		{
			agent.setRescanNeeded(false);
			
			registry.getEvent(32).setHidden(true); //console
			registry.getEvent(33).setAvailable(false);
			registry.getEvent(81).setHidden(true); //web/snmp
			registry.getEvent(82).setAvailable(false);
		}
		
		//-----Battery Attribute Panel-----
		registry.getEvent(14).setHidden(false);
		registry.getEvent(15).setAvailable(true);
		
		// Events 12 and 13 follow key 29, the entry held in dbOutputAvailableStatus, independently
		// of the agent's output states used above.
		if (dbOutputAvailableStatus.isAvailable()) 
		{
			registry.getEvent(12).setHidden(false);
			registry.getEvent(13).setAvailable(true);
		} 
		else 
		{
			registry.getEvent(12).setHidden(true);
			registry.getEvent(13).setAvailable(false);
		}
		
		
		//-----OUTPUT UNIT-----
		registry.getEvent(5).setHidden(false);
		// Like the sub menu entries, the output unit, short delay, logging and date-time entries
		// are only ever set to shown or available.
		registry.getEvent(6).setAvailable(true);
		
		
		//-----SHORT DELAY-----
		registry.getEvent(3).setHidden(false);
		
		//----LOGGING-------
		registry.getEvent(11).setHidden(false);
		
		//-----DATETIME----
		registry.getEvent(40).setAvailable(true);
	}

	/**
	 * Nothing to prepare; all state is rebuilt in visitCatalog.
	 */
	@Override
	public void updateCatalog(EventCatalog2 registry) {
		
	}

	/**
	 * Nothing to check on this pass.
	 */
	@Override
	public void checkCatalog(EventCatalog2 registry) {

	}
	
	/**
	 * The agent's events stand in an EventCatalog2, so the EventTable passes have nothing to do.
	 */
	@Override
	public void visitPrimary(EventTable table) {
	}

	/**
	 * Does nothing, as with visitPrimary.
	 */
	@Override
	public void visitSecondary(EventTable table) {
	}

	@Override
	public void visitTertiary(EventTable table) {
	}

}
