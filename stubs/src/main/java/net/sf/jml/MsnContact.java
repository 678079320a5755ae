/*
 * Stand-in for net.sf.jml.MsnContact of JML (Java MSN Messenger Library, SourceForge only, not in
 * a Maven registry). Only the members the project calls.
 */
package net.sf.jml;

public interface MsnContact {

	Email getEmail();

	String getFriendlyName();
}
