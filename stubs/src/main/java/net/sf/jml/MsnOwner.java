/*
 * Stand-in for net.sf.jml.MsnOwner of JML (Java MSN Messenger Library, SourceForge only, not in a
 * Maven registry). Only the members the project calls.
 */
package net.sf.jml;

public interface MsnOwner {

	Email getEmail();
}
