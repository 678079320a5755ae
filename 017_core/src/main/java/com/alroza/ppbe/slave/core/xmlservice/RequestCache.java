/*
 * Caches CommandRequest objects per command name, up to capacity entries, evicting the least
 * recently used. acquire first scans the registry's request list for the command and throws
 * UNSUPPORTED_COMMAND when it is absent. Then, under the map's lock, it either moves a cached
 * entry to the end or creates a new one, dropping the oldest entry when the map is full.
 */
package com.alroza.ppbe.slave.core.xmlservice;

import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestCache
{
    Registry registry;
    Map<String, CommandRequest> cache;
    /**
     * Static, so shared by every instance. It is also passed as the map's initial capacity.
     */
    static int capacity = 7;

    public RequestCache(Registry registry)
    {
        this.registry = registry;
        this.cache = Collections.synchronizedMap(new LinkedHashMap<String, CommandRequest>(capacity));
    }

    public CommandRequest acquire(String command) throws RequestException
    {
        CommandRequest requestContext;
        Request request = null;
        List<Request> requests = registry.getRequests().getRequests();
        // On duplicate command names, the first match in registry order wins.
        for (Request r : requests)
        {
            if (r.getCommand().equals(command))
            {
                request = r;
                break;
            }
        }

        if (request == null)
        {
            throw new RequestException(ErrorCodes.UNSUPPORTED_COMMAND, "The request command doesn't support.");
        }

        // A synchronizedMap locks on itself, so holding its lock makes the check, remove and put
        // one atomic step.
        synchronized(this.cache)
        {
            if (this.cache.containsKey(command))
            {
                // An insertion-ordered LinkedHashMap does not reorder on put of an existing key,
                // so remove-then-put moves the entry to the end; iteration then runs from least to
                // most recently used.
                requestContext = this.cache.remove(command);
                this.cache.put(command, requestContext);
            }
            else
            {
                requestContext = new CommandRequest(this.registry, request);
                // For example, with 7 entries a new command removes the first, least recent entry
                // and then adds itself, leaving 7.
                if (this.cache.size() >= capacity)
                {
                    Iterator<CommandRequest> itr = this.cache.values().iterator();
                    if (itr.hasNext())
                    {
                        itr.next();
                        itr.remove();
                    }
                }
                this.cache.put(command, requestContext);
            }
        }

        return requestContext;
    }
}
