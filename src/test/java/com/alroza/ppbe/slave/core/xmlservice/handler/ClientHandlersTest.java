package com.alroza.ppbe.slave.core.xmlservice.handler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alroza.ppbe.core.xml.action.notification.recipient.Result;
import com.alroza.ppbe.core.xml.action.notification.recipient.TestAction;
import com.alroza.ppbe.core.xml.action.notification.recipient.TestType;
import com.alroza.ppbe.core.xml.action.setting.shutdown.Shutdown;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.web.ClientWebApp;

/**
 * The older client's service handlers called as their dispatcher calls them (execute(context, request)) on the
 * running client core: started alone from an empty folder, in a process of its own.
 */
class ClientHandlersTest {

	@TempDir
	Path folder;

	/** Starts the client, then runs the handlers in its process and prints what they left. */
	public static void main(String[] args) throws Exception {
		ClientWebApp.main(new String[0]);
		try {
			run();
		} finally {
			System.exit(0);
		}
	}

	private static void run() throws Exception {
		for (int i = 0; i < 240 && SlaveCoreService.getInstance().getFoundation() == null; i++) {
			Thread.sleep(500);
		}
		// a shutdown setting: hibernate after 300 seconds
		Shutdown shutdown = new Shutdown();
		shutdown.setTime(300);
		shutdown.setType("hibernate");
		new SettingShutdownHandler().execute(null, shutdown);
		DbActionShutdownSetting settings = SlaveContext.getInstance().getShutdownSettings();
		System.out.println("shutdown setting: " + settings.getDelayBeforeOSDied() + " " + settings.getOsShutdownType());
		// a recipient test, peeked before any was sent
		com.alroza.ppbe.core.xml.action.notification.recipient.Test test = new com.alroza.ppbe.core.xml.action.notification.recipient.Test();
		test.setAction(TestAction.PEEK);
		test.setType(TestType.SMS);
		System.out.println("recipient test: " + ((Result) new RecipientTestHandler().execute(null, test)).getValue());
		// the location set, then read back with the others kept
		Misc misc = new Misc();
		misc.setLocation("rack 7");
		new MiscSetupHandler().execute(null, misc);
		Misc present = (Misc) new MiscPresentHandler().execute(null, null);
		System.out.println("misc: " + present.getLocation() + " / " + (present.getName() != null));
	}

	@Test
	void aShutdownSettingIsKeptAndARecipientTestAnswers() throws Exception {
		Path source = new File("016_slave/src/main/resources").toPath().toAbsolutePath();
		Path resources = folder.resolve("resources");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, resources.resolve(source.relativize(file).toString()));
			}
		}
		Path run = Files.createDirectory(folder.resolve("run"));
		Path out = folder.resolve("out.txt");
		String classpath = resources + File.pathSeparator + System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				ClientHandlersTest.class.getName()).directory(run.toFile()).redirectErrorStream(true)
				.redirectOutput(out.toFile()).start();
		try {
			process.waitFor(180, TimeUnit.SECONDS);
			String text = Files.readString(out);
			// the client's database keeps the delay and the type (hibernate is 0, as the power configuration reads it)
			assertTrue(text.contains("shutdown setting: 300 0"), text);
			assertTrue(text.contains("recipient test: NONE"), text);
			assertTrue(text.contains("misc: rack 7 / true"), text);
		} finally {
			process.destroy();
			process.waitFor(60, TimeUnit.SECONDS);
		}
	}
}
