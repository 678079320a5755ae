package com.alroza.ppbe.slave.core.xmlservice;

import com.alroza.ppbe.slave.core.WebServerConfig;
import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;
import com.alroza.utility.ssl.SslRandomId;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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

/**
 * Processes XML ppbe requests received by the servlet.
 */
public class ServletRequestProcessor {

    RequestCache requestCache;
    Schema payloadSchema;
    private RegistryLoader loader;//registry loader
    /**
     * Constructor
     *
     * @param loader
     *            the registry loader, used for the session revision check
     *
     * @param registry
     *            the ppbe source; the request contexts built from it are kept in a {@link RequestCache}
     */
    public ServletRequestProcessor(RegistryLoader loader, Registry registry) {

        this.requestCache = new RequestCache(registry);
        this.loader = loader;
    }

    /**
     * Process a servlet request.
     *
     * @param request The servlet request
     * @param response The servlet response
     * @param handler The session attributes of the client
     * @return the fault code, the success code, or 0 after a redirect to https
     */
    public int process(HttpServletRequest request, HttpServletResponse response, SessionStore handler)
    {
        String contextPath = request.getContextPath();
        String clientAddress = request.getLocalAddr();
        ServletInputStream is = null;
        ServletOutputStream os = null;

        try
        {
            is = request.getInputStream();
            os = response.getOutputStream();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Error handle
        // if the reply has a fault.
        Fault fault = null;
        Object reply = null;

        try
        {
            // parse the ppbe part
            InquirePayload ippl = this.parseInquire(is);
            // parse target
            String cmd = ippl.getTarget().getCommand();
            Logger.println(1, "RequestProcessor: cmd-" + cmd);

            /* Check session
             * command doesn't need to check
             * 1. browse.locale.setup: its for setup browse infor, login page also use it
             * 2. login: if command has error, same login will fail*/
            boolean needCheckSession = true;

            if (cmd.equals("browse.locale.setup") || cmd.equals("login"))
            {
                needCheckSession = false;
            }
            if (needCheckSession)
            {
                // Check the session, login
                Boolean authPassed = (Boolean) handler.getAttribute("authPassed");
                String isUserValid = (String) handler.getAttribute("isUserValid");
                boolean needLogin = (authPassed == null || authPassed == false);
                boolean isUserInvalid = (isUserValid == null || isUserValid.equals("invalid"));
                if (needLogin && isUserInvalid)
                {
                    // Prompt client login first
                    Logger.println(3, "RequestProcessor: client need login first");
                    throw new RequestException(22, "You need login first.");
                }

                // Check the session, reloadgui
                Integer pwdChanged = (Integer) handler.getAttribute("passwordChanged");
                boolean isSamePasswd = (pwdChanged != null && pwdChanged == loader.getRevision());
                boolean needRelogin = !needLogin && !isSamePasswd; // if no need to login, if pwd is changed, login again
                // check sslRndId
                String sslRandomId = (String) handler.getAttribute("sslRandomId");
                if (!needLogin && (sslRandomId == null || SslRandomId.instance().isValid(sslRandomId) == false))
                {
                    needRelogin = true;
                }
                // If he needs login, promt him to login
                if (needRelogin)
                {
                    // Prompt the login dialog
                    Logger.println(3, "RequestProcessor: client need login again");
                    throw new RequestException(22, "You need to login again.");
                }

                if (cmd != null)
                {
                    // google email authorization begin
                    if (cmd.equals("action.setting.email.google.oauth.begin"))
                    {
                        // put the server address which client view in browse
                        handler.setAttribute("serverAddress", request.getServerName());
                    }
                }
            }
            else
            {
                // Check scheme, whether is "https" protocol
                if (cmd.equals("login") && request.getScheme().toUpperCase().indexOf("HTTPS") == -1)
                {
                    // Redirect another request to another https port
                    try
                    {
                        int httpsPort = WebServerConfig.getInstance().getHttpsPort();
                        response.sendRedirect("https://" + request.getServerName() + ":" + httpsPort + contextPath + "/ppbe.xml");
                        return 0;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Order the request context by the cmd in ppbe
            // The order is from re-order linkedhashmap
            CommandRequest rqsCtx = this.requestCache.acquire(cmd);
            // The cached context is shared by requests for the same command, so each request
            // holds it until its handler has finished.
            synchronized (rqsCtx) {
            rqsCtx.setHandler(handler);
            rqsCtx.setClientAddress(clientAddress);

            // Make the handler
            RequestHandler rqsHandler = rqsCtx.createHandler();

            // Check inquire, and get the inquire object
            Object inquireValue = rqsCtx.unmarshalInquire(ippl.getInquire().getAny());

            // execute the handler and get result
            reply = rqsHandler.execute(rqsCtx, inquireValue);
            }

        }
        catch (RequestException e)
        {
            fault = new Fault();
            fault.setCode(e.getErrCode());
            fault.setDescription(e.getDesc());

            Logger.println(e);
        }

        // write to the corresponding ops stream.
        if(fault != null)
        {
            this.writeFault(os, fault);
        }
        else
        {
            this.writeReply(os, reply);
        }

        return fault != null ? fault.getCode() : ErrorCodes.SUCCESS;
    }

    /**
     * Helper method for parsing the http request , parse to InquirePayload
     */
    private InquirePayload parseInquire(InputStream als) throws RequestException
    {
        JAXBElement<InquirePayload> element;
        try
        {
            JAXBContext jc = JAXBContext.newInstance("com.alroza.ppbe.core.xml.inquiry");
            Unmarshaller u = jc.createUnmarshaller();

            if (payloadSchema == null)
            {
                this.loadSchema();
            }
            u.setSchema(payloadSchema);

            // read the request without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = xif.createXMLStreamReader(als);

            element = (JAXBElement<InquirePayload>)u.unmarshal(reader);

            InquirePayload ippl = element.getValue();
            return ippl;
        }
        catch (JAXBException e)
        {
            // Log the exception
            Logger.println(e);

            // Translate the exception
            throw new RequestException(ErrorCodes.INVALID_PAYLOAD,
                "Translate input to JAXB object failed.");
        }
        catch (XMLStreamException e)
        {
            Logger.println(e);

            throw new RequestException(ErrorCodes.INVALID_PAYLOAD,
                "Translate input to JAXB object failed.");
        }
    }

    private boolean writeReply(OutputStream os, Object any)
    {
        // republicate a Reply object
        Marshaller marshaller;

        try
        {
            ReplyPayload replyWrapper = new ReplyPayload();
            marshaller = JAXBContext.newInstance(any.getClass()).createMarshaller();
            // Create a element object
            DOMResult result = new DOMResult();


            marshaller.marshal(any, result);

            Reply reply = new Reply();
            reply.setAny((Element) result.getNode().getFirstChild());

            replyWrapper.setReply(reply);

            // It is the root element
            JAXBContext context = JAXBContext.newInstance(ReplyPayload.class);

            Marshaller wrappermarshaller = context.createMarshaller();

            // Marshal the wrapper@ReplyPayload to the output stream
            wrappermarshaller.marshal(replyWrapper, os);

            return true;
        }
        catch (JAXBException e1)
        {
            Logger.println(e1);
        }

        return false;
    }

    private boolean writeFault(OutputStream os, Fault fault)
    {
        try
        {
            JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.reply");
            ReplyPayload replyWrapper = new ReplyPayload();
            replyWrapper.setFault(fault);
            Marshaller wrappermarshaller = context.createMarshaller();

            // Marshal the wrapper@ReplyPayload to the output stream
            wrappermarshaller.marshal(replyWrapper, os);
        }
        catch (JAXBException e)
        {
            Logger.println(e);
        }

        return false;
    }

    private void loadSchema()
    {
        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        try
        {
            java.net.URL xsd = getClass().getClassLoader().getResource("schema/payload.inquire.xsd");
            if (xsd != null)
                this.payloadSchema = sf.newSchema(xsd);
        }
        catch (SAXException e)
        {
            Logger.println(e);
        }
    }
}
