/*
 * Common contract for delivery channels. postMessage and testMessage hand a message to a
 * recipient; ENCODING_UTF8 and ENCODING_UTF16 steer SmsNotifier's hex conversion. isConfigured
 * reports whether the channel can be used at all.
 */
package com.alroza.ppbe.core.notify;

public interface Notifier {
    public final int RESULT_NONE = 0;
    public final int RESULT_OK = 1;
    public final int RESULT_TEST = 3;
    public final int RESULT_ERROR = 4;
    public final String TEST_MESSAGE_KEY = "test_message" ;
    public final String TITLE_MESSAGE_KEY = "title_message" ;
    public final String TEST_NOTIFICATION_KEY = "test__notification" ;
    public final String ENCODING_UTF8 = "utf8";
    public final String ENCODING_UTF16 = "utf16";
    public void postMessage(Recipient receiver, String fromAddress, String message, String encode);
    public void testMessage(Recipient receiver, String fromAddress, String message, String encode);    
    public void onPosted(Recipient r);
    public void onTested(Recipient r);
    public boolean isConfigured();
}
