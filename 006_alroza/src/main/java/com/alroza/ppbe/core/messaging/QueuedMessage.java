/*
 * Plain holder for one queued request: type code, receipt, text and encoding.
 */
package com.alroza.ppbe.core.messaging;

public class QueuedMessage {
	static final int TYPE_POST = 0;
	static final int ADD = 1;
	static final int TYPE_STATE_QUERY = 2;
	static final int TYPE_TEST = 3;

	int type;
	SmsReceipt receipt;
	String message;
	String encode = "";
}
