/*
 * Shuts down a macOS host by starting ./bin/shutdown.sh from the working directory. Each map entry
 * becomes "key=value", and a non-empty list replaces the script's environment. invoke returns true
 * once the process starts and false after logging a failure to start it.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ShutdownMacOSX implements Shutdown {

	private static ShutdownMacOSX shutdown;

	public static ShutdownMacOSX getInstance() {
		if (shutdown == null) {
			shutdown = new ShutdownMacOSX();
		}
		return shutdown;
	}

	private ShutdownMacOSX() {
		// singleton
	}

	@Override
	public boolean invoke(Map<String, String> params) {
		ArrayList<String> paramList = new ArrayList<String>();
		for (String key : params.keySet()) {
			paramList.add(key + "=" + params.get(key));
		}

		String[] paramArray = new String[paramList.size()];
		for (int i = 0; i < paramArray.length; i++) {
			paramArray[i] = paramList.get(i);
		}

		try {
			Logger.println(1, "mac shutdown is invoking.");
			// With no parameters, the script keeps the inherited environment instead of getting an
			// empty one.
			if (paramArray.length == 0) {
				Runtime.getRuntime().exec("./bin/shutdown.sh");
			} else {
				Runtime.getRuntime().exec("./bin/shutdown.sh", paramArray);
			}
			return true;
		} catch (IOException e) {
			Logger.println(e);
		} catch (Exception e) {
			Logger.println(e);
		}
		return false;
	}
}
