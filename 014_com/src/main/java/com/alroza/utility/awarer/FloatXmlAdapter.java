/*
 * JAXB adapter between Float and FloatValue; unmarshal sets the value without notification, so
 * null passes through.
 */
package com.alroza.utility.awarer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class FloatXmlAdapter extends XmlAdapter<Float,FloatValue>{

	@Override
	public Float marshal(FloatValue v) throws Exception {
		return v.value();
	}

	@Override
	public FloatValue unmarshal(Float v) throws Exception {
		FloatValue fv=new FloatValue();
		fv.setUnwareValue(v);
		return fv;
	}
}
