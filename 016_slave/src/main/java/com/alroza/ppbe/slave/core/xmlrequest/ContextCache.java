/*
 * Keeps a small most-recently-used cache of RequestContext objects keyed by command name, so
 * repeated commands reuse one context and its lazily built schema. getContext first checks that
 * the command exists in the registry. It then returns the cached context, or builds and inserts a
 * new one and evicts an entry when the cache is full.
 */
package com.alroza.ppbe.slave.core.xmlrequest;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContextCache {

    Map<String, RequestContext> cache;

    Registry registry;

    /**
     * Hard limit enforced in getContext; the LinkedHashMap constructor treats it only as an
     * initial size.
     */
    static int CACHE_CAPACITY = 7;

    public ContextCache(Registry registry) {
        this.registry = registry;

        this.cache = Collections.synchronizedMap(new LinkedHashMap<String, RequestContext>(CACHE_CAPACITY));
    }

    /**
     * An unknown command raises UNSUPPORTED_COMMAND before the cache is touched, so unregistered
     * names never occupy a slot.
     */
    public RequestContext getContext(String command) throws RequestException {
        List<Request> requests = this.registry.getRequests().getRequests();
        Request targetRequest = null;
        for (Request r : requests) {
            if (r.getCommand().equals(command)) {
                targetRequest = r;
                break;
            }
        }

        if (targetRequest == null)
            throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND, "The request command doesn't support.");

        RequestContext returnContext;
        synchronized (this.cache) {
            if (this.cache.containsKey(command)) {
                // move the entry to the end so the oldest used one is evicted first
                returnContext = this.cache.remove(command);
                this.cache.put(command, returnContext);
            } else {
                returnContext = new RequestContext(this.registry, targetRequest);
                // With 7 entries already cached, an eighth distinct command first removes the
                // entry at the head of iteration order, the least recently returned one.
                if (this.cache.size() >= CACHE_CAPACITY) {
                    Iterator<RequestContext> cit = this.cache.values().iterator();
                    if (cit.hasNext()) {
                        cit.next();
                        cit.remove();
                    }
                }
                this.cache.put(command, returnContext);
            }
        }
        return returnContext;
    }
}
