/*
 * Holds one scheduled event: its off and on times, kind, target outlet, flags and the timer tasks
 * bound to it. Entries are read through getters and edited through MutableScheduleEntry. storeTo
 * and restoreFrom write and read one child XML element per persisted field under matching names. A
 * static counter supplies ids, and restoring draws a fresh id instead of reading the stored one.
 */
package com.alroza.ppbe.agent.core;

import java.util.TimerTask;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScheduleEntry implements Cloneable
{
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_DEFAULT = KIND_ZERO;
	
	int id = -1;
	String name;
	
	String description;
	
	long offTime;
	long onTime;
	int type = KIND_DEFAULT;
	boolean active = true;
	boolean onActive;
	int outletId;
	/**
	 * Set by ScheduleProcessor when the entry fires; a used entry of KIND_ZERO is skipped when the
	 * next entry is chosen.
	 */
	boolean used;
	/**
	 * Epoch milliseconds that ScheduleProcessor orders and schedules entries by; setOffTime keeps
	 * it equal to offTime, while copyFrom and restoreFrom carry it as a separate value.
	 */
	long expectOffTime;
	boolean shutOs;

	/**
	 * Shared by all entries; nextId returns the current value and then increments it, so the first
	 * id handed out is 0.
	 */
	static int idCounter = 0;
	TimerTask offTask;
	TimerTask onTask;
	
	ScheduleEntry()
	{
		super();
	}
	
	public static MutableScheduleEntry createEditable()
	{
		return new MutableScheduleEntry();
	}
	
	public static int nextId()
	{
		int t = idCounter;
		idCounter++;
		return t;
	}
	
	/**
	 * Gives a shallow clone when this is already mutable; otherwise it builds a new entry via
	 * copyFrom and adds onlyNcl and both timer tasks, which copyFrom skips, so the copy refers to
	 * the same task objects.
	 */
	public MutableScheduleEntry copy()
	{
		MutableScheduleEntry entry = null;
		try
		{
			if (this instanceof MutableScheduleEntry)
			{
				entry = (MutableScheduleEntry)this.clone();
			}
			else
			{
				entry = createEditable();
				entry.copyFrom(this);
				entry.onlyNcl = onlyNcl;
				entry.offTask = offTask;
				entry.onTask = onTask;
			}
		}
		catch (CloneNotSupportedException e)
		{
		}
		return entry;
	}
	
	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public long getOffTime()
	{
		return offTime;
	}

	public long getOnTime()
	{
		return onTime;
	}

	public int getType()
	{
		return type;
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isOnActive()
	{
		return onActive;
	}

	public int getOutletId()
	{
		return outletId;
	}
	
	public boolean isUsed()
	{
		return used;
	}

	public boolean isShutOs()
	{
		return shutOs;
	}

	/**
	 * Copies only the fields that storeTo persists; onlyNcl and the timer tasks keep their current
	 * values.
	 */
	void copyFrom(ScheduleEntry e)
	{
		id = e.id;
		name = e.name;
		description = e.description;
		offTime = e.offTime;
		onTime = e.onTime;
		type = e.type;
		active = e.active;
		onActive = e.onActive;
		outletId = e.outletId;
		shutOs = e.shutOs;
		used = e.used;
		expectOffTime = e.expectOffTime;
	}
	
	/**
	 * Appends all twelve elements before filling them, each with the field's string form, e.g.
	 * active true gives the text true. A DOMException is swallowed, and elements already appended
	 * stay in place.
	 */
	void storeTo(Node root, Document doc)
	{
		try
		{
			Element id = doc.createElement("id"); //$NON-NLS-1$
			Element name = doc.createElement("name"); //$NON-NLS-1$
			Element description = doc.createElement("description"); //$NON-NLS-1$
			Element offTime = doc.createElement("offTime"); //$NON-NLS-1$
			Element onTime = doc.createElement("onTime"); //$NON-NLS-1$
			Element type = doc.createElement("type"); //$NON-NLS-1$
			Element active = doc.createElement("active"); //$NON-NLS-1$
			Element onActive = doc.createElement("onActive"); //$NON-NLS-1$
			Element outletId = doc.createElement("outletId"); //$NON-NLS-1$
			Element used = doc.createElement("used"); //$NON-NLS-1$
			Element expectOffTime = doc.createElement("expectOffTime"); //$NON-NLS-1$
			Element shutOs = doc.createElement("shutOS"); //$NON-NLS-1$

			root.appendChild(id);
			root.appendChild(name);
			root.appendChild(description);
			root.appendChild(offTime);
			root.appendChild(onTime);
			root.appendChild(type);
			root.appendChild(active);
			root.appendChild(onActive);
			root.appendChild(outletId);
			root.appendChild(used);
			root.appendChild(expectOffTime);
			root.appendChild(shutOs);
			
			id.setTextContent(String.valueOf(this.id));
			name.setTextContent(this.name);
			description.setTextContent(this.description);
			offTime.setTextContent(String.valueOf(this.offTime));
			onTime.setTextContent(String.valueOf(this.onTime));
			type.setTextContent(String.valueOf(this.type));
			active.setTextContent(String.valueOf(this.active));
			onActive.setTextContent(String.valueOf(this.onActive));
			outletId.setTextContent(String.valueOf(this.outletId));
			used.setTextContent(String.valueOf(this.used));
			expectOffTime.setTextContent(String.valueOf(this.expectOffTime));
			shutOs.setTextContent(String.valueOf(this.shutOs));
		}
		catch (DOMException e)
		{
		}
	}

	/**
	 * Accepts the children in any order and ignores other node names, such as whitespace text
	 * nodes. Non-numeric text throws NumberFormatException to the caller, while boolean text other
	 * than true, in any case, gives false.
	 */
	void restoreFrom(Node root)
	{
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node n = children.item(i);
			String name = n.getNodeName();
			if(name.equals("id")) //$NON-NLS-1$
			{
				// The stored id is not read: each restore takes the next counter value, e.g.
				// restoring three entries while the counter is 0 gives ids 0, 1 and 2.
				id = nextId();
			}
			else if(name.equals("name")) //$NON-NLS-1$
			{
				this.name = n.getTextContent();
			}
			else if(name.equals("description")) //$NON-NLS-1$
			{
				this.description = n.getTextContent();
			}
			else if(name.equals("offTime")) //$NON-NLS-1$
			{
				this.offTime = Long.valueOf(n.getTextContent());
			}
			else if(name.equals("onTime")) //$NON-NLS-1$
			{
				this.onTime = Long.valueOf(n.getTextContent());
			}
			else if(name.equals("type")) //$NON-NLS-1$
			{
				this.type = Integer.valueOf(n.getTextContent());
			}
			else if(name.equals("active")) //$NON-NLS-1$
			{
				this.active = Boolean.valueOf(n.getTextContent());
			}
			else if(name.equals("onActive")) //$NON-NLS-1$
			{
				this.onActive = Boolean.valueOf(n.getTextContent());
			}
			else if(name.equals("outletId")) //$NON-NLS-1$
			{
				this.outletId = Integer.valueOf(n.getTextContent());
			}
			else if(name.equals("used")) //$NON-NLS-1$
			{
				this.used = Boolean.valueOf(n.getTextContent());
			}
			else if(name.equals("expectOffTime")) //$NON-NLS-1$
			{
				this.expectOffTime = Long.valueOf(n.getTextContent());
			}
			else if(name.equals("shutOS")) //$NON-NLS-1$
			{
				this.shutOs = Boolean.valueOf(n.getTextContent());
			}
		}
	}

	/**
	 * Neither written by storeTo nor copied by copyFrom; only copy carries it over.
	 */
	boolean onlyNcl = true; // shutdown only with no critical loads (from 009's copy)

	public boolean isOnlyNcl() {
		return onlyNcl;
	}
}
