/*
 * Contract for objects that expose a settable finished flag.
 */
package com.alroza.ppbe.slave.core;

public interface Finishable {
	public boolean isFinished();
	
	public void setFinished(boolean finished);
}
