/*
 * Turns a JSON request string into a reply written to a PrintWriter. parseInquirePayload reads the
 * string into an InquirePayload, and the target's command is resolved through the router to a
 * context. That context's handler then runs on the parsed inquiry. A RequestException at any of
 * these steps becomes a Fault; otherwise the handler's result becomes the reply. Both outcomes go
 * through buildReplyJson, which wraps them in a ReplyPayload inside a ReplyPayloadFactory and
 * serializes that with Jackson. The static builders can also produce reply JSON without an
 * instance.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.json.inquiry.InquirePayload;
import com.alroza.ppbe.core.json.inquiry.InquirePayloadFactory;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.json.reply.ReplyPayload;
import com.alroza.ppbe.core.json.reply.ReplyPayloadFactory;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class JsonRequestProcessor {

	/**
	 * Built once per processor from the registry given to the constructor, and used by every
	 * request this processor handles.
	 */
	RequestRouter commandRouter;

	public JsonRequestProcessor(Registry registry) {
		commandRouter = new RequestRouter(registry);
	}

	/**
	 * Returns the fault code when a RequestException is raised, otherwise ErrorCodes.SUCCESS. Only
	 * RequestException becomes a fault; any other exception leaves this method before anything is
	 * written.
	 */
	public int processRequest(String cmdPath, String request, PrintWriter output,
			SessionStore serviceRequest) {
		
		RequestHandler handler;
		// Stays null unless a RequestException is caught, so its null-ness alone decides whether a
		// fault or a reply is written.
		Fault fault = null;
		Object results = null;

		try {

			// Dispatch to appropriate handler
			InquirePayload inquirePayload = parseInquirePayload(request);
			
			String command = inquirePayload.getTarget().getCommand();
			Logger.println(1, "RequestProcessor: cmd-" + command);
			RequestContext context = this.commandRouter.resolve(command);
			// The service request rides on the context, and the same context is passed to
			// handle(), so it must be set before the handler runs. The context is cached and
			// shared by requests for the same command, so each request holds it until its handler
			// has finished.
			synchronized (context) {
			context.setResultHandler(serviceRequest);
			handler = context.createHandler();
			JsonWrapper inquiry = context.parseInquire(inquirePayload.getInquire());

			// When parseInquire returns null, the handler receives null rather than an unwrapped
			// object.
			results = handler.handle(context, (inquiry == null ? null
					: inquiry.getObject()));
			}
		} catch (RequestException e) {

			fault = new Fault();
			fault.setCode(e.getErrCode());
			fault.setDescription(e.getDesc());

			Logger.println(e);
		}

		// Exactly one envelope is written per call. A handler that returns null still produces a
		// reply envelope, whose reply is null and whose fault is null.
		if (fault != null) {
			this.writeFault(output, fault);
		} else {
			this.writeReply(output, results);
		}
		
		// For example, a request that Jackson cannot read ends here returning
		// ErrorCodes.INVALID_PAYLOAD.
		return fault != null ? fault.getCode() : ErrorCodes.SUCCESS;
	}

	/**
	 * Any exception from readValue is printed and swallowed, which leaves the factory null. Input
	 * holding just the JSON literal null also makes readValue return null. Both cases end in the
	 * INVALID_PAYLOAD RequestException.
	 */
	private InquirePayload parseInquirePayload(String request) throws RequestException {
		ObjectMapper objectMapper = new ObjectMapper();

		InquirePayloadFactory inquirePayloadFactory = null;
		try {
			inquirePayloadFactory = objectMapper.readValue(request,
					InquirePayloadFactory.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (inquirePayloadFactory == null)
			throw new RequestException(ErrorCodes.INVALID_PAYLOAD, "Translate input to JSON object failed.");
		return inquirePayloadFactory.getPpbe();
	}

	private void writeReply(PrintWriter output, Object reply) {
		output.write(buildReplyJson(reply, null));

	}

	private void writeFault(PrintWriter output, Fault fault) {
		output.write(buildReplyJson((Object) null, fault));
	}

	
	/**
	 * Produces the same text that writeReply sends, for callers that need the string itself.
	 */
	public static String toReplyJson(Object reply){
		return buildReplyJson(reply, null);
	}
	
	
	/**
	 * Reply and fault are both set as given, so passing both non-null puts both into one envelope.
	 */
	public static String buildReplyJson(Object reply, Fault fault) {
		String json = "";

		ReplyPayloadFactory replyFactory = new ReplyPayloadFactory();
		ReplyPayload replyPayload = new ReplyPayload();
		replyFactory.setPpbe(replyPayload);

		replyPayload.setReply(reply);

		replyPayload.setFault(fault);

		json = serializeToJson(replyFactory);
		return json;
	}
	
	public static String serializeToJson(Object object) {
		String json = "";
		ObjectMapper mapper = new ObjectMapper();
		ByteArrayOutputStream baoStream = null;
		try {
			new JsonFactory().createGenerator(baoStream,
					JsonEncoding.UTF8);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// The stream is assigned before writeValue, so the finally block still runs. If
			// serialization fails partway, the result is whatever bytes were written, possibly an
			// empty string.
			baoStream = new ByteArrayOutputStream();
			mapper.writeValue(baoStream, object);

		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (baoStream != null) {
				try {
					// Jackson writes to an OutputStream as UTF-8, so decoding with the same
					// charset keeps non-ASCII text intact.
					json = baoStream.toString("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					baoStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}
}
