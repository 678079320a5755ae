/*
 * Stand-in for net.sf.jml.event.MsnAdapter of JML (Java MSN Messenger Library, SourceForge only,
 * not in a Maven registry): the empty listener adapter, only the callbacks the project overrides.
 */
package net.sf.jml.event;

import net.sf.jml.MsnContact;
import net.sf.jml.MsnMessenger;

public class MsnAdapter {

	public void loginCompleted(MsnMessenger messenger) {
	}

	public void logout(MsnMessenger messenger) {
	}

	public void contactListInitCompleted(MsnMessenger messenger) {
	}

	public void contactListSyncCompleted(MsnMessenger messenger) {
	}

	public void contactAddedMe(MsnMessenger messenger, MsnContact contact) {
	}

	public void exceptionCaught(MsnMessenger messenger, Throwable throwable) {
	}
}
