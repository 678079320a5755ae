/*
 * Sends one event to the client groups of a ClientRegistry in up to three batches: the group named
 * after the local subnet id, other groups with multiple clients, and the remaining groups. Each
 * batch holds clones of the matching groups, optionally narrowed to clients of one count. Each
 * batch goes to the EventDispatcher with mode 0, 1 or 2 and its own id from nextId; empty batches
 * are skipped.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class SubnetEventDispatcher
{
	private static int counter;

	private ClientRegistry source;
	private EventDispatcher sender;
	private LocalNetworkInfo networkInfo;
	private String subnetId;
	
	SubnetEventDispatcher(ClientRegistry source, EventDispatcher sender)
	{
		this.source = source;
		this.sender = sender;
		// Resets the static counter that all instances share, so ids start over whenever a
		// dispatcher is created.
		counter = 0;
		networkInfo = LocalNetworkInfo.getInstance();
		subnetId = Network.generateSubnetId(
				networkInfo.getLocalhostIp(),
				networkInfo.getSubnetMask());
	}
		
	public synchronized void sendEvent(int eventCode, long agentTime)
	{
		sendEventFiltered(eventCode, agentTime, -1);
	}

	public synchronized void sendEventFiltered(int eventCode, long agentTime, int filter)
	{
		HashSet<ClientGroup> registry = source.copyGroups();
		
		Collection<ClientGroup> selection = selectLocal(registry, filter);
		if(selection.size() != 0)
		{
			sender.notify(nextId(), eventCode, agentTime, selection, 0);
		}
		
		selection = selectActiveRemote(registry, filter);
		if(selection.size() != 0)
		{
			sender.notify(nextId(), eventCode, agentTime, selection, 1);
		}
		
		selection = selectInactiveRemote(registry, filter);
		if(selection.size() != 0)
		{
			sender.notify(nextId(), eventCode, agentTime, selection, 2);
		}
	}

	private Collection<ClientGroup> selectInactiveRemote(
			Collection<ClientGroup> source, int filter)
	{
		HashSet<ClientGroup> result = new HashSet<ClientGroup>();
		for (ClientGroup group : source)
		{
			if(group.hasMultipleClients() || group.getName().equals(subnetId))
			{
				continue;
			}
			ClientGroup copy = (ClientGroup)group.clone();
			addFiltered(copy, filter, result);
		}
		return result;
	}

	private Collection<ClientGroup> selectActiveRemote(
			Collection<ClientGroup> source, int filter)
	{
		HashSet<ClientGroup> result = new HashSet<ClientGroup>();
		for (ClientGroup group : source)
		{
			boolean needed = group.hasMultipleClients();
			if(needed && !group.getName().equals(subnetId))
			{
				ClientGroup copy = (ClientGroup)group.clone();
				addFiltered(copy, filter, result);
			}
		}
		return result;
	}

	private Collection<ClientGroup> selectLocal(
			Collection<ClientGroup> source, int filter)
	{
		HashSet<ClientGroup> result = new HashSet<ClientGroup>();
		for (ClientGroup group : source)
		{
			if(group.getName().equals(subnetId))
			{
				ClientGroup copy = (ClientGroup)group.clone();
				addFiltered(copy, filter, result);
				// Returns at the first match, so at most one local group is sent.
				return result;
			}
		}
		return result;
	}

	// -1 and 0 keep every client; any other value keeps only clients whose count matches it
	private void addFiltered(ClientGroup copy, int filter, Collection<ClientGroup> result)
	{
			if(filter != -1 && filter != 0)
			{
				Iterator<Client> i = copy.getClients().iterator();
				for (; i.hasNext();)
				{
					Client c = i.next();
					if(c.getCount() == filter)
					{
						continue;
					}
					i.remove();
				}
			}
			// A group left with no clients after filtering is dropped.
			if(copy.getClients().size() > 0)
			{
				result.add(copy);
			}
	}

	/**
	 * Builds an id by appending the counter's decimal digits to the millisecond time: time is
	 * multiplied by 10 once per digit, then the counter is added. For example, time 1700 and
	 * counter 12 give 170000 plus 12, which is 170012. If a multiply could pass Long.MAX_VALUE,
	 * the counter resets to 1 and the time is read again.
	 */
	public static long nextId()
	{
		counter++;
		long time = System.currentTimeMillis();
		int c = counter;
		while(c != 0)
		{
			if(time > (Long.MAX_VALUE - counter) / 10)
			{
				counter = 1;
				c = counter;
				time = System.currentTimeMillis();
				continue;
			}
			time *= 10;
			c /= 10;
		}
		return time + counter;
	}
}
