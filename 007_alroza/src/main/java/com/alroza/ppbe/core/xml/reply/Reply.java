/*
 * Holds one arbitrary child element as a DOM Element through @XmlAnyElement, so content of any
 * shape passes through unmarshalling and marshalling without a bound class.
 */
package com.alroza.ppbe.core.xml.reply;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reply", propOrder = { "any" })
public class Reply {

	@XmlAnyElement
	protected Element any;

	public Element getAny() {
		return any;
	}

	public void setAny(Element value) {
		this.any = value;
	}

}
