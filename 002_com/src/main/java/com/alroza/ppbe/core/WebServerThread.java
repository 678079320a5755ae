package com.alroza.ppbe.core;

import com.alroza.ppbe.core.jetty.Jetty;
import com.alroza.utility.Logger;

/**
 * Single shared holder of the Jetty server and of the thread it runs on, because starting Jetty
 * blocks until the server stops.
 */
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
    
    /**
     * This must run before setHttpsPort and start. Each call replaces both the thread and the
     * server.
     */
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
    
    public void stop() {
    	if(jettyServer == null) return;
        try
        {
            jettyServer.stop();
            // The interrupt wakes the thread if it is still blocked waiting on the server.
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
            // This signals before Jetty starts, so startWebServer returns once this thread runs,
            // not once the ports are open.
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

    public void addConnector(int port) {
        webServerThread.jettyServer.addConnector( port );
        Logger.println(1, "added Connector \"" + port + "\"");
    }

    public void addSslConnector(int port) {
    	webServerThread.jettyServer.addSslConnector(port);
        Logger.println(1, "added SslConnector \"" + port + "\"");
    }
}
