package com.alroza.ppbe.agent.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.ui.web.actions.BackupInformation;
import com.alroza.ppbe.agent.ui.web.actions.LoginXml;
import com.alroza.ppbe.agent.ui.web.actions.ProtectedSystemInfo;
import com.alroza.ppbe.agent.ui.web.actions.quickconfig.QuickResult;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.javascriptproduce.JavascriptServlet;
import com.alroza.ppbe.agent.ui.web.forms.SystemInfoForm;
import com.alroza.ppbe.agent.web.AgentWebApp;
import com.alroza.ppbe.core.team.i18nMessages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The older agent's Struts screens as Struts calls them (execute with the request, its form and
 * its mapping), in the running agent (started by its main, its core on the stand-in UPS library):
 * the battery backup information and quick-configuration result screens show the stand-in UPS's
 * model (the result screen lists the events only when some event's action is on), the power
 * equipment script (as its servlet serves it) gives the core's equipment grid, the protected system's
 * summary tells the UPS on line as working, and the XML login screen
 * lets in a client that gives the agent's phrase key and refuses one that does not.
 */
class OlderAgentScreensTest {

	@TempDir
	static Path folder;

	static Process process;

	/** Run as its own process: the agent's start, then the screens. */
	public static void main(String[] args) throws Exception {
		try {
			screens();
		} finally {
			System.exit(0);
		}
	}

	private static void screens() throws Exception {
		Files.createDirectories(Path.of("etc"));
		AgentWebApp.main(new String[0]);
		for (int i = 0; i < 240 && (AgentController.getInstance().getDeviceContext() == null
				|| !AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value()
				|| AgentContext.getInstance() == null); i++) {
			Thread.sleep(500);
		}
		MapForm information = new MapForm();
		execute(new BackupInformation(), information, new MockHttpServletRequest());
		Files.writeString(Path.of("information.txt"), information.getValue("upsModel") + "\n" + information.getValue("ratingPower"));

		MapForm result = new MapForm();
		execute(new QuickResult(), result, new MockHttpServletRequest());
		Files.writeString(Path.of("result.txt"), result.getValue("upsModel") + "\n" + result.getValue("actionHasActivated")
				+ "\n" + !((List<?>) result.getValue("allEvents")).isEmpty());

		MockHttpServletRequest script = new MockHttpServletRequest("GET", "/js/power_equipments.js");
		script.setPathInfo("/power_equipments.js");
		MockHttpServletResponse equipments = new MockHttpServletResponse();
		new JavascriptServlet().doGet(script, equipments);
		Files.writeString(Path.of("equipments.txt"), equipments.getContentAsString());

		SystemInfoForm summary = new SystemInfoForm();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute(Globals.LOCALE_KEY, Locale.ENGLISH);
		execute(new ProtectedSystemInfo(), summary, request);
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(Locale.ENGLISH);
		Files.writeString(Path.of("summary.txt"), ((List<?>) summary.getValue("msgNormal")).contains(messages.getString("ups_normal"))
				+ "\n" + ((List<?>) summary.getValue("msgWarn")).contains(messages.getString("communication_not_establish")));

		String key = AgentContext.getInstance().getDeviceConfig().getGeneral().getEncryptionKey().value();
		String in = login(key, "1.3");
		String out = login(key + "x", "1.3");
		Files.writeString(Path.of("login.txt"), in + "\n" + out + "\n" + (in + out).contains(key));
		Files.writeString(Path.of("login-refused.txt"), login(key, "1.2") + "\n" + login(key, "1.4") + "\n" + post("<login>"));
		// the event log screen as Struts calls it: a stored record of a system event the filter keeps is listed first (newest)
		com.alroza.ppbe.core.event.EventDefinition tested = null;
		for (com.alroza.ppbe.core.event.EventDefinition event : new com.alroza.ppbe.core.event.EventCatalog2().all())
			if (tested == null && event != null && event.getRuleType() == com.alroza.ppbe.core.event.EventCategory.MANAGEMENT)
				tested = event;
		com.alroza.ppbe.agent.database.model.filedb.DbEventLog log = new com.alroza.ppbe.agent.database.model.filedb.DbEventLog();
		log.setEventId(tested.id());
		log.setVariables("[]");
		log.setCreateDate(new java.util.Date(System.currentTimeMillis() + 60_000));
		com.alroza.ppbe.agent.web.util.SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbEventLogService.class).save(log);
		MapForm logPage = new MapForm();
		MockHttpServletRequest logRequest = new MockHttpServletRequest();
		execute(new com.alroza.ppbe.agent.ui.web.actions.LogEvent(), logPage, logRequest);
		java.util.Vector<?> listed = (java.util.Vector<?>) logPage.getValue("eventLogs");
		Files.writeString(Path.of("events.txt"), logPage.getValue("filterVisible") + "\n" + ((Integer) logRequest.getAttribute("totalCount") > 0)
				+ "\n" + (listed.isEmpty() ? "none" : ((com.alroza.ppbe.agent.ui.web.models.EventLog) listed.get(0)).getId().equals(String.valueOf(log.getId()))));
		// the event log screen while the session's filter keeps that one event and the stored settings keep none: its severity and category are shown
		String specific;
		try {
			com.alroza.ppbe.core.xml.logs.event.present.Filter kept = new com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy().createFilter();
			kept.getCategory().setSpecific(tested.id());
			com.alroza.utility.EmptySessionPersister persister = new com.alroza.utility.EmptySessionPersister();
			persister.context = kept;
			MockHttpServletRequest specificRequest = new MockHttpServletRequest();
			specificRequest.getSession().setAttribute("filterPersister", persister);
			MapForm specificPage = new MapForm();
			execute(new com.alroza.ppbe.agent.ui.web.actions.LogEvent(), specificPage, specificRequest);
			specific = specificPage.getValue("specificEventSeverity") + "\n" + specificPage.getValue("specificEventCategory");
		} catch (Exception e) {
			specific = e.toString();
		}
		Files.writeString(Path.of("specific.txt"), specific + "\n" + tested.level() + "\n" + tested.getRuleType() + "\n"
				+ (new com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy().getSpecific() != tested.id()));
		// the status log screen as Struts calls it: a stored record with a second phase's input voltage shows input voltage per phase
		com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord record = new com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord();
		record.setCreateDate(new java.util.Date(System.currentTimeMillis() + 60_000));
		record.setUtilityVolt(230);
		record.setUtilityVoltP2(231);
		com.alroza.ppbe.agent.web.util.SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbStatusRecordService.class).save(record);
		MapForm statusPage = new MapForm();
		MockHttpServletRequest statusRequest = new MockHttpServletRequest();
		execute(new com.alroza.ppbe.agent.ui.web.actions.LogStatus(), statusPage, statusRequest);
		Files.writeString(Path.of("status.txt"), statusPage.getValue("filterVisible") + "\n" + ((Integer) statusRequest.getAttribute("totalCount") > 0)
				+ "\n" + statusPage.getValue("inputVoltMultiPhase") + "\n" + ((java.util.Vector<?>) statusPage.getValue("recordEntities")).isEmpty());
		// the UPS backup configuration page's model, filled from the running core: the UPS's output voltage, its choices and their labels
		com.alroza.ppbe.agent.ui.web.models.BackupConfigBean backup = new com.alroza.ppbe.agent.ui.web.models.BackupConfigBean();
		backup.setLanguage("en");
		Files.writeString(Path.of("backup.txt"), backup.isOutputVoltAvailable() + "\n" + backup.isOutputVoltConfigurable() + "\n"
				+ new com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy(false).getOutputVoltage() + "\n" + backup.getOutputVoltages()
				+ "\n" + String.join(",", backup.getOutputVoltageLabels()));
		Files.writeString(Path.of("done"), "UPS link " + AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value());
	}

	private static MockHttpServletResponse execute(Action action, MapForm form, MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		action.execute(mapping, form, request, response);
		return response;
	}

	/** A login of this version with this phrase key, posted as a client posts it; the reply and whether the session is let in. */
	private static String login(String phraseKey, String version) throws Exception {
		return post("<login><credential>" + phraseKey + "</credential><version>" + version + "</version></login>");
	}

	private static String post(String document) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/agent/xml/login.xml");
		request.setContent(document.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = execute(new LoginXml(), null, request);
		return response.getContentAsString().replace("\n", "") + " " + request.getSession().getAttribute("isUserValid");
	}

	@BeforeAll
	static void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", classpath,
				OlderAgentScreensTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		process.waitFor(180, TimeUnit.SECONDS);
		assertEquals("UPS link true", read(folder.resolve("done")), () -> read(folder.resolve("out.txt")));
	}

	@AfterAll
	static void stop() {
		process.destroy();
	}

	@Test
	void theBackupInformationScreenShowsTheRunningUpsModelAndRating() {
		String[] screen = read(folder.resolve("information.txt")).split("\n");
		assertEquals("SIM-1500LI", screen[0], () -> read(folder.resolve("out.txt")));
		assertTrue(screen[1].contains("VA") || screen[1].contains("W"), screen[1]);
	}

	@Test
	void theQuickResultShowsTheUpsAndListsTheEventsOnlyWhenAnActionIsOn() {
		String[] screen = read(folder.resolve("result.txt")).split("\n");
		assertEquals("SIM-1500LI", screen[0], () -> read(folder.resolve("out.txt")));
		assertEquals(screen[1], screen[2]);
	}

	@Test
	void thePowerEquipmentScriptGivesTheRunningCoresEquipmentGrid() {
		String script = read(folder.resolve("equipments.txt"));
		assertTrue(script.startsWith("var powerEquipsObj={") && script.trim().endsWith("};"), script);
	}

	@Test
	void theSummaryTellsTheLinkedUpsAsWorking() {
		assertEquals("true\nfalse", read(folder.resolve("summary.txt")), () -> read(folder.resolve("out.txt")));
	}

	@Test
	void theEventLogScreenListsTheStoredEventRecords() {
		assertEquals("true\ntrue\ntrue", read(folder.resolve("events.txt")), () -> read(folder.resolve("out.txt")));
	}

	@Test
	void theEventLogScreenShowsTheEventThatTheSessionsFilterKeeps() {
		String[] page = read(folder.resolve("specific.txt")).split("\n");
		assertTrue(page.length == 5 && page[4].equals("true"), () -> read(folder.resolve("specific.txt")));
		assertEquals(page[2] + "\n" + page[3], page[0] + "\n" + page[1], () -> read(folder.resolve("out.txt")));
	}

	@Test
	void theStatusLogScreenListsTheStoredStatusRecords() {
		assertEquals("true\ntrue\ntrue\nfalse", read(folder.resolve("status.txt")), () -> read(folder.resolve("out.txt")));
	}

	@Test
	void theXmlLoginLetsInTheAgentsPhraseKeyOnly() {
		String[] replies = read(folder.resolve("login.txt")).split("\n");
		assertTrue(replies[0].contains("<result>1</result>") && replies[0].endsWith(" valid"), replies[0]);
		assertTrue(replies[1].contains("<result>5</result>") && replies[1].endsWith(" null"), replies[1]);
		// neither reply gives the phrase key away
		assertEquals("false", replies[2]);
	}

	@Test
	void anOlderOrNewerVersionOrAnUnreadableLoginIsRefusedEvenWithTheRightKey() {
		String[] replies = read(folder.resolve("login-refused.txt")).split("\n");
		assertTrue(replies[0].contains("<result>3</result>") && replies[0].endsWith(" null"), replies[0]);
		assertTrue(replies[1].contains("<result>4</result>") && replies[1].endsWith(" null"), replies[1]);
		assertTrue(replies[2].contains("<result>2</result>") && replies[2].endsWith(" null"), replies[2]);
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}

	@Test
	void theBackupConfigurationModelOffersTheUpsOutputVoltageAndItsChoices() {
		String[] page = read(folder.resolve("backup.txt")).split("\n");
		assertEquals("true\ntrue\n230\n[220, 230, 240]", String.join("\n", page[0], page[1], page[2], page[3]), () -> read(folder.resolve("out.txt")));
		assertEquals(3, page[4].split(",").length, page[4]);
		assertTrue(page[4].startsWith("220 ") && page[4].contains("230 "), page[4]);
	}
}
