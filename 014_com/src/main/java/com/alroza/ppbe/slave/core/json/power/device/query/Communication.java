/*
 * Request payload for a device query, holding the address to query and a fetch type that selects
 * which queries run. The model name and outlet size are the values the query handler copies into a
 * PDU for fetch type 4.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public class Communication {

	protected String address;
	protected int fetchType;
	protected String modelName;
	protected int outletSize;

	public String getAddress() {
		return address;
	}

	public int getFetchType() {
		return fetchType;
	}

	public String getModelName() {
		return modelName;
	}

	public int getOutletSize() {
		return outletSize;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFetchType(int fetchType) {
		this.fetchType = fetchType;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setOutletSize(int outletSize) {
		this.outletSize = outletSize;
	}

}
