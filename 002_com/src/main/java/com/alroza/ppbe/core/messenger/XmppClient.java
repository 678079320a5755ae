/*
 * Keeps one Smack XMPP connection that connects and logs in lazily and is dropped after two idle
 * minutes. Every roster or message method first calls ensureConnected, then acts through Smack's
 * Roster or ChatManager and restarts the idle timer through scheduleKeepAlive. Smack's checked
 * failures are rethrown as XMPPException through wrap. The synchronized methods, scheduleKeepAlive
 * and the timer task share this object's monitor.
 */
package com.alroza.ppbe.core.messenger;

import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.util.Collection;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

public class XmppClient {
	/**
	 * Built only when host, user and password are all non-null and non-empty and the configuration
	 * builds; otherwise it stays null.
	 */
	AbstractXMPPConnection connection;
	/**
	 * Set after a successful login and cleared by disconnect, which the keep-alive timer thread
	 * also calls; volatile so each thread reads the latest value.
	 */
	private volatile boolean connected;
	private String user;
	private String password;
	
	public XmppClient(String host, int port, String service, String user, String password){
		if((host == null)||(user == null)||(password == null)){
			return;
		}
		if(host.equals("") || user.equals("") || password.equals("")){
			return;
		}
		XMPPTCPConnectionConfiguration config;
		try {
			// The XMPP domain falls back to the host when no service name is given.
			config = XMPPTCPConnectionConfiguration.builder().setHost(host).setPort(port)
					.setXmppDomain(service != null ? service : host).build();
		} catch (IOException e) {
			return;
		}
		connection = new XMPPTCPConnection(config);
		this.user = user;
		this.password = password;
		
		// A no-op task, so scheduleKeepAlive can cancel the current task without a null check.
		keepAliveTask = new TimerTask(){
			@Override
			public void run() {
			}};
	}
	
	
	public boolean isContact(String jid) throws XMPPException {
		if(!ensureConnected()) return false;
		
		Roster roster = Roster.getInstanceFor(connection);
		scheduleKeepAlive();
		
		Collection<RosterEntry> entries = roster.getEntries();
		for(RosterEntry entry : entries){
			if(entry.getJid().toString().equals(jid)){
				// Counts as a contact only with a mutual subscription (type both); a matching
				// entry of any other type returns false.
				return entry.getType() == RosterPacket.ItemType.both;
			}
		}
		return false;
	}
	
	public boolean isPending(String jid) throws XMPPException {
		if(!ensureConnected()) return false;
		
		Roster roster = Roster.getInstanceFor(connection);
		scheduleKeepAlive();
		
		Collection<RosterEntry> entries = roster.getEntries();
		for(RosterEntry entry : entries){
			if(entry.getJid().toString().equals(jid)){
				// Smack 4 reports the pending subscription as a flag (Smack 3: status
				// SUBSCRIPTION_PENDING).
				if(entry.isSubscriptionPending()){
					return true;
				}
			}
		}
		return false;
	}
	
	public synchronized void createEntry(String jid, String name, String[] groups) throws XMPPException {
		if(!ensureConnected()) return;
		
		try {
			// Adds the roster item and asks the recipient to approve a presence subscription;
			// groups may be null, which is what XmppQueueSender passes.
			Roster.getInstanceFor(connection).createItemAndRequestSubscription(JidCreate.bareFrom(jid), name, groups);
		} catch (SmackException | IOException | InterruptedException e) {
			throw wrap(e);
		}
		scheduleKeepAlive();
	}
	
	public synchronized void removeEntry(String jid) throws XMPPException {
		if(!ensureConnected()) return;
		
		try {
			Roster roster = Roster.getInstanceFor(connection);
			RosterEntry entry = roster.getEntry(JidCreate.bareFrom(jid));
			// Removing an unknown JID changes nothing apart from restarting the idle timer.
			if(entry != null){
				roster.removeEntry(entry);
			}
		} catch (SmackException | IOException | InterruptedException e) {
			throw wrap(e);
		}
		scheduleKeepAlive();
	}
	
	public synchronized void sendMessage(String to, String message) throws XMPPException {
		if(!ensureConnected()) return;
		
		// A bare name gets a domain appended: the service domain when that is gmail.com, otherwise
		// the connection host, so 'bob' becomes 'bob@' plus that value.
		if(to.indexOf('@') == -1){
			if(connection.getXMPPServiceDomain().toString().equals("gmail.com")){
				to = to + '@' + connection.getXMPPServiceDomain();
			} else {
				to = to + '@' + connection.getHost();
			}
		}
		// Create a chat with the user
		try {
			Chat turtleChat = ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(to));
			
			// Send the message
			Message msg = new Message(JidCreate.from(to), Message.Type.chat);
			msg.setBody(message);
			
			turtleChat.send(msg);
		} catch (SmackException | IOException | InterruptedException e) {
			throw wrap(e);
		}
		scheduleKeepAlive();
	}
	
	// Inner class that prints out chat messages it receives from others
	class ChatPrinter implements MessageListener {
		/**
		 * Prints the body of chat messages that have one; any other message gets a fixed notice.
		 */
		public void processMessage(Message message) {
			if(message.getType().equals(Message.Type.chat) && message.getBody() != null){
			    System.out.println("Received: " + message.getBody());
			}
			else{
			    System.out.println("I got a message I didn't understand");
			}
		}
	}
	
	boolean ensureConnected() throws XMPPException{
		if(!connected) {
			try {
				// Skips connect when the transport is still open, so only the login is repeated.
				if (!connection.isConnected())
					connection.connect();
				connection.login(user, password);
			} catch (SmackException | IOException | InterruptedException e) {
				throw wrap(e);
			}
			connected = true;
		}
		return connected;
	}
	
	/**
	 * Smack 4 also fails with SmackException, IOException and InterruptedException; the callers
	 * here handle XMPPException only.
	 */
	private static XMPPException wrap(Exception e) {
		// XMPPException is abstract in Smack 4, so an empty anonymous subclass carries the message
		// and the original cause.
		return new XMPPException(e.getMessage(), e) {};
	}
	
	public void disconnect(){
		connection.disconnect();
		// Clearing the flag makes the next operation connect and log in again.
		connected = false;
	}
	
	private final static long KEEP_ALIVE_MS = 2*60*1000;
	Timer keepAliveTimer;
	TimerTask keepAliveTask;
	
	private synchronized void scheduleKeepAlive(){
		if(!connected) return;
		
		if(keepAliveTimer == null){
			keepAliveTimer = new Timer("Xmpp Instant Messenger Keep Alive");
		}
		keepAliveTask.cancel();
		keepAliveTask = new TimerTask(){
			public void run() {
				synchronized(XmppClient.this){
					// A task replaced before it took the monitor returns here, so only the task
					// from the latest operation disconnects, 120000 ms after that operation.
					if(keepAliveTask != this) return;
					disconnect();
					keepAliveTimer.cancel();
					keepAliveTimer = null;
				}
			}
		};
		keepAliveTimer.schedule(keepAliveTask, KEEP_ALIVE_MS);
	}
	
    public final static int PRIORITY_DEFAULT = 0;

}
