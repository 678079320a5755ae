/*
 * Binds one request entry: an optional parameters child element plus six XML attributes, each
 * named after its field because no names are given. The accessors only read and write the fields,
 * and any attribute absent from the input stays null.
 */
package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Request", propOrder = { "parameters" })
public class Request {

	// With FIELD access the child element takes the name parameters from this field, and a null
	// value leaves it out of the output.
	protected Parameters parameters;

	// Unmarshalled from the text allow, deny or must through the enum's @XmlEnumValue mappings.
	@XmlAttribute
	protected AllowEmptyInquire allowEmptyInquire;

	@XmlAttribute
	protected String command;

	@XmlAttribute
	protected String inquireSchema;

	@XmlAttribute
	protected String handlerClassName;

	@XmlAttribute
	protected String inquireClassName;

	@XmlAttribute
	protected String uri;

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters value) {
		this.parameters = value;
	}

	public AllowEmptyInquire getAllowEmptyInquire() {
		return allowEmptyInquire;
	}

	public void setAllowEmptyInquire(AllowEmptyInquire value) {
		this.allowEmptyInquire = value;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String value) {
		this.command = value;
	}

	public String getInquireSchema() {
		return inquireSchema;
	}

	public void setInquireSchema(String value) {
		this.inquireSchema = value;
	}

	public String getHandlerClassName() {
		return handlerClassName;
	}

	public void setHandlerClassName(String value) {
		this.handlerClassName = value;
	}

	public String getInquireClassName() {
		return inquireClassName;
	}

	public void setInquireClassName(String value) {
		this.inquireClassName = value;
	}

	public String getUri() {
		return uri;
	}

	// The parameter shares the field's name, so this. is needed to reach the field.
	public void setUri(String uri) {
		this.uri = uri;
	}

}
