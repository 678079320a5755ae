/*
 * Stand-in for the vendor's firmware server (the IoT service that 005 core.firmware.FirmwareFetcher asks at
 * https://<IOT_SERVICE_HOST>/firmware/rmc/read for the network cards' releases, and from which it downloads
 * the release files). It answers the read with one release of the files in a folder (FWType UNKNOWN, the
 * one type the code names; the version given) and serves those files under /files/. It listens on
 * 127.0.0.1 only, over HTTPS with a key made at start by keytool (LicenseServerExample's), or with the key of
 * the PKCS12 store given (the build's target/stubs/example-server.p12, which the build's bundled JRE trusts).
 * The program finds it through the IOT_SERVICE_HOST setting of commonConfig.properties (005_ppbe resources).
 *
 * Usage: FirmwareServerExample port folder version [key-store]   (port 0 takes a free port; the port taken is printed)
 */
package com.alroza.ppbe.firmware.example;

import com.alroza.ppbe.license.example.LicenseServerExample;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FirmwareServerExample implements AutoCloseable
{
	private final HttpsServer server;
	private final Path folder;
	private final String version;

	public FirmwareServerExample(int port, Path folder, String version) throws Exception
	{
		this(port, folder, version, null);
	}

	public FirmwareServerExample(int port, Path folder, String version, File keys) throws Exception
	{
		this.folder = folder;
		this.version = version;
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(keys == null ? LicenseServerExample.selfSignedContext()
				: LicenseServerExample.keyContext(keys, LicenseServerExample.KEY_STORE_SECRET.toCharArray())));
		server.createContext("/firmware/rmc/read", this::read);
		server.createContext("/files/", this::file);
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		FirmwareServerExample example = new FirmwareServerExample(Integer.parseInt(args[0]), Paths.get(args[1]), args[2],
				args.length > 3 ? new File(args[3]) : null);
		System.out.println("listening on https://127.0.0.1:" + example.getPort() + "/firmware/rmc/read");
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

	private void read(HttpExchange exchange)
	{
		try (exchange; Stream<Path> files = Files.list(folder))
		{
			exchange.getRequestBody().readAllBytes();
			String urls = files.map(f -> "\"https://127.0.0.1:" + getPort() + "/files/" + f.getFileName() + "\"")
					.collect(Collectors.joining(","));
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			send(exchange, 200, ("{\"result\":true,\"msg\":{\"body\":[{\"FWType\":\"UNKNOWN\",\"Version\":\"" + version
					+ "\",\"Files\":[" + urls + "],\"ReleaseNote\":\"\",\"IsRelease\":true}]}}").getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void file(HttpExchange exchange)
	{
		try (exchange)
		{
			Path file = folder.resolve(new File(exchange.getRequestURI().getPath()).getName());
			if (Files.isRegularFile(file))
				send(exchange, 200, Files.readAllBytes(file));
			else
				send(exchange, 404, new byte[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws Exception
	{
		System.out.println(status + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
	}
}
