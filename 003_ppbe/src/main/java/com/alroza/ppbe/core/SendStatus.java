/*
 * Lists the states a send can be in, from NONE to FAILED.
 */
package com.alroza.ppbe.core;

public enum SendStatus {
  NONE,
  ONGOING,
  SENT,
  DENIED,
  FAILED;
}
