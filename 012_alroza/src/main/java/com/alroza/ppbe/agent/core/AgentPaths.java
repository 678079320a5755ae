/*
 * Holds the agent's relative directory names; on first class load it creates the agent directory
 * if absent and resolves it and the database directory to absolute paths against the working
 * directory.
 */
package com.alroza.ppbe.agent.core;

import java.io.File;

public class AgentPaths
{
	public static final String AGENT_DIR = "etc/agent/"; //$NON-NLS-1$
	public static final String EXTCMD_DIR = "extcmd/"; //$NON-NLS-1$
	public static final String PPBE_DB_ABSOLUTE_PATH;
	public static final String AGENT_ABSOLUTE_DIR;
	
	static
	{
		File agent = new File(AGENT_DIR);
		
		if(!agent.exists())
		{
			agent.mkdirs();
		}
		
		AGENT_ABSOLUTE_DIR = agent.getAbsolutePath();
		PPBE_DB_ABSOLUTE_PATH = new File(AgentPaths.PPBE_DB_DIR).getAbsolutePath();
	}
	
	static final String DERBY_DIR = AGENT_DIR + "db/derby"; //$NON-NLS-1$
	static final String PPBE_DB_DIR = AGENT_DIR + "db/ppbe_130"; //$NON-NLS-1$
}
