/*
 * Holds one command's registry entry together with its lazily loaded inquire schema, the session
 * store and the local address of the request now using it. createHandler instantiates the handler
 * class named in the entry by reflection. unmarshalInquire first applies the entry's empty-inquire
 * policy, then unmarshals the DOM element into the entry's inquire class with schema validation.
 * RequestCache creates these objects and shares them between requests for the same command, so
 * setHandler and setClientAddress values belong to whichever caller set them last.
 */
package com.alroza.ppbe.slave.core.xmlservice;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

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

/**
 * Holds the registry entry of one command together with its inquire schema.
 */
public class CommandRequest
{
    Registry registry;
    Request request;
    /**
     * Session store of the request currently using this context; each request overwrites it.
     */
    SessionStore handler;
    /**
     * Null until the first unmarshal that needs it. If loading fails, it stays null, and each
     * later call tries again.
     */
    private Schema schema;
    String clientAddress;   // the local address the servlet request was received on

    public CommandRequest(Registry registry, Request request)
    {
        this.registry = registry;
        this.request = request;
    }

    public void setClientAddress(String clientAddress)
    {
        this.clientAddress = clientAddress;
    }

    public String getClientAddress()
    {
        return this.clientAddress;
    }

    /**
     * Returns a new instance on each call through the no-argument constructor. The listed
     * reflection failures are printed and reported as HANDLER_NOT_FOUND; a class that is not a
     * RequestHandler fails the cast with a ClassCastException, which is not caught here.
     */
    public RequestHandler createHandler() throws RequestException
    {
        try
        {
            return (RequestHandler) Class.forName(request.getHandlerClassName()).newInstance();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        throw new RequestException(ErrorCodes.HANDLER_NOT_FOUND, "Can't get the accurate request handler.");
    }

    /**
     * Unmarshal an XML Element to JAXB inquire object.
     *
     * @param element The XML Element to be processed
     */
    public Object unmarshalInquire(Element element) throws RequestException
    {
        Class<?> inquireClass;

        try
        {
            // inquire shouldn't be empty
            if (request.getAllowEmptyInquire() == AllowEmptyInquire.DENY && element == null)
            {
                throw new RequestException(ErrorCodes.EMPTY_INQUIRE, "Inquire content can't be empty.");
            }

            if (request.getAllowEmptyInquire() == AllowEmptyInquire.MUST)
            {
                return null;
            }

            if (request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW && element == null)
            {
                return null;
            }

            // resolve the inquire class
            inquireClass = Class.forName(request.getInquireClassName());
            assert inquireClass != null;

            // load schema if needed
            if (schema == null)
            {
                // This RequestException is not among the caught types, so it leaves the method
                // with its own message.
                this.loadSchema();
                if (schema == null)
                {
                    throw new RequestException(ErrorCodes.INVALID_INQUIRE, "Can't load inquire schema.");
                }
            }

            // A new JAXB context is built per call for the resolved class. With the schema set, a
            // validation failure surfaces as a JAXBException and so ends in INVALID_INQUIRE.
            JAXBContext jaxbContext = JAXBContext.newInstance(inquireClass);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            jaxbUnmarshaller.setSchema(schema);

            return jaxbUnmarshaller.unmarshal(element);
        }
        catch (ClassNotFoundException e)
        {
            Logger.println(1, "class not found exception: " + e.getLocalizedMessage());

            e.printStackTrace();
        }
        catch (JAXBException e)
        {
            Logger.println(1, "jaxb exception: " + e.getLocalizedMessage());

            e.printStackTrace();
        }

        // Reached only after a ClassNotFoundException or JAXBException has been logged.
        throw new RequestException(ErrorCodes.INVALID_INQUIRE,
            "Can't genarate inquire object");
    }

    public void setHandler(SessionStore handler)
    {
        this.handler = handler;
    }

    public SessionStore getHandler()
    {
        return this.handler;
    }

    /**
     * Resolves the entry's schema name as a classpath resource; a missing resource or a SAX parse
     * error leaves the schema null.
     */
    private void loadSchema()
    {
        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        try
        {
            URL schemaUrl = getClass().getClassLoader().getResource(request.getInquireSchema());
            if (schemaUrl == null)
            {
                Logger.println(1, "inquire schema not found: " + request.getInquireSchema());
                return;
            }
            this.schema = sf.newSchema(schemaUrl);
        }
        catch (SAXException e)
        {
            Logger.println(e);
        }
    }

    public Request getRequest()
    {
        return this.request;
    }

    /**
     * Every createOutput call returns a result on the same stream with a fixed system ID, so all
     * schema documents written through it land in one buffer.
     */
    class ByteArraySchemaResolver extends SchemaOutputResolver
    {
        ByteArrayOutputStream stream;
        public ByteArraySchemaResolver(ByteArrayOutputStream stream)
        {
            this.stream = stream;
        }

        @Override
        public Result createOutput(String namespaceURI, String suggestedFileName) throws IOException
        {
            StreamResult result = new StreamResult(this.stream);
            result.setSystemId("ppbexmlschema");
            return result;
        }
    }
}
