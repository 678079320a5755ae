/*
 * Enumerates node control operations and maps each into related types. By matching constant names
 * it picks the agent-side or client-side ControlAction. Switches give the event type logged when
 * the action starts, the event expected when it completes, and whether it targets a device or a
 * load. All three switches have a case for each of the seventeen constants.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control;

import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "NodeCtrlAction")
@XmlEnum
public enum NodeCtrlAction {

    /**
     * Constant names are both the XML text and the keys for the name-based agent and client
     * lookups below, so renaming one changes the wire format and can break those mappings.
     */
    SHUTDOWN,
    RESTART,
    START,
    POWER_ON,
    POWER_OFF,
    POWER_CYCLE,
    FORCED_POWER_ON,
    FORCED_POWER_OFF,
    FORCED_POWER_CYCLE,
    MUTE,
    BATTERY_TEST,
    ALARM_ENABLE,
    ALARM_DISABLE,
    LOCATE,
    SET_PREFER_SOURCE_A,
    SET_PREFER_SOURCE_B,
    SET_PREFER_SOURCE_NONE;

    public String value() {
        return name();
    }

    public static NodeCtrlAction fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Scans the agent ControlAction constants in order and returns the first whose name equals
     * this action's name, for example POWER_ON to the agent constant named POWER_ON. It returns
     * null when the agent enum has no constant of that name, so callers must handle null.
     */
    public static com.alroza.ppbe.core.xml.agent.setting.control.ControlAction getAgentControl(NodeCtrlAction ctrlAction) {
        for (com.alroza.ppbe.core.xml.agent.setting.control.ControlAction ctrl : com.alroza.ppbe.core.xml.agent.setting.control.ControlAction.values()) {
            if (ctrl.name().equals(ctrlAction.name())) {
                return ctrl;
            }
        }

        return null;
    }

    /**
     * Same name-matching scan as the agent lookup, over the client ControlAction constants; it
     * returns null when no client constant shares the name.
     */
    public static com.alroza.ppbe.core.xml.client.setting.control.ControlAction getClientControl(NodeCtrlAction ctrlAction) {
        for (com.alroza.ppbe.core.xml.client.setting.control.ControlAction ctrl : com.alroza.ppbe.core.xml.client.setting.control.ControlAction.values()) {
            if (ctrl.name().equals(ctrlAction.name())) {
                return ctrl;
            }
        }

        return null;
    }

    /**
     * Gives the event raised when an action starts. Forced and plain power actions share one
     * event, so FORCED_POWER_OFF and POWER_OFF both give POWER_OFF_INITIATE and the event alone
     * cannot tell them apart. START gives null. A null argument throws NullPointerException from
     * the switch.
     */
    public static EventType getSysEventId(NodeCtrlAction operationAction) {
        EventType sysEvtId;
        switch (operationAction) {
            case ALARM_DISABLE:
                sysEvtId = EventType.SETTING_ALARM_DISABLE;
                break;
            case ALARM_ENABLE:
                sysEvtId = EventType.SETTING_ALARM_ENABLE;
                break;
            case BATTERY_TEST:
                sysEvtId = EventType.BATTERY_TEST_INITIATE;
    			break;
            case FORCED_POWER_CYCLE:
                sysEvtId = EventType.POWER_CYCLE_INITIATE;
                break;
            case FORCED_POWER_OFF:
                sysEvtId = EventType.POWER_OFF_INITIATE;
                break;
            case FORCED_POWER_ON:
                sysEvtId = EventType.POWER_ON_INITIATE;
                break;
            case LOCATE:
                sysEvtId = EventType.LOCATE_OF_COMPUTER;
                break;
            case MUTE:
                sysEvtId = EventType.MUTE;
                break;
            case POWER_CYCLE:
                sysEvtId = EventType.POWER_CYCLE_INITIATE;
                break;
            case POWER_OFF:
                sysEvtId = EventType.POWER_OFF_INITIATE;;
                break;
            case POWER_ON:
                sysEvtId = EventType.POWER_ON_INITIATE;
                break;
            case RESTART:
                sysEvtId = EventType.RESTART_COMPUTERS_INITIATE;
                break;
            case SHUTDOWN:
                sysEvtId = EventType.SHUTDOWN_COMPUTERS_INITITATE;
                break;
            // START has no start event, so callers get null here as well as from the default
            // branch.
            case START:
            	sysEvtId = null;
            	break;
            case SET_PREFER_SOURCE_A:
            	sysEvtId = EventType.ATS_SET_PREFER_SOURCE_A;
            	break;
            case SET_PREFER_SOURCE_B:
            	sysEvtId = EventType.ATS_SET_PREFER_SOURCE_B;
            	break;
            case SET_PREFER_SOURCE_NONE:
            	sysEvtId = EventType.ATS_SET_PREFER_SOURCE_NONE;
            	break;
            default:
                sysEvtId = null;
                break;
        }

        return sysEvtId;
    }

    /**
     * Gives the event that marks completion, paired with getSysEventId: BATTERY_TEST starts with
     * BATTERY_TEST_INITIATE and ends with BATTERY_TEST_RESULT. Only battery test, the six power
     * actions, restart and shutdown have a completion event. The others, including alarm, mute,
     * locate, start and the three prefer-source actions, return null, which means nothing
     * follow-up is expected.
     */
    public static EventType getNextSysEventId(NodeCtrlAction operationAction) {
        EventType sysEvtId;
        switch (operationAction) {
            case ALARM_DISABLE:
                sysEvtId = null;
                break;
            case ALARM_ENABLE:
                sysEvtId = null;
                break;
            case BATTERY_TEST:
                sysEvtId = EventType.BATTERY_TEST_RESULT;
                break;
            case FORCED_POWER_CYCLE:
                sysEvtId = EventType.POWER_CYCLE_FINISH;
                break;
            case FORCED_POWER_OFF:
                sysEvtId = EventType.POWER_OFF_FINISH;
                break;
            case FORCED_POWER_ON:
                sysEvtId = EventType.POWER_ON_FINISH;
                break;
            case LOCATE:
            	sysEvtId = null;
            	break;
            case MUTE:
            	sysEvtId = null;
            	break;
            case POWER_CYCLE:
                sysEvtId = EventType.POWER_CYCLE_FINISH;
                break;
            case POWER_OFF:
                sysEvtId = EventType.POWER_OFF_FINISH;;
                break;
            case POWER_ON:
                sysEvtId = EventType.POWER_ON_FINISH;
                break;
            case RESTART:
                sysEvtId = EventType.RESTART_COMPUTERS_FINISH;
                break;
            case SHUTDOWN:
                sysEvtId = EventType.SHUTDOWN_COMPUTERS_FINISH;
                break;
            case START:
                sysEvtId = null;
                break;
            case SET_PREFER_SOURCE_A:
            	sysEvtId = null;
            	break;
            case SET_PREFER_SOURCE_B:
            	sysEvtId = null;
            	break;
            case SET_PREFER_SOURCE_NONE:
            	sysEvtId = null;
            	break;
            default:
                sysEvtId = null;
                break;
        }

        return sysEvtId;
    }

    /**
     * Classifies an action by what it acts on. LOCATE, RESTART, SHUTDOWN and START target a LOAD,
     * and the other thirteen constants target a DEVICE. Since every constant has a case, null
     * comes only for a constant added without one.
     */
    public static TargetKind getTargetType(NodeCtrlAction operationAction) {
        TargetKind targetType;
        switch (operationAction) {
            case ALARM_DISABLE:
                targetType = TargetKind.DEVICE;
                break;
            case ALARM_ENABLE:
                targetType = TargetKind.DEVICE;
                break;
            case BATTERY_TEST:
                targetType = TargetKind.DEVICE;
    			break;
            case FORCED_POWER_CYCLE:
                targetType = TargetKind.DEVICE;
                break;
            case FORCED_POWER_OFF:
                targetType = TargetKind.DEVICE;
                break;
            case FORCED_POWER_ON:
                targetType = TargetKind.DEVICE;
                break;
            case LOCATE:
                targetType = TargetKind.LOAD;
                break;
            case MUTE:
                targetType = TargetKind.DEVICE;
                break;
            case POWER_CYCLE:
                targetType = TargetKind.DEVICE;
                break;
            case POWER_OFF:
                targetType = TargetKind.DEVICE;
                break;
            case POWER_ON:
                targetType = TargetKind.DEVICE;
                break;
            case RESTART:
                targetType = TargetKind.LOAD;
                break;
            case SHUTDOWN:
                targetType = TargetKind.LOAD;
                break;
            case START:
            	targetType = TargetKind.LOAD;
                break;
            // The three prefer-source actions fall through to one DEVICE assignment.
            case SET_PREFER_SOURCE_A:
            case SET_PREFER_SOURCE_B:
            case SET_PREFER_SOURCE_NONE:
            	targetType = TargetKind.DEVICE;
                break;
            default:
                targetType = null;
                break;
        }

        return targetType;
    }

}
