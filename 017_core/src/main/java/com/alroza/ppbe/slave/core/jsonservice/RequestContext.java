/*
 * Wraps one registry Request and, by reflection, turns a raw inquire string into a typed Inquiry
 * and the request's handler class name into a new RequestHandler. parseInquire applies the
 * request's empty-inquire policy before Jackson parsing. Both methods turn failures into a
 * RequestException with a fixed error code. Callers can also attach a SessionStore listener and
 * read it back.
 */
package com.alroza.ppbe.slave.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.bind.SchemaOutputResolver;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

public class RequestContext {

	Registry registry;
    Request request;
    SessionStore listener;
    
    public RequestContext(Registry registry, Request request){
    	this.registry = registry;
    	this.request = request;
    }
    
    public String getUri() {
    	return request.getUri();
    }
    
    
    /**
     * DENY with a null inquire throws EMPTY_INQUIRE, MUST returns null whatever text was sent, and
     * ALLOW with a null inquire returns null; otherwise the text is read as the class the request
     * names. Any parse, lookup or cast failure is printed and reported as INVALID_INQUIRE.
     */
    public Inquiry parseInquire(String inquire)
    		throws RequestException{

		try {
						
			if(request.getAllowEmptyInquire() == AllowEmptyInquire.DENY && inquire==null) {				
				RequestException xe = new RequestException(ErrorCodes.EMPTY_INQUIRE, "Inquire content can't be empty.");			
				throw xe;
			}
			
			if(request.getAllowEmptyInquire() == AllowEmptyInquire.MUST) {
				return null;
			}
			
			if(request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW && inquire==null) {
				return null;
			}			
			
			ObjectMapper mapper = new ObjectMapper();	
			
			Inquiry tmp = (Inquiry) mapper.readValue(inquire, Class.forName(request.getInquireClassName()));
			return tmp;
			
		} catch (RequestException e) {
			// Rethrown here so the empty-inquire error is not caught by the general handler and
			// turned into INVALID_INQUIRE.
			throw e;
		} catch (ClassNotFoundException e) {			
			Logger.println(1, "class not found exception: " + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
    	
    	throw new RequestException(ErrorCodes.INVALID_INQUIRE, "Can't genarate inquire object");
    	
    }
    
    public String getRequestUri() {
    	return request.getUri();
    }
    
    public void setListener(SessionStore listener) {
    	this.listener = listener;
    }
    
    public SessionStore getListener() {
    	return this.listener;
    }
    public Request getRequest(){
    	return request;
    }
    
    /**
     * Schema resolver that writes every generated schema into the one supplied byte stream under a
     * fixed system id.
     */
    class SchemaCapture 
    extends SchemaOutputResolver
    {
    	ByteArrayOutputStream output; 
    
    	public SchemaCapture(ByteArrayOutputStream output) {
    		this.output = output;
    	}   	    
    	
	    public Result createOutput(String namespaceUri, 
	                               String suggestedFileName) 
	    	throws IOException
	    {
			StreamResult result = new StreamResult(output);
			result.setSystemId("ppbexmlschema");
			return result;
	    }
	}
    
    /**
     * Creates a new handler instance on each call through the no-argument constructor; lookup and
     * instantiation failures are printed and reported as HANDLER_NOT_FOUND.
     */
    public RequestHandler createHandler() throws RequestException{
    	try {
			Class<?> handlerClass;
			handlerClass = Class.forName(request.getHandlerClassName());			
			RequestHandler handler = (RequestHandler)handlerClass.newInstance();
			return (handler);		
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

}
