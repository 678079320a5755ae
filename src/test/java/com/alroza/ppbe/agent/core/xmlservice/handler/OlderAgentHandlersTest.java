package com.alroza.ppbe.agent.core.xmlservice.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.json.preference.timezone.CustomTimeZoneObject;
import com.alroza.ppbe.agent.core.jsonservice.JsonRequestProcessor;
import com.alroza.ppbe.agent.core.jsonservice.handler.TimeZoneSettingsHandler;
import com.alroza.ppbe.agent.core.xmlservice.RequestProcessor;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.web.AgentWebApp;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.action.notification.recipient.Test;
import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xml.registry.Requests;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The older agent's handlers as their dispatchers call them, in the running agent (started by its
 * main, its core on the stand-in UPS library): a recipient test mails the recipient through the
 * core's notifier, and the time-zone setting is stored in the agent's settings file.
 */
class OlderAgentHandlersTest {

	@TempDir
	static Path folder;

	static Process process;

	/** The XML service's session, as the servlet keeps it after a login. */
	static class Session extends HashMap<String, Object> implements com.alroza.ppbe.core.xmlservice.SessionStore {
		public Object getAttribute(String name) { return get(name); }
		public void setAttribute(String name, Object value) { put(name, value); }
		public void removeAttribute(String name) { remove(name); }
		public boolean hasAttribute(String name) { return containsKey(name); }
	}

	/** Run as its own process: the agent's start, an SMTP server for the e-mail action, then the two calls. */
	public static void main(String[] args) throws Exception {
		Files.createDirectories(Path.of("etc"));
		AgentWebApp.main(new String[0]);
		// the core is running once it has its link to the stand-in UPS
		for (int i = 0; i < 240 && (AgentController.getInstance().getDeviceContext() == null
				|| !AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value()); i++) {
			Thread.sleep(500);
		}
		Files.writeString(Path.of("status.txt"), facility("ups.status", StatusHandler.class,
				com.alroza.ppbe.agent.core.xml.facility.ups.status.Target.class));
		Files.writeString(Path.of("spec.txt"), facility("ups.spec", SpecHandler.class,
				com.alroza.ppbe.agent.core.xml.facility.ups.spec.Target.class));
		Files.writeString(Path.of("equipment.txt"), equipment());
		ServerSocket smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		List<String> recipients = new CopyOnWriteArrayList<>();
		Thread server = new Thread(() -> serveSmtp(smtp, recipients));
		server.setDaemon(true);
		server.start();
		DbActionEmailService emails = SpringUtilAgent.getBean(DbActionEmailService.class);
		DbActionEmail email = emails.getDbActionEmail();
		email.setActivate(false);
		emails.save(email);
		Files.writeString(Path.of("recipient-test-off.txt"), recipientTest(recipients));
		email.setActivate(true);
		email.setSmtpHost("127.0.0.1");
		email.setPort(smtp.getLocalPort());
		email.setValidation(false);
		email.setSecureType(SecureType.NONE);
		email.setPosterName("agent");
		email.setPosterAddress("agent@example.com");
		emails.save(email);

		Files.writeString(Path.of("recipient-test.txt"), recipientTest(recipients));

		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		// the stand-in UPS's second bank off and on again, as the quick-control page asks for it
		Files.writeString(Path.of("bank-off.txt"), control("FORCED_POWER_OFF", session) + "\n" + bankState(false));
		Files.writeString(Path.of("bank-on.txt"), control("FORCED_POWER_ON", session) + "\n" + bankState(true));

		Request zone = new Request();
		zone.setCommand("time.zone.setting");
		zone.setHandlerClassName(TimeZoneSettingsHandler.class.getName());
		zone.setInquireClassName(CustomTimeZoneObject.class.getName());
		zone.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		String inquire = "{\"customTimeZone\":{\"timeZoneHour\":\"+05\",\"timeZoneMinute\":\"30\"}}";
		String json = "{\"ppbe\":{\"target\":{\"command\":\"time.zone.setting\"},\"inquire\":"
				+ new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(inquire) + "}}";
		StringWriter reply = new StringWriter();
		int code = new JsonRequestProcessor(registry(zone)).processRequest("/agent/json", json, new PrintWriter(reply, true), null);
		Files.writeString(Path.of("time-zone.txt"), code + "\n" + reply);
		// an event record that keeps a status record, asked for by its id as the JSON service dispatches the log record request
		com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord status = new com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord();
		status.setCreateDate(new java.util.Date());
		status.setUtilityVolt(229);
		SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbStatusRecordService.class).save(status);
		com.alroza.ppbe.agent.database.model.filedb.DbEventLog event = new com.alroza.ppbe.agent.database.model.filedb.DbEventLog();
		event.setEventId(1);
		event.setCreateDate(new java.util.Date());
		event.setRecordId(status.getId());
		SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbEventLogService.class).save(event);
		Request record = new Request();
		record.setCommand("logging.record");
		record.setHandlerClassName(com.alroza.ppbe.agent.core.jsonservice.handler.LoggingRecordHandler.class.getName());
		record.setInquireClassName(com.alroza.ppbe.agent.core.json.log.event.record.LogRecordObject.class.getName());
		record.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		StringWriter recordReply = new StringWriter();
		int recordCode = new JsonRequestProcessor(registry(record)).processRequest("/agent/json", "{\"ppbe\":{\"target\":{\"command\":\"logging.record\"},\"inquire\":"
				+ new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString("{\"loggingRecord\":{\"logId\":\"" + event.getId() + "\"}}") + "}}",
				new PrintWriter(recordReply, true), null);
		Files.writeString(Path.of("log-record.txt"), recordCode + "\n" + recordReply);
		// the status log page's first packet as the XML service dispatches it, the page size the status log screen left in the session
		Request statusLog = new Request();
		statusLog.setCommand("logs.status.present");
		statusLog.setHandlerClassName(LogsStatusHandler.class.getName());
		statusLog.setInquireClassName(com.alroza.ppbe.core.xml.logs.status.present.Query.class.getName());
		statusLog.setInquireSchema("schema/logs.status.present.xsd");
		statusLog.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session statusSession = new Session();
		statusSession.setAttribute("authPassed", Boolean.TRUE);
		statusSession.setAttribute("statusSizePerPage", 20);
		String statusBody = "<ppbe><target><command>logs.status.present</command></target><inquire><query mode=\"refresh\"><state current=\"0\" next=\"true\" sizePerRequest=\"20\"/></query></inquire></ppbe>";
		ByteArrayOutputStream statusOut = new ByteArrayOutputStream();
		int statusCode = new RequestProcessor(registry(statusLog)).process("/agent/xml",
				new ByteArrayInputStream(statusBody.getBytes(StandardCharsets.UTF_8)), statusOut, statusSession);
		Files.writeString(Path.of("status-log.txt"), statusCode + "\n" + statusOut.toString(StandardCharsets.UTF_8).replace("\n", ""));
		// the event log page's first packet as the XML service dispatches it: the event record stored above is listed
		Request eventLog = new Request();
		eventLog.setCommand("logs.event.present");
		eventLog.setHandlerClassName(LogsEventHandler.class.getName());
		eventLog.setInquireClassName(com.alroza.ppbe.core.xml.logs.event.present.Query.class.getName());
		eventLog.setInquireSchema("schema/logs.event.present.xsd");
		eventLog.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session eventSession = new Session();
		eventSession.setAttribute("authPassed", Boolean.TRUE);
		eventSession.setAttribute("sizePerPage", 500);
		String eventBody = "<ppbe><target><command>logs.event.present</command></target><inquire><query mode=\"refresh\"><state current=\"0\" next=\"true\" sizePerRequest=\"500\"/></query></inquire></ppbe>";
		ByteArrayOutputStream eventOut = new ByteArrayOutputStream();
		int eventCode = new RequestProcessor(registry(eventLog)).process("/agent/xml",
				new ByteArrayInputStream(eventBody.getBytes(StandardCharsets.UTF_8)), eventOut, eventSession);
		Files.writeString(Path.of("event-log.txt"), eventCode + "\n" + eventOut.toString(StandardCharsets.UTF_8).replace("\n", "") + "\n" + event.getId());
		Files.writeString(Path.of("load.txt"), loadList());
		String initiated = diagnostics("btnInitiate");
		// the page asks again until the stand-in UPS reports its battery test running (at most 30 s)
		String running = diagnostics(null);
		for (int i = 0; i < 60 && !running.contains("<initiateDisabled>true</initiateDisabled>"); i++, Thread.sleep(500)) {
			running = diagnostics(null);
		}
		Files.writeString(Path.of("diagnostics.txt"), initiated + "\n" + running);
		// the install's web application folder, where the export leaves its archive
		Files.createDirectories(Path.of("web/work/agent/webapp"));
		Files.writeString(Path.of("export.txt"), export());
		// a shutdown tomorrow with the UPS on again an hour later, added twice (the second is the same schedule)
		long off = System.currentTimeMillis() + 24 * 3600 * 1000L;
		Files.writeString(Path.of("schedule.txt"), schedule(off) + "\n" + schedule(off) + "\n" + storedSchedules());
		Files.writeString(Path.of("event-actions.txt"), eventActions());
		Request grid = new Request();
		grid.setCommand("power.equip.present");
		grid.setHandlerClassName(com.alroza.ppbe.agent.core.jsonservice.handler.PowerEquipPresentHandler.class.getName());
		grid.setAllowEmptyInquire(AllowEmptyInquire.MUST);
		StringWriter gridReply = new StringWriter();
		int gridCode = new JsonRequestProcessor(registry(grid)).processRequest("/agent/json",
				"{\"ppbe\":{\"target\":{\"command\":\"power.equip.present\"}}}", new PrintWriter(gridReply, true), null);
		Files.writeString(Path.of("grid.txt"), gridCode + "\n" + gridReply);
		Files.writeString(Path.of("backup-status.txt"), backupStatus());
		Files.writeString(Path.of("shutdown-setting.txt"), shutdownSetting());
		String pduAdded = arrange("SETUP", "{\"id\":-1,\"type\":\"PDU\",\"outletId\":5,\"name\":\"rack-pdu\",\"outletSize\":8,\"address\":\"\"}");
		// refreshed before the next change: the core drops a PDU not yet marked stable at its next poll check
		Files.writeString(Path.of("refresh.txt"), refresh());
		Files.writeString(Path.of("arrange.txt"), pduAdded + "\n" + arrange("SETUP", "{\"id\":1,\"type\":\"EQUIPMENT\",\"outletId\":2,"
				+ "\"name\":\"rack-server\",\"location\":\"room 2\",\"contact\":\"ops\",\"address\":\"\"}"));
		Files.writeString(Path.of("ups-config.txt"), upsConfig());
		Files.writeString(Path.of("register.txt"), register("client-0", "not-the-key") + "\n" + register("client-1", com.alroza.ppbe.agent.core.AgentKey.getPhraseKey())
				+ "\n" + register("client-2", com.alroza.ppbe.agent.core.AgentKey.getPhraseKey()));
		Files.writeString(Path.of("load-adjust.txt"), loadAdjust("type=\"equip\" action=\"ADD\" name=\"switch\" loc=\"room 3\" cont=\"net\" oid=\"3\""));
		Files.writeString(Path.of("load-adjust-removed.txt"), loadAdjust("type=\"ppbec\" action=\"MODIFY\" uid=\"no-such-client\" name=\"desk-pc\""));
		Files.writeString(Path.of("client-devices.txt"), clientDevices());
		// the equipment on outlet 2 removed as the grid sends it
		Files.writeString(Path.of("arrange-remove.txt"), arrange("REMOVE", "{\"id\":1,\"type\":\"EQUIPMENT\",\"outletId\":2,"
				+ "\"name\":\"rack-server\",\"location\":\"room 2\",\"contact\":\"ops\",\"address\":\"\"}"));
		Files.writeString(Path.of("done"), "UPS link " + AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value());
		System.exit(0);
	}

	/** A UPS status or spec request as the XML service processor dispatches it, once the core has set its agent context; its code and reply. */
	private static String facility(String command, Class<?> handler, Class<?> target) throws InterruptedException {
		for (int i = 0; i < 60 && com.alroza.ppbe.agent.core.AgentContext.getInstance() == null; i++) {
			Thread.sleep(500);
		}
		Request status = new Request();
		status.setCommand(command);
		status.setHandlerClassName(handler.getName());
		status.setInquireClassName(target.getName());
		status.setInquireSchema("schema/facility.ups.status.xsd");
		status.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>" + command + "</command></target><inquire><target facilityId=\"1\"/></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(status)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8);
	}

	/** An equipment added on outlet 2 as the XML service processor dispatches it; its code, reply and the equipment manager's names. */
	private static String equipment() {
		Request add = new Request();
		add.setCommand("power.equip.setting");
		add.setHandlerClassName(EquipmentHandler.class.getName());
		add.setInquireClassName(com.alroza.ppbe.agent.core.xml.power.equip.setting.Equipment.class.getName());
		add.setInquireSchema("schema/power.equip.setting.xsd");
		add.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>power.equip.setting</command></target><inquire><equipment><settingType>add</settingType>"
				+ "<name>rack-server</name><location>room 1</location><contact>ops</contact><outletId>2</outletId></equipment></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(add)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		StringBuilder names = new StringBuilder();
		for (com.alroza.ppbe.agent.database.model.filedb.DbEquipment e : com.alroza.ppbe.agent.core.AgentContext.getInstance().getAlarms().getEquipments()) {
			names.append(e.getName()).append('@').append(e.getOutletId()).append(' ');
		}
		return code + "\n" + out.toString(StandardCharsets.UTF_8) + "\n" + names.toString().trim();
	}

	/** The diagnostics page's request (a button pressed, or none) as the XML service processor dispatches it; its code and reply. */
	private static String diagnostics(String button) {
		Request request = new Request();
		request.setCommand("battery.backup.diagnostics");
		request.setHandlerClassName(BackupDiagnosticsHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.agent.core.xml.battery.backup.diagnostics.Diagnostics.class.getName());
		request.setInquireSchema("schema/battery.backup.diagnostics.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		session.setAttribute("org.apache.struts.action.LOCALE", java.util.Locale.ENGLISH);
		String body = "<ppbe><target><command>battery.backup.diagnostics</command></target><inquire><diagnostics>"
				+ (button == null ? "" : "<actionType>" + button + "</actionType>") + "</diagnostics></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8);
	}

	/** A once-only shutdown at the given time added as the XML service processor dispatches it; its code and reply. */
	private static String schedule(long off) {
		Request request = new Request();
		request.setCommand("agent.schedule.setting");
		request.setHandlerClassName(ScheduleHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.agent.core.xml.agent.schedule.ScheduleTask.class.getName());
		request.setInquireSchema("schema/agent.schedule.setting.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		session.setAttribute("org.apache.struts.action.LOCALE", java.util.Locale.ENGLISH);
		String body = "<ppbe><target><command>agent.schedule.setting</command></target><inquire><scheduleTask><id>0</id><actionType>add</actionType>"
				+ "<active>true</active><type>once__shutdown</type><offTime>" + off + "</offTime><onActive>true</onActive><onTime>" + (off + 3600000L)
				+ "</onTime><outlet>0</outlet><comment>nightly</comment><calibrationTimeOffset>0</calibrationTimeOffset></scheduleTask></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8);
	}

	/** The running core's stored schedules: description and off time of each. */
	private static String storedSchedules() {
		StringBuilder stored = new StringBuilder();
		for (com.alroza.ppbe.agent.database.model.filedb.DbSchedule s : SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbScheduleService.class).getDbSchedules()) {
			stored.append(s.getDescription()).append('@').append(s.getOffTime()).append(' ');
		}
		return stored.toString().trim();
	}

	/** The load list (the agent, its clients, equipment and PDUs) as the XML service processor dispatches its request; its code and reply. */
	private static String loadList() {
		Request request = new Request();
		request.setCommand("facility.load.list");
		request.setHandlerClassName(FacilityLoadListHandler.class.getName());
		request.setAllowEmptyInquire(AllowEmptyInquire.MUST);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>facility.load.list</command></target><inquire/></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * The power failure's (event 5) notification after 10 s, not resent, and shutdown after 120 s, and
	 * event 14 set equal to it, as the XML service processor dispatches them; its code, reply and
	 * both events' stored actions (broadcast invoke, delay, repeats; shutdown invoke, delay).
	 */
	private static String eventActions() {
		Request request = new Request();
		request.setCommand("event.action.setting");
		request.setHandlerClassName(ActionEventsHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.core.xml.event.action.EventActions.class.getName());
		request.setInquireSchema("schema/event.action.setting.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>event.action.setting</command></target><inquire><eventActions>"
				+ "<eventAction><eventId>5</eventId><notifyDelay>10</notifyDelay><renotifyDelay>-1</renotifyDelay><shutdownDelay>120</shutdownDelay></eventAction>"
				+ "<eventAction><eventId>14</eventId><equalToEventId>5</equalToEventId></eventAction>"
				+ "<type>events</type></eventActions></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		StringBuilder stored = new StringBuilder();
		for (int id : new int[] {5, 14}) {
			com.alroza.ppbe.database.model.filedb.DbAction a = com.alroza.ppbe.agent.core.EventManager.getInstance().getActions().getAction(id);
			stored.append(id).append(": notify ").append(a.getBroadcast().isInvoke()).append(' ').append(a.getBroadcast().getDelay())
					.append(' ').append(a.getBroadcast().getRepeatCount()).append(", shutdown ").append(a.getShutdown().isInvoke())
					.append(' ').append(a.getShutdown().getDelay()).append(", equal to ").append(a.getEqualToEventId()).append('\n');
		}
		return code + "\n" + out.toString(StandardCharsets.UTF_8) + "\n" + stored.toString().trim();
	}

	/** A preference export as the JSON service processor dispatches it; its code and reply. */
	private static String export() throws Exception {
		Request export = new Request();
		export.setCommand("preference.export");
		export.setHandlerClassName(com.alroza.ppbe.agent.core.jsonservice.handler.PreferenceExportHandler.class.getName());
		export.setAllowEmptyInquire(AllowEmptyInquire.MUST);
		String json = "{\"ppbe\":{\"target\":{\"command\":\"preference.export\"}}}";
		StringWriter reply = new StringWriter();
		int code = new JsonRequestProcessor(registry(export)).processRequest("/agent/json", json, new PrintWriter(reply, true), null);
		return code + "\n" + reply;
	}

	/** The battery backup status page's request as the JSON service processor dispatches it (English session); its code and reply. */
	private static String backupStatus() {
		Request request = new Request();
		request.setCommand("battery.backup.status");
		request.setHandlerClassName(com.alroza.ppbe.agent.core.jsonservice.handler.BackupStatusHandler.class.getName());
		request.setAllowEmptyInquire(AllowEmptyInquire.MUST);
		Session session = new Session();
		session.setAttribute("org.apache.struts.action.LOCALE", java.util.Locale.ENGLISH);
		StringWriter reply = new StringWriter();
		int code = new JsonRequestProcessor(registry(request)).processRequest("/agent/json",
				"{\"ppbe\":{\"target\":{\"command\":\"battery.backup.status\"}}}", new PrintWriter(reply, true), session);
		return code + "\n" + reply;
	}

	/**
	 * A shutdown delay of 300 s set as the XML service processor dispatches it while the core counts
	 * down a shutdown 120 s away; its code, reply, the stored delay and the core's shutdown time after.
	 */
	private static String shutdownSetting() {
		Request request = new Request();
		request.setCommand("action.setting.shutdown");
		request.setHandlerClassName(SettingShutdownHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.core.xml.action.setting.shutdown.Shutdown.class.getName());
		request.setInquireSchema("schema/action.setting.shutdown.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>action.setting.shutdown</command></target><inquire><shutdown><time>300</time>"
				+ "<type>shutdown</type><allowOffDevice>false</allowOffDevice><saveFileOnShutdown>false</saveFileOnShutdown>"
				+ "<hibernateEnable>false</hibernateEnable></shutdown></inquire></ppbe>";
		AgentController.getInstance().getShutdownTimes().setTime(System.currentTimeMillis() + 120 * 1000L);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8) + "\n"
				+ com.alroza.ppbe.agent.core.AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getDelayBeforeOsDied().value()
				+ " " + AgentController.getInstance().getShutdownTimes().getTime();
	}

	/** A quick control of bank 2 as the XML service processor dispatches it; its code and reply. */
	private static String control(String action, Session session) {
		Request control = new Request();
		control.setCommand("agent.setting.control");
		control.setHandlerClassName(SettingControlHandler.class.getName());
		control.setInquireClassName(QuickControl.class.getName());
		control.setInquireSchema("schema/agent.setting.control.xsd");
		control.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		String body = "<ppbe><target><command>agent.setting.control</command></target><inquire><quickControl><action>"
				+ action + "</action><outletId>2</outletId></quickControl></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(control)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8);
	}

	/** Whether bank 2 is switched on as the core last read it from the UPS (its module group), once it reads as expected or after 30 s. */
	private static String bankState(boolean expected) throws InterruptedException {
		Boolean on = null;
		for (int i = 0; i < 60 && !Boolean.valueOf(expected).equals(on); i++, Thread.sleep(500)) {
			DeviceStatusPoller.ModuleGroup modules = SystemState.getInstance().getDeviceStatus().getModuleGroup();
			on = modules.isAvailable() && modules.getModule(1) != null ? modules.getModule(1).isSwitchedOn() : null;
		}
		return "bank 2 on " + on;
	}

	/** An e-mail recipient test (TODO) as the XML service processor dispatches it; its code, reply and the mails' recipients. */
	private static String recipientTest(List<String> recipients) {
		Request test = new Request();
		test.setCommand("recipient.test");
		test.setHandlerClassName(RecipientTestHandler.class.getName());
		test.setInquireClassName(Test.class.getName());
		test.setInquireSchema("schema/recipient.test.xsd");
		test.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>recipient.test</command></target><inquire><test><action>TODO</action>"
				+ "<type>EMAIL</type><parameter>ops@example.com</parameter><language>en</language></test></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(test)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8) + "\n" + recipients;
	}

	private static Registry registry(Request request) {
		Registry registry = new Registry();
		registry.setRequests(new Requests());
		registry.getRequests().getRequests().add(request);
		return registry;
	}

	/** A plain SMTP server that takes every mail and keeps its recipients and subject. */
	private static void serveSmtp(ServerSocket server, List<String> recipients) {
		while (true) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
				Writer out = new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
				say(out, "220 test");
				boolean data = false;
				for (String line; (line = in.readLine()) != null;) {
					String command = line.toUpperCase();
					if (data) {
						if (line.equals(".")) {
							data = false;
							say(out, "250 ok");
						} else if (line.startsWith("Subject:")) {
							recipients.add(line);
						}
					} else if (command.startsWith("RCPT TO:")) {
						recipients.add(line.substring(8).trim());
						say(out, "250 ok");
					} else if (command.startsWith("DATA")) {
						data = true;
						say(out, "354 go on");
					} else if (command.startsWith("QUIT")) {
						say(out, "221 bye");
						break;
					} else {
						say(out, "250 ok");
					}
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	private static void say(Writer out, String line) throws java.io.IOException {
		out.write(line + "\r\n");
		out.flush();
	}

	@BeforeAll
	static void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", classpath,
				OlderAgentHandlersTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		process.waitFor(180, TimeUnit.SECONDS);
		assertEquals("UPS link true", read(folder.resolve("done")), () -> read(folder.resolve("out.txt")));
	}

	@AfterAll
	static void stop() {
		process.destroy();
	}

	@org.junit.jupiter.api.Test
	void aRecipientTestMailsTheRecipientThroughTheRunningCore() throws Exception {
		String[] answer = read(folder.resolve("recipient-test.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<value>SENT</value>"), answer[1]);
		assertTrue(answer[2].startsWith("[<ops@example.com>, Subject: This is a test email from "), answer[2]);
	}

	@org.junit.jupiter.api.Test
	void aStatusRequestAnswersWithTheUpsReadingsOfTheRunningCore() {
		String[] answer = read(folder.resolve("status.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		java.util.regex.Matcher input = java.util.regex.Pattern.compile("<input>.*?<voltage>(\\d+)</voltage>").matcher(answer[1]);
		assertTrue(input.find(), answer[1]);
		// the stand-in's mains: 230 V (in thousandths) within its 0.8 V swing
		assertTrue(Math.abs(Integer.parseInt(input.group(1)) - 230000) <= 800, answer[1]);
		assertTrue(answer[1].contains("<system linkState=\"true\">"), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void theBackupStatusAnswersWithTheUpsReadingsOfTheRunningCore() {
		String[] answer = read(folder.resolve("backup-status.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("\"communicationAvaiable\":true"), answer[1]);
		java.util.regex.Matcher utility = java.util.regex.Pattern.compile("\"utility\":\\{[^}]*\"voltage\":\"([\\d.]+)\"").matcher(answer[1]);
		assertTrue(utility.find(), answer[1]);
		// the stand-in's mains: 230 V within its 0.8 V swing (in tenths)
		assertTrue(Math.abs(Math.round(Double.parseDouble(utility.group(1)) * 10) - 2300) <= 8, answer[1]);
	}

	@org.junit.jupiter.api.Test
	void aLongerShutdownDelayIsStoredAndCancelsTheShorterCountdownOfTheRunningCore() {
		String[] answer = read(folder.resolve("shutdown-setting.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<successful"), answer[1]);
		assertEquals("300 -1", answer[2]);
	}

	@org.junit.jupiter.api.Test
	void aSpecRequestAnswersWithTheUpsModelOfTheRunningCore() {
		String[] answer = read(folder.resolve("spec.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<modelName>SIM-1500LI</modelName>"), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void anEquipmentAddedIsStoredByTheRunningCoresEquipmentManager() {
		String[] answer = read(folder.resolve("equipment.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<result>true</result>") && answer[1].contains("<name>rack-server</name>"), answer[1]);
		assertEquals("rack-server@2", answer[2]);
	}

	@org.junit.jupiter.api.Test
	void aQuickControlSwitchesTheUpsBankThroughTheRunningCore() {
		String[] off = read(folder.resolve("bank-off.txt")).split("\n");
		assertEquals("0", off[0], () -> read(folder.resolve("out.txt")));
		assertTrue(off[1].contains("<successful"), off[1]);
		assertEquals("bank 2 on false", off[2]);
		assertEquals("bank 2 on true", read(folder.resolve("bank-on.txt")).split("\n")[2]);
	}

	@org.junit.jupiter.api.Test
	void withTheEmailActionOffNoMailIsSentAndTheResultIsNone() {
		String[] answer = read(folder.resolve("recipient-test-off.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<value>NONE</value>"), answer[1]);
		assertEquals("[]", answer[2]);
	}

	@org.junit.jupiter.api.Test
	void aLogRecordRequestAnswersTheStatusReadingsKeptWithTheEventRecord() {
		String[] answer = read(folder.resolve("log-record.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("\"available\":true") && answer[1].contains("\"voltage\":229"), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void aLogRecordReplyHandsTheRecordInItsLoggingRecordWrapper() {
		String[] answer = read(folder.resolve("log-record.txt")).split("\n");
		assertTrue(answer[1].contains("\"loggingRecord\":{"), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void theStatusLogPageListsTheStoredStatusRecords() {
		String[] answer = read(folder.resolve("status-log.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<record") && answer[1].contains("<inputVolt>"), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void theEventLogPageListsTheStoredEventRecords() {
		String[] answer = read(folder.resolve("event-log.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<id>" + answer[2] + "</id>"), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void theTimeZoneSettingIsStoredInTheAgentsSettingsFile() throws Exception {
		String[] answer = read(folder.resolve("time-zone.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("\"result\":true"), answer[1]);
		assertTrue(read(folder.resolve("etc/config.properties")).contains("TimeZone=GMT+05\\:30"));
	}

	@org.junit.jupiter.api.Test
	void aBatteryTestStartedFromTheDiagnosticsPageRunsOnTheUps() {
		String[] answer = read(folder.resolve("diagnostics.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<communicationAvailable>true</communicationAvailable>"), answer[1]);
		// while the test runs the page refreshes every 5 s and neither a test nor a calibration may start
		assertEquals("0", answer[2]);
		assertTrue(answer[3].contains("<refreshRate>5</refreshRate>") && answer[3].contains("<initiateDisabled>true</initiateDisabled>")
				&& answer[3].contains("<startDisabled>true</startDisabled>"), answer[3]);
	}

	@org.junit.jupiter.api.Test
	void aPreferenceExportLeavesTheAgentsPreferenceInAnArchiveOfTheWebApp() throws Exception {
		String[] answer = read(folder.resolve("export.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		java.util.regex.Matcher uri = java.util.regex.Pattern.compile("\"uri\":\"/agent/temp/([^\"]+)\"").matcher(answer[1]);
		assertTrue(uri.find(), answer[1]);
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(folder.resolve("web/work/agent/webapp/temp").resolve(uri.group(1)).toFile())) {
			assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("preference.xml")),
					() -> zip.stream().map(java.util.zip.ZipEntry::getName).collect(java.util.stream.Collectors.joining(" ")));
		}
	}

	@org.junit.jupiter.api.Test
	void aScheduledShutdownIsStoredByTheRunningCoreAndTheSameOneAgainIsRefusedAsOverlapping() {
		String[] answer = read(folder.resolve("schedule.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<result>true</result>") && answer[1].contains("<overlapped>false</overlapped>"), answer[1]);
		java.util.regex.Matcher off = java.util.regex.Pattern.compile("<offTime>(\\d+)</offTime>").matcher(answer[1]);
		assertTrue(off.find(), answer[1]);
		assertEquals("0", answer[2]);
		assertTrue(answer[3].contains("<result>false</result>") && answer[3].contains("<overlapped>true</overlapped>")
				&& answer[3].contains("<scheduleLength>1</scheduleLength>"), answer[3]);
		assertEquals("nightly@" + off.group(1), answer[4]);
	}

	@org.junit.jupiter.api.Test
	void theLoadListHoldsTheAgentAndTheEquipmentStoredByTheRunningCore() {
		String[] answer = read(folder.resolve("load.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("id=\"0\"") && answer[1].contains("type=\"ppbea\""), answer[1]);
		assertTrue(answer[1].contains("loc=\"room 1\" name=\"rack-server\" oid=\"2\" type=\"equip\""), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void anEventsActionsAreStoredAndAnEventSetEqualToItTakesThem() {
		String[] answer = read(folder.resolve("event-actions.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<successful/>"), answer[1]);
		assertEquals("5: notify true 10 0, shutdown true 120, equal to 0", answer[2]);
		assertEquals("14: notify true 10 0, shutdown true 120, equal to 5", answer[3]);
	}

	@org.junit.jupiter.api.Test
	void theEquipmentGridHoldsTheEquipmentOnItsOutlet() {
		String[] answer = read(folder.resolve("grid.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("rack-server"), answer[1]);
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}

	/** A load adjustment as the XML service processor dispatches it; its code, reply and the equipment stored under the answered id. */
	private static String loadAdjust(String load) {
		Request request = new Request();
		request.setCommand("facility.load.adjust");
		request.setHandlerClassName(FacilityLoadAdjustHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.core.xml.facility.load.adjust.LoadAdjust.class.getName());
		request.setInquireSchema("schema/facility.load.adjust.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		session.setAttribute("org.apache.struts.action.LOCALE", java.util.Locale.ENGLISH);
		String body = "<ppbe><target><command>facility.load.adjust</command></target><inquire><loadAdjust>"
				+ "<load " + load + "/></loadAdjust></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("<loadId>(\\d+)</loadId>").matcher(out.toString(StandardCharsets.UTF_8));
		com.alroza.ppbe.agent.database.model.filedb.DbEquipment stored = id.find()
				? com.alroza.ppbe.agent.core.AgentContext.getInstance().getAlarms().getEquipmentById(Integer.parseInt(id.group(1))) : null;
		return code + "\n" + out.toString(StandardCharsets.UTF_8) + "\n"
				+ (stored == null ? "none" : stored.getName() + "@" + stored.getOutletId() + " " + stored.getLocation());
	}

	/**
	 * A client device search as the XML service processor dispatches it, a client answering the
	 * core's probe (its probe reply sent to the agent's UDP port), then the devices fetched from
	 * the first; both codes and replies.
	 */
	private static String clientDevices() throws Exception {
		String search = networkDevice("SEARCH");
		String agent = SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbSystemPreferenceService.class).getDbSystemPreference().getUid();
		byte[] probe = com.alroza.ppbe.jaxb.PpbeFactory.getInstance().createProbe(1L, com.alroza.ppbe.agent.core.EncryptionKeys.getEncryptionSeed(),
				agent, "desk-pc-uid", "00:1a:2b:3c:4d:5e", "127.0.0.1", 36000L, com.alroza.ppbe.jaxb.AppType.CLIENT, "desk-pc", "room 2", "ops", null)
				.getBytes(StandardCharsets.UTF_8);
		try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
			socket.send(new java.net.DatagramPacket(probe, probe.length, InetAddress.getLoopbackAddress(), 3052));
		}
		String fetched = networkDevice("FETCH");
		for (int i = 0; i < 20 && !fetched.contains("<device>"); i++, Thread.sleep(250)) {
			fetched = networkDevice("FETCH");
		}
		return search + "\n" + fetched;
	}

	private static String networkDevice(String action) {
		Request request = new Request();
		request.setCommand("network.device");
		request.setHandlerClassName(ClientDeviceHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.core.xml.network.device.Target.class.getName());
		request.setInquireSchema("schema/network.device.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>network.device</command></target><inquire><target><action>" + action
				+ "</action><index>0</index></target></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8);
	}

	@org.junit.jupiter.api.Test
	void aLoadAdjustAddsTheEquipmentToTheRunningCoresEquipmentManager() {
		String[] answer = read(folder.resolve("load-adjust.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<loadId>"), answer[1]);
		assertEquals("switch@3 room 3", answer[2]);
	}

	@org.junit.jupiter.api.Test
	void aClientModifiedAfterItWasRemovedIsRefused() {
		String[] answer = read(folder.resolve("load-adjust-removed.txt")).split("\n");
		assertEquals("33", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<fault>") && !answer[1].contains("<successful"), answer[1]);
		assertTrue(answer[1].contains("Modify failed: the target was removed."), answer[1]);
	}

	@org.junit.jupiter.api.Test
	void aClientDeviceSearchListsTheClientThatAnsweredTheCoresProbe() {
		String[] answer = read(folder.resolve("client-devices.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<state>PROCESS</state>"), answer[1]);
		assertEquals("0", answer[2]);
		// the client's MAC in capitals joined by dashes, as the device search page shows it
		assertTrue(answer[3].contains("<mac>00-1A-2B-3C-4D-5E</mac>") && answer[3].contains("<name>desk-pc</name>")
				&& answer[3].contains("<type>CLIENT</type>"), answer[3]);
	}

	/**
	 * The UPS configuration (present, then an output voltage of 220 V set up, then present again) as
	 * the XML service processor dispatches it; each code and reply, then the UPS's answer for its
	 * output voltage setting.
	 */
	private static String upsConfig() {
		String present = upsConfigRequest("facility.ups.config.present", com.alroza.ppbe.core.xml.facility.ups.config.Target.class,
				"schema/facility.ups.status.xsd", "<target facilityId=\"1\"/>");
		String setup = upsConfigRequest("facility.ups.config.setup", com.alroza.ppbe.core.xml.facility.ups.config.Config.class,
				"schema/facility.ups.config.setup.xsd", "<config facilityId=\"1\"><output><voltage value=\"220\"/></output></config>");
		String after = upsConfigRequest("facility.ups.config.present", com.alroza.ppbe.core.xml.facility.ups.config.Target.class,
				"schema/facility.ups.status.xsd", "<target facilityId=\"1\"/>");
		// the UPS's own output voltage setting (property 66), asked through its driver as the core asks it
		StringBuffer ups = new StringBuffer();
		new com.alroza.ppbe.agent.core.converse.DriverTransaction().request("1\n66\n", ups);
		return present + "\n" + setup + "\n" + after + "\n" + ups.toString().trim().replace("\n", " ");
	}

	private static String upsConfigRequest(String command, Class<?> inquire, String schema, String body) {
		Request request = new Request();
		request.setCommand(command);
		request.setHandlerClassName(ConfigHandler.class.getName());
		request.setInquireClassName(inquire.getName());
		request.setInquireSchema(schema);
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml", new ByteArrayInputStream(("<ppbe><target><command>" + command
				+ "</command></target><inquire>" + body + "</inquire></ppbe>").getBytes(StandardCharsets.UTF_8)), out, session);
		return code + "\n" + out.toString(StandardCharsets.UTF_8).replace("\n", "");
	}

	/**
	 * A client's registration signed with the given key, carrying the agent's boot count and time,
	 * as the XML service processor dispatches it; its code, reply and the name the core's client
	 * manager then keeps for the client (null when none).
	 */
	private static String register(String uid, String key) throws Exception {
		com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference agent = SpringUtilAgent
				.getBean(com.alroza.ppbe.agent.database.service.DbSystemPreferenceService.class).getDbSystemPreference();
		com.alroza.ppbe.core.xml.client.setup.Data data = new com.alroza.ppbe.core.xml.client.setup.Data();
		data.setCuid(uid);
		data.setIp("127.0.0.1");
		data.setName("host-" + uid);
		data.setOid("1");
		data.setBoot(agent.getBootCount());
		data.setUpt(agent.getBootTime());
		data.setHash("hmac-sha-1");
		com.alroza.ppbe.core.xml.client.setup.Auth auth = new com.alroza.ppbe.core.xml.client.setup.Auth();
		auth.setCode(com.alroza.utility.EncryptHMAC.getInstance().encode(key,
				new com.alroza.utility.JaxbUtils().toString(com.alroza.ppbe.core.xml.client.setup.Data.class, data).getBytes()));
		com.alroza.ppbe.core.xml.client.setup.Setup setup = new com.alroza.ppbe.core.xml.client.setup.Setup();
		setup.setData(data);
		setup.setAuth(auth);
		StringWriter xml = new StringWriter();
		javax.xml.bind.Marshaller marshaller = javax.xml.bind.JAXBContext.newInstance(com.alroza.ppbe.core.xml.client.setup.Setup.class).createMarshaller();
		marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		marshaller.marshal(setup, xml);
		Request request = new Request();
		request.setCommand("client.setup");
		request.setHandlerClassName(RegisterHandler.class.getName());
		request.setInquireClassName(com.alroza.ppbe.core.xml.client.setup.Setup.class.getName());
		request.setInquireSchema("schema/client.setup.xsd");
		request.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(request)).process("/agent/xml", new ByteArrayInputStream(("<ppbe><target><command>client.setup</command></target><inquire>"
				+ xml + "</inquire></ppbe>").getBytes(StandardCharsets.UTF_8)), out, session);
		com.alroza.ppbe.agent.database.model.filedb.DbClient kept = com.alroza.ppbe.agent.core.AgentContext.getInstance().getDeviceManager().getClientByUid(uid);
		return code + "\n" + out.toString(StandardCharsets.UTF_8).replace("\n", "") + "\n" + (kept == null ? null : kept.getName());
	}

	@org.junit.jupiter.api.Test
	void theUpsConfigurationAnswersTheUpsSettingsAndAnOutputVoltageSetReachesTheUps() {
		String[] answer = read(folder.resolve("ups-config.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("<voltage") && answer[1].contains("value=\"230\"") && answer[1].contains("acceptList=\"220 230 240\""), answer[1]);
		assertEquals("0", answer[2]);
		assertTrue(answer[3].contains("<successful"), answer[3]);
		assertTrue(answer[5].contains("value=\"220\""), answer[5]);
		assertTrue(answer[6].endsWith("66;0 220"), answer[6]);
	}

	@org.junit.jupiter.api.Test
	void aClientRegistrationSignedWithTheAgentsKeyIsKeptByTheCoreAndTheNextIsRefusedWithoutALicence() {
		String[] answer = read(folder.resolve("register.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		// signed with another key: refused as failed authentication
		assertTrue(answer[1].contains("res=\"13\""), answer[1]);
		assertEquals("null", answer[2]);
		assertTrue(answer[4].contains("res=\"0\""), answer[4]);
		assertEquals("host-client-1", answer[5]);
		assertTrue(answer[7].contains("res=\"15\""), answer[7]);
		assertEquals("null", answer[8]);
	}

	/** An equipment set up or removed as the JSON service dispatches the grid's arrange; its code, reply and the PDUs and equipments the core keeps. */
	private static String arrange(String action, String equipment) {
		Request arrange = new Request();
		arrange.setCommand("power.equip.arrange");
		arrange.setHandlerClassName(com.alroza.ppbe.agent.core.jsonservice.handler.PowerEquipArrangeHandler.class.getName());
		arrange.setInquireClassName(com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeObject.class.getName());
		arrange.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		String inquire = "{\"arrange\":{\"action\":\"" + action + "\",\"equipment\":" + equipment + "}}";
		StringWriter reply = new StringWriter();
		int code;
		try {
			code = new JsonRequestProcessor(registry(arrange)).processRequest("/agent/json", "{\"ppbe\":{\"target\":{\"command\":\"power.equip.arrange\"},\"inquire\":"
					+ new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(inquire) + "}}", new PrintWriter(reply, true), null);
		} catch (Exception e) {
			return e.toString();
		}
		StringBuilder pdus = new StringBuilder();
		for (com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice pdu : com.alroza.ppbe.agent.core.AgentContext.getInstance().getOutletRegistry().getDevices()) {
			pdus.append(pdu.getName()).append('@').append(pdu.getOutlet()).append(' ');
		}
		for (com.alroza.ppbe.agent.database.model.filedb.DbEquipment e : com.alroza.ppbe.agent.core.AgentContext.getInstance().getAlarms().getEquipments()) {
			pdus.append(e.getName()).append('@').append(e.getOutletId()).append(' ').append(e.getLocation()).append(' ');
		}
		return code + "\n" + reply.toString().replace("\n", "") + "\n" + pdus.toString().trim();
	}

	/** The grid's refresh as the JSON service dispatches it, then the equipment page's first refresh (nothing shown yet) as the XML service does; their codes and replies. */
	private static String refresh() {
		Request grid = new Request();
		grid.setCommand("power.equip.refresh");
		grid.setHandlerClassName(com.alroza.ppbe.agent.core.jsonservice.handler.PowerEquipRefreshHandler.class.getName());
		grid.setAllowEmptyInquire(AllowEmptyInquire.MUST);
		StringWriter gridReply = new StringWriter();
		int gridCode;
		try {
			gridCode = new JsonRequestProcessor(registry(grid)).processRequest("/agent/json",
					"{\"ppbe\":{\"target\":{\"command\":\"power.equip.refresh\"}}}", new PrintWriter(gridReply, true), null);
		} catch (Exception e) {
			return e.toString();
		}
		Request page = new Request();
		page.setCommand("power.equipment.refresh.init");
		page.setHandlerClassName(PowerEquipRefreshHandler.class.getName());
		page.setInquireClassName(com.alroza.ppbe.agent.core.xml.power.equip.Equipments.class.getName());
		page.setInquireSchema("schema/power.equipment.refresh.xsd");
		page.setAllowEmptyInquire(AllowEmptyInquire.DENY);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);
		String body = "<ppbe><target><command>power.equipment.refresh.init</command></target><inquire><equipments/></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = new RequestProcessor(registry(page)).process("/agent/xml",
				new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		return gridCode + "\n" + gridReply.toString().replace("\n", "") + "\n" + code + "\n" + out.toString(StandardCharsets.UTF_8).replace("\n", "");
	}

	@org.junit.jupiter.api.Test
	void aPduArrangedOnAnEmptyOutletIsAddedAndAnEquipmentArrangedAnewIsEditedByTheRunningCore() {
		String[] answer = read(folder.resolve("arrange.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("\"type\":\"PDU\"") && answer[1].contains("\"name\":\"rack-pdu\""), answer[1]);
		assertTrue(answer[2].startsWith("rack-pdu@5 ") && answer[2].contains("rack-server@2 room 1"), answer[2]);
		// the equipment on outlet 2 set up again with another location: edited in place, not added
		assertEquals("0", answer[3]);
		assertTrue(answer[4].contains("\"type\":\"EQUIPMENT\"") && answer[4].contains("\"location\":\"room 2\""), answer[4]);
		assertTrue(answer[5].contains("rack-server@2 room 2"), answer[5]);
	}

	@org.junit.jupiter.api.Test
	void anEquipmentArrangedForRemovalIsRemovedByTheRunningCore() {
		String[] answer = read(folder.resolve("arrange-remove.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertEquals("rack-pdu@5 switch@3 room 3", answer[2]);
	}

	@org.junit.jupiter.api.Test
	void aRefreshListsTheEquipmentOfTheRunningCore() {
		String[] answer = read(folder.resolve("refresh.txt")).split("\n");
		assertEquals("0", answer[0], () -> read(folder.resolve("out.txt")));
		assertTrue(answer[1].contains("rack-server") && answer[1].contains("rack-pdu"), answer[1]);
		assertEquals("0", answer[2]);
		// nothing was shown yet, so the stored equipment comes back as new
		assertTrue(answer[3].matches(".*<equipment [^>]*name=\"rack-server\"[^>]*new=\"true\"[^>]*/>.*")
				|| answer[3].matches(".*<equipment [^>]*new=\"true\"[^>]*name=\"rack-server\"[^>]*/>.*"), answer[3]);
	}
}
