/*
 * Wraps one jml MSN messenger for a single account and serializes every call on a private lock.
 * Each public operation first calls login(), which builds a new messenger and registers the
 * listener. It then waits up to 30 seconds for the listener to report that the contact list is
 * ready. After the action, resetKeepAlive restarts a two-minute inactivity timer that logs out.
 * Listener callbacks update the shared loggedIn flag, which login, the keep-alive task and the
 * public operations all read.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.utility.Logger;

import java.util.Timer;
import java.util.TimerTask;

import net.sf.jml.Email;
import net.sf.jml.MsnContact;
import net.sf.jml.MsnMessenger;
import net.sf.jml.event.MsnAdapter;
import net.sf.jml.impl.MsnMessengerFactory;

/**
 * Provide synchronized access to the java-msn library.
 * 
 * NOTE: Message sending may just fail if you are not logged in. Login waits
 * for the contact list to be initialized, for at most 30 seconds.
 */
public class MsnSession {
	/**
	 * Set true only when the contact list has been initialized, and cleared on logout, so a logout
	 * from the keep-alive timer forces the next call to log in again.
	 */
	private boolean loggedIn;
	private String account;
	private String password;
	private MsnMessenger messenger;
	
	private Object lock = new Object();
	
	/**
	 * 2 * 60 * 1000 = 120000 ms of inactivity before the session logs out.
	 */
	private static final long KEEP_ALIVE_MS = 2 * 60 * 1000;
	Timer keepAliveTimer;
	TimerTask keepAliveTask;
	
	public MsnSession(String email, String pass) {
		account = email;
		password = pass;
		// A placeholder task, so the first resetKeepAlive has something to cancel.
		keepAliveTask = new TimerTask() {
			@Override
			public void run() {
				// noop
			}};
	}
	
	private class MsnEventListener extends MsnAdapter {
		
		@Override
		public void loginCompleted(MsnMessenger messenger) {
			Logger.println(1, messenger.getOwner().getEmail().getEmailAddress() + " login");
		}
		
		@Override
		public void logout(MsnMessenger messenger) {
			Logger.println(1, messenger.getOwner().getEmail().getEmailAddress() + " logout");
			
			loggedIn = false;
		}
		
		@Override
		public void contactListInitCompleted(MsnMessenger messenger) {
			// Wakes the thread blocked in login, which then sees loggedIn as true.
			synchronized(lock) {
				loggedIn = true;
				lock.notifyAll();
			}
			Logger.println(1, " contact list is ready");
		}
		
		@Override
		public void exceptionCaught(MsnMessenger messenger, Throwable throwable) {
			throwable.printStackTrace();
			
			// Wakes login early without setting loggedIn, so login returns false unless an earlier
			// login already succeeded.
			synchronized(lock) {
				lock.notifyAll();
			}
		}
		
		@Override
        public void contactAddedMe(MsnMessenger messenger, MsnContact contact) {
            // automatically accept contact invitations
            messenger.addFriend(contact.getEmail(), contact.getFriendlyName());
            Logger.println(1, "contactAddedMe: " + contact.getEmail());
		}

		@Override
		public void contactListSyncCompleted(MsnMessenger messenger) {
			Logger.println(1, " contact list is sync ok");
		}
	}
	
	public void addFriend(String email, String friendlyName) {
		synchronized(lock) {
			// login takes the same lock again; Java monitors are reentrant, so this does not
			// block.
			if (!login()) {
				return;
			}
			
			messenger.addFriend(Email.parseStr(email), friendlyName);
                        
			resetKeepAlive();
		}
	}

	public void removeFriend(String email) {
		synchronized(lock) {
			if (!login()) {
				return;
			}
			
			messenger.removeFriend(Email.parseStr(email), false);
                        
                        // Sleeps while still holding the lock, so the next operation on this
                        // session starts at least one second later.
                        try{
                            Thread.sleep(1000);
                        }catch (InterruptedException ex){
                            Logger.println(4, ex.getMessage());
                        }
                        
			resetKeepAlive();
		}
	}

	public void sendText(String email, String text) {
		synchronized(lock) {
			if (!login()) {
				return;
			}
			
			messenger.sendText(Email.parseStr(email), text);
                        
                        try{
                            // Same for messages: the next operation waits at least 1.5 seconds.
                            Thread.sleep(1500);
                        }catch (InterruptedException ex){
                            Logger.println(4, ex.getMessage());
                        }
			
			resetKeepAlive();
		}
	}

	/**
	 * Create MSN messenger and login the account if not logged in yet.
	 * If an error occurred, log its message.
	 * 
	 * @return true if logged in
	 */
	boolean login() {
		try {
			synchronized(lock) {
				// Any previous messenger is logged out before it is replaced with a fresh one.
				if (!loggedIn) {
					if (messenger != null)
						messenger.logout();
					messenger = MsnMessengerFactory.createMsnMessenger(account, password);
					messenger.addListener(new MsnEventListener());
					messenger.login();
					
					// wait releases the lock, which lets the listener's callback take it and call
					// notifyAll. After 30000 ms the wait ends regardless, and the current flag is
					// returned.
					lock.wait(30000L);
				}
			}
		} catch (InterruptedException e) {
			Logger.println(4, e.getMessage());
			
			return false;
		} catch (Exception e) {
			Logger.println(4, e.getMessage());
			
			return false;
		}
		return loggedIn;
	}
	
	/**
	 * Log out after a period of inactivity.
	 */
	private void resetKeepAlive() {
		// Without a login there is nothing to log out, so no timer is started.
		if (!loggedIn)
			return;
		
		if (keepAliveTimer == null)
			keepAliveTimer = new Timer("Msn Instant Messenger Keep Alive");
		
		// Each call cancels the pending task and schedules a new one, so logout happens 120000 ms
		// after the last operation.
		keepAliveTask.cancel();
		keepAliveTask = new TimerTask() {
			@Override
			public void run() {
				synchronized(lock) {
					// If a newer task has replaced this one, for example after it began running,
					// this one does nothing.
					if (keepAliveTask != this)
						return;
					messenger.logout();
					// A cancelled Timer cannot schedule again, so it is discarded and rebuilt on
					// the next reset.
					keepAliveTimer.cancel();
					keepAliveTimer = null;
				}
			}};
		keepAliveTimer.schedule(keepAliveTask, KEEP_ALIVE_MS);
	}
}
