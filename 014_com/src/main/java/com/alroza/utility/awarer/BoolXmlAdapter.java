/*
 * JAXB adapter between Boolean and BoolValue; unmarshal unboxes, so it needs a non-null Boolean.
 */
package com.alroza.utility.awarer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class BoolXmlAdapter extends XmlAdapter<Boolean,BoolValue>{

	@Override
	public Boolean marshal(BoolValue v) throws Exception {
		return v.value();
	}

	@Override
	public BoolValue unmarshal(Boolean v) throws Exception {
		BoolValue bv=new BoolValue();
		bv.setValue(v);
		return bv;
	}
}
