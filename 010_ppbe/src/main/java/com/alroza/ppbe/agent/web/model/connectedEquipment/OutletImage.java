/*
 * Plain holder for an outlet picture: a path string, an HTML element id, three float coordinates
 * and the outlet number it belongs to. With no constructor, the floats start at 0.0, outletId at 0
 * and the strings at null, and each setter simply overwrites its field.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

public class OutletImage {
	private String path;
	private String htmlElementId;
	private float yAxisOffset;
	private float xAxis;
	private float yAxis;
	private int outletId;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getHtmlElementId() {
		return htmlElementId;
	}

	public void setHtmlElementId(String htmlElementId) {
		this.htmlElementId = htmlElementId;
	}

	public float getyAxisOffset() {
		return yAxisOffset;
	}

	public void setyAxisOffset(float yAxisOffset) {
		this.yAxisOffset = yAxisOffset;
	}

	public float getxAxis() {
		return xAxis;
	}

	public void setxAxis(float xAxis) {
		this.xAxis = xAxis;
	}

	public float getyAxis() {
		return yAxis;
	}

	public void setyAxis(float yAxis) {
		this.yAxis = yAxis;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}
}
