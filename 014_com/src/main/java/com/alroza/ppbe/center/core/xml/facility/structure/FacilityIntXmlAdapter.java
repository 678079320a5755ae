/*
 * Converts between the XML Integer and FacilityIntValue; unmarshalling stores the value through
 * setUnwareValue rather than the notifying setValue.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.adapters.XmlAdapter;

//替换原子对象的xml序列化adapter
public class FacilityIntXmlAdapter extends XmlAdapter<Integer, FacilityIntValue> {

	@Override
	public Integer marshal(FacilityIntValue v) throws Exception {
		return v.value();
	}

	@Override
	public FacilityIntValue unmarshal(Integer v) throws Exception {
		FacilityIntValue val = new FacilityIntValue();
		val.setUnwareValue(v);
		return val;
	}

}
