/*
 * Maps command names to RequestContext objects and caches up to cacheSize of them in
 * least-recently-used order. getContext first checks the command against the registry's request
 * list. Then, holding the map lock, it either moves a cached context to the most recent position
 * or builds a new one, evicting the oldest entry when the cache is full. Callers share the
 * returned context, so its lazily loaded schema lasts as long as the context stays cached.
 */
package com.alroza.ppbe.agent.core.xmlservice;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * A RequestInquiry loads and reuses {@link RequestContext}s per command, keeping
 * only the most recently used ones.
 * 
 *
 */
public class RequestInquiry
{

    Registry registry;
    /**
     * The LinkedHashMap's insertion order doubles as recency order: the first entry is the least
     * recently used.
     */
    Map<String, RequestContext> contexts;
    /**
     * Eviction bound; the constructor passes it to the map only as the initial capacity.
     */
    static int cacheSize = 7;

    public RequestInquiry(Registry registry)
    {
        this.registry = registry;
        this.contexts = Collections.synchronizedMap(new LinkedHashMap<String, RequestContext>(cacheSize));
    }

    public RequestContext getContext(String command)
    throws RequestException
    {
        Request r = null;
        // Linear scan over all registry requests on every call, cached or not. An unknown command
        // throws UNSUPPORTED_COMMAND before the cache is touched.
        for (Request request : registry.getRequests().getRequests()) {
            Logger.println(1, "RequestInquiry: cmd-" + command + ", request-" + request.getCommand());
            if (request.getCommand().equals(command)) {
                r = request;
                break;
            }
        }
        if (r == null) {
            throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND, "The request command doesn't support.");
        }

        RequestContext context;
        // The explicit lock on the synchronized map makes check, remove and put one atomic step,
        // and it must be held while iterating the map's entry set.
        synchronized(contexts) {
            if (contexts.containsKey(command)) {
                // Removing and then re-putting moves the entry to the end of the insertion order,
                // marking it most recently used.
                context = contexts.remove(command);
                contexts.put(command, context);
            } else {
                context = new RequestContext(registry, r);
                // Example: with seven commands cached, an eighth new command removes the first
                // entry, the one used longest ago, so seven remain.
                if (contexts.size() >= cacheSize) {
                    // drop the least recently used entry
                    Set<Entry<String, RequestContext>> ens = contexts.entrySet();
                    for (Iterator<Entry<String, RequestContext>> it = ens.iterator(); it.hasNext();) {
                        it.next();
                        it.remove();
                        break;
                    }
                }
                contexts.put(command, context);
            }
        }
        return context;
    }

}
