package com.alroza.ppbe.core.messaging;

/**
 * The Notifier interface provides a means for clients to test the capability to post a notification message.
 */
public interface Notifier
{
	static final int TYPE_POST = 0;
	static final int TYPE_ADD = 1;
	static final int TYPE_TEST = 3;
	static final int TYPE_DELETE = 4;
	
	static final String TEST_MESSAGE_KEY = "test_message";
	static final String TITLE_MESSAGE_KEY = "title_message";
	static final String TEST_NOTIFICATION_KEY = "test__notification";
	static final String ENCODING_UTF8 = "utf8";
	static final String ENCODING_UTF16 = "utf16";
	
	/**
	 * Attempts to post a message upon some action. 
	 * Using SmsReceipt to receive notification about the post event's result.
	 */
	void postMessage(SmsReceipt receipt, String title, String message, String encode);
	
	/**
	 * Try to notify result to SmsReceipt on posting event
	 */
	void onPostResult(SmsReceipt receipt);
	
	/**
	 * Attempts to send a test message.
	 */
	void testMessage(SmsReceipt receipt, String title, String message, String encode);

	/**
	 * Try to notify result to SmsReceipt on testing event
	 */	
	void onTestResult(SmsReceipt receipt);
	
	boolean testConnection();
}
