/*
 * Reads and clears macOS thresholds for shutting down after a power failure, using the pmset
 * command. The three getters share getValue, which runs "pmset -g ups" and finds the first line
 * that contains the option keyword, has exactly three whitespace-separated fields, and has "on" in
 * the middle. It parses the third field; a miss, a zero or a failure all come back as -1. The two
 * time getters turn minutes into seconds, while the capacity getter returns the number unchanged.
 * disableAllOption sends one "pmset -u" command per option, with half-second pauses between them.
 */
package com.alroza.utility.os.power;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EnergySaverMacOSX implements EnergySaver {

	/**
	 * These keywords are matched against lowercased pmset output lines, so they must stay
	 * lowercase; they are also the setting names passed to pmset -u.
	 */
	private final String haltAfter = "haltafter";
	private final String haltRemain = "haltremain";
	private final String haltLevel = "haltlevel";

	private final String enableOption = "on";

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static EnergySaverMacOSX energySaver;

	public static EnergySaverMacOSX getInstance() {
		if (energySaver==null) {
			energySaver = new EnergySaverMacOSX();
		}
		return energySaver;
	}

	@Override
	public int getShutdownAfterPowerFailure() {
		// For example, a threshold of 5 minutes becomes 300 seconds; -1 is passed through so
		// callers can still tell that the option is off or unreadable.
		int minute= getValue(haltAfter);
		if (minute ==-1) {
			return -1;
		} else {
			return minute*60;
		}
	}

	@Override
	public int getShutdownAtRemainingRuntime() {
		int minute = getValue(haltRemain);
		if (minute ==-1) {
			return -1;
		} else {
			return minute*60;
		}
	}

	@Override
	public int getShutdownAtBatteryCapacity() {
		// Capacity is returned as read, with no unit conversion: a line "haltlevel on 20" gives
		// 20.
		int capacity= getValue(haltLevel);
		if (capacity ==-1) {
			return -1;
		} else {
			return capacity;
		}
	}

	@Override
	public boolean disableAllOption() {
		// Stays true unless one of the three exec calls throws; it only tells whether each command
		// could be started, not how it exited.
		boolean result = true;
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec("pmset -u " + haltAfter + " -1");
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		try {
			// An interrupt during a pause is swallowed and the next command still runs.
			Thread.sleep(500);
		} catch (Exception e) {
		}

		try {
			runtime.exec("pmset -u " + haltRemain + " -1");
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}

		try {
			runtime.exec("pmset -u " + haltLevel + " -1");
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	private int getValue(String option) {
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		try {
			process = runtime.exec("pmset -g ups");
			InputStream inputStream = process.getInputStream();
			InputStreamReader inputReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(inputReader);
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.toLowerCase().contains(option)) {
					// For example, "haltremain on 10" splits into three fields, passes the "on"
					// check and yields 10; a line with a different field count is skipped.
					String[] str = line.trim().split("\\s+");
					if (str.length == 3) {
						try {
							if (str[1].toLowerCase().equals(enableOption)) {
								int chargePercent = Integer.valueOf(str[2]);
								// A zero threshold is reported the same way as a disabled one.
								if (chargePercent == 0)
									return -1;
								return chargePercent;
							}
						} catch (Exception e) {
							// A non-numeric third field is logged, and the scan goes on with the
							// following lines.
							e.printStackTrace();
						}
					}
				}
			}
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (process != null) {
				// Runs on every exit path, including the early returns inside the loop.
				closeStreams(process);
			}
		}
	}

	private static void closeStreams(Process process) {
		// Each stream is closed in its own try, so a failure on one does not skip the others.
		try { process.getInputStream().close(); } catch (Exception e) { }
		try { process.getOutputStream().close(); } catch (Exception e) { }
		try { process.getErrorStream().close(); } catch (Exception e) { }
	}
}
