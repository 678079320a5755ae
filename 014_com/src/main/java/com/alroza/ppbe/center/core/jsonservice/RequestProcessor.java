/*
 * Serves one JSON request end to end. It reads the body's first line, parses it into an inquire
 * payload, gets the cached context for the payload's command, creates a handler and the parsed
 * inquire, runs the handler and writes either the reply or a fault as JSON. The result is the
 * fault's code or SUCCESS; an IOException instead returns INVALID_PAYLOAD without writing
 * anything. The cached context is locked for the whole handler run, so requests for one command
 * run one at a time.
 */
package com.alroza.ppbe.center.core.jsonservice;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Element;

public class RequestProcessor {
    RequestHandlerCache handlerCache;

    public RequestProcessor(Registry registry) {
        handlerCache = new RequestHandlerCache(registry);
    }

    public int process(HttpServletRequest req, HttpServletResponse resp, SessionStore context) {
        Object retObject = null;
        Fault fault = null;
        String cmd = "";
        PrintWriter writer = null;
        try {
            // Only the first line of the body is read, so the whole JSON payload must sit on one
            // line.
            String action = req.getReader().readLine();

            // The writer is obtained before parsing so a fault from any later step can still be
            // written.
            writer = resp.getWriter();

            // parse payload
            InquirePayload payload = parsePayload(action);

            cmd = payload.getTarget().getCommand();
            Logger.println(1, "RequestProcessor: cmd-" + cmd);
            RequestContext handlerContext = handlerCache.getHandler(cmd);

            // The cached context is shared by requests for the same command, so each request
            // holds it until its handler has finished.
            synchronized (handlerContext) {
            handlerContext.setContext(context);
            // For this one command the server name of the incoming request is stored in the
            // session as serverAddress before the handler runs.
            if (cmd != null && cmd.equals("action.setting.email.google.oauth.begin")) {
                String serverAddress = req.getServerName();
                context.setAttribute("serverAddress", serverAddress);

            }
            RequestHandler handler = handlerContext.createHandler();
            // The raw inquire element, possibly null, is checked against the request's
            // empty-inquire rule inside parseInquire.
            Object inquire = handlerContext.parseInquire(payload.getInquire().getAny());

            retObject = handler.handle(handlerContext, inquire);
            // A command with an inquire may have changed the centre's settings: they are written
            // to their file, which the centre loads at its start.
            if (inquire != null) CenterContext.getInstance().getSettings().save();
            }

        } catch (RequestException e) {
            // A RequestException from any step becomes a fault carrying its code and description,
            // and no reply is written.
            fault = new Fault();
            fault.setCode(e.getErrCode());
            fault.setDescription(e.getDesc());
            Logger.println(e);
        } catch (IOException e) {
            e.printStackTrace();
            return ErrorCodes.INVALID_PAYLOAD;
        }

        if (fault != null) {
            writeFault(writer, fault);
        } else {
            writeReply(writer, retObject);
        }

        // Example: an unknown command makes the cache throw UNSUPPORTED_COMMAND, a fault with that
        // code is written and the same code is returned.
        return (fault != null) ? fault.getCode() : ErrorCodes.SUCCESS;
    }

    // parse request payload
    private InquirePayload parsePayload(String action) {
        JaxbUtils util = new JaxbUtils();
        InquirePayload payload = (InquirePayload) util.jsonParser(InquirePayload.class, action);
        return payload;
    }

    // write reply
    private void writeReply(PrintWriter writer, Object obj) {
        writer.write(marshalReply(obj));
    }

    // write fault info
    private void writeFault(PrintWriter writer, Fault fault) {
        JaxbUtils util = new JaxbUtils();
        ReplyPayload payload = new ReplyPayload();
        payload.setFault(fault);
        writer.write(util.toJSON(ReplyPayload.class, payload));
    }

    /**
     * Marshals the handler's object to a DOM with a JAXB context built for its own class, wraps
     * the root element in a reply inside a reply payload, and converts that to JSON. On a JAXB
     * failure it logs and returns the empty string.
     */
    public static String marshalReply(Object obj) {
        String json = "";
        try {

            ReplyPayload payload = new ReplyPayload();

            JAXBContext jerseyContext = JAXBContext.newInstance(obj.getClass());
            Marshaller marshaller = jerseyContext.createMarshaller();

            DOMResult domResult = new DOMResult();
            marshaller.marshal(obj, domResult);

            Reply reply = new Reply();

            // The DOM result's node is the document, so its first child is the marshalled root
            // element.
            reply.setAny((Element) domResult.getNode().getFirstChild());

            payload.setReply(reply);
            JaxbUtils util = new JaxbUtils();
            json = util.toJSON(ReplyPayload.class, payload);

        } catch (JAXBException ex) {
            Logger.println(ex);
        }
        return json;
    }

}
