/*
 * Holds the agent's relative configuration and database directory paths, and resolves absolute
 * paths for them once, when the class first loads. Loading the class creates the configuration
 * directory under the working directory if it is missing.
 */
package com.alroza.ppbe.agent.core;

import java.io.File;

public class AgentPaths {
    
    public static final String CONFIG_DIR = "etc/agent/";
    
    public static final String EXTCMD_DIR = "extcmd/";

    public static final String DB_PATH;

    public static final String CONFIG_PATH;
    
    static {
        // make sure the config directory exists
        
        File config_file_path = new File(CONFIG_DIR);
        if (!config_file_path.exists()) {
            config_file_path.mkdirs();
        }
        // The path is resolved against the process working directory, so CONFIG_PATH changes if
        // the agent is started from another directory.
        CONFIG_PATH = config_file_path.getAbsolutePath();
        
        // Reading PPBE_DB_DIR here works even though it is declared below, because it is a
        // constant expression; the directory itself is not created.
        File db_file_path = new File(AgentPaths.PPBE_DB_DIR);
        DB_PATH = db_file_path.getAbsolutePath();

    }
    
    static final String DERBY_DB_DIR = "etc/agent/db/derby";

    static final String PPBE_DB_DIR = "etc/agent/db/ppbe_130";

    
}
