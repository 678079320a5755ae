/*
 * Keeps the settings and polled variables of one SNMP session to a device. Varbinds registered
 * through addVariable or addVariables go into an ordered list and two maps: one keyed by OID
 * provider, the other by the OID string resolved for the session's manufacturer. Replies come back
 * through storeValues, which collects them per type in a lazily created concurrent map and passes
 * each accumulated group to handleData. Subclasses supply done and refresh.
 */
package com.alroza.ppbe.core.device.snmp;

import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidNotFoundException;
import com.alroza.ppbe.core.snmp.OidProvider;
import com.alroza.ppbe.core.snmp.SnmpPoller;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The abstract class which defines an SNMP session.
 */
public abstract class RegisterFailure implements SnmpPoller
{

	private DemandType session;
	private String address;
	/** Define how we talk to this device. */
	private Manufacturer manufacturer;
	
	private SnmpSettings transport;
	
	/**
	 * Keeps registration order; a varbind registered twice appears twice here, while each of the
	 * two maps keeps only the latest varbind per key.
	 */
	private List<Varbind<?>> variables;
	private Map<OidProvider, Varbind<?>> variablesByOid;
	/**
	 * Keyed by the OID string that oidEnum.getOid returned for manufacturer when the varbind was
	 * registered.
	 */
	private Map<String, Varbind<Object>> variablesByName;

	private String label;
	
	/**
	 * Fixed at construction and reported by isOpen and isReady respectively; the five-argument
	 * constructor sets both false.
	 */
	private boolean sendOnChange, waitForReply;
	
	private SnmpSettings.SnmpVersion listener;
	
	/**
	 * Per-type result groups; stays null until one of the stored-value methods first creates it.
	 */
	private Map<String, Vector<Varbind<?>>> groups;
	
	private int retryCount = 10;
	
	RegisterFailure() {}
	
	public RegisterFailure(DemandType session, String address, SnmpSettings.SnmpVersion version, 
			SnmpSettings transport, Manufacturer system) {
		this(session, address, version, transport, system, false, false);
	}
	
	public RegisterFailure(DemandType session, String address, SnmpSettings.SnmpVersion version, 
			SnmpSettings transport, Manufacturer system, 
			boolean sendOnChange, boolean waitForReply)
	{
		this.session = session;
		
		this.address = address;
		
		this.listener = version;
		
		this.manufacturer = system;
		
		this.transport = transport;
		
		this.sendOnChange = sendOnChange;
		this.waitForReply = waitForReply;
		
		this.variables = new ArrayList<Varbind<?>>();
		this.variablesByOid = new HashMap<OidProvider, Varbind<?>>();
		this.variablesByName = new HashMap<String, Varbind<Object>>();
	}
	
	@Override
	public abstract void done();
	
	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public SnmpSettings getConfig() {
		return transport;
	}

	/** Looks up a varbind by its OID key. */
	@Override
	public Varbind<?> getVarbind(OidProvider oid)
	{
		return variablesByOid.get(oid);
	}

	/** Looks up a varbind by its OID string for this session's manufacturer. */
	@Override
	public Varbind<Object> getVarbindByOid(String oid)
	{
		return variablesByName.get(oid);
	}
	
	/** Provides an iterator for {@link #variables}. */
	@Override
	public Enumeration<Varbind<?>> getVarbinds()
	{
		// Wraps the live list iterator, so registering a varbind while a caller is still
		// enumerating makes the next nextElement throw ConcurrentModificationException.
		final Iterator<Varbind<?>> iterator = variables.iterator();
		return new Enumeration<Varbind<?>>() {

			@Override
			public boolean hasMoreElements() {
				return iterator.hasNext();
			}

			@Override
			public Varbind<?> nextElement() {
				return iterator.next();
			}
			
		};
	}
	
	@Override
	public Manufacturer getManufacturer() {
		return manufacturer;
	}

	/** Provides a way to get the device associated with this session. */
	@Override
	public DemandType getDevice() {
		return session;
	}

	/** Change connection type. */
	@Override
	public void setVersion(SnmpSettings.SnmpVersion transport)
	{
		this.listener = transport;
	}

	@Override
	public SnmpSettings.SnmpVersion getVersion() {
		return listener;
	}

	@Override
	public int getRetries() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void addVariable(Varbind<?> variable)
	{
		try
		{
			// The name key is resolved first, so when getOid throws OidNotFoundException the
			// varbind is logged and added to none of the three collections.
			variablesByName.put(variable.oidEnum.getOid(manufacturer), (Varbind<Object>) variable);
			variables.add(variable);
			variablesByOid.put(variable.oidEnum, variable);
		}
		catch(OidNotFoundException e) {
			Logger.println(e);
		}
	}
	
	/** Registers each varbind under its OID for this session's manufacturer. */
	public void addVariables(Varbind<?>[] variables)
	{
		for(Varbind<?> variable : variables)
		{
			try
			{
				this.variablesByName.put(variable.oidEnum.getOid(this.manufacturer), (Varbind<Object>) variable);
				this.variables.add(variable);
				this.variablesByOid.put(variable.oidEnum, variable);
			}
			catch(OidNotFoundException e) 
			{
				Logger.println(e);
			}
		}
	}

	@Override
	public boolean isOpen()
	{
		return sendOnChange;
	}
	
	@Override
	public boolean isReady()
	{
		return waitForReply;
	}
	
	@Override
	public void storeValues(String type, Vector<Varbind<?>> variables)
	{
		// Each stored-value method repeats this lazy creation, so none of them depends on another
		// being called first.
		if(groups == null) groups = new ConcurrentHashMap<String, Vector<Varbind<?>>>();
		
		Vector<Varbind<?>> group = groups.get(type);
		// The first vector stored for a type becomes the group itself and later calls append to
		// it; e.g. storing [a] then [b] under one type leaves [a, b] and passes [a, b] to
		// handleData.
		if(group == null)
		{
			groups.put(type, variables);
		}
		else
		{
			group.addAll(variables);
			variables = group;
		}
		this.handleData(type, variables);
	}
	
	@Override
	public Vector<Varbind<?>> getStoredValues(String type)
	{
		if(groups == null) groups = new ConcurrentHashMap<String, Vector<Varbind<?>>>();
		
		return groups.get(type);
	}
	
	@Override
	public Enumeration<Map.Entry<String, Vector<Varbind<?>>>> getAllStoredValues()
	{
		if(groups == null) groups = new ConcurrentHashMap<String, Vector<Varbind<?>>>();
		
		// ConcurrentHashMap iterators are weakly consistent, so types stored during the
		// enumeration may or may not appear, and no exception is thrown.
		final Iterator<Map.Entry<String, Vector<Varbind<?>>>> iterator = groups.entrySet().iterator();
		return new Enumeration<Map.Entry<String, Vector<Varbind<?>>>>() {

			@Override
			public boolean hasMoreElements() 
			{
				return iterator.hasNext();
			}

			@Override
			public Map.Entry<String, Vector<Varbind<?>>> nextElement() 
			{
				return iterator.next();
			}
			
		};
	}
	
	@Override
	public void clearStored(String type)
	{
		// Records type as the label that getCommunity returns; the groups in the map are not
		// touched.
		label = type;
	}

	@Override
	public String getCommunity() {
		return label;
	}
	
	@Override
	public abstract void refresh();
	
}
