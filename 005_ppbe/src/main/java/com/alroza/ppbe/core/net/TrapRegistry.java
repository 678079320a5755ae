/*
 * Holds the resolver chain and the manufacturer OID lookups that SnmpTrapReceiver consults.
 * Resolvers are asked in insertion order, PrimaryTrapResolver before DefaultTrapResolver, and the
 * first useful answer wins.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

import java.util.ArrayList;

public class TrapRegistry {
	
	public static final int NO_EVENT_CODE = -1;
	private ArrayList<TrapResolver> resolvers;
	
	public TrapRegistry() {
		resolvers = new ArrayList<>();
		resolvers.add(new PrimaryTrapResolver());
		resolvers.add(new DefaultTrapResolver());
	}
	
	public boolean hasEnterpriseOid(String oid) {
		for (Manufacturer mfr : Manufacturer.values()) {
			if (mfr.getEnterpriseBaseOid().equals(oid)) {
				return true;
			}
		}
		return false;
	}
	
	public Manufacturer findByEnterpriseOid(String oid) {
		for (Manufacturer mfr : Manufacturer.values()) {
			if (mfr.getEnterpriseBaseOid().equals(oid)) {
				return mfr;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first manufacturer, in declaration order, whose base OID is a prefix of the
	 * input; null if none is.
	 */
	public Manufacturer findByOidPrefix(String oid) {
		for (Manufacturer mfr : Manufacturer.values()) {
			if (oid.startsWith(mfr.getEnterpriseBaseOid())) {
				return mfr;
			}
		}
		return null;
	}
	
	/**
	 * A null input returns false.
	 */
	public boolean isTrapEventOid(String oid) {
		for (Manufacturer mfr : Manufacturer.values()) {
			if (oid != null && oid.equals(mfr.getTrapEventDescriptionOid())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True as soon as any resolver in the chain supports the code.
	 */
	public boolean isSupportedTrap(int trapCode, Manufacturer mfr) {
		for (TrapResolver resolver : resolvers) {
			if (resolver.supportsTrap(trapCode, mfr)) {
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Returns the first result other than NO_EVENT_CODE. If every resolver gives NO_EVENT_CODE, or
	 * the chain is empty, NO_EVENT_CODE comes back.
	 */
	public int resolveEvent(int trapCode, String address, Manufacturer mfr) {
		int result = NO_EVENT_CODE;
		for (TrapResolver resolver : resolvers) {
			result = resolver.resolveEventCode(trapCode, address, mfr);
			if (result != NO_EVENT_CODE) {
				return result;
			}
		}
		return result;
	}

}
