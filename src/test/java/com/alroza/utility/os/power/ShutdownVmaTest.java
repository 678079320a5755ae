package com.alroza.utility.os.power;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.vmware.example.VMwareServerExample;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import org.junit.jupiter.api.Test;

/** The VMA's host shutdown logs in to the host's SDK and leaves the process's other HTTPS connections as they were. */
class ShutdownVmaTest {

	@Test
	void aHostShutdownLeavesTheProcessWideHttpsDefaultsAlone() throws Exception {
		SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		try (VMwareServerExample host = new VMwareServerExample(0, "HostAgent", "esx-lab", List.of("esx-a"), "root", "secret")) {
			assertTrue(ShutdownVma.getInstance().invoke(Map.of("HOST_ADDRESS", "127.0.0.1:" + host.getPort(),
					"HOST_USERNAME", "root", "HOST_PASSWORD", "secret")));
		}
		assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
		assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
	}
}
