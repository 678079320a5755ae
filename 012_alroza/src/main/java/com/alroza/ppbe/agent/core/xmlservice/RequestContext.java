/*
 * Wraps one registry Request entry and supplies what a request needs at run time: a handler built
 * by reflection from the configured class name, and the inquiry object unmarshalled from the
 * payload's DOM element with optional schema validation. The validation schema is loaded lazily on
 * the first unmarshal and kept in the instance. The caller's SessionStore is set on the context
 * before handling, so one context carries per-command state across calls, and RequestProcessor
 * locks the context while it uses it.
 */
package com.alroza.ppbe.agent.core.xmlservice;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBException;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RequestContext
{
    /**
     * Validation schema for this command's inquiries. It stays null until loadSchema finds the
     * resource. While it is null, no validation is applied and the load is retried on the next
     * unmarshal.
     */
    private Schema schema;

    /**
     * Session store of the current request. setHandler replaces it on each call, and handlers read
     * it back through getHandler.
     */
    SessionStore handler;
    Registry registry;
    Request  request;

    public RequestContext(Registry registry, Request request) {
        super();
        this.registry = registry;
        this.request = request;
    }

    public String getUri() {
        return request.getUri();
    }

    public RequestHandler createHandler()
    throws RequestException
    {
        try {
            // Instantiates the named class through its no-argument constructor, so each call
            // yields a new handler. Any of the caught reflection failures is printed and reported
            // as HANDLER_NOT_FOUND.
            return (RequestHandler) Class.forName(request.getHandlerClassName()).newInstance();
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

    public Object unmarshalInquire(Element domObject)
    throws RequestException
    {
        try {
            /*
             *  Quick shortcuts through allow null/empty inquire settings
             */
            if (request.getAllowEmptyInquire() == AllowEmptyInquire.DENY) {
                // This RequestException is not matched by the catch clauses below, so it reaches
                // the caller as EMPTY_INQUIRE rather than INVALID_INQUIRE.
                if (domObject == null) {
                    throw new RequestException(ErrorCodes.EMPTY_INQUIRE, "Inquire content can't be empty.");
                }
            }
            // MUST ignores any supplied element and always yields null, even when content was
            // sent.
            if (request.getAllowEmptyInquire() == AllowEmptyInquire.MUST) {
                return null;
            }
            if (request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW) {
                if (domObject == null) {
                    return null;
                }
            }

            // Past the three checks, DENY or ALLOW with content, and any other setting, go on to
            // unmarshal the element into the configured inquire class.
            Class<?> cls = Class.forName(request.getInquireClassName());
            assert cls != null;

            if (this.schema == null) {
                loadSchema();
            }
            // A JAXB context is built from the inquire class on every call. A null schema turns
            // validation off.
            Unmarshaller unmarshaller = javax.xml.bind.JAXBContext.newInstance(cls).createUnmarshaller();
            // set validation
            unmarshaller.setSchema(schema);

            // Validation and binding failures surface as JAXBException. These, like an unknown
            // inquire class name, are logged and reported as INVALID_INQUIRE.
            return unmarshaller.unmarshal(domObject);
        } catch (ClassNotFoundException e) {
            Logger.println(1, "class not found exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (JAXBException e) {
            Logger.println(1, "jaxb exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        throw new RequestException(ErrorCodes.INVALID_INQUIRE, "Can't genarate inquire object");
    }

    public String getRequestUri() {
        return request.getUri();
    }

    public void setHandler(SessionStore handler) {
        this.handler = handler;
    }

    public SessionStore getHandler() {
        return handler;
    }

    /**
     * Resolves the request's inquire schema name as a class-path resource. A null name, a missing
     * resource or a SAX parse error all leave the schema null, and the parse error is only
     * printed.
     */
    private void loadSchema() {
        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        try {
            String schemaName = request.getInquireSchema();
            java.net.URL schemaUrl = schemaName == null ? null : getClass().getClassLoader().getResource(schemaName);
            if (schemaUrl != null) {
                schema = sf.newSchema(schemaUrl);
            }
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Schema output resolver that sends every generated schema into one shared byte stream under a
     * fixed system id, whatever namespace or file name is suggested.
     */
    class SchemaStreamResolver extends SchemaOutputResolver
    {

        ByteArrayOutputStream output;

        public SchemaStreamResolver(ByteArrayOutputStream output)
        {
            this.output = output;
        }

        @Override
        public Result createOutput(String namespaceUri, String suggestedFileName)
        throws IOException
        {
            StreamResult result = new StreamResult(output);
            result.setSystemId("ppbexmlschema");
            return result;
        }
    }

}
