package com.alroza.ppbe.core.notify;

/**
 * Callback pair matching the SUCCESS and FAILURE receipt statuses.
 */
public interface ReceiptListener {
	/**
	 * A Receipt has been processed and was sent successfully.
	 */
	public void onSuccess(Receipt receipt);
	/**
	 * A Receipt has been processed and was not sent successfully.
	 */
	public void onFailure(Receipt receipt);
}
