/*
 * Finds the registry Request for a command and caches up to 7 RequestContext objects keyed by
 * command, evicting the least recently used. Each call scans the registry list first, so an
 * unknown command fails with UNSUPPORTED_COMMAND before the cache is touched.
 */
package com.alroza.ppbe.slave.core.jsonservice;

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
	Map<String, RequestContext> requestCache;

	/**
	 * Static, so it is shared by every cache instance; it also serves as the map's initial
	 * capacity.
	 */
	static int maxCacheSize = 7;

	

	public RequestContextCache(Registry registry) {
		this.registry = registry;
		requestCache = Collections.synchronizedMap(new LinkedHashMap<String, RequestContext>(maxCacheSize));
	}
	
	public RequestContext getRequestContext(String command) throws RequestException{
		
		Request request = null;
		List<Request> requestSets = registry.getRequests().getRequests();
		for(Request req : requestSets) {
			if(req.getCommand().equals(command)) {
				request = req;
				break;
			}
		}
		if (null == request) {
			throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND,
					"The request command doesn't support.");
		}

		RequestContext result = null;
		// search from history
		synchronized (requestCache) {
			if (requestCache.containsKey(command)) {
				// get from cache and cache it
				result = requestCache.remove(command);
				requestCache.put(command, result);
			} 
			else {
				result = new RequestContext(registry, request);
				// If the cache is full, delete the first element.
				if (requestCache.size() >= maxCacheSize) {
					// The first value in iteration order is the least recently used, and removing
					// it keeps the map at 7 entries after the put.
					Iterator<RequestContext> it = requestCache.values().iterator();
					if (it.hasNext()) {
						it.next();
						it.remove();
					}
				}

				requestCache.put(command, result);
			}
		}

		return result;
	}

}
