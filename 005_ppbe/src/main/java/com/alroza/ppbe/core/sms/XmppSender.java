/*
 * Sends XMPP chat messages and manages roster contacts through Smack. The constructor only
 * configures the connection. Each contact or chat call first runs ensureLoggedIn, which connects
 * and logs in lazily, then restarts an idle timer that disconnects after two minutes of
 * inactivity. After such a disconnect the next call logs in again, and failures reach the caller
 * as exceptions.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.net.InetAddress;
import java.util.Iterator;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.java7.XmppHostnameVerifier;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;

public class XmppSender {
	AbstractXMPPConnection connection;
	ChatManager chatManager;
	Roster roster;
	private boolean loggedIn;
	private String account, password;

	Timer keepAliveTimer;
	TimerTask idleTask;
	private final static long IDLE_TIMEOUT_MS = 120000;
	
	public final static int STATUS_OK = 0;
	
	/**
	 * A null or empty host, account or password returns early and leaves connection null, as does
	 * any exception during setup; ensureLoggedIn then throws IllegalStateException.
	 */
	public XmppSender(String host, int port, String server, String account, String password) {
		if (host == null || account == null || password == null 
				|| host.equals("") || account.equals("") || password.equals(""))
			return;
		try {
			XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
			config.setUsernameAndPassword(account, password);
			config.setXmppDomain(server);
			config.setHostAddress(InetAddress.getByName(host));
			config.setPort(port);
			// TLS is required, and the verifier accepts only a certificate hostname exactly equal
			// to the configured host string that also passes the standard XMPP hostname check.
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			config.setHostnameVerifier((hostname, session) -> {
			    return hostname.equals(host) && new XmppHostnameVerifier().verify(hostname, session);
			});
			connection = new XMPPTCPConnection(config.build());
			this.account = account;
			this.password = password;

			// An initial do-nothing task, so resetIdleTimer always has a task to cancel.
			idleTask = new TimerTask() {
				
				@Override
				public void run() {
				}
				
			};
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares each roster entry's bare JID string with the recipient, returning true only for
	 * subscription type both; an unknown recipient gives false.
	 */
	public boolean hasMutualSubscription(String recipient) throws Exception {
		if (!ensureLoggedIn())
			return false;
		try {
			resetIdleTimer();
			Iterator<RosterEntry> re= roster.getEntries().iterator();
			while (re.hasNext()) {
				RosterEntry e = re.next();
				if (e.getJid().toString().equals(recipient)) {
					return e.getType() == RosterPacket.ItemType.both;
				}
			}
		} catch (Exception e) {
			throw e; 
		}
		return false;
	}
	
	public synchronized void addContact(String recipient, String alias, String[] groups) throws Exception {
		if (!ensureLoggedIn())
			return;
		try {
			BareJid jid = null;
			jid = JidCreate.bareFrom(recipient);
			// Adds the contact with the alias and groups and also sends a subscription request to
			// it.
			roster.createItemAndRequestSubscription(jid, alias, groups);
			resetIdleTimer();
		} catch (Exception e) {
			throw e; 
		}
	}

	public synchronized void removeContact(String recipient) throws Exception {
		if (!ensureLoggedIn())
			return;
		try {
			BareJid jid = null;
			RosterEntry e = roster.getEntry(JidCreate.bareFrom(recipient));
			// An unknown recipient is ignored, though the idle timer is still reset.
			if (e != null)
				roster.removeEntry(e);
			resetIdleTimer();
		} catch (Exception e) {
			throw e; 
		}
	}

	public synchronized void sendChat(String recipient, String message) throws Exception {
		if (!ensureLoggedIn())
			return;
		try {
			String s = recipient;
			if (s.indexOf('@') == -1) {
				if (connection.getXMPPServiceDomain().toString().equals("gmail.com"))
				s += "@" + connection.getXMPPServiceDomain().toString(); //gmail
				else
					s += "@" + connection.getHost();
			}
			chatManager.chatWith(JidCreate.entityBareFrom(s)).send(message);
			resetIdleTimer();
		} catch (Exception e) {
			throw e; 
		}
	}

	/**
	 * Throws if unconfigured, connects only when not connected, and logs in. The chat manager and
	 * outgoing listener are set up once per instance, while the roster is fetched again on each
	 * login. On failure loggedIn stays false and the exception is rethrown.
	 */
	boolean ensureLoggedIn() throws Exception {
		if (connection == null)
			throw new IllegalStateException("XMPP connection is not configured; check host, account and password");
		
		if (!loggedIn) {
			try {
				if (!connection.isConnected())
					connection.connect();
				connection.login(account, password);
				if (chatManager == null) {
					chatManager = ChatManager.getInstanceFor(connection);
					chatManager.addOutgoingListener(new XmppOutgoingListener());
				}
				roster = Roster.getInstanceFor(connection);
				loggedIn = true;
			}
			catch(Exception e) {
				loggedIn = false;
				throw e;
			}
		}
		return loggedIn;
	}

	/**
	 * Clearing loggedIn makes the next operation connect and log in again.
	 */
	public void destroy() {
		connection.disconnect();
		loggedIn = false;
	}

	/**
	 * Restarts the inactivity countdown, creating the timer lazily, and does nothing while logged
	 * out.
	 */
	private synchronized void resetIdleTimer() {
		if (!loggedIn)
			return;
		
		if (keepAliveTimer == null)
			keepAliveTimer = new Timer("Xmpp Instant Messenger Keep Alive");

		idleTask.cancel();
		idleTask = new TimerTask() {

			@Override
			public void run() {
				synchronized (XmppSender.this) {
					// A replaced task may already be running when cancel is called; this identity
					// check makes any task except the latest one do nothing.
					if (idleTask != this)
						return;
					destroy();
					// The timer is cancelled and cleared after the disconnect, so the next reset
					// creates a new one.
					keepAliveTimer.cancel();
					keepAliveTimer = null;
				}
			}

		};
		// 120000 ms is two minutes of inactivity before the disconnect.
		keepAliveTimer.schedule(idleTask, IDLE_TIMEOUT_MS);
	}
	
	/**
	 * Prints the body of each outgoing chat-type message to standard output; other messages and
	 * empty bodies are skipped.
	 */
	class XmppOutgoingListener implements OutgoingChatMessageListener {

	    @Override
	    public void newOutgoingMessage(EntityBareJid to, MessageBuilder messageBuilder, Chat chat) {
	        Message message = messageBuilder.build();
	        if (message.getType() == Message.Type.chat && message.getBody() != null) {
	            System.out.println("Received: " + message.getBody() + " to: " + to);
	        }
	    }
	}
}
