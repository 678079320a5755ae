/*
 * Stand-in for the vendor's software-update service, as 005 core.ppSoftwareService.PpSoftwareServiceHandler
 * (which SoftwareUpdater/SoftwareUpdateManager use) calls it: POST https://<PP_SOFTWARE_HOST>/update/getFile
 * with {"otp","type","product"} gets a file ("0" the version path table, "1" the update's .properties,
 * "2" the update's .zip), and POST https://<IOT_SERVICE_HOST>/software/version/check and /ts/get get an
 * {"result":true,"message":{"data":...}} answer (the time as {"ts":seconds}). Files come from a folder:
 * VERSION_PATH_TABLE.json for type 0, <product>.properties and <product>.zip for types 1 and 2; a missing
 * file gets 404. Signatures are not checked. It listens on 127.0.0.1 only, over HTTPS with a key made at
 * start by keytool (LicenseServerExample's), or with the key of the PKCS12 store given (the build's
 * target/stubs/example-server.p12, which the build's bundled JRE trusts). The program finds it through the
 * PP_SOFTWARE_HOST setting of commonConfig.properties (005_ppbe resources).
 *
 * Usage: SoftwareServiceExample port folder [key-store]   (port 0 takes a free port; the port taken is printed)
 */
package com.alroza.ppbe.software.example;

import com.alroza.ppbe.license.example.LicenseServerExample;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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

public class SoftwareServiceExample implements AutoCloseable
{
	private final HttpsServer server;
	private final Path folder;

	public SoftwareServiceExample(int port, Path folder) throws Exception
	{
		this(port, folder, null);
	}

	public SoftwareServiceExample(int port, Path folder, File keys) throws Exception
	{
		this.folder = folder;
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(keys == null ? LicenseServerExample.selfSignedContext()
				: LicenseServerExample.keyContext(keys, LicenseServerExample.KEY_STORE_SECRET.toCharArray())));
		server.createContext("/update/getFile", this::getFile);
		server.createContext("/software/version/check", e -> answer(e, "{}"));
		server.createContext("/ts/get", e -> answer(e, "{\"ts\":" + System.currentTimeMillis() / 1000 + "}"));
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		SoftwareServiceExample example = new SoftwareServiceExample(Integer.parseInt(args[0]), Paths.get(args[1]),
				args.length > 2 ? new File(args[2]) : null);
		System.out.println("listening on https://127.0.0.1:" + example.getPort() + "/update/getFile");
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

	private void getFile(HttpExchange exchange)
	{
		try (exchange)
		{
			JsonNode request = new ObjectMapper().readTree(exchange.getRequestBody());
			String type = request.path("type").asText();
			String product = new File(request.path("product").asText()).getName();
			String name = "0".equals(type) ? "VERSION_PATH_TABLE.json"
					: product + ("1".equals(type) ? ".properties" : ".zip");
			Path file = folder.resolve(name);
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

	private static void answer(HttpExchange exchange, String data)
	{
		try (exchange)
		{
			exchange.getRequestBody().readAllBytes();
			send(exchange, 200, new ObjectMapper().createObjectNode().put("result", true)
					.set("message", new ObjectMapper().createObjectNode().put("data", data)).toString()
					.getBytes(StandardCharsets.UTF_8));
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
