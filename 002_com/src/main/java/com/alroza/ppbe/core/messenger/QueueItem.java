package com.alroza.ppbe.core.messenger;

/**
 * One queued request of a ReceiptSender: the action code (ReceiptSender.RECEIPT_*), its recipient
 * and, for RECEIPT_POST, the message text.
 */
class QueueItem {
	int action;
	Receipt receipt;
	String message;
}
