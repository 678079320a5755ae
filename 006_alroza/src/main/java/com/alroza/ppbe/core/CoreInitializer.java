package com.alroza.ppbe.core;

/**
 * Sets up the shared core for team.Bootstrap: the core services with their trap receiver.
 */
public class CoreInitializer {

    public static void initialize() {
        CoreServices.getInstance();
    }
}
