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
		agentCoreJobs();
		Files.writeString(Path.of("core011.txt"), core011Jobs());
		Files.writeString(Path.of("mgr011.txt"), mgr011Jobs());
		Files.writeString(Path.of("outlets011.txt"), outletJobs());
		Files.writeString(Path.of("lost011.txt"), lostJobs());
		Files.writeString(Path.of("publish.txt"), publishStatus());
		Files.writeString(Path.of("publish009.txt"), publishStatus009());
		Files.writeString(Path.of("mib009.txt"), mibGroup009());
		// the UPS read with a third outlet (outlet 2) whose off delay is 300 s, next to outlet 1's 600 s; the information asked again
		Object outlets = field(com.alroza.ppbe.agent.core.UpsInfo.class, "outlets").get(com.alroza.ppbe.agent.core.AgentContext.getInstance().getSender());
		java.lang.reflect.Constructor<com.alroza.ppbe.agent.core.UpsInfo.Outlet2> outletOf = com.alroza.ppbe.agent.core.UpsInfo.Outlet2.class
				.getDeclaredConstructor(com.alroza.ppbe.agent.core.UpsInfo.class);
		outletOf.setAccessible(true);
		com.alroza.ppbe.agent.core.UpsInfo.Outlet2 outlet2 = outletOf.newInstance(com.alroza.ppbe.agent.core.AgentContext.getInstance().getSender());
		field(outlet2.getClass(), "id").set(outlet2, 2);
		field(outlet2.getClass(), "outletFlagH").set(outlet2, true);
		field(com.alroza.ppbe.agent.core.UpsInfo.IntSetting.class, "value").set(outlet2.getOffTime(), 300);
		((java.util.Map<Integer, Object>) field(outlets.getClass(), "outletMap").get(outlets)).put(2, outlet2);
		out.reset();
		new RequestProcessor(registry(information)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		Files.writeString(Path.of("information-outlets.txt"), out.toString(StandardCharsets.UTF_8));
		Files.writeString(Path.of("done"), "done");
		System.exit(0);
	}

	private static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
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
	void eachOutletsOffDelayIsReportedInItsOwnField() {
		String answer = read(folder.resolve("information-outlets.txt"));
		assertTrue(answer.contains("<ncl1OffDelay>600</ncl1OffDelay>") && answer.contains("<ncl2OffDelay>300</ncl2OffDelay>"), answer);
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

	/** The older core's event jobs on an event of the running core's catalogue (5, on battery): the status report, the action log line and the client notice. */
	static void agentCoreJobs() throws Exception {
		com.alroza.ppbe.agent.core.EventManager events = com.alroza.ppbe.agent.core.EventManager.getInstance();
		com.alroza.ppbe.core.event.EventDefinition definition = events.getEvents().getEvent(5);
		com.alroza.ppbe.database.model.filedb.DbAction action = events.getActions().getAction(definition.getActionId());
		com.alroza.ppbe.core.event.EventRecord record = new com.alroza.ppbe.core.event.EventRecord(definition, action,
				new com.alroza.ppbe.core.event.EventActionSet(events.getEvents(), events.getActions(), com.alroza.ppbe.core.event.DeviceType.NONE),
				123456789000L, null, 2, 1, 0, "", "", false);
		com.alroza.ppbe.core.event.EventSink.EventNotice notice = new com.alroza.ppbe.core.event.EventSink.EventNotice(
				new com.alroza.ppbe.core.event.ScheduledAction(action, 0, record, record.getTime()), record, action, definition);
		java.lang.reflect.Constructor<?> reporter = Class.forName("com.alroza.ppbe.agent.core.StatusReporter").getDeclaredConstructor(
				com.alroza.ppbe.agent.core.DeviceStatus.class, com.alroza.ppbe.core.statusreport.StatusSender.class);
		reporter.setAccessible(true);
		((com.alroza.ppbe.core.event.EventSink) reporter.newInstance(com.alroza.ppbe.agent.core.AgentContext.getInstance().getConnector(),
				new com.alroza.ppbe.core.statusreport.StatusSender())).onEvent(notice);
		// event 1 (communication cannot establish) is reported without readings, so no status record is stored for it
		com.alroza.ppbe.core.event.EventDefinition lost = events.getEvents().getEvent(1);
		com.alroza.ppbe.core.event.EventRecord lostRecord = new com.alroza.ppbe.core.event.EventRecord(lost, action,
				new com.alroza.ppbe.core.event.EventActionSet(events.getEvents(), events.getActions(), com.alroza.ppbe.core.event.DeviceType.NONE),
				123456789001L, null, 2, 1, 0, "", "", false);
		((com.alroza.ppbe.core.event.EventSink) reporter.newInstance(com.alroza.ppbe.agent.core.AgentContext.getInstance().getConnector(),
				new com.alroza.ppbe.core.statusreport.StatusSender())).onEvent(new com.alroza.ppbe.core.event.EventSink.EventNotice(
				new com.alroza.ppbe.core.event.ScheduledAction(action, 0, lostRecord, lostRecord.getTime()), lostRecord, action, lost));
		String stored = "";
		for (com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord row : com.alroza.ppbe.agent.web.util.SpringUtilAgent
				.getBean(com.alroza.ppbe.agent.database.dao.filedb.DbStatusRecordDao.class).findAll())
			if (row.getCreateDate().getTime() / 10 == 12345678900L)
				stored += row.getCreateDate().getTime() + " " + row.getType() + " " + row.getUtilityVolt() + " " + row.getBatteryCapacity() + "\n";
		Files.writeString(Path.of("report.txt"), stored);
		new com.alroza.ppbe.agent.core.action.ActionLogger(null).onEvent(notice);
		com.alroza.ppbe.agent.core.ClientRegistry clients = new com.alroza.ppbe.agent.core.ClientRegistry();
		clients.register(new com.alroza.ppbe.agent.core.Client(java.net.InetAddress.getByName("127.0.0.1"), java.net.InetAddress.getByName("255.0.0.0")));
		try (java.net.DatagramSocket socket = new java.net.DatagramSocket(7225, java.net.InetAddress.getByName("127.0.0.1"))) {
			socket.setSoTimeout(10000);
			new com.alroza.ppbe.agent.core.EventDispatcher(clients).notify(1700L, 5, 0L, clients.copyGroups(), com.alroza.ppbe.agent.core.EventDispatcher.MODE_GROUP);
			java.net.DatagramPacket packet = new java.net.DatagramPacket(new byte[65507], 65507);
			socket.receive(packet);
			com.alroza.ppbe.jaxb.Ppbe notify = com.alroza.ppbe.jaxb.PpbeFactory.getInstance().factoryPpbeBy(new String(packet.getData(), 0, packet.getLength()),
					com.alroza.ppbe.agent.core.AgentContext.getInstance().getDeviceConfig().getGeneral().getName().value());
			Files.writeString(Path.of("notice.txt"), notify.getEncryption().getSerial() + " " + notify.getContent().getEvent().getEventid()
					+ " " + notify.getContent().getEvent().getAgent());
		}
	}

	@org.junit.jupiter.api.Test
	void anEventIsReportedLoggedAndDeliveredToTheRegisteredClient() {
		String report = read(folder.resolve("report.txt"));
		assertTrue(report.startsWith("123456789000 5 ") && !report.contains("null"), () -> report + read(folder.resolve("out.txt")));
		assertEquals(1, report.split("\n").length, report);
		assertTrue(read(folder.resolve("out.txt")).contains("ACTION(log): 0th times, EVENT: "), () -> read(folder.resolve("out.txt")));
		assertTrue(read(folder.resolve("notice.txt")).startsWith("1700 5 ["), () -> read(folder.resolve("notice.txt")) + read(folder.resolve("out.txt")));
	}

	/**
	 * 011's older jobs over the running core, one line each: an event delivered by EventDeliverer to a
	 * client on this host (as the core's UDP transport receives it), EcoTaskManager's window for a task
	 * over the current hour (its callback fired), and a PDU publish taken in by StatusUpdater into the
	 * core's protected device record.
	 */
	static String core011Jobs() {
		StringBuilder lines = new StringBuilder();
		try {
			java.util.concurrent.LinkedBlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<>();
			com.alroza.ppbe.core.CoreContext.getInstance().eventTransport.addListener((message, from) -> {
				if (message.contains("<ppbe>") && message.contains("4711")) received.add(message);
			});
			com.alroza.ppbe.agent.core.EventDeliverer deliverer = new com.alroza.ppbe.agent.core.EventDeliverer(
					com.alroza.ppbe.agent.core.AgentContext.getInstance().getDeviceManager());
			com.alroza.ppbe.agent.core.RotatingList targets = new com.alroza.ppbe.agent.core.RotatingList("local");
			targets.addOrMoveToEnd(new com.alroza.ppbe.agent.core.AgentClient("deliver-client", java.net.InetAddress.getByName("127.0.0.1")));
			deliverer.dispatchEvent(4711L, 5, 1L, java.util.List.of(targets), com.alroza.ppbe.agent.core.EventDeliverer.TARGET_UNICAST);
			String message = received.poll(10, TimeUnit.SECONDS);
			com.alroza.ppbe.jaxb.Ppbe ppbe = message == null ? null : com.alroza.ppbe.jaxb.PpbeFactory.getInstance().factoryPpbeBy(message,
					com.alroza.ppbe.agent.core.OdmIdentity.getOdmName());
			lines.append(ppbe == null ? "none" : ppbe.getContent().getEvent().getEventid() + " " + ppbe.getEncryption().getSerial()).append('\n');
		} catch (Exception e) {
			lines.append(e).append('\n');
		}
		String lookup = "none";
		try {
			// the window is this hour's: a run in its last half minute waits for the next hour
			long toNextHour = 3600000 - java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE) * 60000L
					- java.util.Calendar.getInstance().get(java.util.Calendar.SECOND) * 1000L;
			if (toNextHour < 30000) Thread.sleep(toNextHour + 1000);
			int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
			com.alroza.ppbe.agent.core.EcoTaskSchedule task = new com.alroza.ppbe.agent.core.EcoTaskSchedule();
			task.setId(1);
			task.setPauseHour(hour);
			task.setResumeHour(hour + 1);
			for (int day = 1; day <= 7; day++) task.setWorkingDay(day, true);
			java.lang.reflect.Constructor<com.alroza.ppbe.agent.core.EcoTaskList> list = com.alroza.ppbe.agent.core.EcoTaskList.class.getDeclaredConstructor();
			list.setAccessible(true);
			com.alroza.ppbe.agent.core.EcoTaskList tasks = list.newInstance();
			tasks.getTasks().add(task);
			java.util.concurrent.CountDownLatch fired = new java.util.concurrent.CountDownLatch(1);
			Class<?> action = Class.forName("com.alroza.ppbe.agent.core.EcoTaskAction");
			Object callback = java.lang.reflect.Proxy.newProxyInstance(action.getClassLoader(), new Class<?>[] { action }, (proxy, method, args) -> {
				if (method.getName().equals("onTimeout")) fired.countDown();
				return null;
			});
			java.lang.reflect.Constructor<com.alroza.ppbe.agent.core.EcoTaskManager> manager = com.alroza.ppbe.agent.core.EcoTaskManager.class
					.getDeclaredConstructor(java.util.concurrent.ScheduledThreadPoolExecutor.class, com.alroza.ppbe.agent.core.EcoTaskList.class,
							action, com.alroza.utility.SynchronizedBoolean.class);
			manager.setAccessible(true);
			com.alroza.ppbe.agent.core.EcoTaskManager eco = manager.newInstance(new java.util.concurrent.ScheduledThreadPoolExecutor(1), tasks,
					callback, new com.alroza.utility.SynchronizedBoolean(true));
			java.util.Calendar end = java.util.Calendar.getInstance();
			end.set(java.util.Calendar.MINUTE, 0);
			end.set(java.util.Calendar.SECOND, 0);
			end.add(java.util.Calendar.HOUR_OF_DAY, 1);
			lines.append(fired.await(15, TimeUnit.SECONDS)).append(' ').append(Math.abs(eco.getWindowEnd() - end.getTimeInMillis()) < 1000)
					.append(' ').append(eco.getWindowStart() <= System.currentTimeMillis()).append('\n');
			eco.stop();
			lookup = (eco.getTaskById(2) == null) + " " + (eco.getTaskById(1) == task);
		} catch (Exception e) {
			lines.append(e).append('\n');
		}
		try {
			com.alroza.ppbe.agent.database.service.DbProtectedDeviceService devices = com.alroza.ppbe.agent.web.util.SpringUtilAgent
					.getBean(com.alroza.ppbe.agent.database.service.DbProtectedDeviceService.class);
			com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice pdu = new com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice();
			pdu.setDeviceId(1);
			pdu.setAddress("10.0.0.21");
			pdu.setType("Network");
			pdu.setOutlet(3);
			pdu.setInit(true);
			devices.save(pdu);
			com.alroza.ppbe.agent.core.StatusUpdater updater = new com.alroza.ppbe.agent.core.StatusUpdater(new com.alroza.utility.Timer("publish", true));
			updater.start();
			com.alroza.ppbe.core.xml.status.publish.Publish publish = new com.alroza.ppbe.core.xml.status.publish.Publish();
			com.alroza.ppbe.core.xml.status.publish.Data data = new com.alroza.ppbe.core.xml.status.publish.Data();
			data.setSrc("10.0.0.21");
			data.setBoot(7);
			data.setUpt(300L);
			data.setLlc(4);
			com.alroza.ppbe.core.xml.status.publish.System sys = new com.alroza.ppbe.core.xml.status.publish.System();
			sys.setN("pdu-rack-a");
			data.setSys(sys);
			publish.setData(data);
			updater.handlePublish(publish);
			com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice stored = devices.getProtectedDeviceByAddress("10.0.0.21");
			lines.append(stored.getName()).append(' ').append(stored.getBootTime()).append(' ').append(stored.getUpdateTime()).append(' ')
					.append(stored.getLoadListCount()).append(' ').append(stored.isInit()).append('\n');
		} catch (Exception e) {
			lines.append(e).append('\n');
		}
		lines.append(lookup).append('\n');
		return lines.toString();
	}

	/**
	 * The older jobs of 011 on the running core: the event reaches the client's port with its id and
	 * serial; the eco window of a task over this hour runs to the next hour and its callback fires; a
	 * fresh PDU publish updates the stored PDU (name, boot and update times, load list count).
	 */
	@org.junit.jupiter.api.Test
	void theOlderCoreJobsDeliverAnEventKeepAnEcoWindowAndTakeAPduPublish() {
		String[] jobs = read(folder.resolve("core011.txt")).split("\n");
		assertEquals("5 4711", jobs[0], () -> read(folder.resolve("out.txt")));
		assertEquals("true true true", jobs[1], () -> read(folder.resolve("out.txt")));
		assertEquals("pdu-rack-a 7 300 4 false", jobs[2], () -> read(folder.resolve("out.txt")));
	}

	/** EcoTaskManager finds a task by its id, and finds none for an id that no task has. */
	@org.junit.jupiter.api.Test
	void theEcoTaskLookupFindsNoTaskForAnUnknownId() {
		String[] jobs = read(folder.resolve("core011.txt")).split("\n");
		assertEquals("true true", jobs[3], () -> read(folder.resolve("out.txt")));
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
			// the readings are the stored status rows, which the core's poll saves again every 3 s: a run
			// may find one missing (seen once), so up to three runs are made
			String last = "nothing received on port 3052";
			for (int run = 0; run < 3; run++) {
				publisher.update(false, true, true, 7);
				publisher.run();
				for (String message; (message = received.poll(10, TimeUnit.SECONDS)) != null;)
					if (message.contains("ver=\"1.1\"")) {
						last = message;
						break;
					}
				if (last.matches("(?s).*<out s=\"[a-z ]*\" v=.*"))
					break;
			}
			return done[0] + "\n" + last;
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

	/**
	 * 009's PowerStatusPublisher run once over the running core (which schedules its twin
	 * RoutinePublisher; nothing starts this one): what the client publishStatus() stored receives.
	 */
	static String publishStatus009() {
		boolean[] done = new boolean[1];
		java.util.concurrent.BlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<String>();
		com.alroza.ppbe.core.CoreServices.getInstance().transport.addListener((data, source) -> received.add(data));
		try {
			com.alroza.ppbe.agent.core.SystemState state = com.alroza.ppbe.agent.core.SystemState.getInstance();
			com.alroza.ppbe.agent.core.PowerStatusPublisher publisher = new com.alroza.ppbe.agent.core.PowerStatusPublisher(
					state.getDeviceStatus(), state.getDeviceProperties(), AgentController.getInstance().getDeviceContext(),
					AgentController.getInstance().getShutdownTimes(), () -> done[0] = true);
			publisher.updateState(true, true, false, 9);
			publisher.run();
			for (String message; (message = received.poll(10, TimeUnit.SECONDS)) != null;)
				if (message.contains("ver=\"1.2\" hash=\"hmac-sha-1\""))
					return done[0] + "\n" + message;
			return done[0] + "\nnothing received on port 3052";
		} catch (Exception e) {
			return done[0] + "\n" + e;
		}
	}

	/**
	 * 009's status publish, signed, from the running core's poller, outlet cache and device
	 * context; a bypass asked while no shutdown request is in force keeps the change id.
	 */
	@org.junit.jupiter.api.Test
	void thePowerStatusPublishOf009CarriesTheUpsReadingsOfTheRunningCore() {
		String[] publish = read(folder.resolve("publish009.txt")).split("\n", 2);
		assertEquals("true", publish[0], publish[publish.length - 1]);
		assertTrue(publish[1].matches("(?s).*<data ver=\"1\\.2\" hash=\"hmac-sha-1\".*<auth code=\"[0-9A-F]{40}\"/>.*"), publish[1]);
		assertTrue(publish[1].contains(" bs=\"false\" ro=\"true\" sdbid=\"9\""), publish[1]);
		// the load from the poller's meters, the watts the load times the 900 W rating; two banks on, switched on, not controlled
		java.util.regex.Matcher output = java.util.regex.Pattern.compile("<out [^>]* l=\"(\\d+)\" w=\"([0-9.]+)\" b=\"o o\"").matcher(publish[1]);
		assertTrue(output.find() && (int) (Float.parseFloat(output.group(2)) / 9) == Integer.parseInt(output.group(1)), publish[1]);
		assertTrue(publish[1].contains(" bks=\"n n \" sw=\"1 1 \"") && publish[1].matches("(?s).*<batt [^>]* c=\"100\".*<sys [^>]* c=\"true\".*"), publish[1]);
	}

	/**
	 * 009's UPS MIB group UpsMibGroup2 over its DeviceInfoHandler on the running core (the core's
	 * SNMP agent registers the twin UpsMibGroup; nothing registers this one), on an MO server of
	 * its own: the model and battery charge it reads, then a quick self test written to its test
	 * id as a manager's SET reaches it, and whether the UPS reports its battery test running (15).
	 */
	static String mibGroup009() {
		try {
			org.snmp4j.agent.DefaultMOServer server = new org.snmp4j.agent.DefaultMOServer();
			new com.alroza.ppbe.agent.core.snmp.UpsMibGroup2(new com.alroza.ppbe.agent.core.snmp.DeviceInfoHandler()).registerMOs(server, null);
			java.util.function.Function<org.snmp4j.smi.OID, org.snmp4j.agent.mo.MOScalar> scalar = oid -> (org.snmp4j.agent.mo.MOScalar) server.lookup(
					new org.snmp4j.agent.DefaultMOQuery(new org.snmp4j.agent.DefaultMOContextScope(null, oid, true, oid, true)));
			String values = scalar.apply(com.alroza.ppbe.agent.core.snmp.UpsMibGroup2.identModelOid).getValue() + "\n"
					+ scalar.apply(com.alroza.ppbe.agent.core.snmp.UpsMibGroup2.batteryChargeRemainingOid).getValue() + "\n";
			com.alroza.ppbe.agent.database.service.DbDeviceStatusService statuses = com.alroza.ppbe.agent.web.util.SpringUtilAgent
					.getBean(com.alroza.ppbe.agent.database.service.DbDeviceStatusService.class);
			boolean before = statuses.getDbDeviceStatus(1L, 15).getBooleanValue(), running = false;
			scalar.apply(com.alroza.ppbe.agent.core.snmp.UpsMibGroup2.testIdOid).setValue(com.alroza.ppbe.agent.core.snmp.UpsMibGroup2.quickSelfTestOid);
			for (int i = 0; i < 40 && !running; i++) {
				Thread.sleep(250);
				running = statuses.getDbDeviceStatus(1L, 15).getBooleanValue();
			}
			// the test cancelled again (126), so that later jobs find the UPS on mains
			com.alroza.ppbe.agent.core.BatteryTestHelper cancel = com.alroza.ppbe.agent.core.SystemState.getInstance().createBatteryTask();
			cancel.stopBatteryTest();
			cancel.sendPendingChanges();
			return values + before + " " + running;
		} catch (Exception e) {
			return e.toString();
		}
	}

	/** The 009 UPS MIB group answers from the stand-in UPS and its quick self test runs on it. */
	@org.junit.jupiter.api.Test
	void theUpsMibGroupOf009AnswersAndStartsASelfTestOnTheRunningCore() {
		String mib = read(folder.resolve("mib009.txt"));
		// the model (52), the battery charge from the status poller's reading, then the test running
		assertEquals("SIM-1500LI\n100\nfalse true", mib, () -> mib + read(folder.resolve("out.txt")));
	}

	static String mgr011Jobs() {
		StringBuilder lines = new StringBuilder();
		try {
			com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice pdu = new com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice();
			pdu.setAddress("10.0.0.31");
			pdu.setType("Network");
			pdu.setOutlet(4);
			pdu.setStable(true);
			com.alroza.ppbe.agent.core.AgentContext.getInstance().getOutletRegistry().addDevice(pdu, true);
			com.alroza.ppbe.agent.database.model.filedb.DbClient stored = new com.alroza.ppbe.agent.database.model.filedb.DbClient();
			stored.setUid("mgr-client");
			stored.setAddress("127.0.0.1");
			com.alroza.ppbe.agent.web.util.SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbClientService.class).save(stored);
			java.util.List<String> heard = new java.util.ArrayList<>();
			com.alroza.ppbe.agent.core.DeviceManager2 clients = new com.alroza.ppbe.agent.core.DeviceManager2(new com.alroza.ppbe.agent.core.DeviceCallback() {
				public void onUpdate() { heard.add("update"); }
				public void onEmpty() { heard.add("empty"); }
			});
			com.alroza.ppbe.agent.core.AgentClient client = new com.alroza.ppbe.agent.core.AgentClient("mgr-client", java.net.InetAddress.getByName("127.0.0.1"));
			client.setProtectedDeviceAddress("10.0.0.31");
			int key = clients.addOrUpdateDevice(client, true);
			lines.append(clients.findDeviceId("127.0.0.1", "mgr-client") == key).append(' ').append(clients.matchesDevice("127.0.0.1", "mgr-client", key + 7))
					.append(' ').append(clients.findDeviceId("127.0.0.2", "mgr-client")).append(' ').append(client.getProtectedDeviceId() == pdu.getId())
					.append(' ').append(com.alroza.ppbe.agent.core.AgentContext.getInstance().getDeviceManager().getClientByUid("mgr-client").getProtectedDeviceId() == pdu.getId())
					.append(' ').append(heard).append('\n');
		} catch (Exception e) {
			lines.append(e).append('\n');
		}
		return lines.toString();
	}

	/**
	 * The agent clients' older registry on the running core: a client naming a stored PDU's address
	 * is found by host and uid under the key it was stored with (any key, by a scan), not from
	 * another host; it and its stored record are linked to the PDU's id; the callback hears the add.
	 */
	@org.junit.jupiter.api.Test
	void theOlderClientRegistryFindsAClientAndLinksItToItsPdu() {
		assertEquals("true true -1 true true [update]", read(folder.resolve("mgr011.txt")).trim(), () -> read(folder.resolve("out.txt")));
	}

	/** The grid's lost flag of a reachable PDU and a reachable client, then of a lost PDU and a lost client. */
	static String lostJobs() {
		StringBuilder lines = new StringBuilder();
		try {
			java.lang.reflect.Method build = com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder.class.getDeclaredMethod("buildEquipment",
					com.alroza.ppbe.agent.core.ProtectedDeviceManager.class, java.util.concurrent.ConcurrentHashMap.class, java.util.List.class,
					com.alroza.ppbe.agent.core.PowerEquipment.class);
			build.setAccessible(true);
			com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder grid = new com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder();
			for (boolean lost : new boolean[] { false, true }) {
				com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice pdu = new com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice();
				pdu.setAddress("10.0.0.61");
				pdu.setType("Network");
				pdu.setLost(lost);
				com.alroza.ppbe.agent.core.PowerEquipment pduItem = new com.alroza.ppbe.agent.core.PowerEquipment();
				pduItem.setFromPdu(pdu);
				com.alroza.ppbe.agent.database.model.filedb.DbClient client = new com.alroza.ppbe.agent.database.model.filedb.DbClient();
				client.setAddress("10.0.0.62");
				client.setLost(lost);
				com.alroza.ppbe.agent.core.PowerEquipment clientItem = new com.alroza.ppbe.agent.core.PowerEquipment();
				clientItem.setFromClient(client);
				com.alroza.ppbe.agent.core.ProtectedDeviceManager registry = com.alroza.ppbe.agent.core.AgentContext.getInstance().getOutletRegistry();
				lines.append(((com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment) build.invoke(grid, registry, null, null, pduItem)).isLost())
						.append(' ').append(((com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment) build.invoke(grid, registry, null, null, clientItem)).isLost())
						.append(lost ? "\n" : " ");
			}
		} catch (Throwable e) {
			lines.append(e).append('\n');
			e.printStackTrace();
		}
		return lines.toString();
	}

	/** A reachable PDU and a reachable client are shown as not lost in the power equipment grid, lost ones as lost. */
	@org.junit.jupiter.api.Test
	void theGridShowsReachablePdusAndClientsAsNotLost() {
		assertEquals("false false true true", read(folder.resolve("lost011.txt")).trim(), () -> read(folder.resolve("out.txt")));
	}

	static String outletJobs() {
		StringBuilder lines = new StringBuilder();
		try {
			com.alroza.ppbe.agent.core.OutletManager layout = new com.alroza.ppbe.agent.core.OutletManager();
			java.lang.reflect.Method sync = com.alroza.ppbe.agent.core.OutletManager.class.getDeclaredMethod("syncFromConfig");
			sync.setAccessible(true);
			sync.invoke(layout);
			com.alroza.ppbe.agent.core.PowerEquipment empty = layout.findGroup(0).getOutletsInSlot(3).firstElement();
			// the arranged outlet as the arrange page sends it: an equipment on the UPS's (tab 0) outlet 3
			com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment sent = new com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment();
			sent.setId(empty.getEquipmentId());
			sent.setType(com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Type.EQUIPMENT);
			sent.setAvailable(true);
			sent.setDeviceTabId(0);
			sent.setOutletId(3);
			sent.setName("nas-1");
			sent.setLocation("rack 2");
			sent.setContact("ops");
			sent.setAddress("10.0.0.41");
			sent.setPduAddress("");
			com.alroza.ppbe.agent.core.PowerEquipment placed = layout.changeOutlet(new com.alroza.ppbe.agent.core.PowerEquipment(sent),
					new com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful());
			com.alroza.ppbe.agent.database.model.filedb.DbEquipment stored = com.alroza.ppbe.agent.core.AgentContext.getInstance().getAlarms()
					.getEquipmentById(placed.getRefId());
			lines.append(placed == empty).append(' ').append(placed.getType()).append(' ').append(placed.getOutletId()).append(' ').append(placed.getName())
					.append(' ').append(stored.getName()).append(' ').append(stored.getOutletId()).append(' ').append(layout.findGroup(0).isSlotFree(3)).append('\n');
			try {
				layout.changeOutlet(new com.alroza.ppbe.agent.core.PowerEquipment(sent) {{ setEquipmentId(-5); }},
						new com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful());
				lines.append("no error").append('\n');
			} catch (com.alroza.ppbe.core.xmlservice.RequestException e) {
				lines.append(e.getErrCode()).append('\n');
			}
		} catch (Throwable e) {
			lines.append(e).append('\n');
			e.printStackTrace();
		}
		return lines.toString();
	}

	/**
	 * The older outlet layout on the running core: an equipment arranged onto the UPS's empty
	 * outlet 3 fills that outlet in place and is stored by the core's equipment manager; an
	 * outlet that is not in the layout is refused (code 42).
	 */
	@org.junit.jupiter.api.Test
	void theOlderOutletLayoutPlacesAnEquipmentOnAnEmptyOutlet() {
		String[] jobs = read(folder.resolve("outlets011.txt")).split("\n");
		assertEquals("true EQUIPMENT 3 nas-1 nas-1 3 false", jobs[0], () -> read(folder.resolve("out.txt")));
		assertEquals("42", jobs[1]);
	}
}
