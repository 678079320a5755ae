/*
 * Chooses whether legacy HTTP SMS requests are sent as GET or POST.
 */
package com.alroza.ppbe.core.notify;

public enum HttpMethod {
    GET,
    POST,
}
