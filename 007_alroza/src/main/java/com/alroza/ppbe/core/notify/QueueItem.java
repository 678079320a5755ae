package com.alroza.ppbe.core.notify;

/**
 * One queued request of a notifier's worker thread: the operation (Notifier.OP_*), its receipt
 * and, for OP_POST, the message text.
 */
class QueueItem {
	int op;
	Receipt receipt;
	String text;
}
