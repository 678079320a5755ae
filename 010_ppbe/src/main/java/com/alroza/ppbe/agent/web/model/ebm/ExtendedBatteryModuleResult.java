/*
 * Holds one extended battery module status reading as a mutable bean: an update time, an
 * internal-module flag, which status layout applies, one internal entry in each layout and a list
 * for each layout. Every field starts non-null ("---", UNKNOWN, empty objects and lists), so a
 * freshly built result can be read without null checks.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import java.util.ArrayList;
import java.util.List;

public class ExtendedBatteryModuleResult {
    /**
     * Stays "---" until setUpdateTime replaces it.
     */
    private String updateTime = "---";

	private boolean isInternalModuleSupport;

	private StatusFormat format = StatusFormat.UNKNOWN;

	private StatusPerVoltFormat internalPerVolt = new StatusPerVoltFormat();

	private StatusRangeVoltFormat internalRangeVolt = new StatusRangeVoltFormat();

	private List<StatusPerVoltFormat> perVoltList = new ArrayList<StatusPerVoltFormat>();

	private List<StatusRangeVoltFormat> rangeVoltList = new ArrayList<StatusRangeVoltFormat>();

	public ExtendedBatteryModuleResult() {
		super();
	}

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

	public boolean isInternalModuleSupport() {
		return isInternalModuleSupport;
	}

	public void setInternalModuleSupport(boolean isInternalModuleSupport) {
		this.isInternalModuleSupport = isInternalModuleSupport;
	}

	public StatusFormat getFormat() {
		return format;
	}

	public void setFormat(StatusFormat format) {
		this.format = format;
	}

	public StatusPerVoltFormat getInternalPerVolt() {
		return internalPerVolt;
	}

	public void setInternalPerVolt(StatusPerVoltFormat internalPerVolt) {
		this.internalPerVolt = internalPerVolt;
	}

	public StatusRangeVoltFormat getInternalRangeVolt() {
		return internalRangeVolt;
	}

	public void setInternalRangeVolt(StatusRangeVoltFormat internalRangeVolt) {
		this.internalRangeVolt = internalRangeVolt;
	}

	/**
	 * Returns the live list, not a copy, so callers that add entries change this result directly.
	 */
	public List<StatusPerVoltFormat> getPerVoltList() {
		return perVoltList;
	}

	/**
	 * Stores the reference as given; passing null drops the empty-list default.
	 */
	public void setPerVoltList(List<StatusPerVoltFormat> perVoltList) {
		this.perVoltList = perVoltList;
	}

	public List<StatusRangeVoltFormat> getRangeVoltList() {
		return rangeVoltList;
	}

	public void setRangeVoltList(List<StatusRangeVoltFormat> rangeVoltList) {
		this.rangeVoltList = rangeVoltList;
	}

}
