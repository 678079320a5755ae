package com.alroza.ppbe.agent.core.xmlservice.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.xmlservice.RequestProcessor;
import com.alroza.ppbe.agent.web.AgentWebApp;
import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xml.registry.Requests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The older agent core's handlers as the XML service processor dispatches them, in the running
 * agent (started by its main, its core on the stand-in UPS library).
 */
class OlderAgentCoreTest {

	@TempDir
	static Path folder;

	static Process process;

	static class Session extends HashMap<String, Object> implements com.alroza.ppbe.core.xmlservice.SessionStore {
		public Object getAttribute(String name) { return get(name); }
		public void setAttribute(String name, Object value) { put(name, value); }
		public void removeAttribute(String name) { remove(name); }
		public boolean hasAttribute(String name) { return containsKey(name); }
	}

	/** Run as its own process: the agent's start, then the calls. */
	public static void main(String[] args) throws Exception {
		Files.createDirectories(Path.of("etc"));
		AgentWebApp.main(new String[0]);
		for (int i = 0; i < 240 && (AgentController.getInstance().getDeviceContext() == null
				|| !AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value()); i++) {
			Thread.sleep(500);
		}
		for (int i = 0; i < 60 && com.alroza.ppbe.agent.core.AgentContext.getInstance() == null; i++) {
			Thread.sleep(500);
		}
		Request information = new Request();
		information.setCommand("battery.backup.information");
		information.setHandlerClassName(InformationHandler.class.getName());
		information.setAllowEmptyInquire(AllowEmptyInquire.MUST);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>battery.backup.information</command></target><inquire/></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(information)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		Files.writeString(Path.of("information.txt"), code + "\n" + out.toString(StandardCharsets.UTF_8) + "\n" + session.get("isConnected"));
		// an equipment on the UPS's outlet 2, then the power equipment grid as the older load pages build it
		com.alroza.ppbe.agent.core.AgentContext.getInstance().getAlarms().addEquipment("rack-server", "room 1", "ops", 2, false, "10.0.0.9", 0, "");
		Files.writeString(Path.of("grid.txt"), com.alroza.ppbe.agent.core.jsonservice.JsonRequestProcessor.toReplyJson(
				new com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder().buildGrid()));
		Files.writeString(Path.of("publish.txt"), publishStatus());
		Files.writeString(Path.of("done"), "done");
		System.exit(0);
	}

	private static Registry registry(Request request) {
		Registry registry = new Registry();
		registry.setRequests(new Requests());
		registry.getRequests().getRequests().add(request);
		return registry;
	}

	@BeforeAll
	static void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", classpath,
				OlderAgentCoreTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		process.waitFor(180, TimeUnit.SECONDS);
		assertEquals("done", read(folder.resolve("done")), () -> read(folder.resolve("out.txt")));
	}

	@AfterAll
	static void stop() {
		process.destroy();
	}

	@org.junit.jupiter.api.Test
	void anInformationRequestAnswersWithTheUpsOfTheRunningCore() {
		String[] answer = read(folder.resolve("information.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<upsModel>SIM-1500LI</upsModel>"), answer[1]);
		assertEquals("on", answer[2]);
	}

	/** The ratings are read from the UPS's properties as the agent's spec page reads them: the voltage from the voltage list (56), the frequencies as output 45~44 / input 43~42, the current from 41. */
	@org.junit.jupiter.api.Test
	void theRatingsAreReadFromTheUpsPropertiesAsTheSpecPageReadsThem() {
		String answer = read(folder.resolve("information.txt")).split("\n")[1];
		assertTrue(answer.contains("<ratingVolt>220~240</ratingVolt>"), answer);
		assertTrue(answer.contains("<ratingFreq>60~50 / 45~65</ratingFreq>"), answer);
		assertTrue(answer.contains("<maxCurrent>12.0</maxCurrent>") && answer.contains("<va>1500</va>"), answer);
	}

	@org.junit.jupiter.api.Test
	void thePowerEquipmentGridShowsTheEquipmentOnItsUpsOutlet() {
		String grid = read(folder.resolve("grid.txt"));
		java.util.regex.Matcher server = java.util.regex.Pattern.compile("\\{[^{}]*\"name\":\"rack-server\"[^{}]*\\}").matcher(grid);
		assertTrue(server.find(), grid);
		assertTrue(server.group().contains("\"outletId\":2") && server.group().contains("\"type\":\"EQUIPMENT\""), server.group());
		java.util.regex.Matcher agent = java.util.regex.Pattern.compile("\\{[^{}]*\"type\":\"AGENT\"[^{}]*\\}").matcher(grid);
		assertTrue(agent.find() && agent.group().contains("\"lost\":false") && grid.contains("\"agentTab\":true"), grid);
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * StatusPublisher run once over the running core (which schedules its twin RoutinePublisher;
	 * nothing starts this one): what a client registered on this host receives on port 3052.
	 */
	static String publishStatus() {
		com.alroza.ppbe.agent.database.model.filedb.DbClient client = new com.alroza.ppbe.agent.database.model.filedb.DbClient();
		client.setUid("status-client");
		client.setAddress("127.0.0.1");
		com.alroza.ppbe.agent.web.util.SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbClientService.class).save(client);
		com.alroza.ppbe.agent.core.AgentContext context = com.alroza.ppbe.agent.core.AgentContext.getInstance();
		boolean[] done = new boolean[1];
		java.util.concurrent.BlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<String>();
		com.alroza.ppbe.core.CoreServices.getInstance().transport.addListener((data, source) -> received.add(data + "\n" + source));
		try {
			com.alroza.ppbe.agent.core.StatusPublisher publisher = new com.alroza.ppbe.agent.core.StatusPublisher(context.getUnits(),
					com.alroza.ppbe.agent.core.SystemState.getInstance().getDeviceProperties(), context.getDeviceConfig(),
					context.getPlatform(), new com.alroza.ppbe.agent.core.AgentTimeouts(), () -> done[0] = true);
			// a client's change 7 awaits its acknowledgement, with a battery change pending
			publisher.update(false, true, true, 7);
			publisher.run();
			for (String message; (message = received.poll(10, TimeUnit.SECONDS)) != null;)
				if (message.contains("ver=\"1.1\""))
					return done[0] + "\n" + message;
			return done[0] + "\nnothing received on port 3052";
		} catch (Exception e) {
			return done[0] + "\n" + e;
		}
	}

	/** The older core's status publish carries the stand-in UPS's readings, signed, and calls its callback. */
	@org.junit.jupiter.api.Test
	void theStatusPublishCarriesTheUpsReadingsOfTheRunningCore() {
		String[] publish = read(folder.resolve("publish.txt")).split("\n", 2);
		assertEquals("true", publish[0], publish[publish.length - 1]);
		assertTrue(publish[1].matches("(?s).*<data ver=\"1\\.1\" hash=\"hmac-sha-1\".*<auth code=\"[0-9A-F]{40}\"/>.*"), publish[1]);
		assertTrue(publish[1].contains(" bs=\"true\" ro=\"true\" sdbid=\"7\""), publish[1]);
		// the ratings from the UPS's properties (40 voltage, 39 watts, 38 VA; 53 hardware version, 54 serial)
		assertTrue(publish[1].contains(" u=\"230\" g=\"900\" p=\"1500\"") && publish[1].contains(" v=\"FW-1.20\" e=\"SIM2401150001\""), publish[1]);
		// the readings in thousandths shown whole: output about 230 V, a full battery; the watts are the load times the 900 W rating
		java.util.regex.Matcher voltage = java.util.regex.Pattern.compile("<out s=\"[a-z ]*\" v=\"(\\d+)").matcher(publish[1]);
		assertTrue(voltage.find() && Math.abs(Integer.parseInt(voltage.group(1)) - 230) < 10 && publish[1].contains(" c=\"100\""), publish[1]);
		java.util.regex.Matcher output = java.util.regex.Pattern.compile("<out [^>]* l=\"(\\d+)\" w=\"([0-9.]+)\"").matcher(publish[1]);
		assertTrue(output.find() && (int) (Float.parseFloat(output.group(2)) / 9) == Integer.parseInt(output.group(1)), publish[1]);
	}
}
