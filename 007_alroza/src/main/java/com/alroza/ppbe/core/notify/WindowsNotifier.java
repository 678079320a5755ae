/*
 * Sends each post at once on the caller's thread, with no queue. The receipt's phone number is the
 * target passed to a WindowsMessage chosen by mode. Status is set to success, or to failure when
 * postToSpecific throws IOException. Add and remove do nothing, and a test posts the fixed test
 * message.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.utility.WindowsMessage;
import com.alroza.utility.WindowsNtMessage;
import com.alroza.utility.WindowsVistaMessage;

import java.io.IOException;

public class WindowsNotifier implements ReceiptNotifier {

	public static final int MODE_NT = 0;
	public static final int MODE_VISTA = 1;
	
	WindowsMessage messenger;
	
	public WindowsNotifier(int mode) {
		// Any mode other than MODE_VISTA, for example 5, falls through to the NT messenger.
		switch (mode) {
			case MODE_VISTA:
				messenger = new WindowsVistaMessage();
				break;
				
			case MODE_NT:
			default:
				messenger = new WindowsNtMessage();
				break;
		}
	}
	
	public void enqueuePost(Receipt subscription, String message) {
		try {
			messenger.postToSpecific(subscription.getPhoneNumber(), message);
			subscription.setStatus(Receipt.STATUS_SUCCESS);
		} catch (IOException e) {
			subscription.setStatus(Receipt.STATUS_FAILURE);
		}
	}

	public void enqueueAdd(Receipt subscription) {
		// noop
	}

	public void enqueueRemove(Receipt subscription) {
		// noop
	}

	public void enqueueTest(Receipt subscription) {
		enqueuePost(subscription, ReceiptNotifier.TEST_MESSAGE);
	}
	
	public WindowsMessage getMessenger() {
		return messenger;
	}
}
