/*
 * Maps a command string to a RequestContext, reusing contexts from a small least-recently-used
 * cache keyed by command.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestRouter {
	
	Registry registry;
	Map<String, RequestContext> contextCache;
	
	static int cacheSize = 7;
	
	public RequestRouter(Registry registry) {
		this.registry = registry;
		// cacheSize is only the initial capacity here; resolve enforces the limit.
		this.contextCache = Collections.synchronizedMap(new LinkedHashMap<String, RequestContext>(cacheSize));
	}

	
	/**
	 * Each call first scans the registry for the first request with an equal command, so an
	 * unknown command fails with UNSUPPORTED_COMMAND before the cache is read. The check, move and
	 * evict steps run under the map's lock because the synchronized wrapper guards only single
	 * calls.
	 */
	public RequestContext resolve(String command) throws RequestException {
		Request reqm = null;
		for(Request req : registry.getRequests().getRequests()) {
			if (req.getCommand().equals(command)) {
				reqm = req;
				break;
			}
		}
		if(reqm == null) {
			RequestException ne = new RequestException(ErrorCodes.UNSUPPORTED_COMMAND, "The request command doesn't support.");
			throw ne;
		}
		RequestContext context = null;
		synchronized (contextCache) {
			if(contextCache.containsKey(command)) {
				// move the entry to the end so the least recently used one is evicted first
				context = contextCache.remove(command);
				contextCache.put(command, context);
			} else {
				context = new RequestContext(registry, reqm);
				
				// The map keeps insertion order, so its first value is the least recently used;
				// with 7 entries the oldest is dropped before the eighth is added.
				if(contextCache.size() >= cacheSize) {
					Iterator<RequestContext> i = contextCache.values().iterator();
					if(i.hasNext()) {
						i.next();
						i.remove();
					}
				}
				contextCache.put(command, context);
			}
		}
		return context;
	}
}
