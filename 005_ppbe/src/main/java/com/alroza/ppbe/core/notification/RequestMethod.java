/*
 * Two request methods, named after the HTTP GET and POST.
 */
package com.alroza.ppbe.core.notification;

public enum RequestMethod {
  GET,
  POST;
}
