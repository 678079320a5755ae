package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The agent's settings that the older handlers keep in etc/config.properties (where the custom
 * time zone is kept too): the SSL version, counted up at each certificate import. The file's other
 * settings are kept as they are.
 */
public class ConfigManager {
	static final String FILE = "etc/config.properties";
	static final String SSL_VERSION = "SslVersion";

	private final Properties properties = new Properties();
	private final IntValue sslVersion = new IntValue();

	ConfigManager() {
		try (InputStream in = new FileInputStream(FILE)) {
			properties.load(in);
		} catch (IOException e) {
			// no settings yet
		}
		try {
			sslVersion.setUnwareValue(Integer.parseInt(properties.getProperty(SSL_VERSION, "0")));
		} catch (NumberFormatException e) {
			Logger.println(e);
		}
	}

	public ConfigManager getConfig() {
		return this;
	}

	public IntValue getSslVersion() {
		return sslVersion;
	}

	public void saveConfig() {
		synchronized (ConfigManager.class) {
			Properties current = new Properties();
			try (InputStream in = new FileInputStream(FILE)) {
				current.load(in);
			} catch (IOException e) {
				// written anew
			}
			current.setProperty(SSL_VERSION, String.valueOf(sslVersion.value()));
			try (OutputStream out = new FileOutputStream(FILE)) {
				current.store(out, null);
			} catch (IOException e) {
				Logger.println(e);
			}
		}
	}

	/**
	 * The number of clients past which a client registering is refused unless the agent's licence
	 * is enabled: the setting MaxClients of this file, 0 when it is not set (no part names another).
	 */
	public int getMaxClients() {
		return Integer.parseInt(properties.getProperty("MaxClients", "0").trim());
	}
}
