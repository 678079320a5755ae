/*
 * Binds one registry Request entry to the work of serving it: it instantiates by reflection the
 * handler class the entry names, converts inquire JSON into the entry's inquire class under its
 * empty-inquire policy, and holds the responder the caller sets. Contexts are cached per command,
 * so the responder is shared by requests for the same command.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.AllowEmptyInquire;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCode;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.Responder;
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
	Responder responder;

	public RequestContext(Registry registry, Request request) {
		this.registry = registry;
		this.request = request;
	}

	public String getRequestUri() {
		return request.getUri();
	}

	/**
	 * Needs an accessible no-argument constructor; a new handler is made on each call, and every
	 * reflective failure caught here is printed and reported as HANDLER_NOT_FOUND.
	 */
	public RequestHandler createHandler() throws RequestException {
		try {
			return (RequestHandler) Class.forName(request.getHandlerClassName())
					.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		throw new RequestException(ErrorCode.HANDLER_NOT_FOUND,
				"Can't get the accurate request handler.");
	}

	/**
	 * Policy by AllowEmptyInquire: MUST always yields null even when content arrives; ALLOW yields
	 * null for null or the exact text {}, so "{ }" with a space is still parsed; DENY rejects null
	 * with EMPTY_INQUIRE and otherwise parses.
	 */
	public JsonWrapper parseInquire(String jsonInquire) throws RequestException {
		try {
			if (request.getAllowEmptyInquire() == AllowEmptyInquire.DENY
					&& jsonInquire == null)
				throw new RequestException(ErrorCode.EMPTY_INQUIRE,
						"Inquire content can't be empty.");

			if (request.getAllowEmptyInquire() == AllowEmptyInquire.MUST) {
				return null;
			}

			if (request.getAllowEmptyInquire() == AllowEmptyInquire.ALLOW) {
				if (jsonInquire != null
						&& !jsonInquire.equalsIgnoreCase("{}"))
					return (JsonWrapper) new ObjectMapper().readValue(
							jsonInquire,
							Class.forName(request.getInquireClassName()));
				else
					// empty inquire
					return null;
			}

			return (JsonWrapper) new ObjectMapper().readValue(jsonInquire,
					Class.forName(request.getInquireClassName()));
		} catch (RequestException re) {
			throw re;
		} catch (ClassNotFoundException ce) {
			Logger.println(1, "class not found exception: "
					+ ce.getLocalizedMessage());
			ce.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after any class-lookup, JSON or cast failure, so callers see a RequestException
		// rather than the underlying error.
		throw new RequestException(ErrorCode.INQUIRE_PARSE_ERROR,
				"Can't genarate inquire object");
	}

	public String getUri() {
		return request.getUri();
	}

	public void setResponder(Responder responder) {
		this.responder = responder;
	}

	public Responder getResponder() {
		return this.responder;
	}

	/**
	 * Directs every schema output to the one shared stream, whatever namespace or file name is
	 * suggested.
	 */
	class SchemaStreamResolver extends SchemaOutputResolver {
		ByteArrayOutputStream stream;

		public SchemaStreamResolver(ByteArrayOutputStream stream) {
			this.stream = stream;
		}

		@Override
		public Result createOutput(String namespaceUri, String suggestedFileName)
				throws IOException {
			StreamResult result = new StreamResult(stream);
			result.setSystemId("ppbexmlschema");
			return result;
		}
	}

	public Request getRequest() {
		return request;
	}
}
