/*
 * Maps the root element configControl, a control request naming one node id, the action to run on
 * it and a list of further control actions, written in that order. Fields are bound directly, and
 * the accessors store and return values without checks.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigControl", propOrder = {
    "operationNodeId",
    "operationAction",
    "controlActions"
})
@XmlRootElement(name = "configControl")
public class ConfigControl {

    // A primitive int, so a missing element unmarshals as 0 and the value is always written on
    // marshal.
    protected int operationNodeId;

    // Marked required in the generated schema, but the setter does not reject null.
    @XmlElement(required = true)
    protected NodeCtrlAction operationAction;

    @XmlElement(required = true)
    protected ControlActions controlActions;

    public int getOperationNodeId() {
        return operationNodeId;
    }

    public void setOperationNodeId(int value) {
        this.operationNodeId = value;
    }

    public NodeCtrlAction getOperationAction() {
        return operationAction;
    }

    public void setOperationAction(NodeCtrlAction value) {
        this.operationAction = value;
    }

    public ControlActions getControlActions() {
        return controlActions;
    }

    public void setControlActions(ControlActions value) {
        this.controlActions = value;
    }

}
