/*
 * Wraps the Catalina startup class loaded from web/bin/bootstrap.jar and drives its static main
 * with start and stop arguments. The constructor resolves main. start runs main with start on a
 * separate thread, which notifies started before the call and stopped after it returns. stop calls
 * main with stop from the caller's thread.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

class WebServerThread {
	
   /**
    * Startup waits on these monitors, and they are signalled with notify, so a waiter must already
    * be waiting when the notify happens.
    */
   final Object started = new Object();
   final Object stopped = new Object();
   Method mainMethod;
   private final Thread thread = new Thread("Web Server") {
      public void run() {
         synchronized(started) {
            started.notify();
         }
         try {
 	       // If main could not be resolved, the thread notifies stopped right away without running
 	       // anything.
 	       if(mainMethod != null)
      	      mainMethod.invoke(null, new Object[] { new String[] { "start" } });
         } catch(IllegalArgumentException e) {
        	Logger.println(4, e.getMessage());
         } catch(IllegalAccessException e) {
        	 Logger.println(4, e.getMessage());
         } catch(InvocationTargetException e) {
        	 Logger.println(4, e.getMessage());
         }
         synchronized(stopped) {
            stopped.notify();
         }
      }
   };
   
   WebServerThread() {
	      System.out.println("java.class.path=" + System.getProperty("java.class.path"));
	      // The property is set process-wide before the class is loaded.
	      System.setProperty("catalina.home", "./web");
	      try {
		         // The loader has no explicit parent, so it delegates to the system class loader
		         // rather than to the module loader built by Startup.
		         URLClassLoader ucl = new URLClassLoader(new URL[] { new File("web/bin/bootstrap.jar").toURI().toURL() });
		         System.out.println("urls0=" + ucl.getURLs()[0].toString());
		         Class clazz = ucl.loadClass("org.apache.catalina.startup.Bootstrap");
		         mainMethod = clazz.getMethod("main", String[].class);
		      } catch(MalformedURLException e) {
		    	  Logger.println(4, "MalformedURLException:" + e.getMessage());
		      } catch(ClassNotFoundException e) {
		    	  Logger.println(4, "ClassNotFoundException:" + e.getMessage());
		      } catch(SecurityException e) {
		    	  Logger.println(4, "SecurityException:" + e.getMessage());
		      } catch(NoSuchMethodException e) {
		    	  Logger.println(4, "NoSuchMethodException:" + e.getMessage());
		      }  catch(Exception e) {
		    	  Logger.println(4, "Exception:" + e.getMessage());
		      }
   }

   public void start() {
      thread.start();
   }
   
   public void stop() {
      if(mainMethod == null)
         return;
      try {
         mainMethod.invoke(null, new Object[] { new String[] { "stop" } });
      } catch(IllegalArgumentException e) {
  		Logger.println(4, e.getMessage());
      } catch(IllegalAccessException e) {
   		Logger.println(4, e.getMessage());
      } catch(InvocationTargetException e) {
   		Logger.println(4, e.getMessage());
      }
   }
}
