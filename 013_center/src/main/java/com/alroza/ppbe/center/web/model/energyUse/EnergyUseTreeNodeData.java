package com.alroza.ppbe.center.web.model.energyUse;

/**
 * What a tree node stands for: a group (param1 its id, param2 1), a device (param1 its id, param2
 * 0) or an outlet (param1 the device's id, param2 the outlet's); both params negative ask for the
 * whole system. date is the day the charts are drawn around, in milliseconds.
 */
public class EnergyUseTreeNodeData {

	private String icon;
	private String name;
	private EnergyUseTreeNodeType nodeType;
	/** A request that names no node asks for the whole system, around now. */
	private int param1 = -1;
	private int param2 = -1;
	private long date = System.currentTimeMillis();

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EnergyUseTreeNodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(EnergyUseTreeNodeType nodeType) {
		this.nodeType = nodeType;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
