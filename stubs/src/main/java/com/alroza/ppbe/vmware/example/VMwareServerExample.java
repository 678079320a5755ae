/*
 * Stand-in for a VMware vSphere web service: the SOAP endpoint https://address[:port]/sdk of an ESXi host
 * (apiType HostAgent) or a vCenter Server (apiType VirtualCenter). Such a server commands other machines and
 * is not rebuilt here. It answers only what the VI Java API sends when the management centre adds a VMware
 * server (center.web.model.vmware.VMwareOperator): RetrieveServiceContent, Login, the property collector's
 * RetrieveProperties for the HostSystem entities under the root folder and their
 * names, and Logout; and a host shutdown (ShutdownHost_Task, as the centre's VMware shutdown event action
 * sends it), which it records and prints instead of stopping a machine. What it reports is what it is configured with: API type, server name, host names and
 * the one account it accepts; a wrong account gets an InvalidLogin fault, a call without a session a
 * NotAuthenticated fault. It listens on 127.0.0.1 only, over HTTPS with a self-signed key made at start
 * by the JDK's keytool.
 *
 * Usage: VMwareServerExample port HostAgent|VirtualCenter serverName userName password [hostName...]
 * (port 0 takes a free port; the port taken is printed).
 */
package com.alroza.ppbe.vmware.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VMwareServerExample implements AutoCloseable
{
	private static final String ROOT_FOLDER = "group-d1";
	private static final String SESSION_COOKIE = "vmware_soap_session";

	private final String apiType;
	private final String serverName;
	private final List<String> hostNames;
	private final String userName;
	private final String password;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final List<String> shutDownHosts = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final HttpsServer server;

	public VMwareServerExample(int port, String apiType, String serverName, List<String> hostNames, String userName,
			String password) throws Exception
	{
		this.apiType = apiType;
		this.serverName = serverName;
		this.hostNames = new ArrayList<>(hostNames);
		this.userName = userName;
		this.password = password;
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
		server.createContext("/sdk", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 5)
		{
			System.err.println("Usage: VMwareServerExample port HostAgent|VirtualCenter serverName userName password [hostName...]");
			System.exit(2);
		}
		VMwareServerExample example = new VMwareServerExample(Integer.parseInt(args[0]), args[1], args[2],
				Arrays.asList(args).subList(5, args.length), args[3], args[4]);
		System.out.println("listening on https://127.0.0.1:" + example.getPort() + "/sdk");
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/** The names of the hosts asked to shut down, in order. */
	public List<String> getShutDownHosts()
	{
		return shutDownHosts;
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	/** A key pair made by the JDK's keytool into a temporary PKCS12 keystore, deleted once loaded. */
	private static SSLContext selfSignedContext() throws Exception
	{
		File store = File.createTempFile("vmware-example", ".p12");
		store.delete();
		char[] secret = UUID.randomUUID().toString().toCharArray();
		try
		{
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
					+ "keytool", "-genkeypair", "-alias", "sdk", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
					"-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass",
					new String(secret), "-keypass", new String(secret)).redirectErrorStream(true).start();
			byte[] said = keytool.getInputStream().readAllBytes();
			if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0)
				throw new IllegalStateException("keytool failed: " + new String(said, StandardCharsets.UTF_8));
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
		finally
		{
			store.delete();
		}
	}

	private void handle(HttpExchange exchange)
	{
		try (exchange)
		{
			int status = 200;
			String body;
			try
			{
				body = answer(exchange, request(exchange.getRequestBody().readAllBytes()));
			}
			catch (SoapFault fault)
			{
				status = 500;
				body = "<soapenv:Fault><faultcode>ServerFaultCode</faultcode><faultstring>" + escape(fault.getMessage())
						+ "</faultstring><detail><" + fault.type + "Fault xmlns=\"urn:vim25\" xsi:type=\"" + fault.type
						+ "\"></" + fault.type + "Fault></detail></soapenv:Fault>";
			}
			byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soapenv:Envelope"
					+ " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\""
					+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n<soapenv:Body>\n" + body
					+ "\n</soapenv:Body>\n</soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** The first element of the SOAP body: the operation called. */
	private static Element request(byte[] xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		Element body = children(envelope, "Body").get(0);
		return children(body, null).get(0);
	}

	private String answer(HttpExchange exchange, Element call) throws SoapFault
	{
		String operation = call.getLocalName();
		String session = session(exchange.getRequestHeaders().getFirst("Cookie"));
		if (operation.equals("RetrieveServiceContent"))
			return respond(operation, "<returnval>" + serviceContent() + "</returnval>");
		if (operation.equals("Login"))
		{
			if (!userName.equals(text(call, "userName")) || !password.equals(text(call, "password")))
				throw new SoapFault("InvalidLogin", "Cannot complete login due to an incorrect user name or password.");
			String key = UUID.randomUUID().toString();
			sessions.add(key);
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=\"" + key + "\"; Path=/; HttpOnly; Secure;");
			return respond(operation, "<returnval><key>" + key + "</key><userName>" + escape(userName) + "</userName><fullName>"
					+ escape(userName) + "</fullName><locale>en</locale><messageLocale>en</messageLocale></returnval>");
		}
		if (session == null || !sessions.contains(session))
			throw new SoapFault("NotAuthenticated", "The session is not authenticated.");
		if (operation.equals("Logout"))
		{
			sessions.remove(session);
			return respond(operation, "");
		}
		if (operation.equals("ShutdownHost_Task"))
		{
			String host = name("HostSystem", text(call, "_this"));
			shutDownHosts.add(host);
			System.out.println("host " + host + " shut down");
			return respond(operation, "<returnval type=\"Task\">task-" + shutDownHosts.size() + "</returnval>");
		}
		if (operation.equals("RetrieveProperties"))
			return respond(operation, objectContents(call, "returnval"));
		throw new SoapFault("NotSupported", operation + " is not supported by this server.");
	}

	private String serviceContent()
	{
		boolean vCenter = "VirtualCenter".equals(apiType);
		return "<rootFolder type=\"Folder\">" + ROOT_FOLDER + "</rootFolder>"
				+ "<propertyCollector type=\"PropertyCollector\">propertyCollector</propertyCollector>"
				+ "<about><name>" + escape(serverName) + "</name><fullName>" + escape(serverName) + " 5.5.0</fullName>"
				+ "<vendor>VMware, Inc.</vendor><version>5.5.0</version><build>0</build><localeVersion>INTL</localeVersion>"
				+ "<localeBuild>000</localeBuild><osType>linux-x64</osType><productLineId>" + (vCenter ? "vpx" : "embeddedEsx")
				+ "</productLineId><apiType>" + escape(apiType) + "</apiType><apiVersion>5.5</apiVersion></about>"
				+ "<sessionManager type=\"SessionManager\">SessionManager</sessionManager>";
	}

	/**
	 * The properties asked of each object of the filter specs: an object spec on the root folder with a
	 * traversal (selectSet) reaches the folder and every host; any other object spec names one object.
	 * Only the property "name" is known; an object of no type asked for is left out.
	 */
	private String objectContents(Element call, String tag) throws SoapFault
	{
		StringBuilder out = new StringBuilder();
		for (Element spec : children(call, "specSet"))
		{
			List<String[]> objects = new ArrayList<>();
			for (Element objectSpec : children(spec, "objectSet"))
			{
				Element obj = children(objectSpec, "obj").get(0);
				String type = obj.getAttribute("type");
				String id = obj.getTextContent().trim();
				boolean skip = "true".equals(text(objectSpec, "skip"));
				if (!skip)
					objects.add(new String[] {type, id});
				if (type.equals("Folder") && id.equals(ROOT_FOLDER) && !children(objectSpec, "selectSet").isEmpty())
					for (int i = 0; i < hostNames.size(); i++)
						objects.add(new String[] {"HostSystem", "host-" + (i + 1)});
			}
			for (String[] object : objects)
				for (Element propSpec : children(spec, "propSet"))
				{
					if (!object[0].equals(text(propSpec, "type")))
						continue;
					String name = name(object[0], object[1]);
					out.append('<').append(tag).append("><obj type=\"").append(object[0]).append("\">").append(object[1])
							.append("</obj>");
					for (Element path : children(propSpec, "pathSet"))
					{
						if (!path.getTextContent().trim().equals("name"))
							throw new SoapFault("InvalidProperty", path.getTextContent().trim() + " is not known to this server.");
						out.append("<propSet><name>name</name><val xsi:type=\"xsd:string\">").append(escape(name))
								.append("</val></propSet>");
					}
					out.append("</").append(tag).append('>');
				}
		}
		return out.toString();
	}

	private String name(String type, String id) throws SoapFault
	{
		if (type.equals("Folder") && id.equals(ROOT_FOLDER))
			return "Datacenters";
		if (type.equals("HostSystem") && id.startsWith("host-"))
		{
			try
			{
				return hostNames.get(Integer.parseInt(id.substring(5)) - 1);
			}
			catch (RuntimeException noSuchHost)
			{
				// below
			}
		}
		throw new SoapFault("ManagedObjectNotFound", "The object " + type + ":" + id + " has already been deleted or has not been completely created");
	}

	private static String respond(String operation, String content)
	{
		return "<" + operation + "Response xmlns=\"urn:vim25\">" + content + "</" + operation + "Response>";
	}

	private static String session(String cookie)
	{
		if (cookie == null)
			return null;
		for (String part : cookie.split(";"))
		{
			String[] pair = part.trim().split("=", 2);
			if (pair.length == 2 && pair[0].equals(SESSION_COOKIE))
				return pair[1].replace("\"", "");
		}
		return null;
	}

	private static List<Element> children(Element parent, String localName)
	{
		List<Element> found = new ArrayList<>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && (localName == null || localName.equals(child.getLocalName())))
				found.add((Element) child);
		return found;
	}

	private static String text(Element parent, String localName)
	{
		List<Element> found = children(parent, localName);
		return found.isEmpty() ? null : found.get(0).getTextContent().trim();
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A vim25 fault, sent as a SOAP fault whose detail names its type. */
	private static class SoapFault extends Exception
	{
		private final String type;

		SoapFault(String type, String message)
		{
			super(message);
			this.type = type;
		}
	}
}
