/*
 * Marker interface: a Runnable with no added methods.
 */
package com.alroza.ppbe.core.net;

public interface Task extends Runnable{
   
}
