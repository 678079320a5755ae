package com.alroza.ppbe.slave.ui.web.models;

/**
 * <p>return version of PowerPanel Business Edition</p>
 *
 */
public class PPBEVersionBean
{
	/**
	 * @return Returns the software version.
	 */
	public String getVersion() {
		// Fixed string, not read from any configuration.
		return "1.2";
	}

	/**
	 * @return Returns the current system time.
	 */
	public long getTime() {
		// Read fresh on each call, in milliseconds since the epoch.
		return System.currentTimeMillis();
	}
}
