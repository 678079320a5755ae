/*
 * Compile-time DEBUG switch; as a constant it is inlined into the classes that read it, so they
 * need recompiling after a change.
 */
package com.alroza.ppbe.watchdog.files;

public class BuildFlags {

    public final static boolean DEBUG = false;
}
