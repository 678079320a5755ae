/*
 * Builds the agent or client temp folder path under the current working directory, creates the
 * folder if it is missing and returns the File either way. mkdir creates only the last folder, so
 * the webapp folder above it must already exist.
 */
package com.alroza.utility;

import java.io.File;
import java.io.IOException;

// Creates the temp folders
//	agent: web/work/agent/webapp/temp
//	client: web/work/client/webapp/temp

public class TempFolderCreator
{
	public File createAgentTempDirectory() throws IOException
	{
		String name = (new File(".")).getAbsolutePath() + File.separator + "web" + File.separator + "work" + File.separator + "agent" + File.separator + "webapp" + File.separator + "temp";
		File folder = new File(name.toString());
		
		if(!folder.exists())
			folder.mkdir();
	
		return folder;
	}
	
	public File createClientTempDirectory() throws IOException
	{
		String name = (new File(".")).getAbsolutePath() + File.separator + "web" + File.separator + "work"  + File.separator + "client" + File.separator + "webapp" + File.separator + "temp";
		File folder = new File(name.toString());
		
		if(!folder.exists())
			folder.mkdir();
	
		return folder;
	}
}
