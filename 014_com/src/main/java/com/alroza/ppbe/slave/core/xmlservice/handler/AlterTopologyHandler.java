/*
 * Passes the alter-topology request straight to the server topology held by the slave context and,
 * once that call returns, answers with an empty success reply; the request body is never read.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xml.alter.topology.Successful;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class AlterTopologyHandler implements RequestHandler
{
    public AlterTopologyHandler()
    {
    }

    @Override
    public Object execute(CommandRequest requestContext, Object obj)
            throws RequestException
    {
		SlaveContext.getInstance().getServer().getTopology().alterTopology();
        return new Successful();
    }
}
