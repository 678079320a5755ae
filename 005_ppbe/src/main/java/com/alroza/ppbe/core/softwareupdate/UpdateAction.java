/*
 * Requested software update operations; the runnable sets DONE once a job ends.
 */
package com.alroza.ppbe.core.softwareupdate;

public enum UpdateAction 
{
	NONE,
	UPDATE,
	DOWNLOAD,
	DOWNGRADE,
	AUTO,
	DONE
}
