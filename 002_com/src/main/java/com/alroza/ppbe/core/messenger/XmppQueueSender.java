/*
 * Queues recipient requests and carries them out one at a time on a background thread through an
 * XmppClient. Producers append under lock and notify; processQueue removes the head, runs the
 * matching action and stores result 1, or result 2 on failure. An XMPPException, including the one
 * raised when connect finds empty settings, also fails and removes the following items with the
 * same action. A RuntimeException fails only the current item. shutdown ends the loop after the
 * current item.
 */
package com.alroza.ppbe.core.messenger;

import com.alroza.utility.Logger;

import java.util.ListIterator;
import java.util.Vector;

import org.jivesoftware.smack.XMPPException;

public class XmppQueueSender implements ReceiptSender {
	XmppClient xmppClient;
	boolean connected;
	SenderConfig config;
	/**
	 * Used as a drain flag: set by connect on empty settings or by an XMPPException, then read and
	 * cleared after each item.
	 */
	boolean stopped = false;
	Vector<QueueItem> queue = new Vector<QueueItem>();
	Object lock = new Object();
	/**
	 * Ends the loop in processQueue; only shutdown sets it.
	 */
	boolean finished = false;
	
	@Override
	public void postMessage(Receipt receipt, String message) {
		synchronized(lock){
			Logger.println(1, "add receipt to queue when post msg");
			QueueItem qi = new QueueItem();
			qi.action = RECEIPT_POST;
			qi.receipt = receipt;
			qi.message = message;
			queue.add(qi);
			lock.notify();
		}
	}

	@Override
	public void addReceipt(Receipt receipt){
		synchronized(lock){
			Logger.println(1, "add receipt to queue when add receipt");
			QueueItem qi = new QueueItem();
			qi.action = RECEIPT_ADD;
			qi.receipt = receipt;
			queue.add(qi);
			lock.notify();
		}
	}
	
	@Override
	public void removeReceipt(Receipt receipt) {
		synchronized(lock){
			Logger.println(1, "ad receipt to queue when remove receipt");
			QueueItem qi = new QueueItem();
			qi.action = RECEIPT_REMOVE;
			qi.receipt = receipt;
			queue.add(qi);
			lock.notify();
		}
	}
	
	@Override
	public void testReceipt(Receipt receipt){
		synchronized(lock){
			Logger.println(1, "add receipt to queue when test receipt");
			QueueItem qi = new QueueItem();
			qi.action = RECEIPT_TEST;
			qi.receipt = receipt;
			queue.add(qi);
			lock.notify();
		}
	}
	
	void doPost(Receipt receipt, String message) throws XMPPException{
		// Failure to build a client becomes an XMPPException, so processQueue drains the queue.
		if(!ensureConnected()) throw  new XMPPException() {};
		xmppClient.sendMessage(receipt.getAccount(), message);
	}
	
	void doAdd(Receipt receipt) throws XMPPException{
		if(!ensureConnected()) throw  new XMPPException() {};
		xmppClient.createEntry(receipt.getAccount(), receipt.getAccount(), null);
	}
	
	void doRemove(Receipt receipt) throws XMPPException{
		if(!ensureConnected()) throw  new XMPPException() {};
		xmppClient.removeEntry(receipt.getAccount());
	}
	
	void doTest(Receipt receipt) throws XMPPException{
		doAdd(receipt);
		doPost(receipt, TEST_MESSAGE);
	}

	public XmppQueueSender(){
		new Thread(){
			@Override
			public void run(){
				processQueue();
			}
		}.start();
	}
	
	/**
	 * The worker thread is already running when config is assigned; it reads config only once an
	 * item arrives.
	 */
	public XmppQueueSender(SenderConfig config){
		this();
		this.config = config;
	}
	
	public void start(){
		connected = true;
	}

	public void setConfig(SenderConfig config){
		this.config = config;
	}
	
	private boolean ensureConnected(){
		// Reuses the existing client while connected is false; start sets it true, so the next
		// request builds a new client.
		if(!connected && xmppClient != null) return true;
		return connect();
	}
	
	private boolean connect(){
		if(config.getHost().equals("") || config.getUser().equals("") || config.getPassword().equals("")){
			stopped = true;
			return false;
		}
		xmppClient = new XmppClient(config.getHost(), config.getPort(), config.getService(), config.getUser(), config.getPassword());
		connected = false;
		return true;
	}
	
	void shutdown(){
		finished = true;
		// The notify wakes a waiting worker; with the queue empty it continues, sees finished and
		// exits.
		synchronized(lock){lock.notify();}
	}

	@Override
	public boolean isReady() {
		try {
			if(!ensureConnected()) return false;
			
			// Connects and logs in if needed; a login failure is logged and reported as not ready.
			return xmppClient.ensureConnected();
		} catch (XMPPException e) {
			Logger.println(e);
			return false;
		}
	}
	
	protected void processQueue(){
		while(!finished){
			QueueItem qi = null;
			synchronized(lock){
				if(queue.isEmpty()){
					try {
						Logger.println(1, "start to wait notify...");
						lock.wait();
					} catch (InterruptedException e){
						return;
					}
				}
				if(queue.isEmpty()) continue;
				qi = queue.remove(0); 
			}
			
			try {
				switch(qi.action){
				case RECEIPT_POST:
					Logger.println(1, "ready to post");
					doPost(qi.receipt, qi.message);
					break;
				case RECEIPT_ADD:
					Logger.println(1, "ready to add");
					doAdd(qi.receipt);
					break;
				case RECEIPT_REMOVE:
					Logger.println(1, "ready to remove");
					doRemove(qi.receipt);
					break;
				case RECEIPT_TEST:
					Logger.println(1, "ready to test");
					doTest(qi.receipt);
					break;
				default:
					break;
				}
				// Result 1 is stored only when the action returns without throwing.
				qi.receipt.setResult(1);
			} catch (XMPPException e1) {
				this.stopped = true;
				qi.receipt.setResult(2);
				Logger.println(e1);
			} catch (RuntimeException e2) {
				qi.receipt.setResult(2);
				Logger.println(1, "process queue item failed: " + e2);
			}
			if(stopped){
				Logger.println(1, "connection error, clean queue");
				this.stopped = false;
				synchronized(lock){
					for(ListIterator<QueueItem> it = queue.listIterator(); it.hasNext();){
						QueueItem tmp = it.next();
						// Stops at the first item with a different action: after a failed ADD, a
						// queue of [ADD, ADD, POST] loses both ADDs and keeps POST.
						if(tmp.action != qi.action) break;
						tmp.receipt.setResult(2);
						it.remove();
					}
				}
			}
		}
	}
}
