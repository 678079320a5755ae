/*
 * Maps SNMP trap OIDs to a DeviceProtocol and passes trap codes to an ordered chain of TrapHandler
 * objects, a generic one followed by an enterprise one. canHandle asks each handler in turn, and
 * handle returns the first result other than NOT_HANDLED.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.device.data.DeviceProtocol;

import java.util.ArrayList;

public class TrapHandlerRegistry {
	public static final int NOT_HANDLED = -1;
	private ArrayList<TrapHandler> handlers = new ArrayList<TrapHandler>();

	public TrapHandlerRegistry() {
		handlers.add(new GenericTrapHandler());
		handlers.add(new EnterpriseTrapHandler());
	}

	/**
	 * 判断给定的OID是否属于企业类型Trap
	 */
	public boolean isEnterpriseTrap(String enterpriseObjIdentifier) {
		// The enterprise number is the seventh dot-separated component, e.g. 1.3.6.1.4.1.12345.1
		// gives 12345; shorter OIDs and RFC1628 never match.
		String[] strs = enterpriseObjIdentifier.split("\\.");
		String eId = "";
		if (strs.length >= 7) {
			eId = strs[6];

			for (DeviceProtocol devType : DeviceProtocol.values()) {
				if (devType != DeviceProtocol.RFC1628 && devType.getEnterpriseId().equals(eId)) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	public DeviceProtocol findEnterpriseType(String enterpriseObjIdentifier) {
		String[] strs = enterpriseObjIdentifier.split("\\.");
		String eId = "";
		if (strs.length >= 7) {
			eId = strs[6];

			for (DeviceProtocol devType : DeviceProtocol.values()) {
				if (devType != DeviceProtocol.RFC1628  && devType.getEnterpriseId().equals(eId)) {
					return devType;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * The first prefix match in enum declaration order wins, so a longer base OID must be declared
	 * before any shorter base OID that is its prefix.
	 */
	public DeviceProtocol findTypeByBaseOid(String trapOid) {
		for (DeviceProtocol devType : DeviceProtocol.values()) {
			if (trapOid.startsWith(devType.getEnterpriseBaseOid())) {
				return devType;
			}
		}
		return null;
	}

	public boolean isTrapEventDescriptionOid(String oid) {
		for (DeviceProtocol type : DeviceProtocol.values()) {
			if (oid!=null && oid.equals(type.getTrapEventDescriptionOid())) {
				return true;
			}
		}
		return false;
	}

	public boolean canHandle(int sourceTrap, DeviceProtocol devicenType) {
		for (TrapHandler h : handlers) {
			if (h.canHandle(sourceTrap, devicenType)) {
				return true;
			}
		}
		return false;
	}

	public int handle(int sourceTrap, String ipAddress, DeviceProtocol devicenType) {
		int mappedEvent = NOT_HANDLED;
		// Handlers are asked in registration order; if none maps the code, the result stays
		// NOT_HANDLED.
		for (TrapHandler h : handlers) {
			mappedEvent = h.handle(sourceTrap, ipAddress, devicenType);

			if (mappedEvent!=NOT_HANDLED) {
				return mappedEvent;
			}
		}

		return mappedEvent;
	}
}
