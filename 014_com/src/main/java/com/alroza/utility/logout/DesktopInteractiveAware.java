package com.alroza.utility.logout;

/**
 * Told how a desktop logout ends: done when every desktop client has logged out (or none takes
 * part), abort when a client keeps the logout from going on.
 */
public interface DesktopInteractiveAware {

	void done();

	void abort();
}
