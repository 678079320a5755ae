package com.alroza.ppbe.agent.core.xmlservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Requests;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.SessionStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The agent's XML service: every command but login needs a logged-in session, and a broken envelope is a fault. */
class RequestProcessorTest {

	static class Session implements SessionStore {
		final Map<String, Object> attributes = new HashMap<>();

		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}

		public void removeAttribute(String name) {
			attributes.remove(name);
		}

		public boolean hasAttribute(String name) {
			return attributes.containsKey(name);
		}
	}

	private final RequestProcessor processor;
	private String answer;

	RequestProcessorTest() {
		Registry registry = new Registry();
		registry.setRequests(new Requests());
		processor = new RequestProcessor(registry);
	}

	private int send(String body, SessionStore session) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = processor.process("/agent/xml", new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		answer = out.toString(StandardCharsets.UTF_8);
		return code;
	}

	private static String envelope(String command) {
		return "<ppbe><target><command>" + command + "</command></target><inquire/></ppbe>";
	}

	@Test
	void aCommandBeforeLoginIsRefusedAndABrokenEnvelopeIsAFault() {
		Session session = new Session();
		assertEquals(22, send(envelope("status"), session));
		assertTrue(answer.contains("<code>22</code>"), answer);

		session.setAttribute("authPassed", Boolean.TRUE);
		assertEquals(ErrorCodes.UNSUPPORTED_COMMAND, send(envelope("status"), session), "past the login check once logged in");
		// login itself needs no session
		assertEquals(ErrorCodes.UNSUPPORTED_COMMAND, send(envelope("login"), new Session()));

		assertEquals(ErrorCodes.INVALID_PAYLOAD, send("<ppbe><target>", session));
		assertTrue(answer.contains("<code>" + ErrorCodes.INVALID_PAYLOAD + "</code>"), answer);
	}
}
