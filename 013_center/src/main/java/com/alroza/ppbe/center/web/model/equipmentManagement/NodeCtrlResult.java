package com.alroza.ppbe.center.web.model.equipmentManagement;

/**
 * The outcome of a control sent to a node over SNMP, handed back to the page that asked for it.
 */
public enum NodeCtrlResult {
	CTRL_SUCCESS,
	SNMP_ERROR
}
