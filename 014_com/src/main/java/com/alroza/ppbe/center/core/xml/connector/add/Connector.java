/*
 * JAXB-bound VMware connector sent with an add request. It holds the product, address or host name
 * and credentials, plus an optional port and vCenter-plugin flag, marshalled in that field order.
 */
package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connector", propOrder = {
		"product",
		"ipAddressName",
		"username",
		"password",
		"port",
		"vCenterPlugin"
})
public class Connector {

	@XmlElement(required = true)
	protected Product product;
	@XmlElement(required = true)
	protected String ipAddressName;
	@XmlElement(required = true)
	protected String username;
	@XmlElement(required = true)
	protected String password;
	// Boxed and not required, so the port is null when the element is absent; VmServerAddHandler
	// reads it only for vCenter.
	protected Integer port;
	// Also optional and null when absent; the handler reads it only for vCenter, together with the
	// port.
	protected Boolean vCenterPlugin;

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product value) {
		this.product = value;
	}

	public String getIpAddressName() {
		return ipAddressName;
	}

	public void setIpAddressName(String value) {
		this.ipAddressName = value;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String value) {
		this.username = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer value) {
		this.port = value;
	}

	public Boolean isVCenterPlugin() {
		return vCenterPlugin;
	}

	public void setVCenterPlugin(Boolean value) {
		this.vCenterPlugin = value;
	}

}
