/*
 * Runs a native helper executable and talks to it over a loopback TCP socket that the helper
 * connects back to. init() does a trial launch and marks the stored config as unsupported when the
 * helper cannot run. start() runs run() on a worker thread. That thread binds the server socket,
 * launches the helper with the bound port, and logs the helper's output. It then accepts
 * connections, and each one becomes the current EnergywiseConnection. Stored settings are pushed
 * to it, and the service is opened if configured. Later setters store their value and forward it
 * only while a connection exists; openConnection and closeConnection share connectionLock and the
 * portOpened flag.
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

public class EndpointAgentHost extends Thread
{
   private DbDevicePropertyService dbDevicePropertyService;

   private DbEnergywiseService dbEnergywiseService;
   private DbEnergywiseChildService dbEnergywiseChildService;
   public static EndpointAgentHost instance = null;
   public final int maxRetries = 10;
   private ServerSocket serverSocket;

   public static final String localHost = "127.0.0.1";

   public static int serverPort = 53566;
   /**
    * Port used in the INPUT/OUTPUT firewall rules; it stays 0 until setConnectionPort is called.
    */
   private int connectionPort = 0;
   public static final int stateNone = 0;

   private boolean running = false;

   private boolean portOpened = false;

   private Process endpointProcess = null;

   private int reportInterval = 0;

   private int statusLevel = 0;

   private int heartbeatInterval = 0;

   private Object connectionLock = new Object();

   EnergywiseConnection connection = null;

   /**
    * Return codes of openConnection and closeConnection; only RESULT_OK marks the port as opened
    * or closed.
    */
   public static int RESULT_OK = 0;

   public static int RESULT_FAILED = -1;

   public static int RESULT_NO_CONNECTION = 1;

   public static int RESULT_BUSY = 2;

   public static int RESULT_TIMEOUT = 3;

   public static int RESULT_DISABLED = 4;

   public static int RESULT_UNSUPPORTED = 5;
   public static String applicationName = "EndpointAgent";

   public static String executablePath = null;

   private static Object threadLock = new Object();

   /**
    * Guarded by the static threadLock, so repeated start() calls create at most one worker per
    * host.
    */
   private Thread workerThread = null;

   /**
    * Built lazily on the first call. The constructor resolves beans through SpringUtilAgent, so
    * those beans must be available by then. run() resets this to null when it exits, so the next
    * call creates a fresh host.
    */
   public static EndpointAgentHost getInstance()
   {
      if (instance == null) instance = new EndpointAgentHost();
      return instance;
   }

   public void init() {

      DbEnergywise endpointConfig = dbEnergywiseService.getDbEnergywise();
      if (OperationSystem.isWindows()) {


      } else if (OperationSystem.isLinux() || OperationSystem.isEsxiVmaOrVA() || OperationSystem.isEsx() || OperationSystem.isVirtualAppliance()) {

         // Copies the current environment and appends ./bin to LD_LIBRARY_PATH, adding the
         // variable if absent. For example, /usr/lib becomes /usr/lib:./bin so the helper can load
         // libraries from the working directory's bin folder.
         ArrayList<String> environmentVars = new ArrayList<String>();
         boolean pathexisted = false;
         Map<String, String> envs = System.getenv();
         for (Map.Entry<String, String> env : envs.entrySet()) {
            if (env.getKey().equalsIgnoreCase("LD_LIBRARY_PATH")) {
               environmentVars.add(env.getKey() + '=' + env.getValue() + ":./bin");
               pathexisted = true;
            } else environmentVars.add(env.getKey() + '=' + env.getValue());
         }
         if (pathexisted == false) environmentVars.add("LD_LIBRARY_PATH=./bin");

         String[] envs2 = new String[environmentVars.size()];
         for (int i = 0; i < envs2.length; i++)
            envs2[i] = environmentVars.get(i);
         Process testProcess = null;
         try {
            testProcess = Runtime.getRuntime().exec("bin/EndpointAgent " + serverPort, envs2);

            BufferedReader testStream = null;
            try {
               testStream = new BufferedReader(new InputStreamReader(testProcess.getErrorStream(), "ASCII"));
            } catch (UnsupportedEncodingException e) {
               System.out.println(e.getMessage());
               return;
            }
            String str;
            try {
               while ((str = testStream.readLine()) != null);
               // A nonzero exit code from the trial run is taken as "not supported" and persisted;
               // a zero exit leaves the stored flag unchanged.
               if (testProcess.waitFor() != 0) {
                  //not supported endpoint agent
                  endpointConfig.setSupportEnergywise(false);
                  dbEnergywiseService.save(endpointConfig);
               }
            } catch (IOException e) {
               //not supported endpoint agent
               endpointConfig.setSupportEnergywise(false);
               dbEnergywiseService.save(endpointConfig);
               Logger.println(4, "Test launch endpoint failed");
            }
            testProcess.destroy();
         } catch (IOException e) {
            //not supported endpoint agent
            endpointConfig.setSupportEnergywise(false);
            dbEnergywiseService.save(endpointConfig);
            Logger.println(4, "Test launch endpoint failed");
         } catch (InterruptedException e) {
            Logger.println(4, "Test launch endpoint failed");
         }


      } else if (OperationSystem.isMacOSX()) {

         // On macOS the feature is always recorded as unsupported, without a trial launch.
         endpointConfig.setSupportEnergywise(false);
         dbEnergywiseService.save(endpointConfig);
      }
   }

   private EndpointAgentHost() {
      dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
      dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
      dbEnergywiseChildService = SpringUtilAgent.getBean(DbEnergywiseChildService.class);
      String userdir = System.getProperty("user.dir");
      // Always points to the .exe under user.dir/bin. It is used for the Windows launch and the
      // Windows firewall rule; Linux launches use the relative bin/EndpointAgent instead.
      executablePath = userdir + File.separator + "bin" + File.separator + "EndpointAgent.exe";

   }

   public int openConnection(String domainName, String keyChain, int keyChainIndex) {
      // The enabled setting is read before taking the lock. Checks then run in order: disabled,
      // then no connection, then already opened, which returns RESULT_OK without resending.
      boolean isEnergywiseEnabled = AgentController.getInstance().getDeviceContext().getSettings().getEnergywiseSettings().getEnabled().value();
      synchronized (connectionLock) {


         if (!isEnergywiseEnabled) return RESULT_DISABLED;

         if (connection == null) return RESULT_NO_CONNECTION;
         if (portOpened) return RESULT_OK;
         if (OperationSystem.isWindows()) {
            WindowsFirewall firewall = new WindowsFirewall();

            firewall.addApplication(executablePath, applicationName);

         } else if (OperationSystem.isLinux()) {
            LinuxFirewall firewall = new LinuxFirewall();

            // On Linux, keyChainIndex is used as a port number; run() passes the stored config
            // port here. The rules are added before the start command and removed again below if
            // the command does not return RESULT_OK.
            firewall.addPort(keyChainIndex, "tcp", "OUTPUT");
            firewall.addPort(keyChainIndex, "udp", "OUTPUT");

            firewall.addPort(connectionPort, "tcp", "INPUT");
            firewall.addPort(connectionPort, "tcp", "OUTPUT");

         }

         // portOpened becomes true only on RESULT_OK, so a failed start can be retried by calling
         // this again.
         int result = connection.sendStartService(domainName, keyChain, keyChainIndex);
         if (result == RESULT_OK) portOpened = true;
         else if (OperationSystem.isLinux()) {
            LinuxFirewall firewall = new LinuxFirewall();
            firewall.removePort(keyChainIndex, "tcp", "OUTPUT");
            firewall.removePort(keyChainIndex, "udp", "OUTPUT");
            firewall.removePort(connectionPort, "tcp", "INPUT");
            firewall.removePort(connectionPort, "tcp", "OUTPUT");
         }
         return result;

      }

   }

   public int closeConnection(boolean writePort) {
      // The config is read before the lock. The Linux rules below remove the stored config port,
      // which matches the keyChainIndex that run() passed to openConnection.
      DbEnergywise endpointConfig = dbEnergywiseService.getDbEnergywise();
      synchronized (connectionLock) {
      if (connection == null) return RESULT_NO_CONNECTION;
      // Firewall rules are removed and portOpened is cleared only on RESULT_OK, so a failed
      // close leaves the port open and can be retried.
      if (!portOpened) return RESULT_OK;
      int result = connection.sendStopService(writePort);
      if (result == RESULT_OK) {
         if (OperationSystem.isLinux()) {
            LinuxFirewall firewall = new LinuxFirewall();
            firewall.removePort(connectionPort, "tcp", "INPUT");
            firewall.removePort(connectionPort, "tcp", "OUTPUT");
            firewall.removePort(endpointConfig.getPort(), "tcp", "OUTPUT");
            firewall.removePort(endpointConfig.getPort(), "udp", "OUTPUT");
         }
         portOpened = false;
      }
      return result;
      }
   }

   public void shutdownConnection() {
      // Does nothing when no helper has connected yet.
      if (connection == null) return;
      connection.sendGetChild();
   }

   public void setAgentEnabled(boolean enabled) {
      if (connection == null) return;
      connection.sendSetOffState(enabled);

   }

   public int getStatusLevel() {
      return statusLevel;
   }

   /**
    * The level is kept even when no connection exists, so applySettings can resend it after the
    * helper connects.
    */
   public void setStatusLevel(int level) {
      statusLevel = level;
      if (connection == null) return;
      connection.sendSetUsage(level);
   }


   /**
    * The stored interval is not used by applySettings, which sends device property (1L, 39)
    * instead.
    */
   public void setReportInterval(int interval) {
      reportInterval = interval;
      if (connection == null) return;
      connection.sendSetPowerRating(interval);
   }


   public void sendChild(DbEnergywiseChild child) {
      if (connection != null) {
         connection.sendSetChild(child);
      } else Logger.println(4, "There is no connection with Energywise agent");
   }


   /**
    * Unlike the stored settings, this value is dropped when no connection exists.
    */
   public void setCommandTimeout(int timeout) {
      if (connection == null) return;
      connection.sendTurnOff(timeout);
   }


   public void setRetryCount(int retries) {
      if (connection == null) return;
      connection.sendTurnOn(retries);
   }

   public boolean isRunning() {
      return running;
   }

   public void setRunning(boolean running) {
      this.running = running;
   }

   /**
    * Overrides Thread.start so that this object itself is never started. run() executes on a
    * separate Thread wrapping this instance, and only the first call creates it.
    */
   @Override
   public void start() {
      synchronized (threadLock) {
         if (workerThread == null) {
            workerThread = new Thread(this);
            workerThread.start();
         }

      }
   }

   @Override
   public void run() {

      // Tries to bind a loopback-only server socket up to maxRetries times. After each failure it
      // picks a port in 1..65535: Math.random() of 0.5 gives 32767, plus 1 gives 32768. If all
      // attempts fail, running stays false and the accept loop below is skipped.
      boolean useRandonPort = true;
      int retry = 0;
      while (useRandonPort && retry < maxRetries) {
         try {
            serverSocket = new ServerSocket(serverPort, 0, InetAddress.getByName(localHost)); //to localhost only

         } catch (UnknownHostException e) {
            serverPort = (int) (Math.random() * 65535) + 1;
            useRandonPort = true;
            Logger.println(4, e.getMessage());
            retry++;
            continue;
         } catch (IOException e) {
            useRandonPort = true;
            serverPort = (int) (Math.random() * 65535) + 1;
            Logger.println(4, e.getMessage());

            retry++;
            continue;
         } catch (Exception e) {
            useRandonPort = true;
            serverPort = (int) (Math.random() * 65535) + 1;
            Logger.println(4, e.getMessage());

            retry++;
            continue;
         }
         // The chosen port is printed and then passed as the helper's only command-line argument,
         // so the helper knows where to connect back.
         System.out.println("SERVER_PORT: " + serverPort);
         useRandonPort = false;

         running = true;
      }
      DbEnergywise endpointConfig = null;
      try {
         endpointConfig = dbEnergywiseService.getDbEnergywise();
         // The helper is launched only when the stored config asks for the service. A launch
         // IOException is logged, and run() still continues to the accept loop.
         if (endpointConfig.isStartService()) {

            if (OperationSystem.isWindows()) {
               endpointProcess = Runtime.getRuntime().exec(executablePath + " " + serverPort);
            } else if (OperationSystem.isLinux() || OperationSystem.isEsxiVmaOrVA() || OperationSystem.isEsx() || OperationSystem.isVirtualAppliance()) {

               ArrayList<String> environmentVars = new ArrayList<String>();
               boolean pathexisted = false;
               Map<String, String> envs = System.getenv();
               for (Map.Entry<String, String> env : envs.entrySet()) {
                  if (env.getKey().equalsIgnoreCase("LD_LIBRARY_PATH")) {
                     environmentVars.add(env.getKey() + '=' + env.getValue() + ":./bin");
                     pathexisted = true;
                  } else environmentVars.add(env.getKey() + '=' + env.getValue());
               }
               if (pathexisted == false) environmentVars.add("LD_LIBRARY_PATH=./bin");

               String[] envs2 = new String[environmentVars.size()];
               for (int i = 0; i < envs2.length; i++)
                  envs2[i] = environmentVars.get(i);
               endpointProcess = Runtime.getRuntime().exec("bin/EndpointAgent " + serverPort, envs2);
            }
         }
      } catch (IOException e) {
         Logger.println(4, e.getMessage());
      }

      // forward the endpoint process output to the log
      new Thread(new Runnable() {

         @Override
         public void run() {

            if (endpointProcess != null) {
               BufferedReader processOut = null;
               try {
                  processOut = new BufferedReader(new InputStreamReader(endpointProcess.getInputStream(), "ASCII"));
               } catch (UnsupportedEncodingException e) {
                  Logger.println(4, e.getMessage());
                  return;
               }
               String str;
               try {
                  while ((str = processOut.readLine()) != null) {
                     Logger.println(2, str);
                  }
               } catch (IOException e) {
                  Logger.println(4, e.getMessage());
               }

            }
         }
      }).start();

      // Read once here, so each reconnect below uses the config as it was when the loop started.
      DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();

      while (running) {
         try {
            // Blocks until the helper connects. Each accepted socket becomes the current
            // connection, and stored settings are pushed to it before the optional openConnection.
            Socket socket = serverSocket.accept();

            connection = new EnergywiseConnection(socket, instance);
            connection.start();
            applySettings();
            if (dbEnergywise.isStartService()) {
               openConnection(dbEnergywise.getDomain(), dbEnergywise.getSecret(), dbEnergywise.getPort());
            }


         } catch (IOException e) {
            // An accept failure ends the loop, including the one caused by stopListening closing
            // the socket.
            Logger.println(4, e.getMessage());
            break;
         }


      }
      instance = null;
   }

   public boolean isStartService() {
      return portOpened;
   }

   /**
    * Sets the flag directly, with no firewall change or message to the helper.
    */
   public void setStartService(boolean startService) {
      this.portOpened = startService;
   }

   /**
    * Closing the socket unblocks accept() in run(), which then ends the loop; running is cleared
    * after the close.
    */
   public void stopListening() {
      if (serverSocket != null) {
         try {
            serverSocket.close();
         } catch (IOException e) {
            Logger.println(4, "close socket fail");
         }
      }
      running = false;
   }

   public void setHeartbeatInterval(int time) {
      heartbeatInterval = time;
      if (connection == null) return;
      connection.sendSetIdlePower(time);
   }

   public void setReconnectDelay(int time) {
      if (connection == null) return;
      connection.sendSetIdlePowerRating(time);
   }

   /**
    * Compares the stored model name with device property (1L, 52), ignoring case.
    */
   public boolean isModelChanged() {

      if (!dbEnergywiseService.getDbEnergywise().getModelName().equalsIgnoreCase(dbDevicePropertyService.getDbDeviceProperty(1L, 52).getStringValue()))
         return true;

      return false;


   }

   /**
    * Sends the full child list read from the database in a single reset message.
    */
   public void syncChildren() {
      if (connection != null) {
         List<DbEnergywiseChild> childList = dbEnergywiseChildService.getDbEnergywiseChilds();
         connection.sendResetChild(childList);
      } else Logger.println(4, "There is no connection with Energywise agent");
   }

   public void requestStatus() {

      if (connection != null) {
         connection.sendGetVersion();
      } else Logger.println(4, "There is no connection with Energywise agent");
   }


   /**
    * Falls back to the fixed string "1.2.0" when no helper is connected.
    */
   public String getAgentVersion() {
      if (connection != null) {
         return connection.getSdkVersion();
      } else Logger.println(4, "There is no connection with Energywise agent");
      return "1.2.0";
   }


   public int getConnectionPort() {
      return connectionPort;
   }

   public void setConnectionPort(int connectionPort) {
      this.connectionPort = connectionPort;
   }

   /**
    * Called after every new connection. It replays children, heartbeat, reconnect delay (always
    * 10) and status level, then requests status and sends the report interval from device property
    * (1L, 39).
    */
   private void applySettings() {
      syncChildren();
      setHeartbeatInterval(heartbeatInterval);
      setReconnectDelay(10);
      setStatusLevel(statusLevel);
      requestStatus();
      setReportInterval(dbDevicePropertyService.getDbDeviceProperty(1L, 39).getIntValue());

   }

}
