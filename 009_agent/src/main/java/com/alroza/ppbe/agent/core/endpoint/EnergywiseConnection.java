/*
 * Serves one socket connection to an Energywise peer. The thread reads CRLF-terminated ASCII
 * lines, splits them on "::" and applies each command to the stored Energywise record, child
 * records, bank power state and firewall. The send methods write commands back over the same
 * socket, each wrapping its output stream in a new ASCII writer and only logging write failures.
 * sendStartService and sendStopService block on a ResponseWaiter thread for up to ten seconds
 * until run() reads the matching reply, stores its result in shared volatile fields and stops the
 * waiter. If run() is not reading, those calls end with RESULT_TIMEOUT.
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
 * Runs as the reader thread for the socket, while the send methods run on the caller's thread and
 * write to the same socket.
 */
public class EnergywiseConnection extends Thread {
    /**
     * The three database services are fetched from the Spring context when the object is built, so
     * that context must be ready before construction.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
    private DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
    private DbEnergywiseChildService dbEnergywiseChildService = SpringUtilAgent.getBean(DbEnergywiseChildService.class);
    Socket socket;
    /**
     * Receives the effects of two incoming commands: updateChild calls shutdownConnection and
     * notifyPort calls setConnectionPort.
     */
    EndpointAgentHost serviceBridge;
    
    public final static String DEFAULT_SDK_VERSION = "1.2.0";
    
    /**
     * Field separator in both directions; String.split treats it as a regex, but "::" holds no
     * special characters.
     */
    private final String SEPARATOR = "::";
    /**
     * A Java literal for two backslash characters, while BACKSLASH is one; escapeValue uses these
     * to double each backslash.
     */
    private final String ESCAPED_BACKSLASH = "\\\\";
    private final String BACKSLASH = "\\";
    private final String COLON = ":";

    /**
     * Each command name is the first field of a line; incoming names are compared with
     * equalsIgnoreCase, so "STARTSERVICE" and "startService" are handled alike.
     */
    final static String CMD_TERMINATE       = new String("terminate");
    final static String CMD_LOGOUT          = new String("logout");
    final static String CMD_HOLD            = new String("hold");
    final static String CMD_ABORT           = new String("abort");
    final static String CMD_E_INFO          = new String("eInfo");
    final static String CMD_START_SERVICE   = new String("startService");
    final static String CMD_STOP_SERVICE    = new String("stopService");
    final static String CMD_GET_CHILD       = new String("getChild");
    final static String CMD_SET_CHILD       = new String("setChild");
    final static String CMD_RESET_CHILD     = new String("resetChild");
    final static String CMD_GET_VERSION     = new String("getVersion");

    final static String CMD_SET_OFF_STATE       = new String("setOffState");
    final static String CMD_GET_OFF_STATE       = new String("getOffState");
    final static String CMD_SET_USAGE           = new String("setUsage");
    final static String CMD_SET_POWER_RATING    = new String("setPowerRating");
    final static String CMD_SET_IDLE_POWER      = new String("setIdlePower");
    final static String CMD_SET_IDLE_POWER_RATING = new String("setIdlePowerRating");
    final static String CMD_NOTIFY_PORT         = new String("notifyPort");
    final static String CMD_UPDATE_CHILD        = new String("updateChild");
    

    final static String CMD_UPDATE_OFF_STATE        = new String("updateOffState");
    final static String CMD_UPDATE_CHILD_NAME       = "updateChildName";
    final static String CMD_UPDATE_CHILD_ROLES      = "updateChildRoles";
    final static String CMD_UPDATE_CHILD_KEYWORDS   = "updateChildKeywords";
    final static String CMD_UPDATE_CHILD_IMPORTANCE    = "updateChildImportance";
    final static String CMD_UPDATE_SEQ_ID           = new String("updateSeqid");
    final static String CMD_TURN_ON                 = new String("turnOn");
    final static String CMD_TURN_OFF                = new String("turnOff");
    
    /**
     * Reply state for startService: run() writes it on the reader thread, and sendStartService
     * reads it and resets it to false and 0 on the caller's thread; volatile makes run()'s writes
     * visible without locking.
     */
    volatile boolean startResponded = false;
    volatile int startResult = 0;
    
    volatile boolean stopResponded = false;
    volatile int stopResult = 0;
    
    /**
     * Each waiter is a Thread, which can be started only once, so the send methods replace a
     * waiter once stopRequested has been set on it.
     */
    volatile ResponseWaiter startWaiter = new ResponseWaiter();
    volatile ResponseWaiter stopWaiter = new ResponseWaiter();
    /**
     * Returned by sendStartService and sendStopService; the integer in a peer reply is passed back
     * unchanged, while RESULT_TIMEOUT and the two busy codes are produced here.
     */
    public static int RESULT_OK                 = 0;
    public static int RESULT_FAILED             = -1;
    public static int RESULT_TIMEOUT            = 1;
    public static int RESULT_BUSY_START        = 2;
    public static int RESULT_BUSY_STOP          = 3;
    
    /**
     * Starts as DEFAULT_SDK_VERSION and is replaced by version tokens found in getVersion replies.
     */
    String sdkVersion;
    
    /**
     * String.matches needs the whole token to fit, with one digit per part: "1.2.0" and "1.2"
     * match, but "1.12.0" and "v1.2.0" do not.
     */
    String THREE_PART_VERSION_PATTERN = "[0-9]\\.[0-9]\\.[0-9]";
    String TWO_PART_VERSION_PATTERN = "[0-9]\\.[0-9]";
    
    /**
     * Does not start reading; run() begins only after start() is called on this thread.
     */
    EnergywiseConnection(Socket s, EndpointAgentHost serviceBridge) {
        // getPort gives the remote port, so the thread is named after the peer's port; setDaemon
        // keeps the thread from holding the JVM open.
        super("Energywise comunication progressing - proxy #" + s.getPort());
        setDaemon(true);

        socket = s;
        this.serviceBridge = serviceBridge;
        this.sdkVersion = DEFAULT_SDK_VERSION;
    }

    /**
     * Sends the bare terminate command with no arguments; a write failure is only logged.
     */
    void terminate() {
        BufferedWriter out = null;
        try {
            try {
                // A new writer is made and flushed on each call, so nothing stays buffered between
                // calls; it is not closed, because closing it would close the socket stream.
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));

                String sendBuffer = CMD_TERMINATE + "\r\n";
                out.write(sendBuffer);
                out.flush();

            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }
    
    /**
     * Sends turnOn::<index>, e.g. index 3 gives "turnOn::3\r\n".
     */
    void sendTurnOn(int index) {
        BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_TURN_ON + SEPARATOR;
                sendBuffer = sendBuffer + index;
                
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
        
    }
    /**
     * Same as sendTurnOn with the turnOff name, e.g. index 2 gives "turnOff::2\r\n".
     */
    void sendTurnOff(int index) {
        BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_TURN_OFF + SEPARATOR;
                sendBuffer = sendBuffer + index;
                
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }

    /**
     * Sends one child as setChild::1::index::name::roles::keywords::importance; name, roles and
     * keywords go through escapeValue, so they must be non-null and a colon inside them cannot
     * form a separator.
     */
    void sendSetChild(DbEnergywiseChild child) {
        BufferedWriter out = null;
        try {
            try {
                // The leading "1" sits where sendResetChild puts its child count.
                String buffer = "1" + SEPARATOR;
                buffer = buffer + child.getIndex() + SEPARATOR;
                buffer = buffer + escapeValue(child.getName()) + SEPARATOR;
                buffer = buffer + escapeValue(child.getRoles()) + SEPARATOR;
                buffer = buffer + escapeValue(child.getKeywords()) + SEPARATOR;
                buffer = buffer + child.getImportance();

                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));

                String sendBuffer = CMD_SET_CHILD + SEPARATOR + buffer + "\r\n";
                out.write(sendBuffer);
                out.flush();

            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }

    /**
     * Sends all children on one line as a count followed by five fields per child: id, name,
     * roles, keywords and importance. An empty list sends nothing and only logs.
     */
    void sendResetChild(List<DbEnergywiseChild> listChild) {
        if (listChild.size() <= 0) {
            Logger.println(4, "There is no child to set.");

        } else {

            BufferedWriter out = null;
            try {
                try {

                    // With the count first, the line carries 1 + 5 × size fields after the command
                    // name, e.g. 11 fields for two children:
                    // resetChild::2::id1::name1::roles1::kw1::imp1::id2::....
                    String buffer = String.valueOf(listChild.size());

                    for (int i = 0; i < listChild.size(); i++) {
                        buffer = buffer + SEPARATOR + listChild.get(i).getId();
                        buffer = buffer + SEPARATOR + escapeValue(listChild.get(i).getName());
                        buffer = buffer + SEPARATOR + escapeValue(listChild.get(i).getRoles());
                        buffer = buffer + SEPARATOR + escapeValue(listChild.get(i).getKeywords());
                        buffer = buffer + SEPARATOR + listChild.get(i).getImportance();
                    }

                    out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ASCII"));
                    String sendBuffer = CMD_RESET_CHILD + SEPARATOR + buffer + "\r\n";
                    
                    out.write(sendBuffer);
                    out.flush();

                } catch (IOException e) {
                    Logger.println(4, e.getMessage());
                }

            } finally {
            }

        } // end else

    }

    /**
     * Sends setIdlePower::<watt> in decimal, e.g. 15 gives "setIdlePower::15".
     */
    void sendSetIdlePower(int watt) {
        BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_SET_IDLE_POWER + SEPARATOR;
                sendBuffer = sendBuffer + watt;
                
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }
    
    /**
     * Sends setIdlePowerRating::<watt> in decimal, in the same form as sendSetIdlePower.
     */
    void sendSetIdlePowerRating(int watt) {
        BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_SET_IDLE_POWER_RATING + SEPARATOR;
                sendBuffer = sendBuffer + watt;
                
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }


    /**
     * Asks the peer to start the service and blocks for up to ten seconds for the reply that run()
     * reads. Returns the peer's integer, RESULT_TIMEOUT when no reply with a value arrives in
     * time, RESULT_BUSY_START while another start is waiting, or
     * EndpointAgentHost.RESULT_NO_CONNECTION when the write fails.
     */
    int sendStartService(String hostname, String type, int port) {
        // A waiter that has started and has not been told to stop means another start call is
        // still waiting, so this call backs off and does not mix the two replies.
        if(!startWaiter.isStopRequested() && startWaiter.isStart()) 
            return RESULT_BUSY_START;
        // A stopped waiter thread cannot be started again, so a fresh one is made; a waiter that
        // was never started is reused.
        if(startWaiter.isStopRequested()) {
            startWaiter = new ResponseWaiter();
        }
        
        String endpointIP = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        BufferedWriter out = null;
        try {
            try {
                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();

                // The fields in order are hostname, type, this host's IP, port, the system UID
                // with hyphens removed and the stored seqId, e.g. UID "a-b-c" goes out as "abc".
                // hostname and type are not escaped, so they must not contain "::".
                String sendBuffer = CMD_START_SERVICE 
                    + SEPARATOR + hostname 
                    + SEPARATOR + type 
                    + SEPARATOR + endpointIP 
                    + SEPARATOR + port
                    + SEPARATOR + dbSystemPreference.getUid().replaceAll("-", "")
                    + SEPARATOR + dbEnergywise.getSeqId()
                    ;

                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
                // Returns before any wait, so the waiter stays unstarted and the next call reuses
                // it.
                return EndpointAgentHost.RESULT_NO_CONNECTION;
            }

        } finally {
        }
        
        //wait for StartService reply for maximum 10 seconds
        try {
            // join returns when the waiter's loop ends, either because run() set stopRequested
            // after reading the reply or because ten one-second sleeps have passed. A reply read
            // before start() has already set stopRequested, so the waiter exits at its first
            // check.
            startWaiter.start();
            startWaiter.join(10000);
            // The waiter is marked stopped even after a timeout, so the busy check lets the next
            // call through and that call replaces this waiter.
            if(startWaiter != null)
                startWaiter.setStopRequested(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // run() writes startResult before startResponded, so when the flag is true the result is
        // current; both are reset so a later call cannot see this reply.
        if(startResponded) {
            startResponded = false;
            int result = startResult;
            startResult = 0;
            return result;
        } else {
            // Also reached when the peer replied with no value: run() stops the waiter but leaves
            // startResponded false.
            startResponded = false;
            startResult = 0;
            return RESULT_TIMEOUT;
        }
        
    }

    /**
     * Uses the same wait protocol as sendStartService, with stopWaiter and the stop reply fields;
     * isNative goes out as 1 or 0, e.g. "stopService::1".
     */
    int sendStopService(boolean isNative) {
        
        // Returns RESULT_BUSY_STOP while another stop call's waiter is still running.
        if(!stopWaiter.isStopRequested() && stopWaiter.isStart()) 
            return RESULT_BUSY_STOP;
        if(stopWaiter.isStopRequested()) {
            stopWaiter = new ResponseWaiter();
        }
           
        BufferedWriter out = null;
        try {
            try {
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));

                int iNative = isNative ? 1 : 0;

                String sendBuffer = CMD_STOP_SERVICE + SEPARATOR + iNative;
                out.write(sendBuffer + "\r\n");
                out.flush();

            } catch (IOException e) {
                Logger.println(4, e.getMessage());
                return EndpointAgentHost.RESULT_NO_CONNECTION;
            }

        } finally {
        } //end finally
        
        //wait for StopService reply for maximum 10 seconds
        try {
            // Waits for up to ten seconds; run() ends the wait early when it reads a stopService
            // line.
            stopWaiter.start();
            stopWaiter.join(10000);
            if(stopWaiter != null)
                stopWaiter.setStopRequested(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A stopService reply with no value ends the wait but still yields RESULT_TIMEOUT.
        if(stopResponded) {
            stopResponded = false;
            int result = stopResult;
            stopResult = 0;
            return result;
        } else {
            stopResponded = false;
            stopResult = 0;
            return RESULT_TIMEOUT;
        }    
            
            
    }

    /**
     * Sends the boolean as 1 or 0, e.g. true gives "setOffState::1".
     */
    void sendSetOffState(boolean state) {
        BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_SET_OFF_STATE + SEPARATOR;
                int s = state ? 1 : 0;
                sendBuffer = sendBuffer + s;
                
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }
    

    /**
     * count is written in decimal with no range check, so -1 goes out as "setUsage::-1".
     */
    void sendSetUsage(int count) {
        BufferedWriter out = null;
        try {
            try {

                String command = CMD_SET_USAGE + SEPARATOR;
                
                command += count;
               
                out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ASCII"));
                out.write(command + "\r\n");
                out.flush();
                
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }
    

    /**
     * Sends setPowerRating::<current>, with the parameter written unchanged in decimal.
     */
    void sendSetPowerRating(int current) {
        BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_SET_POWER_RATING + SEPARATOR;
                sendBuffer = sendBuffer + current;

                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
                
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }

    // Sends the getChild command to the app.
    void sendGetChild() {
        // No handler in run() matches a getChild line, so a line the peer sends back under that
        // name is read and ignored.
        BufferedWriter out = null;
        try {
            try {
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));

                String sendBuffer = CMD_GET_CHILD + "\r\n";

                out.write(sendBuffer);
                out.flush();

            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
    }

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
        // Input is decoded as ASCII, the same charset the send methods write.
        BufferedReader inFromClient= null;
        try {
            inFromClient = new BufferedReader(new InputStreamReader(
                        socket.getInputStream(), "ASCII"));
        } catch (UnsupportedEncodingException e) {
            Logger.println(4, e.getMessage());
            return;
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
            return;
        }
        try {
        	String line = "";
        	DbEnergywise dbEnergywise;
        	//Listen loop, read the commands sent over the socket
            while (( (line = inFromClient.readLine() ) != null )) {
            	// Example: "updateChildName::3::Lamp" splits into ["updateChildName", "3",
            	// "Lamp"]; split drops trailing empty fields, so "getVersion::" yields one
            	// element.
            	String[] commands = line.split(SEPARATOR);
            	String command = "";
            	// Reloaded for each line, so each handler works on the latest stored record,
            	// including changes saved while handling earlier lines.
            	dbEnergywise = dbEnergywiseService.getDbEnergywise();

            	
            	// A line of just "::" splits into an empty array, which leaves command empty so no
            	// branch matches.
            	if(commands.length > 0) {
            		command = commands[0];
            	}
            	

            	//startService reply or feedback
	            if(command.equalsIgnoreCase(CMD_START_SERVICE)) {
	            	// The reply carries the result as commands[1], e.g. "startService::0" gives
	            	// RESULT_OK; the result is written before the flag so the waiting caller sees
	            	// both.
	            	if(commands.length > 1) {
	                    startResult = Integer.valueOf(commands[1]);
	                    startResponded = true;
	            	} //end if
	            	
	            	// Ends the caller's wait even when no value came, in which case
	            	// sendStartService reports RESULT_TIMEOUT.
	            	startWaiter.setStopRequested(true);
	            	
	            } else {
	            	//stopService reply or feedback
	            	if(command.equalsIgnoreCase(CMD_STOP_SERVICE)) {
	                	if(commands.length > 1) {
	                		stopResult = Integer.valueOf(commands[1]);
	                		stopResponded = true;
	                	} //end if
	                	// Same handling as the startService reply, applied to the stop fields and
	                	// stopWaiter.
	                	stopWaiter.setStopRequested(true);
	            	}	else {
	            		//updateChild
	            		if(command.equalsIgnoreCase(CMD_UPDATE_CHILD)) {
		            		// No arguments are read for updateChild; it only asks serviceBridge to
		            		// shut the connection down.
		            		serviceBridge.shutdownConnection();
	            		} else {
	            			//turn on command
	            			if(command.equalsIgnoreCase(CMD_TURN_ON)) {
	            				// The bank index defaults to 2 when the line has no argument, the
	            				// lowest index applyControlAction accepts.
	            				int bankIndex = 2;
	            				if(commands.length > 1) {
	            					bankIndex = Integer.valueOf(commands[1]);	                				
	            				}
	            				applyControlAction(ControlAction.FORCED_POWER_ON, bankIndex);
	            			} else {
	            				//turn off command
	            				if(command.equalsIgnoreCase(CMD_TURN_OFF)) {
	            					int bankIndex = 2;
		            				if(commands.length > 1) {
		            					bankIndex = Integer.valueOf(commands[1]);	                				
		            				}
		            				applyControlAction(ControlAction.FORCED_POWER_OFF, bankIndex);
	            				}
	            			} //update seqId
	            			// This check is reached after the turnOn/turnOff branch as well, but
	            			// those names match none of the checks from here down, so nothing more
	            			// happens for them.
	            			if(command.equalsIgnoreCase(CMD_UPDATE_SEQ_ID)) {
                                if(commands.length > 1) {
                                    Integer seqId = Integer.valueOf(commands[1]);
                                    // Integer.MAX_VALUE is stored as 0, so the saved seqId wraps
                                    // within int range; sendStartService sends the stored value.
                                    if(seqId == Integer.MAX_VALUE)
                                        seqId = 0;
                                    
                                    dbEnergywise.setSeqId(seqId);
                                    dbEnergywiseService.save(dbEnergywise);
                                }
	            			} else {
	                            //updateChildName
	                            if(command.equalsIgnoreCase(CMD_UPDATE_CHILD_NAME)) {
	                                if(commands.length > 2) {
	                                    int index = Integer.valueOf(commands[1]);
	                                    String name = commands[2];
	                                    
	                                    // commands[1] is cast to long and used as the child's
	                                    // database id, and the value in commands[2] is stored
	                                    // exactly as received. Only fields 1 and 2 are read, so a
	                                    // value that held "::" arrives cut at its first separator.
	                                    DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) index);
	                                    child.setName(name);
	                                    dbEnergywiseChildService.save(child);
	                                }
	                            } else {
	                                //updateChildRoles
	                                if(command.equalsIgnoreCase(CMD_UPDATE_CHILD_ROLES)) {
                                        if(commands.length > 2) {
                                            int index = Integer.valueOf(commands[1]);
                                            String roles = commands[2];
                                            
                                            DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) index);
                                            child.setRoles(roles);
                                            dbEnergywiseChildService.save(child);
                                        }
	                                } else {
	                                    //updateChildKeywords
	                                    if(command.equalsIgnoreCase(CMD_UPDATE_CHILD_KEYWORDS)) {
                                            if(commands.length > 2) {
                                                int index = Integer.valueOf(commands[1]);
                                                String keywords = commands[2];
                                                
                                                DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) index);
                                                child.setKeywords(keywords);
                                                dbEnergywiseChildService.save(child);
                                            }
                                         } else {
                                             //updateChildImportance
                                             if(command.equalsIgnoreCase(CMD_UPDATE_CHILD_IMPORTANCE)) {
                                                 
                                                 if(commands.length > 2) {
                                                     int index = Integer.valueOf(commands[1]);
                                                     int imp = Integer.valueOf(commands[2]);
                                                     
                                                     DbEnergywiseChild child = dbEnergywiseChildService.getDbEnergywiseChild((long) index);
                                                     child.setImportance(imp);
                                                     dbEnergywiseChildService.save(child);
                                                 }
                                             } else {
                                            	 //getVersion reply
                                                 if(command.equalsIgnoreCase(CMD_GET_VERSION)) {
                                                     
                                                     if(commands.length > 1) {
                                                     	// The text after "::" is split on spaces, and each
                                                     	// token that matches a version pattern is stored and
                                                     	// saved, so the last match wins. Example:
                                                     	// "getVersion::SDK 1.3.1" stores "1.3.1"; a reply
                                                     	// with no match keeps the current sdkVersion.
                                                     	String[] subs = commands[1].split(" ");
                                                         for(String sub : subs) {
                                                         	if(sub.matches(THREE_PART_VERSION_PATTERN) || 
                                                         			sub.matches(TWO_PART_VERSION_PATTERN))	{
                                                         		sdkVersion = sub;
 	                                                            dbEnergywise.setSdkVersion(sdkVersion);
 	                                                            dbEnergywiseService.save(dbEnergywise);
                                                         	}
                                                         }
                                                           
                                                     }
                                                 } else {
                                                 	 //notifyPort
                                                     if(command.equalsIgnoreCase(CMD_NOTIFY_PORT)) {
                                                    	 // Example: "notifyPort::5000" hands 5000 to
                                                    	 // serviceBridge and records it in the stored record.
                                                    	 if(commands.length > 1) { //"port"
                                                         	String port = commands[1];
                                                         	LinuxFirewall fs = new LinuxFirewall();
                                                         	serviceBridge.setConnectionPort(Integer.valueOf(port));
                                                         	// Firewall rules change only on Linux. A nonzero
                                                         	// stored port first has its tcp INPUT and OUTPUT
                                                         	// rules removed and is cleared and saved as 0; rules
                                                         	// are then added for the port serviceBridge now
                                                         	// reports. A stored 0 means there is no earlier port
                                                         	// to remove.
                                                         	if(OperationSystem.isLinux()) {
    	                                                        	if(dbEnergywise.getConnectionPort() != 0) {
    		                                                        	Logger.println(2, "remove on service");
    		                                                        	fs.removePort(dbEnergywise.getConnectionPort(), "tcp", "INPUT");
    		                                                        	fs.removePort(dbEnergywise.getConnectionPort(), "tcp", "OUTPUT");
    	                                                        		dbEnergywise.setConnectionPort(0);
                                                       	   				dbEnergywiseService.save(dbEnergywise);
    	                                                        	}
                                                         		
                                                         		fs.addPort(serviceBridge.getConnectionPort(), "tcp", "INPUT");
        	    	                                        	fs.addPort(serviceBridge.getConnectionPort(), "tcp", "OUTPUT");
                                                         	}
    	                                                    
                                                    		//save the notified port to DB
                                                    		dbEnergywise.setConnectionPort(Integer.valueOf(port));
                                            	   			// Saved on every OS, so the next notifyPort on Linux
                                            	   			// knows which rules to remove.
                                            	   			dbEnergywiseService.save(dbEnergywise);
                                                         	
                                                     	}
                                                     }
                                                 }
                                             } 
                                         }
	                                }
	                            }
	                        }
	                    }
	            	}
            	}
            }
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        }

        // Reached when the peer closes or a read fails; a failure to close is ignored.
        try {
            socket.close();
        } catch (IOException e) {
        }

		
	}

	// Escapes backslashes and colons so that values do not clash with the "::" separator
	private String escapeValue(String value) {
		// Backslashes are doubled first, then each colon becomes colon-backslash, so the result
		// never holds two colons in a row. Example: "a::b" becomes "a:\:\b" and "c\d" becomes
		// "c\\d"; value must be non-null.
		String escapedValue = value.replace(BACKSLASH, ESCAPED_BACKSLASH).replace(COLON, COLON+BACKSLASH);
        return escapedValue;
    }

    private String unescapeValue(String value) {
        // Undoes escapeValue's steps in reverse order, first colon-backslash to a colon and then
        // double backslashes to one, e.g. "a:\:\b" gives "a::b".
        String unescapedValue = value.replace(COLON+BACKSLASH, COLON).replace(ESCAPED_BACKSLASH, BACKSLASH);
        return unescapedValue;
    }
	
	/**
	 * Sends "getVersion::" with an empty argument; run() parses the reply into sdkVersion and the
	 * stored record.
	 */
	public void sendGetVersion() {
		BufferedWriter out = null;
        try {
            try {

                String sendBuffer = CMD_GET_VERSION + SEPARATOR;
              
                out = new BufferedWriter(new OutputStreamWriter(socket
                        .getOutputStream(), "ASCII"));
                out.write(sendBuffer + "\r\n");
                out.flush();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }

        } finally {
        }
		
	}
	
	
	/**
	 * Returns DEFAULT_SDK_VERSION until a getVersion reply with a matching token has been read.
	 */
	public String getSdkVersion() {
    	return sdkVersion;
    }


	private void applyControlAction(ControlAction action, int bankIndex) {
        // Valid indices run from 2 to the bank count plus one, e.g. three banks accept 2, 3 and 4;
        // any other index is logged and ignored.
        int bCapability = SystemState.getInstance().getBanks().length + 1;
        int bid = bankIndex;
        if((bid < 2) || (bid > bCapability)) {
            Logger.println(4, "Energywise restore bank id wrong.");
        } else {
            CoreService.getInstance().getNotifier().executeControlAction(action, bankIndex, false);
        }
    }
    
    /**
     * Timer thread that marks one pending start or stop request. It sleeps in one-second steps
     * until stopRequested is set or ten steps have passed, and the send methods join on it.
     */
    class ResponseWaiter extends Thread {
        volatile boolean stopRequested = false;
        /**
         * Stays true after run() ends, so only stopRequested tells a finished waiter from a
         * running one in the busy check.
         */
        boolean started = false;
        int count = 0;
        /**
         * Together with the one-second sleep, this caps the wait at about ten seconds, in line
         * with the join(10000) in the send methods.
         */
        final int MAX_WAIT_SECONDS = 10;
        public boolean isStopRequested() {
            return stopRequested;
        }
        public void setStopRequested(boolean stopRequested) {
            this.stopRequested = stopRequested;
        }
        public boolean isStart() {
            return started;
        }
        public void setStart(boolean isStart) {
            this.started = isStart;
        }
        @Override
        public void run() {
            started = true;
            // stopRequested is checked before each sleep, so a stop set before start ends the
            // thread at once, while a stop set during a sleep takes effect up to one second later.
            while(!stopRequested && count < MAX_WAIT_SECONDS) {
                try {
                    sleep(1000);
                    count++;
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop goes on without counting that step.
                    e.printStackTrace();
                }
            }
        }
    }

}
