/*
 * Answers XML inquiries over HTTP, and GET is handled the same way as POST. doPost unmarshals an
 * InquirePayload from the request body and dispatches on its target command. The only command
 * handled is host.module.probe, which lists the module names held by the ModulePool singleton.
 * Both that result and any Fault are wrapped by mergeReplyPayload in a ReplyPayload and marshalled
 * to the response stream. Every failure path inside the first try block ends by setting fault, and
 * the second block then writes it.
 */
package com.alroza.ppbe.webui.xmlservice;

import com.alroza.ppbe.core.xml.host.module.probe.Modules;
import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.reply.Fault;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.webui.model.Module;
import com.alroza.ppbe.webui.model.ModulePool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Element;

public class XmlServiceServlet extends HttpServlet {
	private static final long serialVersionUID = 5692308529780865716L;

	public void init() {
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) {	
		// Delegating here gives GET and POST identical behaviour.
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) {	
		// The content type is set before anything is written, so it applies to both the normal
		// reply and the fault reply.
		resp.setContentType("text/xml;charset=UTF-8");
		// fault stays null on success. A non-null value is what makes the second block write an
		// error reply instead.
		Fault fault = null;
		
		try {
			InquirePayload inquirePayload = splitInquirePayload(req.getInputStream());
			String tmpCommand = inquirePayload.getTarget().getCommand();
			// The match is exact and case-sensitive. Any other command falls to the
			// UNSUPPORTED_COMMAND fault.
			if(tmpCommand.equals("host.module.probe")){
				// Report the names of the active modules
				ModulePool modulePool = ModulePool.getInstance();

				com.alroza.ppbe.core.xml.host.module.probe.Modules modules = new com.alroza.ppbe.core.xml.host.module.probe.Modules();
				// Only each module's name is copied, in the order the pool returns the modules. An
				// empty pool produces an empty module list, not a fault.
				for (Module module : modulePool.getModules()) {
					com.alroza.ppbe.core.xml.host.module.probe.Module m = new com.alroza.ppbe.core.xml.host.module.probe.Module();
					m.setName(module.getName());
					modules.getModule().add(m);
				}
				
				mergeReplyPayload(resp.getOutputStream(), modules);
			} else {
				fault = new Fault();
				fault.setCode(ErrorCodes.UNSUPPORTED_COMMAND);
				fault.setDescription("Command doesn't support.");
			}
		} catch (RequestException e) {
			fault = new Fault();
			// The RequestException from splitInquirePayload carries INVALID_PAYLOAD when the body
			// could not be unmarshalled.
			fault.setCode(e.getErrCode());
			fault.setDescription(e.getDesc());
		} catch (IOException e) {
			fault = new Fault();
			// IOExceptions from reading the request or opening the response stream become fault
			// code 27, with the exception message as the description.
			fault.setCode(27);
			fault.setDescription(e.getMessage());
		}
		
		try {
			if(fault != null){
				mergeReplyPayload(resp.getOutputStream(), fault);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unmarshals the InquirePayload from the request content.
	 * 
	 * @param contentStream request content
	 * @return the inquiry payload
	 * @throws RequestException if the content can't be unmarshalled
	 */
	private InquirePayload splitInquirePayload(InputStream contentStream) throws RequestException{
		InquirePayload inquirePayload = null;
		//Translate the inqurePayloadxml to inqurePayload
		try{
			// The context is built on each call from the package name, so that package must supply
			// JAXB's ObjectFactory or jaxb.index for the unmarshal to work.
			JAXBContext inqurePayloadJAXBContext = javax.xml.bind.JAXBContext.newInstance("com.alroza.ppbe.core.xml.inquiry");
			Unmarshaller inqurePayloadUnmarshaller = inqurePayloadJAXBContext.createUnmarshaller();
			// The root element is expected to come back as a JAXBElement wrapper, and getValue
			// then yields the payload itself.
			JAXBElement<InquirePayload> inqueryPayload = (JAXBElement<InquirePayload>) inqurePayloadUnmarshaller.unmarshal(contentStream);
			inquirePayload = inqueryPayload.getValue();
		} catch (JAXBException e) {
			e.printStackTrace();
			// JAXB failures are turned into a RequestException, which doPost catches and reports
			// as a fault.
			throw new RequestException(ErrorCodes.INVALID_PAYLOAD,"Translate input to JAXB object failed.");
		}
		return inquirePayload;
	}
	
	/**
	 * Wraps the object in a reply payload and writes it to the stream.
	 * @param outputStream target stream
	 * @param object reply content
	 * @return whether the payload was written
	 */
	private boolean mergeReplyPayload(OutputStream outputStream,Object object){
		boolean isMergeSucess = false;
		try{
			ReplyPayload replyPayload = new ReplyPayload();
			
			// The context is created from the object's runtime class, so the same method can wrap
			// both a probe Modules result and a Fault.
			JAXBContext ebJAXBContext = javax.xml.bind.JAXBContext.newInstance(object.getClass());
			Marshaller ebMarshaller = ebJAXBContext.createMarshaller();
			DOMResult ebDomResult = new DOMResult();
			ebMarshaller.marshal(object, ebDomResult);
			
			Reply reply = new Reply();
			// Marshalling into a DOMResult produces a Document, and its first child is the
			// marshalled root element, which becomes the Reply's free-form content.
			reply.setAny((Element)ebDomResult.getNode().getFirstChild());
			
			replyPayload.setReply(reply);
			
			JAXBContext replyPayloadJAXBContext = javax.xml.bind.JAXBContext.newInstance(ReplyPayload.class);
			Marshaller replyPayloadMarshaller = replyPayloadJAXBContext.createMarshaller();
			
			// The whole ReplyPayload is written directly to the response stream in a second
			// marshal step.
			replyPayloadMarshaller.marshal(replyPayload, outputStream);
			// The method returns true only once the write has finished. On a JAXBException it
			// prints the stack trace and returns false.
			isMergeSucess = true;
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return isMergeSucess;
	}
}
