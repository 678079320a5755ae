/*
 * Queues XMPP notification work from callers and runs it on one worker thread, so callers only
 * append to the queue. The notify and clear methods add a typed payload under lock and wake the
 * worker. processQueue takes items in order, connects lazily through ensureConnected and records
 * each outcome as the kind's level. After an error it drops the run of same-type items at the head
 * of the queue.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.utility.Logger;

import java.util.ListIterator;
import java.util.Vector;

public class XmppNotifier implements Notifier
{
	/**
	 * Only this constructor starts the worker thread; settings must then be given through
	 * setSettings before the first item runs, since connect reads them.
	 */
	public XmppNotifier() {
		new Thread() {
			@Override
			public void run() {
				processQueue();
			}
		}.start();
	}
	
	public XmppNotifier(XmppSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void notifyMessage(NotificationKind kind, String sender, String msg, String subject)
	{
		queuePost(kind, msg);
	}

	private void queuePost(NotificationKind kind, String msg) {
		synchronized (lock) {
			Logger.println(1,"add xmpp receipt to queue when post msg");
			NotificationPayload payload = new NotificationPayload();
			// Payload types: 0 sends a message, 1 adds the contact, 2 removes it, and 3 adds it
			// and then sends, as dispatched in processQueue.
			payload.type = 0;
			payload.kind = kind;
			payload.message = msg;
			queue.add( payload );
			lock.notifyAll();
		}
	}

	@Override
	public void notifyEvent(NotificationKind kind)
	{
		synchronized (lock) {
			Logger.println(1,"add xmpp receipt to queue when add receipt");
			NotificationPayload payload = new NotificationPayload();
			payload.type = 1;
			payload.kind = kind;
			queue.add( payload );
			lock.notifyAll();
		}
	}

	@Override
	public void clearEvent(NotificationKind kind)
	{
		synchronized (lock) {
			Logger.println(1,"ad xmpp receipt to queue when remove receipt");
			NotificationPayload payload = new NotificationPayload();
			payload.type = 2;
			payload.kind = kind;
			queue.add( payload );
			lock.notifyAll();
		}
	}
	
	@Override
	public void clearMessage(NotificationKind kind, String sender, String msg, String subject)
	{
		// Queues type 3, so the contact is added before the message goes out.
		queueTest(kind, msg);
	}
	
	private void queueTest(NotificationKind kind, String msg) {
		synchronized (lock) {
			Logger.println(1,"add xmpp receipt to queue when test receipt");
			NotificationPayload payload = new NotificationPayload();
			payload.type = 3;
			payload.kind = kind;
			payload.message = msg;
			queue.add( payload );
			lock.notifyAll();
		}
	}

	void sendMessage(NotificationKind kind, String msg) throws Exception
	{
		if (!ensureConnected()) {
			hasError = true;
			return ;
		}
		// The kind's title is the recipient address, and addContact uses it as both address and
		// name.
		String recipient = kind.getTitle();
		connection.sendChat(recipient, msg);
	}

	void addContact(NotificationKind kind) throws Exception {
		if (!ensureConnected()) {
			hasError = true;
			return ;
		}
		connection.addContact(kind.getTitle(), kind.getTitle(), null);
	}

	void removeContact(NotificationKind kind) throws Exception {
		if (!ensureConnected()) {
			hasError = true;
			return ;
		}
		connection.removeContact(kind.getTitle());
	}

	void addAndSend(NotificationKind kind, String msg) throws Exception {
		addContact(kind);
		sendMessage(kind,msg);
	}

	/**
	 * Synchronized with ensureConnected, so the next queued item builds a new sender instead of
	 * reusing this one.
	 */
	public synchronized void markStale() {
		connectionStale = true;
	}

	public void setSettings(XmppSettings c){
		settings = c;
	}

	private synchronized boolean ensureConnected()
	{
		if (!connectionStale && connection != null)
			return true;

		return connect();
	}

	private boolean connect() {
		// With an empty user, password or resource no sender is built and false is returned; the
		// queue methods then set hasError, so processQueue purges queued items of the same type.
		if (settings.getUser().equals("")
		 || settings.getPassword().equals("")
		 || settings.getResource().equals("")){
			Logger.println(1, "XmppMessenger's property are empty");
			return false;
		}
		connection = new XmppSender(settings.getUser(), 
				settings.getPort(), 
				settings.getDomain(), 
				settings.getPassword(),
				settings.getResource());
		connectionStale = false;
		return true;
	}

	/**
	 * The notify wakes a worker waiting on an empty queue so it can see stopped and leave its
	 * loop.
	 */
	void stop() {
		stopped = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	protected void processQueue() {
		while (!stopped) {
			NotificationPayload payload = null;
			synchronized (lock) {
				if (queue.isEmpty()) {
					try {
						Logger.println(1,"start to wait notify...");
						// Woken by a new item, by stop or spuriously; the second isEmpty check
						// sends the last two back to the loop test.
						lock.wait();	//wait if queue is empty
					} catch (InterruptedException e) {
						return;
					}
				}
				if (queue.isEmpty()) {
					continue;
				}
				payload = queue.remove(0);
			}
			try {
				switch (payload.type) {
				case 0:
					Logger.println(1,"ready to post");
					sendMessage(payload.kind,payload.message);
					break;
				case 1:
					Logger.println(1,"ready to add");
					addContact(payload.kind);
					break;
				case 2:
					Logger.println(1,"ready to remove");
					removeContact(payload.kind);
				   	break;
				case 3:
					Logger.println(1,"ready to test");
					addAndSend(payload.kind, payload.message);
					break;
				}
				// Level 2 after an error, 1 otherwise.
				payload.kind.setLevel(hasError ? 2 : 1);
			} catch (Exception exception) {
				hasError = true;
				payload.kind.setLevel(2);
				Logger.println(exception);
			}
			if (hasError) {
				Logger.println(1,"connection error, clean queue");
				hasError = false;
				synchronized(lock){	//clean queue of same type
					ListIterator<NotificationPayload> iter = queue.listIterator();
					// Removes only the leading run of that type: with [0, 0, 1, 0] after a failed
					// type 0, the two 0s go, the loop stops at the 1 and the last 0 stays.
					while (iter.hasNext() && iter.next().type == payload.type) {
						iter.remove();
					}
				}
				
			}
		}
	}
    /**
     * Connects if needed and asks the sender whether it is logged in; any exception counts as
     * unavailable.
     */
    @Override
    public boolean isAvailable(){
        try{
            if (!ensureConnected())
                return false;
            return connection.ensureLoggedIn();
        }catch (Exception e){
            Logger.println(e);
            return false;
        }
    }

	XmppSettings settings;
	XmppSender connection;
	boolean connectionStale;
	boolean hasError = false;
	/**
	 * Guarded by lock: producers append and the worker removes from index 0, giving first-in
	 * first-out order.
	 */
	Vector<NotificationPayload> queue = new Vector<NotificationPayload>();
	Object lock = new Object();
	boolean stopped = false;
}
