/*
 * Converts between the XML Long and FacilityLongValue; unmarshalling stores the value through
 * setUnwareValue rather than the notifying setValue.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.adapters.XmlAdapter;

//替换原子对象的xml序列化adapter
public class FacilityLongXmlAdapter extends
		XmlAdapter<Long, FacilityLongValue> {

	@Override
	public Long marshal(FacilityLongValue v) throws Exception {
		return v.value();
	}

	@Override
	public FacilityLongValue unmarshal(Long v) throws Exception {
		FacilityLongValue val = new FacilityLongValue();
		val.setUnwareValue(v);
		return val;
	}

}
