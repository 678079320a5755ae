/*
 * Holds two public mutable flags, success and done, both starting false.
 */
package com.alroza.ppbe.slave.core;

public class StatusFlags
{
  public boolean success = false;
  public boolean done = false;
}
