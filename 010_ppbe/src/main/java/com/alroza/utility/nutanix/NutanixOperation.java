package com.alroza.utility.nutanix;

import com.alroza.utility.Logger;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Talks to a Nutanix cluster: its Prism REST API (v2.0, https://address:9440 unless the address
 * names its scheme and port) and, over SSH, its CVMs and hosts. The graceful shutdown takes the
 * arguments that the agent composes (NUTANIX_PRISM_*, NUTANIX_SHUTDOWN_*_DURATION in seconds,
 * NUTANIX_CVM_*_n and NUTANIX_HOST_*_n per node).
 */
public class NutanixOperation {
	private static final String API = "/PrismGateway/services/rest/v2.0";
	private static final int TIMEOUT_MS = 10000;
	private static final NutanixOperation instance = new NutanixOperation();
	private final ObjectMapper mapper = new ObjectMapper();

	public static NutanixOperation getInstance() {
		return instance;
	}

	public boolean verifyPrism(String address, String username, String password) {
		try {
			return prism("GET", address, username, password, "/cluster/", null) != null;
		} catch (Exception e) {
			Logger.println("verifyPrism: " + e.getMessage());
			return false;
		}
	}

	public boolean verifyCvm(String address, String username, String password) {
		return ssh(address, username, password, "true");
	}

	public boolean verifyHost(String address, String username, String password) {
		return ssh(address, username, password, "true");
	}

	/**
	 * User VMs, then the vCenter VM (over Prism), then the cluster (on the first CVM), then each
	 * CVM and each host; after each step it waits that step's duration.
	 */
	public void gracefulShutdownProcedure(Map<String, String> args) {
		String prism = args.get("NUTANIX_PRISM_IP");
		String user = args.get("NUTANIX_PRISM_USERNAME");
		String password = args.get("NUTANIX_PRISM_PASSWORD");
		String vcenterVm = args.get("NUTANIX_PRISM_VCENTER_VM");
		try {
			JsonNode vms = prism("GET", prism, user, password, "/vms/", null);
			shutdownVms(vms, prism, user, password, vcenterVm, false);
			pause(args.get("NUTANIX_SHUTDOWN_USER_VM_DURATION"));
			if (vcenterVm != null && !vcenterVm.isEmpty()) {
				shutdownVms(vms, prism, user, password, vcenterVm, true);
				pause(args.get("NUTANIX_SHUTDOWN_VCENTER_VM_DURATION"));
			}
		} catch (Exception e) {
			Logger.println("Nutanix VM shutdown: " + e.getMessage());
		}
		boolean clusterStopped = false;
		for (String key : args.keySet()) {
			if (!key.startsWith("NUTANIX_CVM_IP_") || clusterStopped)
				continue;
			String id = key.substring("NUTANIX_CVM_IP_".length());
			clusterStopped = ssh(args.get(key), args.get("NUTANIX_CVM_USERNAME_" + id),
					args.get("NUTANIX_CVM_PASSWORD_" + id), "echo y | cluster stop");
		}
		pause(args.get("NUTANIX_SHUTDOWN_CLUSTER_DURATION"));
		for (String key : args.keySet()) {
			if (!key.startsWith("NUTANIX_CVM_IP_"))
				continue;
			String id = key.substring("NUTANIX_CVM_IP_".length());
			ssh(args.get(key), args.get("NUTANIX_CVM_USERNAME_" + id), args.get("NUTANIX_CVM_PASSWORD_" + id),
					"sudo shutdown -P now");
		}
		pause(args.get("NUTANIX_SHUTDOWN_CVM_DURATION"));
		for (String key : args.keySet()) {
			if (!key.startsWith("NUTANIX_HOST_IP_"))
				continue;
			String id = key.substring("NUTANIX_HOST_IP_".length());
			ssh(args.get(key), args.get("NUTANIX_HOST_USERNAME_" + id), args.get("NUTANIX_HOST_PASSWORD_" + id),
					"shutdown -h now");
		}
		pause(args.get("NUTANIX_SHUTDOWN_HOST_DURATION"));
	}

	private void shutdownVms(JsonNode vms, String prism, String user, String password, String vcenterVm,
			boolean vcenterOnly) throws Exception {
		if (vms == null)
			return;
		for (JsonNode vm : vms.path("entities")) {
			boolean isVcenter = vm.path("name").asText().equals(vcenterVm);
			if (isVcenter != vcenterOnly || !"on".equalsIgnoreCase(vm.path("power_state").asText()))
				continue;
			prism("POST", prism, user, password, "/vms/" + vm.path("uuid").asText() + "/set_power_state",
					"{\"transition\":\"ACPI_SHUTDOWN\"}");
		}
	}

	private JsonNode prism(String method, String address, String user, String password, String path, String body)
			throws Exception {
		String base = address.contains("://") ? address : "https://" + address + ":9440";
		HttpURLConnection conn = (HttpURLConnection) new URL(base + API + path).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
		conn.setRequestProperty("Accept", "application/json");
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			Logger.println("Prism " + method + " " + path + ": " + code);
			return null;
		}
		try (InputStream in = conn.getInputStream()) {
			return mapper.readTree(in);
		}
	}

	private boolean ssh(String address, String user, String password, String command) {
		Session session = null;
		try {
			session = new JSch().getSession(user, address, 22);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(TIMEOUT_MS);
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			channel.connect(TIMEOUT_MS);
			while (!channel.isClosed())
				Thread.sleep(100);
			channel.disconnect();
			return channel.getExitStatus() == 0;
		} catch (Exception e) {
			Logger.println("Nutanix ssh " + address + ": " + e.getMessage());
			return false;
		} finally {
			if (session != null)
				session.disconnect();
		}
	}

	private void pause(String seconds) {
		try {
			Thread.sleep(Long.parseLong(seconds) * 1000L);
		} catch (NumberFormatException | InterruptedException e) {
			// no wait
		}
	}
}
