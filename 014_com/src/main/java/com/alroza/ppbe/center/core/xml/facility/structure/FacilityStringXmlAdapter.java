/*
 * Converts between XML text and FacilityStringValue, unmarshalling through setUnwareValue rather
 * than the notifying setValue.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.adapters.XmlAdapter;

//替换原子对象的xml序列化adapter
public class FacilityStringXmlAdapter extends
		XmlAdapter<String, FacilityStringValue> {

	@Override
	public String marshal(FacilityStringValue v) throws Exception {
		// A null value is written as an empty string, so reading it back yields an empty string
		// rather than null.
		if(v.value()==null){
			return "";
		}
		return v.value();
	}

	@Override
	public FacilityStringValue unmarshal(String v) throws Exception {
		FacilityStringValue val = new FacilityStringValue();
		val.setUnwareValue(v);
		return val;
	}

}
