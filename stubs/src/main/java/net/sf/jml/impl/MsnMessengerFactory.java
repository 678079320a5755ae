/*
 * Stand-in for net.sf.jml.impl.MsnMessengerFactory of JML (Java MSN Messenger Library, SourceForge
 * only, not in a Maven registry). The MSN Messenger service is shut down, so the messenger made
 * here never logs in: login reports an exception to the listeners, and the other calls do nothing.
 */
package net.sf.jml.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.jml.Email;
import net.sf.jml.MsnMessenger;
import net.sf.jml.MsnOwner;
import net.sf.jml.event.MsnAdapter;

public final class MsnMessengerFactory {

	private MsnMessengerFactory() {
	}

	public static MsnMessenger createMsnMessenger(String email, String password) {
		final Email owner = Email.parseStr(email);
		return new MsnMessenger() {
			private final List<MsnAdapter> listeners = new CopyOnWriteArrayList<MsnAdapter>();

			public MsnOwner getOwner() {
				return () -> owner;
			}

			public void addListener(MsnAdapter listener) {
				listeners.add(listener);
			}

			// As in JML, login returns at once and the outcome reaches the listeners from another thread.
			public void login() {
				final MsnMessenger messenger = this;
				Thread t = new Thread(() -> {
					for (MsnAdapter listener : listeners) {
						listener.exceptionCaught(messenger, new IllegalStateException("the MSN Messenger service is not available"));
					}
				}, "MSN login");
				t.setDaemon(true);
				t.start();
			}

			public void logout() {
			}

			public void addFriend(Email email, String friendlyName) {
			}

			public void removeFriend(Email email, boolean block) {
			}

			public void sendText(Email email, String text) {
			}
		};
	}
}
