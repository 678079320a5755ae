/*
 * Stand-in for a network device that takes firmware (a UPS/PDU network card, as 005 core.firmware.
 * FirmwareUploader updates it): an FTP server on 127.0.0.1 with one account (USER, PASS, TYPE, PASV/EPSV,
 * STOR, NOOP, SYST, QUIT) that keeps each uploaded file in a folder; after an upload it "reboots" with the
 * given firmware version and announces itself for 30 s, every half second, with a PDNC discovery answer
 * (the unencrypted, version-1 form that core.pdnc.PdncHelper reads) sent to 127.0.0.1:53566, where the
 * program's discovery listens. SCP it does not take, so the uploader falls back to FTP.
 *
 * Usage: NetworkCardExample ftpPort account password folder firmwareAfterUpload   (port 0: a free port)
 */
package com.alroza.ppbe.firmware.example;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.io.ByteArrayOutputStream;

public class NetworkCardExample implements AutoCloseable
{
	private final ServerSocket control;
	private final String account;
	private final String password;
	private final Path folder;
	private final String firmware;

	public NetworkCardExample(int port, String account, String password, Path folder, String firmware) throws Exception
	{
		this.account = account;
		this.password = password;
		this.folder = Files.createDirectories(folder);
		this.firmware = firmware;
		control = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!control.isClosed())
			{
				try
				{
					Socket session = control.accept();
					new Thread(() -> serve(session)).start();
				}
				catch (Exception closed)
				{
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public static void main(String[] args) throws Exception
	{
		NetworkCardExample card = new NetworkCardExample(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]), args[4]);
		System.out.println("FTP on 127.0.0.1:" + card.getPort() + ", files kept in " + args[3]);
	}

	public int getPort()
	{
		return control.getLocalPort();
	}

	@Override
	public void close() throws Exception
	{
		control.close();
	}

	private void serve(Socket session)
	{
		try (session)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(session.getOutputStream(), true);
			reply(out, "220 network card stand-in");
			String user = null;
			boolean loggedIn = false;
			ServerSocket passive = null;
			for (String line; (line = in.readLine()) != null;)
			{
				String verb = line.split(" ", 2)[0].toUpperCase();
				String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
				switch (verb)
				{
					case "USER": user = arg; reply(out, "331 Password required"); break;
					case "PASS":
						loggedIn = account.equals(user) && password.equals(arg);
						reply(out, loggedIn ? "230 Logged in" : "530 Login incorrect");
						break;
					case "TYPE": case "NOOP": case "OPTS": reply(out, "200 OK"); break;
					case "SYST": reply(out, "215 UNIX Type: L8"); break;
					case "PASV":
					case "EPSV":
						passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
						int p = passive.getLocalPort();
						reply(out, verb.equals("PASV") ? "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")"
								: "229 Entering Extended Passive Mode (|||" + p + "|)");
						break;
					case "STOR":
						if (!loggedIn || passive == null)
						{
							reply(out, "530 Not logged in");
							break;
						}
						reply(out, "150 Opening data connection");
						try (ServerSocket listening = passive; Socket data = listening.accept(); InputStream bytes = data.getInputStream())
						{
							Files.copy(bytes, folder.resolve(Paths.get(arg).getFileName()), StandardCopyOption.REPLACE_EXISTING);
						}
						passive = null;
						System.out.println("took " + arg);
						reply(out, "226 Transfer complete");
						new Thread(this::announce).start();
						break;
					case "QUIT": reply(out, "221 Bye"); return;
					default: reply(out, "502 Command not implemented");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void reply(PrintWriter out, String line)
	{
		out.print(line + "\r\n");
		out.flush();
	}

	/** Back from the reboot: the discovery answer with the new firmware, repeated for 30 s. */
	private void announce()
	{
		try (DatagramSocket socket = new DatagramSocket())
		{
			byte[] packet = discoveryAnswer();
			for (int i = 0; i < 60; i++)
			{
				socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 53566));
				Thread.sleep(500);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Method 1, key length 1, a key; then (XOR-ed with the key) an answer header and the version-1 fields. */
	private byte[] discoveryAnswer()
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		fields.write(0x80);                                              // answer, no error, version 1, command 0
		fields.writeBytes(new byte[] {0x00, 0x0C, 0x15, 0x04, 0x12, 0x34}); // MAC
		fields.writeBytes(new byte[] {127, 0, 0, 1});                    // IP
		fields.writeBytes(new byte[] {(byte) 255, 0, 0, 0});             // subnet mask
		fields.writeBytes(new byte[] {127, 0, 0, 1});                    // gateway
		for (String part : firmware.split("\\."))
			fields.write(Integer.parseInt(part));                        // firmware a.b.c.d
		fields.writeBytes(new byte[] {0, 0, 0, 42});                     // uptime
		for (String text : new String[] {"card-lab", "lab"})           // name, location
		{
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			fields.write(bytes.length);
			fields.writeBytes(bytes);
		}
		fields.write(0);
		byte key = 0x5A;
		byte[] body = fields.toByteArray();
		byte[] packet = new byte[body.length + 2];
		packet[0] = 0x11;
		packet[1] = key;
		for (int i = 0; i < body.length; i++)
			packet[i + 2] = (byte) (body[i] ^ key);
		return packet;
	}
}
