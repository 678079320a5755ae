/*
 * Serves one JSON request end to end: parses the envelope, takes the command from its target,
 * fetches the cached RequestContext, creates the handler, parses the inquire and runs the handler,
 * then writes either a reply or a fault envelope to the writer. Only RequestException becomes a
 * fault, and the static builders let other code produce the same envelope JSON.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.json.inquiry.InquirePayload;
import com.alroza.ppbe.core.json.inquiry.InquirePayloadFactory;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.json.reply.ReplyPayload;
import com.alroza.ppbe.core.json.reply.ReplyPayloadFactory;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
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

public class RequestProcessor {
	RequestContextCache contextCache;

	public RequestProcessor(Registry registry) {
		this.contextCache = new RequestContextCache(registry);
	}

	/**
	 * Returns the fault's code, or ErrorCodes.SUCCESS when the handler finished; other runtime
	 * exceptions escape without anything being written.
	 */
	public int process(String command, String inquiryPayload,
			PrintWriter response,
			SessionStore responder) {
		Fault fault = null;
		Object reply = null;
		try {
			InquirePayload inquirePayload = parseInquirePayload(inquiryPayload);
			String cmdId = inquirePayload.getTarget().getCommand();
			Logger.println(1, "RequestProcessor: cmd-" + cmdId);
			RequestContext context = this.contextCache.getContext(cmdId);
			// The responder is stored on a cached context that later requests for the same command
			// share, so each request holds the context until its handler has finished.
			synchronized (context) {
				context.setResultHandler(responder);
				RequestHandler handler = context.createHandler();
				// May be null when the request's policy lets the inquire be empty, and the handler
				// then receives null.
				JsonWrapper inquireObj = context.parseInquire(inquirePayload
						.getInquire());
				reply = handler.handle(
						context,
						inquireObj == null ? null : inquireObj
								.getObject());
			}
		} catch (RequestException e) {
			fault = new Fault();
			fault.setCode(e.getErrCode());
			fault.setDescription(e.getDesc());
			Logger.println(e);
		}

		// Exactly one envelope is written; a null reply from the handler still produces a reply
		// envelope, not a fault.
		if (fault != null) {
			writeFault(response, fault);
		} else {
			writeReply(response, reply);
		}
		return (fault != null) ? fault.getCode() : ErrorCodes.SUCCESS;
	}

	/**
	 * Any exception while parsing is printed and, because it leaves inquire null, is mapped to
	 * INVALID_PAYLOAD; the caller gets the inner ppbe object of the parsed envelope.
	 */
	private InquirePayload parseInquirePayload(String text) throws RequestException {
		ObjectMapper mapper = new ObjectMapper();
		InquirePayloadFactory inquire = null;

		try {
			inquire = mapper.readValue(text, InquirePayloadFactory.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (inquire == null)
			throw new RequestException(ErrorCodes.INVALID_PAYLOAD, "Translate input to JSON object failed.");
		return inquire.getPpbe();
	}

	private void writeReply(PrintWriter response, Object reply) {
		response.write(buildReplyJson(reply, null));
	}

	private void writeFault(PrintWriter response, Fault fault) {
		response.write(buildReplyJson(null, fault));
	}

	public static String toReplyJson(Object reply) {
		return buildReplyJson(reply, null);
	}

	/**
	 * Sets both reply and fault on the ppbe payload, one of them normally null, and serialises the
	 * whole factory object.
	 */
	public static String buildReplyJson(Object reply, Fault fault) {
		String json = "";
		ReplyPayloadFactory replyPayloadFactory = new ReplyPayloadFactory();
		ReplyPayload replyPayload = new ReplyPayload();
		replyPayloadFactory.setPpbe(replyPayload);
		replyPayload.setReply(reply);
		replyPayload.setFault(fault);

		json = toJson(replyPayloadFactory);
		return json;
	}

	/**
	 * A new ObjectMapper is made on each call; if serialisation fails partway, the result is
	 * whatever text reached the buffer before the failure, possibly empty, and the error is only
	 * printed.
	 */
	public static String toJson(Object reply) {
		String json = "";
		ObjectMapper mapper = new ObjectMapper(); // can reuse, share globally

		ByteArrayOutputStream bos = null;
		try {
			new JsonFactory().createGenerator(bos, JsonEncoding.UTF8);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			bos = new ByteArrayOutputStream();
			mapper.writeValue(bos, reply);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The buffer is read as UTF-8, which matches the encoding ObjectMapper writes to byte
			// streams by default.
			if (bos != null) {
				try {
					json = bos.toString("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return json;
	}

}
