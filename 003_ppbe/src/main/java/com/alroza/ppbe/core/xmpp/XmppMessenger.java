/*
 * Turns XmppSender calls into tasks on a shared queue and runs them one at a time on a background
 * worker, so callers never wait on the network. Each enqueue method adds a typed task under lock
 * and notifies. processQueue takes tasks in arrival order, connects lazily from XmppSettings, and
 * records success or failure on the task's Receipt. After a failure it drops the following queued
 * tasks of the same type.
 */
package com.alroza.ppbe.core.xmpp;

import com.alroza.utility.Logger;

import java.util.ListIterator;
import java.util.Vector;

import org.jivesoftware.smack.XMPPException;

public class XmppMessenger implements XmppSender {

	XmppConnection connection;

	boolean closed;

	XmppSettings settings;

	boolean connectionError = false;

	/**
	 * FIFO of pending tasks; additions and removals happen under lock, and the worker always takes
	 * index 0.
	 */
	Vector<ReceiptTask> queue = new Vector<ReceiptTask>();
	Object lock = new Object();

	boolean stopped = false;

	/**
	 * Only this constructor starts the worker thread. It leaves settings null, so setSettings must
	 * run before the first task needs a connection.
	 */
	public XmppMessenger() {
		new Thread() {
			@Override
			public void run() {
				processQueue();
			}
		}.start();
	}

	public XmppMessenger(XmppSettings settings) {
		this.settings = settings;
	}

	@Override
	public void postMessage(Receipt receipt, String tmr, String msg,
			String mdf) {
		enqueuePost(receipt, msg);
	}

	private void enqueuePost(Receipt receipt, String msg) {
		synchronized (lock) {
			Logger.println(1, "add xmpp receipt to queue when post msg");
			ReceiptTask task = new ReceiptTask();
			task.type = 0; // post
			task.receipt = receipt;
			task.text = msg;
			queue.add(task);
			// Wakes the worker if it is waiting on an empty queue.
			lock.notify();
		}
	}

	@Override
	public void enqueueAddReceipt(Receipt receipt) {
		synchronized (lock) {
			Logger.println(1, "add xmpp receipt to queue when add receipt");
			ReceiptTask task = new ReceiptTask();
			task.type = 1; // add
			task.receipt = receipt;
			queue.add(task);
			lock.notify();
		}
	}

	@Override
	public void enqueueRemoveReceipt(Receipt receipt) {
		synchronized (lock) {
			Logger.println(1, "ad xmpp receipt to queue when remove receipt");
			ReceiptTask task = new ReceiptTask();
			task.type = 2; // remove
			task.receipt = receipt;
			queue.add(task);
			lock.notify();
		}
	}

	@Override
	public void testReceipt(Receipt receipt, String tmr, String msg, String mdf) {
		enqueueTest(receipt, msg);
	}

	private void enqueueTest(Receipt receipt, String msg) {
		synchronized (lock) {
			Logger.println(1, "add xmpp receipt to queue when test receipt");
			ReceiptTask task = new ReceiptTask();
			task.type = 3; // test
			task.receipt = receipt;
			task.text = msg;
			queue.add(task);
			lock.notify();
		}
	}

	/**
	 * A failed connect surfaces as a plain XMPPException, which processQueue turns into status 2.
	 */
	void sendMessage(Receipt receipt, String msg) throws XMPPException {
		if (!ensureConnected()) {
			throw new XMPPException();
		}
		connection.send(receipt.getId(), msg);
	}

	void addReceipt(Receipt receipt) throws XMPPException {
		if (!ensureConnected()) {
			throw new XMPPException();
		}
		connection.addRequest(receipt.getId(), receipt.getId(), null);
	}

	void removeReceipt(Receipt receipt) throws XMPPException {
		if (!ensureConnected()) {
			throw new XMPPException();
		}
		connection.removeRequest(receipt.getId());
	}

	/**
	 * If adding the receipt throws, the message is not sent.
	 */
	void sendWithReceipt(Receipt receipt, String msg) throws XMPPException {
		addReceipt(receipt);
		sendMessage(receipt, msg);
	}

	public void disconnect() {
		closed = true;
	}

	public void setSettings(XmppSettings settings) {
		this.settings = settings;
	}

	/**
	 * Reconnects only when closed or never connected; an existing connection is reused without
	 * checking whether it is live.
	 */
	private boolean ensureConnected() {
		if (closed || connection == null) {
			return connect();
		}

		return true;
	}

	/**
	 * Needs non-empty host, username and password. Otherwise it sets connectionError, which makes
	 * the worker drop queued tasks of the current type.
	 */
	private boolean connect() {
		if (!settings.getHost().equals("")
				&& !settings.getUsername().equals("")
				&& !settings.getPassword().equals("")) {
			connection = new XmppConnection(settings.getHost(),
					settings.getPort(), settings.getDomain(),
					settings.getUsername(), settings.getPassword());
			closed = false;
			return true;
		}
		Logger.println(1, "XmppMessenger's property are empty");
		connectionError = true;
		return false;
	}

	/**
	 * The flag is set before notifying, so a waiting worker wakes, finds the queue empty and
	 * leaves the loop.
	 */
	void stop() {
		stopped = true;
		synchronized (lock) {
			lock.notify();
		}
	}

	protected void processQueue() {
		while (!stopped) {
			ReceiptTask task = null;
			synchronized (lock) {
				if (queue.isEmpty()) {
					try {
						Logger.println(1, "start to wait notify...");
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Checks again after waking, because stop or a spurious wakeup can end the wait
				// with nothing queued.
				if (queue.isEmpty()) {
					continue;
				}

				task = queue.remove(0);
			}
			// The task runs outside the lock, so enqueuers are not blocked by network calls.
			try {
				switch (task.type) {
				case 0:
					Logger.println(1, "ready to post");
					sendMessage(task.receipt, task.text);
					break;
				case 1:
					Logger.println(1, "ready to add");
					addReceipt(task.receipt);
					break;
				case 2:
					Logger.println(1, "ready to remove");
					removeReceipt(task.receipt);
					break;
				case 3:
					Logger.println(1, "ready to test");
					sendWithReceipt(task.receipt, task.text);
				}
				task.receipt.setStatus(1); // success
			} catch (XMPPException e) {
				connectionError = true;
				task.receipt.setStatus(2); // failed
				Logger.println(e);
			}
			// clean same type receipt when connection error
			if (connectionError) {
				Logger.println(1, "connection error, clean queue");
				connectionError = false;
				synchronized (lock) {
					// Only the consecutive run at the head is removed. After a failed post, the
					// queue post, post, add, post becomes add, post, and the dropped receipts get
					// no status.
					ListIterator ite = queue.listIterator();
					while (ite.hasNext()) {
						ReceiptTask taskNext = (ReceiptTask) ite.next();
						if (taskNext.type == task.type) {
							ite.remove();
						} else {
							// once found one type to remove not fit, break up
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Connects on demand, so calling this can create a connection.
	 */
	@Override
	public boolean isConnected() {
		try {
			if (!ensureConnected()) {
				return false;
			}
			return connection.isConnected();
		} catch (XMPPException e) {
			Logger.println(e);
			return false;
		}
	}
}
