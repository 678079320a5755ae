/*
 * Binds one registry Request entry and turns it into working objects for a call. newHandler
 * reflectively builds a fresh handler from the configured class name on every call. parseInquire
 * applies the request's empty-inquire policy and deserializes JSON content into the configured
 * inquire class. RequestProcessor sets the reply writer before creating the handler. Contexts are
 * cached per command and shared by later requests with that command, so the reply writer is the
 * one from the most recent setReplyWriter call.
 */
package com.alroza.ppbe.slave.core.request;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.bind.SchemaOutputResolver;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

public class RequestContext {
    Registry registry;
    Request request;
    SessionStore replyWriter;

    public RequestContext(Registry registry, Request request) {
        this.registry = registry;
        this.request = request;
    }

    public String getRequestUri() {
        return request.getUri();
    }

    /**
     * Uses the no-argument constructor each time, so handlers do not share instance state. Any
     * reflection failure caught below becomes HANDLER_NOT_FOUND. A class that does not implement
     * RequestHandler fails at the cast with a ClassCastException, which is not caught here.
     */
    public RequestHandler newHandler() throws RequestException {
        try {
            Class<?> requestHandlerClass = Class.forName(request.getHandlerClassName());
            Object newInstance = requestHandlerClass.newInstance();
            return (RequestHandler) newInstance;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        throw new RequestException(ErrorCodes.HANDLER_NOT_FOUND,
                "Can't get the accurate request handler.");
    }

    /**
     * Policy table: DENY with null content throws EMPTY_INQUIRE. MUST returns null even when
     * content is present. ALLOW with null content returns null. Every other case, including DENY
     * with content, is deserialized.
     */
    public InquireHolder parseInquire(String inquireContent) throws RequestException {
        try {
            if (request.getAllowEmptyInquire() == AllowEmptyInquire.DENY
                    && inquireContent == null)
                throw new RequestException(ErrorCodes.EMPTY_INQUIRE,
                        "Inquire content can't be empty.");
            else if (request.getAllowEmptyInquire() == AllowEmptyInquire.MUST)
                return null;
            else if (request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW
                    && inquireContent == null)
                return null;
            else {
                ObjectMapper mapper = new ObjectMapper();
                Class<?> inquireClass = Class.forName(request.getInquireClassName());
                // The configured class must implement InquireHolder; a mismatch or any Jackson
                // error lands in the generic catch and becomes INVALID_INQUIRE.
                InquireHolder holder = (InquireHolder) mapper.readValue(inquireContent,
                        inquireClass);
                return holder;
            }
        } catch (RequestException e) {
            // Rethrown unchanged so EMPTY_INQUIRE is not swallowed by the generic catch and
            // reported as INVALID_INQUIRE.
            throw e;
        } catch (ClassNotFoundException e) {
            Logger.println(1, "class not found exception: "
                    + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new RequestException(ErrorCodes.INVALID_INQUIRE,
                "Can't genarate inquire object");
    }

    public String getUri() {
        return request.getUri();
    }

    public void setReplyWriter(SessionStore replyWriter) {
        this.replyWriter = replyWriter;
    }

    public SessionStore getReplyWriter() {
        return replyWriter;
    }

    /**
     * Sends every generated schema into the one supplied stream under a fixed system id, ignoring
     * the namespace and suggested file name, so several schemas end up appended together.
     */
    class SchemaCapture extends SchemaOutputResolver {

        ByteArrayOutputStream stream;

        public SchemaCapture(ByteArrayOutputStream stream) {
            this.stream = stream;
        }

        @Override
        public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
            StreamResult result = new StreamResult(stream);
            result.setSystemId("ppbexmlschema");
            return result;
        }

    }

    public Request getRequest() {
        return request;
    }
}
