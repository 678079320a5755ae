/*
 * Pairs the registry with one matched request definition and turns it into per-call objects:
 * createHandler instantiates the request's handler class, and parseInquire maps the inquire JSON
 * into the request's inquire class under its empty-inquire rule. Each raises RequestException with
 * a specific error code when it fails. A session store can be attached and read back.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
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
	com.alroza.ppbe.core.xmlservice.SessionStore resultHandler;

	public RequestContext(Registry registry, Request request) {
		this.registry = registry;
		this.request = request;
	}

	public String getUri() {
		return this.request.getUri();
	}

	/**
	 * Creates a fresh handler on every call through the class's no-argument constructor; lookup
	 * and construction failures are printed and turned into HANDLER_NOT_FOUND.
	 */
	public RequestHandler createHandler() throws RequestException {

		RequestHandler handler;
		try {
			handler = (RequestHandler) Class.forName(this.request.getHandlerClassName()).newInstance();
			return handler;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		RequestException ne = new RequestException(ErrorCodes.HANDLER_NOT_FOUND, "Can't get the accurate request handler.");
		throw ne;
	}

	/**
	 * Sends every generated schema into the one stream it was given, whatever namespace or file
	 * name is suggested, under a fixed system id.
	 */
	class SchemaCapture extends SchemaOutputResolver {
		ByteArrayOutputStream output;

		public SchemaCapture(ByteArrayOutputStream output) {
			super();
			this.output = output;
		}

		@Override
		public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
			StreamResult result = new StreamResult(output);
			result.setSystemId("ppbexmlschema");
			return result;
		}
	}

	/**
	 * DENY rejects a null inquire with EMPTY_INQUIRE, MUST returns null without reading the input,
	 * and ALLOW returns null for null input; any other input goes to Jackson, typed by the
	 * request's inquire class name.
	 */
	public JsonWrapper parseInquire(String jsonString) throws RequestException {

		try {
			if (this.request.getAllowEmptyInquire() == AllowEmptyInquire.DENY) {
				if (jsonString == null) {
					throw new RequestException(ErrorCodes.EMPTY_INQUIRE,
							"Inquire content can't be empty.");
				}
			} else if (this.request.getAllowEmptyInquire() == AllowEmptyInquire.MUST) {
				// this must be an empty inquire, so there is nothing to parse.
				return null;
			} else if (this.request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW) {
				if (jsonString == null) {
					return null;
				}
			}
			ObjectMapper mapper = new ObjectMapper();
			JsonWrapper inquire = (JsonWrapper) mapper.readValue(jsonString, Class.forName(this.request.getInquireClassName()));
			return inquire;
		} catch (RequestException e1) {
			throw e1;
		} catch (ClassNotFoundException e1) {
			Logger.println(1, "class not found exception: " +e1.getLocalizedMessage());
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reached after an unknown class or any parse or cast failure.
		throw new RequestException(ErrorCodes.INQUIRE_PARSE_ERROR,
				"Can't genarate inquire object");
	}

	public String getRequestUri() {
		return this.request.getUri();
	}

	public void setResultHandler(com.alroza.ppbe.core.xmlservice.SessionStore resultHandler) {
		this.resultHandler = resultHandler;
	}

	public com.alroza.ppbe.core.xmlservice.SessionStore getResultHandler() {
		return this.resultHandler;
	}

	public Request getRequest() {
		return this.request;
	}
}
