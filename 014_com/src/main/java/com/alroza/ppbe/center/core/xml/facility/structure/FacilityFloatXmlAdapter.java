/*
 * Converts between the XML Float and FacilityFloatValue; unmarshalling stores the value through
 * setUnwareValue instead of the notifying setValue.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.adapters.XmlAdapter;

//替换原子对象的xml序列化adapter
public class FacilityFloatXmlAdapter extends XmlAdapter<Float, FacilityFloatValue>{

	@Override
	public Float marshal(FacilityFloatValue v) throws Exception {
		return v.value();
	}

	@Override
	public FacilityFloatValue unmarshal(Float v) throws Exception {
		FacilityFloatValue val = new FacilityFloatValue();
		val.setUnwareValue(v);
		return val;
	}

}
