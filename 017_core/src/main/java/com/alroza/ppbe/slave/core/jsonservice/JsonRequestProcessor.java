/*
 * Turns one JSON request string into one JSON reply written to the caller's writer. The handle
 * method parses the text with Jackson, reads the target command, and takes that command's context
 * from a RequestContextCache built from the registry. Under a lock on that context it sets the
 * session store, creates a handler, parses the inquire and runs the handler. A RequestException
 * becomes a Fault instead. Either the fault or the reply is nested in a ReplyPayload inside a
 * ReplyPayloadFactory and serialized by toJson, and the method returns the fault code or
 * ErrorCodes.SUCCESS.
 */
package com.alroza.ppbe.slave.core.jsonservice;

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
     * Per-command contexts built from the registry given to the constructor; every call to handle
     * on this instance shares it.
     */
    RequestContextCache commandRouter;

    public JsonRequestProcessor(Registry registry) {

        this.commandRouter = new RequestContextCache(registry);
    }

    /**
     * Writes exactly one document, a fault or a reply, when the run ends in success or a
     * RequestException. Any other exception leaves the method before anything is written.
     */
    public int handle(String requestURI, String jsonString, PrintWriter writer, SessionStore handler) {
        Fault fault = null;
        Object reply = null;

        try {
            // parse the ppbe part
            InquirePayload ippl = parseInquire(jsonString);

            // parse target
            String cmd = ippl.getTarget().getCommand();
            Logger.println(1, "RequestProcessor: cmd-" + cmd);

            // Find the context of a command
            RequestContext rqsCtx = commandRouter.getRequestContext(cmd);
            // The cached context is shared by requests for the same command, so each request
            // holds it until its handler has finished.
            synchronized (rqsCtx) {
            // The listener is set inside the lock, so the handler sees this request's session
            // store and not one set by a concurrent request for the same command.
            rqsCtx.setListener(handler);

            // Make the handler
            RequestHandler rqsHandler = rqsCtx.createHandler();

            // Check inquire, and get the inquire object
            Inquiry inquire = rqsCtx.parseInquire(ippl.getInquire());

            // execute the handler and get result
            reply = rqsHandler.handle(rqsCtx, inquire == null ? null : inquire.getObject());
            }

        } catch (RequestException e) {
            // The exception's code becomes both the fault code and the return value; for example,
            // a RequestException with code 22 makes handle return 22.
            fault = new Fault();
            fault.setCode(e.getErrCode());
            fault.setDescription(e.getDesc());

            Logger.println(e);
        }

        if (fault != null) {
            this.writeFault(writer, fault);
        }
        else {
            this.writeReply(writer, reply);
        }

        return fault != null ? fault.getCode() : ErrorCodes.SUCCESS;
    }

    /**
     * Helper method for parsing the json request, parse to InquirePayload
     */
    private InquirePayload parseInquire(String jsonString) {
        // A new mapper per call maps the whole JSON text onto InquirePayloadFactory, and its ppbe
        // property holds the payload. Parse and mapping exceptions are printed and not rethrown.
        ObjectMapper mapper = new ObjectMapper();
        InquirePayloadFactory utils = null;
        try {
            utils = mapper.readValue(jsonString, InquirePayloadFactory.class);
        }
        catch (JsonParseException e) {
            e.printStackTrace();
        }
        catch (JsonMappingException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return utils.getPpbe();
    }

    private void writeReply(PrintWriter writer, Object reply) {
        // Success output gets the same factory-and-payload nesting as a fault, with the reply in
        // place of the fault.
        writer.write(JsonRequestProcessor.wrapReply(reply));
    }

    private void writeFault(PrintWriter writer, Fault fault) {
        // Object reply
        ReplyPayloadFactory factory = new ReplyPayloadFactory();
        // The reply slot of this wrapper is left unset; only the fault is filled in.
        ReplyPayload replyWrapper = new ReplyPayload();
        factory.setPpbe(replyWrapper);

        replyWrapper.setFault(fault);
        writer.write(JsonRequestProcessor.toJson(factory));
    }

    @SuppressWarnings("null")
    public static String wrapReply(Object replyObject) {
        String jsonString = "";
        ReplyPayloadFactory factory = new ReplyPayloadFactory();
        ReplyPayload replyWrapper = new ReplyPayload();
        factory.setPpbe(replyWrapper);
        replyWrapper.setReply(replyObject);

        jsonString = JsonRequestProcessor.toJson(factory);

        return jsonString;
    }

    @SuppressWarnings("resource")
    public static String toJson(Object objectToConvert) {

        String jsonString = "";

        ObjectMapper mapper = new ObjectMapper();

        ByteArrayOutputStream bo = null;
        try {
            JsonFactory jsonFactory = new JsonFactory();
            jsonFactory.createGenerator(bo, JsonEncoding.UTF8);

        }
        catch (IOException e) {
            e.printStackTrace();
        }

        try {
            bo = new ByteArrayOutputStream();
            mapper.writeValue(bo, objectToConvert);
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        catch (JsonMappingException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        finally {
            // The finally block runs on both paths. When serialization fails, the string is still
            // decoded here, but the exception propagates, so the return below is reached only on
            // success.
            if (bo != null) {
                try {
                    jsonString = bo.toString("UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    bo.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonString;
    }
}
