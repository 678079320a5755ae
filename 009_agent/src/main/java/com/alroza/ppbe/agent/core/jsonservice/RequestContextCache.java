/*
 * Finds the registry Request for a command and keeps up to CACHE_SIZE (7) RequestContexts in
 * least-recently-used order, reusing a context when a command repeats.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestContextCache {
	Registry registry;
	Map<String, RequestContext> cache;
	static int CACHE_SIZE = 7;

	public RequestContextCache(Registry registry) {
		this.registry = registry;
		this.cache = Collections
				.synchronizedMap(new LinkedHashMap<String, RequestContext>(
						CACHE_SIZE));
	}

	/**
	 * The registry is searched on every call, so an unknown command throws UNSUPPORTED_COMMAND
	 * before the cache is touched; when commands are duplicated, the first entry wins.
	 */
	public RequestContext getContext(String command) throws RequestException {
		List<Request> requestArray = this.registry.getRequests().getRequests();
		Request foundRequest = null;
		for (Request request : requestArray) {
			if (request.getCommand().equals(command)) {
				foundRequest = request;
				break;
			}
		}

		if (foundRequest == null) {
			throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND,
					"The request command doesn't support.");
		}

		// Locking the synchronized map itself makes check, remove and put one atomic step;
		// re-putting a hit moves it to the end, so the first entry iterated is the least recently
		// used and is evicted once 7 are held.
		synchronized (this.cache) {
			RequestContext requestContext;
			if (this.cache.containsKey(command)) {
				requestContext = this.cache.remove(command); // change order
				this.cache.put(command, requestContext);
			} else {
				requestContext = new RequestContext(this.registry,
						foundRequest);

				if (this.cache.size() >= CACHE_SIZE) {
					Iterator<?> it = this.cache.values().iterator();
					if (it.hasNext()) {
						it.next();
						it.remove();
					}
				}

				this.cache.put(command, requestContext);
			}
			return requestContext;
		}
	}

}
