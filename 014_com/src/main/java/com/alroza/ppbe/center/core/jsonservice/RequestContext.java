/*
 * Wraps one registry request entry and turns it into work for a call. It builds a new handler from
 * the class name in the entry and unmarshals the inquire XML element into the class the entry
 * names. The processor attaches a session store with setContext before the handler runs, and the
 * handler reads it back through getContext. Since contexts are cached and reused per command, that
 * field holds whatever store was set last.
 */
package com.alroza.ppbe.center.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class RequestContext {
    Registry registry;
    Request request;

    /**
     * Set per call by the processor; with a cached context it keeps the last store set.
     */
    SessionStore context;

    public RequestContext(Registry registry, Request request) {
        this.registry = registry;
        this.request = request;
    }

    public String getRequestUri() {
        return request.getUri();
    }

    /**
     * Loads the handler class by name and calls its no-argument constructor, so every call yields
     * a new handler. Lookup and construction failures are printed and turned into a
     * HANDLER_NOT_FOUND exception.
     */
    public RequestHandler createHandler() throws RequestException {
        Class<?> handlerClass;
        try {
            handlerClass = Class.forName(request.getHandlerClassName());
            RequestHandler handler = (RequestHandler) handlerClass.newInstance();
            return handler;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        throw new RequestException(ErrorCodes.HANDLER_NOT_FOUND, "Can't get the accurate request handler.");
    }

    /**
     * Applies the entry's empty-inquire rule, then unmarshals the element into the named inquire
     * class. Class lookup and JAXB failures end in an INQUIRE_PARSE_ERROR exception.
     */
    public Object parseInquire(Element inquireContent) throws RequestException {
        Class<?> inquireClass;
        try {
            // DENY rejects a missing element; MUST ignores any element and yields null; ALLOW
            // yields null only when the element is missing. Example: ALLOW with an element present
            // falls through to the unmarshal below.
            if ((request.getAllowEmptyInquire() == AllowEmptyInquire.DENY) && (inquireContent == null)) {
                throw new RequestException(ErrorCodes.EMPTY_INQUIRE, "Inquire content can't be empty.");
            } else if (request.getAllowEmptyInquire() == AllowEmptyInquire.MUST) {
                return null;
            } else if (request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW && (inquireContent == null)) {
                return null;
            }

            inquireClass = Class.forName(request.getInquireClassName());
            assert inquireClass != null;
            // A new JAXB context is built for the inquire class on every call.
            JAXBContext jc = JAXBContext.newInstance(inquireClass);

            Unmarshaller unmarshaller = jc.createUnmarshaller();
            // Unmarshalling with a declared type reads the element as that class whatever its tag
            // name is.
            JAXBElement<?> inquire = unmarshaller.unmarshal(inquireContent, inquireClass);
            return inquire.getValue();

        } catch (ClassNotFoundException e) {
            Logger.println(1, "class not found exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (JAXBException e) {
            Logger.println(1, "jaxb exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // Reached only after a class lookup or JAXB failure, each already logged.
        throw new RequestException(ErrorCodes.INQUIRE_PARSE_ERROR, "Can't genarate inquire object");
    }

    /**
     * Sends every schema output, whatever its namespace or suggested name, to the one byte stream
     * under a fixed system id.
     */
    class SchemaCapture extends SchemaOutputResolver {
        ByteArrayOutputStream stream;

        public SchemaCapture(ByteArrayOutputStream os) {
            stream = os;
        }

        @Override
        public Result createOutput(String namespace, String suggestedFileName) throws IOException {
            StreamResult result = new StreamResult(stream);
            result.setSystemId("ppbexmlschema");
            return result;
        }
    }

    public String getUri() {
        return request.getUri();
    }

    public void setContext(SessionStore context) {
        this.context = context;
    }

    public SessionStore getContext() {
        return context;
    }

    public Request getRequest() {
        return request;
    }
}
