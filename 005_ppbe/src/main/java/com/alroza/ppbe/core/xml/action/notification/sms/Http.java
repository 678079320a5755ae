package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>HTTP Request Settings
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Http", propOrder = {

})
public class Http {

	/**
	 * This is request type.<p>
	 * 		Between GET and POST.
	 * 
	 */
	protected HttpRequest request;
	
	/**
	 * This is http address.
	 * 
	 */
	protected String url;
	
	/**
	 * This is post body format.
	 * 
	 */
	protected String postBody;


	/**
	 * Gets value of request
	 * 
	 * @return
	 * 		possible object is
	 * 		{@link HttpRequest }
	 * 
	 */ 
	public HttpRequest getRequest() {
		// Fields, not these accessors, are bound to XML, so each field name is its element name
		// and renaming a field changes the document format. The empty propOrder lets the child
		// elements appear in any order.
		return this.request;
	}

	/**
	 * Sets value of request
	 * 
	 * @param value
	 * 		allowed object is
	 * 		{@link HttpRequest }
	 * 
	 */ 
	public void setRequest(HttpRequest value) {
		// Null leaves the request element out when marshalling, and an absent element unmarshals
		// back to null.
		this.request = value;
	}

	/**
	 * Gets value of url 
	 * 
	 * @return 
	 * 		possible object is
	 * 		{@link String }
	 * 
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * Sets value of url
	 * 
	 * @param value
	 * 		value of url 
	 * 		allowed object is
	 * 		{@link String }
	 * 
	 */
	public void setUrl(String value) {
		this.url = value;
	}

	/**
	 * Gets value of postBody
	 * 
	 * @return
	 * 		possible object is
	 * 		{@link String }
	 */
	public String getPostBody() {
		// The body is kept as given, and an empty string is still written as an element.
		return this.postBody;
	}

	/**
	 * Sets value of postBody
	 * 
	 * @param value
	 * 		value of postBody
	 * 		allowed object is
	 * 		{@link String }
	 * 
	 */
	public void setPostBody(String value) {
		this.postBody = value;
	}

}
