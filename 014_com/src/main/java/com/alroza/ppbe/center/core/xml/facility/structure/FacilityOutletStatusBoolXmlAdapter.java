/*
 * Converts between the XML Boolean and FacilityOutletStatusBoolValue; unmarshalling uses setValue,
 * but with did still zero and id null, no load is notified.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.adapters.XmlAdapter;

//替换原子对象的xml序列化adapter
public class FacilityOutletStatusBoolXmlAdapter extends
		XmlAdapter<Boolean, FacilityOutletStatusBoolValue> {

	@Override
	public Boolean marshal(FacilityOutletStatusBoolValue v) throws Exception {
		return v.value();
	}

	@Override
	public FacilityOutletStatusBoolValue unmarshal(Boolean v) throws Exception {
		FacilityOutletStatusBoolValue val = new FacilityOutletStatusBoolValue();
		val.setValue(v);
		return val;
	}

}
