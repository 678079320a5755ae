/*
 * Receives the outcome of a tracked event: success, or failure with an optional reason.
 */
package com.alroza.ppbe.core.event;

public interface EventCallback {	
		void onFail(EventInfo rec);
		void onSuccess(EventInfo rec);
		void onFail(EventInfo rec, FailReason reason);
}
