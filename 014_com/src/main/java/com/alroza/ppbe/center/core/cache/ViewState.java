/*
 * Serializable record of one management view, holding a map from node id to CounterFlag. addNode
 * replaces any existing counter for that id with one set to zero, and getNode returns null for ids
 * never added.
 */
package com.alroza.ppbe.center.core.cache;

import java.io.Serializable;
import java.util.HashMap;

public class ViewState implements Serializable {
	private static final long serialVersionUID = 6655393143146354373L;
	private ManagementView view;
	private HashMap<Integer, CounterFlag> nodes;
	public ViewState(ManagementView view) {
		this.view = view;
		this.nodes = new HashMap<Integer, CounterFlag>();
	}
	public ManagementView getView() {
		return view;
	}
	public CounterFlag getNode(int nodeId) {
		return nodes.get(nodeId);
	}
	public void addNode(int nodeId) {
		CounterFlag counter = new CounterFlag();
		counter.setCount(0);
		this.nodes.put(nodeId,counter);
	}

}
