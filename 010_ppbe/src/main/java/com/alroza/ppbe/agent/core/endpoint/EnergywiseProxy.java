/*
 * Serves one socket connection to an SDK client over a line-based ASCII protocol: every message is
 * a command name followed by fields joined with "::" and ended with CRLF. The send methods each
 * write one such line and flush it at once, while run(), on this thread, reads incoming lines and
 * dispatches them by their first field. Replies that run() reads either update the persisted
 * Energywise records, force a bank on or off, reconfigure the firewall port, or complete a pending
 * startService/stopService call. Those two calls block the caller's thread on a ConnectionWatchdog
 * for up to ten seconds and read the volatile result fields that run() fills in. The thread must
 * therefore be started before either call, or no reply can ever arrive.
 */
package com.alroza.ppbe.agent.core.endpoint;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbEnergywiseChildService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.LinuxFirewall;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.List;

/**
 * One instance exists per accepted socket; the inherited Thread is the reader loop in run(), while
 * the send methods are called from other threads.
 */
public class EnergywiseProxy extends Thread {
    /**
     * Database services are looked up from the Spring context when the proxy is constructed, not
     * injected, so a context must already exist at that point.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
            .getBean(DbSystemPreferenceService.class);
    private DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
    private DbEnergywiseChildService dbEnergywiseChildService = SpringUtilAgent
            .getBean(DbEnergywiseChildService.class);

    /**
     * The single connection used for both directions; it is closed only when run() finishes.
     */
    Socket socket;
    /**
     * Owner notified on updateChild and notifyPort replies.
     */
    EndpointAgentManager server;
    // Default SDK version, used until the client reports its own
    public static final String SDK_VERSION = "1.2.0";

    /**
     * Field separator for outgoing and incoming lines; String.split treats it as a regex, which is
     * fine because ':' has no special meaning there.
     */
    private final String SEPARATOR = "::";
    /**
     * Backslash constants used by escapeField: a backslash in a field becomes two, so an escaped
     * colon introduced later stays unambiguous.
     */
    private final String ESCAPED_BACKSLASH = "\\\\";
    private final String BACKSLASH = "\\";
    private final String COLON = ":";

    /**
     * Command names sent to or received from the client; run() compares incoming prefixes
     * case-insensitively, so "STARTSERVICE" matches too.
     */
    static final String TERMINATE_CMD = new String("terminate");
    static final String LOGOUT_CMD = new String("logout");
    static final String HOLD_CMD = new String("hold");
    static final String ABORT_CMD = new String("abort");
    static final String E_INFO_CMD = new String("eInfo");
    static final String START_SERVICE_CMD = new String("startService");
    static final String STOP_SERVICE_CMD = new String("stopService");
    static final String GET_CHILD_CMD = new String("getChild");
    static final String SET_CHILD_CMD = new String("setChild");
    static final String RESET_CHILD_CMD = new String("resetChild");
    static final String GET_VERSION_CMD = new String("getVersion");
    static final String SET_OFF_STATE_CMD = new String("setOffState");
    static final String GET_OFF_STATE_CMD = new String("getOffState");
    static final String SET_USAGE_CMD = new String("setUsage");
    static final String SET_POWER_RATING_CMD = new String("setPowerRating");
    static final String SET_IDLE_POWER_CMD = new String("setIdlePower");
    static final String SET_IDLE_POWER_RATING_CMD = new String("setIdlePowerRating");
    static final String NOTIFY_PORT_CMD = new String("notifyPort");
    static final String UPDATE_CHILD_CMD = new String("updateChild");
    static final String UPDATE_OFF_STATE_CMD = new String("updateOffState");
    static final String UPDATE_CHILD_NAME_CMD = "updateChildName";
    static final String UPDATE_CHILD_ROLES_CMD = "updateChildRoles";
    static final String UPDATE_CHILD_KEYWORDS_CMD = "updateChildKeywords";
    static final String UPDATE_CHILD_IMPORTANCE_CMD = "updateChildImportance";
    static final String UPDATE_SEQID_CMD = new String("updateSeqid");

    // Command for force one outlet or one circuits on /off
    static final String TURN_ON_CMD = new String("turnOn");
    static final String TURN_OFF_CMD = new String("turnOff");

    /**
     * Reply state shared between the caller blocked in startService and the reader thread; run()
     * writes the result before setting the flag, so a caller that sees the flag as true also sees
     * the result.
     */
    volatile boolean startReplyReceived = false;
    volatile int startResult = 0;

    volatile boolean stopReplyReceived = false;
    volatile int stopResult = 0;

    /**
     * Replaced with a fresh instance after each finished wait because a Java Thread can be started
     * only once.
     */
    volatile ConnectionWatchdog startWatchdog = new ConnectionWatchdog();
    volatile ConnectionWatchdog stopWatchdog = new ConnectionWatchdog();

    /**
     * Status codes returned by startService/stopService; when the client replies, its own number
     * is returned unchanged, so a reply of 0 reads as RESULT_OK.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NONE = -1;
    public static final int RESULT_FAILED = 1;
    // error if start sdk is busy
    public static final int RESULT_START_BUSY = 2;
    // error if stop sdk is busy
    public static final int RESULT_STOP_BUSY = 3;

    /**
     * Starts as SDK_VERSION and is replaced by run() when a getVersion reply contains a matching
     * version token.
     */
    String sdkVersion;
    /**
     * Each part is exactly one digit and String.matches needs the whole token to match, so "1.2.0"
     * and "2.1" are accepted but "1.10.0" or "v1.2" are not.
     */
    String threePartVersionRegex = "[0-9]\\.[0-9]\\.[0-9]";
    String twoPartVersionRegex = "[0-9]\\.[0-9]";

    /**
     * Constructor.
     * 
     * @param socket Socket connected to the Sdk client.
     * @param server Manager that owns this proxy.
     */
    EnergywiseProxy(Socket socket, EndpointAgentManager server) {
        // The thread name carries the client's remote port so that log lines can be told apart
        // between connections.
        super("Energywise comunication progressing - proxy #" +
                socket.getPort());
        // Daemon so that an open client connection does not keep the JVM alive.
        setDaemon(true);
        this.socket = socket;
        this.server = server;

        sdkVersion = SDK_VERSION;
    }

    /**
     * Send terminate to Sdk client
     */
    void terminate() {
        // Every send method follows the same pattern: a new writer wraps the socket stream, one
        // line is written and flushed, and the writer is then dropped rather than closed, since
        // closing it would close the socket's stream and with it the socket.
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(TERMINATE_CMD + "\r\n");
            out.flush();
        } catch (IOException e) {
            // Write failures are only logged, so callers of void send methods get no signal that
            // the client did not receive the line.
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Send turn on to outlet
     * 
     * @param index Bank index to turn on.
     */
    void sendTurnOn(int index) {
        BufferedWriter out = null;
        try {
            String command;

            // Produces for example "turnOn::4"; the client's own turnOn and turnOff lines use the
            // same shape and are handled in run().
            command = TURN_ON_CMD + SEPARATOR;
            command += index;
            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Send turn off to outlet
     * 
     * @param index Bank index to turn off.
     */
    void sendTurnOff(int index) {
        BufferedWriter out = null;
        try {
            String command;

            command = TURN_OFF_CMD + SEPARATOR;
            command += index;
            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Send set child to Sdk client
     * 
     * @param child Child of energywise service.
     * 
     */
    void sendSetChild(DbEnergywiseChild child) {
        BufferedWriter out = null;
        try {
            String temp;
            String command;

            // For index 3, name "a:b", roles "r", keywords "k" and importance 50, the line is
            // "setChild::1::3::a:\b::r::k::50" — the leading 1 is the child count, and the colon
            // in the name is followed by a backslash so that it cannot form "::" with a neighbour.
            temp = "1" + SEPARATOR;
            temp += child.getIndex() + SEPARATOR;
            temp += escapeField(child.getName()) + SEPARATOR;
            temp += escapeField(child.getRoles()) + SEPARATOR;
            temp += escapeField(child.getKeywords()) + SEPARATOR;
            temp += child.getImportance();
            command = SET_CHILD_CMD + SEPARATOR + temp;
            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Send reset child to Sdk Client
     * 
     * @param children Children to send.
     */
    void sendResetChild(List<DbEnergywiseChild> children) {
        int i;
        // An empty list sends nothing and only logs; a null list would throw before this check.
        if (children.size() <= 0) {
            Logger.println(4, "There is no child to set.");
        } else {
            BufferedWriter out = null;
            try {
                String temp;
                String command;

                // The line starts with the count and then five fields per child, so two children
                // give "resetChild::2" plus ten more fields; each child is identified by getId()
                // here, whereas sendSetChild uses getIndex().
                temp = String.valueOf(children.size());
                for (i = 0; i < children.size(); i++) {
                    temp += SEPARATOR + children.get(i).getId();
                    temp += SEPARATOR + escapeField(children.get(i).getName());
                    temp += SEPARATOR + escapeField(children.get(i).getRoles());
                    temp += SEPARATOR + escapeField(children.get(i).getKeywords());
                    temp += SEPARATOR + children.get(i).getImportance();
                }
                command = RESET_CHILD_CMD + SEPARATOR + temp;
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(command + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            } finally {
                if (out != null) {
                    out = null;
                }
            }
        }
    }

    /**
     * Sends idle power to client.
     * 
     * @param idlePower Idle power value.
     */
    void sendSetIdlePower(int idlePower) {
        BufferedWriter out = null;
        try {
            // Gives for example "setIdlePower::15", with the integer written in decimal.
            String command = SET_IDLE_POWER_CMD + SEPARATOR + idlePower;

            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Sends idle power rating to client.
     * 
     * @param power Idle power rating.
     */
    void sendSetIdlePowerRating(int power) {
        BufferedWriter out = null;
        try {
            String command = SET_IDLE_POWER_RATING_CMD + SEPARATOR + power;

            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Send startService command to Sdk Client.
     * 
     * @param ipMask IP address mask.
     * @param gateway Gateway IP address.
     * @param port Port.
     */
    int startService(String ipMask, String gateway, int port) {
        int localResult;

        // Proceeds when no wait is running: either the previous watchdog finished, or the current
        // one has never been started (the first call). A watchdog that is running and not done
        // means another startService is still waiting, which yields RESULT_START_BUSY.
        if (startWatchdog.isDone() || !startWatchdog.isStart()) {
            if (startWatchdog.isDone()) {
                startWatchdog = new ConnectionWatchdog();
            }
            BufferedWriter out = null;

            String localhostIp = LocalNetworkInfo.getInstance().getLocalhostIpContent();
            // Cleared before sending so that a reply left over from an earlier call is not taken
            // as the answer to this one.
            startReplyReceived = false;

            try {
                String command;

                DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
                DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();

                command = START_SERVICE_CMD + SEPARATOR;
                // mask
                command += ipMask + SEPARATOR;
                // gateway
                command += gateway + SEPARATOR;
                // local IP address
                command += localhostIp + SEPARATOR;
                // port
                command += port + SEPARATOR;
                // DomainName
                command += preference.getUid().replaceAll("-", "")
                        + SEPARATOR;
                // Sequence ID
                command += dbEnergywise.getSeqId();
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(command + "\r\n");
                out.flush();
                out = null;

            } catch (IOException e) {
                Logger.println(4, e.getMessage());
                // If the write fails, the method returns without starting the watchdog, so the
                // next call still finds it unstarted and can try again.
                return RESULT_FAILED;
            } finally {
                if (out != null) {
                    out = null;
                }
            }

            try {
                // The watchdog counts up to MAX_WAIT_SECONDS in one-second sleeps and ends early
                // once run() marks it done on a startService reply. join() waits at most 10 000
                // ms, so this call returns about one second or less after the reply, or after
                // roughly ten seconds without one.
                startWatchdog.start();
                startWatchdog.join(startWatchdog.MAX_WAIT_SECONDS * 1000L);
                if (startWatchdog != null) {
                    // Marking the watchdog done after the wait lets the next call replace it even
                    // if it timed out.
                    startWatchdog.setDone(true);
                }
            } catch (InterruptedException e) {
                Logger.println(e);
            }

            // With a reply, the client's number is returned and the shared fields are reset to
            // their initial values. A reply line without a number ("startService" alone) ends the
            // wait but leaves the flag false, so it ends up as RESULT_FAILED like a timeout.
            if (startReplyReceived) {
                startReplyReceived = false;
                localResult = startResult;
                startResult = 0;
            } else {
                startReplyReceived = false;
                localResult = RESULT_NONE;
                startResult = 0;
                return RESULT_FAILED;
            }
            return localResult;
        } else {
            return RESULT_START_BUSY;
        }
    }

    /**
     * Send stopService command to Sdk Client.
     * 
     * @param immediate true if you want to receive no response. false if you
     *            want to receive result.
     */
    int stopService(boolean immediate) {
        int localResult;

        // Uses the same busy check and watchdog cycle as startService, with its own watchdog and
        // reply fields, so a start and a stop can be pending at the same time.
        if (stopWatchdog.isDone() || !stopWatchdog.isStart()) {
            if (stopWatchdog.isDone()) {
                stopWatchdog = new ConnectionWatchdog();
            }
            BufferedWriter out = null;
            try {
                int imValue = 0;
                // The flag is sent as "stopService::1" when immediate and "stopService::0"
                // otherwise; this method still waits for the reply in both cases.
                if (immediate) {
                    imValue = 1;
                }
                String command = STOP_SERVICE_CMD + SEPARATOR + imValue;
                stopReplyReceived = false;

                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(command + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
                return RESULT_FAILED;
            } finally {
                if (out != null) {
                    out = null;
                }
            }

            try {
                stopWatchdog.start();
                stopWatchdog.join(stopWatchdog.MAX_WAIT_SECONDS * 1000L);
                if (stopWatchdog != null) {
                    stopWatchdog.setDone(true);
                }
            } catch (InterruptedException e) {
                Logger.println(e);
            }

            // A timeout or a reply without a number returns RESULT_FAILED; otherwise the client's
            // own number is passed back.
            if (stopReplyReceived) {
                stopReplyReceived = false;
                localResult = stopResult;
                stopResult = 0;
            } else {
                stopReplyReceived = false;
                localResult = RESULT_NONE;
                stopResult = 0;
                return RESULT_FAILED;
            }
            return localResult;
        } else {
            return RESULT_STOP_BUSY;
        }
    }

    /**
     * Send set off state to Sdk Client
     * 
     * @param offState Off state to send.
     */
    void sendSetOffState(boolean offState) {
        BufferedWriter out = null;
        try {

            // The boolean is sent as 1 or 0, for example "setOffState::1".
            int state = 0;
            if (offState) {
                state = 1;
            }
            String command = SET_OFF_STATE_CMD + SEPARATOR + state;

            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Sends usage to client.
     * 
     * @param usage usage value
     */
    void sendSetUsage(int usage) {
        BufferedWriter out = null;
        try {
            String command = SET_USAGE_CMD + SEPARATOR + usage;

            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Sends power rating to client
     * 
     * @param power rating value.
     */
    void sendSetPowerRating(int power) {
        BufferedWriter out = null;
        try {
            String command;

            command = SET_POWER_RATING_CMD + SEPARATOR + power;
            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Send getChild command to Sdk Client.
     */
    void sendGetChild() {
        BufferedWriter out = null;
        try {
            // Sent with no fields and no trailing separator, unlike sendGetVersion, which appends
            // "::".
            String command = GET_CHILD_CMD;

            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * Reads command lines from the client until the stream ends. Each line
     * is split on the separator and handled by its command prefix.
     */
    @Override
    public void run() {
        String cmdLine;
        // BufferedReader class is a character-input stream that uses a buffer
        // to efficiently read characters
        BufferedReader serverIn;

        // The reader is created once and used for the whole connection; if it cannot be created,
        // the thread ends without closing the socket.
        try {
            serverIn = new BufferedReader(new InputStreamReader(socket
                    .getInputStream(), "ASCII"));
        } catch (UnsupportedEncodingException e1) {
            Logger.println(4, e1.getMessage());
            return;
        } catch (IOException e1) {
            Logger.println(4, e1.getMessage());
            return;
        }

        boolean done = false;
        try {
            while (!done) {
                // readLine() returns null only at the end of the stream, which is the sole normal
                // exit from the loop.
                if ((cmdLine = serverIn.readLine()) != null) {

                    String prefix = "";
                    int result = 0;

                    /**
                     * Compose data
                     */
                    String data[] = cmdLine.split(SEPARATOR);
                    if (data.length > 0) {
                        prefix = data[0];
                    }

                    // The Energywise record is fetched again for every line, so each handler
                    // changes and saves the current persisted state.
                    DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();

                    if (prefix.equalsIgnoreCase(START_SERVICE_CMD)) {
                        if (data.length > 1) {
                            // A non-numeric result throws NumberFormatException, which leaves the
                            // loop through the outer catch and closes the connection; the same
                            // holds for every numeric field parsed below.
                            result = new Integer(data[1]);
                            startResult = result;
                            startReplyReceived = true;
                        }
                        // The watchdog is marked done even when no number came with the reply, so
                        // the waiting startService returns promptly instead of timing out.
                        startWatchdog.setDone(true);
                    } else if (prefix.equalsIgnoreCase(STOP_SERVICE_CMD)) {
                        if (data.length > 1) {
                            result = new Integer(data[1]);
                            stopResult = result;
                            stopReplyReceived = true;
                        }
                        stopWatchdog.setDone(true);
                    } else if (prefix.equalsIgnoreCase(UPDATE_CHILD_CMD)) {
                        server.resetConnection();
                    } else if (prefix.equalsIgnoreCase(TURN_ON_CMD)) {
                        // Without an explicit bank id, the first non-switchable bank reported by
                        // SystemState is used; applyControl then acts only if that bank is of type
                        // NCL.
                        int bankId = SystemState.getInstance().getFirstNonSwitchableBank();
                        if (data.length > 1) {
                            bankId = new Integer(data[1]);
                        }

                        applyControl(ControlAction.FORCED_POWER_ON, bankId);
                    } else if ((prefix.equalsIgnoreCase(TURN_OFF_CMD))) {
                        int bankId = SystemState.getInstance().getFirstNonSwitchableBank();
                        if (data.length > 1) {
                            bankId = new Integer(data[1]);
                        }

                        applyControl(ControlAction.FORCED_POWER_OFF, bankId);
                    } else if ((prefix.equalsIgnoreCase(UPDATE_SEQID_CMD))) {
                        if (data.length > 1) {
                            Integer seqId = new Integer(data[1]);

                            // A sequence id equal to Integer.MAX_VALUE wraps to 0 before it is
                            // stored; any other value is stored unchanged.
                            if (seqId == Integer.MAX_VALUE) {
                                seqId = 0;
                            }

                            dbEnergywise.setSeqId(seqId);
                            dbEnergywiseService.save(dbEnergywise);
                        }
                    } else if ((prefix.equalsIgnoreCase(UPDATE_CHILD_NAME_CMD))) {
                        // Each child update needs an id and a value; for example
                        // "updateChildName::7::lamp" renames the child with id 7. The value is
                        // stored as received, and a line with a missing value is ignored.
                        if (data.length > 2) {
                            int id = new Integer(data[1]).intValue();
                            String name = data[2];

                            DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) id);

                            child.setName(name);
                            dbEnergywiseChildService.save(child);
                        }
                    } else if ((prefix.equalsIgnoreCase(UPDATE_CHILD_ROLES_CMD))) {
                        if (data.length > 2) {
                            int id = new Integer(data[1]).intValue();
                            String roles = data[2];

                            DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) id);

                            child.setRoles(roles);
                            dbEnergywiseChildService.save(child);
                        }
                    } else if ((prefix.equalsIgnoreCase(UPDATE_CHILD_KEYWORDS_CMD))) {
                        if (data.length > 2) {
                            int id = new Integer(data[1]).intValue();
                            String keywords = data[2];

                            DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) id);

                            child.setKeywords(keywords);
                            dbEnergywiseChildService.save(child);
                        }
                    } else if ((prefix.equalsIgnoreCase(UPDATE_CHILD_IMPORTANCE_CMD))) {
                        if (data.length > 2) {
                            int id = new Integer(data[1]).intValue();
                            int importanceChild = new Integer(data[2]).intValue();

                            DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) id);

                            child.setImportance(importanceChild);
                            dbEnergywiseChildService.save(child);
                        }
                    } else if (prefix.equalsIgnoreCase(GET_VERSION_CMD)) {
                        if (data.length > 1) {
                            // The version field may hold several space-separated tokens. Each
                            // token that passes one of the version patterns is saved, so for
                            // "1.2.3 build 2.0" both match, and 2.0 ends up stored in sdkVersion
                            // and the database.
                            String[] sdkVersions = data[1].split(" ");
                            for (String candidateSdkVersion : sdkVersions) {

                                // Set sdkVersion if a parsed version is matched
                                // a regular expression only
                                if (candidateSdkVersion.matches(threePartVersionRegex) ||
                                        candidateSdkVersion.matches(twoPartVersionRegex)) {
                                    sdkVersion = candidateSdkVersion;
                                    dbEnergywise.setSdkVersion(sdkVersion);
                                    dbEnergywiseService.save(dbEnergywise);
                                }
                            }
                        }
                    } else if (prefix.equalsIgnoreCase(NOTIFY_PORT_CMD)) {
                        if (data.length > 1) {
                            String port = data[1];
                            LinuxFirewall firewall = new LinuxFirewall();

                            // The owner learns the new port before the firewall update, which
                            // reads it back through server.getConnectionPort().
                            server.setConnectionPort(new Integer(port));
                            if (OperationSystem.isLinux()) {
                                // remove the previous port before adding the
                                // new port
                                if (dbEnergywise.getConnectionPort() != 0) {
                                    Logger.println(2,
                                            "remove on service");
                                    firewall.removePort(
                                            dbEnergywise.getConnectionPort(),
                                            "tcp", "INPUT");
                                    firewall.removePort(
                                            dbEnergywise.getConnectionPort(),
                                            "tcp", "OUTPUT");
                                    dbEnergywise.setConnectionPort(0);
                                    dbEnergywiseService.save(dbEnergywise);
                                }

                                firewall.addPort(server.getConnectionPort(), "tcp",
                                        "INPUT");
                                firewall.addPort(server.getConnectionPort(), "tcp",
                                        "OUTPUT");
                            }
                            // The new port is stored on every operating system, while the firewall
                            // rules are changed only on Linux.
                            dbEnergywise.setConnectionPort(new Integer(port));
                            dbEnergywiseService.save(dbEnergywise);
                        }
                    } else {
                        // we don't need to handle all the commands
                    }
                } else {
                    // end of stream
                    done = true;
                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling a line ends the whole connection, not just that
            // line.
            Logger.println(4, e.getMessage());
        }
        try {
            // A failure to close is ignored because the thread is about to exit anyway.
            socket.close();
        } catch (IOException e) {}
    }

    /**
     * The backslash is replaced first, so backslashes added for colons are not doubled again:
     * "a\b:c" becomes "a\\b:\c".
     */
    private String escapeField(String field) {
        return field.replace(BACKSLASH, ESCAPED_BACKSLASH).replace(COLON, COLON + BACKSLASH);
    }

    /**
     * Send getVersion command to Sdk Client.
     */
    public void sendGetVersion() {
        BufferedWriter out = null;
        try {
            String command;

            command = GET_VERSION_CMD + SEPARATOR;

            out = new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream(), "ASCII"));
            out.write(command + "\r\n");
            out.flush();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            if (out != null) {
                out = null;
            }
        }
    }

    /**
     * @return Returns a version of SDK when it gets a reply from client SDK.
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    private void applyControl(ControlAction action, int bankId) {
        // Only banks whose type is NCL are switched, and the call passes false as the final flag
        // to the notifier; any other bank type is just logged.
        if (SystemState.getInstance().getBankType(bankId) == BankType.NCL) {
            CoreService.getInstance().getNotifier()
                    .executeControlAction(action, bankId, false);
        } else {
            Logger.println(4, "Energywise restore bank id wrong.");
        }
    }

    /**
     * Watchdog that waits for a reply from the client.
     */
    class ConnectionWatchdog extends Thread {
        // true once a reply arrived or waiting was ended
        volatile boolean done = false;
        // true once the watchdog has started running
        boolean started = false;
        // seconds of elapsed time
        int elapsedSeconds = 0;

        // How many seconds will wait for receiving reply from a client
        final int MAX_WAIT_SECONDS = 10;

        /**
         * Returns the done flag, which run() in the proxy or the waiting caller sets; it ends the
         * sleep loop at its next check.
         */
        public boolean isDone() {
            return this.done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        /**
         * Reports true only after run() has begun, not right after start() is called.
         */
        public boolean isStart() {
            return this.started;
        }

        public void setStart(boolean isStart) {
            this.started = isStart;
        }

        @Override
        public void run() {
            this.started = true;
            // Polls once per second, so a reply can take up to a second to be noticed; an
            // interrupt is logged and the loop goes on, with that tick not counted.
            while (!this.done && this.elapsedSeconds < MAX_WAIT_SECONDS) {
                try {
                    Thread.sleep(1000);
                    this.elapsedSeconds++;
                } catch (InterruptedException e) {
                    Logger.println(e);
                }
            }
        }
    }

}
