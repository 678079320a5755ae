/*
 * Shuts the machine down by running the shutdown command and waiting for it, where exit status
 * zero means success; getInstance shares one instance.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;

public class ShutdownLinux
	implements Shutdown {
	
	private static ShutdownLinux shutdown;

	private ShutdownLinux() {
	}	
		
	public boolean invoke() {
		try {
			Process process = Runtime.getRuntime().exec("shutdown -h now");
			return process.waitFor() == 0 ? true : false;		
			
		} catch (IOException e) {
			Logger.println(e);
			return false;
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, since waitFor clears it when throwing, so callers can
			// still see it.
			Thread.currentThread().interrupt();
			Logger.println(e);
			return false;
		}		
	}
	
	public static ShutdownLinux getInstance() {
		if ( shutdown == null ) {
			shutdown = new ShutdownLinux();
		}
		return shutdown;
	}
}
