/*
 * Converts between the plain Boolean in XML and FacilityBoolValue.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * 替换原子对象的xml序列化adapter
 * 
 */
public class FacilityBoolXmlAdapter extends
		XmlAdapter<Boolean, FacilityBoolValue> {

	@Override
	public Boolean marshal(FacilityBoolValue v) throws Exception {
		return v.value();
	}

	@Override
	public FacilityBoolValue unmarshal(Boolean v) throws Exception {
		FacilityBoolValue val = new FacilityBoolValue();
		// Goes through setValue, but id is still null on the new object, so the notification
		// condition fails.
		val.setValue(v);
		return val;
	}

}
