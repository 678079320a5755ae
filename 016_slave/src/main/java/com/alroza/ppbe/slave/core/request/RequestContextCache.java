/*
 * Resolves a command name to a RequestContext, keeping at most CACHE_CAPACITY recently used
 * contexts in a least-recently-used order. Each call first scans the registry's request list for a
 * matching command, even on a cache hit, and throws UNSUPPORTED_COMMAND when none matches. The
 * insertion order of the LinkedHashMap serves as the recency order.
 */
package com.alroza.ppbe.slave.core.request;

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
    /**
     * The same value is also passed to the LinkedHashMap as its initial capacity.
     */
    static int CACHE_CAPACITY = 7;

    public RequestContextCache(Registry registry) {
        this.registry = registry;
        cache = Collections.synchronizedMap(new LinkedHashMap<String, RequestContext>(
                CACHE_CAPACITY));
    }

    public RequestContext getContext(String command) throws RequestException {
        List<Request> requests = registry.getRequests().getRequests();
        Request request = null;
        for (Request r : requests) {
            if (r.getCommand().equals(command)) {
                request = r;
                break;
            }
        }
        if (request == null)
            throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND,
                    "The request command doesn't support.");
        RequestContext context = null;
        // Locked explicitly because the check, remove and put steps must happen together; the
        // synchronized wrapper only guards single calls.
        synchronized (cache) {
            if (cache.containsKey(command)) {
                // Move the entry to the end as the most recently used
                context = cache.remove(command);
                cache.put(command, context);
            } else {
                // Create new RequestContext
                context = new RequestContext(registry, request);
                // Evict the oldest entry
                if (cache.size() >= CACHE_CAPACITY) {
                    // The first value in insertion order is the least recently used; with A to G
                    // cached, a new command H evicts A.
                    Iterator<RequestContext> i = cache.values().iterator();
                    if (i.hasNext()) {
                        i.next();
                        i.remove();
                    }
                }
                cache.put(command, context);
            }
        }
        return context;
    }

}
