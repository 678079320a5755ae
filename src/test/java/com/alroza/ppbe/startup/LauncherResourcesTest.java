package com.alroza.ppbe.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.core.country.info.CountryEnergyInfos;
import com.alroza.ppbe.core.pdf.PdfTableWriter;
import com.alroza.ppbe.core.i18n2json.ManagementMessages;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.slave.core.RemoteMessages;
import com.alroza.utility.os.FeatureFactory;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.PageSize;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.mail.internet.MimeMultipart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the modules' code loads is where that code looks under `Startup start`: on the classpath of lib/ (this
 * test's classes, which the lib jar packs, without the apps' own resource folders), in a module's WAR and in the
 * start folder target/app.
 */
class LauncherResourcesTest {

	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@TempDir
	Path folder;

	@Test
	void eachAppsTextsAndTheCountryTableAreOnTheClasspathOfLib() {
		assertEquals("The UPS is working normally.", LocalMessages.createLocalMessages().getString("ups_normal"));
		assertEquals("All events", RemoteMessages.create().getString("all_events"));
		assertEquals("Today", ManagementMessages.create().getString("today__web_energy_use"));
		assertFalse(new CountryEnergyInfos().all().isEmpty());
	}

	@Test
	void anHtmlMailIsSentOnTheFirstTryWithItsLogo() throws Exception {
		// as the agent's notifier builds it; only the first try adds the logo
		SmtpMailSender mail = new SmtpMailSender("127.0.0.1", "", "", smtp.getSmtp().getPort(), false, SecureType.NONE, TLSType.AUTO);
		mail.setSender("UPS Agent", "agent@example.com");
		mail.addReceiver("Operator", "operator@example.com");
		mail.setSubject("Test");
		mail.setHtml("<img src=\"cid:HEADER_IMG\"/>Test", true);
		assertEquals(MailSender.RESULT_SUCCESS, mail.send2());
		MimeMultipart parts = (MimeMultipart) smtp.getReceivedMessages()[0].getContent();
		assertEquals(2, parts.getCount());
		assertEquals("<HEADER_IMG>", parts.getBodyPart(1).getHeader("Content-ID")[0]);
	}

	@Test
	void theHelpManualIsComposedInEachModulesWar() throws Exception {
		for (String module : new String[] { "local", "remote" }) {
			Path classes = unzip(Path.of("target/app/web/" + module + ".war"), folder.resolve(module)).resolve("WEB-INF/classes");
			// as in Tomcat, the web app's class loader finds its own WEB-INF/classes as the classpath root
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			try (URLClassLoader war = new URLClassLoader(new URL[] { classes.toUri().toURL() }, null)) {
				Thread.currentThread().setContextClassLoader(war);
				if (module.equals("local")) {
					com.alroza.ppbe.agent.web.helpManual.HelpManualOperator.composeAllHelpManual();
				} else {
					com.alroza.ppbe.slave.web.helpManual.HelpManualOperator.composeAllHelpManual();
				}
			} finally {
				Thread.currentThread().setContextClassLoader(loader);
			}
			Path manual = classes.resolve("static/assets/helpManual");
			assertTrue(Files.isDirectory(manual.resolve("others")), module);
			for (String language : new String[] { "en", "de" }) {
				String page = Files.readString(manual.resolve(language + "/index.html"));
				assertTrue(page.contains("<h1>Help manual</h1>"), module + " " + language + "\n" + page);
			}
		}
	}

	@Test
	void aPdfTableIsWrittenWithTheStartFoldersFonts() throws Exception {
		Files.createSymbolicLink(folder.resolve("fonts"), Path.of("target/app/fonts").toAbsolutePath());
		assertEquals(0, run("pdf"), () -> read("out.txt"));
		assertTrue(read("table.pdf").startsWith("%PDF"));
	}

	@Test
	void theServiceRestartRunsTheStartFoldersScript() throws Exception {
		Files.createDirectories(folder.resolve("bin"));
		for (File script : new File("target/app/bin").listFiles((dir, name) -> name.endsWith(".sh"))) {
			Files.copy(script.toPath(), folder.resolve("bin/" + script.getName()), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
		}
		assertEquals(0, run("restart"), () -> read("out.txt"));
		for (int i = 0; i < 20 && !read("bin/standin.log").contains("restartService.sh restart"); i++) {
			Thread.sleep(250);
		}
		assertTrue(read("bin/standin.log").contains("restartService.sh restart"));
	}

	/** Runs {@link #main} as its own process from the folder, as the program runs from its start folder. */
	private int run(String job) throws Exception {
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				LauncherResourcesTest.class.getName(), job).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	public static void main(String[] args) {
		if (args[0].equals("pdf")) {
			// Japanese takes the IPAexGothic font of ./fonts
			new PdfTableWriter().writeTable("table.pdf", new String[] { "イベント" }, List.<String[]>of(new String[] { "停電" }),
					new int[] { 1 }, PageSize.A4, "ja");
			System.exit(0);
		} else {
			System.exit(FeatureFactory.getFeature().getRestartService().invoke() ? 0 : 1);
		}
	}

	private static Path unzip(Path war, Path to) throws Exception {
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(war))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				Path file = to.resolve(entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(file);
				} else {
					Files.createDirectories(file.getParent());
					Files.copy(in, file);
				}
			}
		}
		return to;
	}

	private String read(String name) {
		try (InputStream in = Files.newInputStream(folder.resolve(name))) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
