package com.alroza.ppbe.core.notify;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;

/**
 * Provide access to the smack library.
 */
public class XmppSession {
	XMPPTCPConnection connection;
	private boolean loggedIn;
	private String username;
	private String password;
	
	
	Timer keepAliveTimer;
	TimerTask keepAliveTask;
	
	private static final long KEEP_ALIVE_MS = 2 * 60 * 1000;
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * If any of server, username or password is null or empty, connection and keepAliveTask stay
	 * null. XmppNotifier.connect rejects the empty cases before this runs.
	 */
	public XmppSession(String server, int port, String domain, String username, String password){
		if(server != null && username != null && password != null
				&& !server.equals("") && !username.equals("") && !password.equals("")){
			// Smack 4 needs a service name: with a null domain, the server name stands for it.
			// TLS is used when the server offers it, as Smack 3 did by default.
			XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder()
					.setHost(server).setPort(port).setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
					.setXmppDomain(JidCreate.domainBareFromOrThrowUnchecked(domain != null ? domain : server));
			
			connection = new XMPPTCPConnection(config.build());
			ChatManager.getInstanceFor(connection).addIncomingListener(new XmppChatListener());
			this.username = username;
			this.password = password;
				
			keepAliveTask = new TimerTask() {
				@Override
				public void run() {
					// noop
				}};
		}

	}
	
	/**
	 * 
	 * @param user
	 * @return true if the subscription with the contact is mutual
	 * @throws Exception
	 */
	public boolean isMutualContact(String user) throws Exception{
		if(!connectIfNeeded()){
			return false;
		}
		
		Roster roster = Roster.getInstanceFor(connection);
		
		resetKeepAlive();
		for (RosterEntry entry : roster.getEntries()){
			if(entry.getUser().equals(user)){
				// Only a two-way subscription counts, and the first entry whose user matches
				// decides.
				return entry.getType() == RosterPacket.ItemType.both;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param user
	 * @return true if the subscription to the contact is pending
	 * @throws Exception 
	 */
	public boolean isSubscriptionPending(String user) throws Exception{
		if(!connectIfNeeded()){
			return false;
		}
		
		Roster roster = Roster.getInstanceFor(connection);
		resetKeepAlive();
		
		for (RosterEntry entry : roster.getEntries())
		{
			if(entry.getUser().equals(user)){
				// Smack 4 reports a pending subscription request directly.
				if(entry.isSubscriptionPending()){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param user
	 * @param name
	 * @param groups
	 * @throws Exception
	 */
	public synchronized void addContact(String user, String name, String[] groups) throws Exception{
		if(!connectIfNeeded()){
			return;
		}
		
		Roster.getInstanceFor(connection).createEntry(JidCreate.bareFrom(user), name, groups);
		
		resetKeepAlive();
	}
	
	/**
	 * 
	 * @param user
	 */
	public synchronized void removeContact(String user) throws Exception{
		if(!connectIfNeeded()){
			return;
		}
		
		Roster roster = Roster.getInstanceFor(connection);
		RosterEntry entry = roster.getEntry(JidCreate.bareFrom(user));
		if(entry != null)
			roster.removeEntry(entry);

		resetKeepAlive();
	}
	
	class XmppChatListener implements IncomingChatMessageListener{
		public void newIncomingMessage(EntityBareJid from, Message message, Chat chat){
			if (message.getType().equals(Message.Type.chat) && (message.getBody() != null)){
				System.out.println("Received: "+message.getBody());
			}
			else{
				System.out.println("I got a message I didn't understand");
			}
		}
	}

	/**
	 * Sends a chat message to the participant, logging in first if needed.
	 */
	public synchronized void sendMessage(String participant, String sendText) throws Exception{
		if(!connectIfNeeded()){
			return;
		}
		
		// The chat is looked up for each message; the listener set in the constructor only prints what comes back.
		Chat chat = ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(participant));
		Message message = new Message(JidCreate.entityBareFrom(participant), Message.Type.chat);

		message.setBody(sendText);
		chat.send(message);
		
		resetKeepAlive();
	}

	/**
	 * login if needed
	 * @return true if log in OK
	 */
	private boolean connectIfNeeded() throws Exception{
		// loggedIn is set only after both connect and login succeed. A throw leaves it false so
		// the next call retries. Without a throw, this returns true.
		if(!loggedIn){
			if(!connection.isConnected())
				connection.connect();
			connection.login(username, password);
			loggedIn = true;
		}
		
		return loggedIn;
	}
	
	/**
	 * Clearing loggedIn makes the next call reconnect using the same connection object.
	 */
	public synchronized void disconnect(){
		connection.disconnect();
		loggedIn = false;
	}
	
	/**
	 * Disconnect after a period of inactivity.
	 */
	private synchronized void resetKeepAlive() {
		// No timer is started while logged out.
		if (!loggedIn)
			return;
		
		if (keepAliveTimer == null)
			keepAliveTimer = new Timer("Xmpp Instant Messenger Keep Alive");
		
		// Replacing the task restarts the two-minute countdown after each successful call.
		keepAliveTask.cancel();
		keepAliveTask = new TimerTask() {
			@Override
			public void run() {
				synchronized (XmppSession.this) {
					if (keepAliveTask != this)
						return;
					disconnect();
					keepAliveTimer.cancel();
					keepAliveTimer = null;
				}
			}};
		keepAliveTimer.schedule(keepAliveTask, KEEP_ALIVE_MS);
	}

}
