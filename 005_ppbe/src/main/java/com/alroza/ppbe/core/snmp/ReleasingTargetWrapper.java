/*
 * Wraps an AbstractSnmpDevice as an SnmpPoller and forwards each call to it unchanged. The
 * exception is done, which also hands this wrapper back to the ContextTask given at construction
 * through onOpen. The wrapper keeps no state of its own beyond these two references, so stored
 * values, version and readiness all live in the target.
 */
package com.alroza.ppbe.core.snmp;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

public class ReleasingTargetWrapper implements SnmpPoller
{	
	private ContextTask<?> pool;
	private AbstractSnmpDevice target;
	
	/**
	 * Neither argument is checked; a null target fails at the first forwarded call, a null pool
	 * only when done runs.
	 */
	public ReleasingTargetWrapper(ContextTask<?> pool, AbstractSnmpDevice target)
	{
		this.pool = pool;
		this.target = target;
	}

	/* ===SnmpPoller contract======================================================================== */

	@Override
	public void done()
	{
		// The target finishes before the pool sees the wrapper again, so whoever takes it next
		// from onOpen gets a completed target.
		target.done();
		// Each call to done hands the same wrapper back again, with no guard against repeats.
		pool.onOpen(this);
	}

	//===pass to the underlying target per contract================================================================

	@Override
	public void refresh()			{ target.refresh(); }
	@Override
	public String getAddress() 		{ return target.getAddress(); }
	@Override
	public Varbind<?> getVarbind(OidProvider register)									{ return target.getVarbind(register); }
	@Override
	public Varbind<Object> getVarbindByOid(String oid)										{ return target.getVarbindByOid(oid); }
	@Override
	public Enumeration<Varbind<?>> getVarbinds()											{ return target.getVarbinds(); }
	@Override
	public SnmpSettings getConfig()															{ return target.getConfig(); }
	@Override
	public Manufacturer getManufacturer()													{ return target.getManufacturer(); }
	@Override
	public DemandType getDevice()															{ return target.getDevice(); }
	@Override
	public SnmpSettings.SnmpVersion getVersion()											{ return target.getVersion(); }
	@Override
	public void setVersion(SnmpSettings.SnmpVersion version)								{ target.setVersion(version); }
	@Override
	public int getRetries()																	{ return target.getRetries(); }
	
	@Override
	public boolean isOpen()
	{
		return target.isOpen();
	}
	
	/**
	 * Returns the target's own vector for the key, not one held by this wrapper.
	 */
	@Override
	public Vector<Varbind<?>> getStoredValues(String key)									{ return target.getStoredValues(key); }
	@Override
	public Enumeration<Map.Entry<String, Vector<Varbind<?>>>> getAllStoredValues()			{ return target.getAllStoredValues(); }
	@Override
	public void storeValues(String key, Vector<Varbind<?>> values)							{ target.storeValues(key, values); }
	@Override
	public void handleData(String key, Vector<Varbind<?>> values)							{ target.handleData(key, values); }
	@Override
	public void clearStored(String key)														{ target.clearStored(key); }
	@Override
	public String getCommunity()															{ return target.getCommunity(); }
	@Override
	public boolean isReady()																{ return target.isReady(); }
}
