package com.alroza.ppbe.core.d;

import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.Collection;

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
 * Wraps one Smack connection. It connects and logs in on first use and disconnects after two idle
 * minutes.
 */
public class XmppClient {
	XMPPConnection connection;
	private boolean connected;
	private String user;
	private String password;
	
	/**
	 * With a null or empty host, user or password nothing is built and connection stays null. A
	 * null service uses the two-argument configuration.
	 */
	public XmppClient(String host, int port, String service, String user, String password){
		if((host == null)||(user == null)||(password == null)){
			return;
		}
		if(host.equals("") || user.equals("") || password.equals("")){
			return;
		}
		ConnectionConfiguration config;
		if(service != null){
			config = new ConnectionConfiguration(host, port, service);
		} else {
			config = new ConnectionConfiguration(host, port);
		}
		connection = new XMPPConnection(config);
		this.user = user;
		this.password = password;
		
		// A no-op task, so the first cancel in scheduleKeepAlive has a target.
		keepAliveTask = new TimerTask(){
			@Override
			public void run() {
			}};
	}
	
	
	/**
	 * True only when the roster entry has subscription type both. An unknown jid gives false.
	 */
	public boolean isContact(String jid) throws XMPPException {
		if(!ensureConnected()) return false;
		
		Roster roster = connection.getRoster();
		scheduleKeepAlive();
		
		Collection<RosterEntry> entries = roster.getEntries();
		for(RosterEntry entry : entries){
			if(entry.getUser().equals(jid)){
				return entry.getType() == RosterPacket.ItemType.both;
			}
		}
		return false;
	}
	
	public boolean isPending(String jid) throws XMPPException {
		if(!ensureConnected()) return false;
		
		Roster roster = connection.getRoster();
		scheduleKeepAlive();
		
		Collection<RosterEntry> entries = roster.getEntries();
		for(RosterEntry entry : entries){
			if(entry.getUser().equals(jid)){
				// Statuses are compared by string form. An entry with a null status is not
				// pending.
				if(entry.getStatus() != null && entry.getStatus().toString().equals(RosterPacket.ItemStatus.SUBSCRIPTION_PENDING.toString())){
					return true;
				}
			}
		}
		return false;
	}
	
	public void createEntry(String jid, String name, String[] groups) throws XMPPException {
		if(!ensureConnected()) return;
		
		Roster roster = connection.getRoster();
		roster.createEntry(jid, name, groups);
		scheduleKeepAlive();
	}
	
	public void removeEntry(String jid) throws XMPPException {
		if(!ensureConnected()) return;
		
		Roster roster = connection.getRoster();
		RosterEntry entry = roster.getEntry(jid);
		roster.removeEntry(entry);
		scheduleKeepAlive();
	}
	
	public void sendMessage(String to, String message) throws XMPPException {
		if(!ensureConnected()) return;
		
		// A bare name without '@' gets the service name appended when that is gmail.com, otherwise
		// the connection host.
		if(to.indexOf('@') == -1){
			if(connection.getServiceName().equals("gmail.com")){
				to = to + '@' + connection.getServiceName();
			} else {
				to = to + '@' + connection.getHost();
			}
		}
		// Create a chat with the user
		Chat turtleChat = connection.getChatManager().createChat(to, 
		    new ChatPrinter());
		
		// Send the message
		Message msg = new Message(to, Message.Type.chat);
		msg.setBody(message);
		
		turtleChat.sendMessage(msg);	
		scheduleKeepAlive();
	}
	
	// Inner class that prints out chat messages it receives from others
	class ChatPrinter implements MessageListener {
		public void processMessage(Chat chat, Message message) {
			if(message.getType().equals(Message.Type.chat) && message.getBody() != null){
			    System.out.println("Received: " + message.getBody());
			}
			else{
			    System.out.println("I got a message I didn't understand");
			}
		}
	}
	
	/**
	 * connected is set only after connect and login both return. If either throws, the next call
	 * tries again.
	 */
	boolean ensureConnected() throws XMPPException{
		if(!connected) {
			connection.connect();
			connection.login(user, password);
			connected = true;
		}
		return connected;
	}
	
	public void disconnect(){
		connection.disconnect();
		connected = false;
	}
	
	private final static long KEEP_ALIVE_MS = 2*60*1000;
	Timer keepAliveTimer;
	TimerTask keepAliveTask;
	
	/**
	 * Schedules a disconnect after two idle minutes, and every action restarts the count. Nothing
	 * is scheduled while disconnected.
	 */
	private void scheduleKeepAlive(){
		if(!connected) return;
		
		if(keepAliveTimer == null){
			keepAliveTimer = new Timer("Xmpp Instant Messenger Keep Alive");
		}
		keepAliveTask.cancel();
		keepAliveTask = new TimerTask(){
			public void run() {
				disconnect();
				keepAliveTimer.cancel();
				keepAliveTimer = null;
			}
		};
		keepAliveTimer.schedule(keepAliveTask, KEEP_ALIVE_MS);
	}
	
    public final static int PRIORITY_DEFAULT = 0;

}
