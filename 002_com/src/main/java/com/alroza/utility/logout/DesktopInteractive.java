/*
 * Base thread for desktop logout handling: subclasses implement stops and logout and report the
 * outcome through interactiveAware, whose default ignores done and abort. NONE_WAIT_INTERACTIVE's
 * logout reports done immediately on the calling thread.
 */
package com.alroza.utility.logout;

public abstract class DesktopInteractive extends Thread {
    public DesktopInteractive(String name) {
        super(name);
    }
    
    public DesktopInteractiveAware interactiveAware = NONE_INTERACTIVE_AWARE;

    public abstract void stops();
    public abstract void logout();

    public static final DesktopInteractiveAware NONE_INTERACTIVE_AWARE = new DesktopInteractiveAware() {
        public void done() {}
        public void abort() {}
    };

    public static final DesktopInteractive NONE_WAIT_INTERACTIVE = new DesktopInteractive("Desktop logout dummy server") {
        public void stops() {}
        public void logout() {
            interactiveAware.done();
        }
    };
}
