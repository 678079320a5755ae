package com.alroza.ppbe.core;

import com.alroza.utility.Bootstrap;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.os.OperationSystem;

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

/**
 * Boots the program: it reads the enabled modules and the HTTPS port from files under ./etc/,
 * loads the module jars into one class loader, starts every module and then the web server.
 */
public class Startup {
	
	static final String persistFilename = "modules.xml";
	
	static final String persistDirectory = "./etc/";
	/**
	 * Jars in the common directory are always put on the module class path. The three directories
	 * below are added only when a module of the matching name is enabled.
	 */
	static final String libDirectory = "./lib/common/";
	static final String libAgent = "./lib/agent/";
        static final String libSlave = "./lib/client/";
        static final String libCenter = "./lib/center/";
	
        private int httpsPort = 8443;
        
	Vector<Module> modules = new Vector<Module>();
        WebServerThread webServerThread;
        
        
	private static Startup instance = new Startup();

	/************
	 * Function: main
	 * 	Parameters: argv - arguments
	 * 	
	 * 	Returns: Nothing
	 * 	
	 * 	Description: 
	 * 		This is the main entrance of the Startup class.
	 ***********/
	public static void main(String argv[])
	{
		System.out.println("enter com.alroza.ppbe.core.Bootstrap.main()");
		// Only a first argument of exactly "start" boots anything. With no arguments the program
		// prints one line and returns.
		if (argv.length != 0 && argv[0].equals("start")) startBootstrap();
	}
	
	public static Startup getInstance() {
		if(instance == null)
			instance = new Startup();
		return instance;
	}
	
	/** The module of that name (as modules.xml names it), or null. */
	public Module getModule(String name) {
		for (Module module : modules)
			if (module.name.equals(name)) return module;
		return null;
	}
	
	public static void startBootstrap() {
		instance.start();
	}
	
	/************
	 * Function: start
	 * 	Parameters: None
	 * 	
	 * 	Returns: Nothing
	 * 	
	 * 	Description: 
	 * 		This function restores the configuration, starts the modules and the web server.
	 * 		On Windows it then waits for termination and shuts everything down.
	 ***********/
    public void start()
    {
		//
		// load the module list from persistent container.
		//
    	Logger.println(1, "inside ppbe Bootsrap.start()");
        // Order matters here. The HTTPS file is chosen from the module list, so restore() must
        // fill that list first, and the port must be read before the web server starts.
        restore();
    	Logger.println(1, "Bootsrap.start(): after restore");
        restoreHttpsConfiguration();
    	Logger.println(1, "Bootsrap.start(): after restore https configuration()");

		startModules();
    	Logger.println(1, "Bootsrap.start(): after startModules()");
        startWebServer(httpsPort);
    	Logger.println(1, "Bootsrap.start(): after startWebServer()");
    	// On Linux the method returns once everything is running. Elsewhere it waits for
    	// termination, then stops the web server before the modules, the reverse of the start
    	// order.
    	if(OperationSystem.isLinux()) {
        	Logger.println(1, "Bootsrap.start(): startup finished in linux");
    		return;
    	} else {
        	Logger.println(1, "Bootsrap.start(): startup finished in windows");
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
	}
    
    public void stop() {
    	
    }
    
	/************
	 * Function: startModules
	 * 	Parameters: None
	 * 	
	 * 	Returns: true
	 * 	
	 * 	Description: This function loads the module jars, creates each module's
	 * 		bootstrap, starts it and waits until all modules have started.
	 ***********/
    boolean startModules()
    {
    	Vector<File> jarFiles = new Vector<File>();
    	URLClassLoader classLoader = null;
		File[] files = new File(libDirectory).listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
			}
		});
		
		// Module jars are listed before the common jars, so among the added URLs a class present
		// in both is found in the module jar first.
		for(Module module : modules) {
			if(module.name.equals("Agent")) {
				File [] tempFiles = new File(libAgent).listFiles(new FileFilter() {
					public boolean accept(File file) {
						return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
					}
				});
				if (tempFiles!= null) {
					for (int i = 0; i < tempFiles.length; i++) {
						jarFiles.add(tempFiles[i]);
					}
				}
			}
			else if(module.name.equals("Client")) {
				File [] tempFiles = new File(libSlave).listFiles(new FileFilter() {
					public boolean accept(File file) {
						return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
					}
				});
				if (tempFiles!= null) {
					for (int i = 0; i < tempFiles.length; i++) {
						jarFiles.add(tempFiles[i]);
					}
				}				
			}
			else if(module.name.equals("Center")) {
				File [] tempFiles = new File(libCenter).listFiles(new FileFilter() {
					public boolean accept(File file) {
						return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
					}
				});
				if (tempFiles!= null) {
					for (int i = 0; i < tempFiles.length; i++) {
						jarFiles.add(tempFiles[i]);
					}
				}				
			}
		}
		if (files!= null) {
			for (int i = 0; i < files.length; i++) {
				jarFiles.add(files[i]);
			}
		}

		files = new File[jarFiles.size()];
		for (int i = 0; i < files.length;i++) {
			files[i] = jarFiles.get(i);
		}
    	
		if ( files != null ) {
	                URL [] urls = new URL[files.length];
	    		for (int i = 0; i < files.length;i++) {
	    			try {
	    			urls[i] = files[i].toURI().toURL();
	    			
	    			} catch (MalformedURLException e) {
	    				Logger.println(4, e.getMessage());
	    			}
	    		}
		         // The parent is this class's loader, which is asked before the jar URLs. Setting
		         // it as the context loader lets module code find its classes through the current
		         // thread.
		         classLoader = new URLClassLoader( urls, getClass().getClassLoader()) ;
	             Thread.currentThread().setContextClassLoader(classLoader);
		}

		System.out.println("classloader=" + Thread.currentThread().getContextClassLoader());
		
    	// Reflection failures while loading, constructing or starting a module are logged, and the
    	// loop goes on with the next module.
    	for(Module module : modules)
    	{
    		try
    		{
    			// The class is initialised on load and must have a public no-argument constructor.
    			module.bootstrap = (Bootstrap) Class.forName(module.className, true, classLoader).getConstructor().newInstance();
    			module.bootstrap.start();
    		}
			catch (ClassNotFoundException e)
			{
				Logger.println(4, e.getMessage());
			}
			catch (SecurityException e)
			{
				Logger.println(4, e.getMessage());
			}
			catch (NoSuchMethodException e)
			{
				Logger.println(4, e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				Logger.println(4, e.getMessage());
			}
			catch (InstantiationException e)
			{
				Logger.println(4, e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				Logger.println(4, e.getMessage());
			}
			catch (InvocationTargetException e)
			{
				Logger.println(4, e.getMessage());
			}
    	}
    	// All modules are started before any is waited on, so their startups run side by side.
    	for(Module module : modules)
    	{
    		if (module.bootstrap != null)
    			module.bootstrap.waitStarted();
    	}
        return true;
    }

	/************
	 * Function: stopModules
	 * 	Parameters: None
	 * 	
	 * 	Returns: Nothing
	 * 	
	 * 	Description: 
	 * 		This function stops all modules and waits until they have stopped.
	 ***********/
    void stopModules()
    {
    	Logger.println(1, "inside Bootsrap.stopModules()");

    	// This follows the startup pattern: every stop is requested first, then each is awaited.
    	for(Module module : modules)
    	{
    	    if (module.bootstrap != null)
    	        module.bootstrap.stop();
    	}

    	for(Module module : modules)
    	{
    		if (module.bootstrap != null)
    			module.bootstrap.waitStopped();
    	}
    }

	/************
	 * Function: stopWebServer
	 * 	Parameters: None
	 * 	
	 * 	Returns: Nothing
	 * 	
	 * 	Description: 
	 * 		This function stops the web server.
	 ***********/
    public void stopWebServer() {
		if(webServerThread == null)		// there is no way we can stop it
			return;
	    webServerThread.stop();
    }

    public boolean startWebServer() {
    	return startWebServer(httpsPort);
    }
    
	/************
	 * Function: startWebServer
	 * 	Parameters: httpsPort - the https port
	 * 	
	 * 	Returns: true
	 * 	
	 * 	Description: 
	 * 		This function starts web server.
	 ***********/
    public boolean startWebServer(int httpsPort)
    {
       	Logger.println(1, "startWebServer");
        webServerThread = WebServerThread.getInstance();
       	Logger.println(1, "after new startWebServer");
        // The monitor is held from before the thread starts until wait() releases it. The server
        // thread must take the same monitor to notify, so the notify cannot be lost before wait()
        // begins.
        synchronized(webServerThread.started)
        {
           	Logger.println(1, "startup web server thread");
           	webServerThread.init();
           	webServerThread.setHttpsPort(httpsPort);
            webServerThread.start();
           	Logger.println(1, "startup web server thread done");

            // wait webServerThread ready
            try
            {
               	Logger.println(1, "wait startup web server ready");
               	webServerThread.started.wait();
               	Logger.println(1, "wait startup web server ready done");
            }
            catch (InterruptedException e)
            {
				Logger.println(4, e.getMessage());
            }
        }

        return true;
    }

	/************
	 * Function: restore
	 * 	Parameters: None
	 * 	
	 * 	Returns: Nothing
	 * 	
	 * 	Description: 
	 * 		This function restores program status from file.
	 ***********/
    void restore()
    {
    PersistHelper helper = new PersistHelper(persistDirectory + persistFilename,"modules");
    helper.restore(persist);
    }

    void restoreHttpsConfiguration()
    {
    	if(modules.isEmpty()) return;	// there is something wrong, but we can't help anything.
        String subDir = null;
        // When several known modules are enabled, the last one in the list picks the directory.
        // For example, Agent then Center reads ./etc/center/webserver.xml.
        for(Module module : modules)
        	if(module.name.equals("Agent"))
        		subDir = "agent/";
        	else if(module.name.equals("Client"))
        		subDir = "client/";
        	else if(module.name.equals("Center"))
        		subDir = "center/";
        PersistHelper helper = new PersistHelper(persistDirectory + subDir + "webserver.xml", "modules");
        helper.restore(persistHttpsConfiguration);
    }
    
    /************
	 * Variable: persist
	 * 	Type: a derived class of the abstract class "Persist"
	 * 	
	 * 	Description: 
	 * 		This variable saves restore, store function for the program.
	 * 		Here we overrode the store function.
	 ***********/
    private final Persist persist = new Persist()
    {
    	/************
    	 * Function: store
    	 * 	Parameters: 
    	 * 		parent - the parent node
    	 *  	document - the xml document
    	 * 	
    	 * 	Returns: Nothing
    	 * 	
    	 * 	Description: 
    	 * 		This function stores the data to xml container.
    	 * 		Actually, container is empty. We are only interested in the restore()
    	 * 		function.
    	 ***********/
    	public void store(Node parent, Document document)
    	{
    	}
    	
    	/************
    	 * Function: restore
    	 * 	Parameters: 
    	 * 		parent - the parent node
    	 * 	
    	 * 	Returns: Nothing
    	 * 	
    	 * 	Description: 
    	 * 		This function load program status from xml container.
    	 * 		By checking the "module" entry, it knows which modules are enabled or
    	 * 		disabled.
    	 * 		Never start two modules with the same name or class, and never
    	 * 		start Agent and Client together.
    	 ***********/
        public void restore(Node parent)
        {
        	// Clearing first makes a repeated restore replace the list instead of appending to it.
        	modules.clear();
			NodeList list = parent.getChildNodes();
			for(int index = 0; index < list.getLength(); ++index)
			{
				Node node = list.item(index);
				// Only direct children named "module" count, and inactive ones are dropped.
				if(node.getNodeName().equals("module"))
				{
					Module module = new Module();
					module.restore(node);
					if(module.active)
					{
						boolean found = false;
						// The first entry wins. A later module with the same class or name is
						// dropped, and Agent and Client exclude each other, so whichever of the
						// two comes first is kept.
						for(Module module2 : modules)
						{
							if(module.className.equals(module2.className) || module.name.equals(module2.name)) {
								found = true;
								break;
							}
							else if(module.name.equals("Agent") && module2.name.equals("Client") || module.name.equals("Client") && module2.name.equals("Agent")) {
								found = true;
								break;
							}								
						}
						if(!found)
							modules.add(module);
					}
				}
			}
        }
    };

    private final Persist persistHttpsConfiguration = new Persist()
    {
    	public void store(Node parent, Document document)
    	{
    	}
        public void restore(Node parent)
        {
			NodeList list = parent.getChildNodes();
			for(int index = 0; index < list.getLength(); ++index)
			{
				Node node = list.item(index);
				// If several httpsPort elements exist, the last one wins. With none, the default
				// 8443 stays. Text that is not a whole number makes parseInt throw
				// NumberFormatException.
				if(node.getNodeName().equals("httpsPort"))
				{
					Logger.println("the https port is " + node.getTextContent());
					httpsPort = Integer.parseInt(node.getTextContent());
				}
			}
        }
    };
    

    /**
     * Starts the web server again (after stopWebServer) on its HTTPS port, with the keystore given
     * (null keeps the last one); true when it runs. The callers' force flag (true for an import or
     * a new port, false for a rollback) changes nothing here.
     */
    public boolean startWebServer(boolean force, com.alroza.utility.ssl.CustomKeystore keystore) {
        webServerThread = WebServerThread.getInstance();
        return webServerThread.restart(httpsPort, keystore);
    }

    void setHttpsPort(int port) {
        httpsPort = port;
    }
}
