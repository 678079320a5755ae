package com.alroza.ppbe.core.messenger;

/**
 * One instant-message recipient as the queue senders see it: the account messages go to, and the
 * outcome of the last queued action (1 done, 2 failed).
 */
public interface Receipt {
	String getAccount();

	void setResult(int result);
}
