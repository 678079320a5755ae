/*
 * Defines fixed relative locations of center resources. When the class is first loaded, it creates
 * the config directory if needed and resolves both it and the database file against the working
 * directory.
 */
package com.alroza.ppbe.center.core;

import java.io.File;

/**
 * File paths of resource of the center.
 */
public class Paths {

	public static final String CONFIG_DIR = "etc/center/";
    public static final String EXTCMD_DIR = "extcmd/";

    public static final String DB_FILE_PATH;
    public static final String CONFIG_DIR_PATH;
    
    static final String DB_FILE_NAME = "etc/center/db/ppbe_130";
    
    static {
        File dir = new File(CONFIG_DIR);
        if (!dir.exists())
        	dir.mkdirs();
        
        CONFIG_DIR_PATH = dir.getAbsolutePath();
        DB_FILE_PATH = new File(DB_FILE_NAME).getAbsolutePath();
    }
}
