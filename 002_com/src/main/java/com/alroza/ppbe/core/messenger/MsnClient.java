/*
 * Wraps an MSN messenger session that logs in on demand and logs out after two idle minutes. Each
 * public operation takes the shared lock and calls login, which builds a fresh messenger and waits
 * up to 30 s for the listener to report the contact list ready. The operation then acts and
 * restarts the idle timer. The listener and the timer task update loggedIn, which login returns as
 * its outcome.
 */
package com.alroza.ppbe.core.messenger;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import net.sf.jml.Email;
import net.sf.jml.MsnContact;
import net.sf.jml.MsnMessenger;
import net.sf.jml.event.MsnAdapter;
import net.sf.jml.impl.MsnMessengerFactory;

public class MsnClient {
    /**
     * Set true only when the contact list finishes loading, and cleared on logout or idle timeout;
     * login and scheduleKeepAlive read it.
     */
    private boolean loggedIn;
    private String account;
    private String password;
    private MsnMessenger messenger;

    /**
     * Guards the messenger and login state, and is the monitor that login waits on for the
     * listener's notification.
     */
    private Object lock = new Object();
    
    private class MsnListener extends MsnAdapter {
    	
        public void loginCompleted(MsnMessenger messenger) {
        	Logger.println(1, messenger.getOwner().getEmail().getEmailAddress() + " login");
        }

        public void logout(MsnMessenger messenger) {
        	Logger.println(1, messenger.getOwner().getEmail().getEmailAddress() + " logout");
        	loggedIn = false;
        }

        /**
         * Wakes the waiting login only after loggedIn is set, so login returns true.
         */
        public void contactListInitCompleted(MsnMessenger messenger) {
            synchronized(lock){
            	loggedIn = true;
            	lock.notifyAll();
			}
            Logger.println(1, " contact list is ready");
        }

        /**
         * Wakes login early on any error with loggedIn unchanged, so a failed attempt returns
         * without waiting the full 30 s.
         */
        public void exceptionCaught(MsnMessenger messenger, Throwable e){
        	Logger.println(e);
        	synchronized(lock){
            	lock.notifyAll();
			}
        }
        
        public void contactAddedMe(MsnMessenger messenger, MsnContact contact){
        	messenger.addFriend(contact.getEmail(), contact.getFriendlyName());
        	Logger.println(1, "contactAddedMe: " + contact.getEmail());
        }
        
        public void contactListSyncCompleted(MsnMessenger messenger) {
        	Logger.println(1, " contact list is sync ok");
        }
    }
    
    public MsnClient(String account, String password){
    	this.account = account;
    	this.password = password;
    	// A no-op task, so scheduleKeepAlive can cancel the current task without a null check.
    	keepAliveTask = new TimerTask(){
			@Override
			public void run() {}};
    }
    
    public void addFriend(String account, String name){
    	synchronized(lock){
    		if(!login()) return;
    		
	    	messenger.addFriend(Email.parseStr(account), name);
	    	
	    	scheduleKeepAlive();
    	}
    }
    
    public void removeFriend(String account){
    	synchronized(lock){
    		if(!login()) return;
    		messenger.removeFriend(Email.parseStr(account), false);
			// Sleeping while still holding the lock keeps the next operation from starting for at
			// least 1000 ms.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e){
				Logger.println(4, e.getMessage());
			}
			
	    	scheduleKeepAlive();
	    	
    	}
    }
    
    public void sendText(String account, String text){
    	synchronized(lock){
    		if(!login()) return;
    		messenger.sendText(Email.parseStr(account), text);
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e){
				Logger.println(4, e.getMessage());
			}
			scheduleKeepAlive();
    	}
    }
    
    boolean login(){
    	
    	synchronized(lock){
    		try {
    			if(!loggedIn){
    				if(messenger != null) messenger.logout();
	    			messenger = MsnMessengerFactory.createMsnMessenger(account, password);
	    	    	messenger.addListener(new MsnListener());
	    	    	messenger.login();
					// Releases the lock while waiting; woken by contactListInitCompleted or
					// exceptionCaught, otherwise it returns after 30000 ms with loggedIn still
					// false.
					lock.wait(30000);
    			}
			} catch (InterruptedException e){
				Logger.println(4, e.getMessage());
				return false;
			} catch (Exception e){
				Logger.println(4, e.getMessage());
				return false;
			}
    	}
    	return loggedIn;
    }
    
	private final static long KEEP_ALIVE_MS = 2*60*1000;
	Timer keepAliveTimer;
	TimerTask keepAliveTask;
	
    private void scheduleKeepAlive(){
		if(!loggedIn) return;
		
		if(keepAliveTimer == null){
			keepAliveTimer = new Timer("Msn Instant Messenger Keep Alive");
		}
		// Each call replaces the pending task, so the logout fires 2*60*1000 = 120000 ms after the
		// latest operation.
		keepAliveTask.cancel();
		keepAliveTask = new TimerTask(){
			public void run() {
				synchronized(lock){
					// A task replaced before it took the lock returns here, so only the newest
					// task logs out.
					if(keepAliveTask != this) return;
					messenger.logout();
					loggedIn = false;
					keepAliveTimer.cancel();
					keepAliveTimer = null;
				}
			}
		};
		keepAliveTimer.schedule(keepAliveTask, KEEP_ALIVE_MS);
	}
}
