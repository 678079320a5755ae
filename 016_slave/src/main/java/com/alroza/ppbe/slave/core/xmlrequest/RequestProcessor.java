/*
 * Serves one XML request from start to finish. It parses the inquire payload from the request body
 * and checks the session unless the command is locale setup or login. Plain-HTTP logins are
 * redirected to the HTTPS address; otherwise the command's handler runs through its cached
 * RequestContext and the reply or fault is written to the response. Any RequestException raised
 * along the way becomes a fault carrying its code and description.
 */
package com.alroza.ppbe.slave.core.xmlrequest;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.ssl.SslRandomId;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RequestProcessor {
    ContextCache contextCache;

    /**
     * Shared by all calls to parseInquire and built on first use; it stays null, which turns
     * validation off, when the payload schema cannot be loaded.
     */
    Schema inquireSchema;

    /**
     * Supplies the counter that each authenticated session must match.
     */
    private RegistryLoader loader;

    public RequestProcessor(RegistryLoader regLoader, Registry registry) {
        this.contextCache = new ContextCache(registry);
        this.loader = regLoader;
    }

    /**
     * Returns 0 after a login redirect, the fault code when a RequestException occurs, and
     * ErrorCodes.SUCCESS otherwise. Exactly one reply or fault is written to the response stream.
     */
    public int process(HttpServletRequest request, HttpServletResponse response, SessionStore session) {
        
        String contextPath = request.getContextPath();
        
        String localAddr = request.getLocalAddr();
        
        InputStream inputStream = null;
        ServletOutputStream outputStream = null;

        // If either stream cannot be obtained, the error is only printed and processing goes on
        // with a null stream.
        try {
            inputStream = request.getInputStream();
            outputStream = response.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Fault fault = null;
        Object replyObject = null;

        try {
            InquirePayload payload = this.parseInquire(inputStream);
            String cmd = payload.getTarget().getCommand();

            Logger.println(1, "RequestProcessor: cmd-" + cmd);

            // commands other than locale setup and login need a valid session; login is redirected to https
            if (cmd.equals("browse.locale.setup") == false && cmd.equals("login") == false) {
                // Only a Boolean true counts as logged in; a missing attribute or false gives
                // fault code 22.
                Boolean authPassed = (Boolean) session.getAttribute("authPassed");
                boolean needLogin = authPassed == null || authPassed.booleanValue() != true;
                if (needLogin) {
                    Logger.println(3, "RequestProcessor: client need login first");
                    throw new RequestException(22, "You need login first.");
                } else {
                    Integer loginPara = (Integer) session.getAttribute("passwordChanged");
                    // A session must also hold a passwordChanged value equal to the loader's
                    // current counter, and an sslRandomId that SslRandomId still accepts. Either
                    // mismatch also gives code 22: for example, a session that stored counter 3
                    // fails once the counter has moved to 4.
                    boolean needRelogin = (loginPara == null || loginPara.intValue() != loader.getCounter())
                            && !needLogin;
                    
                    String sslRandomId = (String)session.getAttribute("sslRandomId");
                    needRelogin |= !needLogin && (sslRandomId == null || !SslRandomId.instance().isValid(sslRandomId));
                    if (needRelogin) {
                        Logger.println(3, "RequestProcessor: client need login again");
                        throw new RequestException(22, "You need to login again.");
                    } else if(cmd != null && cmd.equals("action.setting.email.google.oauth.begin")) {
                        // The OAuth begin command stores in the session the host name the client
                        // used.
                        session.setAttribute("serverAddress", request.getServerName());
                    }
                }
            } else if (cmd.equals("login")) {
                String scheme = request.getScheme();
                // Any scheme whose upper-case form lacks HTTPS is redirected to the https scheme,
                // the same server name, the configured HTTPS port and the context path followed by
                // /ppbe.xml.
                if (scheme.toUpperCase().indexOf("HTTPS") == -1) {
                    try {
                        int spcifiedPort = CoreServices.getInstance().requestProcessor.getHttpsPort();
                        String httpsdUrl = "https://" + request.getServerName() + ":" + spcifiedPort
                                + contextPath + "/ppbe.xml";
                        response.sendRedirect(httpsdUrl);
                        // Returning 0 skips writing any payload, since the redirect is the whole
                        // response.
                        return 0;
                    } catch (IOException e) {
                        // If the redirect fails, the login is handled on the current connection
                        // like any other command.
                        e.printStackTrace();
                    }
                }
            }

            // An unregistered command makes getContext throw UNSUPPORTED_COMMAND, which becomes
            // the fault.
            RequestContext context = this.contextCache.getContext(cmd);
            // The cached context is shared by requests for the same command, so each request
            // holds it until its handler has finished.
            synchronized (context) {
            context.setSession(session);
            context.setLocalAddr(localAddr);
            RequestHandler handler = context.createHandler();
            // The handler is created before the inquire is unmarshalled, so a bad handler name is
            // reported ahead of a bad inquire.
            Object requestObject = context.unmarshalInquire(payload.getInquire().getAny());
            replyObject = handler.process(context, requestObject);
            }
        } catch (RequestException e) {
            fault = new Fault();
            fault.setCode(e.getErrCode());
            fault.setDescription(e.getDesc());
            Logger.println(e);
        }

        if (fault != null) {
            this.writeFault(outputStream, fault);
        } else {
            this.writeReply(outputStream, replyObject);
        }
        return fault != null ? fault.getCode() : ErrorCodes.SUCCESS;
    }

    private InquirePayload parseInquire(InputStream stream) throws RequestException {
        try {
            JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.inquiry");

            Unmarshaller unmarshaller = context.createUnmarshaller();

            // Loading is retried on each call while the schema is still null.
            if (this.inquireSchema == null)
                this.createInquireSchema();

            unmarshaller.setSchema(this.inquireSchema);

            // client input is parsed without external entities or external DTDs
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader reader = parserFactory.newSAXParser().getXMLReader();

            JAXBElement<InquirePayload> obj = (JAXBElement<InquirePayload>) unmarshaller
                    .unmarshal(new SAXSource(reader, new InputSource(stream)));

            return obj.getValue();
        } catch (JAXBException e) {
            Logger.println(e);
        } catch (ParserConfigurationException | SAXException e) {
            Logger.println(e);
        }
        // Any parser setup, XML or schema validation failure ends here as INVALID_PAYLOAD.
        throw new RequestException(ErrorCodes.INVALID_PAYLOAD, "Translate input to JAXB object failed.");

    }

    private boolean writeReply(OutputStream stream, Object reply) {
        try {

            ReplyPayload payload = new ReplyPayload();

            // The handler's reply object is marshalled on its own into a DOM, and its root element
            // is then wrapped in a Reply inside a ReplyPayload, so any JAXB-bound reply class fits
            // the element slot of Reply.
            JAXBContext context = JAXBContext.newInstance(reply.getClass());
            Marshaller marshaller = context.createMarshaller();

            DOMResult domResult = new DOMResult();
            marshaller.marshal(reply, domResult);

            Reply replyShell = new Reply();
            // The DOMResult node is the document, so its first child is the marshalled root
            // element.
            replyShell.setAny((Element) domResult.getNode().getFirstChild());

            payload.setReply(replyShell);

            JAXBContext replyContext = JAXBContext.newInstance(ReplyPayload.class);
            Marshaller replyMarshaller = replyContext.createMarshaller();
            replyMarshaller.marshal(payload, stream);
            return true;
        } catch (JAXBException e) {
            Logger.println(e);
        }

        // False means marshalling failed and the error was logged.
        return false;
    }

    private boolean writeFault(OutputStream stream, Fault fault) {
        try {
            // The fault needs no separate DOM step because Fault belongs to the reply package
            // bound here.
            JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.reply");

            ReplyPayload payload = new ReplyPayload();
            payload.setFault(fault);

            Marshaller marshaller = context.createMarshaller();
            marshaller.marshal(payload, stream);

        } catch (JAXBException e) {
            Logger.println(e);
        }
        return false;
    }

    private void createInquireSchema() {
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

        try {
            // A fixed classpath location, unlike the per-command schemas that RequestContext reads
            // from the registry.
            java.net.URL xsd = this.getClass().getClassLoader().getResource("schema/payload.inquire.xsd");
            if (xsd != null)
                this.inquireSchema = schemaFactory.newSchema(xsd);
        } catch (SAXException e) {
            Logger.println(e);
        }

    }

}
