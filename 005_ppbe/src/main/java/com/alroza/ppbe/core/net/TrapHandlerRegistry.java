package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;

import java.util.ArrayList;

public class TrapHandlerRegistry {
	public static final int NOT_HANDLED = -1;
	private ArrayList<TrapHandler> handlers = new ArrayList<TrapHandler>();

	public TrapHandlerRegistry() {
		handlers.add(new BasicTrapHandler());
		handlers.add(new ExtendedTrapHandler());
	}

	/**
	 * 判断给定的OID是否属于企业类型Trap
	 */
	public boolean isEnterpriseTrap(String enterpriseObjIdentifier) {
		String[] strs = enterpriseObjIdentifier.split("\\.");
		String eId = "";
		if (strs.length >= 7) {
			eId = strs[6];

			for (EnterpriseType devType : EnterpriseType.values()) {
				if (devType != EnterpriseType.RFC1628 && devType.getEnterpriseId().equals(eId)) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	public EnterpriseType findEnterpriseType(String enterpriseObjIdentifier) {
		String[] strs = enterpriseObjIdentifier.split("\\.");
		String eId = "";
		if (strs.length >= 7) {
			eId = strs[6];

			for (EnterpriseType devType : EnterpriseType.values()) {
				if (devType != EnterpriseType.RFC1628  && devType.getEnterpriseId().equals(eId)) {
					return devType;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	public EnterpriseType findTypeByBaseOid(String trapOid) {
		for (EnterpriseType devType : EnterpriseType.values()) {
			if (trapOid.startsWith(devType.getEnterpriseBaseOid())) {
				return devType;
			}
		}
		return null;
	}

	public boolean isTrapEventDescriptionOid(String oid) {
		for (EnterpriseType type : EnterpriseType.values()) {
			if (oid!=null && oid.equals(type.getTrapEventDescriptionOid())) {
				return true;
			}
		}
		return false;
	}

	public boolean canHandle(int sourceTrap, EnterpriseType devicenType) {
		for (TrapHandler h : handlers) {
			if (h.acceptsTrap(sourceTrap, devicenType)) {
				return true;
			}
		}
		return false;
	}

	public int handle(int sourceTrap, String ipAddress, EnterpriseType devicenType) {
		int mappedEvent = NOT_HANDLED;
		for (TrapHandler h : handlers) {
			mappedEvent = h.mapEvent(sourceTrap, ipAddress, devicenType);

			if (mappedEvent!=NOT_HANDLED) {
				return mappedEvent;
			}
		}

		return mappedEvent;
	}
}
