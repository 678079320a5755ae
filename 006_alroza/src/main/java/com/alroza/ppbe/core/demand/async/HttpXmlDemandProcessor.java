/*
 * Sends demands to a device as XML over HTTP and reports each outcome through the demand's done or
 * fail. submit wraps a demand in a PostRequest that runs on a four-thread pool. The PostRequest
 * marshals the command and inquiry into an InquirePayload and posts it to /ppbe.xml. Its handler
 * unmarshals the ReplyPayload into the demand's reply class and sets the session ID, or records a
 * fault. On fault code 22 it logs in with a separate LoginDemand, waits up to ten seconds, and
 * resends once. start, restart and stop act on the shared HttpRequestProcessor, whose HTTPS port
 * is read for every secure URL.
 */
package com.alroza.ppbe.core.demand.async;

import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.core.net.Task;
import com.alroza.ppbe.core.xml.inquiry.Inquire;
import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.inquiry.Target;
import com.alroza.ppbe.core.xml.login.Login;
import com.alroza.ppbe.core.xml.login.Successful;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;

public class HttpXmlDemandProcessor {
    private String logPrefix = "HttpXmlDemandProcessor::";

    private HttpRequestProcessor processor;
    /**
     * At most four PostRequests run at once; further submissions wait in the pool's queue, which
     * newFixedThreadPool leaves unbounded.
     */
    private final ThreadPoolExecutor executor;

    /**
     * Set by the first start, so any later start does nothing, even after stop; restart is the
     * call that reapplies a port.
     */
    private boolean initial = false;

    public HttpXmlDemandProcessor(HttpRequestProcessor httpRequestProcessor) {
        this.processor = httpRequestProcessor;

        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

    }

    public synchronized void start(int httpsPort) {
        if (initial) return;
        initial = true;

        processor.restart(httpsPort);
    }

    public synchronized void restart(int httpsPort) {
        processor.restart(httpsPort);
    }

    public synchronized void stop() {
        processor.stop();
    }

    /**
     * The PostRequest constructor marshals the body once; if that fails, fail() has already been
     * called on the demand and nothing is queued.
     */
    public void submit(Demand<?, ?> demand) {
        PostRequest request = new PostRequest(demand);
        if (!request.failed)
            executor.execute(request);
    }

    class PostRequest implements Task {
        private final Demand<?, ?> demand;
        /**
         * Set by buildBody on a marshalling error and read by submit right after construction.
         */
        private boolean failed = false;
        /**
         * Marks that the one resend after fault code 22 has been made.
         */
        private volatile boolean resent = false;

        public PostRequest(Demand<?, ?> d) {
            demand = d;
            // Called here only to detect a marshalling failure early; the bytes are dropped and
            // run() marshals again.
            this.buildBody(d);
        }

        /**
         * The inquiry is marshalled to a DOM, its root element becomes the Inquire's any content,
         * and the whole InquirePayload, with the command as target, is marshalled to bytes. A null
         * inquiry leaves the Inquire empty. Each JAXB error sets failed, calls fail() on the
         * demand passed in, and returns null.
         */
        private byte[] buildBody(Demand<?, ?> d) {
            InquirePayload inquirePayload = new InquirePayload();
            Target target = new Target();
            target.setCommand(d.getCommand());
            Inquire inquire = new Inquire();
            if (d.getInquiry() != null) {
                try {
                    Marshaller marshaller = JAXBContext.newInstance(d.getInquiry().getClass()).createMarshaller();
                    DOMResult dr = new DOMResult();
                    marshaller.marshal(d.getInquiry(), dr);
                    // getNode() is the DOM document, so its first child is the root element the
                    // inquiry was marshalled to.
                    inquire.setAny((Element) dr.getNode().getFirstChild());
                } catch (JAXBException ex) {
                    Logger.println(ex);
                    failed = true;
                    d.fail();
                    return null;
                }
            }
            inquirePayload.setInquire(inquire);
            inquirePayload.setTarget(target);
            try {
                Marshaller marshaller;
                marshaller = JAXBContext.newInstance(InquirePayload.class).createMarshaller();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                marshaller.marshal(inquirePayload, new StreamResult(byteArrayOutputStream));
                return byteArrayOutputStream.toByteArray();
            } catch (JAXBException e) {
                Logger.println(e);
                failed = true;
                d.fail();
                return null;
            }
        }

        @Override
        public void run() {
            Logger.println(logPrefix + "PostRequest::run: start to do a http request");

            // The GET is fired before the POST with no handler; run neither checks nor depends on
            // its result.
            if (demand.isSecure()) {
                sendGetRequest(demand);
            }

            final String url = buildDefaultUrl(demand);
            final byte[] body = buildBody(demand);
            // buildBody has already failed the demand.
            if (body == null) {
                return;
            }

            // One handler serves the first POST and the single resend; it passes itself as this
            // when resending, so both share the same resent flag on the enclosing PostRequest.
            ResponseHandler callBack = new ResponseHandler() {
                @Override
                public void onError(Exception ex) {
                    Logger.println(logPrefix + "execute HTTP exception with IP: " + demand.getAddress());
                    Logger.println(ex);
                    demand.fail();
                }

                @Override
                public void onResponse(String payload, String sid) {
                    if (payload == null || payload.isEmpty()) {
                        demand.fail();
                        return;
                    }

                    // Null when the text can't be unmarshalled; that skips both fault branches and
                    // ends in fail() below.
                    ReplyPayload replyPayload = parseReplyPayload(payload);

                    // Got a PPBE fault
                    if (replyPayload != null && replyPayload.getFault() != null) {
                        Logger.println(4, "command:" + demand.getCommand() + " error:" + replyPayload.getFault().getDescription() + " on ip: " + demand.getAddress());

                        // Logs in, blocking for up to 10 seconds, then resends once with this same
                        // handler; another code 22 is then stored as the fault and the demand fails.
                        if (replyPayload.getFault().getCode() == 22 && !resent) {
                            // Need to login first, then resend the request
                            if (loginAndWait(demand)) {
                                // URL and body are built again, so the resend uses the processor's
                                // HTTPS port at this moment.
                                String url = buildDefaultUrl(demand);
                                byte[] body = buildBody(demand);
                                if (body == null) return;
                                // Set before sending, so a code 22 in reply to the resend takes
                                // the setFault path and the demand fails.
                                resent = true;
                                processor.executePostRequest(demand.getAddress(), url, body, this);
                            } else {
                                demand.fail();
                            }
                            return;
                        } else {
                            // Any other fault code, or code 22 after the resend, is stored here,
                            // and the check below then calls fail().
                            demand.setFault(replyPayload.getFault());
                        }
                    }

                    if (replyPayload != null && replyPayload.getFault() == null) {
                        if (applyReply(demand, replyPayload)) {
                            // A null or loopback session ID is replaced by the local host value
                            // from LocalNetworkInfo.
                            if (sid == null || sid.equals("127.0.0.1"))
                                demand.setSessionId(LocalNetworkInfo.getInstance().getLocalhostIpContent());
                            else
                                demand.setSessionId(sid);
                            // done() is reached only with the reply set, the session ID set and no
                            // fault.
                            demand.done();
                        } else {
                            demand.fail();
                        }
                    } else {
                        demand.fail();
                    }
                }
            };

            // run returns after handing the request to the processor; completion arrives through
            // callBack.
            processor.executePostRequest(demand.getAddress(), url, body, callBack);
            Logger.println(logPrefix + "PostRequest::run: after execute http request");

        }

        // parseReplyPayload: Parse the PPBE XML into JAXB structure
        private ReplyPayload parseReplyPayload(String payload) {
            ReplyPayload replyPayload = null;
            try {
                // The context covers the whole reply package, and the root is read as a
                // JAXBElement whose value must be a ReplyPayload; JAXB and illegal-state errors
                // are logged and give null.
                JAXBContext ctx = JAXBContext.newInstance("com.alroza.ppbe.core.xml.reply");
                Unmarshaller um = ctx.createUnmarshaller();
                JAXBElement<?> jaxbElement;
                jaxbElement = (JAXBElement<?>) um.unmarshal(new StreamSource(new StringReader(payload)));
                replyPayload = (ReplyPayload) jaxbElement.getValue();
            } catch (JAXBException ex) {
                Logger.println(ex);
            } catch (IllegalStateException ex) {
                Logger.println(ex);
            }
            return replyPayload;
        }

        // applyReply: The entry according to a given Demand and the parsed result for the detail info
        private boolean applyReply(Demand<?, ?> demand, ReplyPayload p) {
            // The reply's any element is unmarshalled with a context for the demand's reply class,
            // so that class must map its root element; a JAXB error returns false with no reply
            // set.
            try {
                Reply reply = p.getReply();
                Object o = JAXBContext.newInstance(demand.getReplyClass()).createUnmarshaller().unmarshal(reply.getAny());
                demand.setReply(o);
            } catch (JAXBException ex) {
                Logger.println(ex);
                return false;
            }

            return true;
        }

        /**
         * Sends a plain HTTP GET to the device, without a response callback.
         */
        private void sendGetRequest(Demand<?, ?> demand) {
            if (demand.isSecure()) {
                StringBuffer sb = new StringBuffer();
                sb.append("http://");
                sb.append(demand.getAddress());
                sb.append(":");
                sb.append(3052);
                if (demand.getContextPath() != null) {
                    sb.append("/");
                    sb.append(demand.getContextPath());
                }
                sb.append("/ppbe.xml");
                processor.executeGetRequest(demand.getAddress(), sb.toString());
                Logger.println(logPrefix + "PostRequest::run: execute http request without secure");
            }
        }

        private String buildUrl(Demand<?, ?> demand, int httpsPort) {
            String protocol = "http";
            if (demand.isSecure()) {
                protocol = "https";
            }

            final StringBuffer sb = new StringBuffer();
            sb.append(protocol);
            sb.append("://");
            sb.append(demand.getAddress());
            if (demand.isSecure()) {
                sb.append(":");
                sb.append(httpsPort);
            } else {
                sb.append(":");
                sb.append(3052);
            }
            if (demand.getContextPath() != null) {
                sb.append("/");
                sb.append(demand.getContextPath());
            }
            sb.append("/ppbe.xml");

            return sb.toString();
        }

        private String buildDefaultUrl(Demand<?, ?> demand) {
            // The HTTPS port is read from the processor on each call rather than stored here.
            return buildUrl(demand, processor.getHttpsPort());
        }

        // loginAndWait: Do the login inside the Demand, don't want to modify the current Demand
        private boolean loginAndWait(Demand<?, ?> demand) {
            // Shared between this thread and the login handler; each read and write of it happens
            // under its monitor.
            final ResultFlag result = new ResultFlag();

            Login login = new Login();
            login.setVersion("1.3");
            login.setUid(demand.getUid());
            login.setPhraseKey(demand.getEncryptionKey());

            // loginDemand's own done and fail only write log lines, so the outcome reaches this
            // method through result, not through them.
            final LoginDemand loginDemand = new LoginDemand(demand.getAddress(), "login", login, Successful.class);
            loginDemand.setSecure(demand.isSecure()); // Log in over the same transport as the demand
            loginDemand.setContextPath(demand.getContextPath());

            String url = buildDefaultUrl(loginDemand);
            // On a marshalling failure buildBody calls loginDemand.fail(), which only logs, and
            // the false return makes the caller fail the original demand.
            byte[] body = buildBody(loginDemand);
            if (body == null) return false;

            processor.executePostRequest(demand.getAddress(), url, body, new ResponseHandler() {
                @Override
                public void onError(Exception ex) {
                    synchronized (result) {
                        result.setSuccess(false);
                        result.notifyAll();
                    }
                }

                @Override
                public void onResponse(String payload, String sid) {
                    if (payload == null || payload.isEmpty()) {
                        synchronized (result) {
                            result.setSuccess(false);
                            result.notifyAll();
                        }
                        return;
                    }
                    ReplyPayload replyPayload = parseReplyPayload(payload);

                    // Got a PPBE fault
                    if (replyPayload != null && replyPayload.getFault() != null) {

                        // The fault stays on loginDemand; codes 34, 35 and 36 get a log line, and
                        // every fault ends in the false branch below.
                        loginDemand.setFault(replyPayload.getFault());
                        if (replyPayload.getFault() != null) {
                            switch (replyPayload.getFault().getCode()) {
                                case 34:
                                    Logger.println("Login failed due to incompatible version.");
                                    break;
                                case 35:
                                    Logger.println("Login failed due to my version is newer.");
                                    break;
                                case 36:
                                    Logger.println("Login failed due to authentication.");
                                    break;
                            }
                        }
                    }

                    if (replyPayload != null && replyPayload.getFault() == null) {
                        if (applyReply(loginDemand, replyPayload)) {
                            if (sid == null || sid.equals("127.0.0.1")) {
                                loginDemand.setSessionId(LocalNetworkInfo.getInstance().getLocalhostIpContent());
                            } else {
                                loginDemand.setSessionId(sid);
                            }
                            // The listener gets loginDemand, with its Successful reply and session
                            // ID, before the waiting thread is released.
                            if (demand.getListener() != null) {
                                demand.getListener().onLogin(loginDemand);
                            }
                            synchronized (result) {
                                result.setSuccess(true);
                                result.notifyAll();
                            }

                        } else {
                            synchronized (result) {
                                result.setSuccess(false);
                                result.notifyAll();
                            }
                        }
                    } else {
                        synchronized (result) {
                            result.setSuccess(false);
                            result.notifyAll();
                        }
                    }
                }
            });

            // Block and wait it, unless the reply has already come
            synchronized (result) {
                // After any wakeup that brings no result, the loop waits again for the rest of the
                // 10000 ms: woken at 4000 ms, it waits about 6000 more.
                long deadline = System.currentTimeMillis() + 10000;
                long remaining = 10000;
                while (!result.finished && remaining > 0) {
                    try {
                        // An interrupt or other exception ends the wait at once, and the method
                        // returns whatever the flag holds.
                        result.wait(remaining);
                    } catch (Exception ex) {
                        // Ignore
                        break;
                    }
                    remaining = deadline - System.currentTimeMillis();
                }
                // A timeout leaves success false, so the caller fails the demand; a login reply
                // that comes later only updates this flag.
                return result.isSuccess();
            }
        }

    }

    /**
     * finished lets the waiter tell a false result from no answer yet, since success starts false
     * in both cases.
     */
    class ResultFlag {
        boolean success = false;
        boolean finished = false;

        public ResultFlag() {
            success = false;
        }

        public void setSuccess(boolean s) {
            success = s;
            finished = true;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Internal demand for the login step, sent by loginAndWait; its done and fail only write log
     * lines.
     */
    public class LoginDemand extends AbstractDemand<Login, Successful> {

        public LoginDemand(String address, String command, Login inquiry, Class<Successful> replyClass) {
            super(address, command, inquiry, replyClass);
        }

        @Override
        public void done() {
            Logger.println(1, "login done in LoginHttpDemand in httpXmlDemandProcessor");

        }

        @Override
        public void fail() {
            Logger.println(1, "login errr in LoginHttpDemand in httpXmlDemandProcessor");
        }
    }
}
