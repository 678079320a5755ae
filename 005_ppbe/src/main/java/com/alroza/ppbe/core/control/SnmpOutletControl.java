/*
 * Sends SNMP settings through AtsOid OIDs: control of one outlet, or of all outlets when outletId
 * is -1, and the choice of primary power source. The constructor copies address, settings, version
 * and manufacturer from the TeamMember once, defaulting to V1 and CPS. Later changes to the
 * member's settings are therefore not seen. Each call builds an inherited SnmpDemand with one
 * varbind and hands it to the shared snmpDispatcher.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.snmp.AtsOid;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidProvider;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SnmpSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.TargetListener;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommand;
import com.alroza.ppbe.core.snmp.enums.OutletCommand;
import com.alroza.ppbe.core.snmp.enums.PowerSource;
import com.alroza.ppbe.core.team.TeamMember;

/**
 * Extending SnmpDemandSender gives it the inner SnmpDemand class and the OutletAction enum.
 */
public class SnmpOutletControl extends SnmpDemandSender
{
	TeamMember host;
	SnmpSettings snmpConfig;
	String address;
	SnmpVersion snmpVersion;
	Manufacturer snmpMode;
	TargetListener callback;
	int outletId;
	
	public SnmpOutletControl( TeamMember host, TargetListener callback, int outletId )
	{
		this.host = host;
		this.snmpConfig = host.getDeviceSettings().getSettings();
		this.callback = callback;
		this.address = host.getAddress();
		this.snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		this.snmpMode = host.getDeviceSettings().getSystemType(); 
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		this.outletId = outletId;
	}
	
	public void setPrimarySource( PowerSource primarySupply )
	{
		// forOutlet is false, so no index is set whatever outletId holds.
		sendSetting( AtsOid.ATS_SET_PRIMARY_SOURCE, primarySupply.getValue( snmpMode ), false );
	}
	
	public void controlOutlet( OutletAction action )
	{
		// With outletId -1 this uses the all-outlets OID, the OutletCommand table and no index.
		// Otherwise it uses OUTLET_CTRL, the CpsOutletCommand table and index outletId, so outlet
		// 2 sets index 2.
		sendSetting( getControlType(), getActionValue( action ), -1 != outletId );
	}
	
	private void sendSetting( OidProvider oid, Integer valueId, boolean forOutlet )
	{
		SnmpDemand demand = new SnmpDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
		Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = oid;
	    varbind.setValue( valueId );
		if( forOutlet ) 
		{
			varbind.index = ( -1 == outletId ) ? 8 : outletId; // 8 for special case of All Outlets
		}
	    demand.addVariable( varbind );
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	private OidProvider getControlType()
	{
		if( -1 == outletId )
		{
			return AtsOid.ALL_OUTLET_CTRL;
		}
		return AtsOid.OUTLET_CTRL;
	}
	
	private Integer getActionValue( OutletAction action )
	{
		if( -1 == outletId )
		{
			return OutletCommand.getValue( action.name(), snmpMode );
		}
		else
		{
			return CpsOutletCommand.getValue( action.name(), snmpMode );
		}
	}
}
