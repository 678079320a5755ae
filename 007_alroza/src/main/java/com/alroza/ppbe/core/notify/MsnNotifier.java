package com.alroza.ppbe.core.notify;

import com.alroza.utility.Logger;

import java.util.ListIterator;
import java.util.Vector;

/**
 * Provide means for both sending messages and managing buddy lists,
 * though all of these actions will be serialized.
 * 
 */
public class MsnNotifier implements ReceiptNotifier {
	/**
	 * Every session call runs on the single worker thread, so requests to the service go out one
	 * at a time in queue order.
	 */
	MsnSession session;
	boolean sessionStale;
	MsnCredentials settings;
	
	/**
	 * Work items in arrival order. Callers and the worker read and change it only while holding
	 * lock.
	 */
	Vector<QueueItem> queue = new Vector<QueueItem>();
	Object lock = new Object();
	boolean stopped = false;
	boolean connectionError = false;
	
	/**
	 * Starts the worker at construction. Items can be queued at once, but settings must be set
	 * before the first item is processed, since connect reads them without a null check.
	 */
	public MsnNotifier() {
		new Thread(){
				@Override
				public void run() {
					processQueue();
				}}.start();
	}

	public void enqueuePost(Receipt receipt, String msg) {
		synchronized (lock) {
			Logger.println(1, "add receipt to queue when post msg");
			
			QueueItem item = new QueueItem();
			item.op = ReceiptNotifier.OP_POST;
			item.receipt = receipt;
			item.text = msg;
			
			queue.add(item);
			// Wakes the worker if it is waiting on an empty queue. notify is enough because only
			// the worker waits on lock.
			lock.notify();
		}
	}

	public void enqueueAdd(Receipt receipt) {
		synchronized (lock) {
			Logger.println(1, "add receipt to queue when add receipt");
			
			QueueItem item = new QueueItem();
			item.op = ReceiptNotifier.OP_ADD;
			item.receipt = receipt;
			queue.add(item);
			
			lock.notify();
		}
	}

	public void enqueueRemove(Receipt receipt) {
		synchronized (lock) {
			Logger.println(1, "ad receipt to queue when remove receipt");
			
			QueueItem item = new QueueItem();
			item.op = ReceiptNotifier.OP_REMOVE;
			item.receipt = receipt;
			
			queue.add(item);
			lock.notify();
		}
	}

	public void enqueueTest(Receipt receipt) {
		synchronized (lock) {
			Logger.println(1, "add receipt to queue when test receipt");
			
			QueueItem item = new QueueItem();
			item.op = ReceiptNotifier.OP_TEST;
			item.receipt = receipt;
			
			queue.add(item);
			lock.notify();
		}
	}
	
	void sendPost(Receipt receipt, String msg) {
		// On incomplete settings or a failed login, connectionError is set and this item is
		// skipped; processQueue then marks it failed.
		if (!ensureConnected())
			return;
		session.sendText(receipt.getPhoneNumber(), msg);
	}
	
	void sendAdd(Receipt receipt) {
		if (!ensureConnected())
			return;
		// The phone number serves as both the contact address and its friendly name.
		session.addFriend(receipt.getPhoneNumber(), receipt.getPhoneNumber());
	}
	
	void sendRemove(Receipt receipt) {
		if (!ensureConnected())
			return;
		session.removeFriend(receipt.getPhoneNumber());
	}
	
	void sendTest(Receipt receipt) {
		// The contact is added before the test text is sent, and both steps run on the same
		// session.
		sendAdd(receipt);
		sendPost(receipt, ReceiptNotifier.TEST_MESSAGE);
	}
	
	/**
	 * Marks the session as stale so that it is rebuilt before the next use.
	 */
	public void invalidate() {
		sessionStale = true;
	}
	
	public void setSettings(MsnCredentials credentials) {
		this.settings = credentials;
	}
	
	/**
	 * @return true if the session is now ready for use; a session that cannot log in is a
	 * connection error
	 */
	private boolean ensureConnected() {
		// Reuses the session until invalidate marks it stale or until none exists yet.
		if ((sessionStale == false && session != null) || connect()) {
			connectionError = !session.login();
			return !connectionError;
		}
		return false;
	}
	
	private boolean connect() {
		// An empty account or password means no session is built. The worker then fails this item
		// and drops matching items at the head of the queue.
		if (settings.getAccount().equals("") || //$NON-NLS-1$
				settings.getPassword().equals("")) //$NON-NLS-1$
		{
			connectionError = true;
			return false;
		}
		
		// Credentials are read only here, so changes passed to setSettings take effect after
		// invalidate.
		session = new MsnSession(settings.getAccount(), settings.getPassword());
		sessionStale = false;
		return true;
	}
	
	// our thread method
	protected void processQueue() {
		while (!stopped) {
			QueueItem item = null;
			synchronized (lock) {
				// The worker waits only when the queue is empty. The re-check below handles a
				// wake-up with nothing queued, and the loop then tests stopped again.
				if (queue.isEmpty()) {
					try {
						Logger.println(1, "start to wait notify...");
						lock.wait();
					} catch (InterruptedException e) {
						Logger.println(4, e.getMessage());
						
						return;
					}
				}
				if (queue.isEmpty())
					continue;
				// The item is taken under the lock but sent outside it, so enqueue calls never
				// wait on network work.
				item = queue.remove(0);
			}
			
			// attempt to send the provided item
			
			switch (item.op) {
				case ReceiptNotifier.OP_POST:
					Logger.println(1, "ready to post");
					sendPost(item.receipt, item.text);
					break;
				case ReceiptNotifier.OP_ADD:
					Logger.println(1, "ready to add");
					sendAdd(item.receipt);
					break;
				case ReceiptNotifier.OP_REMOVE:
					Logger.println(1, "ready to remove");
					sendRemove(item.receipt);
					break;
				case ReceiptNotifier.OP_TEST:
					Logger.println(1, "ready to test");
					sendTest(item.receipt);
					break;
			}
			
			item.receipt.setStatus(Receipt.STATUS_SUCCESS);
			
			// Example: after a failed POST, a queue of POST,POST,ADD,POST becomes ADD,POST.
			// Dropped items get no status change.
			if (connectionError) {
				// drop the queued items at the head that have the same operation type
				item.receipt.setStatus(Receipt.STATUS_FAILURE);
				Logger.println(1, "connection error, clean queue");
				
				// Cleared first so that the next item tries to connect again.
				connectionError = false;
				synchronized (lock) {
					ListIterator<QueueItem> iter = queue.listIterator();
					while (iter.hasNext() && iter.next().op == item.op) {
						iter.remove();
					}
				}
			}
		}
	}
}
