/*
 * Keeps a list of EventSink receivers and fires an event, with an optional detail message, at each
 * receiver that accepts at least one of the given uids.
 */
package com.alroza.ppbe.core.events;

import com.alroza.utility.Logger;

import java.util.List;
import java.util.Vector;

public class EventNotifier
{
	private Vector<EventSink> receivers = new Vector<EventSink>();

	public void broadcast(final List<String> uids, final short eventId, final long timestamp)
	{
		broadcastWithDetail(uids, eventId, timestamp, null);
	}

	public void broadcastWithDetail(final List<String> uids, final short eventId, final long timestamp,
			final String detail)
	{
		Logger.println("Start to notify Receiver with event id: " + eventId);
		// Iterates over an array copy, so receivers added or removed during a broadcast do not
		// disturb it. The break fires each receiver at most once even when several uids match.
		for ( EventSink receiver : receivers.toArray(new EventSink[0]) )
		{
			for ( String uid : uids )
			{
				if ( receiver.accept(uid) )
				{
					receiver.fireWithMessage(eventId, timestamp, detail);
					break;
				}
			}
		}
	}

	public synchronized void addReceiver(EventSink receiver)
	{
		if ( receivers.contains(receiver) )
			return;

		receivers.add(receiver);
	}

	public void removeReceiver(EventSink receiver)
	{
		receivers.remove(receiver);
	}
}
