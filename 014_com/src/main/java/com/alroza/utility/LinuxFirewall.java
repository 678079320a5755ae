package com.alroza.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

/**
 * @brief Represents the rule sets of firewall.
 */
public class LinuxFirewall {

    //Constants of Protocol
    public final static String PROTOCOL_TCP = "tcp";
    public final static String PROTOCOL_UDP = "udp";
    private final String FIREWALL_CMD = "iptables";
    private final String FIREWALL_SAVE_CMD = "iptables-save";
    private Process process = null;

    private final String ACTION_ACCEPT = "ACCEPT";
    public static final String CHAIN_INPUT ="INPUT";
    public static final String CHAIN_OUTPUT ="OUTPUT";
    /**
     * Convert the protocol type from string to int
     * @param type
     * @return 0 - TCP, 1 - UDP, 0 - Default
     */
    public static int getProtocolType(String type){
        if(type.equals(PROTOCOL_TCP))
            return 0;
        else if(type.equals(PROTOCOL_UDP))
            return 1;
        else
            return 0;
    }

    /**
     * Check whether the firewall rule already exists.
     * @param cmd the shell command whose output lists the matching rules.
     * @return true - rule already exist<br>
     *         false - rule not exist.
     */
    private boolean checkRulesExist(String cmd){
        Process process = null;
        try{
            ProcessBuilder pb = new ProcessBuilder();
            pb.command("/bin/bash");
            pb.redirectErrorStream(false);
            process = pb.start();

            OutputStream stdoutstream = process.getOutputStream();
            InputStream stdinstream = process.getInputStream();
            BufferedReader reader = new BufferedReader (new InputStreamReader(stdinstream));
            BufferedWriter writer = new BufferedWriter (new OutputStreamWriter(stdoutstream));

            if(cmd.trim().equals("exit")){
                writer.write("exit\n");
            }else{
                String cmmmmmd = "((" + cmd + ") && echo --EOF--) || echo --EOF--\n";
                Logger.println(Logger.LEVEL_INFO, "check cmd: " + cmmmmmd);
                writer.write("((" + cmd + ") && echo --EOF--) || echo --EOF--\n");
            }

            writer.flush();

            String line;
            // TODO Need to implement a timer or timeout here in case nothing comes back
            while((line = reader.readLine()) != null &&
                    !line.trim().equals("--EOF--")){
                Logger.println(Logger.LEVEL_INFO, "read line : " + line);
                return true;
            }
        }
        catch(Exception e){
            Logger.println(Logger.LEVEL_WRONG, "Firewall rule check failed: " + e.getMessage());
        }
        finally{
            if(process != null)
                process.destroy();
        }
        Logger.println(Logger.LEVEL_INFO, "No Rules");
        return false;
    }

    /**
     * Escape a value for use inside a single-quoted shell string.
     * @param value the raw value
     * @return the escaped value, or null when the value is null
     */
    private static String escapeSingleQuotes(String value){
        if(value == null)
            return null;
        return value.replace("'", "'\\''");
    }

    /**
     * execute the firewall rules to add port.
     * @param number the port number for open
     * @param protocolType the port protocol
     * @return true - success add rule<br>
     *  false - port number out of range.
     */
    public boolean addPort(int number, String protocolType, String chain){
        if(number > 0 && number <= 65535){
            StringBuffer sb = new StringBuffer();
            sb.append(FIREWALL_CMD);
            sb.append(" ");
            sb.append(combineAddChain(chain));
            sb.append(" ");
            sb.append(combineProtocol(protocolType));
            sb.append(" ");
            sb.append(combineExtendsionMatch(protocolType));
            sb.append(" ");
            sb.append(combineDestPort(number));
            sb.append(" ");
            sb.append(combineAction(ACTION_ACCEPT));


            StringBuffer checkCmd = new StringBuffer();
            checkCmd.append(FIREWALL_SAVE_CMD);
            checkCmd.append(" ");
            checkCmd.append("| grep -- '");
            checkCmd.append(combineAddChain(escapeSingleQuotes(chain)));
            checkCmd.append(" ");
            checkCmd.append(combineProtocol(escapeSingleQuotes(protocolType)));
            checkCmd.append(" ");
            checkCmd.append(combineExtendsionMatch(escapeSingleQuotes(protocolType)));
            checkCmd.append(" ");
            checkCmd.append(combineDestPort(number));
            checkCmd.append(" ");
            checkCmd.append(combineAction(ACTION_ACCEPT));
            checkCmd.append("'");

            if(!checkRulesExist(checkCmd.toString())){
                Logger.println(Logger.LEVEL_INFO, "Linux Firewall execute cmd: " + sb.toString());
                cmdExecutor(sb.toString());
            }
            return true;
        }else
            return false;
    }

    /**
     * execute the firewall rules to remove port.
     *
     * @param number  port number for close
     * @param protocolType the port protocol
     * @return true - success remove rule<br>
     *  false - port number out of range.
     */
    public boolean removePort(int number, String protocolType, String chain){
        if(number > 0 && number <= 65535){
            StringBuffer sb = new StringBuffer();
            sb.append(FIREWALL_CMD);
            sb.append(" ");
            sb.append(combineRemoveChain(chain));
            sb.append(" ");
            sb.append(combineProtocol(protocolType));
            sb.append(" ");
            sb.append(combineExtendsionMatch(protocolType));
            sb.append(" ");
            sb.append(combineDestPort(number));
            sb.append(" ");
            sb.append(combineAction(ACTION_ACCEPT));

            Logger.println(Logger.LEVEL_INFO, "Linux Firewall execute cmd: " + sb.toString());
            cmdExecutor(sb.toString());
            return true;
        }else
            return false;
    }

    /**
     * Combine the rules with chain for removal.
     * @param chain the chain name
     * @return firewall rules with chain
     */
    private String combineRemoveChain(String chain){
        StringBuffer sb = new StringBuffer();
        sb.append("-D");
        sb.append(" ");
        sb.append(chain);
        return sb.toString();
    }
    /**
     * Combine the rules with chain for appending.
     * @param chain the chain name
     * @return firewall rules with chain
     */
    private String combineAddChain(String chain){
        StringBuffer sb = new StringBuffer();
        sb.append("-A");
        sb.append(" ");
        sb.append(chain);
        return sb.toString();
    }

    /**
     * Combine the rules with protocol.
     *
     * @param protocol the Protocol for rules
     * @return firewall rules with protocol
     */
    private String combineProtocol(String protocol){
        StringBuffer sb = new StringBuffer();
        sb.append("-p");
        sb.append(" ");
        sb.append(protocol);
        return sb.toString();
    }

    /**
     * Combine the rules with des port.
     *
     * @param port the number for port
     * @return firewall rules with port
     */
    private String combineDestPort(int port){
        StringBuffer sb = new StringBuffer();
        sb.append("--dport");
        sb.append(" ");
        sb.append(port);
        return sb.toString();
    }

    /**
     * Combine the rules with extension match.
     *
     * @param protocol the Protocol for rules
     * @return firewall rules with protocol
     */
    private String combineExtendsionMatch(String protocol){
        StringBuffer sb = new StringBuffer();
        sb.append("-m");
        sb.append(" ");
        sb.append(protocol);
        return sb.toString();
    }

    /**
     * Combie the rules with action.
     *
     * @param action the action for rules
     * @return firewall rules with action
     */
    private String combineAction(String action){
        StringBuffer sb = new StringBuffer();
        sb.append("-j");
        sb.append(" ");
        sb.append(action);
        return sb.toString();
    }

    /**
     * Execute the rules with command
     *
     * @param cmd the command for execution
     */
    private void cmdExecutor(String cmd){
        ArrayList<String> envs = new ArrayList<String>();
        for (Map.Entry<String, String> e : System.getenv().entrySet()) {
            envs.add(e.getKey() + '=' + e.getValue());
        }

        String[] envsp = new String[envs.size()];
        for (int i = 0; i < envsp.length; i++) {
            envsp[i] = envs.get(i);
        }

        Process started = null;
        try {
            started = Runtime.getRuntime().exec(cmd, envsp);
        } catch (IOException e) {
            Logger.println(Logger.LEVEL_WRONG, "LinuxFirware execute failed.");
        }
        process = started;
        final Process watched = started;

        Thread watch = new Thread( new Runnable(){
            public void run() {
                BufferedReader in = null;
                try {
                    if (watched != null) {
                        in = new BufferedReader(new InputStreamReader(watched.getInputStream(), "ASCII"));
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.println(Logger.LEVEL_WRONG, e.getMessage());
                    return;
                } catch (IOException e) {
                    Logger.println(Logger.LEVEL_WRONG, e.getMessage());
                    return;
                }
                try {
                    while (in != null) {
                        String response = in.readLine();

                        if (response == null) {
                            break;
                        }
                        Logger.println(Logger.LEVEL_INFO, response);
                    }
                } catch (IOException e) {
                    Logger.println(Logger.LEVEL_WRONG, e.getMessage());
                }
            }
        });
        watch.start();
    }
}
