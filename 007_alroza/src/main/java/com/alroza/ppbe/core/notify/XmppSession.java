package com.alroza.ppbe.core.notify;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.RosterPacket;

/**
 * Provide access to the smack library.
 */
public class XmppSession {
	XMPPConnection connection;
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
			ConnectionConfiguration config;
			// With a null domain, the configuration is built without a service name.
			if(domain != null){
				config = new ConnectionConfiguration(server, port, domain);
			}
			else{
				config = new ConnectionConfiguration(server, port);
			}
			
			connection = new XMPPConnection(config);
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
	 * @throws XMPPException
	 */
	public boolean isMutualContact(String user) throws XMPPException{
		if(!connectIfNeeded()){
			return false;
		}
		
		Roster roster = connection.getRoster();
		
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
	 * @throws XMPPException 
	 */
	public boolean isSubscriptionPending(String user) throws XMPPException{
		if(!connectIfNeeded()){
			return false;
		}
		
		Roster roster = connection.getRoster();
		resetKeepAlive();
		
		for (RosterEntry entry : roster.getEntries())
		{
			if(entry.getUser().equals(user)){
				// The entry status is null when no request is pending, and it is compared by its
				// text form.
				if(entry.getStatus() != null && 
						entry.getStatus().toString().equals(RosterPacket.ItemStatus.SUBSCRIPTION_PENDING.toString())){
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
	 * @throws XMPPException
	 */
	public void addContact(String user, String name, String[] groups) throws XMPPException{
		if(!connectIfNeeded()){
			return;
		}
		
		connection.getRoster().createEntry(user, name, groups);
		
		resetKeepAlive();
	}
	
	/**
	 * 
	 * @param user
	 */
	public void removeContact(String user) throws XMPPException{
		if(!connectIfNeeded()){
			return;
		}
		
		Roster roster = connection.getRoster();
		roster.removeEntry(roster.getEntry(user));

		resetKeepAlive();
	}
	
	class XmppChatListener implements MessageListener{
		public void processMessage(Chat chat, Message message){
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
	public void sendMessage(String participant, String sendText) throws XMPPException{
		if(!connectIfNeeded()){
			return;
		}
		
		// A new chat is made for each message, and its listener only prints what comes back.
		Chat chat = connection.getChatManager().createChat(participant, new XmppChatListener());
		Message message = new Message(participant, Message.Type.chat);

		message.setBody(sendText);
		chat.sendMessage(message);
		
		resetKeepAlive();
	}

	/**
	 * login if needed
	 * @return true if log in OK
	 */
	private boolean connectIfNeeded() throws XMPPException{
		// loggedIn is set only after both connect and login succeed. A throw leaves it false so
		// the next call retries. Without a throw, this returns true.
		if(!loggedIn){
			connection.connect();
			connection.login(username, password);
			loggedIn = true;
		}
		
		return loggedIn;
	}
	
	/**
	 * Clearing loggedIn makes the next call reconnect using the same connection object.
	 */
	public void disconnect(){
		connection.disconnect();
		loggedIn = false;
	}
	
	/**
	 * Disconnect after a period of inactivity.
	 */
	private void resetKeepAlive() {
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
				disconnect();
				keepAliveTimer.cancel();
				keepAliveTimer = null;
			}};
		keepAliveTimer.schedule(keepAliveTask, KEEP_ALIVE_MS);
	}

}
