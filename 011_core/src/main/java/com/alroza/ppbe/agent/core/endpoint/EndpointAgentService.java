/*
 * Runs a singleton background service that opens a loopback TCP server socket, launches the native
 * EndpointAgent executable with the bound port as its only argument, and forwards commands to it
 * once it connects back. run binds the socket with random-port retries, starts the process, logs
 * its stdout, then loops on accept. Each accepted connection becomes the EnergywiseProxy in
 * eventHandler, and the cached state is replayed to it through syncAgentState. startConnection and
 * stopConnection share lock and firewallOpened to add firewall rules before the proxy's service
 * starts and to remove them after it stops. Setters cache values in fields so a later connection
 * receives them.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndpointAgentService extends Thread {
	/**
	 * Singleton reference; run sets it back to null when binding fails or the accept loop ends, so
	 * the next getInstance call builds a fresh service.
	 */
	public static EndpointAgentService instance = null;
	public final int maxRetries = 10;
	private ServerSocket serverSocket;
	public static final String LOOPBACK_HOST = "127.0.0.1";
	/**
	 * Static port that run tries first; each failed bind replaces it with a random value, and the
	 * value that binds is passed to the agent process on its command line.
	 */
	public static int serverPort = 53566;
	/**
	 * Local port set through setListenPort; on Linux, startConnection opens it for tcp INPUT and
	 * OUTPUT and stopConnection removes those rules.
	 */
	private int listenPort = 0;
	public static final int STATUS_UNSET = 0;
	private boolean running = false;
	/**
	 * Set only after startService returns RESULT_OK. While true, further startConnection calls
	 * return RESULT_OK at once; while false, stopConnection returns RESULT_OK without calling the
	 * proxy.
	 */
	private boolean firewallOpened = false;
	/**
	 * Server port whose Linux rules startConnection added, so stopConnection removes the same
	 * port; 0 makes it fall back to the stored settings port.
	 */
	private int openedServerPort = 0;

	private Process agentProcess = null;

	private int minThreshold = 0;

	/**
	 * Cached so syncAgentState can resend the level to a newly connected agent.
	 */
	private int agentLevel = STATUS_UNSET;
	private int agentMode = STATUS_UNSET;

	private Object lock = new Object();

	/**
	 * Null until the agent connects; every forwarding method checks it and returns, logs or
	 * reports RESULT_NOT_CONNECTED instead.
	 */
	EnergywiseProxy eventHandler = null;

	public static int RESULT_OK = 0;
	public static int RESULT_FAILED = -1;
	public static int RESULT_NOT_CONNECTED = 1;
	public static int RESULT_TIMEOUT = 2;
	public static int RESULT_DENIED = 3;
	public static int RESULT_DISABLED = 4;
	public static int RESULT_BUSY = 5;

	public static String processName = "EndpointAgent";
	public static String agentExecutablePath = null;

	private static Object startLock = new Object();
	private Thread runnerThread = null;

	public static EndpointAgentService getInstance() {
		if (instance == null) {
			instance = new EndpointAgentService();
		}
		return instance;
	}

	/**
	 * On Linux-like systems, runs bin/EndpointAgent once, drains both output streams and waits for
	 * it to exit. A nonzero exit code or a read error on stderr marks the stored settings
	 * unsupported. macOS is marked unsupported without launching anything, and Windows is left
	 * unchanged.
	 */
	public void testLaunchEndpoint() {
		if (OperationSystem.isLinux() || OperationSystem.isEsxiVmaOrVA() || OperationSystem.isEsx()
				|| OperationSystem.isVirtualAppliance()) {
			// For Linux:
			boolean found = false;
			// Copies the environment and appends ./bin to LD_LIBRARY_PATH, matching the key
			// case-insensitively, so the executable finds libraries in bin: /usr/lib becomes
			// /usr/lib:./bin, and ./bin is used when the key is absent.
			ArrayList<String> environ = new ArrayList<String>();
			Map<String,String> environMap = System.getenv();
			for (Map.Entry<String, String> e : environMap.entrySet()) {
				if (e.getKey().equalsIgnoreCase("LD_LIBRARY_PATH")) {
					environ.add(e.getKey()+'='+e.getValue()+":./bin");
					found = true;
				} else {
					environ.add(e.getKey()+'='+e.getValue());
				}
			}
			if (!found) {
				environ.add("LD_LIBRARY_PATH=./bin");
			}

			String environmentList[] = new String[environ.size()];
			for (int i = 0; i < environmentList.length; i++) {
				environmentList[i] = environ.get(i);
			}
			try {
				final Process testProcess = Runtime.getRuntime().exec("bin/EndpointAgent " + serverPort, environmentList);
				// Drains stdout so the agent cannot block on a full pipe.
				new Thread(new Runnable() {
					@Override
					public void run() {
						byte[] buf = new byte[1024];
						try {
							while (testProcess.getInputStream().read(buf) != -1) {
							}
						} catch (IOException e) {
						}
					}
				}).start();
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(testProcess.getErrorStream(),"ASCII"));
				} catch (UnsupportedEncodingException e1) {
					System.out.println(e1.getMessage());
					return;
				} catch (IOException e) {
					System.out.println(e.getMessage());
					return;
				}
				try {
					// Reads stderr to its end before waitFor, so the process cannot stall on a
					// full stderr pipe while this thread waits.
					while (br.readLine() != null) {
					}
					int r1 = testProcess.waitFor();
					if (r1 != 0) {
						markUnsupported();
					}
				} catch (IOException e) {
					markUnsupported();
					Logger.println(4, "Test launch endpoint failed");
				} 
				testProcess.destroy();
			} catch (IOException e) {
				Logger.println(4, "Test launch endpoint failed");
			} catch (InterruptedException e) {
				Logger.println(4, "Test launch endpoint failed");
			}
		} else if (OperationSystem.isMacOSX()) {
			markUnsupported();
		}
	}

	/**
	 * Builds the Windows executable path from the working directory; for example, C:\app gives
	 * C:\app\bin\EndpointAgent.exe. run launches that path, and startConnection adds it as a
	 * firewall application.
	 */
	private EndpointAgentService() {
		String workingDir = System.getProperty("user.dir");
		agentExecutablePath = workingDir + File.separator + "bin" + File.separator + "EndpointAgent" + ".exe";
	}

	/**
	 * Checks run in a fixed order under lock: disabled, then not connected, then already opened.
	 * On Linux it records the server port and opens it for outbound tcp and udp, plus listenPort
	 * for tcp both ways, before asking the proxy to start. Only RESULT_OK sets firewallOpened, so
	 * a failed start can be retried.
	 */
	public int startConnection(String server, String serverKey, int serverPort) {
		boolean enabled = AgentController.getInstance().getDeviceContext().getSettings().getEnergywiseSettings().getEnabled().value();
		synchronized(lock) {
			if (!enabled) {
				return RESULT_DISABLED;
			}
			if (eventHandler == null) {
				return RESULT_NOT_CONNECTED;
			}

			if (firewallOpened) {
				return RESULT_OK;
			}

			if (OperationSystem.isWindows()) {
				WindowsFirewall firewall = new WindowsFirewall();
				firewall.addApplication(agentExecutablePath, processName);
			} else if (OperationSystem.isLinux()) {
				LinuxFirewall firewall = new LinuxFirewall();
				openedServerPort = serverPort;
				firewall.addPort(serverPort, "tcp", "OUTPUT");
				firewall.addPort(serverPort, "udp", "OUTPUT");
				firewall.addPort(this.listenPort, "tcp", "INPUT");
				firewall.addPort(this.listenPort, "tcp", "OUTPUT");
			}
			int result = eventHandler.startService(server, serverKey, serverPort);
			if (result == RESULT_OK) {
				firewallOpened = true;
			}
			return result;
		}
	}

	public int stopConnection(boolean transmittable) {
		synchronized(lock) {
			if (eventHandler == null) {
				return RESULT_NOT_CONNECTED;
			}

			if (!firewallOpened) {
				return RESULT_OK;
			}

			int result = eventHandler.stopService(transmittable);
			// The firewall rules are removed and the flag is cleared only on RESULT_OK.
			if (result == RESULT_OK) {
				if (OperationSystem.isLinux()) {
					LinuxFirewall firewall = new LinuxFirewall();
					firewall.removePort(this.listenPort, "tcp", "INPUT");
					firewall.removePort(this.listenPort, "tcp", "OUTPUT");
					// Removes rules for the server port opened in startConnection.
					int port = openedServerPort != 0 ? openedServerPort
							: SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise().getPort();
					firewall.removePort(port, "tcp", "OUTPUT");
					firewall.removePort(port, "udp", "OUTPUT");
				}
				firewallOpened = false;
			}
			return result;
		}
	}

	public void resetHandler() {
		if (eventHandler == null) {
			return;
		}

		eventHandler.sendGetChild();
	}

	public void setHandlerFlag(boolean flag) {
		if (eventHandler == null) {
			return;
		}

		eventHandler.sendSetOffState(flag);
	}

	public int getAgentLevel() {
		return agentLevel;
	}

	/**
	 * Stores the level before the null check, so a value set before any agent connects is still
	 * sent later by syncAgentState.
	 */
	public void setAgentLevel(int level) {
		agentLevel = level;

		if (eventHandler == null) {
			return;
		}

		eventHandler.sendSetUsage(agentLevel);
	}

	public void setMinThreshold(int minThreshold) {
		this.minThreshold = minThreshold;

		if (eventHandler == null) {
			return;
		}

		eventHandler.sendSetPowerRating(this.minThreshold);
	}

	public void sendEntityList(List<DbEnergywiseChild> childEndpoints) {
		if (eventHandler != null) {
			for (DbEnergywiseChild child : childEndpoints) eventHandler.sendSetChild(child);
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	public void sendEntity(DbEnergywiseChild entity) {
		if (eventHandler != null) {
			eventHandler.sendSetChild(entity);
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	public void setLimit(int seconds) {
		if (eventHandler == null) {
			return;
		}

		eventHandler.sendTurnOff(seconds);
	}

	public void setTurnOn(int seconds) {
		if (eventHandler == null) {
			return;
		}

		eventHandler.sendTurnOn(seconds);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Wraps this object in a separate Thread, so run executes on runnerThread rather than on this
	 * Thread. Under the static startLock, later calls do nothing once runnerThread exists.
	 */
	@Override
	public void start() {
		synchronized (startLock) {
			if (runnerThread == null) {
				runnerThread = new Thread(this);
				runnerThread.start();
			}
		}
	}

	@Override
	public void run() {
		int counter = 0;
		boolean failed = true;
		// Tries at most maxRetries (10) binds to 127.0.0.1. After each failure it picks a port in
		// 1..65535; for example, Math.random() = 0.5 gives (int)32767.5 + 1 = 32768.
		while (failed && counter < this.maxRetries) {
			try {
				serverSocket = new ServerSocket(serverPort, 0, InetAddress.getByName(LOOPBACK_HOST));
			} catch (UnknownHostException e) {
				failed = true;
				serverPort = (int)(Math.random() * 65535) + 1;
				Logger.println(4, e.getMessage());
				counter++;
				continue;
			} catch (IOException e) {
				failed = true;
				serverPort = (int)(Math.random() * 65535) + 1;
				Logger.println(4, e.getMessage());
				counter++;
				continue;
			} catch (Exception e) {
				failed = true;
				serverPort = (int)(Math.random() * 65535) + 1;
				Logger.println(4, e.getMessage());
				counter++;
				continue;
			}
			System.out.println("SERVER_PORT: " + serverPort);
			failed = false;
			running = true;
		}
		// When all attempts fail, the instance is cleared and no agent process is launched.
		if (failed) {
			instance = null;
			return;
		}

		try {
			// Windows runs the absolute .exe path; Linux-like systems run the relative bin path
			// with the amended environment, and on any other system agentProcess stays null.
			if (OperationSystem.isWindows()) {
				agentProcess = Runtime.getRuntime().exec(agentExecutablePath + " " + serverPort);
			} else if (OperationSystem.isLinux() || OperationSystem.isEsxiVmaOrVA() || OperationSystem.isEsx()
					|| OperationSystem.isVirtualAppliance()) {
				// For Linux:
				boolean found = false;
				ArrayList<String> environ = new ArrayList<String>();
				Map<String,String> environMap = System.getenv();
				for (Map.Entry<String, String> e : environMap.entrySet()) {
					if (e.getKey().equalsIgnoreCase("LD_LIBRARY_PATH")) {
						environ.add(e.getKey()+'='+e.getValue()+":./bin");
						found = true;
					} else {
						environ.add(e.getKey()+'='+e.getValue());
					}
				}
				if (!found) {
					environ.add("LD_LIBRARY_PATH=./bin");
				}

				String environmentList[] = new String[environ.size()];
				for (int i = 0; i < environmentList.length; i++) {
					environmentList[i] = environ.get(i);
				}
				agentProcess = Runtime.getRuntime().exec("bin/EndpointAgent " + serverPort, environmentList);
			}
		} catch (IOException e1) {
			Logger.println(4, e1.getMessage());
		}

		// Logs each stdout line of the agent at level 2 until the stream ends.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(agentProcess.getInputStream(),"ASCII"));
				} catch (UnsupportedEncodingException e1) {
					Logger.println(4, e1.getMessage());
					return;
				} catch (IOException e) {
					Logger.println(4, e.getMessage());
					return;
				}
				String line = null;
				try {
					while ((line=br.readLine()) != null) {
						Logger.println(2, line);
					}
				} catch (IOException e) {
					Logger.println(4, e.getMessage());
				} 
			}
		}
		);
		t.start();

		// Each accepted client replaces eventHandler, so commands go to the newest connection.
		// stopServer closes the socket, which makes accept throw and breaks the loop.
		while (running) {
			try {
				Socket client = serverSocket.accept();
				eventHandler = new EnergywiseProxy(client, EndpointAgentManager.getInstance());

				eventHandler.start();

				// sync state with the newly connected energywise agent
				syncAgentState();

				// Starts the service automatically when the stored settings request it;
				// startConnection returns RESULT_OK at once if the firewall is already open.
				DbEnergywise settings = SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise();
				if (settings.isStartService()) {
					startConnection(settings.getDomain(), settings.getSecret(), settings.getPort());
				}
			} catch (IOException e) {
				Logger.println(4, e.getMessage());
				break;
			}
		}
		// When the loop ends, the agent process is ended and the singleton is cleared.
		if (agentProcess != null) {
			agentProcess.destroy();
		}
		instance = null;
	}

	public boolean isFirewallOpened() {
		return firewallOpened;
	}

	public void setFirewallOpened(boolean firewallOpened) {
		this.firewallOpened = firewallOpened;
	}

	/**
	 * Closing the socket unblocks a pending accept in run; clearing running stops the loop from
	 * accepting again.
	 */
	public void stopServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Logger.println(4,"close socket fail");
			}
		}
		running = false;
	}

	public void setAgentMode(int mode) {
		agentMode = mode;
		if (eventHandler == null) {
			return;
		}
		eventHandler.sendSetIdlePower(agentMode);
	}

	/**
	 * The seconds value is forwarded but not cached; syncAgentState always sends 10.
	 */
	public void setRetryLimit(int seconds) {
		if (eventHandler == null) {
			return;
		}
		eventHandler.sendSetIdlePowerRating(seconds);
	}

	/**
	 * Returns true when the stored model name differs, ignoring case, from the string value of
	 * device property 52.
	 */
	public boolean isVersionMismatch() {
		if (!SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise().getModelName()
				.equalsIgnoreCase(SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, 52).getStringValue())) {
			return true;
		} else {
			return false;
		}
	}

	public void sendSettings() {
		if (eventHandler != null) {
			eventHandler.sendResetChild(SpringUtilAgent.getBean(DbEnergywiseChildService.class).getDbEnergywiseChilds());
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	public void sendHeartbeat() {
		if (eventHandler != null) {
			eventHandler.sendGetVersion();
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
		}
	}

	/**
	 * Returns the proxy's SDK version when connected; otherwise it logs and returns the fixed
	 * string "1.2.0".
	 */
	public String getAgentVersion() {
		if (eventHandler != null) {
			return eventHandler.getSdkVersion();
		} else {
			Logger.println(4, "There is no connection with Energywise agent");
			return "1.2.0";
		}
	}

	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	// 1.make idle power state to same value
	// 2.make retry limit to set value
	// 3.make available power as same value
	// 4.make power rating as same value
	// 5.make entities as same value
	private void syncAgentState() {
		// Goes through the public setters, which store the same cached agentMode and agentLevel
		// again and then send them. The threshold is read fresh from device property 39 rather
		// than from minThreshold.
		sendSettings();
		setAgentMode(agentMode);
		setRetryLimit(10);
		setAgentLevel(agentLevel);
		sendHeartbeat();
		setMinThreshold(SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, 39).getIntValue());
	}

	// the stored energywise settings no longer support the endpoint agent
	private static void markUnsupported() {
		// Loads the stored settings through the Spring bean, clears the support flag, and saves
		// the record, so it needs the Spring context available.
		DbEnergywiseService settings = SpringUtilAgent.getBean(DbEnergywiseService.class);
		DbEnergywise energywise = settings.getDbEnergywise();
		energywise.setSupportEnergywise(false);
		settings.save(energywise);
	}
}
