/*
 * Runs a command line through Runtime.exec, echoing its standard output to the console as it
 * arrives and returning it as one string. Each byte is cast straight to a char, and an IOException
 * gives "".
 */
package com.alroza.utility;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ExecuteCmds
{
	public String run(String cmds)
	{
		BufferedInputStream br;
		Process p;
		int n;
		StringBuffer sb;
		String out = "";
		
		try
		{
			Logger.println("Execute cmds: " + cmds);
			p = Runtime.getRuntime().exec(cmds);
			
			br = new BufferedInputStream(p.getInputStream());
			
			sb = new StringBuffer();
			
			while((n = br.read()) != -1)
			{
				System.out.print((char)n);
				sb.append((char)n);
			}
			
			out = sb.toString();
			
			Logger.println("Read finish: " + out);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return out;		
	}
}
