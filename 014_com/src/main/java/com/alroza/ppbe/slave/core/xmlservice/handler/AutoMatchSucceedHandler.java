/*
 * Tells the server topology, reached through the slave context, that automatic matching succeeded,
 * then answers with an empty success reply; the request body and context are not used.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xml.auto.match.Successful;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class AutoMatchSucceedHandler implements RequestHandler
{
    public AutoMatchSucceedHandler()
    {
    }

    @Override
    public Object execute(CommandRequest requestContext, Object obj)
            throws RequestException
    {
		SlaveContext.getInstance().getServer().getTopology().autoMatchSucceeded();
        return new Successful();
    }
}
