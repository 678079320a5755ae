package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.ppbe.slave.core.Service;
import com.alroza.utility.Logger;
import com.alroza.utility.PpbeTimeZone;

import javax.servlet.http.HttpServlet;

/**
 *  This class extends HttpServlet class to start up core's function
 *  when the servlet is initialized.
 *
 */
public class ServiceStartup extends HttpServlet
implements Runnable
{

	private static final long serialVersionUID = 2387677000746074664L;
	
	Thread  thread;  //--- for asynchronous startup
    
	public void init()
	{
		// Runs on the container thread. The core then launches on a separate lowest-priority
		// thread, so init returns without waiting for it.
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		// asynchronously start everything else
		thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	public void run()
	{
		// Applied again on the startup thread before the core launches.
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		Thread coreStartup = new Thread("CoreStartup") {
			public void run() {
				Service.getInstance().run();
				// Wakes any thread waiting on this coreStartup thread object once launch returns.
				synchronized(this) {notify();}
			}
		};
		String var = System.getProperty("java.class.path");
		Logger.println(1, "classpath is " + var);
		coreStartup.start();
	}
}
