/*
 * Triggers the server topology's auto-conform step through the slave context and answers with an
 * empty success reply once it returns; neither the request object nor its context is read.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xml.auto.conform.Successful;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class AutoConformHandler implements RequestHandler
{
    public AutoConformHandler()
    {
    }

	@Override
	public Object execute(CommandRequest requestContext, Object object) throws RequestException
    {
		SlaveContext.getInstance().getServer().getTopology().autoConform();
        return new Successful();
    }
};
