/*
 * Queues recipient requests and carries them out one at a time on a background thread through an
 * MsnClient. The four public methods append an item under lock and notify. processQueue takes
 * items in order, checks that the client can log in, runs the matching action and stores result 1.
 * On failure it stores result 2 for that item and for the run of following items that share its
 * action. setConfig must be called before the first item is processed, because connect reads the
 * config.
 */
package com.alroza.ppbe.core.messenger;

import com.alroza.utility.Logger;

import java.util.ListIterator;
import java.util.Vector;

public class MsnQueueSender implements ReceiptSender {
	MsnClient client;
	/**
	 * False once connect has built a client; start sets it true, which makes the next
	 * ensureConnected build a new client.
	 */
	boolean connected;
	MsnConfig config;
	boolean stopped = false;
	Vector<QueueItem> queue = new Vector<QueueItem>();
	Object lock = new Object();
	/**
	 * Set by connect on an empty account or password, or by processQueue when isReady fails;
	 * processQueue reads and clears it after each item.
	 */
	boolean connectionError = false;
	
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
	
	void doPost(Receipt receipt, String message){
		if(!ensureConnected()) return;
		client.sendText(receipt.getAccount(), message);
	}
	
	void doAdd(Receipt receipt){
		if(!ensureConnected()) return;
		client.addFriend(receipt.getAccount(), receipt.getAccount());
	}
	
	void doRemove(Receipt receipt){
		if(!ensureConnected()) return;
		client.removeFriend(receipt.getAccount());
	}
	
	void doTest(Receipt receipt){
		doAdd(receipt);
		doPost(receipt, TEST_MESSAGE);
	}
	
	/**
	 * The worker thread starts here, before any config is set; it waits until an item is queued.
	 */
	public MsnQueueSender(){
		new Thread(){
			@Override
			public void run(){
				processQueue();
			}
		}.start();
	}
	
	public void start(){
		connected = true;
	}

	public void setConfig(MsnConfig config){
		this.config = config;
	}
	
	private boolean ensureConnected(){
		// Reuses the existing client while connected is false; otherwise connect replaces it.
		if(!connected && client != null) return true;
		return connect();
	}
	
	private boolean connect(){
		if(config.getAccount().equals("") || config.getPassword().equals("")){
			connectionError = true;
			return false;
		}
		client = new MsnClient(config.getAccount(), config.getPassword());
		connected = false;
		return true;
	}

	@Override
	public boolean isReady() {
		// True only when a client exists and its login succeeds, which may block for up to 30 s.
		if(!ensureConnected()) return false;
		
		return client.login();
	}
	
	protected void processQueue(){
		while(!stopped){
			QueueItem qi = null;
			synchronized(lock){
				if(queue.isEmpty()){
					try {
						Logger.println(1, "start to wait notify...");
						lock.wait();
					} catch (InterruptedException e){
						Logger.println(4, e.getMessage());
						return;
					}
				}
				// Waking does not guarantee that an item is queued, so the loop checks again
				// before removing the head.
				if(queue.isEmpty()) continue;
				qi = queue.remove(0); 
			}
			
			if(isReady()) {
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
			} else {
				connectionError = true;
			}
			if(connectionError){
				qi.receipt.setResult(2);
				Logger.println(1, "connection error, clean queue");
				this.connectionError = false;
				synchronized(lock){
					// Only the consecutive items at the head with the same action are failed:
					// after a failed POST, a queue of [POST, POST, ADD] loses both POSTs and keeps
					// ADD.
					for(ListIterator<QueueItem> it = queue.listIterator(); it.hasNext();){
						QueueItem tmp = it.next();
						if(tmp.action != qi.action) break;
						tmp.receipt.setResult(2);
						it.remove();
					}
				}
				continue;
			}
			
			qi.receipt.setResult(1);
		}
	}
}
