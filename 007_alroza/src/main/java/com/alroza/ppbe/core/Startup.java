/*
 * Reads the module list from ./etc/modules.xml and builds one class loader over the per-role and
 * common jar directories. It then instantiates and starts each module's Bootstrap and starts an
 * embedded web server. start blocks until Terminate.listen returns, then stops the web server and
 * the modules in reverse order of startup. A single eager instance is shared through
 * startBootstrap.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Bootstrap;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Startup {
	
   final static String persistFilename = "modules.xml"; 
   final static String persistDirectory = "./etc/"; 
   final static String libDirectory = "./lib/common/";
   final static String libAgent = "./lib/agent/";
   final static String libSlave = "./lib/slave/";
   final static String libCenter = "./lib/center/";
   Vector<Module> modules = new Vector<Module>();
   WebServerThread webServerThread;
   
   private static Startup instance = new Startup();
   
   public static void startBootstrap() {
       // Runs the whole lifecycle on the calling thread, which does not return until shutdown has
       // finished.
       instance.start();
   }
   
   public void start() {
	   Logger.println(1, "inside ppbe Bootsrap.start()");
       restore();
       Logger.println(1, "Bootsrap.start(): after restore");
       startModules();
       Logger.println(1, "Bootsrap.start(): after startModules()");
       startWebServer();
       Logger.println(1, "Bootsrap.start(): after startWebServer()");
       // Shutdown begins only once listen returns; until then this thread stays blocked in that
       // call.
       Terminate terminate = new Terminate();
       terminate.listen();
       Logger.println(1, "Bootsrap.start(): after terminate.listen()");
       stopWebServer();
       Logger.println(1, "Bootsrap.start(): after stopWenServer()");
       stopModules();
       Logger.println(1, "Bootsrap.start(): after stopModules()");
       terminate.finish();
       Logger.println(1, "Bootsrap.start(): after terminate.finish()");
   	
   }

   public void stop() {
   }
   
   boolean startModules() {
  	  
	  Vector listCommon = new Vector();
	  URLClassLoader loader = null;
	  
	  // first of all, list all the common jars; they are appended after the module jars
      FileFilter jarFilter = new FileFilter() {
    	  public boolean accept(File file)  {
    		  return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
    	  }
      };
      // listFiles returns null if the directory is missing or unreadable, which is why each result
      // is null-checked before use.
      File[] listFiles = new File(libDirectory).listFiles(jarFilter);
      
      // For each restored module named Agent, Slave or Center, jars from that role's directory are
      // collected, and other names add nothing. Because restore drops duplicate names and never
      // keeps Agent and Slave together, each role directory is read at most once and at most one
      // of the Agent and Slave directories is used.
      for(Module module : modules) { 
    	  if(module.name.equals("Agent")) {
    	    jarFilter = new FileFilter() {
    	       public boolean accept(File file)  {
    		      return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
    	       }
    	    };
          
    	    File[] listFilesTemp = new File(libAgent).listFiles(jarFilter);
    	    if (listFilesTemp != null) {
    	       for(int i=0; i < listFilesTemp.length; i++) {
        	      listCommon.add(listFilesTemp[i]);
    	       }
    	    }
    	    
    	  } else if(module.name.equals("Slave")) {
        	    jarFilter = new FileFilter() {
        	       public boolean accept(File file)  {
        		      return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
        	       }
        	    };
              
        	    File[] listFilesTemp = new File(libSlave).listFiles(jarFilter);
        	    if (listFilesTemp != null) {
        	       for(int i=0; i < listFilesTemp.length; i++) {
            	      listCommon.add(listFilesTemp[i]);
        	       }
        	    }
             
    	  } else if(module.name.equals("Center")) {
        	    jarFilter = new FileFilter() {
        	       public boolean accept(File file)  {
        		      return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
        	       }
        	    };
              
        	    File[] listFilesTemp = new File(libCenter).listFiles(jarFilter);
        	    if (listFilesTemp != null) {
        	       for(int i=0; i < listFilesTemp.length; i++) {
            	      listCommon.add(listFilesTemp[i]);
        	       }
        	    }
           }
      }
      
      if(listFiles != null) {
         for(int i = 0; i < listFiles.length; ++ i) {
            listCommon.add(listFiles[i]);
         }
      }
	      
      // Keeps insertion order, so role jars come before common jars in the loader's search path.
      File [] listArray = new File[listCommon.size()];
      for(int i = 0; i < listArray.length; ++ i) {
    	  listArray[i] = (File)listCommon.get(i);
      }
      
      if(listArray != null) {
          URL[] urls = new URL[listArray.length];
          for(int i = 0; i < listArray.length; ++ i) {
	           try {
	              urls[i] = listArray[i].toURI().toURL();
	           } catch(MalformedURLException e) {
	              Logger.println(4, e.getMessage());
	           }
          }

          // URLClassLoader asks its parent first and then searches urls in array order. A class in
          // a role jar therefore wins over one of the same name in a common jar, and both lose to
          // classes the parent already sees.
          loader = new URLClassLoader(urls, getClass().getClassLoader());

          // Module code that resolves classes through the thread context loader will see these
          // jars too.
          Thread.currentThread().setContextClassLoader(loader);
       }

	   System.out.println("classloader=" + Thread.currentThread().getContextClassLoader());
      // Each className is loaded and initialized through the new loader, built with its public
      // no-argument constructor and started. A reflective failure is logged and leaves bootstrap
      // null, so that module is skipped by the waits below and by stopModules.
      for(Module module : modules) {
         try {
            module.bootstrap =
               (Bootstrap)Class.forName(module.className, true, loader).getConstructor().newInstance();
            module.bootstrap.start();
         } catch(ClassNotFoundException e) {
        	 Logger.println(4, e.getMessage());
         } catch(SecurityException e) {
        	 Logger.println(4, e.getMessage());
         } catch(NoSuchMethodException e) {
        	 Logger.println(4, e.getMessage());
         } catch(IllegalArgumentException e) {
        	 Logger.println(4, e.getMessage());
         } catch(InstantiationException e) {
        	 Logger.println(4, e.getMessage());
         } catch(IllegalAccessException e) {
        	 Logger.println(4, e.getMessage());
         } catch(InvocationTargetException e) {
        	 Logger.println(4, e.getMessage());
         }
      }
      // Every module's start is called before the first waitStarted, so one slow module does not
      // hold back the start call of the next.
      for(Module module : modules)
         if(module.bootstrap != null)
            module.bootstrap.waitStarted();
      return true;
   }
   
   void stopModules() {
       Logger.println(1, "inside Bootsrap.stopModules()");
       // Stop is requested from all modules first and only then awaited, the same pattern as
       // startModules.
       for(Module module : modules)
           if(module.bootstrap != null)
               module.bootstrap.stop();
        for(Module module : modules)
           if(module.bootstrap != null)
               module.bootstrap.waitStopped();
   }
   
   void stopWebServer() {
      if(webServerThread == null)
         return;
      webServerThread.stop();
      // Blocks until the web server thread notifies stopped, which it does once its call to main
      // with start returns.
      synchronized(webServerThread.stopped) {
         try {
            webServerThread.stopped.wait();
         } catch (InterruptedException e) {
        	Logger.println(4, e.getMessage());
          }
      }
   }
   
   boolean startWebServer() {
	   Logger.println(1, "startWebServer");
       webServerThread = new WebServerThread();
       Logger.println(1, "after new startWebServer");
       
       // The monitor is taken before the thread starts, so the thread's notify cannot come before
       // this wait: run blocks on started until wait releases it. The notify happens before main
       // is invoked, so this returns once the thread is running, not once the server is ready.
       synchronized(webServerThread.started) {
    	   Logger.println(1, "startup web server thread");
            webServerThread.start();
            Logger.println(1, "startup web server thread done");
            try {
         	   Logger.println(1, "wait startup web server ready");
                webServerThread.started.wait();
                Logger.println(1, "wait startup web server ready done");
            } catch (InterruptedException e) {
            	Logger.println(4, e.getMessage());
          }
       }
       return true;
   }

   void restore() {
       PersistHelper persistHelper = new PersistHelper(persistDirectory + persistFilename, "modules");
       persistHelper.restore(persist);
   }


   private final Persist persist = new Persist() {
      // store is empty, so nothing is written back to the file through this callback.
      public void store(Node p, Document d) {
      }
      public void restore(Node p) {
         // Clearing first makes a repeated restore replace the list rather than append to it.
         modules.clear();
         NodeList list = p.getChildNodes();
         for(int i = 0; i < list.getLength(); ++ i) {
            Node n = list.item(i);
            if(n.getNodeName().equals("module")) {
               Module module = new Module();
               module.restore(n);
               // Inactive entries are dropped, and the first entry in document order wins each
               // conflict. With active entries Slave, Agent and Center in that order, Agent is
               // skipped because Slave came first, leaving Slave and Center.
               if(module.active) {
                  // skip duplicates; Agent and Slave exclude each other
                  boolean skip = false;
                  for(Module module2 : modules) {
                     if(module.className.equals(module2.className) ||
                           module.name.equals(module2.name) ||
                           (module.name.equals("Agent") && module2.name.equals("Slave")) ||
                           (module.name.equals("Slave") && module2.name.equals("Agent"))) {
                        skip = true;
                        break;
                     }
                  }
                  if(!skip)
                    modules.add(module);
               }
            }
         }
      }
   };
}
