/*
 * Holds what one registered command needs to run. It creates the handler named in the registry
 * entry and turns the inquire XML element into the request's inquire object under the command's
 * empty-inquire rule. Instances are cached per command and reused across requests, so the session
 * and address fields are overwritten for each request while the inquire schema is built once and
 * kept.
 */
package com.alroza.ppbe.slave.core.xmlrequest;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RequestContext {
    Registry registry;

    Request request;

    /**
     * Set by RequestProcessor just before the handler runs, while it holds the lock on this
     * context.
     */
    SessionStore session;

    /**
     * Built on first use by createSchema; stays null if the schema resource is missing or fails to
     * parse, and creation is then tried again on the next call.
     */
    private Schema inquireSchema;

    String localAddr;

    /**
     * Sends every schema generated through it into the one byte stream given to the constructor,
     * under a fixed system id.
     */
    class SchemaStreamResolver extends SchemaOutputResolver {
        ByteArrayOutputStream output;

        public SchemaStreamResolver(ByteArrayOutputStream stream) {
            this.output = stream;
        }

        @Override
        public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
            StreamResult result = new StreamResult(this.output);
            result.setSystemId("ppbexmlschema");
            return result;
        }
    }

    public RequestContext(Registry registry, Request request) {
        this.registry = registry;
        this.request = request;
    }
    
    public void setLocalAddr(String localAddr) {
        this.localAddr = localAddr;
    }
    
    public String getLocalAddr() {
        return localAddr;
    }

    /**
     * A new handler instance is created reflectively on every call, so no handler object is reused
     * across requests; lookup or construction errors become HANDLER_NOT_FOUND.
     */
    public RequestHandler createHandler() throws RequestException {
        try {
            Class<?> handlerClass = Class.forName(this.request.getHandlerClassName());
            Object handler = handlerClass.newInstance();
            return (RequestHandler) handler;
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
     * Unmarshals the inquire content into the request's inquire class,
     * validated against the request's inquire schema.
     */
    public Object unmarshalInquire(Element element) throws RequestException {
        try {
            // DENY rejects a null element with EMPTY_INQUIRE, MUST returns null whatever was sent,
            // and ALLOW returns null only for a null element; every other case is unmarshalled.
            if (this.request.getAllowEmptyInquire() == AllowEmptyInquire.DENY) {
                if (element == null)
                    throw new RequestException(ErrorCodes.EMPTY_INQUIRE, "Inquire content can't be empty.");
            }

            if (this.request.getAllowEmptyInquire() == AllowEmptyInquire.MUST)
                return null;
            else if (this.request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW && element == null)
                return null;

            Class<?> inquireClass = Class.forName(this.request.getInquireClassName());

            assert inquireClass != null;

            if (this.inquireSchema == null) {
                this.createSchema();
            }
            JAXBContext inquireJaxbContext = JAXBContext.newInstance(inquireClass);
            Unmarshaller unmarshaller = inquireJaxbContext.createUnmarshaller();
            // When no schema could be loaded this passes null, which turns validation off, so the
            // element is unmarshalled unchecked.
            unmarshaller.setSchema(inquireSchema);
            return unmarshaller.unmarshal(element);

        } catch (ClassNotFoundException e) {
            Logger.println(1, "class not found exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (JAXBException e) {
            Logger.println(1, "jaxb exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // Reached only after a missing inquire class or a JAXB error; an EMPTY_INQUIRE exception
        // thrown above passes through the catch clauses unchanged.
        throw new RequestException(ErrorCodes.INVALID_INQUIRE, "Can't genarate inquire object");
    }

    public void setSession(SessionStore session) {
        this.session = session;
    }

    public SessionStore getSession() {
        return this.session;
    }

    private void createSchema() {
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

        try {
            // The schema path from the registry entry is resolved as a classpath resource.
            java.net.URL xsd = this.getClass().getClassLoader().getResource(this.request.getInquireSchema());
            if (xsd != null)
                this.inquireSchema = schemaFactory.newSchema(xsd);
        } catch (SAXException e) {
            Logger.println(e);
        }
    }

    public Request getRequest() {
        return request;
    }
}
