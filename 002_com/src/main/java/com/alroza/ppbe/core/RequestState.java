/*
 * Progress states that RemoteAgent reports for a request.
 */
package com.alroza.ppbe.core;

public enum RequestState{
  NONE,
  ONGOING,
  SENT,
  DENIED,
  FAILED
}
