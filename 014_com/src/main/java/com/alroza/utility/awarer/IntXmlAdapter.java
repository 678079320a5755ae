/*
 * JAXB adapter between Integer and IntValue; unmarshal unboxes, so it needs a non-null Integer.
 */
package com.alroza.utility.awarer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class IntXmlAdapter extends XmlAdapter<Integer,IntValue>{

	@Override
	public Integer marshal(IntValue v) throws Exception {
		return v.value();
	}

	@Override
	public IntValue unmarshal(Integer v) throws Exception {
		IntValue iv=new IntValue();
		iv.setUnwareValue(v);
		return iv;
	}
}
