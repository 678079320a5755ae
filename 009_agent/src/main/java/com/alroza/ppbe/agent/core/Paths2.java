package com.alroza.ppbe.agent.core;

/**
 * Both paths are relative and end in a slash, so file names can be appended directly.
 */
public class Paths2 {
	/**
   	 * Folder location of the agent files.
   	 */
	public static final String AGENT_DIR = "etc/agent/";

	/**
	 * Folder location of external commands.
	 */
	public static final String EXTCMD_DIR = "extcmd/";
}
