package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownCommandConfiguration;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventAction;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.database.model.filedb.DbAction;

import java.util.ArrayList;

public class VMwareShutdownEventAction  extends EventAction {
	/**
	 * Marks an action without a parent node; it is also the default for nodeId.
	 */
	public static final int NO_NODE = -1;
	
	/**
	 * ID of the parent node.
	 */
	private long nodeId = NO_NODE;
	
	private DbVMwareShutdownCommandConfiguration shutdownConfiguration = null;
	/**
	 * Creates a new VMwareShutdownEventAction instance.
	 * 
	 * @param event - Event that has occurred.
	 * @param action - Action to perform.
	 * @param actionSet - Action set that contains this action.
	 * @param targetId - ID of the target that was affected by this action.
	 * @param argumentList - Arguments to pass to the action.
	 * @param priority - Priority of the event action.
	 * @param scope - Scope of the event action.
	 * @param nodeId - ID of the parent node.
	 * @param actionSetName - Name of the action set associated with the event action.
	 * @param targetName - Name of the target associated with the event action.
	 */
	public VMwareShutdownEventAction(Event event, DbAction action, EventActionSet actionSet, long targetId, ArrayList<String> argumentList, int priority, int scope, long nodeId, String actionSetName, String targetName) {
		// The nodeId argument is kept only in this class. The superclass receives a fixed -1 and
		// true here, not any constructor argument.
		super(event, action, actionSet, targetId, argumentList, priority, scope, -1, actionSetName, targetName, true);
		this.nodeId = nodeId;
		// Always starts as null; getShutdownConfiguration returns null until
		// setShutdownConfiguration is called.
		this.shutdownConfiguration = null;
	}

	/**
	 * Gets the id of the parent node.
	 * 
	 * @return ID of the parent node.
	 */
	public long getNodeId() {
		return nodeId;
	}

	public DbVMwareShutdownCommandConfiguration getShutdownConfiguration() {
		return shutdownConfiguration;
	}

	public void setShutdownConfiguration(
			DbVMwareShutdownCommandConfiguration shutdownConfiguration) {
		this.shutdownConfiguration = shutdownConfiguration;
	}
	
	
}
