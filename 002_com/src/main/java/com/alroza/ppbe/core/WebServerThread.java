/*
 * Runs one shared embedded web server on a background thread, so the caller is not blocked while
 * Jetty serves requests. Callers call init, then setHttpsPort, then start; init replaces both the
 * Jetty instance and the worker thread, so the later calls act on the newest ones. On first
 * startup the started monitor lets the caller wait until the worker is running, while restart
 * instead polls until Jetty reports started or its start failed, keeping the reason in
 * startServiceResult.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.jetty.Jetty;
import com.alroza.utility.Logger;

public class WebServerThread
{
    // monitor for wait/notify
    final Object started = new Object();
    // monitor for wait/notify
    final Object stopped = new Object();
    
    Jetty jettyServer;
    private Thread thread;
    
    private static WebServerThread webServerThread = null;
    
    private WebServerThread() 
    {
    }

    public static WebServerThread getInstance()
    {
        if( webServerThread == null)
        {
            webServerThread = new WebServerThread();
        }
        return webServerThread;
    }
    
    public void init() {
        thread = new Thread( new StartServer());
        jettyServer = new Jetty();
    }
    
    public void setHttpsPort(int port) {
    	jettyServer.setHttpsPort(port);
    }
    
    public void start() {
        thread.start();
    }
    
    /**
     * Does nothing before init has set jettyServer; otherwise it stops Jetty, which lets the join
     * inside its start return, and then interrupts the worker thread.
     */
    public void stop() {
    	if(jettyServer == null) return;
        try
        {
            jettyServer.stop();
            thread.interrupt();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private class StartServer implements Runnable
    {
        public void run()
        {
            // The caller holds this monitor while calling start and then waits on it, so this
            // notify can only run after wait has released the monitor and is never lost.
            synchronized(started)
            {
                started.notify();
            }
            
            if( jettyServer != null )
            {
                try
                {
                    jettyServer.start();
                } 
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs init to have run first, since jettyServer is null until then.
     */
    public void addConnector(int port) {
        webServerThread.jettyServer.addConnector( port );
        Logger.println(1, "added Connector \"" + port + "\"");
    }

    public void addSslConnector(int port) {
    	webServerThread.jettyServer.addSslConnector(port);
        Logger.println(1, "added SslConnector \"" + port + "\"");
    }

    /**
     * Written by the worker thread when a start fails and read by the polling loop in restart,
     * hence volatile.
     */
    volatile StartServiceResult startServiceResult = StartServiceResult.SUCCESS;
    com.alroza.utility.ssl.CustomKeystore customKeystore;

    /** How the server's last start went: SUCCESS until a start fails. */
    public StartServiceResult getStartServiceResult() {
        return startServiceResult;
    }

    public void resetStartServiceResult() {
        startServiceResult = StartServiceResult.SUCCESS;
    }

    /**
     * Starts the server again on the HTTPS port, with the keystore given (null keeps the last one;
     * Jetty takes it when it is enabled and valid), and waits up to a minute until it runs or its
     * start failed; the start result then tells why.
     */
    boolean restart(int httpsPort, com.alroza.utility.ssl.CustomKeystore keystore) {
        if (keystore != null) customKeystore = keystore;
        startServiceResult = StartServiceResult.SUCCESS;
        init();
        setHttpsPort(httpsPort);
        final Jetty jetty = jettyServer;
        jetty.setCustomKeystore(customKeystore);
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    jetty.start();
                } catch (Exception e) {
                    Logger.println(e);
                    startServiceResult = resultOf(e);
                }
            }
        });
        thread.start();
        // Polls every 100 ms, at most 600 times (about 60 seconds), and stops early once Jetty
        // reports started, a failure is recorded, or this thread is interrupted.
        for (int i = 0; i < 600 && !jetty.isStarted() && startServiceResult == StartServiceResult.SUCCESS; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return jetty.isStarted() && startServiceResult == StartServiceResult.SUCCESS;
    }

    /**
     * Walks the cause chain outward and runs these checks in order on each throwable, so a
     * BindException, itself an IOException, maps to PORT_OCCUPIED before the message check. For
     * example, a RuntimeException wrapping an IOException whose message contains "password" yields
     * KEYSTORE_UNAVAILABLE_OR_KEYSTORE_PWD_INVALID; String.valueOf turns a null message into
     * "null", so it never throws.
     */
    static StartServiceResult resultOf(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof java.net.BindException) return StartServiceResult.PORT_OCCUPIED;
            if (t instanceof java.io.FileNotFoundException) return StartServiceResult.KEYSTORE_NOT_FOUND;
            if (t instanceof java.security.UnrecoverableKeyException) return StartServiceResult.SSL_KEYPASSPHRASE_INVALID;
            if (t instanceof java.io.IOException && String.valueOf(t.getMessage()).contains("password"))
                return StartServiceResult.KEYSTORE_UNAVAILABLE_OR_KEYSTORE_PWD_INVALID;
        }
        return StartServiceResult.UKNOWN_ERROR;
    }
}
