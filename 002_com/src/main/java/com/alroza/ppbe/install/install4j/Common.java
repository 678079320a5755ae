/*
 * Holds shared constants and process and file helpers for the install4j actions. The constants
 * name installer variables, module names and the application id passed to the registry. An
 * instance wraps a context whose installation directory drives getExecutionCmds; execCmds runs a
 * command and returns its output, and bufferToFile writes launcher scripts.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.context.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class Common
{
	public final static String APP_ID = "3807-8716-5948-7622";
	public final static String DEL_DIR_WEB = "delWebDir";
	public static final String AGENT_SELECTED = "agentSelected";
	public static final String SLAVE_SELECTED = "slaveSelected";
	public static final String CENTER_SELECTED = "centerSelected";
	public static final String AGENT_MODULE = "Agent";
	public static final String SLAVE_MODULE = "Client";
	public static final String CENTER_MODULE = "Center";
	public static final String PPBE_NAME = "PowerPanel Business Edition";
	private Context context;

	public Common(Context context)
	{
		this.context = context;
	}

	/**
	 * Builds a javaw command prefix from the bundled jre, with utility.jar as class path and bin
	 * as native library path; each part is quoted and ends with a space so a class name can be
	 * appended.
	 */
	String getExecutionCmds()
	{
		String installDir = context.getInstallationDirectory().getAbsolutePath();
		String slash = System.getProperty("file.separator");
		StringBuffer buff = new StringBuffer();
		buff.append("\"" + installDir + slash + "jre" + slash + "bin" + slash + "javaw\" ");
		buff.append("-Djava.class.path=" + "\"" + installDir + slash + "lib" + slash + "essential" + slash + "utility.jar" + "\" ");
		buff.append("-Djava.library.path=" + "\"" + installDir + slash + "bin" + "\" ");
		return buff.toString();
	}

	/**
	 * Waits for the process to end, then reads only the bytes available on its standard output,
	 * one char per byte; an IOException or interruption leaves the output empty or partial.
	 */
	String execCmds(String cmd, String arg)
	{
		String cmds = cmd + " " + arg;
		String output = "";
		try {
			Process p = Runtime.getRuntime().exec(cmds);
			p.waitFor();
			InputStream is = p.getInputStream();
			while (is.available() > 0)
				output += (char) is.read();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return output;
	}

	void sleepForAwhile(int second)
	{
		try {
			// Converts seconds to milliseconds, e.g. 3 gives 3000.
			Thread.sleep(second * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the file with buffer and returns it, or null on IOException, which callers treat
	 * as failure.
	 */
	File bufferToFile(String buffer, String file)
	{
		File launchFile = null;
		try {
			launchFile = new File(file);
			try (FileWriter fWriter = new FileWriter(launchFile)) {
				fWriter.write(buffer);
				fWriter.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return launchFile;
	}
}
