package com.alroza.ppbe.agent.core.jsonservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xml.registry.Requests;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** One JSON inquiry in, one reply or one fault out: the dispatch and the faults the agent's JSON service answers with. */
class JsonRequestProcessorTest {

	public static class NameInquiry implements JsonWrapper {
		public String name;

		@Override
		public Object getObject() {
			return name;
		}
	}

	public static class GreetHandler implements RequestHandler {
		@Override
		public Object handle(RequestContext context, Object inquiry) {
			return "hello " + inquiry;
		}
	}

	private static Request request(String command, String handler, AllowEmptyInquire empty) {
		Request r = new Request();
		r.setCommand(command);
		r.setHandlerClassName(handler);
		r.setInquireClassName(NameInquiry.class.getName());
		r.setAllowEmptyInquire(empty);
		return r;
	}

	private final JsonRequestProcessor processor;
	private JsonNode answer;

	JsonRequestProcessorTest() {
		Registry registry = new Registry();
		Requests requests = new Requests();
		requests.getRequests().add(request("greet", GreetHandler.class.getName(), AllowEmptyInquire.DENY));
		requests.getRequests().add(request("lost", "com.alroza.no.SuchHandler", AllowEmptyInquire.MUST));
		registry.setRequests(requests);
		processor = new JsonRequestProcessor(registry);
	}

	private int send(String command, String inquire) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		String body = mapper.createObjectNode().set("ppbe", mapper.createObjectNode()
				.<com.fasterxml.jackson.databind.node.ObjectNode>set("target", mapper.createObjectNode().put("command", command))
				.put("inquire", inquire)).toString();
		StringWriter out = new StringWriter();
		int code = processor.processRequest("/agent/json", body, new PrintWriter(out, true), null);
		answer = mapper.readTree(out.toString()).get("ppbe");
		return code;
	}

	@Test
	void repliesOrFaultsWithTheRightCode() throws Exception {
		assertEquals(ErrorCodes.SUCCESS, send("greet", "{\"name\":\"ups1\"}"));
		assertEquals("hello ups1", answer.get("reply").asText());
		assertTrue(answer.get("fault").isNull());

		assertEquals(ErrorCodes.UNSUPPORTED_COMMAND, send("reboot", null));
		assertEquals(ErrorCodes.UNSUPPORTED_COMMAND, answer.get("fault").get("code").asInt());
		assertTrue(answer.get("reply").isNull());

		assertEquals(ErrorCodes.EMPTY_INQUIRE, send("greet", null));
		assertEquals(ErrorCodes.INQUIRE_PARSE_ERROR, send("greet", "{\"name\":"));
		assertEquals(ErrorCodes.HANDLER_NOT_FOUND, send("lost", null));
		assertEquals(ErrorCodes.HANDLER_NOT_FOUND, answer.get("fault").get("code").asInt());

		// a body that is not JSON is answered with a fault too
		StringWriter out = new StringWriter();
		assertEquals(ErrorCodes.INVALID_PAYLOAD, processor.processRequest("/agent/json", "{\"ppbe\":", new PrintWriter(out, true), null));
		assertEquals(ErrorCodes.INVALID_PAYLOAD, new ObjectMapper().readTree(out.toString()).get("ppbe").get("fault").get("code").asInt());
	}
}
