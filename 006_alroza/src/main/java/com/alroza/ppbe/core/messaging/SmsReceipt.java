/*
 * Callback that a notifier updates with a delivery state; SmsNotifier sets STATE_SENT or
 * STATE_FAILED after each queued send attempt.
 */
package com.alroza.ppbe.core.messaging;

public interface SmsReceipt {
	public static final int STATE_PENDING = 0;
	public static final int STATE_SENT = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_CANCELLED = 3;
	
	public int type();	
	//ADD, POST, TEST
	
	public int state();
	public String getPhoneNumber();
	
	public String getRegion();
	
	public void setState(int state);
}
