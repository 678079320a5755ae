/*
 * Runs DriverTransaction.init once per process, when the singleton is first requested, and caches
 * its boolean result. isInitialized only reports that cached value. Because init is called only
 * from the private constructor, a false result is never retried.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.agent.core.converse.DriverTransaction;

public class DriverInitializer {
    private boolean initialized = false;
    private static volatile DriverInitializer instance;
    
    public static DriverInitializer getInstance() {
        if (instance != null) {
            return instance;
        }
        
        synchronized (DriverInitializer.class) {
            if (instance == null) {
                instance = new DriverInitializer();
            }
            return instance;
        }
    }
    
    private boolean init() {
        DriverTransaction transaction = new DriverTransaction();
        return transaction.init();
    }
    
    private DriverInitializer() {
        initialized = init();
    }
    
    public boolean isInitialized() {
        return initialized;
    }
}
