package com.alroza.ppbe.slave.core.xmlservice.handler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.xml.action.notification.recipient.Result;
import com.alroza.ppbe.core.xml.action.notification.recipient.TestAction;
import com.alroza.ppbe.core.xml.action.notification.recipient.TestType;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.xml.event.action.EventActions;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.xml.ps.outlet.Status;
import com.alroza.ppbe.slave.core.xml.slave.shutdown.setting.ShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.ui.web.actions.quickconfig.QuickShutdown;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.web.ClientWebApp;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * The older client's outlet status, shutdown setting and recipient test handlers, called as their
 * dispatcher calls them (execute(context, request)) on the running client core, and the quick-shutdown
 * warning checks on two shutdown times: the client started alone from an empty folder, in a process of
 * its own, fed through outlet 2 of an EPDU whose outlets wait 60 and 120 seconds before turning off.
 */
class OlderClientJobsTest {

	private static Path folder;
	private static String text;

	/** Starts the client, then runs the jobs in its process and prints what they gave. */
	public static void main(String[] args) throws Exception {
		ClientWebApp.main(new String[0]);
		try {
			run();
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		} finally {
			System.exit(0);
		}
	}

	private static void run() throws Exception {
		// the core's event thread, which runs an action test, starts after the foundation
		for (int i = 0; i < 240 && (SlaveCoreService.getInstance().getFoundation() == null
				|| com.alroza.ppbe.slave.core.SlaveCoreService2.getInstance().getEventThread() == null); i++) {
			Thread.sleep(500);
		}
		DbDevice device = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 1);
		device.setAddress("192.0.2.7");
		device.setPowerSystemType(5);
		device.setConnectOutlet(2);
		device.setAvailable(true);
		SpringUtilClient.getBean(DbDeviceService.class).save(device);
		DbDeviceProperty property = SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), 1);
		property.setOutletOffDelay("60 120");
		SpringUtilClient.getBean(DbDevicePropertyService.class).save(property);
		DbDeviceStatus status = SpringUtilClient.getBean(DbDeviceStatusService.class)
				.getDeviceStatusByDeviceIdAndPowerSupplyId(device.getId().intValue(), 1);
		status.setOutputOutlet("o g");
		SpringUtilClient.getBean(DbDeviceStatusService.class).save(status);
		DbSystemPreference preference = SlaveContext.getInstance().getSystemPreference();
		preference.setPreventOSShutTimeInsufficient(false);
		SlaveContext.getInstance().saveSystemPreference(preference);

		// the quick-shutdown page's warning checks on two shutdown times: 90 and 300 seconds
		InformationProxy information = new InformationProxy();
		for (int time : new int[] { 90, 300 }) {
			DbActionShutdownSetting settings = SlaveContext.getInstance().getShutdownSettings();
			settings.setDelayBeforeOSDied(time);
			SlaveContext.getInstance().saveShutdownSettings(settings);
			ActionMapping mapping = new ActionMapping();
			mapping.addForwardConfig(new ActionForward("QUICK_SHUTDOWN", "/pages/quickConfig/quick_shutdown.jsp", false));
			MapForm page = new MapForm();
			new QuickShutdown().execute(mapping, page, null, null);
			System.out.println("warning " + time + ": " + information.isShutdownWarningSupported() + " "
					+ information.isShutdownWarningNeeded() + " " + information.isShutdownWarningSuppressed() + " warned "
					+ page.getValue("shutdownSettingWarned"));
		}
		// the same 300 seconds once the client keeps the outlet from turning off early: the warning is suppressed
		preference = SlaveContext.getInstance().getSystemPreference();
		preference.setPreventOSShutTimeInsufficient(true);
		SlaveContext.getInstance().saveSystemPreference(preference);
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("QUICK_SHUTDOWN", "/pages/quickConfig/quick_shutdown.jsp", false));
		MapForm page = new MapForm();
		new QuickShutdown().execute(mapping, page, null, null);
		System.out.println("warning suppressed: " + information.isShutdownWarningSuppressed() + " warned "
				+ page.getValue("shutdownSettingWarned"));
		// the power supply's outlet status
		Status outlet = (Status) new ProtectedSystemOutletStatusHandler().execute(null, null);
		System.out.println("outlet status: " + outlet.getPowerSystemType() + " pending off " + outlet.isIsPendingOff()
				+ " off " + outlet.isHasOff() + " time not enough " + outlet.isShutdownTimeNotEnough());
		// the shutdown setting as the quick shutdown page asks it
		ShutdownSetting inquire = new ShutdownSetting();
		inquire.setSyncMode(false);
		inquire.setNeedLock(false);
		ShutdownSetting setting = (ShutdownSetting) new ShutdownSettingHandler().execute(null, inquire);
		System.out.println("shutdown setting: " + setting.getPowerSystemType() + " outlet " + setting.getOutletId()
				+ " different " + setting.isShutdownTimeDifferent());
		// an e-mail recipient test with no mail server set
		com.alroza.ppbe.core.xml.action.notification.recipient.Test test = new com.alroza.ppbe.core.xml.action.notification.recipient.Test();
		test.setAction(TestAction.TODO);
		test.setType(TestType.EMAIL);
		test.setParameter("ops@example.invalid");
		test.setLanguage("en");
		System.out.println("recipient test: " + ((Result) new RecipientTestHandler().execute(null, test)).getValue());
		// the event actions as the event-action page posts them: one UPS event notified after 60 seconds with its
		// shutdown off, a second one mirroring it
		java.util.Iterator<?> events = EventManager.getInstance().getEventActionSet(DeviceType.UPS).getEvents().all().iterator();
		int first = ((EventDefinition) events.next()).id();
		int second = ((EventDefinition) events.next()).id();
		EventActions actions = javax.xml.bind.JAXB.unmarshal(new java.io.StringReader("<eventActions>"
				+ "<eventAction><equalToEventId>" + first + "</equalToEventId><eventId>" + second + "</eventId></eventAction>"
				+ "<eventAction><notifyDelay>60</notifyDelay><shutdownDelay>-1</shutdownDelay><eventId>" + first
				+ "</eventId></eventAction><type>ups</type></eventActions>"), EventActions.class);
		new ActionEventsHandler().execute(null, actions);
		DbActionManager stored = EventManager.getInstance().getEventActionSet(DeviceType.UPS).getActions();
		DbAction a = stored.getAction(first), b = stored.getAction(second);
		System.out.println("event actions: " + a.getEmail().isInvoke() + " " + a.getEmail().getDelay() + " "
				+ a.getShutdown().isInvoke() + " mirror " + b.getEmail().isInvoke() + " " + b.getEmail().getDelay() + " "
				+ b.getShutdown().isInvoke() + " of " + (b.getEqualToEventId() == first));
		// an action test of a system event whose action runs a command script: the script runs with the event's id
		EventDefinition tested = null;
		DbActionManager system = EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM).getActions();
		for (Object e : EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM).getEvents().all()) {
			EventDefinition d = (EventDefinition) e;
			if ((!d.isSendable() || d.isForced()) && !d.isHidden() && !system.getAction(d.getActionId()).getShutdown().isInvoke()) {
				tested = d;
				break;
			}
		}
		Path script = Files.createDirectories(Path.of("extcmd")).resolve("test.sh");
		Files.writeString(script, "#!/bin/sh\necho \"$EVENT_ID $EVENT_STAGE\" > \"$(dirname \"$0\")/ran.txt\"\n");
		script.toFile().setExecutable(true);
		DbAction action = system.getAction(tested.getActionId());
		action.getCommand().setInvoke(true);
		action.getCommand().setDelay(0);
		action.getCommand().setFileName("test.sh");
		system.saveAction(action);
		com.alroza.ppbe.core.xml.event.action.ActionTest actionTest = new com.alroza.ppbe.core.xml.event.action.ActionTest();
		actionTest.setType("system");
		actionTest.setEventId(tested.id());
		Object answer = new ActionTestHandler().execute(null, actionTest);
		Path ran = Path.of("extcmd", "ran.txt");
		for (int i = 0; i < 40 && !Files.exists(ran); i++) {
			Thread.sleep(250);
		}
		System.out.println("action test: " + answer.getClass().getSimpleName() + " " + (tested.id() + " OCCUR").equals(
				Files.exists(ran) ? Files.readString(ran).trim() : "none") + " " + (Files.exists(ran) ? Files.readString(ran).trim() : "none") + " event " + tested.id());
		// a preference export of the client folder: the zip leaves out the information file and carries the
		// preference the client core stores (its power-supply policy)
		Files.createDirectories(Path.of("web", "work", "client", "webapp"));
		Files.createDirectories(Path.of("etc", "client"));
		Files.writeString(Path.of("etc", "client", "preference.xml"), "<preference><version>3.0</version></preference>");
		Files.writeString(Path.of("etc", "client", "information.xml"), "<information/>");
		com.alroza.ppbe.slave.core.json.preference.export.ExportResult exported = (com.alroza.ppbe.slave.core.json.preference.export.ExportResult)
				((com.alroza.ppbe.slave.core.json.preference.export.ExportResultObject) new com.alroza.ppbe.slave.core.jsonservice.handler.PreferenceExportHandler().handle(null, null)).getObject();
		String name = exported.getUri().substring(exported.getUri().lastIndexOf('/') + 1);
		StringBuilder entries = new StringBuilder();
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(Path.of("web", "work", "client", "webapp", "temp", name).toFile())) {
			for (java.util.zip.ZipEntry entry : java.util.Collections.list(zip.entries())) {
				if (entry.getName().endsWith("preference.xml") || entry.getName().endsWith("information.xml")) {
					entries.append(entry.getName()).append(' ').append(new String(zip.getInputStream(entry).readAllBytes())
							.contains("<powerSupplyPolicy>")).append(' ');
				}
			}
		}
		System.out.println("export: " + exported.getUri().startsWith("/client/temp/preference_export_client_") + " " + entries.toString().trim()
				+ " temp copy left " + Files.exists(Path.of("etc", "temp")));
		// the agent connection handler registers a UPS at an address nothing answers from: the master is stored
		// and linked, the other channels are cleared, and the state tells the master is unreachable
		com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo register = new com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo();
		register.setAction(com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo.Action.REGISTER);
		register.setConnectionType(com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo.REGISTER_TYPE_UPS);
		com.alroza.ppbe.slave.core.json.power.config.connect.agent.MasterDevice master = new com.alroza.ppbe.slave.core.json.power.config.connect.agent.MasterDevice();
		master.setAddress(" 192.0.2.9 ");
		master.setOutletId(1);
		register.setMaster(master);
		com.alroza.ppbe.slave.core.json.power.config.connect.agent.State state = (com.alroza.ppbe.slave.core.json.power.config.connect.agent.State)
				new com.alroza.ppbe.slave.core.jsonservice.handler.AgentConnectionInfoHandler().handle(null, register);
		boolean negotiating = state.isNegotiating();
		// then fetched, as the page polls it, once no link is negotiating (the core keeps trying an address
		// nothing answers from, so its negotiation is cleared as a new registration clears it)
		SlaveContext.getInstance().getConnectionState().clearNegotiating();
		com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo fetch = new com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo();
		fetch.setAction(com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo.Action.FETCHING);
		state = (com.alroza.ppbe.slave.core.json.power.config.connect.agent.State)
				new com.alroza.ppbe.slave.core.jsonservice.handler.AgentConnectionInfoHandler().handle(null, fetch);
		DbDevice registered = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 1);
		DbDevice secondChannel = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 2);
		System.out.println("agent connection: negotiating " + negotiating + " then " + state.getConnectionType() + " "
				+ state.getMasterAddress() + " status " + state.getConnectionStatus() + " lost " + state.isCommunicationLost()
				+ " stored " + registered.getAddress() + " " + registered.getConnectType() + " " + registered.isAvailable() + " "
				+ registered.getConnectOutlet() + " second " + secondChannel.getAddress() + " " + secondChannel.isAvailable());
		// the event log page as Struts calls it: a stored record of the tested system event is listed
		com.alroza.ppbe.slave.database.model.filedb.DbEventLog log = new com.alroza.ppbe.slave.database.model.filedb.DbEventLog();
		log.setEventId(tested.id());
		log.setCreateDate(new java.util.Date());
		SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbEventLogService.class).save(log);
		org.springframework.mock.web.MockHttpServletRequest request = new org.springframework.mock.web.MockHttpServletRequest();
		ActionMapping logMapping = new ActionMapping();
		logMapping.addForwardConfig(new ActionForward("LOG_EVENT", "/pages/logs/event_log.jsp", false));
		MapForm logPage = new MapForm();
		new com.alroza.ppbe.slave.ui.web.actions.EventLogging().execute(logMapping, logPage, request, null);
		java.util.Vector<?> listed = (java.util.Vector<?>) logPage.getValue("eventLogs");
		boolean found = false;
		for (Object listedLog : listed) {
			found |= listedLog.toString() != null && ((com.alroza.ppbe.slave.ui.web.models.EventLog) listedLog).getDescription() != null;
		}
		System.out.println("event log: total " + request.getAttribute("totalCount") + " listed " + listed.size() + " described "
				+ found + " filter " + logPage.getValue("filterVisible"));
		// with no week day chosen in the stored filter, no record can match: the page shows none
		com.alroza.ppbe.database.service.DbActionLogFilterService filters = SpringUtilClient.getBean(com.alroza.ppbe.database.service.DbActionLogFilterService.class);
		com.alroza.ppbe.database.model.filedb.DbActionLogFilter noDays = filters.getDbActionLogFilter();
		noDays.setTimeScopeSunday(false);
		noDays.setTimeScopeMonday(false);
		noDays.setTimeScopeTuesday(false);
		noDays.setTimeScopeWednesday(false);
		noDays.setTimeScopeThursday(false);
		noDays.setTimeScopeFriday(false);
		noDays.setTimeScopeSaturday(false);
		filters.save(noDays);
		org.springframework.mock.web.MockHttpServletRequest emptyRequest = new org.springframework.mock.web.MockHttpServletRequest();
		MapForm emptyPage = new MapForm();
		ActionForward shown = new com.alroza.ppbe.slave.ui.web.actions.EventLogging().execute(logMapping, emptyPage, emptyRequest, null);
		System.out.println("event log without days: " + shown.getName() + " total " + emptyRequest.getAttribute("totalCount") + " listed "
				+ emptyPage.getValue("eventLogs"));
		// the older agent state builder on the registered master (the agent connection above, an EPDU since the first
		// steps): with no layout read yet, the outlet choices are the outlet model's default images (ids 0 to 8)
		com.alroza.ppbe.slave.core.json.power.config.connect.agent.State built = new com.alroza.ppbe.slave.core.jsonservice.AgentStateBuilder().getState();
		System.out.println("agent state: outlet " + built.getOutletId() + " of " + built.getOutletOptions().size() + " pdu "
				+ built.getPduId() + " show master " + built.isShowMasterAddress() + " slave " + built.isShowSlaveAddress());
		// the older probe responder on the client core's UDP receiver: an agent's probe (uptime 0) is answered with
		// the client's stored uid and name, sealed with the client's key
		java.util.concurrent.LinkedBlockingQueue<com.alroza.ppbe.jaxb.Ppbe> answers = new java.util.concurrent.LinkedBlockingQueue<>();
		com.alroza.ppbe.core.SystemConfigHolder.getInstance().networkReceiver.addListener((message, sender) -> {
			com.alroza.ppbe.jaxb.Ppbe probed = message.contains("<probe") ? com.alroza.ppbe.jaxb.PpbeFactory.getInstance()
					.factoryPpbeBy(message, com.alroza.ppbe.slave.core.AuthKey.getAuthKey()) : null;
			if (probed != null && probed.getContent().getProbe().getType() == com.alroza.ppbe.jaxb.AppType.CLIENT)
				answers.add(probed);
		});
		new com.alroza.ppbe.slave.core.ProbeResponder();
		com.alroza.utility.net.Network.send("127.0.0.1", 3052, com.alroza.ppbe.jaxb.PpbeFactory.getInstance().createProbe(7L,
				com.alroza.ppbe.slave.core.AuthKey.getAuthKey(), "agent-probe", "", null, "127.0.0.1", 0L,
				com.alroza.ppbe.jaxb.AppType.AGENT, "agent", "", "", "0").getBytes());
		com.alroza.ppbe.jaxb.Ppbe probeAnswer = answers.poll(10, TimeUnit.SECONDS);
		DbSystemPreference client = SlaveContext.getInstance().getSystemPreference();
		System.out.println("probe answer: " + (com.alroza.utility.net.LocalNetworkInfo.getInstance().getAllNetworkIps().isEmpty()
				? "no address to answer from" : probeAnswer == null ? "none" : probeAnswer.getContent().getProbe().getAskUid() + " "
				+ client.getUid().equals(probeAnswer.getContent().getProbe().getResponseUid()) + " "
				+ String.valueOf(client.getName()).equals(probeAnswer.getContent().getProbe().getName()) + " serial "
				+ probeAnswer.getEncryption().getSerial()));
		olderEventManager();
		olderDeviceQuery();
		deviceDiscovery();
		olderStatusUpdater();
		System.out.flush();
	}

	@BeforeAll
	static void startClient() throws Exception {
		folder = Files.createTempDirectory("older-client");
		Path source = new File("016_slave/src/main/resources").toPath().toAbsolutePath();
		Path resources = folder.resolve("resources");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, resources.resolve(source.relativize(file).toString()));
			}
		}
		Path run = Files.createDirectory(folder.resolve("run"));
		// a PDU's basic information and load list, which the client's own web server on 3052 serves for the discovery
		Files.createDirectories(resources.resolve("static"));
		Files.writeString(resources.resolve("static/basicinfo.xml"), "<information><system model=\"PDU-PROBED\" device=\"2\" type=\"1\" outlet=\"8\"/></information>");
		Files.writeString(resources.resolve("static/loadlist.xml"), "<loadlist llc=\"0\"/>");
		Path out = folder.resolve("out.txt");
		String classpath = resources + File.pathSeparator + System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				OlderClientJobsTest.class.getName()).directory(run.toFile()).redirectErrorStream(true)
				.redirectOutput(out.toFile()).start();
		try {
			process.waitFor(180, TimeUnit.SECONDS);
			text = Files.readString(out);
		} finally {
			process.destroy();
			process.waitFor(60, TimeUnit.SECONDS);
		}
	}

	@AfterAll
	static void clean() throws Exception {
		try (Stream<Path> files = Files.walk(folder)) {
			files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	@Test
	void theWarningIsNeededOnlyWhenTheShutdownTimeExceedsTheOutletsOffDelay() {
		assertTrue(text.contains("warning 90: true false false warned false"), text);
		assertTrue(text.contains("warning 300: true true false warned true"), text);
		assertTrue(text.contains("warning suppressed: true warned false"), text);
	}

	@Test
	void theOutletStatusReadsThePowerSupplysOutlet() {
		assertTrue(text.contains("outlet status: EPDU pending off true off false time not enough true"), text);
	}

	@Test
	void theShutdownSettingAnswersTheOutletAndItsTime() {
		assertTrue(text.contains("shutdown setting: EPDU outlet 2 different true"), text);
	}

	@Test
	void aRecipientTestWithoutAMailServerAnswers() {
		assertTrue(text.contains("recipient test: FAIL"), text);
	}

	@Test
	void anActionTestRunsTheEventsCommandScript() {
		assertTrue(text.contains("action test: Successful true"), text);
	}

	@Test
	void aPreferenceExportZipsTheClientFolderWithTheStoredPreference() {
		assertTrue(text.contains("export: true preference.xml true temp copy left false"), text);
	}

	@Test
	void anAgentConnectionStoresTheMasterAndTellsItIsUnreachable() {
		assertTrue(text.contains("agent connection: negotiating true then 1 192.0.2.9 status 2 lost true stored 192.0.2.9 1 true 1 second null false"), text);
	}

	@Test
	void theEventLogPageListsTheStoredRecords() {
		assertTrue(text.contains("event log: total 1 listed 1 described true filter true"), text);
	}

	@Test
	void anEventLogFilterWithoutDaysListsNothing() {
		assertTrue(text.contains("event log without days: LOG_EVENT total 0 listed null"), text);
	}

	@Test
	void aMirroredEventTakesTheSettingsItsEventGetsInTheSameRequest() {
		assertTrue(text.contains("event actions: true 60 false mirror true 60 false of true"), text);
	}

	@Test
	void theAgentStateOffersTheMastersOutlets() {
		assertTrue(text.contains("agent state: outlet 1 of 9 pdu 0 show master true slave false"), text);
	}

	@Test
	void anAgentsProbeIsAnsweredWithTheClientsIdentity() {
		// the responder answers from each address but loopback: a host with none has nothing to answer from
		org.junit.jupiter.api.Assumptions.assumeFalse(text.contains("probe answer: no address to answer from"), text);
		assertTrue(text.contains("probe answer: agent-probe true true serial 7"), text);
	}


	/**
	 * The older client's status updater on the running core: power supply 1's UPS at the agent's address 127.0.0.1,
	 * registered, keeps alive; then the agent's publish (signed with the encryption seed, sent to the core's UDP
	 * listener on 3052) tells it runs on battery: the updater keeps that state for the outlet and the core logs event 5.
	 */
	private static void olderStatusUpdater() throws Exception {
		DbDevice device = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 1);
		device.setAddress("127.0.0.1");
		device.setConnectType(1);
		device.setPowerSystemType(1);
		device.setConnectOutlet(1);
		device.setAvailable(true);
		SpringUtilClient.getBean(DbDeviceService.class).save(device);
		// registered, as the core's register listener marks it: the agent's power system type, the link established
		com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getAgentConnection(1, device.getId()).setType((short) 1);
		com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getOutletState(1, device.getId()).setEstablished(true);
		StringBuffer failures = new StringBuffer();
		com.alroza.ppbe.slave.core.loadlist.StatusUpdater updater = new com.alroza.ppbe.slave.core.loadlist.StatusUpdater(
				new com.alroza.ppbe.slave.core.loadlist.LoadListListener() {
					public void onFailure(String address) {
						failures.append(address);
					}

					public void onLoaded() {
					}
				}, new com.alroza.utility.Timer("status updater test", true));
		updater.recordKeepalive("127.0.0.1", javax.xml.bind.JAXB.unmarshal(new java.io.StringReader(
				"<keepalive><data boot=\"1\" upt=\"100\"/></keepalive>"), com.alroza.ppbe.core.xml.client.keepalive.Keepalive.class));
		String data = "<data boot=\"1\" upt=\"101\" src=\"127.0.0.1\" llc=\"0\"><inp s=\"p\"/><sys c=\"true\" s=\"\" m=\"OR1500\"/>"
				+ "<env s=\"r\"/></data>";
		String publish = "<publish>" + data + "<auth code=\"" + com.alroza.utility.EncryptHMAC.getInstance().encode(
				com.alroza.ppbe.slave.core.AuthKey.getAuthKey(), data.getBytes()) + "\"/></publish>";
		try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
			socket.send(new java.net.DatagramPacket(publish.getBytes(), publish.length(), java.net.InetAddress.getLoopbackAddress(), 3052));
		}
		com.alroza.ppbe.slave.core.powersupply.Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDevice(1);
		for (int i = 0; i < 40 && !outlet.getCounters().isOnBattery(); i++) {
			Thread.sleep(250);
		}
		boolean logged = false;
		for (int i = 0; i < 40 && !logged; i++, Thread.sleep(250)) {
			for (com.alroza.ppbe.slave.database.model.filedb.DbEventLog log : SpringUtilClient.getBean(
					com.alroza.ppbe.slave.database.dao.filedb.DbEventLogDao.class).findAll()) {
				logged |= log.getEventId() == 5;
			}
		}
		System.out.println("older status updater: online " + updater.isOnline("127.0.0.1") + " model " + updater.getDevice("127.0.0.1")
				.getUpsModel().getValue() + " on battery " + outlet.getCounters().isOnBattery() + " event 5 logged " + logged
				+ " failures " + failures.length());
		// publishes are ordered by boot count and uptime: a repeat of uptime 101 telling the mains is back changes
		// nothing, the next one (uptime 102) does, and the core logs event 6; its battery asks to be replaced: event 129
		boolean repeated = true;
		for (long uptime : new long[] { 101, 102 }) {
			data = "<data boot=\"1\" upt=\"" + uptime + "\" src=\"127.0.0.1\" llc=\"0\"><inp s=\"g\"/><batt s=\"r\"/></data>";
			publish = "<publish>" + data + "<auth code=\"" + com.alroza.utility.EncryptHMAC.getInstance().encode(
					com.alroza.ppbe.slave.core.AuthKey.getAuthKey(), data.getBytes()) + "\"/></publish>";
			try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
				socket.send(new java.net.DatagramPacket(publish.getBytes(), publish.length(), java.net.InetAddress.getLoopbackAddress(), 3052));
			}
			for (int i = 0; i < 20 && outlet.getCounters().isOnBattery(); i++) {
				Thread.sleep(250);
			}
			repeated &= uptime != 101 || outlet.getCounters().isOnBattery();
		}
		String events = "";
		for (int i = 0; i < 40 && !(events.contains(" 6 ") && events.contains(" 129 ")); i++, Thread.sleep(250)) {
			events = " ";
			for (com.alroza.ppbe.slave.database.model.filedb.DbEventLog log : SpringUtilClient.getBean(
					com.alroza.ppbe.slave.database.dao.filedb.DbEventLogDao.class).findAll()) {
				events += log.getEventId() + " ";
			}
		}
		System.out.println("older status updater repeat: still on battery " + repeated + " then on battery "
				+ outlet.getCounters().isOnBattery() + " event 6 logged " + events.contains(" 6 ") + " battery replace "
				+ outlet.getCounters().isBatteryReplace() + " event 129 logged " + events.contains(" 129 "));
		// an environment section with a temperature and no status letters: the mains loss it tells is still applied
		data = "<data boot=\"1\" upt=\"103\" src=\"127.0.0.1\" llc=\"0\"><inp s=\"p\"/><sys c=\"true\"/><env t=\"750\"/></data>";
		publish = "<publish>" + data + "<auth code=\"" + com.alroza.utility.EncryptHMAC.getInstance().encode(
				com.alroza.ppbe.slave.core.AuthKey.getAuthKey(), data.getBytes()) + "\"/></publish>";
		try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
			socket.send(new java.net.DatagramPacket(publish.getBytes(), publish.length(), java.net.InetAddress.getLoopbackAddress(), 3052));
		}
		for (int i = 0; i < 20 && !outlet.getCounters().isOnBattery(); i++) {
			Thread.sleep(250);
		}
		System.out.println("older status updater environment without status: on battery " + outlet.getCounters().isOnBattery());
	}

	@Test
	void theOlderStatusUpdaterKeepsTheAgentsBatteryStateAndLogsItsEvent() {
		assertTrue(text.contains("older status updater: online true model OR1500 on battery true event 5 logged true failures 0"), text);
	}

	@Test
	void theOlderStatusUpdaterSkipsARepeatedPublish() {
		assertTrue(text.contains("older status updater repeat: still on battery true then on battery false event 6 logged true battery replace true event 129 logged true"), text);
	}

	@Test
	void theOlderStatusUpdaterAppliesAPublishWhoseEnvironmentHasNoStatus() {
		assertTrue(text.contains("older status updater environment without status: on battery true"), text);
	}

	/**
	 * The older client's event manager on the running core's action tables: an event that several device kinds
	 * raise answers from the last kind whose actions are available (ATS, then PDU, then UPS), a UPS-only event from
	 * the UPS set with its stored action, and an event no kind raises falls back to the system set.
	 */
	private static void olderEventManager() {
		com.alroza.ppbe.slave.core.event.EventManager events = new com.alroza.ppbe.slave.core.event.EventManager("etc/client/");
		boolean ats = events.findEvent(26) == events.getEventSet(DeviceType.ATS).getEvent(26);
		events.getActionSet(DeviceType.ATS).setAvailable(false);
		events.getActionSet(DeviceType.PDU).setAvailable(false);
		boolean ups = events.findEvent(26) == events.getEventSet(DeviceType.UPS).getEvent(26);
		EventDefinition power = events.findEvent(5);
		EventDefinition none = events.findEvent(1);
		System.out.println("older event manager: 26 ats " + ats + " then ups " + ups + ", 5 " + power.name() + " stored "
				+ events.getActionSet(DeviceType.UPS).getActions().getAction(5).isAvailable() + ", 1 system "
				+ (none == events.getEventSet(DeviceType.SYSTEM).getEvent(1)) + " " + none.available());
	}

	@Test
	void theOlderEventManagerAnswersAnEventFromTheLastAvailableKindThatRaisesIt() {
		assertTrue(text.contains("older event manager: 26 ats true then ups true, 5 Utility power failure stored true, 1 system true false"), text);
	}

	/**
	 * The older device query on the running core's outlet model, asked as the device query handler asks for a PDU
	 * whose model and outlet count the page gives: a model with no layout gets that many plain outlets.
	 */
	private static void olderDeviceQuery() {
		com.alroza.ppbe.slave.core.json.power.device.query.Result result = new com.alroza.ppbe.slave.core.json.power.device.query.Result();
		DbDevice master = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 1);
		com.alroza.ppbe.slave.core.PowerDeviceQuery query = new com.alroza.ppbe.slave.core.PowerDeviceQuery(result,
				com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(1, master.getId()));
		query.addQueryType((short) 6);
		com.alroza.ppbe.slave.core.json.power.device.query.PDU pdu = new com.alroza.ppbe.slave.core.json.power.device.query.PDU();
		pdu.setModelName("PDU-NO-LAYOUT");
		pdu.setOutletSize(12);
		query.setPdu(pdu);
		query.queryDevice("192.0.2.11");
		System.out.println("older device query: " + result.isAvailable() + " " + result.getModelName() + " " + result.getType()
				+ " outlets " + result.getOutlets().getOutlet().size() + " last " + result.getOutlets().getOutlet().get(11).getId());
	}

	@Test
	void theOlderDeviceQueryGivesAPduWithoutLayoutItsOutletCount() {
		assertTrue(text.contains("older device query: true PDU-NO-LAYOUT PDU outlets 12 last 12"), text);
	}

	/**
	 * A PDU probed as a PDU and as an ATS: its basic information (served on 3052 of 127.0.0.3, where no SNMP answers)
	 * tells the ATS query at once that it is no ATS, and the probe still waits for the PDU query's own answer.
	 */
	private static void deviceDiscovery() throws Exception {
		com.alroza.ppbe.slave.core.json.power.device.query.Result result = new com.alroza.ppbe.slave.core.json.power.device.query.Result();
		DbDevice master = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 1);
		com.alroza.ppbe.slave.core.DeviceDiscovery discovery = new com.alroza.ppbe.slave.core.DeviceDiscovery(result,
				com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(1, master.getId()));
		discovery.enableQuery((short) 5);
		discovery.enableQuery((short) 7);
		discovery.visit("127.0.0.3");
		System.out.println("device discovery: " + result.isAvailable() + " " + result.getModelName() + " " + result.getType());
	}

	@Test
	void aDiscoveryWaitsPastTheQueryThatFindsNoAtsForThePdusAnswer() {
		assertTrue(text.contains("device discovery: true PDU-PROBED PDU"), text);
	}
}
