package com.alroza.ppbe.agent.core.converse;

import java.util.Vector;

/**
 * A converse request or response for one node: the node id, sent as the command line that heads
 * the request, then one ExchangeEntry per line. A response also carries the result code and value
 * of its first reply line. The node id is -1 until set.
 */
public class ConverseMessage
{
	private int nodeId = -1;
	private int resultCode;
	private int resultValue;
	private Vector entries;				// must call getEntries to access, to initialize the field

	public ConverseMessage()
	{
	}

	public void addEntry(ExchangeEntry entry)
	{
		getEntries().add(entry);
	}

	public Vector getEntries()
	{
		if( entries == null ) {
			entries = new Vector();
		}
		return entries;
	}

	public void setNodeId(int nodeId)
	{
		this.nodeId = nodeId;
	}

	/**
	 * The first line of the request text: the node id.
	 */
	public int getCommand()
	{
		return nodeId;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setResultValue(int resultValue)
	{
		this.resultValue = resultValue;
	}
}
