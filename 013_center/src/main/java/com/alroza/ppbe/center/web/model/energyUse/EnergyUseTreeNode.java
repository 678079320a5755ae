package com.alroza.ppbe.center.web.model.energyUse;

import java.util.List;

/**
 * A node of the energy metrics tree (groups, their devices and the devices' outlets) as the page's
 * tree shows it.
 */
public class EnergyUseTreeNode {

	private EnergyUseTreeNodeData data;
	private List<EnergyUseTreeNode> children;
	private boolean expanded;

	public EnergyUseTreeNodeData getData() {
		return data;
	}

	public void setData(EnergyUseTreeNodeData data) {
		this.data = data;
	}

	public List<EnergyUseTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<EnergyUseTreeNode> children) {
		this.children = children;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
