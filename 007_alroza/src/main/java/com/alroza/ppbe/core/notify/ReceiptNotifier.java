package com.alroza.ppbe.core.notify;

/**
 * The queued notifiers (Windows, XMPP, MSN) that EventDispatcher keys by a receipt's priority: each
 * takes a Receipt and reports through its status. The built Notifier is the Recipient one, whose
 * members these do not have.
 */
public interface ReceiptNotifier {
	/**
	 * Operation codes stored in each queued item, and switched on by the worker thread when it
	 * processes the item.
	 */
	public final static int OP_POST = 0;
	public final static int OP_ADD = 1;
	public final static int OP_REMOVE = 2;
	public final static int OP_TEST = 3;
	public final static String TEST_MESSAGE = "Hi, this is an Acme Monitor test message.";

	void enqueuePost(Receipt subscription, String message);
	void enqueueTest(Receipt subscription);
	void enqueueAdd(Receipt subscription);
	void enqueueRemove(Receipt subscription);
}
