/*
 * Defines the client directory layout; when the class loads, it creates the client directory if it
 * is absent and resolves the database path to an absolute one.
 */
package com.alroza.ppbe.slave.core;

import java.io.File;

public class AppPaths
{
	public static final String CLIENT_DIR = "etc/client/";
	public static final String EXTCMD_DIR = "extcmd/";
	public static final String DB_PATH;
	static final String DB_RELATIVE_PATH = CLIENT_DIR + "db/ppbe_130";
	
	static {
		File dir = new File(CLIENT_DIR);
		if( !dir.exists() )
			dir.mkdirs();
		DB_PATH = new File(DB_RELATIVE_PATH).getAbsolutePath();
	}
}
