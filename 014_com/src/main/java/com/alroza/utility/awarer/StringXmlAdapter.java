/*
 * JAXB adapter between String and StringValue; marshal writes null as an empty string, unmarshal
 * sets without notification.
 */
package com.alroza.utility.awarer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class StringXmlAdapter extends XmlAdapter<String,StringValue>{

	@Override
	public String marshal(StringValue v) throws Exception {
		if(v.value()==null){
			return "";
		}
		return v.value();
	}

	@Override
	public StringValue unmarshal(String v) throws Exception {
		StringValue sv=new StringValue();
		sv.setUnwareValue(v);
		return sv;
	}
}
