/*
 * Contract for senders that accept post, test, add and remove requests for a recipient and report
 * whether they can reach their service; the RECEIPT_ constants tag queued actions.
 */
package com.alroza.ppbe.core.messenger;

public interface ReceiptSender {
	public static final int RECEIPT_POST = 0;
	public static final int RECEIPT_ADD = 1;
	public static final int RECEIPT_REMOVE = 2;
	public static final int RECEIPT_TEST = 3;
	public static final int RECEIPT_ERROR = 4;
	
	public static final String TEST_MESSAGE = "Hi, this is a PowerPanel Business Edition test message.";
	
	public void postMessage(Receipt receipt, String message);
	public void testReceipt(Receipt receipt);
	public void addReceipt(Receipt receipt);
	public void removeReceipt(Receipt receipt);
	
	public boolean isReady();
	
}
