/*
 * Callback contract with one success and one failure notification.
 */
package com.alroza.ppbe.core.demand;

public interface DemandListener {

	void done();
	
	void fail();
	
}
