/*
 * Builds single-varbind SNMP set demands for outlet actions and hands them to the shared
 * snmpDispatcher. Manufacturer and SNMP version come from the host's device settings, falling back
 * to CPS and V1. The action and outlet id choose between a per-outlet OID and an all-outlets OID,
 * and manufacturer-aware tables map the action's name to the integer that is set. Each demand is
 * an SnmpDemand, which reports completion and refresh to the caller's TargetListener.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.snmp.AbstractSnmpDevice;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SnmpSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.TargetListener;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommandOrdered;
import com.alroza.ppbe.core.snmp.enums.OutletCommand;
import com.alroza.ppbe.core.snmp.enums.OutletControl;
import com.alroza.ppbe.core.snmp.enums.OutletControlCps;
import com.alroza.ppbe.core.team.TeamMember;

import java.util.Vector;

public class SnmpDemandSender 
{
	/**
	 * Sentinel meaning "no single outlet". The methods compare against the literal -1, which
	 * equals this.
	 */
	public static final int NO_OUTLET = -1;
	
	/**
	 * The constant names are the lookup keys: action.name() is passed to a manufacturer-aware
	 * table to get the value to set.
	 */
	public enum OutletAction { NONE, ON, OFF, REBOOT, DELAY_ON, DELAY_OFF, DELAY_REBOOT, SHOW_OUTLET_LED, CANCEL };
	
	public void sendOutletAction( SnmpSettings snmpConfig, TeamMember host, int outletId, OutletAction action, TargetListener callback ) 
	{    	   
		// setup demand for snmp request
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType(); // default to CPS when no manufacturer is set
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		// An unset SNMP version falls back to V1.
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		SnmpDemand demand = new SnmpDemand( DemandType.SNMP_SETUP_DEMAND, host.getAddress(), snmpVersion, snmpConfig, snmpMode, callback );
		
		// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
	    // A real outlet id, or SHOW_OUTLET_LED even without one, takes the per-outlet OID. Outlet
	    // 3 writes index 3, and SHOW_OUTLET_LED with -1 writes index 8. Any other action with -1
	    // goes to the all-outlets OID.
	    if( action == OutletAction.SHOW_OUTLET_LED || outletId != -1 )
	    {
			varbind.oidEnum = DeviceOid.OUTLET_CTRL;     
		    varbind.setValue( OutletControl.getValue( action.name(), snmpMode ) );
		    varbind.index = ( -1 == outletId ) ? 8 : outletId; // 8 for special case of All Outlets
	    }
	    else
	    {
			// No index is assigned on the all-outlets path.
			varbind.oidEnum = DeviceOid.ALL_OUTLET_CTRL;     
		    varbind.setValue( OutletCommand.getValue( action.name(), snmpMode ) );
	    }
			    
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Same flow as sendOutletAction, but uses PowerOid and CPS-specific tables, and on the
	 * all-outlets path carries the delay in the varbind index.
	 */
	public void sendOutletActionWithDelay( SnmpSettings snmpConfig, TeamMember host, int outletId, OutletAction action, TargetListener callback, Integer delayInSeconds ) 
	{    	   
		// setup demand for snmp request
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType(); // default to CPS when no manufacturer is set
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		SnmpDemand demand = new SnmpDemand( DemandType.SNMP_SETUP_DEMAND, host.getAddress(), snmpVersion, snmpConfig, snmpMode, callback );
		
		// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
	    if( action == OutletAction.SHOW_OUTLET_LED || outletId != -1 )
	    {
			varbind.oidEnum = PowerOid.OUTLET_CTRL;
		    varbind.setValue( OutletControlCps.getValue( action.name(), snmpMode ) );
		    varbind.index = ( -1 == outletId ) ? 8 : outletId; // 8 for special case of All Outlets 
	    }
	    else
	    {
			varbind.oidEnum = PowerOid.ALL_OUTLET_CTRL;     
		    varbind.setValue( CpsOutletCommandOrdered.getValue( action.name(), snmpMode ) );
		    // The index is the delay plus one, so 10 seconds gives index 11. A null delayInSeconds
		    // throws NullPointerException here on unboxing, but only on this branch.
		    varbind.index = delayInSeconds + 1;
	    }
			    
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Maps done() to onTargetAdded and refresh() to onTargetRemoved on the stored listener. As a
	 * non-static inner class it needs an enclosing SnmpDemandSender, which SnmpOutletControl
	 * supplies by extending it.
	 */
	class SnmpDemand extends AbstractSnmpDevice
	{
		private TargetListener callback;
		
		public SnmpDemand( DemandType demandType, String ipAddress, SnmpVersion snmpVersion, SnmpSettings snmpConfig, Manufacturer manufacturer, TargetListener callback )
		{
			super( demandType, ipAddress, snmpVersion, snmpConfig, manufacturer );
			this.callback = callback;
		}
		
		@Override
		public void done()
		{
			this.callback.onTargetAdded( this );
		}

		@Override
		public void refresh()
		{
			this.callback.onTargetRemoved( this );
		}

		@Override
		public void dispatch( String ipAddress, Vector<Varbind<?>> varbinds )
		{
			// Only asserts, so with assertions disabled a call to dispatch does nothing.
			assert( false ) : "should use BroadcastSnmpDemand instead";
		}
	}
}
