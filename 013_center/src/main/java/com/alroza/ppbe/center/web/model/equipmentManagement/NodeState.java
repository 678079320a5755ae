package com.alroza.ppbe.center.web.model.equipmentManagement;

/**
 * The state a node shows on the dashboard, from the worst of its raised events.
 */
public enum NodeState {
	STATE_SEVERE,
	STATE_WARNING,
	STATE_NORMAL,
	STATE_UNTOUCHED
}
