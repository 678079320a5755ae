/*
 * Sends messages with the Windows "Net Send" command, addressed to all users, the domain, the
 * local host name or a named computer; serviceName is not used.
 */
package com.alroza.utility;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

public class WindowsNtMessage implements WindowsMessage {
    
    String netSend = "Net Send ";

    @Override
    public void postToAccessed(String serviceName, String message)  throws IOException {
        send("/users", message);
    }

    @Override
    public void postToDomain(String serviceName, String message)  throws IOException{
        send("/domain", message);
    }

    @Override
    public void postToLocal(String serviceName, String message)  throws IOException{
        send(InetAddress.getLocalHost().getHostName(), message);
    }

    @Override
    public void postToSpecific(String computer, String serviceName, String message)  throws IOException{
        send(computer, message);
    }

    private void send(String target, String message) throws IOException {
        // The command's words, then the target and the message, go in as separate array entries,
        // so a message containing spaces reaches the command as one argument; the process is
        // started but not waited on.
        String[] base = netSend.trim().split("\\s+");
        String[] cmd = Arrays.copyOf(base, base.length + 2);
        cmd[base.length] = target;
        cmd[base.length + 1] = message;
        Runtime.getRuntime().exec(cmd);
    }
}
