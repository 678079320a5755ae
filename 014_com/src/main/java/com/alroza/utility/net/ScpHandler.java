package com.alroza.utility.net;

import com.alroza.utility.Logger;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Uploads files to a device (e.g. the firmware of a network card) by SCP over SSH with a user
 * name and password. Timeouts are in seconds.
 */
public class ScpHandler {

	public ScpHandler() {
	}

	/**
	 * Whether an SSH session can be opened to the device with these credentials.
	 */
	public boolean checkScp(String host, int port, String account, String password, int connectionTimeout) {
		Session session = null;
		try {
			session = openSession(host, port, account, password, connectionTimeout);
			return session.isConnected();
		} catch (JSchException e) {
			Logger.println("SCP check failed for " + host + ":" + port + " - " + e.getMessage());
			return false;
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
	}

	/**
	 * Copies the local file into remoteDir on the device, keeping its file name.
	 * @return true when the device confirmed the whole file
	 */
	public boolean uploadScp(String host, int port, String account, String password, String remoteDir,
			String localFile, int connectionTimeout, int uploadTimeout) {
		File file = new File(localFile);
		if (!file.isFile()) {
			Logger.println("SCP upload: no such file " + localFile);
			return false;
		}
		Session session = null;
		ChannelExec channel = null;
		try {
			session = openSession(host, port, account, password, connectionTimeout);
			session.setTimeout(uploadTimeout * 1000);
			channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand("scp -t " + remoteDir);
			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();
			channel.connect(connectionTimeout * 1000);
			if (!checkAck(in)) {
				return false;
			}
			String header = "C0644 " + file.length() + " " + file.getName() + "\n";
			out.write(header.getBytes(StandardCharsets.UTF_8));
			out.flush();
			if (!checkAck(in)) {
				return false;
			}
			byte[] buffer = new byte[8192];
			FileInputStream fis = new FileInputStream(file);
			try {
				int read;
				while ((read = fis.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				fis.close();
			}
			out.write(0);
			out.flush();
			boolean done = checkAck(in);
			out.close();
			return done;
		} catch (JSchException e) {
			Logger.println("SCP upload failed for " + host + ":" + port + " - " + e.getMessage());
			return false;
		} catch (IOException e) {
			Logger.println(e);
			return false;
		} finally {
			if (channel != null) {
				channel.disconnect();
			}
			if (session != null) {
				session.disconnect();
			}
		}
	}

	private Session openSession(String host, int port, String account, String password, int connectionTimeout)
			throws JSchException {
		JSch jsch = new JSch();
		Session session = jsch.getSession(account, host, port);
		session.setPassword(password);
		// The devices are reached by address and no known-hosts file is kept, so a device's host
		// key is not checked (JSch "no": an unknown key is taken as it is).
		session.setConfig("StrictHostKeyChecking", "no");
		session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
		session.connect(connectionTimeout * 1000);
		return session;
	}

	/** Reads the SCP answer: 0 is success, 1 and 2 are errors followed by a message line. */
	private boolean checkAck(InputStream in) throws IOException {
		int b = in.read();
		if (b == 0) {
			return true;
		}
		if (b == 1 || b == 2) {
			StringBuilder message = new StringBuilder();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				message.append((char) c);
			}
			Logger.println("SCP error: " + message);
		}
		return false;
	}
}
