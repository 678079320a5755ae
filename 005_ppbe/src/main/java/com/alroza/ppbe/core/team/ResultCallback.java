/*
 * Receives a connection attempt's response text and whether it succeeded.
 */
package com.alroza.ppbe.core.team;

public interface ResultCallback {
	
	public void onResult(String connectResponse, boolean connectSuccess);

}
