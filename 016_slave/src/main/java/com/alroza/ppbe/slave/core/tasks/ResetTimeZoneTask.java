package com.alroza.ppbe.slave.core.tasks;

import com.alroza.utility.Logger;

import java.util.TimeZone;

public class ResetTimeZoneTask extends com.alroza.utility.TimerTask {

	public ResetTimeZoneTask() {
		super();
	}
	
	@Override
    public void run() {
		// drop the cached default so the system time zone is read again
		try {
			TimeZone.setDefault(null);
			// Emptying user.timezone as well makes the next default lookup detect the host zone
			// instead of reusing the old property value.
			System.setProperty("user.timezone", "");
	    } catch(Exception e) {
	    	Logger.println(e);
	    }
	}
	
	
}
