/*
 * Stand-in for the vendor's licence server (the DCIM common web API that core.license.LicenseApi and
 * LicenseClient call at https://<LICENSE_HOST>/Enterprise/DCIMCommonApi/WebApi/...: ActivateLicense,
 * OpenLoader, GetLicenseInfoPack, UnbindLoaderInfo, LoaderCheck). It always refuses: every call gets
 * {"msg":"fail"} and no licence, loader or token. It listens on 127.0.0.1 only, over HTTPS with a
 * self-signed key made at start by the JDK's keytool, or with the key of a PKCS12 store given (the build's
 * target/stubs/example-server.p12, password KEY_STORE_SECRET, whose certificate the build's bundled JRE
 * trusts), and prints each call it answers. The program finds it through the LICENSE_HOST setting of
 * commonConfig.properties (005_ppbe resources).
 *
 * Usage: LicenseServerExample port [key-store]   (port 0 takes a free port; the port taken is printed).
 */
package com.alroza.ppbe.license.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LicenseServerExample implements AutoCloseable
{
	/** The password of the build's key store for the HTTPS server stand-ins (target/stubs/example-server.p12). */
	public static final String KEY_STORE_SECRET = "example-server";

	private final HttpsServer server;

	public LicenseServerExample(int port) throws Exception
	{
		this(port, null);
	}

	public LicenseServerExample(int port, File keys) throws Exception
	{
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(keys == null ? selfSignedContext() : keyContext(keys, KEY_STORE_SECRET.toCharArray())));
		server.createContext("/Enterprise/DCIMCommonApi/WebApi/", this::refuse);
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		LicenseServerExample example = new LicenseServerExample(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? new File(args[1]) : null);
		System.out.println("listening on https://127.0.0.1:" + example.getPort() + "/Enterprise/DCIMCommonApi/WebApi/");
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	private void refuse(HttpExchange exchange)
	{
		try (exchange)
		{
			exchange.getRequestBody().readAllBytes();
			System.out.println("refused " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			byte[] body = "{\"msg\":\"fail\"}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** A key pair made by the JDK's keytool into a temporary PKCS12 keystore, deleted once loaded. */
	public static SSLContext selfSignedContext() throws Exception
	{
		File store = File.createTempFile("license-example", ".p12");
		store.delete();
		char[] secret = UUID.randomUUID().toString().toCharArray();
		try
		{
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
					+ "keytool", "-genkeypair", "-alias", "license", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
					"-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass",
					new String(secret), "-keypass", new String(secret)).redirectErrorStream(true).start();
			byte[] said = keytool.getInputStream().readAllBytes();
			if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0)
				throw new IllegalStateException("keytool failed: " + new String(said, StandardCharsets.UTF_8));
			return keyContext(store, secret);
		}
		finally
		{
			store.delete();
		}
	}

	/** The key of a PKCS12 store. */
	public static SSLContext keyContext(File store, char[] secret) throws Exception
	{
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store))
		{
			keys.load(in, secret);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, secret);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(managers.getKeyManagers(), null, null);
		return context;
	}
}
