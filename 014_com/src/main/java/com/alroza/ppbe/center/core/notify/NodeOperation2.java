/*
 * Lists node operations, maps control actions and operation types onto them by constant name, and
 * gives each operation a short phrase for result messages.
 */
package com.alroza.ppbe.center.core.notify;

import com.alroza.ppbe.center.core.xml.facility.config.control.NodeCtrlAction;
import com.alroza.ppbe.center.core.xml.node.operation.OperationType;

@Deprecated
public enum NodeOperation2 {
	SHUTDOWN, RESTART,

	START, POWER_ON, POWER_OFF, POWER_CYCLE, FORCED_POWER_ON, FORCED_POWER_OFF, FORCED_POWER_CYCLE,

	MUTE, BATTERY_TEST, ALARM_ENABLE, ALARM_DISABLE, LOCATE,

	ADD, MOVE, RENAME, REMOVE, SETTING_CONFIG;

	public static NodeOperation2 fromName(String name) {
		// valueOf throws IllegalArgumentException when no constant has exactly this name, so an
		// action or type whose name has no match fails here.
		return valueOf(name);
	}

	public static NodeOperation2 fromCtrlAction(NodeCtrlAction action) {
		return fromName(action.name());
	}

	public static NodeOperation2 fromOperationType(OperationType type) {
		return fromName(type.name());
	}

	public static String describe(NodeOperation2 operation) {
		String description = null;
		// Each constant has a case, so any non-null operation yields a phrase, and forced and
		// plain power variants share one. Example: FORCED_POWER_OFF gives "power off".
		switch (operation) {
			case RESTART:
			case SHUTDOWN:
			case MUTE:
			case REMOVE:
			case RENAME:
			case ADD:
			case LOCATE:
			case MOVE:
			case START:
				// Example: RESTART gives "restart".
				description = operation.name().toLowerCase();
				break;

			case FORCED_POWER_OFF:
			case POWER_OFF:
				description = "power off";
				break;

			case FORCED_POWER_ON:
			case POWER_ON:
				description = "power on";
				break;

			case FORCED_POWER_CYCLE:
			case POWER_CYCLE:
				description = "power cycle";
				break;

			case ALARM_ENABLE:
				description = "set enabled Alarm";
				break;

			case ALARM_DISABLE:
				description = "set disabled Alarm";
				break;

			case BATTERY_TEST:
				description = "battery test";
				break;

			case SETTING_CONFIG:
				description = "set outlet config of";
				break;
		}

		return description;
	}

}
