/*
 * Request method for SMS over HTTP; any value other than GET sends a POST.
 */
package com.alroza.ppbe.core.notify;

public enum HttpMethod {
	GET,
	POST
}
