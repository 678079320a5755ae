package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.snmp.AbstractSnmpDevice;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SnmpSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.TargetListener;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.ppbe.core.device.state.BankEvent;
import com.alroza.ppbe.core.snmp.enums.DiagnosticsMode;
import com.alroza.ppbe.core.snmp.enums.OutletSetting;
import com.alroza.ppbe.core.snmp.enums.TestStatus;
import com.alroza.ppbe.core.snmp.enums.UpsRebootMode;
import com.alroza.ppbe.core.snmp.enums.UpsTurnOffMode;
import com.alroza.ppbe.core.snmp.enums.UpsTurnOnMode;
import com.alroza.ppbe.core.team.TeamMember;

import java.util.Vector;

/**
 * One method per UPS command. Each builds a set demand holding a single varbind and sends it
 * through snmpManager. snmpConfig is read once in the constructor, while address, version and
 * manufacturer are read on every call. Later changes to those three are picked up, but a replaced
 * SnmpSettings object is not.
 */
public class UpsPowerControl
{
	TeamMember host;
	SnmpSettings snmpConfig;
	TestStatus snmpSettings;
	
	public UpsPowerControl( TeamMember host )
	{
		this.host = host;
		this.snmpConfig = host.getDeviceSettings().getSettings();
	}
	
	public void sendShutdown( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		// A missing version defaults to SNMP v1 and a missing manufacturer to CPS, the same as in
		// the other senders. Every method below repeats this step.
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		// Whole-UPS command, so no index is set. The same holds for turn-on, reboot, alarm and
		// diagnostics.
		varbind.oidEnum = UpsOid.TURN_OFF;     
	    varbind.setValue( UpsTurnOffMode.TURN_UPS_OFF.getValue( snmpMode ) );
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Switches off one bank right away. bankId goes into the index unchanged, and there is no
	 * range check here.
	 */
	public void sendBankImmediateOff( int bankId, TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.BANK_CONTROL;     
		varbind.index = bankId;    
	    // The value comes from the manufacturer, so the same command can send different numbers to
	    // different vendors.
	    varbind.setValue( BankEvent.IMMEDIATE_OFF.valueFor( snmpMode ) );
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Turns on the whole UPS, with no index and the value taken from UpsTurnOnMode.
	 */
	public void sendTurnOn( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.TURN_ON;     
	    varbind.setValue( UpsTurnOnMode.TURN_ON_UPS.getValue( snmpMode ) );
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Uses the same OID and bank index as sendBankImmediateOff; only the command value differs.
	 */
	public void sendBankImmediateOn( int bankId, TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.BANK_CONTROL;     
		varbind.index = bankId;    
	    varbind.setValue( BankEvent.IMMEDIATE_ON.valueFor( snmpMode ) ); 
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}

	/**
	 * Reboots the whole UPS through TURN_REBOOT, with no index.
	 */
	public void sendReboot( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.TURN_REBOOT;     
	    varbind.setValue( UpsRebootMode.REBOOT_UPS.getValue( snmpMode ) ); 
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Enable, mute and disable all write UTILITY_FAIL_ALARM and differ only in the OutletSetting
	 * value. When calls overlap, the last one the device applies wins.
	 */
	public void enableUtilityFailAlarm( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.UTILITY_FAIL_ALARM;     
	    varbind.setValue( OutletSetting.ENABLE.getValue( snmpMode ) ); 
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Writes the MUTE value to the same OID as enable and disable.
	 */
	public void muteUtilityFailAlarm( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.UTILITY_FAIL_ALARM;     
	    varbind.setValue( OutletSetting.MUTE.getValue( snmpMode ) ); 
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Writes the DISABLE value to the same OID as enable and mute.
	 */
	public void disableUtilityFailAlarm( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.UTILITY_FAIL_ALARM;     
	    varbind.setValue( OutletSetting.DISABLE.getValue( snmpMode ) ); 
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Starts a diagnostics test through the DIAGNOSTICS OID. The outcome reaches the listener only
	 * through onTargetAdded or onTargetRemoved.
	 */
	public void sendDiagnostics( TargetListener callback )
	{
		// setup parameters for snmp request
		String address = host.getAddress();
		SnmpVersion snmpVersion = host.getDeviceSettings().getVersion();
		if( null == snmpVersion ) snmpVersion = SnmpVersion.V1;
		Manufacturer snmpMode = host.getDeviceSettings().getSystemType();
		if( null == snmpMode ) snmpMode = Manufacturer.CPS;
		// setup device and callback for snmp request
		UpsDemand demand = new UpsDemand( DemandType.SNMP_SETUP_DEMAND, address, snmpVersion, snmpConfig, snmpMode, callback );
    	// define the varbind(s) and populate with values
	    Varbind<Integer> varbind = new Varbind<Integer>( Integer.class );
		varbind.oidEnum = UpsOid.DIAGNOSTICS;     
	    varbind.setValue( DiagnosticsMode.TEST_DIAGNOSTICS.getValue( snmpMode ) ); 
	    // add parameter(s) to request
	    demand.addVariable( varbind );
	    // send request
	    AppContext.getInstance().snmpDispatcher.query( demand, true );
	}
	
	/**
	 * Private copy of SnmpDemandSender.SnmpDemand. done() reports onTargetAdded and refresh()
	 * reports onTargetRemoved. The callback is not null-checked, so a null listener fails only
	 * when the demand completes.
	 */
	private class UpsDemand extends AbstractSnmpDevice
	{
		private TargetListener callback;
		
		public UpsDemand( DemandType demandType, String ipAddress, SnmpVersion snmpVersion, SnmpSettings snmpConfig, Manufacturer manufacturer, TargetListener callback )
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
			// Set demands expect no data back. With assertions off, any data that arrives is
			// silently ignored.
			assert( false ) : "should use BroadcastSnmpDemand instead";
		}
	}
}
