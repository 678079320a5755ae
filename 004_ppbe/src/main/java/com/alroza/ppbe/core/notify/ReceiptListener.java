/*
 * Callbacks for when a message to a recipient is queued and when it is done.
 */
package com.alroza.ppbe.core.notify;

public interface ReceiptListener {
	public void onMessageQueued(Recipient r);
	public void onMessageDone(Recipient r);
}
