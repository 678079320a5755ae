/*
 * Describes one named task: a default operation, a description and a map from target node id to
 * the operation for that target.
 */
package com.alroza.ppbe.center.core.notify;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class OperationTask {
	/**
	 * The single-target constructor maps its id to the task's operation; the other copies the
	 * given map, whose operations may differ from the task's.
	 */
	private ConcurrentHashMap<Integer, NodeOperation2> targets = new ConcurrentHashMap< Integer, NodeOperation2>();
	private NodeOperation2 operation;
	private String name;
	private String description;

	public OperationTask(String name, NodeOperation2 operation, int targetId, String description) {
		this.name = name;
		this.operation = operation;
		targets.put(targetId, operation);
		this.description = description;
	}

	public OperationTask(String name, NodeOperation2 operation, HashMap<Integer, NodeOperation2> targets, String description) {
		this.name = name;
		this.operation = operation;
		this.targets.putAll(targets);
		this.description = description;
	}

	/**
	 * Returns the live map, so changes made through it change the task itself.
	 */
	public ConcurrentHashMap<Integer, NodeOperation2> getTargets() {
		return targets;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public NodeOperation2 getOperation() {
		return operation;
	}
}
