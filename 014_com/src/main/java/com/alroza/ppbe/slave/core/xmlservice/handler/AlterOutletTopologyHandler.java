/*
 * Handles the alter-outlet-topology request by telling the server topology held by the slave
 * context to alter its outlet topology, then returns an empty success reply; the request object is
 * not read.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xml.alter.outlet.topology.Successful;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class AlterOutletTopologyHandler implements RequestHandler
{
    public AlterOutletTopologyHandler()
    {
    }

    @Override
    public Object execute(CommandRequest requestContext, Object obj)
            throws RequestException
    {
		SlaveContext.getInstance().getServer().getTopology().alterOutletTopology();
		return new Successful();
    }
}
