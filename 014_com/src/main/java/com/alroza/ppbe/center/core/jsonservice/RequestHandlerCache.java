/*
 * Finds the registry request for a command and caches one RequestContext per command, at most
 * seven, evicting the one used least recently. The registry is scanned before the cache is
 * consulted, so an unknown command always fails with UNSUPPORTED_COMMAND.
 */
package com.alroza.ppbe.center.core.jsonservice;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestHandlerCache {
    Registry registry;
    Map<String, RequestContext> handlers;
    /**
     * Cache capacity; also given as the map's initial capacity.
     */
    static int maxSize = 7;

    public RequestHandlerCache(Registry registry) {
        super();
        this.registry = registry;
        handlers = Collections.synchronizedMap(new LinkedHashMap<String, RequestContext>(maxSize));
    }

    public RequestContext getHandler(String command) throws RequestException {
        // Linear scan where the first match wins, so a duplicated command uses its earliest entry.
        List<Request> reqs = registry.getRequests().getRequests();
        Request foundReq = null;
        for (Request req : reqs) {
            if (req.getCommand().equals(command)) {
                foundReq = req;
                break;
            }
        }
        if (foundReq == null)
            throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND, "The request command doesn't support.");

        // Locking the synchronized map's own monitor makes the lookup, reordering and eviction one
        // step for other threads.
        synchronized (handlers) {
            RequestContext handler = null;
            if (handlers.containsKey(command)) {
                // to keep the sequence of this map, remove previous key and add
                // again
                handler = handlers.remove(command);
                handlers.put(command, handler);
            } else {
                // Contexts are created only on a miss, so later calls for a cached command return
                // the same object.
                handler = new RequestContext(registry, foundReq);
                // if the map is too big, then remove the first item
                if (handlers.size() >= maxSize) {
                    // Because every hit moves its key to the end, the first entry is the one used
                    // least recently. Example: with seven commands cached, an eighth removes the
                    // one touched longest ago.
                    for (Iterator<Map.Entry<String, RequestContext>> i = handlers.entrySet().iterator(); i.hasNext();) {
                        @SuppressWarnings("unused")
                        Map.Entry<String, RequestContext> entry = i.next();
                        i.remove();
                        break;
                    }
                }
                // now add the new item
                handlers.put(command, handler);
            }
            return handler;
        }

    }
}
