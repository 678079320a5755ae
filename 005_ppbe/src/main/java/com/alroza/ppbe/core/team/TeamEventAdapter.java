/*
 * On session open, pauses the dispatcher context and hands it the session; on close, resumes it;
 * both then wake every thread waiting on the context's monitor.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.ContextTask;
import com.alroza.ppbe.core.snmp.SnmpPoller;

public class TeamEventAdapter extends ContextTask<PduDispatcher>
{
	public TeamEventAdapter(PduDispatcher dispatcher)
	{
		super(dispatcher);		
	}
	
	@Override
	public void onOpen(SnmpPoller session)
	{
		context.pause();
		context.dispatch(session);
		
		synchronized(context)
		{
			context.notifyAll();
		}
	}
	
	@Override
	public void onClose(SnmpPoller session)
	{
		context.resume();
		
		synchronized(context)
		{
			context.notifyAll();
		}
	}
}
