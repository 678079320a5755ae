package com.alroza.ppbe.core.messaging;

import com.alroza.ppbe.core.sms.NotificationKind;
import com.alroza.ppbe.core.sms.WindowsMessageSender;

/**
 * Posts a Windows popup message to the receipt's phone number, which names the target user or
 * machine. Type 1 uses the Vista messenger, any other type the NT messenger. The sending is done
 * by WindowsMessageSender; the receipt's state becomes STATE_SENT or STATE_FAILED.
 */
public class WindowsMessenger implements Notifier {

	private final WindowsMessageSender sender;

	public WindowsMessenger(int type) {
		sender = new WindowsMessageSender(type);
	}

	@Override
	public void postMessage(SmsReceipt receipt, String title, String message, String encode) {
		sender.notifyMessage(new ReceiptKind(receipt), title, message, encode);
	}

	@Override
	public void onPostResult(SmsReceipt receipt) {
	}

	/**
	 * A test is a real post.
	 */
	@Override
	public void testMessage(SmsReceipt receipt, String title, String message, String encode) {
		sender.clearMessage(new ReceiptKind(receipt), title, message, encode);
	}

	@Override
	public void onTestResult(SmsReceipt receipt) {
	}

	@Override
	public boolean testConnection() {
		return sender.isAvailable();
	}

	/**
	 * Presents a receipt as the NotificationKind the senders work on: the phone number is the
	 * title (recipient), and the level they set (1 sent, 2 failed) is the receipt's state.
	 */
	static class ReceiptKind implements NotificationKind {
		private final SmsReceipt receipt;

		ReceiptKind(SmsReceipt receipt) {
			this.receipt = receipt;
		}

		@Override
		public int getLevel() {
			return receipt.state();
		}

		@Override
		public int getType() {
			return receipt.type();
		}

		@Override
		public String getTitle() {
			return receipt.getPhoneNumber();
		}

		@Override
		public String getDescription() {
			return receipt.getRegion();
		}

		@Override
		public void setLevel(int level) {
			receipt.setState(level);
		}
	}
}
