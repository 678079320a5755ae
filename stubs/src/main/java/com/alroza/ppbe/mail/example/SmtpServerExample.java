/*
 * Stand-in for a mail server (the SMTP host of the agent's and the client's mail settings, to which
 * core.net.SmtpMailSender sends the event notifications and test mails): plain SMTP on 127.0.0.1, no
 * authentication, no TLS. It takes every message, prints it (sender, recipients, then the message as
 * sent) and appends it to the file given, instead of delivering it. The mail settings' SMTP host
 * 127.0.0.1 and this port, security "none", point a module at it.
 *
 * Usage: SmtpServerExample port [mail-file]   (port 0 takes a free port; it is printed)
 */
package com.alroza.ppbe.mail.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class SmtpServerExample
{
    public static void main(String[] args) throws Exception
    {
        Path file = args.length > 1 ? Path.of(args[1]) : null;
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("SMTP stand-in on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> session(socket, file)).start();
            }
        }
    }

    private static void session(Socket socket, Path file)
    {
        try (Socket s = socket;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8)) {
            out.print("220 localhost SMTP stand-in\r\n");
            out.flush();
            StringBuilder mail = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                String command = line.toUpperCase();
                if (command.startsWith("EHLO") || command.startsWith("HELO")) {
                    out.print("250 localhost\r\n");
                } else if (command.startsWith("MAIL FROM:") || command.startsWith("RCPT TO:")) {
                    mail.append(line).append('\n');
                    out.print("250 OK\r\n");
                } else if (command.equals("DATA")) {
                    out.print("354 End data with <CR><LF>.<CR><LF>\r\n");
                    out.flush();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        mail.append(line.startsWith("..") ? line.substring(1) : line).append('\n');
                    }
                    System.out.println(mail);
                    if (file != null) {
                        Files.writeString(file, mail + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                    mail.setLength(0);
                    out.print("250 OK: queued\r\n");
                } else if (command.equals("QUIT")) {
                    out.print("221 Bye\r\n");
                    out.flush();
                    return;
                } else {
                    // RSET, NOOP and the like
                    out.print("250 OK\r\n");
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
