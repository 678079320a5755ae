/*
 * Handles one JSON request and writes one JSON answer. process parses the payload, reads the
 * command and fetches its RequestContext from the cache, which is built once per registry. It then
 * attaches the session store, creates a fresh handler, parses the inquire and passes the inquire's
 * object to the handler. The result is serialized as a reply. A RequestException at any step is
 * instead written as a fault, and its code is returned. Other runtime exceptions are not caught,
 * so they leave process without anything being written.
 */
package com.alroza.ppbe.slave.core.request;

import com.alroza.ppbe.core.json.inquiry.InquirePayload;
import com.alroza.ppbe.core.json.inquiry.InquirePayloadFactory;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.json.reply.ReplyPayload;
import com.alroza.ppbe.core.json.reply.ReplyPayloadFactory;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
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
        contextCache = new RequestContextCache(registry);
    }
    
    /**
     * Returns ErrorCodes.SUCCESS after a normal reply, or the fault's code, so callers can act on
     * the result without reading the output.
     */
    public int process(String url, String payload, PrintWriter writer, SessionStore replyWriter) {
        Fault fault = null;
        Object reply = null;
        try {
            InquirePayload p = parsePayload(payload);
            String cmd = p.getTarget().getCommand();
            Logger.println(1, "RequestProcessor: cmd-" + cmd);
            RequestContext context = contextCache.getContext(cmd);
            context.setReplyWriter(replyWriter);
            RequestHandler handler = context.newHandler();
            // Must run after newHandler. If the handler class cannot be loaded, the request fails
            // with HANDLER_NOT_FOUND before the inquire is parsed.
            InquireHolder holder = context.parseInquire(p.getInquire());
            // A null holder, which the empty-inquire policy allows, reaches the handler as a null
            // inquire.
            reply = handler.handle(context, holder == null ? null : holder.getObject());
        } catch (RequestException e) {
            // The exception's code and description become the fault reported to the client.
            fault = new Fault();
            fault.setCode(e.getErrCode());
            fault.setDescription(e.getDesc());
            Logger.println(e);
        }
        
        if (fault != null)
            writeFault(writer, fault);
        else
            writeReply(writer, reply);
        return fault != null ? fault.getCode() : ErrorCodes.SUCCESS;
    }

    /**
     * On any parse error ipf stays null, and the payload is refused as INVALID_PAYLOAD.
     */
    private InquirePayload parsePayload(String payload) throws RequestException {
        ObjectMapper mapper = new ObjectMapper();
        InquirePayloadFactory ipf = null;
        try {
            ipf = mapper.readValue(payload, InquirePayloadFactory.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ipf == null)
            throw new RequestException(ErrorCodes.INVALID_PAYLOAD, "Translate input to JSON object failed.");
        return ipf.getPpbe();
    }
    
    private void writeReply(PrintWriter writer, Object reply) {
        writer.write(toReplyJson(reply));
    }
    
    private void writeFault(PrintWriter writer, Fault fault) {
        // The fault is wrapped in a ReplyPayload, and toReplyJson then nests that payload as the
        // reply of an outer ReplyPayload, so the fault sits one level deeper than a normal reply.
        ReplyPayload payload = new ReplyPayload();
        payload.setFault(fault);
        writer.write(toReplyJson(payload));
    }

    /**
     * Builds the standard envelope, with the ReplyPayload under the factory's ppbe and the reply
     * object inside it, before serializing.
     */
    public static String toReplyJson(Object reply) {
        String json = "";
        ReplyPayloadFactory factory = new ReplyPayloadFactory();
        ReplyPayload payload = new ReplyPayload();
        factory.setPpbe(payload);
        payload.setReply(reply);
        return toJson(factory);
    }
    
    /**
     * Errors are printed, not thrown, so callers always get a string, which is empty when nothing
     * was written.
     */
    public static String toJson(Object factory) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        ByteArrayOutputStream out = null;
        try {
            new JsonFactory().createGenerator(out,
                        JsonEncoding.UTF8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // A fresh in-memory stream per call, decoded as UTF-8 in the finally block once the
            // serialization attempt is over.
            out = new ByteArrayOutputStream();
            mapper.writeValue(out, factory);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    json = out.toString("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
    
}
