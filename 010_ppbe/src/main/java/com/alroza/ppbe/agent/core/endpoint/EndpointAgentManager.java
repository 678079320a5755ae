/*
 * Runs a loopback server that a separate helper executable connects to, and relays settings to
 * that helper over the single accepted connection. run binds the server socket, retrying on random
 * ports, and launches the helper with the bound port as its argument when the stored record asks
 * for it. It then copies the helper's output to the log and accepts sockets. Each accepted socket
 * replaces connection with a new proxy, which is sent the cached state and, if the record says so,
 * a service start through openConnection. testLaunchEndpoint is a separate probe that marks the
 * stored record as unsupported when the helper fails.
 */
package com.alroza.ppbe.agent.core.endpoint;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseChildService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.LinuxFirewall;
import com.alroza.utility.Logger;
import com.alroza.utility.WindowsFirewall;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The one instance comes from getInstance. Its overridden start runs run on a separate Thread
 * wrapped around this object, never on this Thread itself.
 */
public class EndpointAgentManager extends Thread {

	/**
	 * These services are looked up once, when the single instance is constructed, which happens on
	 * the first getInstance call.
	 */
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

	private DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);

	private DbEnergywiseChildService dbEnergywiseChildService = SpringUtilAgent
			.getBean(DbEnergywiseChildService.class);

	/**
	 * Volatile for the double-checked lookup in getInstance. run sets it back to null on exit, so
	 * the next getInstance builds a fresh manager.
	 */
	private static volatile EndpointAgentManager instance = null;

	public final int maxAttempts = 10;

	private ServerSocket serverSocket;

	public static final String LOOPBACK_ADDRESS = "127.0.0.1";
	/**
	 * Static, so a port picked after a failed bind carries over to later instances. The value is
	 * passed to the launched helper as its only argument.
	 */
	private static int serverPort = 53566;
	/**
	 * Set only through setConnectionPort and stays 0 until then. openConnection and
	 * closeConnection open and close this port in the Linux firewall.
	 */
	private int connectionPort = 0;
	public static final int DEFAULT_CONNECTION_PORT = 0;
	/**
	 * Set true only after the server socket binds, and cleared by stopServer. The accept loop in
	 * run continues while it is true.
	 */
	private boolean running = false;
	/**
	 * True after the proxy's startService returns RESULT_OK. While set, openConnection returns
	 * RESULT_OK at once, without touching the firewall or the proxy.
	 */
	private boolean serviceStarted = false;
	private Process agentProcess = null;
	private int reportPeriod = 0;
	/**
	 * reportInterval and threshold are cached so initializeAgentState can resend them to each
	 * newly accepted connection.
	 */
	private int reportInterval = 0;
	private int threshold = 0;

	/**
	 * Guards serviceStarted and the firewall changes in openConnection and closeConnection. The
	 * setters read connection without taking it.
	 */
	private Object connectionLock = new Object();
	/**
	 * Null until the first socket is accepted, and replaced by a new proxy on every later accept.
	 */
	EnergywiseProxy connection = null;

	/**
	 * openConnection and closeConnection return these codes, and they compare the proxy's
	 * startService and stopService results against RESULT_OK.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_UNKNOWN = -1;
	public static final int RESULT_NO_CONNECTION = 1;
	public static final int RESULT_ALREADY_OPEN = 2;
	public static final int RESULT_FAILED = 3;
	public static final int RESULT_DISABLED = 4;
	public static final int RESULT_UNSUPPORTED = 5;

	public static final String PROCESS_NAME = "EndpointAgent";

	/**
	 * Set by the constructor. It is used only for the Windows launch and the Windows firewall
	 * entry.
	 */
	private static String executablePath = null;

	public static EndpointAgentManager getInstance() {

		// Reading the volatile field once into a local lets the common path return without
		// locking.
		EndpointAgentManager result = instance;

		if (result != null) {

			return result;
		}

		synchronized (EndpointAgentManager.class) {

			// Checked again under the lock, so two threads that both saw null still create only
			// one manager.
			if (instance == null) {

				instance = new EndpointAgentManager();
			}

			result = instance;
		}

		return result;
	}

	public void testLaunchEndpoint() {
		// Only the record's supportEnergywise flag is changed by this probe, and only ever to
		// false.
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		Process process = null;
		BufferedReader errorReader = null;
		if (OperationSystem.isWindows()) {
			// Windows is not probed, and the stored flag is left as it is.
			return;
		} else if (OperationSystem.isLinux() || OperationSystem.isEsxiVmaOrVA() || OperationSystem.isEsx()
				|| OperationSystem.isVirtualAppliance()) {
			// Pass the current environment on, with ./bin appended to LD_LIBRARY_PATH
			ArrayList<String> environmentStrings = new ArrayList<String>();
			boolean ldLibraryPrepared = false;
			// Because exec is given an explicit environment that replaces the child's own, every
			// variable is copied. For example, LD_LIBRARY_PATH=/usr/lib becomes
			// LD_LIBRARY_PATH=/usr/lib:./bin, keeping the key's original spelling.
			for ( Map.Entry<String, String> entry : System.getenv().entrySet() ) {
				if (entry.getKey().equalsIgnoreCase("LD_LIBRARY_PATH")) {
					environmentStrings.add(entry.getKey() + "=" + entry.getValue() + ":./bin");
					ldLibraryPrepared = true;
				} else {
					environmentStrings.add(entry.getKey() + "=" + entry.getValue());
				}
			}

			if (!ldLibraryPrepared) {
				environmentStrings.add("LD_LIBRARY_PATH=./bin");
			}

			String[] eStrings = new String[environmentStrings.size()];
			for ( int i = 0; i < eStrings.length; i++ ) {
				eStrings[i] = environmentStrings.get(i);
			}

			try {
				// The relative path bin/EndpointAgent resolves against the working directory, and
				// the current serverPort is the child's argument.
				process = Runtime.getRuntime().exec("bin/" + PROCESS_NAME + " " + serverPort, eStrings);
				try {
					errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "ASCII"));
				} catch (UnsupportedEncodingException e) {
					Logger.println(e.getMessage());
					return;
				}
				try {
					// Drains stderr while waiting up to 60 seconds for the child to exit, so the child
					// cannot block on a full pipe and a child that keeps running does not hold this call.
					long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
					boolean hasStopped = false;
					while (!hasStopped && System.nanoTime() < deadline) {
						while (errorReader.ready() && System.nanoTime() < deadline) {
							errorReader.read();
						}
						hasStopped = process.waitFor(100, TimeUnit.MILLISECONDS);
					}
					// status stays -1 when the child is still running at the deadline. In that
					// case the flag is not changed, so a helper that keeps running counts as
					// supported.
					int status = -1;

					if (hasStopped) {
						status = process.exitValue();

						// Only a nonzero exit marks the helper unsupported. An exit of 0 leaves
						// the stored flag as it was rather than setting it true.
						if (status != 0) {
							dbEnergywise.setSupportEnergywise(false);
							dbEnergywiseService.save(dbEnergywise);
						}
					}

				} catch (IOException e) {
					dbEnergywise.setSupportEnergywise(false);
					dbEnergywiseService.save(dbEnergywise);
					Logger.println(4, "Test launch endpoint failed");
				}
				// Kills a child that outlived the 60-second wait. For a child that already exited,
				// this has no further effect.
				process.destroy();
			} catch (IOException e) {
				// The agent could not be launched at all, so it is not supported either.
				dbEnergywise.setSupportEnergywise(false);
				dbEnergywiseService.save(dbEnergywise);
				Logger.println(4, "Test launch endpoint failed");
			} catch (InterruptedException e) {
				Logger.println(4, "Test launch endpoint failed");
			} catch (Exception e) {
				Logger.println(4, "Test launch endpoint failed");
			}
		} else if (OperationSystem.isMacOSX()) {
			// On macOS the helper is always marked unsupported. Any other system falls through
			// with no change.
			dbEnergywise.setSupportEnergywise(false);
			dbEnergywiseService.save(dbEnergywise);
		}
	}

	private EndpointAgentManager() {
		// The name always ends in .exe, whatever the system, because only the Windows branches use
		// this path.
		executablePath = System.getProperty("user.dir") + File.separator + "bin" + File.separator + PROCESS_NAME
				+ ".exe";
	}

	public int openConnection(String domain, String secret, int port) {
		// The enabled setting is read before the lock is taken. It is then checked first, so a
		// disabled setting wins over a missing connection.
		boolean enabled = AgentController.getInstance().getDeviceContext().getSettings().getEnergywiseSettings()
				.getEnabled().value();

		synchronized (connectionLock) {
			if (!enabled) {
				return RESULT_DISABLED;
			}

			if (connection == null) {
				return RESULT_NO_CONNECTION;
			}

			if (serviceStarted) {
				return RESULT_OK;
			}

			if (OperationSystem.isWindows()) {
				WindowsFirewall fw = new WindowsFirewall();
				fw.addApplication(executablePath, PROCESS_NAME);
			} else if (OperationSystem.isLinux()) {
				LinuxFirewall linuxFirewall = new LinuxFirewall();
				// The given port is opened outbound for both tcp and udp, and connectionPort for
				// tcp both ways. This happens only when isLinux is true, not on the other
				// Linux-like systems that run accepts.
				linuxFirewall.addPort(port, "tcp", "OUTPUT");
				linuxFirewall.addPort(port, "udp", "OUTPUT");
				linuxFirewall.addPort(connectionPort, "tcp", "INPUT");
				linuxFirewall.addPort(connectionPort, "tcp", "OUTPUT");
			}

			// The service is started while connectionLock is held, so a concurrent closeConnection
			// waits for the result.
			int result = connection.startService(domain, secret, port);

			if (result == RESULT_OK) {
				serviceStarted = true;
			} else if (OperationSystem.isLinux()) {
				// The rules added above are taken back, so a retry does not add them twice.
				LinuxFirewall linuxFirewall = new LinuxFirewall();
				linuxFirewall.removePort(port, "tcp", "OUTPUT");
				linuxFirewall.removePort(port, "udp", "OUTPUT");
				linuxFirewall.removePort(connectionPort, "tcp", "INPUT");
				linuxFirewall.removePort(connectionPort, "tcp", "OUTPUT");
			}

			return result;
		}
	}

	public int closeConnection(boolean forceTerminate) {
		// The record is read before the lock, and its stored port is used below. Those rules match
		// the ones added only when openConnection was given that same port, as run does.
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		synchronized (connectionLock) {
		if (connection == null) {
			return RESULT_NO_CONNECTION;
		}

		// Nothing was started, so there is nothing to stop, and RESULT_OK is returned.
		if (!serviceStarted) {
			return RESULT_OK;
		}

		int result = connection.stopService(forceTerminate);

		// The rules are removed and serviceStarted is cleared only on RESULT_OK, so a failed stop
		// can be retried.
		if (result == RESULT_OK) {
			if (OperationSystem.isLinux()) {
				LinuxFirewall linuxFirewall = new LinuxFirewall();
				linuxFirewall.removePort(connectionPort, "tcp", "INPUT");
				linuxFirewall.removePort(connectionPort, "tcp", "OUTPUT");
				linuxFirewall.removePort(dbEnergywise.getPort(), "tcp", "OUTPUT");
				linuxFirewall.removePort(dbEnergywise.getPort(), "udp", "OUTPUT");
			}
			serviceStarted = false;
		}

		return result;
		}
	}

	/**
	 * This and the sender methods below do nothing when no helper has connected yet.
	 */
	public void resetConnection() {
		if (connection == null) {
			return;
		}

		connection.sendGetChild();
	}

	public void setVerbose(boolean on) {
		if (connection == null) {
			return;
		}

		connection.sendSetOffState(on);
	}

	public int getReportInterval() {
		return reportInterval;
	}

	public void setReportInterval(int reportInterval) {
		// The value is cached before the null check, so initializeAgentState sends it once a
		// connection arrives.
		this.reportInterval = reportInterval;

		if (connection == null) {
			return;
		}

		connection.sendSetUsage(reportInterval);
	}

	public void setReportPeriod(int seconds) {
		// The cached period is not the value initializeAgentState sends; that method passes a
		// device property instead.
		this.reportPeriod = seconds;

		if (connection == null) {
			return;
		}

		connection.sendSetPowerRating(seconds);
	}

	public void reportChild(DbEnergywiseChild energywiseChild) {
		if (connection != null) {
			connection.sendSetChild(energywiseChild);
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	public void setTimeout(int seconds) {
		if (connection == null) {
			return;
		}

		connection.sendTurnOff(seconds);
	}

	public void setRetryCount(int seconds) {
		if (connection == null) {
			return;
		}

		connection.sendTurnOn(seconds);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	private static Object startLock = new Object();
	private Thread startThread = null;

	/*
	 * Starts the server thread only once; later calls are ignored.
	 */
	@Override
	public void start() {
		// startLock is static but startThread belongs to the instance, so each manager starts at
		// most one server thread.
		synchronized (startLock) {
			if (startThread != null) {
				return;
			}
			startThread = new Thread(this);
			startThread.start();
		}
	}

	@Override
	public void run() {
		// The loop ends when a bind succeeds or after maxAttempts failures. If all ten fail,
		// serverSocket stays null and running stays false, so the accept loop is skipped and
		// instance is cleared.
		boolean failed = true;
		int attempt = 0;
		// Bind to the loopback address, picking a random port whenever binding fails
		while (failed && attempt < maxAttempts) {
			try {
				serverSocket = new ServerSocket(serverPort, 0, InetAddress.getByName(LOOPBACK_ADDRESS));

			} catch (UnknownHostException exception) {
				failed = true;
				SecureRandom rn = new SecureRandom();
				rn.setSeed(new Date().getTime());
				// nextInt(65535) yields 0 to 65534, so the new port lies in 1 to 65535. The next
				// attempt binds it, and the launch below passes it to the helper.
				serverPort = rn.nextInt(65535) + 1;
				Logger.println(4, exception.getMessage());
				attempt++;
				continue;
			} catch (IOException ioException) {
				failed = true;
				SecureRandom rn = new SecureRandom();
				rn.setSeed(new Date().getTime());
				serverPort = rn.nextInt(65535) + 1;
				Logger.println(4, ioException.getMessage());
				attempt++;
				continue;
			}  catch (Exception e) {
				failed = true;
				SecureRandom rn = new SecureRandom();
				rn.setSeed(new Date().getTime());
				serverPort = rn.nextInt(65535) + 1;
				Logger.println(4, e.getMessage());
				attempt++;
				continue;
			}
			Logger.println("SERVER_PORT: " + serverPort);
			failed = false;
			running = true;
		}

		try {
			DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();

			// The helper is launched only when the stored record's start flag is set. Windows uses
			// the absolute executablePath, and the Linux-like systems use the relative bin path
			// with the prepared environment.
			if (dbEnergywise.isStartService()) {
				if (OperationSystem.isWindows()) {
					agentProcess = Runtime.getRuntime().exec(executablePath + " " + serverPort);
				} else if (OperationSystem.isLinux() || OperationSystem.isEsxiVmaOrVA() || OperationSystem.isEsx()
						|| OperationSystem.isVirtualAppliance()) {
					ArrayList<String> environmentStrings = new ArrayList<String>();
					boolean ldLibraryPrepared = false;
					for ( Map.Entry<String, String> entry : System.getenv().entrySet() ) {
						if (entry.getKey().equalsIgnoreCase("LD_LIBRARY_PATH")) {
							environmentStrings.add(entry.getKey() + "=" + entry.getValue() + ":./bin");
							ldLibraryPrepared = true;
						} else {
							environmentStrings.add(entry.getKey() + "=" + entry.getValue());
						}
					}
					if (!ldLibraryPrepared) {
						environmentStrings.add("LD_LIBRARY_PATH=./bin");
					}

					String[] eStrings = new String[environmentStrings.size()];
					for ( int i = 0; i < eStrings.length; i++ ) {
						eStrings[i] = environmentStrings.get(i);
					}

					agentProcess = Runtime.getRuntime().exec("bin/" + PROCESS_NAME + " " + serverPort, eStrings);
				}
			}
		} catch (IOException exception) {
			Logger.println(4, exception.getMessage());
		}
		// Forward the agent process output to the log
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When no helper was launched, agentProcess is null and this thread ends at once.
				// Otherwise it logs each line at level 2 until the helper closes its output.
				if (agentProcess != null) {
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new InputStreamReader(agentProcess.getInputStream(), "ASCII"));
					} catch (UnsupportedEncodingException e) {
						Logger.println(4, e.getMessage());
						return;
					}
					try {
						String line = null;
						while ((line = reader.readLine()) != null) {
							Logger.println(2, line);
						}
					} catch (IOException e) {
						Logger.println(4, e.getMessage());
					} catch (Exception e) {
						Logger.println(4, e.getMessage());
					}
				}
			}
		}).start();

		// The record is read once, so changes made to it after this point are not seen by the
		// accept loop.
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();

		while (running) {
			try {
				// accept blocks. stopServer closes the socket, which makes accept throw, and the
				// catch then leaves the loop.
				Socket socket = serverSocket.accept();
				connection = new EnergywiseProxy(socket, instance);
				connection.start();
				// The cached state is sent before openConnection, so the new helper has its
				// settings before the service starts.
				initializeAgentState();
				if (dbEnergywise.isStartService()) {
					// If serviceStarted is still true from an earlier connection, openConnection
					// returns RESULT_OK without starting the service on this new one.
					this.openConnection(dbEnergywise.getDomain(), dbEnergywise.getSecret(), dbEnergywise.getPort());
				}
			} catch (IOException exception) {
				Logger.println(4, exception.getMessage());
				break;
			}
		}

		// Cleared on exit, so a later getInstance creates a new manager, which starts from the
		// last serverPort.
		instance = null;
	}

	public boolean isStartService() {
		return serviceStarted;
	}

	public void setStartService(boolean isStartService) {
		// Sets the flag directly, with no firewall change or proxy call.
		this.serviceStarted = isStartService;
	}

	/**
	 * The socket is closed before running is cleared, because closing it is what releases the
	 * thread blocked in accept.
	 */
	public void stopServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Logger.println(4, "close socket fail");
			}
		}
		running = false;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;

		if (connection == null) {
			return;
		}

		connection.sendSetIdlePower(threshold);
	}

	public void setBatchSize(int seconds) {
		if (connection == null) {
			return;
		}

		connection.sendSetIdlePowerRating(seconds);
	}

	/**
	 * Returns true when the stored model name differs, ignoring case, from the string value of the
	 * device property read here.
	 */
	public boolean isModelChanged() {
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		if (!dbEnergywise.getModelName()
				.equalsIgnoreCase(dbDevicePropertyService.getDbDeviceProperty(1L, 52).getStringValue())) {
			return true;
		}
		return false;
	}

	public void syncChildren() {
		if (connection != null) {
			List<DbEnergywiseChild> energywiseChildren = dbEnergywiseChildService.getDbEnergywiseChilds();
			connection.sendResetChild(energywiseChildren);
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	public void reportState() {
		if (connection != null) {
			connection.sendGetVersion();
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	public String getAgentVersion() {
		if (connection != null) {
			return connection.getSdkVersion();
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
		// This fixed string is returned only when no helper is connected.
		return "1.2.0";
	}

	public int getConnectionPort() {
		return connectionPort;
	}

	public void setConnectionPort(int connectionPort) {
		this.connectionPort = connectionPort;
	}

	/**
	 * The order is fixed: children, cached threshold, batch size 10, cached interval, a version
	 * request, and finally the period taken from a device property. Each step is skipped if
	 * connection is null.
	 */
	private void initializeAgentState() {
		syncChildren();
		setThreshold(threshold);
		setBatchSize(10);
		setReportInterval(reportInterval);
		reportState();
		setReportPeriod(dbDevicePropertyService.getDbDeviceProperty(1L, 39).getIntValue());
	}
}
