/*
 * Stand-in for net.sf.jml.MsnMessenger of JML (Java MSN Messenger Library, SourceForge only, not
 * in a Maven registry). Only the members the project calls.
 */
package net.sf.jml;

import net.sf.jml.event.MsnAdapter;

public interface MsnMessenger {

	MsnOwner getOwner();

	void addListener(MsnAdapter listener);

	void login();

	void logout();

	void addFriend(Email email, String friendlyName);

	void removeFriend(Email email, boolean block);

	void sendText(Email email, String text);
}
