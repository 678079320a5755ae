/*
 * Processes one XML request end to end. It parses and validates the inquire payload from the input
 * stream, then checks that the session is logged in for any command other than login. It looks up
 * the command's RequestContext and runs that context's handler on the unmarshalled inquiry. The
 * result is wrapped in a reply payload and written to the output stream; if a RequestException is
 * raised along the way, a fault payload is written instead. The payload schema is loaded lazily
 * into a field and reused by later calls.
 */
package com.alroza.ppbe.agent.core.xmlservice;

import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.dom.DOMResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RequestProcessor {

    RequestInquiry inquiries;
    /**
     * Schema for the whole inquire payload. It is null until loadSchema finds it, and while it is
     * null payloads are not validated.
     */
    Schema schema;

    public RequestProcessor(Registry registry) {
        inquiries = new RequestInquiry(registry);
    }

    /**
     * Returns ErrorCodes.SUCCESS when a reply was written, otherwise the code of the fault
     * written, for example 22 for a session that has not logged in. Only RequestException becomes
     * a fault; any other exception leaves this method before anything is written.
     */
    public int process(String uri, InputStream input, OutputStream output, SessionStore handler)
    {
        Fault        fault = null;
        Object      reply = null;
        InquirePayload payload = null;

        try {
            payload  = parsePayload(input);
            String cmd = payload.getTarget().getCommand();
            Logger.println(1, "RequestProcessor: cmd-" + cmd);
            if (!cmd.equals("login")) {
                Boolean authPassed = (Boolean) handler.getAttribute("authPassed");
                String userValid = (String) handler.getAttribute("isUserValid");
                // The session passes if its authPassed attribute is Boolean true, or if its
                // isUserValid attribute is present and is not the string invalid. If both
                // attributes are absent, the request fails with code 22.
                if ((authPassed != null && authPassed.booleanValue()) || (userValid != null && !userValid.equals("invalid"))) {
                } else {
                    Logger.println(1, "RequestProcessor: client need login first");
                    throw new RequestException(22, "You need login first.");
                }
            }
            RequestContext context = inquiries.getContext(cmd);
            // Locking the shared context serializes requests for the same command. setHandler
            // stores this call's session on the context and the handler reads it back, so without
            // the lock a concurrent request could swap the session mid-handle.
            synchronized (context) {
            context.setHandler(handler);
            RequestHandler requestHandler = context.createHandler();
            // The inquiry's any element is the DOM node passed to unmarshalInquire, which applies
            // the command's empty-inquiry rule.
            Object inquire = context.unmarshalInquire(payload.getInquire().getAny());
            reply = requestHandler.handle(context, inquire);
            }
        } catch (RequestException e) {
            fault = new Fault();
            fault.setCode(e.getErrCode());
            fault.setDescription(e.getDesc());
        }

        // The results of writeFault and writeReply are not checked, so a failed write still
        // returns the code computed above.
        if (fault != null) {
            writeFault(output, fault);
        } else {
            writeReply(output, reply);
        }
        return fault != null ? fault.getCode() : ErrorCodes.SUCCESS;
    }

    private InquirePayload parsePayload(InputStream inputStream) throws RequestException {

        try {
            JAXBContext jaxbContext = javax.xml.bind.JAXBContext.newInstance(InquirePayload.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            if (this.schema == null) {
                loadSchema();
            }
            unmarshaller.setSchema(this.schema);

            // read the client input without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            // DTD support and external entities are switched off on the StAX reader, so the
            // client's document cannot pull in declarations or outside resources.
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(inputStream);

            // The unmarshalled root is cast to a JAXBElement. Any binding, validation or stream
            // error is logged and reported as INVALID_PAYLOAD.
            return ((JAXBElement<InquirePayload>)unmarshaller.unmarshal(xsr)).getValue();
        } catch (JAXBException | XMLStreamException e) {
            Logger.println(4, e.getMessage());
        }
        throw new RequestException(ErrorCodes.INVALID_PAYLOAD, "Translate input to JAXB object failed.");
    }

    /**
     * Marshals the handler's result into a DOM first, then sets that DOM's root element as the any
     * content of a Reply inside a ReplyPayload, and marshals the payload to the output. On a JAXB
     * failure it logs and returns false.
     */
    private boolean writeReply(OutputStream output, Object object) {

        try {
            ReplyPayload reply = new ReplyPayload();
            Marshaller docm = javax.xml.bind.JAXBContext.newInstance(object.getClass()).createMarshaller();
            DOMResult r = new DOMResult();
            docm.marshal(object, r);
            /* restore the payload */
            Reply response = new Reply();
            // The first child of the DOMResult's document node is the root element produced by the
            // first marshal.
            response.setAny((Element) r.getNode().getFirstChild());
            reply.setReply(response);
            Marshaller m = javax.xml.bind.JAXBContext.newInstance(ReplyPayload.class).createMarshaller();
            m.marshal(reply, output);
            return true;
        } catch (JAXBException e) {
        	Logger.println(4, e.getMessage());
        }
        return false;
    }

    /**
     * Marshals a ReplyPayload holding only the fault. It returns false in every case, and a JAXB
     * failure is only logged.
     */
    private boolean writeFault(OutputStream output, Fault fault) {
        try {
            JAXBContext jaxbContext = javax.xml.bind.JAXBContext.newInstance(Reply.class.getPackage().getName());
            ReplyPayload reply = new ReplyPayload();
            reply.setFault(fault);
            jaxbContext.createMarshaller().marshal(reply, output);
        } catch (JAXBException e) {
        	Logger.println(4, e.getMessage());
        }
        return false;
    }

    //global schema
    private void loadSchema() {
        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        try {
            // Looks up the payload schema on the class path. A missing file or a SAX error leaves
            // the schema null, so loading is tried again on the next parse.
            java.net.URL xsd = getClass().getClassLoader().getResource("schema/payload.inquire.xsd");
            if (xsd != null)
                schema = sf.newSchema(xsd);
        } catch (SAXException e) {
        	Logger.println(4, e.getMessage());
        }
    }
}
