package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.core.notify.MsnCredentials;
import com.alroza.ppbe.core.notify.MsnNotifier;
import com.alroza.ppbe.core.notify.Receipt;
import com.alroza.ppbe.core.notify.XmppNotifier;
import com.alroza.ppbe.core.notify.XmppSettings;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** 007's queued notifiers: a post is sent by the worker thread and its outcome set on the receipt. */
class ReceiptNotifierTest {

	static class Subscriber implements Receipt {
		final BlockingQueue<Integer> statuses = new ArrayBlockingQueue<>(4);
		public int getPriority() { return 1; }
		public int getType() { return 0; }
		public String getPhoneNumber() { return "operator@127.0.0.1"; }
		public void setStatus(int newStatus) { statuses.add(newStatus); }
	}

	/** The XMPP server named in the settings does not answer: the post fails on the receipt. */
	@Test
	void xmppPostToAServerThatDoesNotAnswerFails() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final int closed = port;
		XmppNotifier notifier = new XmppNotifier();
		notifier.setSettings(new XmppSettings() {
			public String getUsername() { return "ups"; }
			public String getHost() { return "127.0.0.1"; }
			public String getPassword() { return "secret"; }
			public int getPort() { return closed; }
			public String getServiceName() { return null; }
		});
		Subscriber receipt = new Subscriber();
		notifier.enqueuePost(receipt, "On battery");
		assertEquals(Integer.valueOf(Receipt.STATUS_FAILURE), receipt.statuses.poll(60, TimeUnit.SECONDS));
	}

	/** Without an account no session is made: the test message ends failed on the receipt. */
	@Test
	void msnTestWithoutAccountEndsFailed() throws Exception {
		assertEquals(Integer.valueOf(Receipt.STATUS_FAILURE), lastMsnTestStatus("", ""));
	}

	/** With an account whose login fails (the service is gone), the test message ends failed too. */
	@Test
	void msnTestWhoseLoginFailsEndsFailed() throws Exception {
		assertEquals(Integer.valueOf(Receipt.STATUS_FAILURE), lastMsnTestStatus("ups@127.0.0.1", "secret"));
	}

	private Integer lastMsnTestStatus(String account, String password) throws Exception {
		MsnNotifier notifier = new MsnNotifier();
		notifier.setSettings(new MsnCredentials() {
			public String getAccount() { return account; }
			public String getPassword() { return password; }
		});
		Subscriber receipt = new Subscriber();
		notifier.enqueueTest(receipt);
		Integer last = null;
		for (Integer s = receipt.statuses.poll(30, TimeUnit.SECONDS); s != null; s = receipt.statuses.poll(1, TimeUnit.SECONDS)) {
			last = s;
		}
		return last;
	}
}
