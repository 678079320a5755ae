/*
 * Reboots a macOS host by starting ./bin/reboot.sh from the working directory. Map entries become
 * "key=value" strings, and when there are any they replace the script's environment. invoke
 * returns true once the process starts and false if starting it throws.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class RebootMacOSX implements Shutdown {
	private static RebootMacOSX reboot;

	public static RebootMacOSX getInstance() {
		if (reboot == null) {
			reboot = new RebootMacOSX();
		}
		return reboot;
	}

	private RebootMacOSX() {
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
			Logger.println(1, "mac reboot is invoking.");
			// An empty map keeps the inherited environment instead of giving the script an empty
			// one.
			if (paramArray.length == 0) {
				Runtime.getRuntime().exec("./bin/reboot.sh");
			} else {
				Runtime.getRuntime().exec("./bin/reboot.sh", paramArray);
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
