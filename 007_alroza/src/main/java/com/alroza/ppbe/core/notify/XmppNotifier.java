/*
 * Queues post, add, remove and test requests and runs them one at a time on a worker thread
 * started by the constructor, against a single XmppSession. The session is built lazily from the
 * settings and rebuilt after invalidate(). Any exception during an item marks its receipt failed,
 * and the worker then drops the run of queued items at the head that share that operation. enqueue
 * callers and the worker share the queue under the lock, while connectionError and the session are
 * used only by the worker path.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.utility.Logger;

import java.util.ListIterator;
import java.util.Vector;

import org.jivesoftware.smack.XMPPException;

/**
 * Provide means for both sending messages and managing buddy lists,
 * though all of these actions will be serialized.
 * 
 */
public class XmppNotifier implements ReceiptNotifier{
	XmppSession session;
	boolean sessionStale;
	XmppSettings settings;
	/**
	 * Set by connect() when settings are empty, or by the worker on any exception; the worker
	 * clears it after purging.
	 */
	boolean connectionError=false;
	
	Vector<QueueItem> queue = new Vector<QueueItem>();
	Object lock = new Object();
	boolean stopped = false;
	
	/**
	 * The worker starts immediately. Settings must be given through setSettings before the first
	 * item; otherwise connect() throws, and that item is marked failed through the exception path.
	 */
	public XmppNotifier() {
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
	
	void sendPost(Receipt receipt, String msg) throws Exception{
		if (!ensureConnected())
			throw new XMPPException() {};
		session.sendMessage(receipt.getPhoneNumber(), msg);
	}
	
	void sendAdd(Receipt receipt) throws Exception{
		if (!ensureConnected())
			throw new XMPPException() {};
		session.addContact(receipt.getPhoneNumber(), receipt.getPhoneNumber(), null);
	}
	
	void sendRemove(Receipt receipt) throws Exception{
		if (!ensureConnected())
			throw new XMPPException() {};
		session.removeContact(receipt.getPhoneNumber());
	}
	
	void sendTest(Receipt receipt) throws Exception{
		// If the add throws, the test message is not sent.
		sendAdd(receipt);
		sendPost(receipt, ReceiptNotifier.TEST_MESSAGE);
	}
	
	/**
	 * Marks the session as stale so that it is rebuilt before the next use.
	 */
	public void invalidate() {
		sessionStale = true;
	}
	
	public void setSettings(XmppSettings credentials) {
		this.settings = credentials;
	}
	
	/**
	 * @return true if the session is now ready for use
	 */
	private boolean ensureConnected() {
		// The existing session is reused only when it exists and has not been invalidated.
		if (sessionStale == false && session != null) {
			return true;
		}
		else {
			return connect();
		}
	}
	
	private boolean connect() {
		// Port and service name are not checked; only an empty host, username or password stops
		// the connection.
		if (settings.getHost().equals("") || //$NON-NLS-1$
				settings.getUsername().equals("") || //$NON-NLS-1$
				settings.getPassword().equals("")) //$NON-NLS-1$
		{
			connectionError = true;
			return false;
		}
		
		// Building the session does not log in; XmppSession logs in on its first operation.
		session = new XmppSession(settings.getHost(), settings.getPort(), settings.getServiceName(),settings.getUsername(), settings.getPassword());
		sessionStale = false;
		return true;
	}
	
	void stop(){
		// Sets the flag and wakes the worker so that a wait on an empty queue returns and the loop
		// exits.
		stopped = true;
		synchronized (lock) {
			lock.notify();
		}
	}
	
	// our thread method
	protected void processQueue() {
		while (!stopped) {
			QueueItem item = null;
			synchronized (lock) {
				// Waits only when the queue is empty. After waking, the queue is checked again
				// because stop() wakes the worker without adding an item.
				if (queue.isEmpty()) {
					try {
						Logger.println(1, "start to wait notify...");
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (queue.isEmpty())
					continue;
				item = queue.remove(0);
			}
			
			// attempt to send the provided item
			
			try{
				// Items are sent outside the lock so that enqueue callers are not blocked by
				// network calls.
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
				// Reached only when the operation returned without throwing.
				item.receipt.setStatus(Receipt.STATUS_SUCCESS);
			}catch(Exception ex){
				// Any exception, including one for a single bad address, is treated as a
				// connection error and triggers the purge below.
				connectionError = true;
				item.receipt.setStatus(Receipt.STATUS_FAILURE);
			}
			if (connectionError) {
				// drop the queued items at the head that have the same operation type
				Logger.println(1, "connection error, clean queue");
				
				// Cleared first so that the next item is attempted normally.
				connectionError = false;
				synchronized (lock) {
					ListIterator<QueueItem> iter = queue.listIterator();
					// Removes consecutive items with the same operation. The first differing item
					// is read by next() but not removed. For example, after a failed POST, the
					// queue POST, POST, ADD, POST becomes ADD, POST. Dropped receipts keep
					// whatever status they already had.
					while (iter.hasNext() && iter.next().op == item.op) {
						iter.remove();
					}
				}
			}
		}
	}
}
