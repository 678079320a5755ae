/*
 * Stand-in for the install4j installer host (the install4j installer/uninstaller runtime, which no
 * registry serves). It hands each install4j script (com.install4j.script.I4jScript_Internal_*) and
 * each action (com.alroza.ppbe.install.install4j.*) the context it reads: components chosen,
 * variables, compiler variables, an installation directory in a temporary folder, a progress
 * interface and a console; then it prints what they return and what they set or write.
 *
 * Usage: InstallerHostExample [local] [remote] [management] [--system]
 * The named components are selected (default: local). Actions that register or start systemd
 * services or write launchd files outside the temporary folder run only with --system.
 */
package com.alroza.ppbe.install.example;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class InstallerHostExample
{
	private static final String ACTIONS = "com.alroza.ppbe.install.install4j.";

	private final Map<String, Object> variables = new LinkedHashMap<>();
	private final Map<String, String> compilerVariables = new LinkedHashMap<>();
	private final List<InstallationComponentSetup> components = new ArrayList<>();
	private final File installDir;
	private final Object context;

	InstallerHostExample(File installDir)
	{
		this.installDir = installDir;
		this.context = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {InstallerContext.class, UninstallerContext.class}, this::contextCall);
	}

	public static void main(String[] args) throws Exception
	{
		List<String> argList = Arrays.asList(args);
		boolean system = argList.contains("--system");
		List<String> chosen = new ArrayList<>();
		for (String a : args)
			if (!a.startsWith("--"))
				chosen.add(a.toLowerCase());
		if (chosen.isEmpty())
			chosen.add("local");

		Path root = Files.createTempDirectory("ppbe-install-");
		File installDir = new File(root.toFile(), "ppbe");
		File installerDir = new File(root.toFile(), "installer");
		new File(installDir, "bin").mkdirs();
		new File(installDir, "etc").mkdirs();
		installerDir.mkdirs();
		Files.write(new File(installerDir, "logo.png").toPath(), new byte[0]);
		Files.write(new File(installDir, "ppbd").toPath(), "#!/bin/sh\necho \"Starting ppbd\"\necho \"Restarting ppbd\"\necho \"Shutting down ppbd\"\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(installDir, "ppbed").toPath(), "#!/bin/sh\necho ppbed\n".getBytes(StandardCharsets.UTF_8));

		InstallerHostExample host = new InstallerHostExample(installDir);
		host.compilerVariables.put("sys.version", "1.0.0");
		host.compilerVariables.put("sys.fullName", com.alroza.ppbe.install.install4j.Common.PPBE_NAME);
		for (String name : new String[] {"Local", "Remote", "Management"})
			host.components.add(host.component(name, chosen.contains(name.toLowerCase())));
		host.variables.put("sys.installerDir", installerDir.getAbsolutePath());
		host.variables.put("agentSelected", chosen.contains("local"));
		host.variables.put("slaveSelected", chosen.contains("remote"));
		host.variables.put("centerSelected", chosen.contains("management"));
		host.variables.put("loginChecked", Boolean.TRUE);
		host.variables.put("sys.confirmedUpdateInstallation", Boolean.FALSE);
		host.variables.put("enableHibernate", Boolean.FALSE);
		host.variables.put("enableMessenger", Boolean.FALSE);
		System.out.println("installation directory: " + installDir + "  components chosen: " + chosen);
		System.out.println("variables: " + host.variables);

		InstallationComponentSetup first = host.components.stream().filter(InstallationComponentSetup::isSelected).findFirst().orElse(host.components.get(0));
		// Script.evaluate(context, bean, extra) passes (context, bean, extra...) to the script.
		host.script("I4jScript_Internal_71", (Object) null);               // screen: agentSelected from the components
		host.script("I4jScript_Internal_72", (Object) null);               // screen: local or remote chosen (fuller copy: 022_script)
		host.script("I4jScript_Internal_74", first, Boolean.TRUE); // component changed: lock the other one
		host.script("I4jScript_Internal_67", (Object) null);               // screen: Management chosen
		host.script("I4jScript_Internal_69", first, Boolean.TRUE); // component changed: Management changeable (fuller copy: 021_script)
		host.script("I4jScript_Internal_70");                     // action condition: customer logo.png beside the installer
		host.script("I4jScript_Internal_75");
		host.script("I4jScript_Internal_77");                     // action condition: login checked
		host.script("I4jScript_Internal_79", null, host.console()); // uninstaller: confirm uninstall
		for (InstallationComponentSetup c : host.components)
			System.out.println("component " + c.getName() + ": selected=" + c.isSelected() + " changeable=" + c.isChangeable());

		for (String action : new String[] {"CheckIfInstalledAction", "AutoUpgradeAction", "StopRunningProcess",
				"GenerateModulesXml", "DispatchLauncher", "com.selletra.core.DispatchLauncher", "UpdateServiceScript", "HandleLauncherForRHEL",
				"CloseFirewallInstallAction", "OpenFirewall", "StartServices"})
			host.action(action);
		for (String action : new String[] {"RegisterLinuxServiveUsingSystemd", "StartLinuxServiceUsingSystemd", "GenerateMacPlist"})
			if (system)
				host.action(action);
			else
				System.out.println("\n== " + action + ": skipped (writes or starts system services outside the temporary folder; run with --system)");
		for (String action : new String[] {"CheckIfAgentInstalled", "StopServices", "CloseFirewall"})
			host.action(action);

		System.out.println("\nvariables: " + host.variables);
		System.out.println("files written under " + root + ":");
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				System.out.println("--- " + root.relativize(p) + " (" + Files.size(p) + " bytes)");
				System.out.println(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
			}
		}
	}

	private void script(String name, Object... extra)
	{
		try {
			Script script = (Script) Class.forName("com.install4j.script." + name).getDeclaredConstructor().newInstance();
			Object result = script.evaluate((InstallerContext) context, null, extra);
			System.out.println("script " + name + " -> " + result);
		} catch (Throwable e) {
			System.out.println("script " + name + " failed: " + e);
		}
	}

	private void action(String name)
	{
		System.out.println("\n== " + name);
		try {
			Object action = Class.forName(name.contains(".") ? name : ACTIONS + name).getDeclaredConstructor().newInstance();
			Object result;
			if (action instanceof InstallAction) {
				((InstallAction) action).init((InstallerContext) context);
				result = ((InstallAction) action).install((InstallerContext) context);
			} else {
				((UninstallAction) action).init((UninstallerContext) context);
				result = ((UninstallAction) action).uninstall((UninstallerContext) context);
			}
			System.out.println(name + " returned " + result);
		} catch (Throwable e) {
			System.out.println(name + " failed: " + e);
		}
	}

	private Object contextCall(Object proxy, Method m, Object[] a)
	{
		switch (m.getName()) {
			case "getInstallationDirectory":
			case "getDefaultInstallationDirectory":
				return installDir;
			case "getVariable":
				return variables.get((String) a[0]);
			case "getBooleanVariable":
				return Boolean.parseBoolean(String.valueOf(variables.get((String) a[0])));
			case "setVariable":
				System.out.println("  set " + a[0] + " = " + a[1]);
				variables.put((String) a[0], a[1]);
				return null;
			case "getVariableNames":
				return variables.keySet();
			case "getCompilerVariable":
				return compilerVariables.get((String) a[0]);
			case "getInstallationComponents":
				return components;
			case "getInstallationComponentById":
				return components.stream().filter(c -> c.getId().equals(a[0])).findFirst().orElse(null);
			case "getProgressInterface":
				return console();
			case "getApplicationId":
				return "3807-8716-5948-7622";
			case "getApplicationName":
				return compilerVariables.get("sys.fullName");
			case "getVersion":
				return compilerVariables.get("sys.version");
			case "getLanguageId":
				return "en";
			case "isConsole":
				return true;
			case "getMessage":
				String text = "ConfirmUninstall".equals(a[0]) ? "Are you sure you want to completely remove {0} and all of its components?" : (String) a[0];
				return MessageFormat.format(text, a.length > 1 && a[1] != null ? (Object[]) a[1] : new Object[0]);
			case "toString":
				return "example installer context";
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == a[0];
			default:
				return defaultValue(m.getReturnType());
		}
	}

	/** A console that also serves as progress interface: prints messages, answers with the default. */
	private Console console()
	{
		return (Console) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Console.class, ProgressInterface.class}, (proxy, m, a) -> {
			if (m.getName().startsWith("set") && m.getName().endsWith("Message") || m.getName().startsWith("print"))
				System.out.println("  [" + m.getName() + "] " + (a == null ? "" : a[0]));
			else if (m.getName().startsWith("ask")) {
				System.out.println("  [" + m.getName() + "] " + a[0] + " -> " + (a.length > 1 ? a[1] : Boolean.TRUE));
				return a.length > 1 ? a[1] : Boolean.TRUE;
			}
			return defaultValue(m.getReturnType());
		});
	}

	private InstallationComponentSetup component(String name, boolean selected)
	{
		Map<String, Object> state = new LinkedHashMap<>();
		state.put("Selected", selected);
		state.put("Changeable", Boolean.TRUE);
		state.put("Hidden", Boolean.FALSE);
		return (InstallationComponentSetup) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {InstallationComponentSetup.class}, (proxy, m, a) -> {
			String n = m.getName();
			if (n.equals("getName") || n.equals("getId") || n.equals("toString"))
				return name;
			if (n.startsWith("set")) {
				state.put(n.substring(3), a[0]);
				return null;
			}
			if (n.startsWith("is") && state.containsKey(n.substring(2)))
				return state.get(n.substring(2));
			return n.equals("hashCode") ? System.identityHashCode(proxy) : n.equals("equals") ? proxy == a[0] : defaultValue(m.getReturnType());
		});
	}

	private static Object defaultValue(Class<?> type)
	{
		if (type == boolean.class)
			return Boolean.FALSE;
		if (type == int.class)
			return 0;
		if (type == long.class)
			return 0L;
		return null;
	}
}
