/*
 * Callback contract for a load-list operation, reporting either an error message or completion.
 */
package com.alroza.ppbe.slave.core.load;

public interface LoadListCallback {

	void onError(final String errorMessage);
	void onFinished();
	
}
